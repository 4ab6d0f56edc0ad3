/*
 * Renders a feed of moment posts held in caller-owned state, showing a loading spinner, an empty
 * placeholder or a lazy list of cards. Each card reads its fields from an untyped map with
 * fallbacks, lays out media either as a mixed video stack or as an image grid, and shows likes and
 * comments. Delete and like taps launch work on the caller's scope, call the API on the IO
 * dispatcher and then write the result back into the moments state, which recomposes the list.
 * Image taps and the comment counter only set the mediaViewer and commentTarget states, and the
 * caller reacts to them.
 */
package app.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.DynamicFeed
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.jaltator.lxrj.data.ApiClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Every input except padding is a state holder owned by the caller; this composable reads loading
 * and moments, and it writes moments, mediaViewer and commentTarget.
 */
@Composable
fun MomentsContent(loading: MutableState<Boolean>, moments: MutableState<List<Map<String, Any>>>, scope: CoroutineScope, mediaViewer: MutableState<MediaViewerState?>, commentTarget: MutableState<Pair<String, String>?>, padding: PaddingValues) {
    // Loading takes precedence, so the list stays hidden while it is true even if moments already
    // holds items.
    if (loading.value) {
        Box(
            modifier = Modifier.fillMaxSize().background(AppTheme.getSurfaceColor()).padding(padding),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(color = AppTheme.getSecondaryColor())
        }
    } else {
        if (moments.value.isEmpty()) {
            Box(
                modifier = Modifier.fillMaxSize().background(AppTheme.getSurfaceColor()).padding(padding),
                contentAlignment = Alignment.Center
            ) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Icon(Icons.Default.DynamicFeed, null, modifier = Modifier.size(48.dp), tint = AppTheme.getOutlineColor())
                    Text("暂无动态", modifier = Modifier.padding(top = 8.dp), color = AppTheme.getOutlineColor(), fontSize = 14.sp)
                    Text("点击右上角发布第一条", modifier = Modifier.padding(top = 4.dp), color = AppTheme.getOutlineColor(), fontSize = 12.sp)
                }
            }
        } else {
            LazyColumn(
                modifier = Modifier.fillMaxSize().background(AppTheme.getSurfaceColor()).padding(padding),
                contentPadding = PaddingValues(14.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Keys fall back to the map's hashCode when id is missing; LazyColumn requires
                // unique keys, so two posts with the same id, or two identical id-less maps,
                // collide.
                items(moments.value, key = { it["id"]?.toString() ?: it.hashCode().toString() }) { m ->
                    val media = (m["media"] as? List<*>)?.mapNotNull { it as? Map<*, *> } ?: emptyList()
                    val likes = (m["likes"] as? List<*>)?.mapNotNull { it as? Map<*, *> } ?: emptyList()
                    val comments = (m["comments"] as? List<*>)?.mapNotNull { it as? Map<*, *> } ?: emptyList()
                    // A post without an id yields an empty mId, and that empty value is still what
                    // the delete and like calls send.
                    val mId = m["id"]?.toString() ?: ""
                    val uid = m["uid"]?.toString() ?: ""
                    // A post counts as liked when any like's uid, compared as a string, equals the
                    // signed-in uid held in Storage.
                    val myLiked = likes.any { it["uid"]?.toString() == Storage.uid }
                    Card(
                        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(18.dp)).shadow(1.dp, RoundedCornerShape(18.dp)),
                        colors = CardDefaults.cardColors(containerColor = AppTheme.getSurfaceWhiteColor())
                    ) {
                        Column(Modifier.padding(14.dp)) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                val authorName = m["author_name"]?.toString() ?: uid
                                circleAvatar(authorName, m["avatar"]?.toString() ?: "", 40.dp, 15f)
                                Spacer(Modifier.width(10.dp))
                                Column(Modifier.weight(1f)) {
                                    Text(authorName, fontWeight = FontWeight.Bold, fontSize = 15.sp, color = AppTheme.getOnSurfaceColor())
                                    val createdAt = m["created_at"]?.toString() ?: ""
                                    // Keeps the first 16 characters, so a 19-character timestamp
                                    // loses its last three; shorter strings show unchanged, and
                                    // the length check means substring cannot throw here.
                                    val timeStr = try { if (createdAt.length >= 16) createdAt.substring(0, 16) else createdAt } catch (e: Exception) { createdAt }
                                    Text(timeStr, fontSize = 11.sp, color = AppTheme.getOutlineColor())
                                }
                                // 删除按钮（仅自己可见）
                                if (uid == Storage.uid) {
                                    IconButton(onClick = {
                                        scope.launch {
                                            // The API call runs on the IO dispatcher, and the
                                            // state update and toast happen after withContext
                                            // returns on the scope's own dispatcher. Only a result
                                            // whose ok entry equals Boolean true counts as
                                            // success; any other value or a thrown exception shows
                                            // the failure toast.
                                            try {
                                                var result: Map<String, Any>? = null
                                                withContext(Dispatchers.IO) { result = ApiClient.momentDelete(Storage.uid, mId) }
                                                if (result?.get("ok") == true) {
                                                    // Removes the post locally by id instead of
                                                    // reloading the feed, dropping every entry that has
                                                    // that id.
                                                    moments.value = moments.value.filter { it["id"]?.toString() != mId }
                                                    ChatToast.show("已删除")
                                                } else { ChatToast.show("删除失败") }
                                            } catch (e: Exception) { ChatToast.show("删除失败") }
                                        }
                                    }, modifier = Modifier.size(28.dp)) {
                                        Icon(Icons.Default.Delete, "删除", modifier = Modifier.size(16.dp), tint = AppTheme.getOutlineColor())
                                    }
                                }
                            }
                            Spacer(Modifier.height(8.dp))
                            Text(m["content"]?.toString() ?: "", fontSize = 14.sp, color = AppTheme.getOnSurfaceColor())

                            // 媒体
                            if (media.isNotEmpty()) {
                                Spacer(Modifier.height(8.dp))
                                // A post takes the mixed layout if any entry has kind video or a
                                // raw URL ending in one of the known video extensions.
                                val hasVideo = media.any { it["kind"]?.toString() == "video" || isVideoUrl(it["url"]?.toString() ?: "") }
                                if (hasVideo) {
                                    // 包含视频：每个视频单独一行全宽播放，图片用小格子
                                    for (med in media) {
                                        // The mapped URL is used for display, while the video
                                        // check on the next line uses the raw URL.
                                        val url = mapMediaUrl(med["url"]?.toString() ?: "")
                                        val isVid = (med["kind"]?.toString() == "video") || isVideoUrl(med["url"]?.toString() ?: "")
                                        if (isVid) {
                                            VideoPlayer(url, modifier = Modifier.fillMaxWidth().height(200.dp).clip(RoundedCornerShape(10.dp)))
                                        } else {
                                            AsyncImage(model = url, contentDescription = null, modifier = Modifier.size(80.dp).clip(RoundedCornerShape(10.dp)).clickable { mediaViewer.value = MediaViewerState(url, false) }, contentScale = ContentScale.Crop)
                                        }
                                    }
                                } else {
                                    // 纯图片：1张大图，2-4张2列，5+张3列小格子
                                    val cols = when { media.size == 1 -> 1; media.size <= 4 -> 2; else -> 3 }
                                    val imgSize = when { media.size == 1 -> 240.dp; media.size <= 4 -> 130.dp; else -> 78.dp }
                                    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                                        for (chunk in media.chunked(cols)) {
                                            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                                                for (med in chunk) {
                                                    val url = mapMediaUrl(med["url"]?.toString() ?: "")
                                                    AsyncImage(model = url, contentDescription = null, modifier = Modifier.size(imgSize).clip(RoundedCornerShape(10.dp)).clickable { mediaViewer.value = MediaViewerState(url, false) }, contentScale = ContentScale.Crop)
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // 操作
                            Spacer(Modifier.height(6.dp))
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                // A tap calls the like endpoint on IO and, only when ok is true,
                                // reloads the whole feed through api; if that reload returns null
                                // the current list is kept. A filled heart in the error color
                                // marks a post the current user already liked.
                                Text("${if (myLiked) "❤" else "♡"} ${likes.size}", color = if (myLiked) AppTheme.getErrorColor() else AppTheme.getOutlineColor(), fontSize = 12.sp, modifier = Modifier.clickable { scope.launch { var r: Map<String, Any>? = null; withContext(Dispatchers.IO) { r = ApiClient.momentLike(Storage.uid, mId) }; if (r?.get("ok") == true) { moments.value = api{getMomentsFeed(Storage.uid)} ?: moments.value } } })
                                Spacer(Modifier.width(18.dp))
                                // Only records the target post id with an empty second value;
                                // whatever happens next is up to the code that observes
                                // commentTarget.
                                Text("💬 ${comments.size}", color = AppTheme.getOutlineColor(), fontSize = 12.sp, modifier = Modifier.clickable { commentTarget.value = Pair(mId, "") })
                            }

                            // 赞列表
                            if (likes.isNotEmpty()) {
                                Spacer(Modifier.height(4.dp))
                                // Likers are listed by raw uid and separated by commas; a like
                                // without a uid adds an empty name.
                                Text("赞过: ${likes.map { it["uid"]?.toString() ?: "" }.joinToString(", ")}", fontSize = 11.sp, color = AppTheme.getOutlineColor())
                            }

                            // 评论列表
                            Spacer(Modifier.height(6.dp))
                            comments.forEach { c ->
                                Row {
                                    // The uid is interpolated without a fallback, so a comment
                                    // that has no uid shows the text null before its colon.
                                    Text("${c["uid"]}: ", fontSize = 12.sp, fontWeight = FontWeight.Bold, color = AppTheme.getOnSurfaceColor())
                                    Text(c["text"]?.toString() ?: "", fontSize = 12.sp, color = AppTheme.getOnSurfaceColor())
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Matches only lowercase suffixes at the very end of the string, so an uppercase extension or a
 * URL followed by a query string is not detected as video.
 */
private fun isVideoUrl(s: String): Boolean {
    return s.endsWith(".mp4") || s.endsWith(".mov") || s.endsWith(".webm")
}
