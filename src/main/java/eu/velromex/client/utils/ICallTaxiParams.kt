/*
 * Holds app-wide constants: preference file and key names, feature switches, fixed policy and
 * terms URLs, map defaults, list limits and timing periods. Nothing here is computed; each value
 * is a compile-time constant, so code that reads stored settings depends on these exact strings
 * staying the same.
 */
package eu.velromex.client.utils

object ICallTaxiParams {
    /**
     * The unit is not stated here; the code that uses this value decides it.
     */
    const val TIMEOUT_FUTURE_REQUEST = 5L

    const val USE_SSL = false
    /**
     * Names a preference store, while the PREF_KEY_ values below are key names inside such stores.
     */
    const val PREF_SERVER_CFG_FILENAME = "com.romlogic.velromex.client.servercfg"
    const val PREF_KEY_CUSTOM_SERVER_SET = "customServerSet"
    const val PREF_KEY_CUSTOM_PORT_SET = "customPortSet"
    const val PREF_KEY_SERVER_ADDRESS = "server_address"
    const val PREF_KEY_PAYMENT_URL = "payment_url"
    const val PREF_KEY_SEARCH_API_URL = "search_api_url"
    const val PREF_KEY_TCP_PORT = "tcp_port"
    const val PREF_KEY_DEFAULT_SERVER = "defaultServer"
    const val PREF_KEY_DEFAULT_PORT = "defaultPort"
    const val PREF_KEY_LANG = "lang"
    const val PREF_KEY_REGISTERED = "registered"
    const val PREF_KEY_WELCOME_SCREEN = "welcomeScreen"
    const val PREF_KEY_FAV_ADD_MSG_SHOWN = "favAddMsgShown"
    const val PREF_KEY_FAV_REMOVE_MSG_SHOWN = "favRemoveMsgShown"
    const val PREF_KEY_RATING = "rating"
    const val PREF_KEY_APP_REVIEW_LAST_SHOWN = "appReviewLastShown"
    /**
     * The stored key is "startupMessageChecked", not the constant's name, so renaming the constant
     * is harmless but changing the string loses values already saved.
     */
    const val PREF_KEY_LOCATION_HINT_CHECKED = "startupMessageChecked"
    const val PREF_KEY_TERMS_AND_CONDITIONS_CHECKED = "terms_conds"
    const val PREF_KEY_PRIVACY_POLICY_CHECKED = "privacy_policy"
    /**
     * This and PREF_KEY_ENGINEERING_MODE hold different strings, so they address two separate
     * stored entries.
     */
    const val PREF_KEY_ENG_MODE = "engineeringMode"
    const val PREF_KEY_ENGINEERING_MODE = "engineering_mode"
    const val PREF_KEY_FILE_LOGGING = "file_logging"
    const val PREF_KEY_PAYMENT_METHOD = "paymentMethod"
    const val PREF_KEY_MQTT_MODE = "mqtt_mode"
    const val PREF_KEY_MQTT_PORT = "mqtt_port"
    const val PREF_KEY_ADD_CARD = "addCard"
    const val PREF_KEY_CARD_PAN = "cardPAN"
    const val PREF_KEY_CARD_ALIAS = "cardAlias"
    const val PREF_KEY_CARD_ISSUER = "cardIssuer"
    const val PREF_KEY_CASHLESS_ORDER_COMPLETED = "cashlessOrderCompleted"
    const val PREF_KEY_SHOW_GEOCODE_USAGE = "showGeocodeUsage"

    const val PREF_KEY_CLIENT_ID = "clientId"
    const val PREF_KEY_REFERRAL_ID = "referralId"
    const val PREF_KEY_EMAIL = "email"
    const val PREF_KEY_FIRSTNAME = "firstname"
    const val PREF_KEY_LASTNAME = "lastname"
    const val PREF_KEY_PHONE = "phone"
    /**
     * The key includes a space and is used exactly as written.
     */
    const val PREF_KEY_PICTURE_URL = "picture url"

    const val PREF_KEY_LAST_REFERRAL_CAMPAIGN = "referralCampaignTs"

    const val PREF_KEY_LOCATION_UPDATE_MIN_DISTANCE = "locationUpdateMinDistance"
    const val PREF_KEY_LOCATION_UPDATE_MIN_TIME = "locationUpdateMinTime"

    /**
     * Read as milliseconds, in line with FIVE_SECONDS = 5000.
     */
    const val DBL_CLICK_INTERVAL = 500L
    const val PLACES_ENABLED = true
    const val REV_GEO_ENABLED = true
    /**
     * An alpha of 0.5 means half opacity.
     */
    const val ALPHA_DISABLED: Float = 0.5F
    /**
     * Count limits: at most 5 destination-history entries and 10 orders per history fetch.
     */
    const val LIMIT_FETCH_TRIP_DESTINATION_HISTORY = 5
    const val FETCH_ORDER_HISTORY_COUNT = 10

    /**
     * Each document comes in RO and EN variants, plus separate partner versions of the same pair.
     */
    const val URL_VELROMEX_PRIVACY_POLICY_RO = "https://www.taxiapp.example/privacy-policy-client.html"
    const val URL_VELROMEX_PRIVACY_POLICY_EN = "https://www.taxiapp.example/privacy-policy-client_en.html"
    const val URL_PARTNER_PRIVACY_POLICY_RO = "https://www.taxiapp.example/privacy-policy-client-partner.html"
    const val URL_PARTNER_PRIVACY_POLICY_EN = "https://www.taxiapp.example/privacy-policy-client-partner_en.html"
    const val URL_VELROMEX_TERMS_AND_CONDITIONS_RO = "https://www.taxiapp.example/terms-and-conditions-client.html"
    const val URL_VELROMEX_TERMS_AND_CONDITIONS_EN = "https://www.taxiapp.example/terms-and-conditions-client_en.html"
    const val URL_PARTNER_TERMS_AND_CONDITIONS_RO = "https://www.taxiapp.example/terms-and-conditions-client-partner.html"
    const val URL_PARTNER_TERMS_AND_CONDITIONS_EN = "https://www.taxiapp.example/terms-and-conditions-client-partner_en.html"

    const val CLIENT_NOT_REGISTERED = "client_not_registered"
    const val CLIENT_INVITED_BY = "clientinvitedby"

    /**
     * A fractional zoom level, 16.5, lies between whole steps 16 and 17.
     */
    const val DEFAULT_ZOOM = 16.5F
    const val DURATION_ANIMATE_BALL = 500L
    const val FIVE_SECONDS = 5000L
    const val SEVEN_SECONDS = 7000L
    /**
     * Periods in milliseconds: 1000 is one second and 60000 is one minute, so the quick ETA poll
     * runs sixty times as often as the regular one.
     */
    const val PERIOD_GET_ETA_QUICK = 1000L
    const val PERIOD_GET_ETA = 60000L
    const val PERIOD_FETCH = 1000L
    const val PERIOD_PENDING_RUNNABLES= 2000L
}
