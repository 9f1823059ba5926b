/*
 * Defines the element type for the objects pool, with elements titled by "code". Creating an
 * object also creates a tag element and links it through the "tag" reference. The tag's content
 * comes from content(), which the Groovy variant overrides to hold a class skeleton.
 */
package solvitix.types.palio;

import java.awt.Component;

import palio.application.util.BOLikeContext;
import palio.services.designer.PalioMetaData;

import torn.gui.form.StandardForm;
import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.errors.OmeaException;
import torn.omea.framework.queries.Queries;

public class Objects extends PalioType {
    public Objects(PalioEnvironment env) {
        super(env, PalioMetaData.objects(), "code");
    }

    /** Creates an object with its tag, which holds its content. */
    public class CreateObjectAction extends CreateAction {
        public CreateObjectAction(Component parent) {
            // "type" is the reference that the base action points at the parent type.
            super(parent, "type");
        }

        protected void performExtraAction(BOLikeContext context, OmeaObject object, StandardForm form) throws OmeaException {
            // The base action sets the type reference first. Then a new tag is made permanent,
            // given content built from the entered code, and linked to the object.
            super.performExtraAction(context, object, form);
            OmeaObject tag = context.newTransitoryObject(Queries.all(PalioMetaData.tags()));
            tag.makePermanent();
            tag.setAttribute("content", content((String) form.getField("code")));
            object.setReference("tag", tag.getId());
        }

        /**
         * The base content is empty. Subclasses derive theirs from the code entered in the form.
         */
        protected String content(String code) {
            return "";
        }
    }

    /** Creates an object holding an empty Groovy class named after its code. */
    public class CreateGroovyClassAction extends CreateObjectAction {
        public CreateGroovyClassAction(Component parent) {
            super(parent);
        }

        /**
         * For example, the code "Gr" gives "class Gr {\n}\n".
         */
        protected String content(String code) {
            return "class " + code + " {\n}\n";
        }
    }

    public class EditObjectAction extends EditAction {
        public EditObjectAction(Component parent) {
            super(parent);
        }
    }
}
