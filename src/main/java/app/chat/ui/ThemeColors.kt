package app.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

/**
 * Shared palette for the chat UI. The private colors are Compose state, so any composable that
 * reads them through the getters recomposes when appTheme switches between light and dark.
 */
object ThemeColors {
    /**
     * These starting values match the light branch of appTheme, so the getters return the light
     * palette before appTheme first runs.
     */
    private val accentState = mutableStateOf(Color(0xFFFF5C8A))
    private val secondaryState = mutableStateOf(Color(0xFFE02D6F))
    private val tertiaryState = mutableStateOf(Color(0xFFFFE3EC))
    private val surfaceState = mutableStateOf(Color(0xFFFFF0F5))
    private val onSurfaceState = mutableStateOf(Color(0xFF331F2B))
    private val textState = mutableStateOf(Color(0xFF6D4A5D))
    private val outlineState = mutableStateOf(Color(0xFFA98A9A))
    private val highlightState = mutableStateOf(Color(0xFFFFF0F5))
    private val surfaceWhiteState = mutableStateOf(Color.White)

    /*
     * Callers read the palette both as properties and through the getX() functions. Each property
     * reads the same state as its getter; @get:JvmName only keeps the property's JVM getter from
     * clashing with the explicit getX() function of the same name.
     */
    @get:JvmName("accentColorValue")
    val accentColor: Color get() = accentState.value
    @get:JvmName("secondaryColorValue")
    val secondaryColor: Color get() = secondaryState.value
    @get:JvmName("tertiaryColorValue")
    val tertiaryColor: Color get() = tertiaryState.value
    @get:JvmName("surfaceColorValue")
    val surfaceColor: Color get() = surfaceState.value
    @get:JvmName("onSurfaceColorValue")
    val onSurfaceColor: Color get() = onSurfaceState.value
    @get:JvmName("textColorValue")
    val textColor: Color get() = textState.value
    @get:JvmName("outlineColorValue")
    val outlineColor: Color get() = outlineState.value

    /**
     * The highlight color of the current mode; it equals the surface color in both light and dark.
     */
    val highlightColorState: Color get() = highlightState.value

    val lightColorScheme: ColorScheme = lightColorScheme(
        primary = Color(0xFFE02D6F),
        onPrimary = Color.White,
        primaryContainer = Color(0xFFFFE3EC),
        onPrimaryContainer = Color(0xFFE02D6F),
        secondary = Color(0xFFFF5C8A),
        background = Color(0xFFFFF0F5),
        onBackground = Color(0xFF331F2B),
        surface = Color(0xFFFFFBFD),
        onSurface = Color(0xFF331F2B),
        surfaceVariant = Color(0xFFFFE3EC),
        onSurfaceVariant = Color(0xFF6D4A5D)
    )

    val darkColorScheme: ColorScheme = darkColorScheme(
        primary = Color(0xFFFF5C8A),
        onPrimary = Color.White,
        primaryContainer = Color(0xFF4A1030),
        onPrimaryContainer = Color(0xFFFFB3D1),
        secondary = Color(0xFFFF5C8A),
        background = Color(0xFF1A0E16),
        onBackground = Color(0xFFE8D5DE),
        surface = Color(0xFF241420),
        onSurface = Color(0xFFE8D5DE),
        surfaceVariant = Color(0xFF3A2030),
        onSurfaceVariant = Color(0xFFB89AAB)
    )

    val gold = Color(0xFFF0A92B)
    val goldDeep = Color(0xFFD98E0B)
    val goldCream = Color(0xFFFFF0CF)
    val goldPaper = Color(0xFFFDF6E8)
    val goldInk = Color(0xFF4A3A15)
    val goldInkSoft = Color(0xFF8A7248)
    val goldInkMuted = Color(0xFF7A6540)

    val amberAccent = Color(0xFFFFC94D)
    val amberAccentDeep = Color(0xFFE8960C)
    val amberText = Color(0xFF4A3A15)
    val amberPanel = Color(0xFFFFF8E8)
    val amberBorder = Color(0xFFE8D5A8)
    val amberBorderDeep = Color(0xFFD4B87A)

    val crimson = Color(0xFFD92020)
    val crimsonDeep = Color(0xFFB01515)
    val crimsonBlush = Color(0xFFFFD6CC)
    val crimsonCream = Color(0xFFFFEBE0)
    val crimsonInk = Color(0xFF3D0A0A)
    val crimsonInkSoft = Color(0xFF7A2E2E)
    val crimsonInkMuted = Color(0xFFA85A5A)

    /**
     * The gradient ends at a fixed 1000 by 1000 pixels. On larger areas, the last color fills the
     * rest.
     */
    val glassGradient = Brush.linearGradient(
        colors = listOf(
            Color(0xFFFFE4F0),
            Color(0xFFFFD6E8),
            Color(0xFFFFC8E0),
            Color(0xFFFFE0F0)
        ),
        start = Offset(0f, 0f),
        end = Offset(1000f, 1000f)
    )
    
