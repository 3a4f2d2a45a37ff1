/*
 * Subclasses say whether they handle a menu item info, then build items for it.
 */
package unnamed;

public abstract class ItemFactory {
    public abstract boolean matches(MenuItemInfo menuItemInfo);

    public abstract MenuItem2[] createItems(MenuItemInfo menuItemInfo);
}
