/*
 * Shared empty border that pads a component by eight pixels on every side.
 */
package palio.application.gui;

import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class Borders {
    public static final Border empty8Pixels = new EmptyBorder(8, 8, 8, 8);
}
