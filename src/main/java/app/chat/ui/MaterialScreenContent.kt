/*
 * Shows the store's apps in a three-column grid, choosing between skeleton placeholders, an error
 * panel with a retry button, and the loaded list. The screen and loadMaterials share the loading,
 * apps and loadError states. loadMaterials raises loading before the fetch and lowers it
 * afterwards, and the screen recomposes from those values. A tap on a card writes that app into
 * onAppClick rather than calling a callback, so the caller reacts by observing that state.
 */
package app.chat.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.WifiOff
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import coil.compose.AsyncImage
import com.jaltator.lxrj.data.ApiClient
import com.jaltator.lxrj.data.AppItem
import com.jaltator.lxrj.data.Endpoints
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Only reads the shared state. Within this function, only the retry button starts a load.
 */
@Composable
private fun MaterialScreenContent(
    pad: PaddingValues,
    loading: MutableState<Boolean>,
    apps: MutableState<List<AppInfo>>,
    loadError: MutableState<String?>,
    scope: CoroutineScope,
    onAppClick: androidx.compose.runtime.MutableState<AppInfo?>,
) {
    Box(Modifier.padding(pad).fillMaxSize()) {
        when {
            // The branches are checked in order. Once apps holds any item, neither loading nor an
            // error hides the grid, so a reload or a failed retry keeps the old list on screen.
            // For example, loading true with 12 apps falls to the else branch.
            loading.value && apps.value.isEmpty() -> {
                // While the first load runs, six placeholder cells fill two rows of three.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(3),
                    contentPadding = PaddingValues(12.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                ) { items(6) { MaterialSkeletonCard() } }
            }
            loadError.value != null && apps.value.isEmpty() -> {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Column(
                        Modifier.padding(32.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Icon(
                            Icons.Default.WifiOff,
                            contentDescription = null,
                            Modifier.size(48.dp),
                            tint = AppTheme.outlineColor,
                        )
                        Spacer(Modifier.height(12.dp))
                        Text("加载失败", color = AppTheme.onSurfaceColor, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                        Spacer(Modifier.height(6.dp))
                        Text(loadError.value ?: "请检查网络后重试", color = AppTheme.outlineColor,
                            fontSize = 13.sp, textAlign = TextAlign.Center)
                        Spacer(Modifier.height(16.dp))
                        // The retry button runs loadMaterials in the given scope. Because apps is
                        // still empty, the skeleton branch shows until the load finishes.
                        Button(
                            onClick = { scope.launch { loadMaterials(loading, loadError, apps) } },
                            colors = ButtonDefaults.buttonColors(containerColor = AppTheme.secondaryColor),
                        ) { Text("重试") }
                    }
                }
            }
            else -> {
                LazyVerticalGrid(
                    columns = GridCells.Fixed(3),
                    contentPadding = PaddingValues(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Cells are keyed by app id so they keep their identity across reloads. The
                    // ids must be unique within the list, because a lazy grid throws on duplicate
                    // keys.
                    items(apps.value, key = { it.id }) { app ->
                        AppGridCard(app) { onAppClick.value = app }
                    }
                }
            }
        }
    }
}

/** The store's apps, as the grid shows them. */
typealias AppInfo = AppItem

/** A placeholder cell of the grid while nothing has loaded. */
@Composable
fun MaterialSkeletonCard() = SkeletonGridItem()

/** (Re)loads [apps] from the store; [loadError] gets a failure's message, [loading] is up meanwhile. */
suspend fun loadMaterials(loading: MutableState<Boolean>, loadError: MutableState<String?>, apps: MutableState<List<AppInfo>>) {
    loading.value = true
    // On success the error is cleared. On failure apps keep their previous value and loadError
    // takes the exception's message. For an exception without a message that is null, so no error
    // panel appears, and an empty list then shows an empty grid.
    try { apps.value = ApiClient.apps(); loadError.value = null } catch (e: Exception) { loadError.value = e.message }
    // Lowered after either outcome, because the catch handles every Exception.
    loading.value = false
}

/** One app of the grid: its icon and name; a tap hands it to [onClick]. */
@Composable
fun AppGridCard(app: AppInfo, onClick: () -> Unit) {
    Surface(onClick = onClick, shape = RoundedCornerShape(16.dp), color = AppTheme.getTertiaryColor()) {
        Column(Modifier.padding(8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            // The icon URL joins the host returned for "appstore", the /app/file/ path and
            // app.icon. The app's name serves as the image's content description.
            AsyncImage("${Endpoints.host("appstore")}/app/file/" + app.icon, app.name, Modifier.size(56.dp).clip(RoundedCornerShape(12.dp)))
            Text(app.name, color = AppTheme.onSurfaceColor, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}
