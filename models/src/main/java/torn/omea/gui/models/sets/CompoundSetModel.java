/*
 * Presents several object set models as one read-only set whose contents are the concatenation of
 * theirs. It listens to every member model and re-fires their insertions, removals and content
 * changes as its own. It also folds their transfer states into its own, and passes reset and
 * lazy-loading requests on to each member.
 */
package torn.omea.gui.models.sets;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

import torn.omea.gui.models.Spaces;

public class CompoundSetModel<O> extends AbstractObjectSetModel<O> implements ObjectSetListener<O> {
    private ObjectSetModel<? extends O>[] models;

    public CompoundSetModel(ObjectSetModel<? extends O>... models) {
        // The compound model uses Spaces.anything as its space, whatever spaces its members use.
        super(Spaces.anything);
        this.models = models;
        for (ObjectSetModel<? extends O> model : models) {
            model.addObjectSetListener(this);
            useAnotherTransfers(model);
        }
    }

    public void resetAll() {
        for (ObjectSetModel<? extends O> model : models) {
            model.resetAll();
        }
    }

    public void startLazyLoading() {
        for (ObjectSetModel<? extends O> model : models) {
            model.startLazyLoading();
        }
    }

    /**
     * The returned set holds no copy: iteration, size and contains read the member models on each
     * call. An object held by two members is iterated twice and counted twice in size.
     */
    protected Set<O> createObjects() {
        return new AbstractSet() {
            public Iterator iterator() {
                return new Iterator() {
                    private int currentModel = 0;
                    private Iterator currentIterator;

                    // Moves through the members in order until one has a remaining element. An
                    // exhausted iterator is dropped so the next member's iterator is fetched, and
                    // false comes only after the last member. With member sizes 0, 2 and 1, the
                    // first member is skipped, the second serves two elements and the third serves
                    // one.
                    public boolean hasNext() {
                        for (;;) {
                            if (currentIterator != null) {
                                if (currentIterator.hasNext()) {
                                    return true;
                                } else {
                                    currentIterator = null;
                                }
                            }
                            if (currentModel < CompoundSetModel.this.models.length) {
                                currentIterator = models[currentModel].getObjects().iterator();
                                currentModel++;
                            } else {
                                return false;
                            }
                        }
                    }

                    public Object next() {
                        if (!hasNext()) {
                            throw new NoSuchElementException();
                        } else {
                            return currentIterator.next();
                        }
                    }

                    public void remove() {
                        throw new UnsupportedOperationException();
                    }
                };
            }

            public int size() {
                int sum = 0;
                for (ObjectSetModel<? extends O> model : models) {
                    sum += model.getObjectCount();
                }
                return sum;
            }

            public boolean contains(Object object) {
                for (ObjectSetModel<? extends O> model : models) {
                    if (model.contains(object)) return true;
                }
                return false;
            }
        };
    }

    /**
     * Events from any member are forwarded unchanged, so listeners see them as changes of this
     * compound set.
     */
    public void contentChanged() {
        fireContentChanged();
    }

    public void objectInserted(O object) {
        fireObjectInserted(object);
    }

    public void objectRemoved(O object) {
        fireObjectRemoved(object);
    }
}
