/*
 * Base for Swing actions whose values are set from properties at construction, each stored under
 * its property's name.
 */
package torn.gui;

import javax.swing.AbstractAction;

import torn.util.Property;

public abstract class ExtendedAction extends AbstractAction {
    public ExtendedAction(Property... properties) {
        for (Property property : properties) {
            putValue(property.getName(), property.getValue());
        }
    }
}
