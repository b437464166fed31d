// Stand-ins for the message types of Android's legacy Apache HTTP library (org.apache.http.legacy, a
// device library that android-all lacks). Volley's adapter for old HTTP stacks names them; that code
// never runs here (Volley uses HurlStack), but the JVM's verifier needs the types.
package org.apache.http

interface StatusLine

interface Header

interface HttpEntity

interface HttpResponse
