package torn.omea.gui.selectors;

import javax.swing.JComponent;
import javax.swing.event.ChangeListener;

/** A view in which the user picks one object. */
public interface Selector {
    /**
     * The component to lay out; getControl gives the one that holds the selection.
     */
    public JComponent getPane();

    public JComponent getControl();

    public Object getSelectedItem();

    /** Selects the object and shows it. */
    public void setSelectedItem(Object object);

    public void addSelectionListener(ChangeListener listener);
}
