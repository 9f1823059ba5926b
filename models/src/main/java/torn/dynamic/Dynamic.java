/*
 * Function and reflection helpers: binding a first argument to a Function, and invoking a Method
 * while unwrapping the exceptions it throws.
 */
package torn.dynamic;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import torn.util.Function;

public class Dynamic {
    /** The function with its first argument fixed. */
    public static Object curry(final Function function, final Object firstArgument) {
        return new Function() {
            public Object invoke(Object... arguments) {
                // curry(f, a) invoked with (b, c) calls f with (a, b, c); invoked with no
                // arguments it calls f with (a) alone.
                Object[] all = new Object[arguments.length + 1];
                all[0] = firstArgument;
                System.arraycopy(arguments, 0, all, 1, arguments.length);
                return function.invoke(all);
            }
        };
    }

    static Object call(Method method, Object target, Object[] arguments) {
        try {
            return method.invoke(target, arguments);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            // A runtime exception thrown by the called method is rethrown as itself, so callers
            // see the real error; any other cause, and an access failure, is wrapped in
            // IllegalStateException.
            if (e.getCause() instanceof RuntimeException)
                throw (RuntimeException) e.getCause();
            throw new IllegalStateException(e.getCause());
        }
    }
}
