/*
 * Singleton tab item for the chat screen, carrying the shown label and the default Chat icon.
 */
package app.content;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.ChatKt;
import androidx.compose.ui.graphics.vector.ImageVector;

public final class ChatTab extends NavItem {
    public static final ChatTab CHAT = new ChatTab("聊天", ChatKt.getChat(Icons.INSTANCE.getDefault()));

    public ChatTab(String label, ImageVector icon) {
        super(label, icon);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Every ChatTab equals every other one, and hashCode is a constant, so the two stay
        // consistent in maps and state comparisons.
        if (!(obj instanceof ChatTab)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 19105060;
    }

    @Override
    public final String toString() {
        return "Chat";
    }
}
