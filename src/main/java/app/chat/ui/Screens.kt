/*
 * Builds the app's Compose screens: a splash animation, a home list of works filtered by search
 * text and category, a profile menu, AI memory and proactive-message settings backed by ApiClient,
 * a download history, and emoji and material pack browsers. Screens either receive their data and
 * callbacks from the caller or load it themselves in a LaunchedEffect and keep it in remembered
 * state, and user actions leave through callbacks or coroutines launched in a remembered scope.
 * The download helpers append pipe-separated records to the "downloads" SharedPreferences string
 * set, and DownloadsScreen reads that set back and sorts it by the trailing timestamp. Image URLs
 * come from coverUrl and Endpoints.host, and ApiClient.offlineMode decides between remote files
 * and bundled assets; a failed cover load turns offline mode on.
 */
package app.chat.ui

import com.jaltator.lxrj.data.Endpoints

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.chat.ui.ThemeColors.pullRefreshBox
import coil.compose.AsyncImage
import com.jaltator.lxrj.data.AIMemory
import com.jaltator.lxrj.data.ApiClient
import com.jaltator.lxrj.data.Category
import com.jaltator.lxrj.data.SiteConfig
import com.jaltator.lxrj.data.Work
import com.jaltator.lxrj.util.EmoticonPack
import com.jaltator.lxrj.util.EmotionManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shows an animated launch view with no inputs and no callbacks, so the caller decides when to
 * replace it. Three Animatables drive it: the logo's scale and its pulsing alpha, and one shared
 * fade for both text lines.
 */
@Composable
fun SplashScreen() {
    // Starts below full size so the spring can grow the logo to 1f; the medium-bouncy damping lets
    // the scale overshoot past 1 briefly before it settles.
    val logoScale = remember { Animatable(0.72f) }
    // Used as the logo's alpha, not as a separate glow layer, so the logo starts fully transparent
    // and first appears as the loop ramps this value towards 1.
    val logoGlow = remember { Animatable(0f) }
    // Both the title and the subtitle read this one value, so they fade in together.
    val taglineAlpha = remember { Animatable(0f) }

    // Keyed on Unit, so the effect starts once when the splash enters composition. Its
    // cancellation when the splash leaves is the only thing that stops the endless glow loop
    // launched inside it.
    LaunchedEffect(Unit) {
        // 呼吸辉光循环
        launch {
            // Never exits by itself: each cycle takes 2400 ms, 1200 ms up to alpha 1 and 1200 ms
            // down to 0.3, so after the first ramp the logo never drops below 30% opacity.
            while (true) {
                logoGlow.animateTo(1f, tween(1200))
                logoGlow.animateTo(0.3f, tween(1200))
            }
        }
        // Logo 从小缩放到大 + 辉光
        launch {
            // A spring has no fixed duration, so the scale settles in its own time, independent of
            // the 350 ms text delay and the glow loop running beside it.
            logoScale.animateTo(
                1f,
                animationSpec = spring(dampingRatio = Spring.DampingRatioMediumBouncy, stiffness = 200f)
            )
        }
        // 副标题淡入（延迟）
        launch { kotlinx.coroutines.delay(350); taglineAlpha.animateTo(1f, tween(500)) }
    }

    // The context is captured during composition so that the remember block below can open the
    // app's assets.
    val ctx = LocalContext.current
    // Keyed on nothing, so the cover is decoded once per composition of the splash and is not
    // decoded again on each animation frame.
    val coverBmp = remember {
        try {
            // use closes the asset stream even when decoding throws. decodeStream returns null for
            // data it cannot decode, which also leads to the fallback circle.
            ctx.assets.open("covers/cover_zhenxun.jpeg").use {
                android.graphics.BitmapFactory.decodeStream(it)?.asImageBitmap()
            }
        } catch (_: Exception) {
            // A missing or unreadable asset leaves coverBmp null, so the else branch draws a
            // coloured circle with a single character instead of the image.
            null
        }
    }

    // 渐变背景
    Box(
        modifier = Modifier.fillMaxSize().background(
            Brush.verticalGradient(
                listOf(
                    Color(0xFFFFF0F5),
                    Color(0xFFFFD7E8),
                    Color(0xFFFFF0F5)
                )
            )
        ),
        contentAlignment = Alignment.Center
    ) {
        // Lifting the column 56 dp above the centre keeps the logo and text clear of the progress
        // hint anchored near the bottom edge.
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier.offset(y = (-56).dp)
        ) {
            // ─── Logo ───
            if (coverBmp != null) {
                // Modifier order matters here: graphicsLayer comes before clip, border and shadow,
                // so the scale and alpha apply to the circle, its white ring and its shadow
                // together.
                Image(
                    bitmap = coverBmp,
                    contentDescription = "真寻",
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.size(112.dp).graphicsLayer {
                        // The Animatable values are read inside the graphicsLayer block, so each
                        // animation frame only updates the layer instead of recomposing the Image.
                        scaleX = logoScale.value; scaleY = logoScale.value; alpha = logoGlow.value
                    }.clip(CircleShape).border(3.dp, Color.White, CircleShape).shadow(
                        14.dp,
                        CircleShape
                    )
                )
            } else {
                // 加载失败时用默认样式
                Box(
                    modifier = Modifier.size(112.dp).graphicsLayer {
                        // Same scale and alpha wiring as the image branch, so the fallback circle
                        // animates exactly like the real cover.
                        scaleX = logoScale.value; scaleY = logoScale.value; alpha = logoGlow.value
                    }.clip(CircleShape).background(AppTheme.getSecondaryColor()).border(
                        3.dp,
                        Color.White,
                        CircleShape
                    ),
                    contentAlignment = Alignment.Center
                ) { Text("真", fontSize = 42.sp, fontWeight = FontWeight.Bold, color = Color.White) }
            }
            Spacer(Modifier.height(22.dp))

            // ─── 文字 ───
            Text(
                "真寻语音包",
                fontSize = 25.sp,
                fontWeight = FontWeight.Bold,
                color = AppTheme.getOnSurfaceColor(),
                modifier = Modifier.graphicsLayer { alpha = taglineAlpha.value })
            Spacer(Modifier.height(8.dp))
            Text(
                "别当欧尼酱了！语音合集",
                fontSize = 12.sp,
                color = AppTheme.getOutlineColor(),
                letterSpacing = 2.sp,
                modifier = Modifier.graphicsLayer { alpha = taglineAlpha.value })
        }

        // 底部提示
        Box(Modifier.align(Alignment.BottomCenter).padding(bottom = 56.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // An indeterminate spinner: it is purely decorative and does not track any real
                // loading progress.
                CircularProgressIndicator(
                    Modifier.size(14.dp), AppTheme.getSecondaryColor(), strokeWidth = 2.dp
                )
                Spacer(Modifier.width(8.dp))
                Text("正在准备语音库…", fontSize = 12.sp, color = AppTheme.getOutlineColor())
            }
        }
    }
}

