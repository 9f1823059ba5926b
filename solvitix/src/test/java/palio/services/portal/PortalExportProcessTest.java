/*
 * Runs the portal export against the stub server with a delegate that names objects 3 and 4 as
 * created or updated and page 7 as deleted. A monitor records each notice in `told`. One test
 * checks the written archive, and the other cancels after the first notice and expects no file to
 * remain.
 */
package palio.services.portal;

import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import palio.services.designer.PalioMetaData;

import stubs.PalioServer;

import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.OmeaPool;

public class PortalExportProcessTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * JUnit builds a new instance for each test, so every test starts with an empty list.
     */
    private final List<Object> told = new ArrayList<>();

    private File export(boolean cancel) throws Exception {
        File file = folder.newFile("portal.zip");
        PortalExportProcess.doExport(new PalioServer("../stubs/portal.txt"), file, new FilteredExportDelegate() {
            public Set getCreatedOrUpdatedObjects(OmeaPool pool) {
                // Only the objects pool reports changes, and every other pool reports none.
                return pool == PalioMetaData.objects() ? Set.of(pool.getObjectId(3L), pool.getObjectId(4L)) : Collections.EMPTY_SET;
            }

            public Set getDeletedObjects(OmeaPool pool) {
                return pool == PalioMetaData.pages() ? Set.of(pool.getObjectId(7L)) : Collections.EMPTY_SET;
            }
        }, new PortalExportProcess.PortalExportProcessMonitor() {
            public boolean isCancelled() {
                // With cancel, the export finds itself cancelled as soon as one notice has been
                // recorded.
                return cancel && !told.isEmpty();
            }

            public void willExport(OmeaObjectId object) {
                told.add(object);
            }

            public void willCompress() {
                told.add("compress");
            }
        });
        return file;
    }

    @Test
    public void writesEachNamedElementWithItsContentAndTheDeletedKeys() throws Exception {
        try (ZipFile zip = new ZipFile(export(false))) {
            // Three notices are expected, one for each of the two objects and then the
            // compression.
            assertEquals(3, told.size());
            assertEquals("compress", told.get(2));
            Properties body = new Properties();
            body.load(zip.getInputStream(zip.getEntry("objects/3.properties")));
            assertEquals("body", body.get("code"));
            assertEquals("@types:2", body.get("type"));
            // Content is written as stored, with its $* references left as they are, including one
            // to a key that is not exported.
            assertEquals("<p>Latest news $*4, old link $*99</p>", body.get("content"));
            assertEquals("7\n", new String(zip.getInputStream(zip.getEntry("pages/deleted.txt")).readAllBytes()));
            // The three entries are the two objects' properties files and the pages' list of
            // deleted keys.
            assertEquals(3, zip.size());
        }
    }

    @Test
    public void stopsWhenCancelledAndLeavesNoFile() throws Exception {
        assertFalse(export(true).exists());
        // Exactly one notice arrives before the export stops.
        assertEquals(1, told.size());
    }
}
