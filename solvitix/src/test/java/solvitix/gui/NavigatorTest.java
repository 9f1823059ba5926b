/*
 * Drives the navigator tree end to end on the example portal through Ui, covering the dump layout,
 * creation, editing, moving, deletion, export, go-to, the tree menu, and the usage and
 * modification marks. Each test gets a fresh Ui in start() and has all windows closed in close().
 */
package solvitix.gui;

import static org.junit.Assert.*;
import static solvitix.Ui.o;
import static solvitix.Ui.p;
import static solvitix.Ui.t;

import java.io.File;
import java.util.Arrays;
import java.util.zip.ZipFile;

import javax.swing.JOptionPane;
import javax.swing.JToggleButton;
import javax.swing.JTree;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import solvitix.Ui;
import solvitix.util.Language;

import palio.application.gui.CommonFrame;
import palio.application.gui.StandardFormFrame;

import torn.gui.form.Form;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.gui.models.sets.StaticOmeaSetModel;

public class NavigatorTest {
    /**
     * The tree's dump before any change: t4 holds o5, while t1 holds t2, o2, p1 and o1, and t2
     * holds t3, o3, o4 and p2.
     */
    private static final String PORTAL = "t4(o5) t1(t2(t3 o3 o4 p2) o2 p1 o1)";
    private static final int OK = JOptionPane.OK_OPTION;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Ui ui;

    @Before
    public void start() throws Exception {
        ui = new Ui();
    }

    @After
    public void close() {
        Ui.closeAll();
    }

    private static Form form(StandardFormFrame frame) {
        return Ui.find(frame, Form.class);
    }

    /**
     * Fields come as key and value pairs, are set on the EDT, and are then submitted with OK.
     */
    private void fill(String title, Object... fields) {
        StandardFormFrame frame = Ui.window(StandardFormFrame.class, title);
        Ui.edt(() -> {
            for (int i = 0; i < fields.length; i += 2)
                form(frame).setField((String) fields[i], fields[i + 1]);
        });
        Ui.press(frame, "OK");
    }

    @Test
    public void treeShowsTypesThenElementsByTitleAndTheTableToggleLasts() throws Exception {
        assertEquals(PORTAL, ui.dump());
        // The toggle's state carries over, so a second Ui opens with it flipped.
        boolean shown = Ui.call(() -> Ui.find(ui.frame, JToggleButton.class).isSelected());
        Ui.edt(() -> Ui.find(ui.frame, JToggleButton.class).doClick(0));
        Ui second = new Ui();
        assertEquals(!shown, Ui.call(() -> Ui.find(second.frame, JToggleButton.class).isSelected()));
    }

    @Test
    public void createdElementsShowAtOnceWhereMade() throws Exception {
        // Right-clicking empty space creates a top-level type.
        ui.click(null, "Create", "Type");
        fill("New type", "name", "alpha");
        for (String[] item : new String[][] {{"Type", "type", "name"}, {"Page", "page", "code"}, {"Object", "object", "code"},
                {"Groovy class", "object", "code"}}) {
            ui.click(t(4), "Create", item[0]);
            // Each title is the first two letters of the menu text, such as "Gr" for Groovy class.
            fill("New " + item[1], item[2], item[0].substring(0, 2));
        }
        // The new type alpha is t5 and sits on top, while t4 gains t6, o6, o7 and p3. Types come
        // first, and then elements of all pools are ordered by title.
        assertEquals("t5 t4(t6 o7 o5 o6 p3) t1(t2(t3 o3 o4 p2) o2 p1 o1)", ui.dump());
        for (String content : new String[] {"", "class Gr {\n}\n"}) {
            // o6 came from Object and has an empty tag, while o7 came from Groovy class "Gr" and
            // holds its class skeleton.
            OmeaObjectId object = o(content.isEmpty() ? 6 : 7);
            assertEquals(content, ui.server.get(ui.server.get(object).getReference("tag")).getAttribute("content"));
        }
    }

    private void edit(Object node, String title, String key, String old, String value) {
        ui.click(node, "Edit...");
        StandardFormFrame frame = Ui.window(StandardFormFrame.class, title);
        assertEquals(old, Ui.call(() -> form(frame).getField(key)));
        fill(title, key, value);
    }

    @Test
    public void editFormOpensFilledAndTheTreeFollows() {
        edit(t(4), "Edit type", "name", "Library", "Zoo");
        edit(p(1), "Edit page", "code", "home", "aaa");
        edit(o(2), "Edit object", "code", "header", "zz");
        // After the renames, t4 "Zoo" moves below t1, and within t1 the order becomes p1 "aaa",
        // o1, then o2 "zz".
        assertEquals("t1(t2(t3 o3 o4 p2) p1 o1 o2) t4(o5)", ui.dump());
        assertEquals("Zoo", ui.look(t(4)));
    }

    private CommonFrame move(Object node, Object target) {
        ui.click(node, "Move...");
        CommonFrame frame = Ui.window(CommonFrame.class, "Move element");
        JTree tree = Ui.find(frame, JTree.class);
        // A null target clears the selection, which the second call uses with "On top".
        Ui.edt(() -> tree.setSelectionPath(target == null ? null : Ui.path(tree, target)));
        return frame;
    }

    @Test
    public void moveGoesUnderTheChosenTypeOrOnTop() {
        Ui.press(move(o(5), t(3)), "OK");
        Ui.press(move(t(2), null), "On top");
        assertEquals("t4 t2(t3(o5) o3 o4 p2) t1(o2 p1 o1)", ui.dump());
    }

