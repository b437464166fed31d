// Stand-in for HttpClient of Android's legacy Apache HTTP library (org.apache.http.legacy, a device
// library that android-all lacks). Volley names it in a branch for API levels below 9 that never
// runs here; the JVM's verifier still needs the type.
package org.apache.http.client

interface HttpClient
