/*
 * Shows a tree model's objects in a JTree and offers them as a single-object selector. The
 * selected item is the last element of the selection path, and ROOT counts as no selection.
 * Setting an item builds its path by following getParent up from the item. A mouse press or
 * release that is a popup trigger first moves the selection to the row clicked and then asks the
 * handler for a menu. A left double-click goes to the handler.
 */
package torn.omea.gui.selectors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.LinkedList;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.TreePath;

import torn.omea.gui.models.trees.ObjectTreeModel;

/** Selects the objects of a tree model shown in a JTree; right-click opens the popup handler's menu. */
public class TreeSelector implements Selector {
    private final JTree tree;
    private final JComponent pane;
    private final ObjectTreeModel mapper;
    /**
     * This field is not final, so setPopupHandler can replace it. The mouse listener reads it at
     * each event, and null turns off both menus and double-clicks.
     */
    private SelectorPopupHandler popupHandler;

    public TreeSelector(final JTree tree, JComponent pane, ObjectTreeModel mapper, SelectorPopupHandler popupHandler) {
        this.tree = tree;
        this.pane = pane;
        this.mapper = mapper;
        this.popupHandler = popupHandler;
        tree.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                popup(e);
            }

            public void mouseReleased(MouseEvent e) {
                popup(e);
            }

            public void mouseClicked(MouseEvent e) {
                if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2 && TreeSelector.this.popupHandler != null
                        && getSelectedItem() != null)
                    TreeSelector.this.popupHandler.performDoubleClick(getSelectedItem());
            }
        });
    }

    private void popup(MouseEvent e) {
        // Both press and release call this method, because which of them is the popup trigger
        // differs between platforms.
        if (!e.isPopupTrigger() || popupHandler == null)
            return;
        TreePath path = tree.getPathForLocation(e.getX(), e.getY());
        // A click on empty space clears the selection, so the handler is then asked about null,
        // which only happens if isNullAllowed allows it.
        if (path == null)
            tree.clearSelection();
        else
            tree.setSelectionPath(path);
        Object item = getSelectedItem();
        if (item != null || popupHandler.isNullAllowed())
            popupHandler.createMenuForObject(item).show(tree, e.getX(), e.getY());
    }

    public ObjectTreeModel getMapper() {
        return mapper;
    }

    public void setPopupHandler(SelectorPopupHandler popupHandler) {
        this.popupHandler = popupHandler;
    }

    public JComponent getPane() {
        return pane;
    }

    public JComponent getControl() {
        return tree;
    }

    public Object getSelectedItem() {
        TreePath path = tree.getSelectionPath();
        return path == null || path.getLastPathComponent() == ObjectTreeModel.ROOT ? null : path.getLastPathComponent();
    }

    public void setSelectedItem(Object object) {
        LinkedList<Object> path = new LinkedList<Object>();
        // This walks up until getParent returns null. For a1 under a, with a under ROOT, the list
        // becomes ROOT, a, a1.
        for (Object node = object; node != null; node = mapper.getParent(node)) {
            path.addFirst(node);
        }
        // The chain must start at ROOT to match the tree's nodes. Otherwise, as for null, the
        // selection is only cleared.
        if (object == null || path.getFirst() != ObjectTreeModel.ROOT) {
            tree.clearSelection();
            return;
        }
        TreePath treePath = new TreePath(path.toArray());
        tree.setSelectionPath(treePath);
        tree.scrollPathToVisible(treePath);
    }

    public void addSelectionListener(final ChangeListener listener) {
        // Each tree selection event, including one caused by setSelectedItem, becomes a
        // ChangeEvent whose source is this selector.
        tree.addTreeSelectionListener(e -> listener.stateChanged(new ChangeEvent(this)));
    }
}
