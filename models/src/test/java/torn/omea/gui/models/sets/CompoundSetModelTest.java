/*
 * Checks that a compound of two filled sets and one empty set lists their objects in the order of
 * the sets. It also checks that the compound follows later additions and passes each member set's
 * events on.
 */
package torn.omea.gui.models.sets;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import torn.omea.gui.models.TestSetModel;

public class CompoundSetModelTest {
    private final TestSetModel<String> letters = new TestSetModel<>("a", "b");
    private final TestSetModel<Integer> numbers = new TestSetModel<>(1);
    private final CompoundSetModel<Object> all =
            new CompoundSetModel<>(letters, new TestSetModel<>(), numbers);

    @Test
    public void isTheLiveUnionOfItsSets() {
        assertEquals(List.of("a", "b", 1), new ArrayList<>(all.getObjects()));
        assertEquals(3, all.getObjectCount());
        assertTrue(all.contains(1));
        assertFalse(all.contains("c"));

        // The compound reflects the change at once, so 2 appears at the end after 1.
        numbers.add(2);
        assertEquals(List.of("a", "b", 1, 2), new ArrayList<>(all.getObjects()));
        assertEquals(4, all.getObjectCount());
        assertTrue(all.contains(2));
    }

    @Test
    public void forwardsEventsOfItsSets() {
        List<String> events = new ArrayList<>();
        all.addObjectSetListener(new ObjectSetListener<>() {
            public void contentChanged() {
                events.add("*");
            }

            public void objectInserted(Object object) {
                events.add("+" + object);
            }

            public void objectRemoved(Object object) {
                events.add("-" + object);
            }
        });
        letters.add("c");
        numbers.remove(1);
        numbers.changed();
        // Each member event reaches the compound's listener once and in the order sent, and a
        // whole-content change stays apart from inserts and removes.
        assertEquals(List.of("+c", "-1", "*"), events);
    }
}
