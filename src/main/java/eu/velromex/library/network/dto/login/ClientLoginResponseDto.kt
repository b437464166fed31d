package eu.velromex.library.network.dto.login

import eu.velromex.library.network.dto.BaseDto
import eu.velromex.library.network.dto.order.AddressDto
import eu.velromex.library.network.dto.payment.VoucherDto

/**
 * Odpověď na přihlášení klienta.
 *
 * Tento DTO je velký, protože server při přihlášení pošle
 * v jedné odpovědi velké množství informací o stavu klienta:
 *
 * - Základní údaje o uživateli
 * - Nastavení časových limitů
 * - Časový interval pro polling (získávání aktualizací)
 * - Aktualizaci polohy
 * - Úvodní banner
 * - Detaily případné aktivní objednávky
 * - Seznam voucherů (slevových kódů)
 * - Informace o kiosku (poznámky a místo vyzvednutí)
 * - Dluh uživatele
 * - Seznam skupin pro broadcast zprávy
 * - Důvody pro zrušení objednávky
 * - Nastavení pro UI (chat, platby, atd.)
 *
 * Všechna pole jsou nullable s výchozí hodnotou null,
 * protože nemusí být vždy přítomna v odpovědi.
 */
data class ClientLoginResponseDto(
    /** ID přihlášeného uživatele */
    val userId: Long? = null,

    /** Jméno uživatele */
    val firstName: String? = null,

    /** Příjmení uživatele */
    val lastName: String? = null,

    /** Email uživatele */
    val email: String? = null,

    /** Telefonní číslo uživatele */
    val phone: String? = null,

    /** URL fotografie profilu */
    val photoUrl: String? = null,

    /** Hodnocení uživatele */
    val rating: Float? = null,

    // === Časové limity ===

    /** Časový limit relace. */
    val sessionTimeout: Int? = null,

    /** Časový limit pro přijetí objednávky. */
    val acceptTimeout: Int? = null,

    /** Interval pro polling - jak často klient kontroluje změny. */
    val pollInterval: Int? = null,

    /** Aktualizace polohy */
    val locationUpdate: LocationUpdateDto? = null,

    /** Úvodní banner pro zobrazení v aplikaci */
    val welcomeBanner: WelcomeBannerDto? = null,

    /** Detaily aktivní objednávky (pokud nějaká existuje). */
    val orderDetails: OrderDetailsDto? = null,

    // === Voucheři a slevy ===

    /** Seznam voucherů dostupných pro uživatele. */
    val vouchers: List<VoucherDto>? = null,

    // === Kiosk ===

    /** Poznámky ke kiosku. */
    val kioskNotes: String? = null,

    /** Adresa kiosku pro vyzvednutí. */
    val kioskPickup: AddressDto? = null,

    /** Dluh uživatele */
    val debt: DebtDto? = null,

    // === Konfigurace ===

    /** Seznam skupin klientů pro broadcast zprávy. */
    val broadcastGroups: List<BroadcastGroupDto>? = null,

    /** Důvody pro zrušení objednávky, seskupené podle klíče. */
    val cancelReasons: Map<String, List<String>>? = null,

    /** Identifikátor uživatele */
    var identifier: String? = null,

    /** Token pro autentizaci */
    var token: String? = null,

    /** Mobilní služba */
    var mobileService: String? = null,

    /** Možnosti požadavku na transfer */
    val transferOptions: ClientTransferRequestOptionsDto? = null,

    /** Předdefinované hodnoty voucherů. */
    var fixedVoucherValues: List<Double>? = null,

    /** Povolené metody platby. */
    var allowedPaymentTypes: List<String>? = null,

    /** Profil platby uživatele. */
    var paymentProfile: String? = null,

    // === Právní dokumenty ===

    /** Je k dispozici nová verze zásad ochrany osobních údajů? */
    val privacyPolicyNewV: Boolean? = null,

    /** Verze aktuálních zásad ochrany osobních údajů. */
    val privacyPolicyVersion: String? = null,

    /** Je k dispozici nová verze podmínek použití? */
    val termsCondsNewV: Boolean? = null,

    /** Verze aktuálních podmínek použití. */
    val termsCondsVersion: String? = null,

    // === Chat ===

    /** Navrhované zprávy pro chat. */
    val chatSuggestions: List<String>? = null,

    /** Byl email uživatele ověřen? */
    val emailConfirmed: Boolean? = null,
) : BaseDto()
