/*
 * Draws one group member as a row: avatar, name, and an owner badge when that member owns the
 * group.
 */
package app.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jaltator.lxrj.data.GroupInfo
import com.jaltator.lxrj.data.GroupMember

/**
 * The name's weight(1f) takes all leftover width, so the badge sits at the row's right end;
 * ownership is decided by comparing the member's username with group.owner, so the badge appears
 * for whichever member's username matches exactly.
 */
@Composable internal fun GroupMemberRow(member: GroupMember, group: GroupInfo) { Row(Modifier.padding(horizontal=13.dp,vertical=10.dp),verticalAlignment=Alignment.CenterVertically) { circleAvatar(member.username,member.avatar,42.dp,15f); Spacer(Modifier.width(12.dp)); Text(member.username,modifier=Modifier.weight(1f),color=AppTheme.onSurfaceColor,fontSize=14.5.sp,fontWeight=FontWeight.Medium); if(member.username==group.owner) Text("群主",Modifier.background(AppTheme.secondaryColor,RoundedCornerShape(99.dp)).padding(horizontal=9.dp,vertical=3.dp),Color.White,fontSize=10.5.sp) } }
