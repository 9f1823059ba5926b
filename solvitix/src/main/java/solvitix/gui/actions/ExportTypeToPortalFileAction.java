/*
 * Exports a type subtree, or every type when no root is set, into a zip file, optionally with the
 * objects, pages and media of those types. The form collects the target file and options, and
 * performAction copies them into a Process started as a monitored background process. The Process
 * gathers type ids by walking child types level by level, queries objects, pages and media by
 * their type reference, and optionally adds ancestor types. It then hands the id sets to
 * PortalExportProcess through a delegate that also reports progress and cancellation.
 */
package solvitix.gui.actions;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.Action;
import javax.swing.SwingUtilities;

import solvitix.types.palio.PalioEnvironment;
import solvitix.util.Language;

import palio.application.gui.FormUtils;
import palio.application.util.Messages;
import palio.application.util.MonitoredBackgroundProcess3;
import palio.services.designer.PalioMetaData;
import palio.services.portal.FilteredExportDelegate;
import palio.services.portal.PortalExportProcess;

import torn.gui.form.StandardForm;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.OmeaPool;
import torn.omea.framework.core.QueryResult;
import torn.omea.framework.errors.OmeaException;
import torn.omea.framework.queries.Queries;
import torn.util.Property;

public class ExportTypeToPortalFileAction extends FormBasedAction {

    private final PalioEnvironment env;
    /**
     * Type to export from; null means the export starts from every type that has no parent.
     */
    private OmeaObjectId root;

    public ExportTypeToPortalFileAction(PalioEnvironment env, Component parent) {
        super(Language.getText("navigator.export-type.title"), Language.getText("navigator.export-type.title"), parent,
                new Property(Action.SHORT_DESCRIPTION, Language.getText("navigator.export-type.description")));

        this.env = env;
    }

    public void setRoot(OmeaObjectId root) {
        this.root = root;
    }

    @Override protected void createForm(StandardForm form) {
        FormUtils.addSaveFileField(form, "file", Language.getText("navigator.export-type.file-description"), Language.getText("navigator.export-type.file-title"), "*.zip");

        form.addBevelSeparator();

        form.addYesNoField("ancestors", Language.getText("navigator.export-type.ancestors"));
        form.addYesNoField("descendants", Language.getText("navigator.export-type.descendants"));

        form.addBevelSeparator();

        form.addYesNoField("include-objects", Language.getText("navigator.export-type.include-objects"));
        form.addYesNoField("include-pages", Language.getText("navigator.export-type.include-pages"));
        form.addYesNoField("include-media", Language.getText("navigator.export-type.include-media"));
    }

    /**
     * Resets every field on each call, so choices from an earlier export are not carried over.
     * Ancestor and descendant choices are disabled without a root, because all types are then
     * taken.
     */
    @Override protected boolean setupFrame(StandardForm form) throws OmeaException {
        form.setField("file", null);

        form.setField("ancestors", false);
        form.setFieldEnabled("ancestors", root != null);

        form.setField("descendants", true);
        form.setFieldEnabled("descendants", root != null);

        form.setField("include-objects", true);
        form.setField("include-pages", false);
        form.setField("include-media", false);

        return true;
    }

    @Override protected void performAction(StandardForm form) throws OmeaException {
        // The file field is cast to String and wrapped as a File, and the options are copied into
        // the Process.
        File target = new File((String) form.getField("file"));

        boolean ancestors = (Boolean) form.getField("ancestors");
        boolean descendants = (Boolean) form.getField("descendants");

        boolean objects = (Boolean) form.getField("include-objects");
        boolean pages = (Boolean) form.getField("include-pages");
        boolean media = (Boolean) form.getField("include-media");

        new Process(target, root, ancestors, descendants, objects, pages, media).start();
    }

    /**
     * Runs on a snapshot of the form choices and checks isCanceled between steps. A cancel returns
     * without any completion message.
     */
    class Process extends MonitoredBackgroundProcess3 {

        private final File target;
        private final OmeaObjectId root;
        private final boolean ancestors;
        private final boolean descendants;
        private final boolean objects;
        private final boolean pages;
        private final boolean media;

        public Process(File target, OmeaObjectId root, boolean ancestors, boolean descendants, boolean objects, boolean pages, boolean media) {
            // The range starts at 0 to 100 for the collection notes at 1, 3, 5, 7 and 9, and is
            // later replaced by setMaximum with a figure sized to the export.
            super("Exporting directory", ExportTypeToPortalFileAction.this.getParent(), Language.getText("navigator.export-type.please-wait"), 0, 100);
            this.target = target;
            this.root = root;
            this.ancestors = ancestors;
            this.descendants = descendants;
            this.objects = objects;
            this.pages = pages;
            this.media = media;
        }

