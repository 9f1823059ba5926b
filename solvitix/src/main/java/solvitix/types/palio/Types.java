/*
 * Defines the element type for the types pool, with types titled by "name". It caches one
 * presentation and one tree model, each built on first request. The tree nests types under their
 * "parent" reference and orders siblings by name, ignoring case. New types are created under a
 * parent through that same "parent" reference.
 */
package solvitix.types.palio;

import java.awt.Component;

import palio.services.designer.PalioMetaData;

import torn.omea.framework.core.OmeaObjectId;
import torn.omea.gui.models.ObjectContentModel;
import torn.omea.gui.models.presentation.DefaultPresentation;
import torn.omea.gui.models.presentation.ObjectPresentation;
import torn.omea.gui.models.trees.SetBasedTreeModel;

public class Types extends PalioType {
    private DefaultPresentation<OmeaObjectId> treePresentation;
    private SetBasedTreeModel treeModel;

    public Types(PalioEnvironment env) {
        super(env, PalioMetaData.types(), "name");
    }

    /**
     * The presentation and the content model are the same cached object.
     */
    public ObjectPresentation<OmeaObjectId> cachedPresentationForTree() {
        return cachedContentForTree();
    }

    public ObjectContentModel<OmeaObjectId> cachedContentForTree() {
        if (treePresentation == null)
            treePresentation = createPresentation(false);
        return treePresentation;
    }

    /** The types under their parents, by name. */
    public SetBasedTreeModel treeModel() {
        if (treeModel == null)
            treeModel = new SetBasedTreeModel(all(), reference("parent"), attribute("name"), String.CASE_INSENSITIVE_ORDER);
        return treeModel;
    }

    public class CreateTypeAction extends CreateAction {
        public CreateTypeAction(Component parent) {
            super(parent, "parent");
        }
    }

    public class EditTypeAction extends EditAction {
        public EditTypeAction(Component parent) {
            super(parent);
        }
    }
}
