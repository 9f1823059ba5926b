/*
 * Hears a wholesale change, or that one object was inserted or removed.
 */
package torn.omea.gui.models.sets;

public interface ObjectSetListener<O> {
    public void contentChanged();

    public void objectInserted(O object);

    public void objectRemoved(O object);
}
