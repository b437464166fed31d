/*
 * Declares the lookups against the search and maps APIs; each returns a Single, so a caller gets
 * one result or one error per call.
 */
package eu.velromex.library.system.search

import eu.velromex.library.network.dto.order.SearchAddressDto
import eu.velromex.library.network.dto.registration.CompanyDto
import eu.velromex.library.network.dto.registration.FleetCompanyDto
import io.reactivex.Single

/**
 * The search (places, companies, banks) and maps web APIs.
 */
interface SearchService {
    fun getAllBanks(): Single<List<String>>
    fun getCountries(): Single<List<String>>
    fun getCounties(): Single<List<String>>
    fun getCitiesByCounty(county: String): Single<List<String>>
    fun getCompanyInfo(utr: String): Single<CompanyDto>
    fun getFleetCompany(utr: String, isRideSharing: Boolean): Single<FleetCompanyDto>
    fun searchAddress(query: String): Single<List<SearchAddressDto>>
    /**
     * Resolves one address from its separate street, number and city rather than from free text as
     * searchAddress does.
     */
    fun searchAddressDetails(street: String, number: String, city: String): Single<SearchAddressDto>
}
