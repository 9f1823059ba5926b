/*
 * Keeps its own hash set copied from a source set. On each source event it updates the copy and
 * reports only the objects actually added or removed.
 */
package torn.omea.gui.models.sets;

import java.util.HashSet;
import java.util.Set;

import torn.omea.gui.models.Spaces;

/** A copy of another set that follows it, telling each object that comes or goes. */
public class CachedObjectSet<O> extends AbstractObjectSetModel<O> implements ObjectSetListener<O> {
    private final ObjectSetModel<O> source;

    public CachedObjectSet(ObjectSetModel<O> source) {
        super(Spaces.anything);
        this.source = source;
        useAnotherTransfers(source);
        source.addObjectSetListener(this);
    }

    protected Set<O> createObjects() {
        return new HashSet<O>(source.getObjects());
    }

    public void contentChanged() {
        // The old content is copied before merging so the differences can be found afterwards; for
        // example, old {a, b} and source {b, c} fire removed a, then inserted c.
        Set<O> old = new HashSet<O>(getObjects());
        getObjects().retainAll(source.getObjects());
        getObjects().addAll(source.getObjects());
        for (O object : old) {
            if (!getObjects().contains(object))
                fireObjectRemoved(object);
        }
        for (O object : getObjects()) {
            if (!old.contains(object))
                fireObjectInserted(object);
        }
    }

    public void objectInserted(O object) {
        // add returns false for an object already present, so duplicates fire nothing.
        if (getObjects().add(object))
            fireObjectInserted(object);
    }

    public void objectRemoved(O object) {
        if (getObjects().remove(object))
            fireObjectRemoved(object);
    }
}
