/*
 * Singleton tab item for the home screen, carrying the shown label and the default Home icon.
 */
package app.content;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.HomeKt;
import androidx.compose.ui.graphics.vector.ImageVector;

public final class HomeTab extends NavItem {
    public static final HomeTab HOME = new HomeTab("首页", HomeKt.getHome(Icons.INSTANCE.getDefault()));

    public HomeTab(String label, ImageVector icon) {
        super(label, icon);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Every HomeTab equals every other one, and hashCode is a constant, so the two stay
        // consistent in maps and state comparisons.
        if (!(obj instanceof HomeTab)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 19261099;
    }

    @Override
    public final String toString() {
        return "Home";
    }
}
