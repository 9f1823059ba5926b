/*
 * A model that takes and drops listeners for object changes.
 */
package torn.omea.gui.models;

public interface ObjectChangesModel<O> {
    public void addObjectChangesListener(ObjectChangesListener<? super O> listener);

    public void removeObjectChangesListener(ObjectChangesListener<? super O> listener);
}
