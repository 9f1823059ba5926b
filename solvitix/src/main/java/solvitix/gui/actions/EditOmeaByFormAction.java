/*
 * Edits an existing object of one type through a form. setupFrame loads the object's current
 * values from the type's context into the form, and performAction writes the form back into an
 * editable copy from the shared local context, runs the extra step and commits. An OmeaException
 * cancels pending changes and is rethrown.
 */
package solvitix.gui.actions;

import java.awt.Component;

import palio.application.session.OmeaType;
import palio.application.util.BOLikeContext;
import palio.application.util.DataTransfer;

import torn.gui.form.StandardForm;
import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.errors.OmeaException;
import torn.util.Property;

public abstract class EditOmeaByFormAction extends FormBasedAction {

    private final OmeaType type;
    private OmeaObjectId item;

    public void setItem(OmeaObjectId item) {
        // Checks that the id belongs to this type's pool, but only when assertions are enabled.
        assert item.getPool().equals(type.pool());
        this.item = item;
    }

    public EditOmeaByFormAction(OmeaType type, Component parent, Property ... properties) {
        super(type.lang("edition"), type.lang("edition"), parent, properties);

        this.type = type;
    }

    protected void performAction(StandardForm form) throws OmeaException {
        final BOLikeContext context = type.environment().sharedLocalContext();

        try {
            final OmeaObject newObject = context.getEditable(item);

            DataTransfer.exportDataToObject(newObject, form);
            performExtraAction(newObject, form);

            context.commitChanges();
        } catch (OmeaException e) {
            context.cancelChanges();
            throw e;
        }
    }

    protected boolean setupFrame(StandardForm form) throws OmeaException {
        DataTransfer.importDataFromObject(form, type.context().get(item));
        return true;
    }

    /**
     * Runs before commit, so its changes are committed or cancelled together with the form data.
     */
    protected void performExtraAction(OmeaObject object, StandardForm form) throws OmeaException {
        // Do nothing
    }

}
