/*
 * Declares what a view draws for an object: its space plus icon, title, flag, info, hint, color
 * and style, each of which may throw ResultUnavailableException. Implementations also carry a
 * transfer state and change notifications for the objects they present.
 */
package torn.omea.gui.models.presentation;

import java.awt.Color;

import javax.swing.Icon;

import torn.omea.gui.ObjectSpace;
import torn.omea.gui.models.ObjectChangesModel;
import torn.omea.gui.models.ObjectTransferModel;
import torn.omea.gui.models.ResultUnavailableException;

public interface ObjectPresentation<O> extends ObjectTransferModel, ObjectChangesModel<O> {
    public ObjectSpace getSpace();

    public Icon getIcon(O object) throws ResultUnavailableException;

    public String getTitle(O object) throws ResultUnavailableException;

    public Icon getFlag(O object) throws ResultUnavailableException;

    public String getInfo(O object) throws ResultUnavailableException;

    public String getHint(O object) throws ResultUnavailableException;

    public Color getColor(O object) throws ResultUnavailableException;

    public Integer getStyle(O object) throws ResultUnavailableException;
}
