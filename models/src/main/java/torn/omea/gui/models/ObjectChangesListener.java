/*
 * Hears that one object changed, or that all objects may have.
 */
package torn.omea.gui.models;

public interface ObjectChangesListener<O> {
    public void objectChanged(O object);

    public void allObjectsChanged();
}
