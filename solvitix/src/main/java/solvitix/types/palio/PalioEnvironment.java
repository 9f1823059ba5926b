/*
 * Builds the environment over the session's server and registers the session to hear the commits
 * of the shared local context. It then creates and registers the three element types, whose
 * constructors each add themselves as commit listeners after the session.
 */
package solvitix.types.palio;

import solvitix.project.Session;

import palio.application.session.OmeaEnvironment;

/** The portal's types of elements, over the session's connection. */
public class PalioEnvironment extends OmeaEnvironment {
    public final Types types;
    public final Objects objects;
    public final Pages pages;

    public PalioEnvironment(Session session) {
        super(session.getServer(), session);
        sharedLocalContext().addCommitListener(session);
        types = new Types(this);
        objects = new Objects(this);
        pages = new Pages(this);
        register(types);
        register(objects);
        register(pages);
    }
}
