/*
 * Shared function objects for Compose callers: five callbacks with empty bodies, two lazy-grid
 * builders that each lay out 12 placeholder cells, and a factory that creates a WebView already
 * loading a bundled HTML page. Every class is created once as a top-level value at the end, so
 * callers pass the same instance every time instead of allocating new lambdas.
 */
package app.chat.ui

import android.content.Context
import android.webkit.WebView
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.ui.geometry.Offset

// Stateless lambda singletons

class ResultHandler : (ActivityResult) -> Unit {
    override fun invoke(result: ActivityResult) {}
}

class TextHandler : (String) -> Unit {
    override fun invoke(text: String) {}
}

class ToggleHandler : (Boolean) -> Unit {
    override fun invoke(visible: Boolean) {}
}

class PressOffsetHandler : (Offset) -> Unit {
    override fun invoke(offset: Offset) {}
}

class DragOffsetHandler : (Offset) -> Unit {
    override fun invoke(offset: Offset) {}
}

// ── Grid item lambdas ──

class GridItemsHandler : (LazyGridScope) -> Unit {
    override fun invoke(scope: LazyGridScope) {
        // Always lays out 12 cells, each rendered by IconLambdas.gridSkeletonCell.
        scope.items(12, itemContent = IconLambdas.gridSkeletonCell)
    }
}

/**
 * Produces the same 12-cell count as GridItemsHandler, but each cell is drawn by
 * IconLambdas.cardSkeletonCell.
 */
class GridCardsHandler : (LazyGridScope) -> Unit {
    override fun invoke(scope: LazyGridScope) {
        scope.items(12, itemContent = IconLambdas.cardSkeletonCell)
    }
}

// ── Factory lambda ──

class FactoryAction : (Context) -> WebView {
    /**
     * Creates a WebView for a local asset page. JavaScript and DOM storage are on, file and
     * content URL access are off, and media may play without a user gesture. The wide viewport
     * with overview mode fits the page to the screen width.
     */
    override fun invoke(ctx: Context): WebView {
        return WebView(ctx).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.allowFileAccess = false
            settings.allowContentAccess = false
            settings.mediaPlaybackRequiresUserGesture = false
            settings.useWideViewPort = true
            settings.loadWithOverviewMode = true
            settings.cacheMode = android.webkit.WebSettings.LOAD_DEFAULT
            settings.mixedContentMode =
                android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            // Passing true also deletes disk cache files, so each new WebView starts without
            // cached content from an earlier page load.
            clearCache(true)
            webViewClient = GameWebViewClient()
            // The load is started inside apply, so the caller gets a view that is already loading
            // games.html through GameWebViewClient.
            loadUrl("file:///android_asset/games.html")
        }
    }
}

// ── Singleton instances ──

val resultHandler = ResultHandler()
val textHandler = TextHandler()
val toggleHandler = ToggleHandler()
val pressOffsetHandler = PressOffsetHandler()
val dragOffsetHandler = DragOffsetHandler()
val gridItemsHandler = GridItemsHandler()
val gridCardsHandler = GridCardsHandler()
val factoryAction = FactoryAction()
