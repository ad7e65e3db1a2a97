/*
 * Provides the app's Material theme wrapper and a saveable holder for the selected theme.
 * MyAppTheme fills a light color scheme from the BlueTheme values, sets the Activity's status bar
 * color and icon appearance after composition, then hands the scheme and content to MaterialTheme.
 * rememberThemeState keeps a ThemeState across recreation by saving only the enum name.
 */
package com.selrazo.ui.theme

import android.app.Activity
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

// 以主题枚举名保存/恢复 ThemeState
private val ThemeStateSaver = Saver<ThemeState, String>(
    save = { it.current.name },
    restore = { ThemeState(AppTheme.valueOf(it)) }
)

/**
 * The initial value is used only the first time; after recreation the saver rebuilds ThemeState
 * from the stored name, and AppTheme.valueOf throws if that name matches no constant.
 */
@Composable
fun rememberThemeState(initial: AppTheme = AppTheme.BLUE): ThemeState =
    rememberSaveable(saver = ThemeStateSaver) { ThemeState(initial) }

@Composable
fun MyAppTheme(
    theme: AppTheme = AppTheme.BLUE,
    darkTheme: Boolean = false,
    content: @Composable () -> Unit
) {
    // Every slot passed here comes from BlueTheme; slots not listed keep the lightColorScheme
    // defaults.
    val colorScheme = lightColorScheme(
        primary = BlueTheme.primary,
        onPrimary = BlueTheme.onPrimary,
        primaryContainer = BlueTheme.primaryContainer,
        onPrimaryContainer = BlueTheme.onPrimaryContainer,
        secondary = BlueTheme.secondary,
        onSecondary = BlueTheme.onSecondary,
        secondaryContainer = BlueTheme.secondaryContainer,
        onSecondaryContainer = BlueTheme.onSecondaryContainer,
        tertiary = BlueTheme.tertiary,
        onTertiary = BlueTheme.onTertiary,
        tertiaryContainer = BlueTheme.tertiaryContainer,
        onTertiaryContainer = BlueTheme.onTertiaryContainer,
        background = BlueTheme.background,
        onBackground = BlueTheme.onBackground,
        surface = BlueTheme.surface,
        onSurface = BlueTheme.onSurface,
        surfaceVariant = BlueTheme.surfaceVariant,
        onSurfaceVariant = BlueTheme.onSurfaceVariant,
        error = BlueTheme.error,
        onError = BlueTheme.onError,
        errorContainer = BlueTheme.errorContainer,
        onErrorContainer = BlueTheme.onErrorContainer,
        outline = BlueTheme.outline,
        outlineVariant = BlueTheme.outlineVariant
    )
    val view = LocalView.current
    // Skipped in the editor preview, where the view's context is not an Activity and the cast
    // below would fail.
    if (!view.isInEditMode) {
        // SideEffect runs after each committed composition, so the window is only changed once
        // this composition has been applied.
        SideEffect {
            val window = (view.context as Activity).window
            window.statusBarColor = BlueTheme.statusBarColor.toArgb()
            // False asks for light status bar icons.
            WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = false
        }
    }
    MaterialTheme(
        colorScheme = colorScheme,
        content = content
    )
}
