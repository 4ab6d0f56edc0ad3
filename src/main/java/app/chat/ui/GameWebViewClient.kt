/*
 * Replaces the WebView's page with an inline red error notice when the main document fails, either
 * at network level or with an HTTP status of 400 or above. Failures of sub-resources are ignored
 * by both handlers.
 */
package app.chat.ui

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

class GameWebViewClient : WebViewClient() {
    override fun onReceivedError(
        view: WebView, request: WebResourceRequest, error: WebResourceError
    ) {
        // 只处理主框架的错误，子资源错误（图片/JS）不影响主页面
        if (!request.isForMainFrame) return
        val html = "<div style='padding:30px;font-family:sans-serif;color:#c0392b'>" +
            "<h3>游戏页面加载失败</h3>" +
            "<p>错误码: ${error.errorCode}</p>" +
            "<p>${error.description}</p>" +
            "<p style='color:#888;font-size:12px'>请检查网络后重试，或截图此页面发给开发者</p>" +
            "</div>"
        // A null base URL and null history URL load the notice as standalone HTML in place of the
        // failed page, within the same view.
        view.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
    }

    override fun onReceivedHttpError(
        view: WebView, request: WebResourceRequest, response: WebResourceResponse
    ) {
        if (!request.isForMainFrame) return
        val code = response.statusCode
        // Statuses below 400 leave the page alone, while e.g. 404 or 500 show the notice with that
        // code.
        if (code >= 400) {
            val html = "<div style='padding:30px;font-family:sans-serif;color:#c0392b'>" +
                "<h3>游戏页面 HTTP 错误</h3>" +
                "<p>状态码: $code</p>" +
                "<p style='color:#888;font-size:12px'>请截图此页面发给开发者</p>" +
                "</div>"
            view.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
        }
    }
}
