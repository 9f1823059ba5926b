/*
 * A callable that takes any number of objects and returns one object.
 */
package torn.util;

public interface Function {
    public Object invoke(Object... arguments);
}
