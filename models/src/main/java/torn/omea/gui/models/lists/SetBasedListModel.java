/*
 * Keeps a sorted list of a set's objects. Every set event and every change of the sorting function
 * rebuilds the whole list and then tells listeners that all objects changed. Its listener methods
 * cover both set and function events, so it registers on both at construction and builds the list
 * at once.
 */
package torn.omea.gui.models.lists;

import java.util.ArrayList;
import java.util.Comparator;

import torn.omea.gui.models.ObjectChangesListener;
import torn.omea.gui.models.ObjectChangesSupport;
import torn.omea.gui.models.ObjectFunctionModel;
import torn.omea.gui.models.ResultUnavailableException;
import torn.omea.gui.models.sets.ObjectSetListener;
import torn.omea.gui.models.sets.ObjectSetModel;

/** The objects of a set in a list, sorted by a function's values; objects without one come last. */
public class SetBasedListModel extends ObjectChangesSupport implements ObjectSetListener, ObjectChangesListener {
    private final ObjectSetModel set;
    private final ObjectFunctionModel sortBy;
    private final Comparator comparator;
    private final ArrayList objects = new ArrayList();

    public SetBasedListModel(ObjectSetModel set, ObjectFunctionModel sortBy, Comparator comparator) {
        this.set = set;
        this.sortBy = sortBy;
        this.comparator = comparator;
        set.addObjectSetListener(this);
        sortBy.addObjectChangesListener(this);
        refresh();
    }

    public int getObjectCount() {
        return objects.size();
    }

    public Object getObject(int index) {
        return objects.get(index);
    }

    /**
     * A value the function cannot give becomes null, which sorts last.
     */
    private Object value(Object object) {
        try {
            return sortBy.getResult(object);
        } catch (ResultUnavailableException e) {
            return null;
        }
    }

    private void refresh() {
        objects.clear();
        objects.addAll(set.getObjects());
        // Values are computed again for each comparison, so the function is called many times
        // during each rebuild.
        objects.sort((o1, o2) -> {
            Object v1 = value(o1), v2 = value(o2);
            // Nulls go last, and two nulls compare as 0. For example, v1 null and v2 5 give 1 - 0
            // = 1, so o1 goes after o2; when both values are present the comparator decides.
            return v1 == null || v2 == null ? (v1 == null ? 1 : 0) - (v2 == null ? 1 : 0) : comparator.compare(v1, v2);
        });
        fireAllObjectsChanged();
    }

    public void contentChanged() {
        refresh();
    }

    public void objectInserted(Object object) {
        refresh();
    }

    public void objectRemoved(Object object) {
        refresh();
    }

    public void objectChanged(Object object) {
        refresh();
    }

    public void allObjectsChanged() {
        refresh();
    }
}
