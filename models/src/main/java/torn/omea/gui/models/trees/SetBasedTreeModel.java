/*
 * Arranges the objects of a set model into a sorted tree. Each object is placed under the object a
 * parent function returns for it, or under the root when that parent is not displayed. Every
 * displayed object has a Data node held in its parent's child list, which is kept ordered by a
 * sort-key function and a comparator. Set events and changes from either function recheck single
 * objects or rebuild the whole tree. Objects that cannot be placed are parked in hiddenObjects and
 * rechecked when a transfer completes.
 */
package torn.omea.gui.models.trees;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.SwingUtilities;

import torn.omea.framework.errors.OmeaException;
import torn.omea.gui.models.ObjectChangesListener;
import torn.omea.gui.models.ObjectFunctionModel;
import torn.omea.gui.models.ObjectTransferListener;
import torn.omea.gui.models.ObjectTransferState;
import torn.omea.gui.models.ResultUnavailableException;
import torn.omea.gui.models.SortableModel;
import torn.omea.gui.models.sets.ObjectSetListener;
import torn.omea.gui.models.sets.ObjectSetModel;

public class SetBasedTreeModel extends AbstractObjectTreeModel
        implements SortableModel, ObjectSetListener, ObjectChangesListener, ObjectTransferListener {
    private final ObjectSetModel source;
    private final ObjectFunctionModel getParentFunction;
    private ObjectFunctionModel sortBy;
    private Comparator sortMethod;

    public ObjectSetModel getSource() {
        return source;
    }

    /**
     * Node of the tree model, hold real data reference.
     */
    private class Data implements Comparable<Data> {
        private final Object object;
        private Object valueToCompare;
        /**
         * Stays true until the sort key has been read successfully. Unavailable nodes sort after
         * all available ones.
         */
        private boolean unavailable = true;
        private Data parent = null;
        private ArrayList<Data> childs = null;
        /**
         * A unique, increasing creation number used as the final tie-breaker, so two distinct
         * nodes never compare as equal.
         */
        private final long serial = dataCount++;

        public Data(Object id) {
            // Only the root, which is created while root is still null, may carry a null object.
            assert id != null || root == null;
            this.object = id;
        }

        /**
         * The ordering must not change while a node sits in a child list, because hide, show and
         * getChildIndex locate the node by binary search. For that reason refresh hides a node
         * before changing its key.
         */
        public int compareTo(Data o) {
            if (unavailable) {
                return !o.unavailable ? 1 : compareIdentity(o);
            } else {
                if (o.unavailable) {
                    return -1;
                } else {
                    int result = sortMethod.compare(valueToCompare, o.valueToCompare);
                    if (result != 0) {
                        return result;
                    } else {
                        return compareIdentity(o);
                    }
                }
            }
        }

        private int compareIdentity(Data o) {
            int result = Integer.compare(object.hashCode(), o.object.hashCode());
            return result != 0 ? result : Long.compare(serial, o.serial);
        }

        /**
         * Leaves parent set so that show can reinsert the node under the same parent. A node
         * without a parent, or one missing from its parent's list, is still unmapped and recorded
         * as hidden, but no event is fired.
         */
        public void hide() {
            if (object != null) {
                objectToData.remove(object);
                hiddenObjects.add(object);
            }

            if (parent != null && parent.childs != null) {
                int indexOf = Collections.binarySearch(parent.childs, this);

                if (indexOf < 0)
                    return;

                parent.childs.remove(indexOf);
                fireObjectRemoved(parent, indexOf, this);
            }
        }

        /**
         * Inserts at the insertion point that binarySearch reports: a result of -3 means index 2.
         * A node already in the list stays where it is and no event is fired, so refresh can call
         * show every time.
         */
        public void show() {
            assert parent != null;
            if (object != null) {
                hiddenObjects.remove(object);
                objectToData.put(object, this);
            }

            if (parent.childs == null) {
                parent.childs = new ArrayList<Data>(2);
            }

            int indexOf = Collections.binarySearch(parent.childs, this);
            if (indexOf >= 0) {
                return;
            }

            indexOf = -indexOf - 1;

            parent.childs.add(indexOf, this);

            fireObjectInserted(parent, indexOf, this);

            objectShown();
        }

        /**
         * Adopts each root child whose parent function now returns this node's object, moving it
         * under this node. The scan runs backwards because hiding a child removes it from
         * root.childs, which only shifts entries already visited. Children whose parent is
         * unavailable stay at the root.
         */
        private void objectShown() {
            assert root != null;

            ArrayList<Data> rootChilds = root.childs;

            if (rootChilds == null) {
                return;
            }

            for (int i = rootChilds.size() - 1; i >= 0; i--) {
                Data rootChild = rootChilds.get(i);
                try {
                    Object childParent = getParentFunction.getResult(rootChild.object);

                    if (!equals(childParent, object)) {
                        continue;
                    }

                } catch (ResultUnavailableException e) {
                    continue;
                }

                rootChild.hide();
                rootChild.parent = this;
                rootChild.show();
            }
        }

        /**
         * While the transfer is waiting, or when the parent is unavailable, the node is hidden and
         * detached; hiding records it in hiddenObjects for a later recheck. Otherwise, a changed
         * parent hides the node and selects the parent's node, or root when that parent is not
         * displayed. A changed key hides the node before the key is written, and show then
         * reinserts it.
         */
        public void refresh() {
            if (getObjectTransferState() == ObjectTransferState.WAITING) {
                hide();
                parent = null;
                return;
            }

            Object newParent;
            try {
                newParent = getParentFunction.getResult(object);
            } catch (ResultUnavailableException e) {
                hide();
                parent = null;
                return;
            }
            if (parent == null || !equals(parent.object, newParent)) {
                hide();
                parent = objectToData.get(newParent);
                if (parent == null) {
                    parent = root;
                }
            }

            Object newValueToCompare = null;
            try {
                newValueToCompare = sortBy.getResult(object);
                if (!equalsWithTemporary(unavailable, valueToCompare, false, newValueToCompare)) {
                    hide();
                    valueToCompare = newValueToCompare;
                    unavailable = false;
                }
            } catch (ResultUnavailableException e) {
                // newValueToCompare is still null at this point, so an unavailable key is stored
                // as null.
                if (!equalsWithTemporary(unavailable, valueToCompare, true, newValueToCompare)) {
                    hide();
                    valueToCompare = newValueToCompare;
                    unavailable = true;
                }
            }
            show();
        }

        /**
         * Two available keys compare by value. Otherwise the pair counts as equal only when both
         * are unavailable, so a key becoming available, or ceasing to be available, is always a
         * change.
         */
        private boolean equalsWithTemporary(boolean t1, Object o1, boolean t2, Object o2) {
            if (!t1 && !t2) {
                return equals(o1, o2);
            } else {
                return t1 && t2;
            }
        }

        private boolean equals(Object o1, Object o2) {
            if (o1 != null && o2 != null) {
                return o1.equals(o2);
            } else {
                return o1 == null && o2 == null;
            }
        }
    }

    /**
     * Maps only displayed objects: hide removes an entry and show restores it.
     */
    private HashMap<Object, Data> objectToData = new HashMap<Object, Data>();
    /**
     * Holds objects that have been seen but are not placed; objectTransferCompleted rechecks each
     * of them.
     */
    private HashSet<Object> hiddenObjects = new HashSet<Object>();
    private long dataCount;
    private final Data root = new Data(null);

    public SetBasedTreeModel(ObjectSetModel set,
                             ObjectFunctionModel getParentFunction,
                             ObjectFunctionModel sortBy,
                             Comparator sortMethod) {
        this.source = set;
        this.sortMethod = sortMethod;
        this.sortBy = sortBy;
        this.getParentFunction = getParentFunction;

        // Changes in either function and this model's own transfer events arrive through this
        // object's listener methods. The set and both functions contribute to the transfer state.
        sortBy.addObjectChangesListener(this);
        getParentFunction.addObjectChangesListener(this);
        addObjectTransferListener(this);
        useAnotherTransfers(set);
        useAnotherTransfers(sortBy);
        useAnotherTransfers(getParentFunction);

        // With ignoreFire already set, refreshLocal builds the initial tree without ending in
        // fireContentChanged. The set listener is added only after that.
        ignoreFire = true;
        refreshLocal();
        ignoreFire = false;

        set.addObjectSetListener(this);
    }

    /**
     * Every node's key may differ under the new function or comparator, so the tree is rebuilt
     * rather than patched.
     */
    public void sortUsingModels(ObjectFunctionModel sortBy, Comparator sortMethod) {
        this.sortBy.removeObjectChangesListener(this);
        dropAnotherTransfers(this.sortBy);
        this.sortBy = sortBy;
        this.sortBy.addObjectChangesListener(this);
        useAnotherTransfers(sortBy);

        this.sortMethod = sortMethod;
        refreshLocal();
    }

    private Data getDataForObject(Object object) {
        assert object != null;
        if (object == ROOT)
            return root;
        return objectToData.get(object);
    }

    private Object getObjectForData(Data data) {
        if (data == null)
            return null;
        if (data == root)
            return ROOT;
        return data.object;
    }

    /**
     * Drops all nodes and rebuilds them from the set. When the caller has not already set
     * ignoreFire, the rebuild runs with ignoreFire set and then sends a single fireContentChanged.
     */
    private void refreshLocal() {
        root.childs = null;
        objectToData.clear();
        hiddenObjects.clear();

        if (ignoreFire) {
            for (Object o : source.getObjects()) {
                checkObject(o, true);
            }
        } else {
            ignoreFire = true;
            for (Object o : source.getObjects()) {
                checkObject(o, true);
            }
            ignoreFire = false;
            fireContentChanged();
        }
    }

    /**
     * On removal, the node is hidden and also dropped from hiddenObjects, and its children move to
     * the root. On display, an unknown object is only parked while the transfer is waiting;
     * otherwise a node is created, and refresh then places new and existing nodes alike.
     */
    private void checkObject(Object id, boolean shouldBeDisplayed) {
        Data data = objectToData.get(id);
        if (!shouldBeDisplayed) {
            if (data == null)
                return;
            data.hide();
            hiddenObjects.remove(id);
            if (data.childs != null) {
                for (Data child : data.childs) {
                    child.parent = root;
                    child.show();
                }
                data.childs = null;
            }
            return;
        }

        if (data == null) {
            if (getObjectTransferState() == ObjectTransferState.WAITING) {
                hiddenObjects.add(id);
            } else {
                data = new Data(id);
            }
        }
        if (data != null)
            data.refresh();
    }

    /**
     * Fired by the parent function or the sort function. The object's membership in the source
     * decides whether it is placed or removed.
     */
    public void objectChanged(Object object) {
        checkObject(object, source.contains(object));
    }

    public void allObjectsChanged() {
        refreshLocal();
    }

    public void contentChanged() {
        refreshLocal();
    }

    public void objectInserted(Object object) {
        checkObject(object, true);
    }

    public void objectRemoved(Object object) {
        checkObject(object, false);
    }

    /**
     * The root never counts as a leaf, even when it has no children.
     */
    public boolean isLeaf(Object parent) {
        if (parent == ROOT)
            return false;
        Data parentData = getDataForObject(parent);
        return parentData.childs == null || parentData.childs.size() == 0;
    }

    public int getChildCount(Object parent) {
        Data parentData = getDataForObject(parent);
        return parentData.childs == null ? 0 : parentData.childs.size();
    }

    public Object getChild(Object parent, int index) {
        return getObjectForData(getDataForObject(parent).childs.get(index));
    }

    public int getChildIndex(Object parent, Object child) {
        Data childData = getDataForObject(child);
        Data parentData = getDataForObject(parent);

        if (childData == null || parentData == null || parentData.childs == null)
            return -1;

        int indexOf = Collections.binarySearch(parentData.childs, childData);

        return indexOf < 0 ? -1 : indexOf;
    }

    public Object getParent(Object child) {
        Data childData = getDataForObject(child);
        return childData == null ? null : getObjectForData(childData.parent);
    }

    private void fireObjectInserted(Data parent, int index, Data object) {
        fireObjectInserted(getObjectForData(parent), index, getObjectForData(object));
    }

    private void fireObjectRemoved(Data parent, int index, Data object) {
        fireObjectRemoved(getObjectForData(parent), index, getObjectForData(object));
    }

    public void objectTransferStarted() {
    }

    /**
     * The recheck runs later on the Swing event thread. hiddenObjects is copied and cleared first
     * because checkObject adds to it again for objects that still cannot be placed.
     */
    public void objectTransferCompleted() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                HashSet<Object> refreshObjects = new HashSet<Object>(hiddenObjects);
                hiddenObjects.clear();
                for (Object o : refreshObjects) {
                    checkObject(o, source.contains(o));
                }
            }
        });
    }

    public void objectTransferFailed() {
    }

    public void objectTransferError(OmeaException ex) {
    }
}
