/*
 * Checks that a compound of three presentations answers for each object from the first
 * presentation whose space holds it. It also checks that the compound forwards only changes of the
 * functions that presentation uses, and only for objects in its space.
 */
package torn.omea.gui.models.presentation;

import static org.junit.Assert.*;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import torn.omea.gui.models.MapFunction;
import torn.omea.gui.models.ObjectChangesListener;
import torn.omea.gui.models.Spaces;

public class CompoundPresentationTest {
    private final DefaultPresentation<Object> strings = new DefaultPresentation<>(Spaces.javaClass(String.class));
    private final DefaultPresentation<Object> numbers = new DefaultPresentation<>(Spaces.javaClass(Integer.class));
    private final DefaultPresentation<Object> others = new DefaultPresentation<>(Spaces.anything);
    private final MapFunction<Object, String> title = new MapFunction<>();
    private final MapFunction<Object, Color> color = new MapFunction<>();
    private final CompoundPresentation<Object> compound = new CompoundPresentation<>(strings, numbers, others);

    @Test
    public void answersWithPresentationWhoseSpaceHoldsObject() throws Exception {
        title.map.put("s", "S");
        color.map.put(1, Color.RED);
        MapFunction<Object, String> otherTitle = new MapFunction<>();
        otherTitle.map.putAll(Map.of("s", "x", 1, "x", 2.5, "D"));
        strings.setTitle(title);
        numbers.setColor(color);
        others.setTitle(otherTitle);

        assertEquals("S", compound.getTitle("s"));
        // 2.5 is a Double, so only the catch-all space of others holds it, and its title is D.
        assertEquals("D", compound.getTitle(2.5));
        // 1 is an Integer, so numbers answers, and it has no title function, which gives null. The
        // entry for 1 in others' title is never used.
        assertNull(compound.getTitle(1));
        assertEquals(Color.RED, compound.getColor(1));
    }

    @Test
    public void forwardsChangesOfObjectsInTheSpace() {
        List<Object> changes = new ArrayList<>();
        compound.addObjectChangesListener(new ObjectChangesListener<>() {
            public void objectChanged(Object object) {
                changes.add(object);
            }

            public void allObjectsChanged() {
                changes.add("*");
            }
        });
        strings.setTitle(title);
        numbers.setColor(color);
        // Of these four events, the title change for 1 is dropped, because 1 lies outside the
        // strings space where title is used.
        title.objectChanged("s");
        title.objectChanged(1);
        color.objectChanged(2);
        color.allObjectsChanged();
        assertEquals(List.of("s", 2, "*"), changes);

        // Replacing the title function stops the old one's changes from being forwarded, so the
        // list stays at three.
        strings.setTitle(new MapFunction<>());
        title.objectChanged("s");
        assertEquals(3, changes.size());
    }
}
