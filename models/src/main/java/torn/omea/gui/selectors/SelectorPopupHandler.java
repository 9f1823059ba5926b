package torn.omea.gui.selectors;

import javax.swing.JPopupMenu;

public interface SelectorPopupHandler {
    /** The menu for the object, null for empty space. */
    public JPopupMenu createMenuForObject(Object object);

    public void performDoubleClick(Object object);

    /**
     * Whether a click on empty space still gets a menu.
     */
    public boolean isNullAllowed();
}
