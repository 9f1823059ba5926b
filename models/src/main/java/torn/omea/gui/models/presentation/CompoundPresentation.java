/*
 * Presents objects of several kinds through one presentation by routing each call to the first
 * delegate whose object space accepts the object. The combined space is the union of the
 * delegates' spaces. Each delegate's transfer state and change events are merged into this object.
 * Change events from any delegate pass through one shared listener, which drops objects outside
 * the combined space and re-fires the rest to this presentation's own listeners.
 */
package torn.omea.gui.models.presentation;

import java.awt.Color;

import javax.swing.Icon;

import torn.omea.gui.ObjectSpace;
import torn.omea.gui.models.ObjectChangesListener;
import torn.omea.gui.models.ObjectChangesSupport;
import torn.omea.gui.models.ObjectTransferSupport;
import torn.omea.gui.models.ResultUnavailableException;
import torn.omea.gui.models.Spaces;

public class CompoundPresentation<O> extends ObjectTransferSupport implements ObjectPresentation<O> {
    private final ObjectPresentation<O>[] presentations;
    private final ObjectSpace space;

    public CompoundPresentation(ObjectPresentation<? super O>... presentations) {
        // The cast only narrows the static type of the same array. A delegate is later handed an
        // object only after its own space has accepted it.
        this.presentations = (ObjectPresentation<O>[]) presentations;
        ObjectSpace[] spaces = new ObjectSpace[presentations.length];
        for (int i = 0, imax = presentations.length; i < imax; i++) {
            spaces[i] = presentations[i].getSpace();
        }
        space = Spaces.union(spaces);

        // Each delegate's transfers are folded into this model's transfer state, and its change
        // events reach sharedChangesListener.
        for (ObjectPresentation<O> presentation : this.presentations) {
            useAnotherTransfers(presentation);
            presentation.addObjectChangesListener(sharedChangesListener);
        }
    }

    public ObjectSpace getSpace() {
        return space;
    }

    /**
     * Delegates are tried in constructor-argument order, so when two spaces accept the same object
     * the earlier delegate wins. Null is returned when no space accepts the object.
     */
    private ObjectPresentation<O> getPresentation(O object) {
        for (ObjectPresentation<O> presentation : presentations) {
            if (presentation.getSpace().isValid(object)) {
                return presentation;
            }
        }
        return null;
    }

    public Icon getIcon(O object) throws ResultUnavailableException {
        return getPresentation(object).getIcon(object);
    }

    public String getTitle(O object) throws ResultUnavailableException {
        return getPresentation(object).getTitle(object);
    }

    public Icon getFlag(O object) throws ResultUnavailableException {
        return getPresentation(object).getFlag(object);
    }

    public String getInfo(O object) throws ResultUnavailableException {
        return getPresentation(object).getInfo(object);
    }

    public String getHint(O object) throws ResultUnavailableException {
        return getPresentation(object).getHint(object);
    }

    public Color getColor(O object) throws ResultUnavailableException {
        return getPresentation(object).getColor(object);
    }

    public Integer getStyle(O object) throws ResultUnavailableException {
        return getPresentation(object).getStyle(object);
    }

    private final ObjectChangesSupport<O> changesSupport = new ObjectChangesSupport<O>();

    /**
     * Typed on Object so that one instance can be registered on delegates typed with any supertype
     * of O. The union-space check keeps foreign objects from being fired as O.
     */
    private final ObjectChangesListener<Object> sharedChangesListener = new ObjectChangesListener<Object>() {
        public void objectChanged(Object object) {
            if (space.isValid(object)) {
                changesSupport.fireObjectChanged((O) object);
            }
        }

        public void allObjectsChanged() {
            changesSupport.fireAllObjectsChanged();
        }
    };

    public void addObjectChangesListener(ObjectChangesListener<? super O> listener) {
        changesSupport.addObjectChangesListener(listener);
    }

    public void removeObjectChangesListener(ObjectChangesListener<? super O> listener) {
        changesSupport.removeObjectChangesListener(listener);
    }
}
