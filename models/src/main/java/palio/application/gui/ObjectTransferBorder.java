/*
 * Wraps a component in a panel with a loading label above it, which is shown or hidden as the
 * model reports transfers starting, completing or failing.
 */
package palio.application.gui;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import palio.application.util.CommonsLanguage;

import torn.omea.framework.errors.OmeaException;
import torn.omea.gui.models.ObjectTransferListener;
import torn.omea.gui.models.ObjectTransferModel;
import torn.omea.gui.models.ObjectTransferState;

/** The component, with a note above it while the model's objects are on their way. */
public class ObjectTransferBorder extends JPanel implements ObjectTransferListener {
    private final JLabel note = new JLabel(CommonsLanguage.getText("generics.loading"));
    private final ObjectTransferModel model;

    public ObjectTransferBorder(JComponent component, ObjectTransferModel model) {
        super(new BorderLayout());
        this.model = model;
        add(note, BorderLayout.NORTH);
        add(component, BorderLayout.CENTER);
        model.addObjectTransferListener(this);
        // Sets the label from the model's current state, so it is hidden unless a transfer is
        // already waiting when the panel is built.
        objectTransferCompleted();
    }

    public void objectTransferStarted() {
        note.setVisible(true);
    }

    public void objectTransferCompleted() {
        // Visibility follows the model's state rather than the event, so the label stays shown
        // while the model still reports WAITING.
        note.setVisible(model.getObjectTransferState() == ObjectTransferState.WAITING);
    }

    public void objectTransferFailed() {
        // A failure is handled like a completion; the error itself arrives through
        // objectTransferError, which leaves the panel unchanged.
        objectTransferCompleted();
    }

    public void objectTransferError(OmeaException ex) {
    }
}
