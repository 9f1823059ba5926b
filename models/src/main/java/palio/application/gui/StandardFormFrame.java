/*
 * Base frame for a form dialog. Subclasses supply the form and the action, and setupFrame() must
 * run before showing to build the form, set its label width and lay it out above a right-aligned
 * OK and Cancel bar with eight pixels of padding. OK closes the frame only when performAction
 * returns true, so a failed action keeps the user's input. A subclass can refuse to show the frame
 * through canShowFrame.
 */
package palio.application.gui;

import javax.swing.AbstractAction;
import javax.swing.Action;

import palio.application.util.CommonsLanguage;
import palio.application.util.Utils;

import torn.gui.form.Form;

/** A frame holding a form, with OK, which performs the action and closes when it succeeds, and Cancel. */
public abstract class StandardFormFrame extends CommonFrame {
    private final int labelWidth;
    private Form form;

    public StandardFormFrame(String title, int labelWidth) {
        super(title);
        this.labelWidth = labelWidth;
    }

    protected abstract Form createForm();

    protected abstract boolean performAction();

    protected boolean canShowFrame() {
        return true;
    }

    public Form getForm() {
        return form;
    }

    public void setupFrame() {
        // getForm() returns null until this has run.
        form = createForm();
        form.setLabelWidth(labelWidth);
        Action ok = new AbstractAction(CommonsLanguage.getText("generics.ok")) {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                if (performAction())
                    close();
            }
        };
        Action cancel = new AbstractAction(CommonsLanguage.getText("generics.cancel")) {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                close();
            }
        };
        setContentPane(Swing.border(Swing.borderVertical(8, null, form, Utils.createMainButtonBar(ok, cancel)), Borders.empty8Pixels));
    }

    public void setVisible(boolean visible) {
        // Hiding is always allowed; showing happens only when canShowFrame() agrees.
        if (!visible || canShowFrame())
            super.setVisible(visible);
    }
}
