/*
 * Builds a menu item that reads the session's history of the selected element. It shows the
 * history in an info message over the selector's pane, one entry per line, or a fixed text when
 * the history is empty.
 */
package solvitix.gui;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

import solvitix.project.Session;
import solvitix.util.Language;

import palio.application.util.Messages;

import torn.omea.framework.core.OmeaObjectId;
import torn.omea.gui.selectors.Selector;

public class GenericComponents {
    /** Shows what was done to the selected element in this session, newest first. */
    public static JMenuItem createShowElementHistoryMenuItem(final Session session, final Selector selector) {
        return new JMenuItem(new AbstractAction(Language.getText("navigator.history")) {
            public void actionPerformed(ActionEvent e) {
                // The entries come newest first, because Session adds each entry at the front.
                List<String> history = session.getHistory((OmeaObjectId) selector.getSelectedItem());
                Messages.showInfoMessage(selector.getPane(),
                        history.isEmpty() ? Language.getText("navigator.history.none") : String.join("\n", history));
            }
        });
    }
}
