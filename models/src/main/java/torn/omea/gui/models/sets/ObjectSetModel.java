/*
 * A set of objects with transfer state that can be read, tested, listened to, reset and asked to
 * start loading.
 */
package torn.omea.gui.models.sets;

import java.util.Set;

import torn.omea.gui.models.ObjectTransferModel;

public interface ObjectSetModel<O> extends ObjectTransferModel {
    public Set<O> getObjects();

    public int getObjectCount();

    public boolean contains(Object object);

    public void addObjectSetListener(ObjectSetListener<? super O> listener);

    public void resetAll();

    public void startLazyLoading();
}
