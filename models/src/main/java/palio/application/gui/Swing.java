/*
 * Static builders for common Swing containers: a toolbar from components, a vertical border-layout
 * stack, a sized scroll pane, and a border setter that returns its component so that calls can
 * nest.
 */
package palio.application.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.border.Border;

public class Swing {
    public static JToolBar toolBar(boolean floatable, Component... components) {
        JToolBar bar = new JToolBar();
        bar.setFloatable(floatable);
        for (Component component : components) {
            bar.add(component);
        }
        return bar;
    }

    /** The three components one above the other, the centre taking the room; nulls are left out. */
    public static JComponent borderVertical(int gap, Component north, Component center, Component south) {
        // The gap is the vertical space between the rows; the horizontal gap is zero because there
        // is a single column.
        JPanel panel = new JPanel(new BorderLayout(0, gap));
        if (north != null)
            panel.add(north, BorderLayout.NORTH);
        if (center != null)
            panel.add(center, BorderLayout.CENTER);
        if (south != null)
            panel.add(south, BorderLayout.SOUTH);
        return panel;
    }

    public static JComponent scrollable(Component component, int width, int height) {
        JScrollPane scroll = new JScrollPane(component);
        // The preferred size is set on the scroll pane, so a larger component scrolls inside a
        // window of that width and height.
        scroll.setPreferredSize(new Dimension(width, height));
        return scroll;
    }

    public static JComponent border(JComponent component, Border border) {
        // Replaces any border the component had; returning the component lets calls nest, as
        // StandardFormFrame does.
        component.setBorder(border);
        return component;
    }
}
