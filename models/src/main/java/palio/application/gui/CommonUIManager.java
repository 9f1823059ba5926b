/*
 * Swing setup helpers: a toolbar toggle button built from an action, and a hook that redraws a
 * frame whenever the look and feel changes.
 */
package palio.application.gui;

import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class CommonUIManager {
    public static JToggleButton createToggleToolBarButton(Action action) {
        JToggleButton button = new JToggleButton(action);
        // Text is hidden only when the action has a small icon, so an action without one still
        // shows its name.
        button.setHideActionText(action.getValue(Action.SMALL_ICON) != null);
        // Not focusable, so clicking it leaves the focus where the user was working.
        button.setFocusable(false);
        return button;
    }

    /** Keeps the frame in the current look and feel until it is disposed. */
    public static void installLookAndFeelHandler(final JFrame frame, List<Runnable> disposables) {
        final PropertyChangeListener handler = e -> {
            if ("lookAndFeel".equals(e.getPropertyName()))
                SwingUtilities.updateComponentTreeUI(frame);
        };
        UIManager.addPropertyChangeListener(handler);
        // The removal goes to the caller's list; until it runs, UIManager holds the handler and,
        // through it, the frame.
        disposables.add(() -> UIManager.removePropertyChangeListener(handler));
    }
}