    val moonLightGlass = Color.White.copy(alpha = 0.25f)
    val moonGlassBorder = Color.White.copy(alpha = 0.4f)
    /**
     * This is the light primary color at 8% alpha, used as a faint tint.
     */
    val mehndiDotColor = Color(0xFFE02D6F).copy(alpha = 0.08f)

    fun getOnSurfaceColor() = onSurfaceState.value
    fun getTextColor() = textState.value
    fun getOutlineColor() = outlineState.value
    fun getAccentColor() = accentState.value
    fun getSecondaryColor() = secondaryState.value
    fun getSurfaceColor() = surfaceState.value
    fun getTertiaryColor() = tertiaryState.value

    fun secondaryColor() = secondaryState.value
    fun tertiaryColor() = tertiaryState.value
    fun onSurfaceColor() = onSurfaceState.value

    /**
     * The surface color with the given alpha, for translucent cards over a backdrop.
     */
    fun surfaceColor(alpha: Float) = surfaceState.value.copy(alpha = alpha)

    /**
     * Same as the text color: in both modes it equals the color scheme's onSurfaceVariant.
     */
    fun getOnSurfaceVariantColor() = textState.value

    /**
     * Card fill: white in light mode and the dark scheme's surface in dark mode, so on-surface
     * text stays readable on it.
     */
    fun getSurfaceWhiteColor() = surfaceWhiteState.value

    fun getErrorColor() = dangerColor

    /**
     * Unfocused field border: the outline color at half alpha.
     */
    fun getBorderColor() = outlineState.value.copy(alpha = 0.5f)

    /**
     * Text field fill: the tertiary color (the scheme's surfaceVariant) at 60% alpha, light pink
     * in light mode and a dark plum in dark mode.
     */
    fun fieldBackground() = tertiaryState.value.copy(alpha = 0.6f)

    fun textPrimary() = onSurfaceState.value
    fun textSecondary() = textState.value

    /**
     * Top bar container outside the festival modes: the page surface color, under textPrimary.
     */
    fun topBarBackground() = surfaceState.value

    /**
     * Label color of unfocused text fields on peachTint in the festival modes.
     */
    fun getMutedLabelColor() = goldInkMuted

    /** Red for destructive actions and errors; readable on dangerColorBg and on white. */
    val dangerColor = Color(0xFFD32F2F)
    val dangerColorBg = Color(0xFFFFEBEE)

    /*
     * White at increasing alpha: faint for a header or field over the background image, medium
     * for a focused field, strong for borders and dialog surfaces.
     */
    val whiteFaint = Color.White.copy(alpha = 0.3f)
    val whiteMedium = Color.White.copy(alpha = 0.6f)
    val whiteStrong = Color.White.copy(alpha = 0.9f)

    /** Secondary text on the dark (0xFF1A1A1A) profile background. */
    val grayAccent = Color(0xFF9E9E9E)

    /**
     * Mid blue background; both the light and the dark highlightColorState stay readable on it.
     */
    val deepBlue = Color(0xFF2F5FB3)

    /*
     * Festival (warm and soft-red) colors. Field fill, borders and labels sit on peachTint;
     * warmTextColor is the text on the warmHighlight to softRed gradient.
     */
    val peachTint = Color(0xFFFFEFE3)
    val accentBorder = goldDeep
    val mutedBorder = amberBorder
    val warmHighlight = Color(0xFFC96F0A)
    val softRed = Color(0xFFF28B82)
    val warmTextColor = Color(0xFF3D2A08)

    /**
     * This reads displayMode state, so callers recompose when the mode changes. Only the exact
     * string matches.
     */
    @Composable
    fun isMidAutumn(): Boolean = (SharedUiState.displayMode.value == "mid-autumn")

    @Composable
    fun isNationalDay(): Boolean = (SharedUiState.displayMode.value == "national-day")

    /**
     * The warm skin is the mid-autumn mode, and the soft-red skin the national-day mode.
     */
    @Composable
    fun isWarmTheme(): Boolean = isMidAutumn()

    @Composable
    fun isSoftRedTheme(): Boolean = isNationalDay()

    val glassBorder = Color.White.copy(alpha = 0.35f)
    val glassInnerBorder = Color.White.copy(alpha = 0.55f)
    val glassCardBg = Color.White.copy(alpha = 0.6f)
    val glassShadowColor = Color(0xFFE02D6F).copy(alpha = 0.08f)