// ═══════════════════════════════════════════════════════════════════
//  Home — with search + category filter
// ═══════════════════════════════════════════════════════════════════
@Composable
fun HomeScreen(
    works: List<Work>,
    categories: List<Category>,
    config: SiteConfig,
    onPlay: (Work) -> Unit,
    isRefreshing: Boolean,
    onRefresh: () -> Unit
) {
    // The raw query text, kept only while HomeScreen stays in composition; leaving the screen
    // resets it to empty.
    var search by remember { mutableStateOf("") }
    // An empty string means "no category filter", which is the state the leading "全部" chip
    // selects.
    var catFilter by remember { mutableStateOf("") }
    // Only categories with show set, and not the literal "全部" entry, become chips. Works whose
    // mainCate is not in this list are never listed, even when no filter is active.
    val cateNames = remember(categories) { categories.filter { it.show && it.name != "全部" }.map { it.name } }
    // Recomputed only when works, the visible names, the query or the chip change, so typing
    // re-filters once per keystroke rather than on every recomposition.
    val filtered = remember(works, cateNames, search, catFilter) {
        // A query made only of whitespace, for example "  ", returns an empty list instead of
        // matching nicks that contain spaces; an empty query is not caught here and lists
        // everything.
        if (search.isNotEmpty() && search.trim().isEmpty()) return@remember emptyList()
        // A work must pass all three checks: a visible category, the chosen chip if any, and a
        // case-insensitive nick match. For example, the query "ab" matches the nick "xABy".
        works.filter {
            it.mainCate in cateNames && (catFilter.isEmpty() || it.mainCate == catFilter) && (search.isEmpty() || it.nick.contains(
                search, true
            ))
        }
    }
    // groupBy keeps categories in the order they first appear in the filtered works, so section
    // order follows the works list and not the categories list.
    val secCats = remember(filtered) { filtered.groupBy { it.mainCate } }
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // The background image is drawn only when the config names one; otherwise the column sits
        // on a plain background.
        if (config.bgImage.isNotEmpty()) {
            // Starts from the global offline flag and has no remember key, so once a load error
            // sets it to true, it stays true for as long as HomeScreen stays in composition.
            var bgOffline by remember { mutableStateOf(ApiClient.offlineMode) }
            // The URL is the server file when online and a bundled asset after an error or in
            // offline mode. The 0.15 alpha keeps the image faint behind the list.
            AsyncImage(
                model = (if (bgOffline) "file:///android_asset/covers/bg_default.jpg" else "${Endpoints.host("voicepack")}/app/file/${config.bgImage}"),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
                alpha = 0.15f,
                onError = { bgOffline = true })
        }
        Column(Modifier.fillMaxSize()) {
            // Compact header
            Column(
                modifier = Modifier.clip(RoundedCornerShape(0.dp))
                    .background(AppTheme.whiteFaint).border(
                        1.dp,
                        AppTheme.whiteStrong,
                        RoundedCornerShape(0.dp)
                    ).statusBarsPadding()
            ) {
                Row(
                    modifier = Modifier.padding(start = 14.dp, top = 8.dp, end = 14.dp, bottom = 2.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A logo named in the config is loaded from the voicepack host; when the
                    // config has no logo, the bundled app_logo asset is drawn in the same 38 dp
                    // rounded frame.
                    if (config.logo.isNotEmpty()) {
                        AsyncImage(
                            "${Endpoints.host("voicepack")}/app/file/${config.logo}",
                            null,
                            modifier = Modifier.size(38.dp).clip(RoundedCornerShape(12.dp)),
                            contentScale = ContentScale.Crop
                        )
                    } else AsyncImage(
                        "file:///android_asset/covers/app_logo.png",
                        null,
                        modifier = Modifier.size(38.dp).clip(RoundedCornerShape(12.dp)),
                        contentScale = ContentScale.Crop
                    )
                    Spacer(Modifier.width(10.dp))
                    Column {
                        Text(
                            "真寻语音包",
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Bold,
                            color = AppTheme.getOnSurfaceColor()
                        )
                        Text("恋寻日记", fontSize = 10.sp, color = AppTheme.getOutlineColor())
                    }
                }
                // Every change writes straight into search, which re-runs the filter above. The
                // Search IME action only changes the keyboard key, because no keyboard actions are
                // attached.
                OutlinedTextField(
                    value = search,
                    onValueChange = { search = it },
                    placeholder = {},
                    leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp),
                    singleLine = true,
                    shape = RoundedCornerShape(12.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedContainerColor = AppTheme.whiteMedium,
                        unfocusedContainerColor = AppTheme.whiteFaint,
                        focusedBorderColor = AppTheme.getAccentColor(),
                        unfocusedBorderColor = Color.Transparent
                    ),
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search)
                )
                // Category chips
                LazyRow(
                    modifier = Modifier.padding(
                        start = 14.dp, top = 4.dp, end = 14.dp, bottom = 6.dp
                    ),
                    contentPadding = PaddingValues(end = 4.dp),
                    horizontalArrangement = Arrangement.spacedBy(5.dp)
                ) {
                    // The "全部" chip clears the filter and is shown as selected whenever no
                    // category is chosen.
                    item { CateChip("全部", catFilter.isEmpty()) { catFilter = "" } }
                    // Tapping a chip always sets the filter to that name; tapping the selected
                    // chip again keeps it selected. Returning to all categories goes only through
                    // "全部".
                    items(cateNames)
                    { CateChip(it, catFilter == it) { catFilter = it } }
                }
            }
            // Collapse state per category name. A missing key counts as expanded, so only sections
            // the user has tapped ever get an entry. Being remembered outside the refresh box, it
            // survives a pull-to-refresh.
            val expandedCats = remember { mutableStateMapOf<String, Boolean>() }
            // weight(1f) gives the refreshable area all the height left below the header.
            pullRefreshBox(
                isRefreshing,
                onRefresh,
                Modifier.weight(1f)
            ) {
                // The loading indicator shows until works arrive; a search or category that matches
                // nothing shows an empty list.
                if (works.isEmpty()) {
                    // Shown only while works is empty. Filters that match nothing still take the
                    // list branch and show an empty list, not this spinner.
                    Column(
                        Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        CircularProgressIndicator(
                            Modifier.size(32.dp),
                            AppTheme.getSecondaryColor(),
                            strokeWidth = 3.dp
                        )
                        Spacer(Modifier.height(12.dp))
                        Text("正在载入语音合集…", fontSize = 13.sp, color = AppTheme.getOutlineColor())
                    }
                } else {
                    // Sections are drawn as flat lazy items, a header text followed by its work
                    // cards, with 10 dp between all items.
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(horizontal = 14.dp, vertical = 6.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp)
                    ) {
                        // expandedCats[cate] != false maps both a missing key and true to
                        // expanded. For a new category "A" the section starts open; one tap stores
                        // false, and the next tap stores true.
                        secCats.forEach { (cate, list) ->
                            val expanded = expandedCats[cate] != false
                            // The click toggles the value captured at composition. Writing into
                            // the snapshot map recomposes the list, so the header then shows the
                            // new state.
                            item {
                                Text(
                                    "$cate（${list.size}）",
                                    fontSize = 13.sp,
                                    fontWeight = FontWeight.Bold,
                                    color = AppTheme.getOnSurfaceColor(),
                                    modifier = Modifier.fillMaxWidth()
                                        .clickable { expandedCats[cate] = !expanded }
                                        .padding(vertical = 4.dp)
                                )
                            }
                            // When a section is collapsed, its works are left out of the
                            // LazyColumn entirely, not merely hidden. Each card gets the offline
                            // flag as read during this composition.
                            if (expanded) items(list) { work ->
                                WorkCard(work, categories, ApiClient.offlineMode) { onPlay(work) }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * A pill-shaped filter chip. The 99 dp corner radius is larger than half the chip's height, so the
 * ends stay fully round. Selection only changes colours; the click is passed through unchanged.
 */
@Composable
fun CateChip(
    label: String,
    selected: Boolean,
    onClick: Function0<Unit>
) {
    Surface(
        onClick = onClick,
        modifier = Modifier.padding(vertical = 1.dp),
        shape = RoundedCornerShape(99.dp),
        color = if (selected) AppTheme.getSecondaryColor() else Color.White.copy(alpha = 0.85f)
    ) {
        Text(
            label,
            fontSize = 11.sp,
            color = if (selected) Color.White else AppTheme.getOnSurfaceVariantColor(),
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 3.dp)
        )
    }
}

/**
 * One row in the home list, made of a cover thumbnail, the nick, an optional sub-category and a
 * play icon. Any tap on the card runs onClick.
 */
@Composable
fun WorkCard(
    work: Work,
    categories: List<Category>,
    offLine: Boolean,
    onClick: () -> Unit
) {
    // coverUrl is evaluated once per work and categories pair; it returns an empty string when no
    // cover is configured, which selects the placeholder box below.
    val cover = remember(work, categories) { coverUrl(work, categories) }
    // In offline mode the card gets a higher shadow and a 2 dp accent border, giving it a
    // different look from the online cards.
    Surface(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = AppTheme.getTertiaryColor(),
        shadowElevation = if (offLine) 5.dp else 2.dp,
        border = if (offLine) BorderStroke(2.dp, AppTheme.getAccentColor()) else null
    ) {
        Row(
            modifier = Modifier.padding(14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A failed cover load switches the global ApiClient.offlineMode on. Later calls to
            // coverUrl, and the HomeScreen background, then read that flag and use the bundled
            // assets.
            if (cover.isNotEmpty()) AsyncImage(
                cover,
                null,
                modifier = Modifier.size(64.dp).clip(RoundedCornerShape(12.dp)),
                contentScale = ContentScale.Crop,
                onError = { ApiClient.offlineMode = true })
            else Box(
                Modifier.size(64.dp).clip(RoundedCornerShape(12.dp)).background(AppTheme.getSecondaryColor())
            )
            // weight(1f) gives the text column the space between the fixed 64 dp thumbnail and the
            // 34 dp icon, so long nicks wrap or get an ellipsis instead of pushing the icon off
            // the card.
            Column(Modifier.weight(1f).padding(start = 12.dp)) {
                Text(
                    work.nick,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
                Spacer(Modifier.height(4.dp))
                // The sub-category is prefixed only when it is present, so works without one show
                // just the call to listen.
                Text(
                    if (work.subCate.isNotEmpty()) "${work.subCate}  ·  点我开始聆听" else "点我开始聆听",
                    fontSize = 11.sp,
                    color = AppTheme.getOutlineColor()
                )
            }
            Icon(
                imageVector = Icons.Default.PlayArrow,
                contentDescription = "播放",
                modifier = Modifier.size(34.dp),
                tint = AppTheme.getAccentColor()
            )
        }
    }
}

/**
 * A square placeholder tile whose gradient sweeps sideways forever. It takes no data, so its size
 * comes from the width the parent gives it.
 */
@Composable
fun SkeletonGridItem() {
    // Runs linearly from 0 to 1 every 1200 ms and then jumps back to 0 (Restart), so the sweep
    // always moves in one direction.
    val shimmer by rememberInfiniteTransition(label = "skeleton").animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(1200, easing = LinearEasing), RepeatMode.Restart),
        label = "shimmer"
    )
    // The gradient band is 150 px wide and its start moves from x 0 to x 300. At shimmer 0.5 it
    // runs from 150 to 300, with the lighter 0.3 alpha stop halfway, at 225.
    Box(
        Modifier.aspectRatio(1f).clip(RoundedCornerShape(16.dp)).background(
            Brush.linearGradient(
                listOf(
                    AppTheme.getTertiaryColor().copy(alpha = 0.6f),
                    AppTheme.getTertiaryColor().copy(alpha = 0.3f),
                    AppTheme.getTertiaryColor().copy(alpha = 0.6f)
                ),
                start = Offset(shimmer * 300f, 0f),
                end = Offset(shimmer * 300f + 150f, 0f)
            )
        )
    )
}

/**
 * Appends one download entry to the "downloads" preferences. The entry is a single string,
 * "download|name|image|type|millis", which DownloadsScreen later splits on the pipe character.
 */
fun saveDownloadRecord(
    context: Context,
    download: String,
    name: String,
    type: String
) {
    // The file name and key must match what DownloadsScreen reads and clears, or saved records
    // will not appear there.
    val prefs = context.getSharedPreferences("downloads", Context.MODE_PRIVATE)
    val editor = prefs.edit()
    // The set returned by getStringSet must not be modified in place, so a mutable copy is edited
    // and written back as a new set; a missing key starts an empty set.
    val existing = prefs.getStringSet("records", mutableSetOf())?.toMutableSet() ?: mutableSetOf()
    // The third field is always the literal "image". For example, url "a/b/c.png", name "c.png"
    // and type "素材" give "a/b/c.png|c.png|image|素材|1000" when the clock reads 1000.
    val record = "$download|$name|image|$type|${System.currentTimeMillis()}"
    // The store is a set, so an identical string would be dropped; the millisecond timestamp makes
    // two records of the same file differ.
    existing.add(record)
    editor.putStringSet("records", existing)
    // apply writes to disk asynchronously, and the new set is visible to later getStringSet calls
    // at once.
    editor.apply()
}

/**
 * Downloads one emoji file off the main thread and then records it. The record is written only if
 * downloadEmojiFile returns normally; any exception from either step is caught here, so the caller
 * gets no signal of failure.
 */
internal suspend fun downloadEmoji(
    ctx: Context,
    url: String
) {
    try {
        // withContext suspends the caller until the IO work finishes, so the record below is never
        // written before the download has returned.
        withContext(Dispatchers.IO) { downloadEmojiFile(ctx, url) }
        // The file name is the text after the last slash: "a/b/c.png" gives "c.png", and a URL
        // with no slash is used whole.
        val fn = url.substringAfterLast('/')
        saveDownloadRecord(ctx, url, fn, "表情包")
    } catch (_: Exception) {
    }
}

/**
 * Same flow as downloadEmoji, but it calls downloadMaterialFile and records the type "素材" instead
 * of "表情包".
 */
internal suspend fun downloadMaterial(
    ctx: Context,
    url: String
) {
    try {
        withContext(Dispatchers.IO) { downloadMaterialFile(ctx, url) }
        val fn = url.substringAfterLast('/')
        saveDownloadRecord(ctx, url, fn, "素材")
    } catch (_: Exception) {
    }
}

/**
 * Resolves a work's cover path from its category config and turns it into a loadable URL. An empty
 * return means there is no cover, and callers draw a placeholder.
 */
fun coverUrl(w: Work, categories: List<Category>): String {
    // Matches the first category with the same name as the work's mainCate; with no match, every
    // branch below yields "".
    val cat = categories.find { it.name == w.mainCate }
    // A sub-category cover takes precedence over the category cover. If subCover has no entry for
    // w.subCate, a non-empty category cover is used; otherwise the path is empty.
    var p = if (cat?.subCover?.get(w.subCate) != null) cat.subCover[w.subCate] ?: ""
    else if (cat != null && !cat.cover.isNullOrEmpty()) cat.cover
    else ""
    // Stops here so an empty path never turns into a bare host URL or an asset folder URL.
    if (p.isEmpty()) return ""
    val base = "${Endpoints.host("voicepack")}/app/file/"
    if (ApiClient.offlineMode) p = "file:///android_asset/covers/" + p.substringAfterLast("/") else p =
        base + p; return p
}

// ═══════════════════════════════════════════════════════════════════
//  Mine — compact
// ═══════════════════════════════════════════════════════════════════
@Composable
fun MineScreen(
    config: SiteConfig,
    selectedMode: Int,
    onModeChange: (Int) -> Unit,
    onSupport: () -> Unit,
    onLinks: () -> Unit,
    onStore: () -> Unit,
    onAbout: () -> Unit,
    onDownloadsClick: () -> Unit,
    isLoggedIn: Boolean,
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
    isDark: Boolean,
    nickname: String,
    signature: String,
    onUnlock: () -> Unit,
    onLogout: () -> Unit,
    onBlockedUsers: () -> Unit,
    onDeleteAccount: () -> Unit,
    onPauseAccount: () -> Unit,
    onRenameAccount: () -> Unit,
    onHelp: () -> Unit,
    onShare: () -> Unit
) {
    // The whole profile page sits inside the pull-to-refresh box, so a pull anywhere on it calls
    // onRefresh; the data shown comes entirely from the parameters.
    pullRefreshBox(
        isRefreshing,
        onRefresh,
        Modifier.fillMaxSize()
    ) {
        // verticalScroll lets the menu grow past the screen height once the logged-in entries are
        // added. The dark background is applied inside the scroll, so it covers only the content.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .background(if (isDark) Color(0xFF1A1A1A) else Color.Transparent)
        ) {
            Spacer(Modifier.height(16.dp))
            // ── Profile header ──
            Row(
                modifier = Modifier.fillMaxWidth().clickable { onUnlock() }.padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The avatar is always the generic person icon; no image parameter is passed in.
                Box(
                    Modifier.size(56.dp).clip(CircleShape).background(AppTheme.getSecondaryColor()),
                    Alignment.Center
                ) {
                    Icon(
                        Icons.Default.Person,
                        contentDescription = null,
                        modifier = Modifier.size(28.dp),
                        tint = AppTheme.getAccentColor()
                    )
                }
                Column(Modifier.weight(1f).padding(start = 12.dp)) {
                    // Logged-in users see their nickname, or "用户" when it is empty; otherwise the
                    // row invites a login. The row's click calls onUnlock in both states.
                    Text(
                        if (isLoggedIn) nickname.ifEmpty { "用户" } else "点击登录",
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        color = if (isDark) Color(0xFFE8E8E8) else AppTheme.getOnSurfaceColor(),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    Spacer(Modifier.height(2.dp))
                    // The second line follows the same rule: the signature or an edit prompt when
                    // logged in, and a hint about unlocking features when logged out.
                    Text(
                        if (isLoggedIn) signature.ifEmpty { "点击编辑资料" } else "登录后解锁收藏等功能",
                        fontSize = 11.sp,
                        color = if (isDark) AppTheme.grayAccent else AppTheme.getOutlineColor(),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
            Spacer(Modifier.height(16.dp))

            // ── Action rows ──
            val entries = buildList<Pair<String, () -> Unit>> {
                // The list is rebuilt on each recomposition and drawn in the order it is added, so
                // new entries appear where they are inserted here.
                add("历史记录" to onDownloadsClick)
                add("真夕小馆" to onStore)
                add("支持我们" to onSupport)
                add("相关链接" to onLinks)
                add("帮助" to onHelp)
                add("截屏" to onShare)
                add("关于" to onAbout)
                // Account-management entries appear only when logged in, after "关于", so logged-out
                // users see seven rows and logged-in users ten.
                if (isLoggedIn) {
                    add("黑名单" to onBlockedUsers)
                    add("注销账号" to onDeleteAccount)
                    add("暂停账号" to onPauseAccount)
                }
            }
            // Each pair becomes a full-width tappable card that calls its callback directly; the
            // titles are not localised or looked up elsewhere.
            entries.forEach { (title, action) ->
                Surface(
                    onClick = action,
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 3.dp),
                    shape = RoundedCornerShape(16.dp),
                    color = if (isDark) Color(0xFF222222) else AppTheme.getTertiaryColor()
                ) {
                    Text(
                        title,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium,
                        color = if (isDark) Color(0xFFE8E8E8) else AppTheme.getOnSurfaceColor(),
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 14.dp)
                    )
                }
            }
            Spacer(Modifier.height(16.dp))

            // Logout button (only when logged in)
            if (isLoggedIn) {
                // Logout uses the danger colours and sits apart from the menu list, below the 16
                // dp gap, and is shown only when logged in.
                Surface(
                    onClick = onLogout,
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                    shape = RoundedCornerShape(14.dp),
                    color = AppTheme.dangerColorBg
                ) {
                    Box(Modifier.padding(vertical = 13.dp), contentAlignment = Alignment.Center) {
                        Text(
                            "退出登录",
                            fontSize = 14.sp,
                            color = AppTheme.dangerColor,
                            fontWeight = FontWeight.Medium
                        )
                    }
                }
            }
            Spacer(Modifier.height(40.dp))
        }
    }
}

// ═══════════════════════════════════════════════════════════════════
//  AI memory — list, edit and clear
// ═══════════════════════════════════════════════════════════════════
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AIMemoryScreen(onBack: () -> Unit) {
    // Coroutines launched from this scope are cancelled when the screen leaves composition, which
    // stops pending fetches, clears and deletes.
    val scope = rememberCoroutineScope()
    // Stays true until the first fetch finishes, whether it succeeds or fails, and it decides
    // between the spinner and the list.
    var loading by remember { mutableStateOf(true) }
    var memories by remember { mutableStateOf(emptyList<AIMemory>()) }
    var showClearDialog by remember { mutableStateOf(false) }
    // The memory chosen for the delete dialog; null hides the dialog.
    var editing by remember { mutableStateOf<AIMemory?>(null) }

    // The effect only starts a job in the remembered scope, so the fetch belongs to that scope and
    // not to the effect, and both end when the screen leaves composition.
    LaunchedEffect(Unit) {
        scope.launch {
            try {
                // A failed fetch is ignored and leaves the list empty, so it looks the same as
                // having no memories.
                memories = ApiClient.getAIMemories()
            } catch (_: Exception) {
            }
            // Runs after the try block, whatever the fetch outcome, so the spinner always gives
            // way to the list.
            loading = false
        }
    }

    // Confirming closes the dialog at once, and the clear request runs in the background.
    if (showClearDialog) {
        AlertDialog(
            onDismissRequest = { showClearDialog = false },
            confirmButton = {
                TextButton(onClick = {
                    showClearDialog = false
                    scope.launch {
                        try {
                            // The local list is emptied only after the server call returns; if it
                            // throws, the list on screen stays as it was.
                            ApiClient.clearAIMemories()
                            memories = emptyList()
                        } catch (_: Exception) {
                        }
                    }
                }) { Text("清空", color = AppTheme.dangerColor) }
            },
            dismissButton = { TextButton(onClick = { showClearDialog = false }) { Text("取消") } },
            title = { Text("清空记忆") },
            text = { Text("确定要清空全部记忆吗？") }
        )
    }

    // Copied into a local val so the null check smart-casts and the dialog lambdas keep this
    // memory even after editing is reset to null.
    val current = editing
    if (current != null) {
        AlertDialog(
            onDismissRequest = { editing = null },
            confirmButton = {
                TextButton(onClick = {
                    editing = null
                    scope.launch {
                        try {
                            // The list is updated only after a successful delete. The minus
                            // operator removes the first element equal to current and leaves the
                            // rest in order.
                            ApiClient.deleteAIMemory(current)
                            memories = memories - current
                        } catch (_: Exception) {
                        }
                    }
                }) { Text("删除", color = AppTheme.dangerColor) }
            },
            dismissButton = { TextButton(onClick = { editing = null }) { Text("取消") } },
            title = { Text("删除记忆") },
            text = { Text(current.content, fontSize = 13.sp) }
        )
    }

    // The clear action is offered only while the list is non-empty, so it disappears once the list
    // is cleared.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("AI 记忆", fontSize = 16.sp, fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.Default.ArrowBack, "返回", tint = AppTheme.getAccentColor())
                    }
                },
                actions = {
                    if (memories.isNotEmpty()) TextButton(onClick = { showClearDialog = true }) {
                        Text("清空", fontSize = 13.sp, color = AppTheme.getAccentColor())
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = AppTheme.getSecondaryColor(),
                    titleContentColor = AppTheme.getAccentColor(),
                    navigationIconContentColor = AppTheme.getAccentColor()
                )
            )
        })
    { pad ->
        if (loading) {
            Box(Modifier.padding(pad).fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = AppTheme.getSecondaryColor())
            }
        } else {
            LazyColumn(
                modifier = Modifier.padding(pad).fillMaxSize(),
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp)
            ) {
                // Tapping a memory opens the delete dialog for it; the card itself has no edit
                // control.
                items(memories) { memory ->
                    Surface(
                        onClick = { editing = memory },
                        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                        shape = RoundedCornerShape(14.dp),
                        color = AppTheme.getTertiaryColor()
                    ) {
                        Text(
                            memory.content,
                            fontSize = 13.sp,
                            color = AppTheme.getOnSurfaceColor(),
                            modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp)
                        )
                    }
                }
            }
        }
    }
}

