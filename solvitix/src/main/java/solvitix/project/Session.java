/*
 * Holds the writable server context, and as a commit listener records each create, change and
 * delete per element, so getHistory can list them.
 */
package solvitix.project;

import java.text.DateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import solvitix.util.Language;

import palio.application.util.CommitListener;

import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.WritableContext;

/** The connection to the Palio server, and what was committed to each element in this session. */
public class Session implements CommitListener {
    private final WritableContext server;
    private final HashMap<OmeaObjectId, LinkedList<String>> history = new HashMap<OmeaObjectId, LinkedList<String>>();

    public Session(WritableContext server) {
        this.server = server;
    }

    public WritableContext getServer() {
        return server;
    }

    /** What was done to the element and when, newest first. */
    public List<String> getHistory(OmeaObjectId id) {
        // Returns the stored list itself, or an empty immutable list for an element that was never
        // recorded.
        return history.containsKey(id) ? history.get(id) : Collections.<String>emptyList();
    }

    private void record(OmeaObjectId id, String change) {
        // Each entry is the current date and time in the default locale's format, a space, and the
        // localized text for the change. It goes at the front of the element's list, which is
        // created on first use.
        history.computeIfAbsent(id, key -> new LinkedList<String>()).addFirst(
                DateFormat.getDateTimeInstance().format(new Date()) + " " + Language.getText("navigator.history." + change));
    }

    public void objectCreated(OmeaObjectId id) {
        record(id, "created");
    }

    public void objectChanged(OmeaObjectId id) {
        record(id, "changed");
    }

    public void objectDeleted(OmeaObjectId id) {
        record(id, "deleted");
    }
}
