package torn.dynamic;

import torn.util.Function;

/** Calls a public method of an object by its name, with the call's arguments. */
public class MethodInvocation implements Function {
    private final Object target;
    private final String method;

    public MethodInvocation(Object target, String method) {
        this.target = target;
        this.method = method;
    }

    public Object invoke(Object... arguments) {
        for (java.lang.reflect.Method m : target.getClass().getMethods()) {
            // Any public method with this name and as many parameters as there are arguments is
            // called; parameter types are not compared.
            if (m.getName().equals(method) && m.getParameterCount() == arguments.length)
                return Dynamic.call(m, target, arguments);
        }
        throw new IllegalArgumentException("No method " + method + " in " + target.getClass());
    }
}
