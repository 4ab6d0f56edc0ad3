/*
 * Fills a lazy list for the personal page with a header, a section title and one row per feature
 * entry. Because it is a function of LazyListScope, an instance can be handed straight to a lazy
 * list as its content. Every click callback and flag arrives through the constructor and is only
 * passed on, so the builder keeps no state of its own.
 */
package app.chat.ui

import androidx.compose.foundation.lazy.LazyListScope
import app.content.AppEventAction

/** 列表内容构建：头部、标题与功能入口 */
internal class MineListBuilder(
    private val appCount: Int,
    private val screenState: AppEventAction,
    private val headerContent: () -> Unit,
    private val footerContent: () -> Unit,
    private val emojiItem: () -> Unit,
    private val materialItem: () -> Unit,
    private val momentsItem: () -> Unit,
    private val eventItem: () -> Unit,
    private val loveItem: () -> Unit,
    private val gameItem: () -> Unit,
    private val noticeItem: () -> Unit,
    private val supportItem: () -> Unit,
    private val linkItem: () -> Unit,
    private val aboutItem: () -> Unit,
    private val title: String,
    private val subtitle: String,
    private val showHeader: Boolean,
    private val isVip: Boolean
) : Function1<LazyListScope, Unit> {
    /**
     * The item order is the header, then the 功能 header, then one row for each entry in
     * categories.
     */
    override operator fun invoke(scope: LazyListScope) {
        // 头部
        scope.item {
            // showHeader is passed through rather than checked here, so the header item is always
            // added to the list.
            HeaderContent(
                showHeader = showHeader,
                headerContent = headerContent,
                footerContent = footerContent,
                title = title,
                subtitle = subtitle,
            )
        }
        scope.item(content = IconLambdas.functionsHeader)
        // 功能入口（标题 to 说明）；商店的说明显示应用数量
        val storeSubtitle = if (appCount > 0) "$appCount 个应用" else "应用商店"
        val categories = listOf(
            "表情包" to "收藏的可爱表情包",
            "素材库" to "真寻图片素材合集",
            "朋友圈" to "分享生活动态",
            "她记得的事" to "真寻记住的关于你的一切",
            "主动找我" to "她会不会时不时发来一句问候",
            "游戏中心" to "语音猜角色 · 答题 · 翻牌 · 跑酷",
            "公告" to "查看最新公告",
            "支持" to "投喂作者",
            "链接" to "查看全部链接",
            "商店" to storeSubtitle,
            "关于" to "真寻语音包 · 恋寻日记"
        )
        // The row count comes from the list, so adding or removing a pair changes the number of
        // rows. Each row builds a ChatItemsContent from the whole list and invokes it with its own
        // index.
        scope.items(
            count = categories.size,
            contentType = IndexKeyProvider(categories, 0)
        ) { index ->
            ChatItemsContent(
                items = categories,
                emojiItem = emojiItem,
                materialItem = materialItem,
                momentsItem = momentsItem,
                eventItem = eventItem,
                loveItem = loveItem,
                gameItem = gameItem,
                screenState = screenState,
                noticeItem = noticeItem,
                supportItem = supportItem,
                linkItem = linkItem,
                aboutItem = aboutItem,
                isVip = isVip
            ).invoke(index)
        }
    }
}
