/*
 * Draws a fixed settings row: a location icon, a small caption above a larger line of text, and a
 * trailing chevron. It takes no parameters and sets no click handler itself.
 */
package app.chat.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun LocationSettingRow() {
                // Vertical centering lines up the 22 dp icon, the two-line text column and the 20
                // dp chevron on one axis.
                Row(modifier = Modifier.padding(horizontal = 16.dp, vertical = 14.dp), verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Default.LocationOn, null, modifier = Modifier.size(22.dp), tint = AppTheme.secondaryColor)
                    Spacer(modifier = Modifier.width(14.dp))
                    // weight(1f) gives the column all width left after the icon and the 14 dp
                    // spacer, which pushes the chevron to the right edge.
                    Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top) {
                        Text("地区", color = AppTheme.outlineColor, fontSize = 12.sp)
                        // The 2 dp top padding separates this 14 sp line from the 12 sp caption
                        // above it.
                        Text("设置所在地区", modifier = Modifier.padding(top = 2.dp), color = AppTheme.onSurfaceColor, fontSize = 14.sp)
                    }
                    Icon(Icons.Default.ChevronRight, null, modifier = Modifier.size(20.dp), tint = AppTheme.outlineColor)
                }
            }
