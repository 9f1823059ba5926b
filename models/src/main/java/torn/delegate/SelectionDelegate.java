/*
 * Callback told of the object the user selected.
 */
package torn.delegate;

public interface SelectionDelegate {
    public void objectSelected(Object object);
}
