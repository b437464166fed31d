/*
 * Receives a number pad's key presses: each digit as a Char, and erase.
 */
package eu.velromex.library.widget.pincode

interface NumPadListener {
    fun onNumberClicked(number: Char)
    fun onEraseClicked()
}
