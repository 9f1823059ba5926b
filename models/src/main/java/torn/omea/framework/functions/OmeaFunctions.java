package torn.omea.framework.functions;

import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.OmeaPool;
import torn.omea.framework.core.std.SimplePool;
import torn.util.Function;

public class OmeaFunctions {
    /** The key of an object of the pool. */
    public static Function key(OmeaPool pool) {
        // The pool is not consulted; the first argument needs a SimplePool id.
        return arguments -> ((SimplePool.Id) ((OmeaObject) arguments[0]).getId()).getKey();
    }
}
