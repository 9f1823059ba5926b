/*
 * Defines the element type for the pages pool, with pages titled by "code". Besides the create and
 * edit actions, it offers an action that follows a page's "header" or "body" reference and selects
 * the referenced element in a Selector. setItem must be called with the current page before the
 * action runs, because the target it stores is what actionPerformed selects.
 */
package solvitix.types.palio;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import palio.services.designer.PalioMetaData;

import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.errors.OmeaException;
import torn.omea.gui.selectors.Selector;

public class Pages extends PalioType {
    public Pages(PalioEnvironment env) {
        super(env, PalioMetaData.pages(), "code");
    }

    public class CreatePageAction extends CreateAction {
        public CreatePageAction(Component parent) {
            super(parent, "type");
        }
    }

    public class EditPageAction extends EditAction {
        public EditPageAction(Component parent) {
            super(parent);
        }
    }

    /** Selects the page's header or body; disabled when the page has none. */
    public class GoToBodyOrHeaderAction extends AbstractAction {
        private final Selector selector;
        private final String reference;
        private OmeaObjectId target;

        public GoToBodyOrHeaderAction(Selector selector, boolean header) {
            this.selector = selector;
            this.reference = header ? "header" : "body";
        }

        public void setItem(OmeaObjectId page) {
            try {
                // If the page fails to load or has no such reference, the target stays null and
                // the action is disabled.
                target = context().get(page).getReference(reference);
            } catch (OmeaException e) {
                target = null;
            }
            setEnabled(target != null);
        }

        public void actionPerformed(ActionEvent e) {
            // Selects whatever target the last setItem call stored.
            selector.setSelectedItem(target);
        }
    }
}
