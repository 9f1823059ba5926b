/*
 * Builds a grid of label and value rows. addField puts a one-cell label and a row-ending view into
 * the GridBagLayout and records the value component under its key, and getField and setField read
 * and write that component by key.
 */
package torn.gui.form;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.LinkedHashMap;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

/** A panel of labelled fields, each known by its key; buttons hold Booleans, text components Strings. */
public class Form extends JPanel {
    /**
     * Insertion-ordered, so getFieldKeys() lists keys in the order rows were added; a repeated key
     * replaces the earlier component, but the old row stays on screen.
     */
    private final LinkedHashMap<String, JComponent> fields = new LinkedHashMap<String, JComponent>();
    public Form() {
        super(new GridBagLayout());
    }

    public void setLabelWidth(int width) {
        for (Component component : getComponents()) {
            if (component instanceof JLabel) {
                Dimension size = component.getPreferredSize();
                // Only widens: a label already wider than the width keeps its own width, and
                // labels added later are not touched.
                component.setPreferredSize(new Dimension(Math.max(width, size.width), size.height));
            }
        }
    }

    /** Adds a row showing the view, whose value is held by the field. */
    public void addField(String key, String label, JComponent field, JComponent view) {
        fields.put(key, field);
        add(new JLabel(label), constraints(1));
        add(view, constraints(GridBagConstraints.REMAINDER));
    }

    protected void addRow(JComponent component) {
        add(component, constraints(GridBagConstraints.REMAINDER));
    }

    private GridBagConstraints constraints(int width) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridwidth = width;
        // Label cells, width 1, get no extra horizontal space; row-ending cells take all of it.
        c.weightx = width == 1 ? 0 : 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(2, 4, 2, 4);
        return c;
    }

    public Set<String> getFieldKeys() {
        return fields.keySet();
    }

    public Object getField(String key) {
        JComponent field = fields.get(key);
        if (field instanceof AbstractButton)
            return ((AbstractButton) field).isSelected();
        // Any field that is not a button must be a text component, or the cast fails; an unknown
        // key gives a null field and a NullPointerException here.
        return ((JTextComponent) field).getText();
    }

    public void setField(String key, Object value) {
        JComponent field = fields.get(key);
        if (field instanceof AbstractButton)
            ((AbstractButton) field).setSelected(Boolean.TRUE.equals(value));
        else
            ((JTextComponent) field).setText(value == null ? "" : value.toString());
    }

    public void setFieldEnabled(String key, boolean enabled) {
        fields.get(key).setEnabled(enabled);
    }
}
