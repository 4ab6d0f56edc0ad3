/*
 * Picks one of eight text buttons by an order index. Each button gets a StateSetter bound to the
 * shared sheet-visibility state with its own numeric id, and a label from shared lambda holders.
 */
package app.chat.ui

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/**
 * Renders one of 8 text buttons that update a state, chosen by order index.
 */
@Composable
fun SheetButtonsContent(order: Int, sheetVisible: MutableState<Boolean?>) {
    // Order 7, any larger value and any negative value all fall to the else branch, which uses id
    // 25.
    when (order) {
        0 -> TextButton(
            onClick = remember { StateSetter(1, sheetVisible) },
            content = ChatScreenLambdas.profileSheetSecondButtonLabel
        )
        1 -> TextButton(
            onClick = remember { StateSetter(3, sheetVisible) },
            content = ChatScreenLambdas.profileSheetThirdButtonLabel
        )
        2 -> TextButton(
            onClick = remember { StateSetter(5, sheetVisible) },
            content = ChatScreenLambdas.profileSheetFourthButtonLabel
        )
        // Indices and label names don't line up: order 3 takes the first-button label, and order 0
        // takes the second.
        3 -> TextButton(
            onClick = remember { StateSetter(6, sheetVisible) },
            content = ChatScreenLambdas.profileSheetFirstButtonLabel
        )
        4 -> TextButton(
            onClick = remember { StateSetter(13, sheetVisible) },
            content = ButtonLabelAliases.profileSheetCancelLabel
        )
        // Orders 5, 6 and the else branch share the same cancel label and differ only in the id
        // they pass.
        5 -> TextButton(
            onClick = remember { StateSetter(20, sheetVisible) },
            content = IconLambdas.cancelLabel
        )
        6 -> TextButton(
            onClick = remember { StateSetter(22, sheetVisible) },
            content = IconLambdas.cancelLabel
        )
        else -> TextButton(
            onClick = remember { StateSetter(25, sheetVisible) },
            content = IconLambdas.cancelLabel
        )
    }
}
