/*
 * Loads an icon from a class-path location through this class's class loader.
 */
package torn.util;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ResourceManager {
    public static Icon getIcon(String path) {
        return new ImageIcon(ResourceManager.class.getClassLoader().getResource(path));
    }
}
