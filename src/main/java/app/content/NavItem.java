/*
 * Base for the tab singletons, holding each one's display label and icon.
 */
package app.content;

import androidx.compose.ui.graphics.vector.ImageVector;

public abstract class NavItem {
    public final ImageVector icon;
    public final String label;

    public NavItem(String label, ImageVector icon) {
        this.label = label;
        this.icon = icon;
    }
}
