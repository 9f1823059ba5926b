/*
 * A set whose items keep insertion order. add and remove change the live set and send the matching
 * event. Editing items directly and then calling changed sends only a whole-content event.
 */
package torn.omea.gui.models;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import torn.omea.gui.models.sets.AbstractObjectSetModel;

public class TestSetModel<O> extends AbstractObjectSetModel<O> {
    public final Set<O> items;

    @SafeVarargs
    public TestSetModel(O... items) {
        super(Spaces.anything);
        this.items = new LinkedHashSet<>(Arrays.asList(items));
    }

    protected Set<O> createObjects() {
        return items;
    }

    public void add(O object) {
        items.add(object);
        fireObjectInserted(object);
    }

    public void remove(O object) {
        items.remove(object);
        fireObjectRemoved(object);
    }

    public void changed() {
        fireContentChanged();
    }
}
