// Stand-in for the Google Places SDK's AddressComponent (not served): one part of an address, its
// types in lower case ("route", "street_number", "locality").
package com.google.android.libraries.places.api.model

class AddressComponent(val name: String, val types: List<String>)
