/*
 * Describes a tree of plain objects reached through parents, child indexes and child counts, with
 * one shared ROOT object at the top.
 */
package torn.omea.gui.models.trees;

import torn.omea.gui.models.ObjectTransferModel;

public interface ObjectTreeModel extends ObjectTransferModel {
    /**
     * ROOT is matched by identity, and its toString gives it a readable name in views and in
     * events.
     */
    public static final Object ROOT = new Object() {
        public String toString() {
            return "ROOT";
        }
    };

    public int getChildCount(Object parent);

    public Object getChild(Object parent, int index);

    public int getChildIndex(Object parent, Object child);

    public Object getParent(Object child);

    public boolean isLeaf(Object node);

    public void addObjectTreeListener(ObjectTreeListener listener);
}
