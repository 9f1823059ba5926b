/*
 * Maps object ids to unsaved content text, and tells listeners whenever an entry is set or
 * removed.
 */
package solvitix.modules.object;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import solvitix.util.ModificationInfo;

import torn.omea.framework.core.OmeaObjectId;

/** The objects' contents edited and not yet saved. */
public class ObjectEditContext implements ModificationInfo {
    private final HashMap<OmeaObjectId, String> contents = new HashMap<OmeaObjectId, String>();
    private final ArrayList<ChangeListener> listeners = new ArrayList<ChangeListener>();

    public Collection<OmeaObjectId> getModifiedItems() {
        // This is the map's live key view, so it changes as content is set or removed.
        return contents.keySet();
    }

    public Object getItemContent(OmeaObjectId id) {
        return contents.get(id);
    }

    public boolean isItemModified(OmeaObjectId id) {
        return contents.containsKey(id);
    }

    public void addModificationStateListener(ChangeListener listener) {
        listeners.add(listener);
    }

    /** Records the object's unsaved content; null once it is saved or dropped. */
    public void setItemContent(OmeaObjectId id, String content) {
        // Null removes the entry, so isItemModified becomes false and the id leaves
        // getModifiedItems.
        if (content == null)
            contents.remove(id);
        else
            contents.put(id, content);
        // Listeners are told even when nothing changed, such as when removing an id that had no
        // entry.
        for (ChangeListener listener : listeners) {
            listener.stateChanged(new ChangeEvent(this));
        }
    }
}
