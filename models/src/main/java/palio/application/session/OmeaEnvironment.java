/*
 * Ties a writable server context to one session, a BOLikeContext built over it for local edits,
 * and a map from pool id to type. Subclasses call register for each type so getType can find it by
 * its pool's id; an id that was never registered gives null.
 */
package palio.application.session;

import java.util.HashMap;

import palio.application.util.BOLikeContext;

import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.WritableContext;

/** The server's context, the local context that edits it, and the types of its pools, for one session. */
public class OmeaEnvironment {
    private final WritableContext context;
    private final BOLikeContext sharedLocalContext;
    private final Object session;
    private final HashMap<String, OmeaType> types = new HashMap<String, OmeaType>();

    public OmeaEnvironment(WritableContext context, Object session) {
        this.context = context;
        this.session = session;
        // One local context per environment, so edits made through it are shared by every caller
        // of sharedLocalContext until committed or cancelled.
        this.sharedLocalContext = new BOLikeContext(context);
    }

    protected void register(OmeaType type) {
        // A second type with the same pool id replaces the first.
        types.put(type.pool().getId(), type);
    }

    public OmeaContext context() {
        return context;
    }

    public BOLikeContext sharedLocalContext() {
        return sharedLocalContext;
    }

    public OmeaType getType(String poolId) {
        return types.get(poolId);
    }

    public Object getSession() {
        return session;
    }
}
