/*
 * Draws the login and registration form as one Compose column whose layout is driven by
 * MutableState holders owned by the caller, so writing to any of them recomposes the form and can
 * change which fields appear. In login mode a two-tab bar switches between account-with-password
 * (tab 0) and email-with-code (tab 1); when the isRegisterMode flag is set the bar is hidden and
 * all four fields show. Edits, tab clicks, the send-code button and the submit button are handed
 * to callback objects that receive the same holders, so they update state and this function only
 * reads it back on recomposition. The submit button is enabled only when every field shown for the
 * current mode is non-blank and no request is loading.
 */
package app.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope

/**
 * Every piece of form state is hoisted into parameters so the caller keeps it across
 * recompositions; scope, keyboardController and actionHandler are not used for drawing and are
 * only forwarded to SendCodeAction and LoginClickAction.
 */
@Composable
fun LoginFormContent(
    isRegisterMode: MutableState<Boolean>,
    selectedTab: MutableState<Int>,
    errorMessage: MutableState<String>,
    email: MutableState<String>,
    verificationCode: MutableState<String>,
    account: MutableState<String>,
    password: MutableState<String>,
    passwordVisible: MutableState<Boolean>,
    scope: CoroutineScope,
    isSendingCode: MutableState<Boolean>,
    countdownSeconds: MutableState<Int>,
    isLoading: MutableState<Boolean>,
    keyboardController: SoftwareKeyboardController?,
    actionHandler: ChatActionHandler
) {
    // Fields are stacked from the top with 20dp padding; the gaps come from explicit Spacers
    // inside each conditional block, so a hidden field takes its gap with it.
    Column(
        modifier = Modifier.padding(20.dp),
        verticalArrangement = Arrangement.Top
    ) {
        // ── Tab bar ──
        if (!ChatUtils.getFlag(isRegisterMode)) {
            // clip is applied before background so the fill is rounded to 16dp; the festive check
            // (isMidAutumn or isNationalDay) repeats throughout the file and selects the warm
            // palette, otherwise the normal surface colour.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp))
                    .background(
                        if (ThemeColors.isMidAutumn() || ThemeColors.isNationalDay())
                            ThemeColors.peachTint else ThemeColors.getSurfaceColor()
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The list index is the value stored in selectedTab, and the field blocks below
                // test for 0 and 1, so reordering this list would swap which fields each label
                // shows. A click builds an ActionCallback with the index plus selectedTab,
                // errorMessage, email and verificationCode and invokes it at once.
                listOf("账号密码", "邮箱验证码").forEachIndexed { i, label ->
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(38.dp)
                            .clip(RoundedCornerShape(10.dp))
                            .background(
                                if (ChatUtils.getIntValue(selectedTab) == i) {
                                    // The selected tab gets warmHighlight at 25% alpha in the
                                    // festive palette or plain white otherwise; unselected tabs
                                    // are transparent so the bar's own background shows through.
                                    if (ThemeColors.isMidAutumn() || ThemeColors.isNationalDay()) ThemeColors.warmHighlight.copy(alpha = 0.25f) else Color.White
                                } else Color.Transparent
                            )
                            .clickable { ActionCallback(i, selectedTab, errorMessage, email, verificationCode).invoke() },
                        contentAlignment = Alignment.Center
                    ) {
                        // Selected labels are bold in the secondary colour and the other is medium
                        // weight in the outline colour.
                        Text(label, fontSize = 12.5.sp,
                            fontWeight = if (selectedTab.value == i) FontWeight.Bold else FontWeight.Medium,
                            color = if (selectedTab.value == i) ThemeColors.getSecondaryColor() else ThemeColors.getOutlineColor())
                    }
                }
            }
            // This spacer sits inside the tab-bar branch, so in register mode the account field
            // starts right at the top padding.
            Spacer(Modifier.height(16.dp))
        }

        // ── Account (register or account-password tab) ──
        if (ChatUtils.getFlag(isRegisterMode) || ChatUtils.getIntValue(selectedTab) == 0) {
            // Shown in register mode or on tab 0. onValueChange receives a ValueSetterCallback
            // object given the account holder and errorMessage rather than a lambda. The colours
            // block is copied verbatim in all four fields, so a palette change must be made in
            // each.
            OutlinedTextField(
                value = account.value,
                onValueChange = ValueSetterCallback(2, account, errorMessage),
                modifier = Modifier.fillMaxWidth(),
                label = ChatStrings.accountLabel,
                leadingIcon = ChatStrings.accountIcon,
                singleLine = true,
                shape = RoundedCornerShape(16.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = if (ThemeColors.isMidAutumn() || ThemeColors.isNationalDay()) ThemeColors.accentBorder else ThemeColors.getSecondaryColor(),
                    unfocusedBorderColor = if (ThemeColors.isMidAutumn() || ThemeColors.isNationalDay()) ThemeColors.mutedBorder else ThemeColors.getBorderColor(),
                    focusedContainerColor = if (ThemeColors.isMidAutumn() || ThemeColors.isNationalDay()) ThemeColors.peachTint else ThemeColors.getSurfaceColor(),
                    unfocusedContainerColor = if (ThemeColors.isMidAutumn() || ThemeColors.isNationalDay()) ThemeColors.peachTint else ThemeColors.getSurfaceColor(),
                    focusedLabelColor = if (ThemeColors.isMidAutumn() || ThemeColors.isNationalDay()) ThemeColors.warmHighlight else ThemeColors.getSecondaryColor(),
                    unfocusedLabelColor = if (ThemeColors.isMidAutumn() || ThemeColors.isNationalDay()) ThemeColors.getMutedLabelColor() else ThemeColors.getSecondaryColor(),
                    focusedTextColor = ThemeColors.getTextColor(),
                    unfocusedTextColor = ThemeColors.getTextColor()
                )
            )
        }

        // Email (register or email tab)
        if (ChatUtils.getFlag(isRegisterMode) || ChatUtils.getIntValue(selectedTab) == 1) {
            // On tab 1 the email field is the first field, so the gap below the tab bar is 16dp
            // plus this 14dp, 30dp in all, while on tab 0 the account field sits 16dp below the
            // bar.
            Spacer(Modifier.height(14.dp))
            // The Email keyboard type only changes the soft keyboard; nothing here checks the
            // format. The same email value gates the send-code button and the submit button.
            OutlinedTextField(
                value = email.value,
                onValueChange = ValueSetterCallback(3, email, errorMessage),
                modifier = Modifier.fillMaxWidth(),
                label = ChatStrings.emailLabel,
                leadingIcon = ChatStrings.emailIcon,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                singleLine = true,
                shape = RoundedCornerShape(16.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = if (ThemeColors.isMidAutumn() || ThemeColors.isNationalDay()) ThemeColors.accentBorder else ThemeColors.getSecondaryColor(),
                    unfocusedBorderColor = if (ThemeColors.isMidAutumn() || ThemeColors.isNationalDay()) ThemeColors.mutedBorder else ThemeColors.getBorderColor(),
                    focusedContainerColor = if (ThemeColors.isMidAutumn() || ThemeColors.isNationalDay()) ThemeColors.peachTint else ThemeColors.getSurfaceColor(),
                    unfocusedContainerColor = if (ThemeColors.isMidAutumn() || ThemeColors.isNationalDay()) ThemeColors.peachTint else ThemeColors.getSurfaceColor(),
                    focusedLabelColor = if (ThemeColors.isMidAutumn() || ThemeColors.isNationalDay()) ThemeColors.warmHighlight else ThemeColors.getSecondaryColor(),
                    unfocusedLabelColor = if (ThemeColors.isMidAutumn() || ThemeColors.isNationalDay()) ThemeColors.getMutedLabelColor() else ThemeColors.getSecondaryColor(),
                    focusedTextColor = ThemeColors.getTextColor(),
                    unfocusedTextColor = ThemeColors.getTextColor()
                )
            )
        }

        // Password (register or account-password tab)
        if (ChatUtils.getFlag(isRegisterMode) || ChatUtils.getIntValue(selectedTab) == 0) {
            // The password block uses the same condition as the account block, so the two always
            // appear together.
            Spacer(Modifier.height(14.dp))
            // passwordVisible is flipped directly in the icon's onClick rather than through a
            // callback object; the flag chooses between no transformation and
            // PasswordVisualTransformation, which masks the characters.
            OutlinedTextField(
                value = password.value,
                onValueChange = ValueSetterCallback(4, password, errorMessage),
                modifier = Modifier.fillMaxWidth(),
                label = ChatStrings.passwordLabel,
                leadingIcon = ChatStrings.passwordIcon,
                // Toggles password visibility
                trailingIcon = {
                    IconButton(onClick = { passwordVisible.value = !passwordVisible.value }) {
                        // The icon is always Lock, so only its tint, secondary when visible and
                        // outline when hidden, shows the toggle state.
                        Icon(
                            Icons.Filled.Lock,
                            contentDescription = null,
                            tint = if (passwordVisible.value) ThemeColors.getSecondaryColor() else ThemeColors.getOutlineColor()
                        )
                    }
                },
                visualTransformation = if (passwordVisible.value) VisualTransformation.None else PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                singleLine = true,
                shape = RoundedCornerShape(16.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = if (ThemeColors.isMidAutumn() || ThemeColors.isNationalDay()) ThemeColors.accentBorder else ThemeColors.getSecondaryColor(),
                    unfocusedBorderColor = if (ThemeColors.isMidAutumn() || ThemeColors.isNationalDay()) ThemeColors.mutedBorder else ThemeColors.getBorderColor(),
                    focusedContainerColor = if (ThemeColors.isMidAutumn() || ThemeColors.isNationalDay()) ThemeColors.peachTint else ThemeColors.getSurfaceColor(),
                    unfocusedContainerColor = if (ThemeColors.isMidAutumn() || ThemeColors.isNationalDay()) ThemeColors.peachTint else ThemeColors.getSurfaceColor(),
                    focusedLabelColor = if (ThemeColors.isMidAutumn() || ThemeColors.isNationalDay()) ThemeColors.warmHighlight else ThemeColors.getSecondaryColor(),
                    unfocusedLabelColor = if (ThemeColors.isMidAutumn() || ThemeColors.isNationalDay()) ThemeColors.getMutedLabelColor() else ThemeColors.getSecondaryColor(),
                    focusedTextColor = ThemeColors.getTextColor(),
                    unfocusedTextColor = ThemeColors.getTextColor()
                )
            )
        }

        // Verification code (register or email tab)
        if (ChatUtils.getFlag(isRegisterMode) || ChatUtils.getIntValue(selectedTab) == 1) {
            Spacer(Modifier.height(14.dp))
            // The code field takes weight 1f, so it fills whatever width remains after the 10dp
            // spacer and the button.
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // The Number keyboard type only affects the soft keyboard; any text typed or
                // pasted still reaches ValueSetterCallback.
                OutlinedTextField(
                    value = verificationCode.value,
                    onValueChange = ValueSetterCallback(5, verificationCode, errorMessage),
                    modifier = Modifier.weight(1f),
                    label = ChatStrings.codeLabel,
                    leadingIcon = ChatStrings.codeIcon,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true,
                    shape = RoundedCornerShape(16.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedBorderColor = if (ThemeColors.isMidAutumn() || ThemeColors.isNationalDay()) ThemeColors.accentBorder else ThemeColors.getSecondaryColor(),
                        unfocusedBorderColor = if (ThemeColors.isMidAutumn() || ThemeColors.isNationalDay()) ThemeColors.mutedBorder else ThemeColors.getBorderColor(),
                        focusedContainerColor = if (ThemeColors.isMidAutumn() || ThemeColors.isNationalDay()) ThemeColors.peachTint else ThemeColors.getSurfaceColor(),
                        unfocusedContainerColor = if (ThemeColors.isMidAutumn() || ThemeColors.isNationalDay()) ThemeColors.peachTint else ThemeColors.getSurfaceColor(),
                        focusedLabelColor = if (ThemeColors.isMidAutumn() || ThemeColors.isNationalDay()) ThemeColors.warmHighlight else ThemeColors.getSecondaryColor(),
                        unfocusedLabelColor = if (ThemeColors.isMidAutumn() || ThemeColors.isNationalDay()) ThemeColors.getMutedLabelColor() else ThemeColors.getSecondaryColor(),
                        focusedTextColor = ThemeColors.getTextColor(),
                        unfocusedTextColor = ThemeColors.getTextColor()
                    )
                )
                Spacer(Modifier.width(10.dp))
                // SendCodeAction receives isSendingCode and countdownSeconds so it can drive them;
                // this button only reads them. It is enabled when no send is running, the
                // countdown reads zero and email is non-blank. While the countdown is positive the
                // label shows the seconds left, for example 42 renders as "42s", so a new request
                // is blocked until it reaches zero.
                TextButton(
                    onClick = { SendCodeAction(scope, email, errorMessage, isSendingCode, isRegisterMode, countdownSeconds, 0).invoke() },
                    enabled = !isSendingCode.value && ChatUtils.stateToInt(countdownSeconds) == 0 && !email.value.isBlank(),
                    shape = RoundedCornerShape(16.dp),
                    colors = ButtonDefaults.textButtonColors(contentColor = ThemeColors.getSecondaryColor())
                ) { Text(if (ChatUtils.stateToInt(countdownSeconds) > 0) "${countdownSeconds.value}s" else "获取验证码") }
            }
        }

        // Error message
        if (errorMessage.value.isNotEmpty()) {
            // The error line only takes space when errorMessage is non-empty; each text callback
            // and the tab callback is given errorMessage so it can update it.
            Spacer(Modifier.height(10.dp))
            // The red is a fixed colour and ignores both theme palettes.
            Text(errorMessage.value, color = Color(0xFFE53935), fontSize = 12.sp)
        }

        // This 22dp gap is unconditional, so the submit button keeps the same spacing whether or
        // not an error is shown.
        Spacer(Modifier.height(22.dp))

        // Submit button
        val buttonText = if (isLoading.value) "请稍候..." else if (ChatUtils.getFlag(isRegisterMode)) "注册并登录" else "登 录"
        val isEnabled = when {
            ChatUtils.getFlag(isRegisterMode) -> !account.value.isBlank() && !password.value.isBlank() && !email.value.isBlank() && !verificationCode.value.isBlank()
            ChatUtils.getIntValue(selectedTab) == 0 -> !account.value.isBlank() && !password.value.isBlank()
            else -> !email.value.isBlank() && !verificationCode.value.isBlank()
        } && !isLoading.value
        // isLoading is passed both to choose the label and to gradientButton itself.
        // LoginClickAction receives every field holder, selectedTab, the mode flag, errorMessage,
        // the keyboard controller, the scope and the handler, so any new form field must also be
        // added to this call.
        gradientButton(
            text = buttonText,
            onClick = {
                LoginClickAction(keyboardController, scope, actionHandler, isLoading, isRegisterMode, account, password, email, verificationCode, selectedTab, errorMessage).invoke()
            },
            modifier = Modifier.fillMaxWidth(),
            isEnabled = isEnabled, isLoading = isLoading.value
        )
    }
}
