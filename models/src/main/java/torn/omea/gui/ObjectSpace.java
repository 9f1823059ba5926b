/*
 * A test that decides which objects belong to a space.
 */
package torn.omea.gui;

public interface ObjectSpace {
    public boolean isValid(Object object);
}
