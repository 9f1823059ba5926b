/*
 * Looks up texts in one resource bundle, loaded when the class initializes. The one-argument form
 * passes the text through MessageFormat, so a text "Open {0}" with the argument "x" gives "Open
 * x". A missing key makes ResourceBundle throw MissingResourceException.
 */
package solvitix.util;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class Language {
    private static final ResourceBundle bundle = ResourceBundle.getBundle("solvitix.util.language");

    public static String getText(String key) {
        return bundle.getString(key);
    }

    public static String getText(String key, Object argument) {
        return MessageFormat.format(getText(key), argument);
    }
}
