/*
 * Builds the designer window on the event thread. The session's server is read from the file named
 * by the first argument, and a navigator's selector fills the frame. A menu holds three
 * relationship tools that act on the selected object. The tools are given
 * selector::setSelectedItem, through which they can change the navigator's selection. The actions
 * start disabled and are enabled only while the selected item is one of the environment's objects.
 */
package solvitix;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.function.BiConsumer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import solvitix.gui.Navigator;
import solvitix.modules.object.ObjectEditContext;
import solvitix.project.Session;
import solvitix.tools.relgraph.ObjectRelationshipTools;
import solvitix.types.palio.PalioEnvironment;
import solvitix.util.Language;

import palio.application.gui.CommonFrame;

import stubs.PalioServer;

import torn.omea.framework.core.OmeaObjectId;
import torn.omea.gui.selectors.Selector;

/** Starts the designer on the Palio server stand-in, loaded from the data file given as the argument. */
public class Main {
    public static void main(String[] args) throws Exception {
        // With no argument, args[0] throws ArrayIndexOutOfBoundsException before any window opens.
        final Session session = new Session(new PalioServer(args[0]));
        SwingUtilities.invokeLater(() -> {
            PalioEnvironment env = new PalioEnvironment(session);
            Navigator navigator = new Navigator(env);
            Selector selector = navigator.getSelector();
            ObjectEditContext editContext = new ObjectEditContext();
            // The one editContext serves both as the navigator's modification info and as the
            // tools' edit context.
            navigator.setModificationInfo(editContext);
            ObjectRelationshipTools tools = new ObjectRelationshipTools(env.context(), editContext, selector::setSelectedItem);

            CommonFrame frame = new CommonFrame("Solvitix");
            JMenu menu = new JMenu(Language.getText("objects.relationship.menu"));
            Action[] actions = {
                tool(frame, selector, "objects.relationship.referenced", tools::showReferencedObjects),
                tool(frame, selector, "objects.relationship.referee", tools::showRefereeObjects),
                tool(frame, selector, "objects.relationship.graph", tools::showPartialReferenceGraph) };
            for (Action action : actions) {
                menu.add(action);
            }
            // All three actions are re-checked together on every selection change, and the null
            // given for no selection or for ROOT is tested the same way.
            selector.addSelectionListener(e -> {
                for (Action action : actions) {
                    action.setEnabled(env.objects.all().contains(selector.getSelectedItem()));
                }
            });
            JMenuBar bar = new JMenuBar();
            bar.add(menu);
            frame.setJMenuBar(bar);
            frame.setContentPane(selector.getPane());
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.setSize(420, 640);
            frame.setVisible(true);
        });
    }

    /** Runs the relationship tool on the object selected in the navigator. */
    private static Action tool(final Frame frame, final Selector selector, String key, final BiConsumer<Frame, OmeaObjectId> tool) {
        Action action = new AbstractAction(Language.getText(key)) {
            public void actionPerformed(ActionEvent e) {
                // The selected item is cast to OmeaObjectId and passed to the tool together with
                // the frame.
                tool.accept(frame, (OmeaObjectId) selector.getSelectedItem());
            }
        };
        // The action stays disabled until a selection event enables it.
        action.setEnabled(false);
        return action;
    }
}
