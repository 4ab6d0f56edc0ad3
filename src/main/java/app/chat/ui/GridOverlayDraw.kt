/*
 * Draws a square crop overlay: it dims everything outside the square, outlines it, splits it into
 * a three-by-three grid and marks its corners. The square's side and top-left corner come from the
 * constructor. The canvas size is read from two int states on every draw, so the overlay follows
 * later size changes.
 */
package app.chat.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

class GridOverlayDraw(
    private val cornerSize: Float,
    private val left: Float,
    private val top: Float,
    private val widthState: MutableIntState,
    private val heightState: MutableIntState
) : (DrawScope) -> Unit {

    override fun invoke(scope: DrawScope) {
        // A side of zero or less draws nothing.
        if (!(cornerSize <= 0f)) {
            val sz = cornerSize
            val l = left; val t = top
            val dim = 0.6f
            // 暗化区域
            scope.drawRect(Color.Black.copy(alpha = dim), Offset(0f, 0f), Size(widthState.intValue.toFloat(), t))
            // Four strips frame the square without overlapping: full-width bands above and below,
            // then side pieces as tall as the square. For a width of 1080, a left of 100 and a
            // side of 600, the right piece starts at 700 and is 380 wide.
            scope.drawRect(Color.Black.copy(alpha = dim), Offset(0f, t + sz), Size(widthState.intValue.toFloat(), heightState.intValue.toFloat() - (t + sz)))
            scope.drawRect(Color.Black.copy(alpha = dim), Offset(0f, t), Size(l, sz))
            scope.drawRect(Color.Black.copy(alpha = dim), Offset(l + sz, t), Size(widthState.intValue.toFloat() - (l + sz), sz))
            // 裁剪框边框
            scope.drawRect(Color.White, Offset(l - 1.5f, t - 1.5f), Size(sz + 3f, sz + 3f), style = Stroke(width = 3f))
            // 九宫格线
            for (i in 1 until 3) {
                // A side of 600 puts the lines at 200 and 400.
                val off = i * sz / 3f
                scope.drawLine(Color.White.copy(alpha = 0.4f), Offset(l + off, t), Offset(l + off, t + sz), strokeWidth = 1.5f)
                scope.drawLine(Color.White.copy(alpha = 0.4f), Offset(l, t + off), Offset(l + sz, t + off), strokeWidth = 1.5f)
            }
            // 四角高亮标记
            val cs = 22f; val cw = 5f
            val r = l + sz; val b = t + sz
            // Each corner gets an L of two bars, 22 long and 5 thick, set inside the square.
            scope.drawRect(Color.White, Offset(l, t), Size(cs, cw))
            scope.drawRect(Color.White, Offset(l, t), Size(cw, cs))
            scope.drawRect(Color.White, Offset(r - cs, t), Size(cs, cw))
            scope.drawRect(Color.White, Offset(r - cw, t), Size(cw, cs))
            scope.drawRect(Color.White, Offset(l, b - cw), Size(cs, cw))
            scope.drawRect(Color.White, Offset(l, b - cs), Size(cw, cs))
            scope.drawRect(Color.White, Offset(r - cs, b - cw), Size(cs, cw))
            scope.drawRect(Color.White, Offset(r - cw, b - cs), Size(cw, cs))
        }
    }
}
