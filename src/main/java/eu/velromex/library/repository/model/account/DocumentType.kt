/*
 * Enumerates the document kinds, each with a string value that from(String) matches when mapping
 * incoming data and that toString returns, while from(Int) picks an entry by position instead. For
 * display, localizedText picks a short or long label resource, localizedDescription a longer text
 * and aspectRatio a pair of integers, with entries lacking a resource resolving to R.string.empty.
 * The when blocks in localizedDescription, aspectRatio and the long branch of localizedText list
 * every entry without else, so a new entry will not compile until it is added to each of them.
 */
package eu.velromex.library.repository.model.account

import android.content.Context

import eu.velromex.library.R

/**
 * value is the string form matched by from(String) and returned by toString; if two entries shared
 * a value, from(String) would only ever return the one declared first.
 */
enum class DocumentType constructor(val value: String) {
    Unknown(""),
    DriverPhoto("driverPhoto"),
    PersonalId("personalId"),
    DriverLicense("driverLicense"),

    CriminalRecord("criminalRecord"),
    EmployeeCertificate("employeeCertificate"),

    DriverCertification("driverCertification"),
    DriverCertificationBack("driverCertificationBack"),
    PassengerTransportCertificateFront("passengerTransportCertificateFront"),
    PassengerTransportCertificateBack("passengerTransportCertificateBack"),
    VelroMexBadge("velroMexBadge"),

    DispatchLicense("dispatchLicense"),
    DispatchLicenseBack("dispatchLicenseBack"),
    TransportLicense("transportLicense"),
    TransportLicenseBack("transportLicenseBack"),
    TaxiLicense("taxiLicense"),
    VehicleID("vehicleId"),
    VehicleInspection("vehicleInspection"),
    VehicleInsurance("vehicleInsurance"),
    PassengerAndBaggageInsurance("passengerAndBaggageInsurance"),
    AlternativeTransportAuthorization("alternativeTransportAuthorization"),

    VehiclePhoto("vehiclePhoto"),
    VehiclePhotoFront("vehicleFront"),
    VehiclePhotoBack("vehicleBack"),
    VehiclePhotoLeft("vehicleLeft"),
    VehiclePhotoRight("vehicleRight"),
    AlternativeTransportLicense("alternativeTransportLicense"),

    BankStatement("bankStatement"),
    CompanyRegistrationCertificate("companyRegistrationCertificate"),

    TaxiBadge("taxiBadge");


    /**
     * Returning value means string templates and joins of a DocumentType yield the value, e.g.
     * VehicleID prints as vehicleId rather than its entry name; name still gives the entry name.
     */
    override fun toString(): String {
        return this.value
    }

