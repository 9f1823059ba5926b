/*
 * Lays out a reference graph in columns by breadth-first distance from the given roots and paints
 * it as boxes joined by arrows. The constructor runs the layout once, writing a column and row
 * into each node it reaches and counting nodes per column in `rows`. The preferred size, the click
 * hit-test and the painting all read those fields through the same grid constants. A click selects
 * the box under the pointer, and a double click also hands its element to the tools' selection
 * delegate. Both actions act on `selected` and are enabled only while it is non-null.
 */
package solvitix.tools.relgraph;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;

import solvitix.util.Language;

import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.errors.OmeaException;

/** Draws a reference graph: nodes in columns by their distance from the roots, arrows to what they refer to. */
public class GraphView extends JComponent {
    /**
     * Each box is 150 by 30 inside a 220 by 60 cell, leaving a 70 px gap between columns for
     * arrows and a 30 px gap between rows.
     */
    private static final int NODE_WIDTH = 150;
    private static final int NODE_HEIGHT = 30;
    private static final int COLUMN_WIDTH = 220;
    private static final int ROW_HEIGHT = 60;

    private final ObjectRelationshipTools tools;
    private final ReferenceGraph graph;
    /**
     * The index is a column and the value is how many nodes have been placed in it so far, which
     * is also the next free row there.
     */
    private final ArrayList<Integer> rows = new ArrayList<Integer>();
    private ReferenceGraph.Node selected;

    private final Action selectAction = new AbstractAction(Language.getText("objects.graph.select")) {
        public void actionPerformed(ActionEvent e) {
            // Enabled only while a node is selected, since select() ties the enabled state to
            // `selected` being non-null.
            GraphView.this.tools.getSelectionDelegate().objectSelected(selected.getObject());
        }
    };

    private final Action removeAction = new AbstractAction(Language.getText("objects.graph.remove")) {
        public void actionPerformed(ActionEvent e) {
            // The layout is not run again, so the remaining nodes keep their places, and
            // select(null) disables both actions and repaints.
            graph.removeNode(selected);
            select(null);
        }
    };

