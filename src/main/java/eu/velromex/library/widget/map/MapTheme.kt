/*
 * The two map themes; unlike ThemeMode, it has no automatic value.
 */
package eu.velromex.library.widget.map

enum class MapTheme {
    DAY, NIGHT
}
