/*
 * Creates and commits a new object of the given type from a submitted form, inside the type
 * environment's shared local context. A fresh transitory object is made permanent, filled from the
 * form and passed to the overridable extra step before commit. An OmeaException cancels the
 * pending changes and is rethrown.
 */
package solvitix.gui.actions;

import java.awt.Component;

import palio.application.session.OmeaType;
import palio.application.util.BOLikeContext;
import palio.application.util.DataTransfer;

import torn.gui.form.StandardForm;
import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.errors.OmeaException;
import torn.omea.framework.queries.Queries;
import torn.util.Property;

public abstract class CreateOmeaByFormAction extends FormBasedAction {

    private final OmeaType type;

    public CreateOmeaByFormAction(OmeaType type, Component parent, Property ... properties) {
        super(type.lang("creation"), type.lang("creation"), parent, properties);

        this.type = type;
    }

    protected void performAction(StandardForm form) throws OmeaException {
        BOLikeContext context = type.environment().sharedLocalContext();

        try {
            final OmeaObject newObject = context.newTransitoryObject(Queries.all(type.pool()));
            newObject.makePermanent();

            DataTransfer.exportDataToObject(newObject, form);
            performExtraAction(context, newObject, form);

            context.commitChanges();
        } catch (OmeaException e) {
            context.cancelChanges();
            throw e;
        }
    }

    /**
     * Runs before commit in the same context, so changes made here are committed or cancelled
     * together with the new object.
     */
    protected void performExtraAction(BOLikeContext context, OmeaObject object, StandardForm form) throws OmeaException {
        // Do nothing
    }

}