    @Test
    public void moveRefusesNothingChosenAndATypeUnderItself() {
        CommonFrame frame = move(t(1), null);
        JTree tree = Ui.find(frame, JTree.class);
        // A double click in empty space with nothing chosen must show the prompt.
        Ui.doubleClick(tree, 2, tree.getHeight() - 2);
        assertEquals("Select an element first.", Ui.answer(OK));
        // t1 is the moved type itself and t3 lies under it, so both are refused as circular, the
        // frame stays open and the tree is unchanged.
        for (OmeaObjectId target : new OmeaObjectId[] {t(1), t(3)}) {
            Ui.edt(() -> tree.setSelectionPath(Ui.path(tree, target)));
            Ui.press(frame, "OK");
            assertEquals(Language.getText("Utils.checkForCircularity"), Ui.answer(OK));
        }
        assertTrue(frame.isShowing());
        assertEquals(PORTAL, ui.dump());
        Ui.edt(frame::dispose);
        // The main frame is enabled again once the move frame is disposed.
        assertTrue(Ui.call(ui.frame::isEnabled));
    }

    @Test
    public void deleteOnlyAfterYes() throws Exception {
        ui.click(o(1), "Delete");
        assertEquals("Delete the object layout [1]?", Ui.answer(JOptionPane.NO_OPTION));
        assertEquals(PORTAL, ui.dump());
        ui.click(o(1), "Delete");
        Ui.answer(JOptionPane.YES_OPTION);
        assertEquals("t4(o5) t1(t2(t3 o3 o4 p2) o2 p1)", ui.dump());
        assertNull(ui.server.get(o(1), false));
    }

    private String export(Object node, Object... fields) throws Exception {
        File file = folder.newFile();
        // The file field is appended to the caller's key and value pairs.
        Object[] all = Arrays.copyOf(fields, fields.length + 2);
        all[fields.length] = "file";
        all[fields.length + 1] = file.getPath();
        ui.click(node, "Export to portal file...");
        fill("Export to portal file...", all);
        assertEquals("The portal file is written.", Ui.answer(OK));
        try (ZipFile zip = new ZipFile(file)) {
            // Entry names are sorted with ".properties" removed.
            return Arrays.toString(zip.stream().map(e -> e.getName().replace(".properties", "")).sorted().toArray());
        }
    }

    @Test
    public void exportHoldsExactlyTheChosenElements() throws Exception {
        assertEquals("[media/2, objects/3, objects/4, types/2, types/3]", export(t(2), "include-media", true));
        assertEquals("[pages/2, types/1, types/2]",
                export(t(2), "ancestors", true, "descendants", false, "include-objects", false, "include-pages", true));
        assertEquals("[types/1, types/2, types/3, types/4]", export(null, "include-objects", false));
    }

    @Test
    public void goToSelectsHeaderOrBodyAndHistoryTellsWhatWasDone() {
        ui.click(p(1), "Go to", "Header");
        assertEquals(o(2), ui.selected());
        ui.click(p(1), "Go to", "Body");
        assertEquals(o(3), ui.selected());
        // p2 has no header or body, so both go-to items are disabled.
        assertFalse(ui.item(p(2), "Go to", "Header").isEnabled());
        assertFalse(ui.item(p(2), "Go to", "Body").isEnabled());
        ui.click(o(1), "Go to", "History...");
        assertEquals("Nothing was done to this element in this session.", Ui.answer(OK));
        ui.click(o(1), "Edit...");
        fill("Edit object", "code", "x");
        ui.click(o(1), "Go to", "History...");
        // After an edit, the history message ends with " changed".
        assertTrue(Ui.answer(OK).endsWith(" changed"));
    }

    @Test
    public void treeMenuExpandsAndCollapsesAll() {
        JTree tree = ui.tree();
        ui.click(null, "Tree", "Expand all");
        // Fully expanded, the tree shows 11 rows: the 2 top types, o5, t1's 4 children and t2's 4
        // children. Collapsed, it shows 2 rows, and expanding row 1 (t1) brings the count to 6.
        assertEquals(11, (int) Ui.call(tree::getRowCount));
        ui.click(null, "Tree", "Collapse all");
        assertEquals(2, (int) Ui.call(tree::getRowCount));
        Ui.edt(() -> tree.expandRow(1));
        assertEquals(6, (int) Ui.call(tree::getRowCount));
    }

    @Test
    public void usedPagesBlueAndModifiedObjectsBold() {
        // The bold font widens the label, so the row's width is recorded first for comparison.
        int plain = Ui.call(() -> ui.bounds(o(1)).width);
        StaticOmeaSetModel used = new StaticOmeaSetModel(ui.env.context(), "pages");
        used.setContent(Arrays.asList(p(1)));
        Ui.edt(() -> {
            // p1 is in the used pages, so it shows blue, and o1 gets unsaved content, so it shows
            // bold. Setting o1's content back to null removes the bold.
            ui.navigator.setUsages(used, new StaticOmeaSetModel(ui.env.context(), "pages"));
            ui.edits.setItemContent(o(1), "x");
        });
        assertEquals("home [1] blue", ui.look(p(1)));
        assertEquals("index [2]", ui.look(p(2)));
        assertEquals("layout [1] bold", ui.look(o(1)));
        assertEquals("header [2]", ui.look(o(2)));
        assertTrue(Ui.call(() -> ui.bounds(o(1)).width) > plain);
        Ui.edt(() -> ui.edits.setItemContent(o(1), null));
        assertEquals("layout [1]", ui.look(o(1)));
    }
}