    @Composable
    fun glassBackground(content: @Composable () -> Unit) {
        Box (modifier = Modifier.fillMaxSize().background(glassGradient)){
            // The circles are drawn before content so they sit behind it. Each radial gradient
            // fades to transparent, and the negative offsets push part of a circle off the
            // top-left edge. Only the first circle follows the accent color, so it changes with
            // the palette.
            Box (modifier = Modifier.size(200.dp).offset(x = (-50).dp, y = (-30).dp).background(brush = Brush.radialGradient(colors = listOf(getAccentColor().copy(alpha = 0.3f), Color.Transparent)), shape = CircleShape))
            Box (modifier = Modifier.size(250.dp).offset(x = 250.dp, y = 400.dp).background(brush = Brush.radialGradient(colors = listOf(Color(0xFFB388FF).copy(alpha = 0.2f), Color.Transparent)), shape = CircleShape))
            Box (modifier = Modifier.size(180.dp).offset(x = (-20).dp, y = 500.dp).background(brush = Brush.radialGradient(colors = listOf(Color(0xFFFFB74D).copy(alpha = 0.15f), Color.Transparent)), shape = CircleShape))
            content()
        }
    }

    @Composable
    fun panelBackground(alpha: Float = 0.95f): Color {
        val mode = SharedUiState.displayMode.value
        // In the festival modes the caller's alpha is ignored and 0.75 is always used. Otherwise
        // the argument applies, with 0.95 as the default.
        val actualAlpha = if (mode == "mid-autumn" || mode == "national-day") 0.75f else alpha
        val baseColor = when (mode) {
            "mid-autumn" -> Color(0xFFFFF8EC)
            "national-day" -> Color(0xFFFFF0EB)
            else -> Color.White
        }
        return baseColor.copy(alpha = actualAlpha)
    }

    @Composable
    fun themeCoverImage(defaultCover: String): String {
        val mode = SharedUiState.displayMode.value
        return when (mode) {
            "mid-autumn" -> "file:///android_asset/covers/moon_about_bg.webp"
            "national-day" -> "file:///android_asset/covers/national_home_bg.webp"
            else -> defaultCover
        }
    }

    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun pullRefreshBox(
        refreshing: Boolean,
        onRefresh: () -> Unit,
        modifier: Modifier,
        content: @Composable () -> Unit
    ) {
        val pullState = rememberPullRefreshState(refreshing, onRefresh)
        Box(modifier.pullRefresh(pullState)) {
            // The indicator comes after content, so it draws on top of it at the top center.
            content()
            PullRefreshIndicator(refreshing, pullState, Modifier.align(Alignment.TopCenter))
        }
    }

    /**
     * Same as pullRefreshBox.
     */
    @Composable
    fun PullRefreshBox(
        refreshing: Boolean,
        onRefresh: () -> Unit,
        modifier: Modifier,
        content: @Composable () -> Unit
    ) = pullRefreshBox(refreshing, onRefresh, modifier, content)

    @Composable
    fun appTheme(content: @Composable () -> Unit) {
        val isDark = SharedUiState.isDarkMode.value

        // Only the font scale is multiplied, and density is kept, so sp text grows while dp layout
        // stays the same size. For example, a system fontScale of 1.15 with uiScale 1.2 gives
        // 1.38.
        val scaledDensity = LocalDensity.current.let {
            Density(
                density = it.density,
                fontScale = it.fontScale * SharedUiState.uiScale.floatValue
            )
        }

        // Update the shared palette states for the current light/dark mode
        if (isDark) {
            // The dark values follow darkColorScheme: the surface color equals its background and
            // the text color equals its onSurfaceVariant.
            accentState.value = Color(0xFFFF5C8A)
            secondaryState.value = Color(0xFFFF5C8A)
            tertiaryState.value = Color(0xFF3A2030)
            surfaceState.value = Color(0xFF1A0E16)
            onSurfaceState.value = Color(0xFFE8D5DE)
            textState.value = Color(0xFFB89AAB)
            outlineState.value = Color(0xFF8A6A7B)
            highlightState.value = Color(0xFF1A0E16)
            surfaceWhiteState.value = darkColorScheme.surface
        } else {
            accentState.value = Color(0xFFFF5C8A)
            secondaryState.value = Color(0xFFE02D6F)
            tertiaryState.value = Color(0xFFFFE3EC)
            surfaceState.value = Color(0xFFFFF0F5)
            onSurfaceState.value = Color(0xFF331F2B)
            textState.value = Color(0xFF6D4A5D)
            outlineState.value = Color(0xFFA98A9A)
            highlightState.value = Color(0xFFFFF0F5)
            surfaceWhiteState.value = Color.White
        }
        // The scaled density wraps MaterialTheme, so typography and everything inside content use
        // the adjusted font scale.
        CompositionLocalProvider(LocalDensity provides scaledDensity) {
            MaterialTheme(
                colorScheme = if (isDark) darkColorScheme else lightColorScheme,
                content = content
            )
        }
    }

}
