/*
 * Fixed set of five pools, created once and shared. pools() returns them in a new array on each
 * call, in the order types, objects, tags, pages, media, which is also the order in which an
 * export writes them.
 */
package palio.services.designer;

import torn.omea.framework.core.OmeaPool;
import torn.omea.framework.core.std.SimplePool;

/** The pools of a Palio portal. */
public class PalioMetaData {
    private static final OmeaPool types = new SimplePool("types");
    private static final OmeaPool objects = new SimplePool("objects");
    private static final OmeaPool tags = new SimplePool("tags");
    private static final OmeaPool pages = new SimplePool("pages");
    private static final OmeaPool media = new SimplePool("media");

    public static OmeaPool types() {
        return types;
    }

    public static OmeaPool objects() {
        return objects;
    }

    public static OmeaPool tags() {
        return tags;
    }

    public static OmeaPool pages() {
        return pages;
    }

    public static OmeaPool media() {
        return media;
    }

    public static OmeaPool[] pools() {
        return new OmeaPool[] { types, objects, tags, pages, media };
    }
}
