/*
 * Dispatches a click on a labeled menu item to one of eleven callbacks, chosen by matching the
 * label exactly against fixed strings.
 */
package app.chat.ui

import app.content.AppEventAction

/**
 * The label is public and fixed at construction, so one instance always routes to the same
 * callback.
 */
class ItemClickLambda(
    val label: String,
    private val emojiPackAction: () -> Unit,
    private val materialLibraryAction: () -> Unit,
    private val momentsAction: () -> Unit,
    private val herDiaryAction: () -> Unit,
    private val findMeAction: () -> Unit,
    private val gameCenterAction: () -> Unit,
    private val announcementAction: AppEventAction,
    private val supportAction: () -> Unit,
    private val linksAction: () -> Unit,
    private val shopAction: () -> Unit,
    private val aboutAction: () -> Unit,
): () -> Unit {
    /**
     * At most one callback runs per click. The announcement callback is an AppEventAction value,
     * invoked with no arguments like the plain functions.
     */
    override fun invoke() {
            // A label that matches none of the strings does nothing, because the when has no else
            // branch. Matching uses String equality, so case and whitespace must agree exactly.
            when (label) {
                "\u8868\u60c5\u5305" -> emojiPackAction()
                "\u7d20\u6750\u5e93" -> materialLibraryAction()
                "\u670b\u53cb\u5708" -> momentsAction()
                "\u5979\u8bb0\u5f97\u7684\u4e8b" -> herDiaryAction()
                "\u4e3b\u52a8\u627e\u6211" -> findMeAction()
                "\u6e38\u620f\u4e2d\u5fc3" -> gameCenterAction()
                "\u516c\u544a" -> announcementAction()
                "\u652f\u6301" -> supportAction()
                "\u94fe\u63a5" -> linksAction()
                "\u5546\u5e97" -> shopAction()
                "\u5173\u4e8e" -> aboutAction()
            }
    }
}
