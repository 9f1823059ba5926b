/*
 * Checks a tree built from a set, a parent function and a rank function. Objects whose parent is
 * not in the set sit under ROOT, and siblings are sorted highest rank first through the reversed
 * comparator. Set events and parent changes become tree events or moves. Each event is recorded as
 * sign, parent, index and child, so +b0x means x was inserted at index 0 under b.
 */
package torn.omea.gui.models.trees;

import static org.junit.Assert.*;
import static torn.omea.gui.models.trees.ObjectTreeModel.ROOT;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import torn.omea.gui.models.MapFunction;
import torn.omea.gui.models.TestSetModel;

public class SetBasedTreeModelTest {
    private final TestSetModel<String> set = new TestSetModel<>("a", "b", "c", "a1");
    private final MapFunction<String, String> parent = new MapFunction<>();
    private final MapFunction<String, Integer> rank = new MapFunction<>();
    private final List<String> events = new ArrayList<>();
    private SetBasedTreeModel tree;

    @Before
    public void setUp() {
        parent.map.put("a1", "a");
        // Ranks for p and x are set now for objects that tests add later.
        rank.map.putAll(Map.of("a", 1, "b", 3, "c", 2, "a1", 0, "p", 5, "x", 4));
        tree = new SetBasedTreeModel(set, parent, rank, Comparator.reverseOrder());
        tree.addObjectTreeListener(new ObjectTreeListener() {
            public void objectInserted(Object parent, int index, Object child) {
                events.add("+" + parent + index + child);
            }

            public void objectRemoved(Object parent, int index, Object child) {
                events.add("-" + parent + index + child);
            }

            public void contentChanged() {
                events.add("*");
            }
        });
    }

    /**
     * For every child, this also checks that getChildIndex and getParent agree with getChild.
     */
    private List<Object> children(Object node) {
        List<Object> result = new ArrayList<>();
        for (int i = 0; i < tree.getChildCount(node); i++) {
            result.add(tree.getChild(node, i));
            assertEquals(i, tree.getChildIndex(node, tree.getChild(node, i)));
            assertEquals(node, tree.getParent(tree.getChild(node, i)));
        }
        return result;
    }

    @Test
    public void placesObjectsUnderParentsSorted() {
        // Ranks b 3, c 2 and a 1, highest first, give b, c, a, and a1 with rank 0 sits under a.
        assertEquals(List.of("b", "c", "a"), children(ROOT));
        assertEquals(List.of("a1"), children("a"));
        assertTrue(tree.isLeaf("a1"));
        assertFalse(tree.isLeaf("a"));

        // Raising a to 9 moves it to the front, so a rank change re-sorts siblings.
        rank.set("a", 9);
        assertEquals(List.of("a", "b", "c"), children(ROOT));
    }

    @Test
    public void followsInsertsRemovesAndContentChanges() {
        parent.map.put("x", "b");
        set.add("x");
        set.remove("c");
        // x goes under b at index 0, and c leaves index 1 of ROOT's children b, c, a.
        assertEquals(List.of("+b0x", "-ROOT1c"), events);
        assertEquals(List.of("b", "a"), children(ROOT));
        assertEquals(List.of("x"), children("b"));

        set.items.add("p");
        set.changed();
        assertEquals("*", events.get(2));
        // After the content event, p with rank 5 is found and placed first.
        assertEquals(List.of("p", "b", "a"), children(ROOT));
        assertEquals(List.of("x"), children("b"));
    }

    @Test
    public void movesObjectWithItsSubtreeWhenParentChanges() {
        parent.set("a", "c");
        // The move is a removal from index 2 under ROOT and then an insert at 0 under c. a1 comes
        // along without events of its own.
        assertEquals(List.of("-ROOT2a", "+c0a"), events);
        assertEquals(List.of("b", "c"), children(ROOT));
        assertEquals(List.of("a"), children("c"));
        assertEquals(List.of("a1"), children("a"));

        // A null parent puts a back under ROOT.
        parent.set("a", null);
        assertEquals(List.of("b", "c", "a"), children(ROOT));
    }

    @Test
    public void movesChildUnderParentInsertedLater() {
        parent.map.put("x", "p");
        set.add("x");
        set.add("p");
        // x, with rank 4 and parent p not yet present, first goes under ROOT at index 0. p with
        // rank 5 then takes index 0, so x is removed from index 1 and goes under p.
        assertEquals(List.of("+ROOT0x", "+ROOT0p", "-ROOT1x", "+p0x"), events);
        assertEquals(List.of("p", "b", "c", "a"), children(ROOT));
        assertEquals(List.of("x"), children("p"));
    }

    @Test
    public void childrenOfARemovedObjectGoToTheRootAndBack() {
        // When a leaves, a1 moves up to ROOT, and it returns under a when a is added back.
        set.remove("a");
        assertEquals(List.of("b", "c", "a1"), children(ROOT));
        set.add("a");
        assertEquals(List.of("a1"), children("a"));
    }

    @Test
    public void keepsObjectsWithEqualHashCodesAndRanksApart() {
        // "Aa" and "BB" have the same hash code
        rank.map.putAll(Map.of("Aa", 7, "BB", 7));
        set.add("Aa");
        set.add("BB");
        // Removing Aa must leave BB, even though both have the same hash code and rank 7.
        set.remove("Aa");
        assertEquals(List.of("BB", "b", "c", "a"), children(ROOT));
    }
}
