package palio.application.session;

import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaPool;

/** A kind of element of an environment: its pool and its texts. */
public abstract class OmeaType {
    public abstract OmeaEnvironment environment();

    public abstract OmeaPool pool();

    /**
     * A type always reads through its environment's context.
     */
    public OmeaContext context() {
        return environment().context();
    }

    public abstract String lang(String key);

    public abstract String lang(String key, Object argument);
}
