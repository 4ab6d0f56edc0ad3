/*
 * Shows the user's signature as a settings-style row and opens the editor when its text column is
 * tapped. Reading signature.value during composition subscribes the row to that state, so a saved
 * edit redraws the text. editingState and dialogState are never read here. Along with signature,
 * they go to EditAnnouncementAction with code 3, and its result becomes the click handler.
 */
package app.chat.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * 个性签名行：铅笔 icon + "个性签名" 标签 + 签名文本（最多 1 行）+ chevron。
 * 点击文字区域进入编辑；签名为空时显示占位文案。
 */
@Composable
internal fun SignatureEditRow(
  signature: MutableState<String>,
  editingState: MutableState<String>,
  dialogState: MutableState<Boolean>,
) {
  Row(
          modifier = Modifier.padding(horizontal = 16.dp, vertical = 14.dp),
          verticalAlignment = Alignment.CenterVertically,
        ) {
        Icon(
                imageVector = Icons.Default.Edit,
                contentDescription = null,
                modifier = Modifier.size(22.dp),
                tint = AppTheme.secondaryColor,
              )
        Spacer(Modifier.width(14.dp))
        // Only the label column is clickable, so the pencil and chevron icons around it ignore
        // taps. The handler is built each time this composes, not on tap.
        Column(
          modifier = Modifier.weight(1f).clickable(
                  onClick = EditAnnouncementAction(signature, editingState, dialogState, 3),
                ),
        ) {
            Text(
                    text = "个性签名",
                    fontSize = 12.sp,
                    color = AppTheme.outlineColor,
                  )
            // Only a zero-length signature gets the placeholder. A value of only spaces is shown
            // as it is and appears blank.
            val signatureText = if (signature.value.length == 0) "写点什么吧" else signature.value
            // maxLines = 1 with the default overflow cuts long signatures off at the row's width.
            Text(
                    text = signatureText,
                    modifier = Modifier.padding(top = 2.dp),
                    fontSize = 14.sp,
                    color = AppTheme.onSurfaceColor,
                    maxLines = 1,
                  )
          }
        Icon(
                imageVector = Icons.Default.ChevronRight,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = AppTheme.outlineColor,
              )
      }
}
