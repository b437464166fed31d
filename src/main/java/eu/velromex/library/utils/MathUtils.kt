package eu.velromex.library.utils

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Rounds half up to the given number of decimals: 2.345.round(2) is 2.35.
 */
fun Double.round(decimals: Int): Double =
    BigDecimal.valueOf(this).setScale(decimals, RoundingMode.HALF_UP).toDouble()
