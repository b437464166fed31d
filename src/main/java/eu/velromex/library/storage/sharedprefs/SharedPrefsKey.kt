/*
 * Collects the string keys for the key-value preferences store, plus a lazily resolved handle to
 * that store taken from the library's global setup. Callers pass these constants to the storage's
 * get, put, contains and remove methods, so any two constants with the same text address the same
 * stored entry. Changing a constant's text leaves any value already saved under the old text
 * unreachable.
 */
package eu.velromex.library.storage.sharedprefs

import eu.velromex.library.di.VelroMexLibrary

object SharedPrefsKey {
    /**
     * Resolved on first access, so VelroMexLibrary.sharedPrefsStorage must be set before anything
     * reads this.
     */
    val storage: SharedPrefsStorage by lazy {
        VelroMexLibrary.sharedPrefsStorage
    }

    const val PREF_KEY_REGISTERED = "registered"
    const val PREF_KEY_LANG = "lang"

    /**
     * The camel-case constants are keys just like the PREF_KEY ones; storage sees only the string
     * value, never the constant's name.
     */
    const val DriverAccount = "driver_account"
    const val ClientAccount = "client_account"
    const val HotelAccount = "hotel_account"
    const val OrderElement = "order"
    const val EquinoxTripMeta = "equinox_trip_meta"
    const val DriverLastHiredState = "driver_last_hired_state"

    const val PREF_KEY_DRIVER_THEME = "app_theme"

    /**
     * This is a different key from PREF_KEY_DRIVER_THEME, so the two values are stored and cleared
     * independently.
     */
    const val PREF_KEY_DRIVER_THEME_SETTING = "app_theme_setting"
    const val PREF_KEY_LAST_REFERRAL_CAMPAIGN = "referralCampaignTs"
    const val PREF_KEY_REFERRAL_ID = "referralId"
    const val PREF_KEY_APP_REVIEW_LAST_SHOWN = "app_review_last_shown"
    const val PREF_KEY_DONT_SHOW_UPCOMING_DIALOG = "dont_show_upcoming_dialog"

    const val PREF_KEY_MQTT_MODE = "mqtt_mode"
    const val PREF_KEY_PRIVACY_POLICY = "privacy_policy"
    const val PREF_KEY_MQTT_PORT = "mqtt_port"
    const val PREF_KEY_TCP_PORT = "tcp_port"
    const val PREF_KEY_SERVER_ADDRESS = "server_address"
    const val PREF_KEY_FUSED_LOCATION_API = "fused_location_api"
    const val PREF_KEY_REFERRAL_CODE = "referralCode"
    const val PREF_KEY_CASHLESS_ORDER_COMPLETED = "cashless_order_completed"
    const val PREF_KEY_ADD_CARD = "addCard"
    const val PREF_KEY_PAYMENT_URL = "payment_url"
    /**
     * SettingsStorageImplementation keeps the JSON-encoded logging settings under this key.
     */
    const val LoggingPrefs = "settings_logs"
    const val FavoriteAddress = "favourite_address"
    const val PREF_KEY_RECENT_ADDRESS_SEARCH = "recent_address_search"
    /**
     * The X and Y coordinates are separate entries, so each one is written and removed on its own.
     */
    const val PREF_KEY_ORDER_POPUP_X = "popup_alert_x"
    const val PREF_KEY_ORDER_POPUP_Y = "popup_alert_y"
    const val PREF_KEY_FILE_LOGGING = "file_logging"
    const val PREF_KEY_SEARCH_API_URL = "search_api_url"
    const val PREF_KEY_MAPS_API_URL = "maps_api_url"
    const val PREF_KEY_BUSINESS_PAGE_PRESENTED = "business_page_presented"
    // same key as PREF_KEY_PRIVACY_POLICY
    const val PREF_KEY_PRIVACY_POLICY_CLIENT = "privacy_policy"
    const val PREF_KEY_WELCOME_SCREEN = "welcome_screen"
    const val PREF_KEY_TERMS_AND_CONDS_DEFAULT = "terms_conds_default"
    const val PREF_KEY_TERMS_AND_CONDS_FLEXI = "terms_conds_flexi"
    const val PREF_KEY_TERMS_AND_CONDITIONS_CLIENT = "terms_conds"
    const val PREF_KEY_ENGINEERING_MODE = "engineering_mode"
    const val PREF_KEY_WAZE_DATA_SHARING = "waze_data_sharing"

    /**
     * In this object the text is only a key name; its resemblance to a settings action string has
     * no effect on storage.
     */
    const val PREF_KEY_DRAW_OVERLAY = "android.settings.action.MANAGE_OVERLAY_PERMISSION_v2"
    const val PREF_KEY_DRIVER_INVITED_BY = "driverinvitedby"
    const val PREF_KEY_CLIENT_INVITED_BY = "clientinvitedby"

}
