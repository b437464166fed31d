/*
 * Immutable record of an oil card, in which only reason may be null.
 */
package eu.velromex.library.network.dto.payment

data class OilCardDto(
    val id:Int,
    val issuer:String,
    val active:Boolean,
    val reason:String?
)
