/*
 * Notified with the map theme, day or night, when it changes.
 */
package eu.velromex.library.widget.map

interface DayNightThemeListener {
    fun onThemeChanged(theme: MapTheme)
}
