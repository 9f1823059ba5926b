/*
 * Modal message dialogs with localized titles for confirmations, errors and information, plus a
 * listener that shows each transfer error of a model as an error dialog.
 */
package palio.application.util;

import java.awt.Component;

import javax.swing.JOptionPane;

import torn.omea.framework.errors.OmeaException;
import torn.omea.gui.models.ObjectTransferListener;
import torn.omea.gui.models.ObjectTransferModel;

public class Messages {
    /** Shows each error of the model's transfers. */
    public static void showTransferErrors(final Component parent, ObjectTransferModel model) {
        model.addObjectTransferListener(new ObjectTransferListener() {
            public void objectTransferStarted() {
            }

            public void objectTransferCompleted() {
            }

            public void objectTransferFailed() {
            }

            public void objectTransferError(OmeaException ex) {
                // Only errors open a dialog; start, completion and failure notices do nothing.
                show(parent, ex.getMessage(), JOptionPane.ERROR_MESSAGE);
            }
        });
    }

    public static boolean confirm(Component parent, String question) {
        // Closing the dialog counts as No, because only YES_OPTION gives true.
        return JOptionPane.showConfirmDialog(parent, question, CommonsLanguage.getText("generics.question"),
                JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
    }

    public static void showErrorMessage(Exception ex) {
        // Falls back to toString when there is no message, so an exception without text still
        // shows its class name.
        showErrorMessage(ex.getMessage() != null ? ex.getMessage() : ex.toString());
    }

    public static void showErrorMessage(String message) {
        // No parent component is given, so the dialog is not placed over any particular window.
        show(null, message, JOptionPane.ERROR_MESSAGE);
    }

    public static void showInfoMessage(Component parent, String message) {
        show(parent, message, JOptionPane.INFORMATION_MESSAGE);
    }

    private static void show(Component parent, String message, int type) {
        // Every type other than ERROR_MESSAGE gets the information title.
        JOptionPane.showMessageDialog(parent, message,
                CommonsLanguage.getText(type == JOptionPane.ERROR_MESSAGE ? "generics.error" : "generics.information"), type);
    }
}
