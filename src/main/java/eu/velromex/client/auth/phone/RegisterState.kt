/*
 * Results of a registration code request; each success names the channel used.
 */
package eu.velromex.client.auth.phone

enum class RegisterState {
    REGISTER_SUCCESS_SMS,
    REGISTER_SUCCESS_WHATSAPP,
    REGISTER_ERROR
}
