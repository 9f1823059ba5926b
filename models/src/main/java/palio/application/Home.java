package palio.application;

import java.util.prefs.Preferences;

import javax.swing.AbstractButton;

public class Home {
    /**
     * One configuration for the whole program, kept in the user's preference node for this
     * package, so its values outlive the run.
     */
    private static final Configuration global = new Configuration(Preferences.userNodeForPackage(Home.class));

    public static Configuration getGlobalConfiguration() {
        return global;
    }

    /** Settings that last across runs. */
    public static class Configuration {
        private final Preferences preferences;

        Configuration(Preferences preferences) {
            this.preferences = preferences;
        }

        /** The button starts from the stored value, and each change of it is stored. */
        public void connect(final AbstractButton button, final String key, boolean defaultValue) {
            // The stored value wins; the default applies only when nothing is stored under the
            // key.
            button.setSelected(preferences.getBoolean(key, defaultValue));
            button.addItemListener(e -> preferences.putBoolean(key, button.isSelected()));
        }
    }
}
