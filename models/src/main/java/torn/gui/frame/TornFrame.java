/*
 * A JFrame made with a title and nothing more.
 */
package torn.gui.frame;

import javax.swing.JFrame;

public class TornFrame extends JFrame {
    public TornFrame(String title) {
        super(title);
    }
}
