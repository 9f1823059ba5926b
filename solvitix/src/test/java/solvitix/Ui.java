/*
 * Builds the main window on the stub server's example portal in the same way the program's start
 * does: environment, navigator with its selector, edit context and relationship tools. Static
 * helpers drive Swing from the test thread. call and edt run code on the EDT and wait for it.
 * later posts code without waiting, so a modal dialog it opens cannot block the test. await polls
 * until a value appears or 10 seconds pass. Menu, window and dialog helpers build on these, and
 * closeAll disposes every window between tests.
 */
package solvitix;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import solvitix.gui.Navigator;
import solvitix.modules.object.ObjectEditContext;
import solvitix.project.Session;
import solvitix.tools.relgraph.ObjectRelationshipTools;
import solvitix.types.palio.PalioEnvironment;

import palio.application.gui.CommonFrame;
import palio.services.designer.PalioMetaData;

import stubs.PalioServer;

import torn.omea.framework.core.OmeaObjectId;
import torn.omea.gui.selectors.Selector;

/** The program joined as the start joins it, on the example portal, and the means to drive its windows. */
public class Ui {
    public final PalioServer server;
    /**
     * The navigator and the tools share this edit context, so tests can mark items as modified.
     */
    public final ObjectEditContext edits = new ObjectEditContext();
    public PalioEnvironment env;
    public Navigator navigator;
    public Selector selector;
    public ObjectRelationshipTools tools;
    public CommonFrame frame;

    public Ui() throws Exception {
        server = new PalioServer("../stubs/portal.txt");
        // Every Swing object is created on the EDT.
        edt(() -> {
            env = new PalioEnvironment(new Session(server));
            navigator = new Navigator(env);
            selector = navigator.getSelector();
            navigator.setModificationInfo(edits);
            // The tools select elements through the navigator's selector.
            tools = new ObjectRelationshipTools(env.context(), edits, selector::setSelectedItem);
            frame = new CommonFrame("Solvitix");
            frame.setContentPane(selector.getPane());
            frame.setSize(400, 600);
            frame.setVisible(true);
        });
    }

    /**
     * t, o and p build ids in the types, objects and pages pools, so t(4) is type 4.
     */
    public static OmeaObjectId t(long key) {
        return PalioMetaData.types().getObjectId(key);
    }

    public static OmeaObjectId o(long key) {
        return PalioMetaData.objects().getObjectId(key);
    }

    public static OmeaObjectId p(long key) {
        return PalioMetaData.pages().getObjectId(key);
    }

    public Object selected() {
        return call(() -> selector.getSelectedItem());
    }

    public JTree tree() {
        return (JTree) selector.getControl();
    }

    /** The tree's nodes as pool initial and key, children in brackets. */
    public String dump() {
        return call(() -> dump(tree().getModel(), tree().getModel().getRoot()));
    }

