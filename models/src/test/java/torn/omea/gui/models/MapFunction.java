/*
 * A function backed by a public map that accepts any parameter and result. Tests can fill the map
 * directly with no events, or call set to also report the object as changed.
 */
package torn.omea.gui.models;

import java.util.HashMap;

import torn.omea.gui.ObjectSpace;
import torn.omea.gui.functions.DynamicFunction;

public class MapFunction<P, R> extends DynamicFunction<P, R> {
    public final HashMap<P, R> map = new HashMap<>();

    public ObjectSpace getParameterSpace() {
        return Spaces.anything;
    }

    public ObjectSpace getResultSpace() {
        return Spaces.anything;
    }

    public R getResult(P object) {
        return map.get(object);
    }

    public void set(P object, R result) {
        map.put(object, result);
        objectChanged(object);
    }
}
