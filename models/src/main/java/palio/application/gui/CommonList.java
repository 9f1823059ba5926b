/*
 * A JList over the given model, with no added behaviour.
 */
package palio.application.gui;

import javax.swing.JList;
import javax.swing.ListModel;

public class CommonList extends JList {
    public CommonList(ListModel model) {
        super(model);
    }
}
