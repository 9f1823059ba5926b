/*
 * Swing helpers: attaching a double-click handler to a whole component tree, and building a
 * right-aligned row of buttons from actions.
 */
package palio.application.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class Utils {
    /** Calls the listener on a left double-click on the component or anything in it. */
    public static void onDoubleClick(final Component component, final ActionListener listener) {
        component.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // The event's source is always the top component given, not the child that was
                // clicked.
                if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2)
                    listener.actionPerformed(new ActionEvent(component, ActionEvent.ACTION_PERFORMED, "doubleClick"));
            }
        });
        // Registers on every current descendant too, because a click on a child does not reach the
        // parent's mouse listeners; children added later are not covered.
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                onDoubleClick(child, listener);
            }
        }
    }

    public static JComponent createMainButtonBar(Action... actions) {
        // Right-aligned, with 4-pixel gaps between the buttons and no vertical gap.
        JPanel bar = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 0));
        for (Action action : actions) {
            bar.add(new JButton(action));
        }
        return bar;
    }
}
