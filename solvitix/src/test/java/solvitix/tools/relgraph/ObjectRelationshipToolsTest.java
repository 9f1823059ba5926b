/*
 * Tests the object relationship tools through the Swing UI. Each test opens a list of referenced
 * objects, a list of referring objects, or a reference graph for one object, then reads the
 * window's contents or message dialog. The list and graph tests also double-click an entry and
 * check which object the navigator then selects. A fresh Ui is built before each test, and all
 * windows are closed after it.
 */
package solvitix.tools.relgraph;

import static org.junit.Assert.*;
import static solvitix.Ui.o;

import java.util.ArrayList;

import javax.swing.JList;
import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import solvitix.Ui;

import palio.application.gui.CommonFrame;


public class ObjectRelationshipToolsTest {
    private Ui ui;

    @Before
    public void start() throws Exception {
        ui = new Ui();
    }

    @After
    public void close() {
        Ui.closeAll();
    }

    private static JList list(String title) {
        return Ui.find(Ui.window(ObjectsListFrame.class, title), JList.class);
    }

    /**
     * Copies the model's elements in index order into a list whose toString form is what the tests
     * compare, such as "[2, 3]".
     */
    private static String items(JList list) {
        return Ui.call(() -> {
            ArrayList<Object> items = new ArrayList<>();
            for (int i = 0; i < list.getModel().getSize(); i++)
                items.add(list.getModel().getElementAt(i));
            return items.toString();
        });
    }

    @Test
    public void referencedObjectsListedAndDoubleClickSelectsInNavigator() {
        Ui.edt(() -> ui.tools.showReferencedObjects(ui.frame, o(1)));
        JList list = list("Objects referenced by 1");
        assertEquals("[2, 3]", items(list));
        // Selects the second entry, o(3), so that a double-click near the list's top-left corner
        // opens the selected item rather than the first row.
        Ui.edt(() -> list.setSelectedIndex(1));
        Ui.doubleClick(list, 5, 5);
        assertEquals(o(3), ui.selected());
    }

    @Test
    public void referencedObjectsFromUnsavedContentWithoutMissingOnes() {
        // The unsaved content refers to 5 and 99, and only 5 is listed, so a reference to an
        // object that does not exist is dropped.
        Ui.edt(() -> ui.edits.setItemContent(o(1), "$*5 $*99"));
        Ui.edt(() -> ui.tools.showReferencedObjects(ui.frame, o(1)));
        assertEquals("[5]", items(list("Objects referenced by 1")));
        Ui.later(() -> ui.tools.showReferencedObjects(ui.frame, o(4)));
        // Ui.answer presses OK on the message dialog and returns its text for the comparison.
        assertEquals("The object refers to no object.", Ui.answer(JOptionPane.OK_OPTION));
    }

    @Test
    public void refereeObjectsListedOrNone() {
        // $*10 is no reference to object 1
        Ui.edt(() -> ui.edits.setItemContent(o(4), "$*2 $*10"));
        Ui.edt(() -> ui.tools.showRefereeObjects(ui.frame, o(2)));
        assertEquals("[1, 4]", items(list("Objects referring to 2")));
        Ui.edt(() -> ui.tools.showRefereeObjects(ui.frame, o(1)));
        assertEquals("No object refers to this object.", Ui.answer(JOptionPane.OK_OPTION));
    }

    @Test
    public void referenceGraphLaysOutReferencesAndDoubleClickSelects() throws Exception {
        // a tag without content
        ui.server.get(ui.server.get(o(2)).getReference("tag")).setAttribute("content", null);
        Ui.edt(() -> ui.tools.showPartialReferenceGraph(ui.frame, o(1)));
        GraphView view = Ui.find(Ui.window(CommonFrame.class, "Reference graph"), GraphView.class);
        // o1 in the first column, o2 and o3 in the second, o4 in the third
        Ui.doubleClick(view, 20 + 2 * 220 + 5, 25);
        assertEquals(o(4), ui.selected());
    }
}