    /**
     * shortText picks between two label tables that differ mainly where the long one uses scan_rs_
     * keys, e.g. VehicleID gives scan_vehicle_id when short and scan_rs_vehicle_registration when
     * long.
     */
    fun localizedText(context: Context, shortText: Boolean): String {
        // This branch has an else, so an entry left out (CriminalRecord, TaxiBadge, VelroMexBadge and
        // others) silently gets the empty string.
        val documentTypeTextResourceId = if (shortText) {
            when(this) {
                Unknown -> R.string.empty
                DriverPhoto -> R.string.scan_driver_photo
                PersonalId -> R.string.scan_personal_id
                DriverLicense -> R.string.scan_driver_license
                DriverCertification -> R.string.scan_driver_certification_front
                DriverCertificationBack -> R.string.scan_driver_certification_back
                EmployeeCertificate -> R.string.scan_employee_certificate
                TaxiLicense -> R.string.scan_vehicle_taxi_license
                TransportLicense -> R.string.scan_vehicle_transport_license
                TransportLicenseBack -> R.string.scan_vehicle_transport_license_back
                DispatchLicense -> R.string.scan_vehicle_dispatch_license
                DispatchLicenseBack -> R.string.scan_vehicle_dispatch_license_back
                VehicleID -> R.string.scan_vehicle_id
                VehicleInspection -> R.string.scan_vehicle_inspection
                VehicleInsurance -> R.string.scan_vehicle_insurance
                PassengerAndBaggageInsurance -> R.string.scan_vehicle_baggage_insurance
                VehiclePhoto -> R.string.scan_vehicle_photo
                VehiclePhotoFront -> R.string.scan_vehicle_photo_front
                VehiclePhotoBack -> R.string.scan_vehicle_photo_back
                VehiclePhotoLeft -> R.string.scan_vehicle_photo_left
                VehiclePhotoRight -> R.string.scan_vehicle_photo_right
                else -> R.string.empty
            }
        } else {
            // No else here: the result is a nullable Int so that Unknown,
            // AlternativeTransportLicense, BankStatement and CompanyRegistrationCertificate can
            // yield null, and every entry must be listed.
            when(this) {
                Unknown -> null
                DriverPhoto -> R.string.scan_rs_driver_photo
                PersonalId -> R.string.scan_rs_personal_id
                DriverLicense -> R.string.scan_rs_driver_license
                // DriverCertification through DispatchLicenseBack, and VehiclePhoto below, reuse
                // the same keys as the short table, so both modes show identical text for them.
                DriverCertification -> R.string.scan_driver_certification_front
                DriverCertificationBack -> R.string.scan_driver_certification_back
                EmployeeCertificate -> R.string.scan_employee_certificate
                TaxiLicense -> R.string.scan_vehicle_taxi_license
                TransportLicense -> R.string.scan_vehicle_transport_license
                TransportLicenseBack -> R.string.scan_vehicle_transport_license_back
                DispatchLicense -> R.string.scan_vehicle_dispatch_license
                DispatchLicenseBack -> R.string.scan_vehicle_dispatch_license_back
                VehicleID -> R.string.scan_rs_vehicle_registration
                VehicleInspection -> R.string.scan_rs_vehicle_inspection
                VehicleInsurance -> R.string.scan_rs_vehicle_insurance
                PassengerAndBaggageInsurance -> R.string.scan_rs_vehicle_baggage_insurance
                VehiclePhoto -> R.string.scan_vehicle_photo
                VehiclePhotoFront -> R.string.scan_rs_vehicle_photo_front
                VehiclePhotoBack -> R.string.scan_rs_vehicle_photo_back
                VehiclePhotoLeft -> R.string.scan_rs_vehicle_photo_left
                VehiclePhotoRight -> R.string.scan_rs_vehicle_photo_right
                TaxiBadge -> R.string.scan_vehicle_taxi_badge
                CriminalRecord -> R.string.scan_rs_criminal_record
                PassengerTransportCertificateFront -> R.string.scan_rs_passenger_transport_certificate_front
                PassengerTransportCertificateBack -> R.string.scan_rs_passenger_transport_certificate_back
                AlternativeTransportAuthorization -> R.string.scan_rs_alternative_transport_authorization
                VelroMexBadge -> R.string.scan_rs_velromex_badge
                AlternativeTransportLicense,
                BankStatement,
                CompanyRegistrationCertificate -> null
            }
        }
        // The elvis turns a null from the long table into R.string.empty, so both branches end in
        // a real resource id and getString always receives a non-null argument.
        return context.getString(documentTypeTextResourceId ?: R.string.empty)
    }

