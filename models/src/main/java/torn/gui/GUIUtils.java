/*
 * Static helpers for Swing windows, trees, menus and padding; each method works only on the
 * components it is given and keeps no state of its own.
 */
package torn.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class GUIUtils {
    public static void expandAll(JTree tree) {
        // getRowCount() is read again on each pass, so rows that appear when a row is expanded are
        // reached later in the same loop.
        for (int row = 0; row < tree.getRowCount(); row++) {
            tree.expandRow(row);
        }
    }

    public static void collapseAll(JTree tree, TreePath path) {
        TreeModel model = tree.getModel();
        Object node = path.getLastPathComponent();
        // Children are collapsed before the path itself, walking the model rather than the visible
        // rows, so nested nodes are closed even when hidden.
        for (int i = 0, n = model.getChildCount(node); i < n; i++) {
            collapseAll(tree, path.pathByAddingChild(model.getChild(node, i)));
        }
        tree.collapsePath(path);
    }

    public static void centerOn(Window window, Component component) {
        window.setLocationRelativeTo(component);
    }

    /** Moves the window to a corner of the screen, given as a SwingConstants compass corner. */
    public static void toScreenCorner(Window window, int corner) {
        Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        boolean east = corner == SwingConstants.NORTH_EAST || corner == SwingConstants.SOUTH_EAST;
        boolean south = corner == SwingConstants.SOUTH_EAST || corner == SwingConstants.SOUTH_WEST;
        // For example, with bounds at x 0 and 1920 wide and a 400-wide window, NORTH_EAST puts x
        // at 1520. Any value other than the two east corners counts as west, and any other than
        // the two south corners counts as north, so an unknown value gives the top-left corner.
        window.setLocation(east ? screen.x + screen.width - window.getWidth() : screen.x,
                south ? screen.y + screen.height - window.getHeight() : screen.y);
    }

    public static void maximize(Frame frame) {
        frame.setExtendedState(Frame.MAXIMIZED_BOTH);
    }

    public static JMenuBar createMenuBar(Object[] menus) {
        JMenuBar bar = new JMenuBar();
        for (Object menu : menus) {
            // Each element must be a JMenu, or the cast throws ClassCastException.
            bar.add((JMenu) menu);
        }
        return bar;
    }

    public static JMenu createMenu(String title, Action[] items) {
        JMenu menu = new JMenu(title);
        for (Action item : items) {
            menu.add(item);
        }
        return menu;
    }

    public static JComponent borderComponent(JComponent component, int top, int left, int bottom, int right) {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(new EmptyBorder(top, left, bottom, right));
        panel.add(component);
        return panel;
    }
}