    private static String dump(TreeModel model, Object node) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < model.getChildCount(node); i++) {
            OmeaObjectId child = (OmeaObjectId) model.getChild(node, i);
            // Each child prints as its pool id's first letter followed by the id, such as t4.
            // Siblings are separated by spaces, and a non-leaf's children follow in parentheses.
            s.append(i > 0 ? " " : "").append(child.getPool().getId().charAt(0)).append(child);
            if (!model.isLeaf(child))
                s.append('(').append(dump(model, child)).append(')');
        }
        return s.toString();
    }

    /** The node as the tree draws it: its title, then " bold" and " blue" when so. */
    public String look(Object node) {
        return call(() -> {
            // The renderer is asked to draw an unselected, unfocused leaf in row 0, and only its
            // text, font and colour are read.
            JLabel l = (JLabel) tree().getCellRenderer().getTreeCellRendererComponent(tree(), node, false, false, true, 0, false);
            return l.getText() + (l.getFont().isBold() ? " bold" : "") + (Color.BLUE.equals(l.getForeground()) ? " blue" : "");
        });
    }

    /** Right-clicks the node (null: empty space) and finds the popup menu's item by its texts. */
    public JMenuItem item(Object node, String... texts) {
        return call(() -> {
            JTree tree = tree();
            // With a null node, the press lands 2 px in from the left near the tree's bottom edge.
            Rectangle r = node == null ? new Rectangle(2, tree.getHeight() - 4, 0, 0) : bounds(node);
            // A right-button press flagged as a popup trigger opens the context menu, whose popup
            // then heads the menu selection path.
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, 0, r.x + 2, r.y + 2, 1, true, MouseEvent.BUTTON3));
            MenuElement e = MenuSelectionManager.defaultManager().getSelectedPath()[0];
            for (String text : texts) {
                MenuElement parent = e;
                e = null;
                // Each text picks a matching item one level deeper, and a JMenu's items are
                // reached through its popup menu. When two items share a text, the later one wins.
                for (MenuElement sub : (parent instanceof JMenu ? ((JMenu) parent).getPopupMenu() : parent).getSubElements()) {
                    if (text.equals(((JMenuItem) sub).getText()))
                        e = sub;
                }
            }
            // The popup is closed before the item is returned, and callers click the item
            // afterwards.
            MenuSelectionManager.defaultManager().clearSelectedPath();
            return (JMenuItem) e;
        });
    }

    /** The node's row bounds, as the tree laid it out; call on the EDT. */
    public Rectangle bounds(Object node) {
        // makeVisible expands the ancestors first, so that getPathBounds finds a laid-out row.
        tree().makeVisible(path(tree(), node));
        return tree().getPathBounds(path(tree(), node));
    }

    public void click(Object node, String... texts) {
        JMenuItem item = item(node, texts);
        // The click goes through later() because it may open a modal dialog.
        later(() -> item.doClick(0));
    }

    public static TreePath path(JTree tree, Object node) {
        return path(tree.getModel(), new TreePath(tree.getModel().getRoot()), node);
    }

    private static TreePath path(TreeModel model, TreePath path, Object node) {
        Object last = path.getLastPathComponent();
        // Searches depth first, comparing nodes with equals, and returns the first path found, or
        // null when the node is absent.
        for (int i = 0; !last.equals(node) && i < model.getChildCount(last); i++) {
            TreePath found = path(model, path.pathByAddingChild(model.getChild(last, i)), node);
            if (found != null)
                return found;
        }
        return last.equals(node) ? path : null;
    }

    public static void doubleClick(Component c, int x, int y) {
        later(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 2, false, MouseEvent.BUTTON1)));
    }

    /** The first component of the type (a button: with the text) in the component. */
    public static <T> T find(Component c, Class<T> type, String... text) {
        // The text is checked only when one is given, and then the component is cast to
        // AbstractButton, so a text suits button types only.
        if (type.isInstance(c) && (text.length == 0 || text[0].equals(((AbstractButton) c).getText())))
            return type.cast(c);
        for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
            T found = find(child, type, text);
            if (found != null)
                return found;
        }
        return null;
    }

    public static <T extends Window> T window(Class<T> type, String title) {
        return await(() -> {
            for (Window w : Window.getWindows()) {
                // Only frames and dialogs have a title here, and any other window never matches.
                String t = w instanceof Frame ? ((Frame) w).getTitle() : w instanceof Dialog ? ((Dialog) w).getTitle() : null;
                if (type.isInstance(w) && w.isShowing() && title.equals(t))
                    return type.cast(w);
            }
            return null;
        });
    }

    public static void press(Window w, String button) {
        // The button is found on the EDT and clicked through later().
        AbstractButton b = call(() -> find(w, AbstractButton.class, button));
        later(() -> b.doClick(0));
    }

    /** Waits for a message, answers it with the JOptionPane option and gives its text. */
    public static String answer(int option) {
        JOptionPane pane = await(() -> {
            for (Window w : Window.getWindows()) {
                JOptionPane p = w.isShowing() ? find(w, JOptionPane.class) : null;
                // Only option panes whose message is a String count.
                if (p != null && p.getMessage() instanceof String)
                    return p;
            }
            return null;
        });
        // Setting the value closes the dialog, and the message text is read afterwards.
        later(() -> pane.setValue(option));
        return (String) pane.getMessage();
    }

    /** Runs on the EDT without waiting for it (it may open a modal dialog), then lets the EDT go on. */
    public static void later(Runnable r) {
        // If r opens a modal dialog, the dialog's own event loop still runs the empty task that
        // follows. So edt() returns once r has run or is waiting inside its dialog.
        SwingUtilities.invokeLater(r);
        edt(() -> {});
    }

    public static void edt(Runnable r) {
        try {
            // invokeAndWait reports a failure in r as a checked exception, which is rethrown
            // unchecked here.
            SwingUtilities.invokeAndWait(r);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static <T> T call(Callable<T> c) {
        // A one-element array carries the result out of the lambda.
        Object[] result = new Object[1];
        edt(() -> {
            try {
                result[0] = c.call();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        return (T) result[0];
    }

    /** Polls the value on the EDT until it is there. */
    public static <T> T await(Callable<T> c) {
        // Polls every 20 ms for up to 10 seconds, treating null as "not there yet", and then fails
        // with an AssertionError.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            T value = call(c);
            if (value != null)
                return value;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("Timed out");
    }

    public static void closeAll() {
        edt(() -> {
            // Any open popup menu is cleared first, and then every window is disposed.
            MenuSelectionManager.defaultManager().clearSelectedPath();
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }
}
