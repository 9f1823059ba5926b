/*
 * Helpers for actions: a display string for an element, and keeping an action enabled only while a
 * selector has a selection.
 */
package palio.application.util;

import javax.swing.Action;

import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.errors.OmeaException;
import torn.omea.gui.selectors.Selector;

public class ActionBuilder {
    /** The element's title (its name, else its code) and key. */
    public static String getGenericRepresentation(OmeaContext context, OmeaObjectId id) throws OmeaException {
        OmeaObject object = context.get(id);
        // With name "Home" and an id that prints as 12, the result is "Home [12]"; if both
        // attributes are null it is "null [12]".
        Object title = object.getAttribute("name") != null ? object.getAttribute("name") : object.getAttribute("code");
        return title + " [" + id + "]";
    }

    public static void enableWhenItemSelected(final Selector selector, final Action action) {
        // Sets the state once now, because the listener reacts only to later changes.
        action.setEnabled(selector.getSelectedItem() != null);
        selector.addSelectionListener(e -> action.setEnabled(selector.getSelectedItem() != null));
    }
}
