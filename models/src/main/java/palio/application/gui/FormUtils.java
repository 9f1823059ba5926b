/*
 * Builds a form field from a path text field with a button beside it that opens a save dialog and
 * puts the chosen path into the field.
 */
package palio.application.gui;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

import torn.gui.form.Form;

public class FormUtils {
    /** A path field with a button that opens a save file chooser for files of the pattern, such as "*.zip". */
    public static void addSaveFileField(Form form, String key, final String description, final String title, final String pattern) {
        final JTextField path = new JTextField(30);
        JButton choose = new JButton("...");
        choose.addActionListener(e -> {
            JFileChooser chooser = new JFileChooser();
            chooser.setDialogTitle(title);
            // Only the text after the last dot becomes the extension, so "*.zip" filters on "zip";
            // a pattern with no dot is used whole, since lastIndexOf gives -1 and the substring
            // starts at 0.
            chooser.setFileFilter(new FileNameExtensionFilter(description, pattern.substring(pattern.lastIndexOf('.') + 1)));
            // If the dialog is cancelled, the field keeps its earlier text.
            if (chooser.showSaveDialog(path) == JFileChooser.APPROVE_OPTION)
                path.setText(chooser.getSelectedFile().getPath());
        });
        JPanel view = new JPanel(new BorderLayout());
        view.add(path);
        view.add(choose, BorderLayout.EAST);
        form.addField(key, description, path, view);
    }
}
