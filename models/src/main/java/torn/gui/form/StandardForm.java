/*
 * A Form with ready-made rows: text fields, checkboxes whose value is a Boolean, and full-width
 * separators, where each field is also its own view.
 */
package torn.gui.form;

import javax.swing.JCheckBox;
import javax.swing.JSeparator;
import javax.swing.JTextField;

public class StandardForm extends Form {
    public void addTextField(String key, String label) {
        JTextField field = new JTextField(20);
        addField(key, label, field, field);
    }

    public void addYesNoField(String key, String label) {
        JCheckBox field = new JCheckBox();
        addField(key, label, field, field);
    }

    public void addBevelSeparator() {
        addRow(new JSeparator());
    }
}
