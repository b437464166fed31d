package eu.velromex.library.utils.theme

import androidx.appcompat.app.AppCompatDelegate

/**
 * The theme setting is the app's night mode (AUTO unless the app fixed day or night); the current
 * theme is the one last applied, which the map resolves from the sun in AUTO.
 */
object ThemeHelper {

    enum class ThemeMode { DAY, NIGHT, AUTO }

    private var current: ThemeMode? = null

    fun getThemeSetting(): ThemeMode = when (AppCompatDelegate.getDefaultNightMode()) {
        AppCompatDelegate.MODE_NIGHT_NO -> ThemeMode.DAY
        AppCompatDelegate.MODE_NIGHT_YES -> ThemeMode.NIGHT
        else -> ThemeMode.AUTO
    }

    fun getCurrentTheme(): ThemeMode = current ?: getThemeSetting()

    fun applyTheme(theme: ThemeMode) {
        current = theme
    }
}
