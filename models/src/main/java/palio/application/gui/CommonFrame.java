/*
 * Frame that remembers a parent frame and, when modal, disables that parent while it is visible
 * and enables it again when hidden. Callers add cleanup tasks through getDisposables(). dispose()
 * hides the frame first, so a modal parent is enabled again, then runs each task once and empties
 * the list before the window is released.
 */
package palio.application.gui;

import java.awt.Component;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import torn.gui.frame.TornFrame;

/** A frame that belongs to a parent frame; a modal one keeps its parent disabled while it shows. */
public class CommonFrame extends TornFrame {
    /**
     * Cleanup tasks for dispose(); each runs once, after which the list is cleared.
     */
    private final ArrayList<Runnable> disposables = new ArrayList<Runnable>();
    private Frame parentFrame;
    private boolean modal;

    public CommonFrame(String title) {
        super(title);
    }

    public void setParentFrameFromComponent(Component component) {
        Component root = SwingUtilities.getRoot(component);
        // A root that is not a Frame, or a component with no root, leaves the parent null, so a
        // modal frame then disables nothing.
        parentFrame = root instanceof Frame ? (Frame) root : null;
    }

    public void setParentFrame(TornFrame parent) {
        parentFrame = parent;
    }

    public void setModal(boolean modal) {
        this.modal = modal;
    }

    public void setVisible(boolean visible) {
        // The parent is disabled before this frame shows and enabled before it hides; without a
        // parent a modal frame acts like a plain one.
        if (modal && parentFrame != null)
            parentFrame.setEnabled(!visible);
        super.setVisible(visible);
        if (visible)
            toFront();
    }

    /** Hides the frame, to be shown again. */
    public void close() {
        setVisible(false);
    }

    public List<Runnable> getDisposables() {
        return disposables;
    }

    public void dispose() {
        // Hiding through setVisible enables a modal parent again before the window goes away.
        if (isVisible())
            setVisible(false);
        for (Runnable disposable : disposables) {
            disposable.run();
        }
        disposables.clear();
        super.dispose();
    }
}
