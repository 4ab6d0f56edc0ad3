/*
 * Builds the top app bar of the moments screen: a back button that calls onNavigateBack, a title,
 * and a "我" chip whose dropdown open flag is kept in moreMenuState. The container colour is picked
 * from AppState.themeName each time the bar is composed. The action content comes from a private
 * helper that returns a composable lambda, and the bar calls that lambda at once.
 */
package app.chat.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * 朋友圈顶栏 —— 返回按钮 + “我”菜单，节日主题下背景透明。
 */
class MomentsTopBar(
    private val onNavigateBack: () -> Unit,
    private val moreMenuState: MutableState<Boolean>
) { // top bar

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke() {
        // Only the two theme names compared below make the container transparent; any other value
        // uses ThemeColors.topBarBackground().
        val theme = AppState.themeName
        TopAppBar(
            title = { Text("朋友圈") },
            navigationIcon = {
                IconButton(onClick = onNavigateBack) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, null, tint = ThemeColors.textPrimary())
                }
            },
            actions = { MomentsScreen_NavBarContent(moreMenuState)() },
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = if (theme.value == "mid-autumn" || theme.value == "national-day") Color.Transparent else ThemeColors.topBarBackground()
            )
        )
    }
}

/**
 * Tapping the chip flips moreMenuState, and the dropdown is expanded exactly while that flag is
 * true. Dismissing the menu, for example by tapping outside it, sets the flag back to false.
 */
private fun MomentsScreen_NavBarContent(moreMenuState: MutableState<Boolean>): @Composable () -> Unit = {
    Surface(
        onClick = { moreMenuState.value = !moreMenuState.value },
        shape = CircleShape
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) { Text("我", fontSize = 13.sp, color = ThemeColors.textPrimary()); Icon(Icons.Default.ArrowDropDown, null, tint = ThemeColors.textPrimary(), modifier = Modifier.size(18.dp)) }
    }
    DropdownMenu(expanded = moreMenuState.value, onDismissRequest = { moreMenuState.value = false }) {
        // Choosing this item closes the menu by setting moreMenuState to false.
        DropdownMenuItem(text = { Text("我的朋友圈") }, onClick = { moreMenuState.value = false })
        // This item also just sets moreMenuState to false, the same as the item above.
        DropdownMenuItem(text = { Text("我的收藏") }, onClick = { moreMenuState.value = false })
    }
}
