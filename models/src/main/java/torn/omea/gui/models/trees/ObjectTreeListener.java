/*
 * Receives a tree model's events: a child inserted or removed at an index, or everything changed.
 */
package torn.omea.gui.models.trees;

public interface ObjectTreeListener {
    public void objectInserted(Object parent, int index, Object child);

    public void objectRemoved(Object parent, int index, Object child);

    public void contentChanged();
}