// ═══════════════════════════════════════════════════════════════════
//  AI proactive messages — on/off switch
// ═══════════════════════════════════════════════════════════════════
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AIProactiveScreen(onBack: () -> Unit) {
    // The switch waits for the server: the toggle is applied only after setProactiveEnabled
    // succeeds, and this scope cancels the call if the screen is left.
    val scope = rememberCoroutineScope()
    var loading by remember { mutableStateOf(true) }
    // Stays true if the initial fetch fails, and it is not shown until loading ends.
    var enabled by remember { mutableStateOf(true) }
    var saving by remember { mutableStateOf(false) }

    // Runs the fetch directly in the effect, so leaving the screen cancels it; the loading flag is
    // cleared whatever the outcome.
    LaunchedEffect(Unit) {
        try {
            enabled = ApiClient.isProactiveEnabled()
        } catch (_: Exception) {
        }
        loading = false
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("AI 主动消息", fontSize = 16.sp, fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.Default.ArrowBack, "返回", tint = AppTheme.getAccentColor())
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = AppTheme.getSecondaryColor(),
                    titleContentColor = AppTheme.getAccentColor(),
                    navigationIconContentColor = AppTheme.getAccentColor()
                )
            )
        })
    { pad ->
        Column(Modifier.padding(pad).fillMaxSize().padding(16.dp)) {
            if (loading) {
                CircularProgressIndicator(color = AppTheme.getSecondaryColor())
            } else {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        "允许 AI 主动发消息",
                        fontSize = 14.sp,
                        color = AppTheme.getOnSurfaceColor(),
                        modifier = Modifier.weight(1f)
                    )
                    // A flip does not move the switch straight away. saving disables it until the
                    // request ends, and checked changes only when the server call succeeds; a
                    // failure leaves the old position.
                    Switch(
                        checked = enabled,
                        enabled = !saving,
                        onCheckedChange = { value ->
                            saving = true
                            scope.launch {
                                try {
                                    ApiClient.setProactiveEnabled(value)
                                    enabled = value
                                } catch (_: Exception) {
                                }
                                // Cleared after both success and failure, so the switch can always
                                // be used again.
                                saving = false
                            }
                        }
                    )
                }
            }
        }
    }
}