    public GraphView(ObjectRelationshipTools tools, ReferenceGraph graph, Collection<OmeaObjectId> roots) {
        this.tools = tools;
        this.graph = graph;
        // The layout runs only here, so nodes added to the graph later get no place from this
        // view.
        layoutNodes(roots);
        select(null);
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // A click in a gap or outside every box selects null, which clears the selection.
                select(nodeAt(e.getX(), e.getY()));
                if (selected != null && e.getClickCount() == 2)
                    selectAction.actionPerformed(null);
            }
        });
    }

    /**
     * Roots go into column 0 in the given order, then each dequeued node's unplaced referenced
     * nodes go one column to its right. Because the traversal is breadth-first, a node reachable
     * at several distances lands at the shortest one. Nodes must start with a negative column for
     * this to work.
     */
    private void layoutNodes(Collection<OmeaObjectId> roots) {
        LinkedList<ReferenceGraph.Node> queue = new LinkedList<ReferenceGraph.Node>();
        for (OmeaObjectId root : roots) {
            place(graph.getNodeWith(root), 0, queue);
        }
        while (!queue.isEmpty()) {
            ReferenceGraph.Node node = queue.removeFirst();
            for (OmeaObjectId object : node.getReferencedObjects()) {
                ReferenceGraph.Node referenced = graph.getNodeWith(object);
                // A negative column marks a node not placed yet, so a node is never placed twice
                // through references.
                if (referenced.column < 0)
                    place(referenced, node.column + 1, queue);
            }
        }
    }

    private void place(ReferenceGraph.Node node, int column, LinkedList<ReferenceGraph.Node> queue) {
        // Breadth-first order never places a node more than one column beyond the last one, so a
        // new counter is needed only on a column's first node. For example, with rows [3], the
        // first node of column 1 makes rows [3, 0], takes row 0, and leaves rows [3, 1].
        if (rows.size() == column)
            rows.add(0);
        node.column = column;
        node.row = rows.get(column);
        rows.set(column, node.row + 1);
        queue.add(node);
    }

    /**
     * The point is shifted by the insets and rejected when it falls in a gap. For example, (230,
     * 70) gives 230 % 220 = 10 < 150 and 70 % 60 = 10 < 30, so it hits cell (1, 1). At x = 160,
     * 160 >= 150 places it in a gap, so the result is null.
     */
    private ReferenceGraph.Node nodeAt(int x, int y) {
        Insets insets = getInsets();
        x -= insets.left;
        y -= insets.top;
        if (x < 0 || y < 0 || x % COLUMN_WIDTH >= NODE_WIDTH || y % ROW_HEIGHT >= NODE_HEIGHT)
            return null;
        return graph.getNodeAt(x / COLUMN_WIDTH, y / ROW_HEIGHT);
    }

    private void select(ReferenceGraph.Node node) {
        selected = node;
        selectAction.setEnabled(node != null);
        removeAction.setEnabled(node != null);
        repaint();
    }

    public Action[] getActions() {
        return new Action[] { selectAction, removeAction };
    }

    /**
     * The width is columns times 220 and the height is the tallest column times 60, both including
     * the trailing gaps.
     */
    public Dimension getPreferredSize() {
        Insets insets = getInsets();
        int height = 0;
        for (int count : rows) {
            height = Math.max(height, count);
        }
        return new Dimension(insets.left + insets.right + rows.size() * COLUMN_WIDTH,
                insets.top + insets.bottom + height * ROW_HEIGHT);
    }

    /**
     * Edges are drawn in a first pass and boxes in a second, so boxes cover any line that crosses
     * them.
     */
    protected void paintComponent(Graphics g) {
        Insets insets = getInsets();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, getWidth(), getHeight());
        for (ReferenceGraph.Node node : graph.getNodes()) {
            // An edge starts at the middle of the source box's right side.
            int x = insets.left + node.column * COLUMN_WIDTH + NODE_WIDTH, y = insets.top + node.row * ROW_HEIGHT + NODE_HEIGHT / 2;
            for (OmeaObjectId object : node.getReferencedObjects()) {
                ReferenceGraph.Node target = graph.getNodeWith(object);
                // It ends at the middle of the target box's left side, which is where the
                // arrowhead points.
                int tx = insets.left + target.column * COLUMN_WIDTH, ty = insets.top + target.row * ROW_HEIGHT + NODE_HEIGHT / 2;
                g.setColor(Color.GRAY);
                g.drawLine(x, y, tx, ty);
                // The arrowhead is two 10 px strokes running back from the tip at 0.4 radians on
                // either side of the line's direction.
                double angle = Math.atan2(ty - y, tx - x);
                for (double side : new double[] { -0.4, 0.4 }) {
                    g.drawLine(tx, ty, tx - (int) (10 * Math.cos(angle + side)), ty - (int) (10 * Math.sin(angle + side)));
                }
            }
        }
        for (ReferenceGraph.Node node : graph.getNodes()) {
            int x = insets.left + node.column * COLUMN_WIDTH, y = insets.top + node.row * ROW_HEIGHT;
            g.setColor(node == selected ? new Color(255, 230, 150) : new Color(230, 240, 255));
            g.fillRect(x, y, NODE_WIDTH, NODE_HEIGHT);
            g.setColor(Color.BLACK);
            g.drawRect(x, y, NODE_WIDTH, NODE_HEIGHT);
            // The baseline is set at the box's middle plus half the font ascent, which centres the
            // text vertically.
            g.drawString(title(node.getObject()), x + 6, y + NODE_HEIGHT / 2 + g.getFontMetrics().getAscent() / 2 - 1);
        }
    }

    /**
     * Falls back to the bare id when the lookup returns null or throws. Otherwise the text is the
     * "code" attribute followed by the id in brackets.
     */
    private String title(OmeaObjectId id) {
        try {
            OmeaObject object = tools.getContext().get(id, false);
            return object == null ? id.toString() : object.getAttribute("code") + " [" + id + "]";
        } catch (OmeaException e) {
            return id.toString();
        }
    }
}
