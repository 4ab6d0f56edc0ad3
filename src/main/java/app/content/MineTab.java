/*
 * Singleton tab item for the personal screen, carrying the shown label and the default Person
 * icon.
 */
package app.content;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.PersonKt;
import androidx.compose.ui.graphics.vector.ImageVector;

public final class MineTab extends NavItem {
    public static final MineTab MINE = new MineTab("我的", PersonKt.getPerson(Icons.INSTANCE.getDefault()));

    public MineTab(String label, ImageVector icon) {
        super(label, icon);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Every MineTab equals every other one, and hashCode is a constant, so the two stay
        // consistent in maps and state comparisons.
        if (!(obj instanceof MineTab)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 19404319;
    }

    @Override
    public final String toString() {
        return "Mine";
    }
}