// ═══════════════════════════════════════════════════════════════════
//  Downloads — show download history
// ═══════════════════════════════════════════════════════════════════
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DownloadsScreen(
    onBack: Function0<Unit>
) {
    // Reads and clears the same "downloads" preferences file and "records" key that
    // saveDownloadRecord writes.
    val ctx = LocalContext.current
    var records by remember { mutableStateOf(emptyList<String>()) }
    var showClearDialog by remember { mutableStateOf(false) }

    // Loaded once on entry. Records are sorted newest first by their last field, and records whose
    // last field is not a number sort as 0 and go to the end; "u|n|image|t|2000" comes before
    // "u|n|image|t|1000".
    LaunchedEffect(Unit) {
        records = ctx.getSharedPreferences("downloads", Context.MODE_PRIVATE)
            .getStringSet("records", emptySet()).orEmpty()
            .sortedByDescending { it.substringAfterLast('|').toLongOrNull() ?: 0L }
    }

    if (showClearDialog) {
        // Confirming removes the whole key and also empties the list in memory, so the screen
        // updates without re-reading the preferences.
        AlertDialog(
            onDismissRequest = { showClearDialog = false },
            confirmButton = {
                TextButton(onClick = {
                    ctx.getSharedPreferences("downloads", Context.MODE_PRIVATE).edit().remove("records").apply()
                    records = emptyList()
                    showClearDialog = false
                }) { Text("清空", color = AppTheme.dangerColor) }
            },
            dismissButton = { TextButton(onClick = { showClearDialog = false }) { Text("取消") } },
            title = { Text("清空下载记录") },
            text = { Text("确定要清空全部下载记录吗？") }
        )
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("下载记录", fontSize = 16.sp, fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.Default.ArrowBack, "返回", tint = AppTheme.getAccentColor())
                    }
                },
                actions = {
                    if (records.isNotEmpty()) TextButton(onClick = { showClearDialog = true }) {
                        Text("清空", fontSize = 13.sp, color = AppTheme.getAccentColor())
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = AppTheme.getSecondaryColor(),
                    titleContentColor = AppTheme.getAccentColor(),
                    navigationIconContentColor = AppTheme.getAccentColor()
                )
            )
        })
    { pad ->
        LazyColumn(
            modifier = Modifier.padding(pad).fillMaxSize(),
            contentPadding = PaddingValues(horizontal = 20.dp, vertical = 8.dp)
        ) {
            // parts follow saveDownloadRecord's layout: index 1 is the name and index 3 the
            // category.
            items(records) { record ->
                // record: url|name|image|category|time
                val parts = record.split("|")
                Surface(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
                    shape = RoundedCornerShape(14.dp),
                    color = AppTheme.getTertiaryColor()
                ) {
                    Row(
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            Icons.Default.Image,
                            contentDescription = null,
                            modifier = Modifier.size(24.dp),
                            tint = AppTheme.getAccentColor()
                        )
                        Spacer(Modifier.width(12.dp))
                        Column(Modifier.weight(1f)) {
                            // A record without a pipe character shows the whole string as its
                            // title.
                            Text(
                                parts.getOrElse(1) { record },
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Medium,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                                color = AppTheme.getOnSurfaceColor()
                            )
                            // Shows the category, or nothing when the record has fewer than four
                            // fields.
                            Text(
                                parts.getOrElse(3) { "" },
                                fontSize = 11.sp,
                                color = AppTheme.getOutlineColor()
                            )
                        }
                    }
                }
            }
        }
    }
}