        public void performProcess() {
            try {
                if (isCanceled()) return;

                HashSet<OmeaObjectId> allTypes = new HashSet<>(descendants ? 27 : 1);
                if (root != null) allTypes.add(root);

                // Children are walked when descendants are asked for, and also whenever there is
                // no root, because the whole tree is then exported.
                if (root == null || descendants) {
                    setProgressAndNote(1, Language.getText("navigator.export-type.please-wait.descendants"));

                    LinkedList<OmeaObjectId> typesToCheck = new LinkedList<>();

                    // Without a root the walk starts from every type whose parent is null, and
                    // these top types are added to the export set as well.
                    if (root == null) {
                        if (isCanceled()) return;

                        QueryResult result = env.context().select(Queries.accessNull(PalioMetaData.types(), "parent"));

                        while (result.hasNext()) {
                            OmeaObjectId x = result.next().getId();
                            typesToCheck.add(x);
                            allTypes.add(x);
                        }
                    } else {
                        typesToCheck.add(root);
                    }

                    // Walks one level per query: all children of the current level are fetched at
                    // once, replace the level list, and the loop ends on a level with no children.
                    // Example: root R with children A and B, where A has child C, gives the levels
                    // [R], [A, B] and [C], and the empty result for C ends the walk.
                    while (!typesToCheck.isEmpty()) {
                        if (isCanceled()) return;

                        QueryResult result = env.context().select(Queries.refAccessOneOf(PalioMetaData.types(), "parent", typesToCheck));

                        if (!result.hasNext())
                            break;

                        OmeaObjectId x = result.next().getId();
                        typesToCheck.clear();
                        typesToCheck.add(x);
                        allTypes.add(x);

                        while (result.hasNext()) {
                            x = result.next().getId();
                            typesToCheck.add(x);
                            allTypes.add(x);
                        }
                    }
                }

                // Each set is ordered by its pool's default comparator and stays empty when its
                // option is off.
                TreeSet<OmeaObjectId> allObjects = new TreeSet<>(PalioMetaData.objects().getDefaultComparator());
                TreeSet<OmeaObjectId> allPages = new TreeSet<>(PalioMetaData.pages().getDefaultComparator());
                TreeSet<OmeaObjectId> allMedia = new TreeSet<>(PalioMetaData.media().getDefaultComparator());

                if (objects) {
                    if (isCanceled()) return;

                    setProgressAndNote(3, Language.getText("navigator.export-type.please-wait.objects"));

                    // Selects every object whose type is one of the collected types. Ancestors are
                    // added only later, so objects of ancestor types are not included.
                    QueryResult result = env.context().select(Queries.refAccessOneOf(PalioMetaData.objects(), "type", allTypes));

                    while (result.hasNext()) {
                        allObjects.add(result.next().getId());
                    }
                }

                if (pages) {
                    if (isCanceled()) return;

                    setProgressAndNote(5, Language.getText("navigator.export-type.please-wait.pages"));

                    QueryResult result = env.context().select(Queries.refAccessOneOf(PalioMetaData.pages(), "type", allTypes));

                    while (result.hasNext()) {
                        allPages.add(result.next().getId());
                    }
                }

                if (media) {
                    if (isCanceled()) return;

                    setProgressAndNote(7, Language.getText("navigator.export-type.please-wait.media"));

                    QueryResult result = env.context().select(Queries.refAccessOneOf(PalioMetaData.media(), "type", allTypes));

                    while (result.hasNext()) {
                        allMedia.add(result.next().getId());
                    }
                }

                // Climbs parent references from the root until a type has no parent, adding each
                // ancestor to the type set only.
                if (ancestors && root != null) {
                    setProgressAndNote(9, Language.getText("navigator.export-type.please-wait.ancestors"));

                    OmeaObjectId x = root;

                    while (true) {
                        if (isCanceled()) return;

                        x = env.context().get(x).getReference("parent");

                        if (x == null)
                            break;

                        allTypes.add(x);
                    }
                }

                // Footprint calculation
                setMaximum(20
                        + allTypes.size()
                        + 5 * allObjects.size()
                        + allPages.size()
                        + 5 * allMedia.size());

                // Serves the collected sets to the export and advances progress with the same
                // weights as the maximum: it starts at 10, objects and media add 5 each and others
                // 1. Example: 3 types and 2 objects give a maximum of 20 + 3 + 10 = 33, and after
                // those five items progress reaches 23 before compression is announced.
                class Delegate implements FilteredExportDelegate, PortalExportProcess.PortalExportProcessMonitor {

                    int current = 10;

                    /**
                     * Returns the live sets built above for the four known pool ids, and an empty
                     * set for any other pool.
                     */
                    public Set getCreatedOrUpdatedObjects(OmeaPool pool) {
                        if (pool.getId().equals("types"))
                            return allTypes;
                        if (pool.getId().equals("objects"))
                            return allObjects;
                        if (pool.getId().equals("pages"))
                            return allPages;
                        if (pool.getId().equals("media"))
                            return allMedia;
                        else
                            return Collections.EMPTY_SET;
                    }

                    /**
                     * Empty for every pool, so the export lists no deletions.
                     */
                    public Set getDeletedObjects(OmeaPool pool) {
                        return Collections.EMPTY_SET;
                    }

                    public boolean isCancelled() {
                        return Process.this.isCanceled();
                    }

                    /**
                     * The note shows the id about to be exported, and the step is added
                     * afterwards, so the bar shows progress up to the item before it.
                     */
                    public void willExport(OmeaObjectId object) {
                        setProgressAndNote(current, object.toString());

                        String poolId = object.getPool().getId();

                        if (poolId.equals("objects") || poolId.equals("media"))
                            current += 5;
                        else
                            current ++;
                    }

                    public void willCompress() {
                        setProgressAndNote(current, Language.getText("navigator.export-type.please-wait.compression"));
                    }
                }

                Delegate delegate = new Delegate();

                // Last check here; once doExport runs, cancellation is polled through the
                // delegate's isCancelled.
                if (isCanceled()) return;

                PortalExportProcess.doExport(env.context(), target, delegate, delegate);

            } catch (OmeaException e) {
                // A failure shows the error and returns before the completion message.
                Messages.showErrorMessage(e);
                return;
            } catch (IOException e) {
                Messages.showErrorMessage(e);
                return;
            }

            // Posted with invokeLater so the dialog is created on the Swing event thread.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    Messages.showInfoMessage(ExportTypeToPortalFileAction.this.getParent(), Language.getText("navigator.export-type.completed"));
                }
            });
        }

    }

}
