/*
 * Looks up shared interface texts in a bundle loaded once; an unknown key throws
 * MissingResourceException.
 */
package palio.application.util;

import java.util.ResourceBundle;

public class CommonsLanguage {
    private static final ResourceBundle bundle = ResourceBundle.getBundle("palio.application.util.language");

    public static String getText(String key) {
        return bundle.getString(key);
    }
}
