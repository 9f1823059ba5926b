/*
 * Adapts the object models to Swing. One part is a tree cell renderer that styles each node from
 * object presentations. The other is a ListModel that reads a set-based list and refreshes when
 * the list or a given function reports changes.
 */
package torn.omea.gui.swing;

import java.awt.Color;
import java.awt.Component;

import javax.swing.AbstractListModel;
import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.ListModel;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

import torn.omea.gui.models.ObjectChangesListener;
import torn.omea.gui.models.ObjectContentModel;
import torn.omea.gui.models.ObjectFunctionModel;
import torn.omea.gui.models.ResultUnavailableException;
import torn.omea.gui.models.lists.SetBasedListModel;
import torn.omea.gui.models.presentation.ObjectPresentation;

/** Swing views of the object models. */
public class SwingModels {
    public static TreeCellRenderer createTreeRenderer(ObjectPresentation presentation) {
        return createRenderer(new ObjectPresentation[] { presentation });
    }

    /**
     * The array is passed on as presentations, so its order decides which content model styles an
     * object that several spaces hold.
     */
    public static TreeCellRenderer createTreeRenderer(ObjectContentModel[] contents) {
        return createRenderer(contents);
    }

    /** Each node by the first presentation whose space holds it: title, icon, colour and font style. */
    private static TreeCellRenderer createRenderer(final ObjectPresentation[] presentations) {
        return new DefaultTreeCellRenderer() {
            public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
                    boolean leaf, int row, boolean hasFocus) {
                // When no presentation's space holds the node, the title falls back to
                // String.valueOf, which gives "null" for a null value.
                String title = String.valueOf(value);
                Icon icon = null;
                Color color = null;
                Integer style = null;
                for (ObjectPresentation presentation : presentations) {
                    if (presentation.getSpace().isValid(value)) {
                        // If a getter throws ResultUnavailableException, the values already read
                        // are kept and the rest stay unset. The loop still stops, so later
                        // presentations are not tried.
                        try {
                            title = presentation.getTitle(value);
                            icon = presentation.getIcon(value);
                            color = presentation.getColor(value);
                            style = presentation.getStyle(value);
                        } catch (ResultUnavailableException e) {
                        }
                        break;
                    }
                }
                // The superclass sets the text, default icon and colours first. The overrides
                // below must come after this call, or it would replace them.
                super.getTreeCellRendererComponent(tree, title, selected, expanded, leaf, row, hasFocus);
                if (icon != null)
                    setIcon(icon);
                // A selected row keeps the selection foreground that the superclass set.
                if (color != null && !selected)
                    setForeground(color);
                // The font is set on every call, using the tree's own style when there is none,
                // because one renderer component serves every row.
                setFont(tree.getFont().deriveFont(style == null ? tree.getFont().getStyle() : style));
                return this;
            }
        };
    }

    /** The list's objects as a Swing list model, told again whenever the list or the shown function changes. */
    public static ListModel createList(final SetBasedListModel list, ObjectFunctionModel shown) {
        // The size and the elements are read from the list at each call, and no copy is kept.
        class Model extends AbstractListModel implements ObjectChangesListener {
            public int getSize() {
                return list.getObjectCount();
            }

            public Object getElementAt(int index) {
                return list.getObject(index);
            }

            public void objectChanged(Object object) {
                allObjectsChanged();
            }

            public void allObjectsChanged() {
                // Any change, even to one object, reports rows 0 to Integer.MAX_VALUE as changed,
                // and changes in size are reported the same way.
                fireContentsChanged(this, 0, Integer.MAX_VALUE);
            }
        }
        Model model = new Model();
        list.addObjectChangesListener(model);
        // The shown function is never read here. It is only listened to, so its changes also
        // refresh the list.
        shown.addObjectChangesListener(model);
        return model;
    }
}
