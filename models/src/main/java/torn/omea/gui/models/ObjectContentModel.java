package torn.omea.gui.models;

import torn.omea.gui.models.presentation.ObjectPresentation;

/** The content shown for each object of a view. */
public interface ObjectContentModel<O> extends ObjectPresentation<O> {
}