// ═══════════════════════════════════════════════════════════════════
//  Emoji packs — dual column grid, download in background
// ═══════════════════════════════════════════════════════════════════
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EmojiScreen(
    onBack: Function0<Unit>,
    onDownloads: () -> Unit
) {
    // Loads emoji packs once, lists them, and opens a two-column dialog for one pack. Saving
    // happens per tile tap, in coroutines of this screen's scope.
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    var packs by remember { mutableStateOf<List<EmoticonPack>>(emptyList()) }
    var loading by remember { mutableStateOf(true) }
    // Holds the exception's message; an exception with no message leaves this null, so no error
    // text is shown.
    var loadError by remember { mutableStateOf<String?>(null) }
    var selectedPack by remember { mutableStateOf<EmoticonPack?>(null) }
    // Controls the dialog separately from selectedPack, so dismissing hides the dialog but keeps
    // the last pack selected.
    var showDetail by remember { mutableStateOf(false) }
    // The loading bar stays up until loadEmotionPacks returns or throws, and then it always goes
    // away.
    LaunchedEffect(Unit) {
        try {
            packs = EmotionManager.loadEmotionPacks()
        } catch (e: Exception) {
            loadError = e.message
        }
        loading = false
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("表情包", fontSize = 16.sp, fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.Default.ArrowBack, "返回", tint = AppTheme.getAccentColor())
                    }
                },
                actions = {
                    TextButton(onClick = onDownloads) {
                        Text("下载", fontSize = 13.sp, color = AppTheme.getAccentColor())
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = AppTheme.getSecondaryColor(),
                    titleContentColor = AppTheme.getAccentColor(),
                    navigationIconContentColor = AppTheme.getAccentColor()
                )
            )
        })
    { pad ->
        Column(Modifier.padding(pad).fillMaxSize()) {
            // Drawn above the list while loading, so the list area below keeps its position.
            if (loading) LinearProgressIndicator(Modifier.fillMaxWidth(), color = AppTheme.getSecondaryColor())
            loadError?.let {
                Text(it, fontSize = 12.sp, color = AppTheme.getOutlineColor(), modifier = Modifier.padding(16.dp))
            }
            Column(
                modifier = Modifier.weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp)
            ) {
                // A plain scrolling Column, so every pack card is composed at once, unlike the
                // lazy lists elsewhere in this file.
                for (pack in packs) {
                    Surface(
                        modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
                        shape = RoundedCornerShape(14.dp),
                        color = AppTheme.getTertiaryColor(),
                        shadowElevation = 1.dp
                    ) {
                        Row(
                            modifier = Modifier.padding(14.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(
                                Icons.Default.Image,
                                pack.name,
                                Modifier.size(40.dp),
                                tint = AppTheme.getAccentColor()
                            )
                            Column(Modifier.weight(1f).padding(start = 12.dp)) {
                                Text(
                                    pack.name,
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.Bold,
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis
                                )
                                Spacer(Modifier.height(2.dp))
                                Text(
                                    "${pack.items.size} 个",
                                    fontSize = 9.sp,
                                    color = AppTheme.getOutlineColor()
                                )
                            }
                            // This "下载" button only opens the pack's grid; nothing is saved until
                            // a tile in the dialog is tapped.
                            Surface(
                                onClick = {
                                    selectedPack = pack
                                    showDetail = true
                                },
                                shape = RoundedCornerShape(10.dp),
                                color = AppTheme.getSecondaryColor()
                            ) {
                                Text(
                                    "下载",
                                    fontSize = 10.sp,
                                    color = AppTheme.getAccentColor(),
                                    modifier = Modifier.padding(horizontal = 14.dp, vertical = 5.dp)
                                )
                            }
                        }
                    }
                }
                Spacer(Modifier.height(40.dp))
            }
        }

        // Detail: 2-col grid
        val pack = selectedPack
        if (showDetail && pack != null) {
            // Turning off the platform default width lets the Surface take 90% of the screen
            // width.
            Dialog(
                onDismissRequest = { showDetail = false },
                properties = DialogProperties(usePlatformDefaultWidth = false)
            ) {
                Surface(
                    modifier = Modifier.fillMaxWidth(0.9f).fillMaxHeight(0.8f).clip(RoundedCornerShape(16.dp)),
                    color = AppTheme.whiteStrong
                ) {
                    Column(Modifier.padding(16.dp)) {
                        Text(
                            pack.name,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                            color = AppTheme.getOnSurfaceColor()
                        )
                        Spacer(Modifier.height(12.dp))
                        LazyVerticalGrid(
                            columns = GridCells.Fixed(2),
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            // Each tap launches a new SaveFileCoroutine job with the tile's URL,
                            // so repeated taps start repeated saves.
                            items(pack.items) { item ->
                                Box(
                                    Modifier.fillMaxWidth().aspectRatio(1f).clip(RoundedCornerShape(10.dp))
                                        .clickable { scope.launch { SaveFileCoroutine(ctx, item.url) } }
                                ) {
                                    // An item with an empty URL still shows a clickable blank
                                    // tile.
                                    if (item.url.isNotEmpty()) AsyncImage(
                                        item.url, null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

// ═══════════════════════════════════════════════════════════════════
//  Material — dual column grid
// ═══════════════════════════════════════════════════════════════════
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MaterialScreen(
    onBack: Function0<Unit>,
    onDownloads: () -> Unit
) {
    // Works like EmojiScreen, but packs come from loadMaterialPacks, a tap anywhere on a card
    // opens its grid, and tiles save through saveMaterialWithToast.
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    var packs by remember { mutableStateOf<List<EmoticonPack>>(emptyList()) }
    var loading by remember { mutableStateOf(true) }
    var loadError by remember { mutableStateOf<String?>(null) }
    var selectedPack by remember { mutableStateOf<EmoticonPack?>(null) }
    LaunchedEffect(Unit) {
        try {
            // A failure leaves packs empty and shows the exception message above the list.
            packs = EmotionManager.loadMaterialPacks()
        } catch (e: Exception) {
            loadError = e.message
        }
        loading = false
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("素材", fontSize = 16.sp, fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.Default.ArrowBack, "返回", tint = AppTheme.getAccentColor())
                    }
                },
                actions = {
                    TextButton(onClick = onDownloads) {
                        Text("下载", fontSize = 13.sp, color = AppTheme.getAccentColor())
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = AppTheme.getSecondaryColor(),
                    titleContentColor = AppTheme.getAccentColor(),
                    navigationIconContentColor = AppTheme.getAccentColor()
                )
            )
        })
    { pad ->
        Column(Modifier.padding(pad).fillMaxSize()) {
            if (loading) LinearProgressIndicator(Modifier.fillMaxWidth(), color = AppTheme.getSecondaryColor())
            loadError?.let {
                Text(it, fontSize = 12.sp, color = AppTheme.getOutlineColor(), modifier = Modifier.padding(16.dp))
            }
            Column(
                modifier = Modifier.weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp)
            ) {
                for (pack in packs) {
                    // Selecting a pack is enough to show the dialog, because this screen uses
                    // selectedPack alone as the open flag.
                    Surface(
                        onClick = { selectedPack = pack },
                        modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
                        shape = RoundedCornerShape(16.dp),
                        color = AppTheme.getTertiaryColor(),
                        shadowElevation = 2.dp
                    ) {
                        Row(
                            modifier = Modifier.padding(14.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(
                                Icons.Default.Image,
                                pack.name,
                                Modifier.size(40.dp),
                                tint = AppTheme.getAccentColor()
                            )
                            Column(Modifier.weight(1f).padding(start = 12.dp)) {
                                Text(
                                    pack.name,
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.Bold,
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis
                                )
                                Spacer(Modifier.height(2.dp))
                                Text(
                                    "${pack.items.size} 个",
                                    fontSize = 9.sp,
                                    color = AppTheme.getOutlineColor()
                                )
                            }
                        }
                    }
                }
                Spacer(Modifier.height(40.dp))
            }
        }

        val pack = selectedPack
        // Dismissing sets selectedPack back to null, which closes the dialog and clears the
        // selection.
        if (pack != null) {
            Dialog(
                onDismissRequest = { selectedPack = null },
                properties = DialogProperties(usePlatformDefaultWidth = false)
            ) {
                Surface(
                    modifier = Modifier.fillMaxWidth(0.9f).fillMaxHeight(0.8f).clip(RoundedCornerShape(16.dp)),
                    color = AppTheme.whiteStrong
                ) {
                    Column(Modifier.padding(16.dp)) {
                        Text(
                            pack.name,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                            color = Color.White
                        )
                        Spacer(Modifier.height(12.dp))
                        LazyVerticalGrid(
                            columns = GridCells.Fixed(2),
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            // Each tile tap launches a save of that item's URL in the screen's
                            // scope, so leaving the screen cancels saves that are still running.
                            items(pack.items) { item ->
                                Box(
                                    modifier = Modifier.fillMaxWidth().aspectRatio(1f).clip(RoundedCornerShape(10.dp))
                                        .clickable { scope.launch { saveMaterialWithToast(ctx, item.url) } }
                                ) {
                                    if (item.url.isNotEmpty()) AsyncImage(
                                        item.url, null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
