/*
 * Deletes one object after a confirmation dialog that names the item set through setItem, by
 * making it transitory and committing through the type environment's shared local context. Errors
 * from the confirmation or the deletion are shown in a message dialog, not thrown, and a failed
 * deletion cancels the context's pending changes.
 */
package solvitix.gui.actions;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import palio.application.session.OmeaType;
import palio.application.util.ActionBuilder;
import palio.application.util.BOLikeContext;
import palio.application.util.Messages;

import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.errors.OmeaException;
import torn.util.Property;

public class DeleteOmeaAction extends AbstractAction {

    private final OmeaType type;
    private final Component parent;
    private OmeaObjectId item;

    public DeleteOmeaAction(OmeaType type, Component parent, Property ... properties) {
        super(type.lang("deletion"));
        this.type = type;
        this.parent = parent;

        for (Property property : properties) {
            putValue(property.getName(), property.getValue());
        }
    }

    /**
     * Must be called before the action fires, since actionPerformed uses this id both for the
     * prompt and for the deletion.
     */
    public void setItem(OmeaObjectId item) {
        this.item = item;
    }

    public void actionPerformed(ActionEvent e) {

        try {
            if (!Messages.confirm(parent, type.lang("confirm-delete", ActionBuilder.getGenericRepresentation(type.context(), item))))
                return;
        } catch (OmeaException ex) {
            Messages.showErrorMessage(ex);
            return;
        }

        BOLikeContext context = type.environment().sharedLocalContext();
        try {
            context.getEditable(item).makeTransitory();
            context.commitChanges();
        } catch (OmeaException ex) {
            context.cancelChanges();
            Messages.showErrorMessage(ex);
        }
    }

}
