package torn.dynamic;

import torn.util.Function;

/** Calls a public static method, found by its name and parameter types. */
public class StaticInvocation implements Function {
    private final java.lang.reflect.Method method;

    public StaticInvocation(Class type, String name, Class[] parameterTypes) {
        try {
            // The method is looked up once, so a missing one fails when the invocation is built,
            // as an IllegalArgumentException.
            method = type.getMethod(name, parameterTypes);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public Object invoke(Object... arguments) {
        return Dynamic.call(method, null, arguments);
    }
}
