/*
 * Shows an ObjectTreeModel in a JTree through an adapter TreeModel whose root is
 * ObjectTreeModel.ROOT and whose nodes are the model's own objects. The adapter turns the model's
 * insert, remove and content events into Swing tree events, finding each parent's path by walking
 * getParent up to the root. Listeners on the changes models ask for one node, or every shown row,
 * to be redrawn by firing a nodes-changed event for it at its parent's path.
 */
package palio.application.gui;

import java.util.ArrayList;
import java.util.LinkedList;

import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import torn.omea.gui.models.ObjectChangesListener;
import torn.omea.gui.models.ObjectChangesModel;
import torn.omea.gui.models.trees.ObjectTreeListener;
import torn.omea.gui.models.trees.ObjectTreeModel;

/** A JTree over an object tree model; the nodes are the model's own objects, redrawn when the changes models tell. */
public class CommonTree extends JTree {
    public CommonTree(ObjectTreeModel model, ObjectChangesModel changes) {
        this(model, new ObjectChangesModel[] { changes });
    }

    public CommonTree(ObjectTreeModel model, ObjectChangesModel[] changes) {
        super(new Model(model));
        // One listener serves every given changes model; it finds the object's path through the
        // adapter, so an object outside the tree is skipped.
        ObjectChangesListener listener = new ObjectChangesListener() {
            public void objectChanged(Object object) {
                nodeChanged(((Model) getModel()).pathTo(object));
            }

            public void allObjectsChanged() {
                // Only the rows now shown are refreshed, not nodes inside collapsed branches.
                for (int row = 0; row < getRowCount(); row++) {
                    nodeChanged(getPathForRow(row));
                }
            }
        };
        for (ObjectChangesModel model2 : changes) {
            model2.addObjectChangesListener(listener);
        }
    }

    /**
     * The root has no parent path and so is never reported as changed, and a null path, from an
     * object not in the tree, is skipped as well.
     */
    private void nodeChanged(TreePath path) {
        if (path != null && path.getParentPath() != null)
            ((Model) getModel()).fire(2, path.getParentPath(),
                    getModel().getIndexOfChild(path.getParentPath().getLastPathComponent(), path.getLastPathComponent()),
                    path.getLastPathComponent());
    }

    /**
     * Adapter from ObjectTreeModel to TreeModel; it registers with the wrapped model when built
     * and keeps its own listener list for the JTree.
     */
    private static class Model implements TreeModel, ObjectTreeListener {
        private final ObjectTreeModel model;
        private final ArrayList<TreeModelListener> listeners = new ArrayList<TreeModelListener>();

        Model(ObjectTreeModel model) {
            this.model = model;
            model.addObjectTreeListener(this);
        }

        /** The path from the root to the object, or null when it is not in the tree. */
        TreePath pathTo(Object object) {
            // Walks up from the object, adding each parent in front, until getParent gives null.
            // For a chain child, parent, ROOT the list ends as [ROOT, parent, child]; if the
            // topmost ancestor is not ROOT (an identity check), the object is detached and null is
            // returned.
            LinkedList<Object> path = new LinkedList<Object>();
            for (Object node = object; node != null; node = model.getParent(node)) {
                path.addFirst(node);
            }
            return object != null && path.getFirst() == ObjectTreeModel.ROOT ? new TreePath(path.toArray()) : null;
        }

        /** Tells the listeners of a child inserted (0), removed (1) or changed (2), or of the whole tree (3). */
        void fire(int kind, TreePath parent, int index, Object child) {
            // A parent outside the tree has no path, so its event is dropped rather than sent with
            // a bad path.
            if (parent == null)
                return;
            // Without a child the event names only the path, the form used for a structure change
            // below that path.
            TreeModelEvent event = child == null ? new TreeModelEvent(this, parent)
                    : new TreeModelEvent(this, parent, new int[] { index }, new Object[] { child });
            // Loops over a copy so a listener may add or remove listeners while it is being told.
            for (TreeModelListener listener : new ArrayList<TreeModelListener>(listeners)) {
                if (kind == 0)
                    listener.treeNodesInserted(event);
                else if (kind == 1)
                    listener.treeNodesRemoved(event);
                else if (kind == 2)
                    listener.treeNodesChanged(event);
                else
                    listener.treeStructureChanged(event);
            }
        }

        public void objectInserted(Object parent, int index, Object child) {
            fire(0, pathTo(parent), index, child);
        }

        public void objectRemoved(Object parent, int index, Object child) {
            fire(1, pathTo(parent), index, child);
        }

        public void contentChanged() {
            fire(3, new TreePath(ObjectTreeModel.ROOT), 0, null);
        }

        public Object getRoot() {
            return ObjectTreeModel.ROOT;
        }

        public Object getChild(Object parent, int index) {
            return model.getChild(parent, index);
        }

        public int getChildCount(Object parent) {
            return model.getChildCount(parent);
        }

        public boolean isLeaf(Object node) {
            return model.isLeaf(node);
        }

        /**
         * Edits of a node's value from the tree are dropped, so nodes cannot be renamed in place.
         */
        public void valueForPathChanged(TreePath path, Object newValue) {
        }

        public int getIndexOfChild(Object parent, Object child) {
            return model.getChildIndex(parent, child);
        }

        public void addTreeModelListener(TreeModelListener listener) {
            listeners.add(listener);
        }

        public void removeTreeModelListener(TreeModelListener listener) {
            listeners.remove(listener);
        }
    }
}