    /**
     * Returns one description per entry through an exhaustive when; DispatchLicense and
     * DispatchLicenseBack share the same text, and Unknown plus three entries without a
     * description get R.string.empty.
     */
    fun localizedDescription(context: Context): String {
        return context.getString(
            when (this) {
                DriverPhoto -> R.string.scan_rs_driver_photo_desc
                PersonalId -> R.string.scan_rs_personal_id_desc
                DriverLicense -> R.string.scan_rs_driver_license_desc
                DriverCertification -> R.string.scan_driver_certification_front_desc
                DriverCertificationBack -> R.string.scan_driver_certification_back_desc
                EmployeeCertificate -> R.string.scan_employee_certificate_desc
                TaxiLicense -> R.string.scan_vehicle_taxi_license_desc
                TransportLicense -> R.string.scan_vehicle_transport_license_desc
                TransportLicenseBack -> R.string.scan_vehicle_transport_license_back_desc
                DispatchLicense,
                DispatchLicenseBack -> R.string.scan_vehicle_dispatch_license_desc
                VehicleID -> R.string.scan_rs_vehicle_registration_desc
                VehicleInspection -> R.string.scan_rs_vehicle_inspection_desc
                VehicleInsurance -> R.string.scan_rs_vehicle_insurance_desc
                PassengerAndBaggageInsurance -> R.string.scan_rs_vehicle_baggage_insurance_desc
                VehiclePhoto -> R.string.scan_rs_vehicle_photo_desc
                VehiclePhotoFront -> R.string.scan_rs_vehicle_photo_front_desc
                VehiclePhotoBack -> R.string.scan_rs_vehicle_photo_back_desc
                VehiclePhotoLeft -> R.string.scan_rs_vehicle_photo_left_desc
                VehiclePhotoRight -> R.string.scan_rs_vehicle_photo_right_desc
                TaxiBadge -> R.string.scan_vehicle_taxi_badge_desc
                CriminalRecord -> R.string.scan_rs_criminal_record_desc
                PassengerTransportCertificateFront -> R.string.scan_rs_passenger_transport_certificate_front_desc
                PassengerTransportCertificateBack -> R.string.scan_rs_passenger_transport_certificate_back_desc
                AlternativeTransportAuthorization -> R.string.scan_rs_alternative_transport_authorization_desc
                VelroMexBadge -> R.string.scan_rs_velromex_badge_desc
                BankStatement,
                AlternativeTransportLicense,
                CompanyRegistrationCertificate,
                Unknown -> R.string.empty
            }
        )
    }

    /**
     * Returns a ratio as a pair of integers that are not reduced: PersonalId's 7 to 5 and the 35
     * to 25 group both give 1.4 when the first is divided by the second, while 31 to 45 gives
     * about 0.69 and DriverPhoto's 6 to 7 about 0.86.
     */
    fun aspectRatio(): Pair<Int, Int> =
        when (this) {
            Unknown -> 1 to 1
            DriverPhoto -> 6 to 7
            PersonalId -> 7 to 5
            DriverLicense -> 38 to 25
            DriverCertification,
            DriverCertificationBack,
            TaxiLicense,
            TransportLicense,
            TransportLicenseBack,
            TaxiBadge,
            PassengerTransportCertificateFront,
            PassengerTransportCertificateBack,
            AlternativeTransportAuthorization,
            AlternativeTransportLicense,
            CompanyRegistrationCertificate -> 35 to 25
            EmployeeCertificate,
            DispatchLicense,
            DispatchLicenseBack,
            VehicleInspection,
            VehicleInsurance,
            PassengerAndBaggageInsurance,
            CriminalRecord,
            BankStatement -> 31 to 45

            // VehicleID has its own ratio, 46 to 25, about 1.84, the largest first-to-second ratio
            // in this table.
            VehicleID -> 46 to 25
            // Vehicle photos share the square 1 to 1 with VelroMexBadge and Unknown.
            VehiclePhoto,
            VehiclePhotoFront,
            VehiclePhotoBack,
            VehiclePhotoLeft,
            VehiclePhotoRight,
            VelroMexBadge -> 1 to 1
        }

    companion object {
        /**
         * Matches on value, not on the entry name, so from("vehicleFront") gives VehiclePhotoFront
         * while from("VehiclePhotoFront") gives Unknown; any unmatched string falls back to
         * Unknown rather than throwing.
         */
        fun from(value: String): DocumentType = entries.firstOrNull { it.value == value } ?: Unknown
        /**
         * Indexes entries by declaration position, not by value: from(0) is Unknown and from(3) is
         * DriverLicense; a negative or too large index throws IndexOutOfBoundsException, and
         * inserting or reordering entries changes what each number maps to.
         */
        fun from(value: Int): DocumentType = entries[value]
    }
}
