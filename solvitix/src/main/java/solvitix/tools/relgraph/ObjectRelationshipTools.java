/*
 * Finds textual references between stored objects, where one object's content names another as
 * "$*" followed by its numeric key, and shows the results in Swing windows. Text comes from
 * getContent, which prefers pending edits held in the modification info over the stored tag
 * content. Outgoing references come from scanning one object's text. Incoming references and the
 * partial graph come from scanning many objects on a background thread started by
 * startMonitoredProcess; that thread polls the shared abort flag and hands its results to the
 * event thread with invokeLater. A double-click in a result window goes to the selection delegate.
 */
package solvitix.tools.relgraph;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.regex.Pattern;

import javax.swing.JMenuBar;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import solvitix.util.Language;
import solvitix.util.ModificationInfo;

import palio.application.gui.CommonFrame;
import palio.application.util.CommonsLanguage;
import palio.application.util.Messages;
import palio.services.designer.PalioMetaData;

import torn.delegate.SelectionDelegate;
import torn.gui.GUIUtils;
import torn.gui.frame.TornFrame;
import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.QueryResult;
import torn.omea.framework.errors.OmeaException;
import torn.omea.framework.queries.Queries;
import torn.util.process.ProcessMonitor;

public class ObjectRelationshipTools
{
	private final OmeaContext context;
	private final ModificationInfo modificationInfo;
	private final SelectionDelegate selectionDelegate;

	public OmeaContext getContext()
	{
		return context;
	}

	public ModificationInfo getModificationInfo()
	{
		return modificationInfo;
	}

	public SelectionDelegate getSelectionDelegate()
	{
		return selectionDelegate;
	}

	public ObjectRelationshipTools(OmeaContext context, ModificationInfo modificationInfo, SelectionDelegate selectionDelegate)
	{
		this.context = context;
		this.modificationInfo = modificationInfo;
		this.selectionDelegate = selectionDelegate;
	}

	private static boolean isDigit(int c)
	{
		return (c >= '0') && (c <= '9');
	}

	/** returns the list of all objects which make reference to the given object */
	private Collection grabReferees(OmeaObjectId root, Collection<OmeaObjectId> output) throws OmeaException
	{
		// A match needs the exact text "$*" followed by the root's string form; the lookahead
		// added below keeps "$*12" from matching inside "$*123".
		String referenceText = "$*" + root;

		// Every object in the store is read, so the cost grows with the whole store; abort is
		// checked before each object, so a cancel stops the scan and returns null.
		QueryResult allObjects = context.select(Queries.all(PalioMetaData.objects()));
		while (true)
		{
			if (abort)
				return null;

			if (!allObjects.hasNext())
				break;

			OmeaObject object = allObjects.next();
			String content = getContent(object.getId());

			// Pattern.quote makes "$" and "*" literal, and the negative lookahead (?!\d) rejects a
			// match that is directly followed by another digit. Objects whose content is null are
			// skipped.
			if ((content != null) && Pattern.compile(Pattern.quote(referenceText) + "(?!\\d)").matcher(content).find())
				output.add(object.getId());
		}

		return output;
	}

	/**
	 * Adds to output the existing objects named in madeByObject's content. With a HashSet the
	 * result has no duplicates; with an ArrayList, a key mentioned twice is added twice.
	 */
	private Collection<OmeaObjectId> findObjectReferences(OmeaObjectId madeByObject, Collection<OmeaObjectId> output) throws OmeaException
	{
		
		String content = getContent(madeByObject);
		if (content == null)
			return output;
		int c;
		int len = content.length();
		int i = 0;

		// The bound len - 2 leaves room to read '$', '*' and at least one digit without running
		// past the end.
		while (i < (len - 2))
		{
			// szukaj $* a po nim cyfry

			if (content.charAt(i) != '$')
			{
				i++;
				continue;
			}

			// When '$' is not followed by '*', the extra increment also steps past that following
			// character.
			if (content.charAt(++i) != '*')
			{
				i++;
				continue;
			}

			// i now points just past '*'; if that character is not a digit, the loop resumes from
			// it.
			if (!isDigit(c = content.charAt(++i)))
				continue;

			i++;
			// Example: in "a$*42;" the digits give 4 and then 42, and the inner loop stops at ';'.
			long number = c - '0';
			while ((i < len) && isDigit(c = content.charAt(i)))
			{
				number = number * 10 + (c - '0');
				i++;
				// Once the long overflows and turns negative, accumulation stops and the remaining
				// digits are left to the outer loop.
				if (number < 0)
					break;
			}

			// Only a non-null lookup result is added, so a key with no matching object is dropped.
			OmeaObject object = context.get(PalioMetaData.objects().getObjectId(Long.valueOf(number)), false);
			if (object != null)
				output.add(object.getId());
		}

		return output;
	}

	private String getContent(OmeaObjectId object) throws OmeaException
	{
		// Pending changes are searched in place of the saved text.
		if (modificationInfo.getModifiedItems().contains(object))
			return (String) modificationInfo.getItemContent(object);
		else
		{
			OmeaObject obj = context.get(object);
			// Stored text is the "content" attribute of the object reached through this object's
			// "tag" reference.
			return (String) context.get(obj.getReference("tag")).getAttribute("content");
		}
	}

	public void showReferencedObjects(final Frame parent, final OmeaObjectId object)
	{
		try
		{
			// Runs directly on the caller's thread, without the monitor or abort checks; the
			// HashSet keeps each referenced object once.
			Collection<OmeaObjectId> referencedObjects = findObjectReferences(object, new HashSet<OmeaObjectId>());

			if (referencedObjects.isEmpty())
			{
				Messages.showInfoMessage(parent, Language.getText("objects.relationship.no-references"));
			}
			else
			{
				ObjectsListFrame frame = new ObjectsListFrame(context, Language.getText("objects.relationship.reference-list", object
						.toString()));
				frame.setParentFrameFromComponent(parent);
				frame.setContent(referencedObjects);
				frame.setSelectionDelegate(selectionDelegate);
				frame.pack();
				GUIUtils.toScreenCorner(frame, SwingConstants.NORTH_WEST);
				frame.show();
				frame.toFront();
			}
		}
		catch (final OmeaException ex)
		{
			Messages.showErrorMessage(ex);
		}
	}

	public void doShowRefereeObjects(final Frame parent, final OmeaObjectId object)
	{
		try
		{
			// Runs on the monitor's worker thread. grabReferees returns null when aborted, and the
			// abort check below returns before refereeObjects is used.
			final Collection refereeObjects = grabReferees(object, new ArrayList<OmeaObjectId>());

			if (abort)
				return;

			// Windows and messages are created on the Swing event thread because this method runs
			// on a worker thread.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					if (refereeObjects.isEmpty())
					{
						Messages.showInfoMessage(parent, Language.getText("objects.relationship.no-referee"));
					}
					else
					{
						ObjectsListFrame frame = new ObjectsListFrame(context, Language.getText("objects.relationship.referee-list",
								object.toString()));
						// Unlike showReferencedObjects, this casts parent to TornFrame, so callers
						// must pass one.
						frame.setParentFrame((TornFrame) parent);
						frame.setContent(refereeObjects);
						frame.setSelectionDelegate(selectionDelegate);
						frame.pack();
						GUIUtils.toScreenCorner(frame, SwingConstants.NORTH_WEST);
						frame.show();
						frame.toFront();
					}
				}
			});
		}
		catch (final OmeaException ex)
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					Messages.showErrorMessage(ex);
				}
			});
		}
	}

	/**
	 * Returns at once; the scan runs under startMonitoredProcess, and its result appears later.
	 */
	public void showRefereeObjects(final Frame parent, final OmeaObjectId object)
	{
		startMonitoredProcess(parent, new Runnable()
		{
			public void run()
			{
				doShowRefereeObjects(parent, object);
			}
		});
	}

	private ReferenceGraph buildFullReferenceGraph() throws OmeaException
	{
		Collection<OmeaObjectId> referencedObjects = new ArrayList<OmeaObjectId>();
		ReferenceGraph referenceGraph = new ReferenceGraph();

		QueryResult allObjects = context.select(Queries.all(PalioMetaData.objects()));
		while (true)
		{
			if (abort)
				return null;

			if (!allObjects.hasNext())
				break;

			OmeaObjectId object = allObjects.next().getId();
			referencedObjects.clear();
			findObjectReferences(object, referencedObjects);
			referenceGraph.insertNode(object, referencedObjects);
		}

		return referenceGraph;
	}

	/**
	 * Breadth-first walk from forObject over outgoing references. objectsToScan grows while it is
	 * being iterated, and scannedObjects stops any object from being scanned twice, so cycles end.
	 * Example: A refers to B and B to A; A is scanned and queues B, B is scanned and queues A, and
	 * the second A is skipped.
	 */
	private ReferenceGraph buildPartialReferenceGraph(OmeaObjectId forObject) throws OmeaException
	{
		ArrayList<OmeaObjectId> objectsToScan = new ArrayList<OmeaObjectId>();
		objectsToScan.add(forObject);

		HashSet<OmeaObjectId> scannedObjects = new HashSet<OmeaObjectId>();
		Collection<OmeaObjectId> referencedObjects = new ArrayList<OmeaObjectId>();
		ReferenceGraph referenceGraph = new ReferenceGraph();

		for (int i = 0; i < objectsToScan.size(); i++)
		{
			if (abort)
				return null;

			OmeaObjectId object = objectsToScan.get(i);
			if (!scannedObjects.contains(object))
			{
				referencedObjects.clear();
				findObjectReferences(object, referencedObjects);
				referenceGraph.insertNode(object, referencedObjects);
				// Ids can be queued several times; only the first occurrence is scanned.
				objectsToScan.addAll(referencedObjects);
				scannedObjects.add(object);
			}
		}

		return referenceGraph;
	}

	/**
	 * Shows the graph in a scrolled GraphView whose actions also fill the frame's single menu.
	 */
	private final class ReferenceGraphFrame extends CommonFrame
	{
		private final GraphView graphView;

		public ReferenceGraphFrame(Frame parent, ReferenceGraph referenceGraph, Collection<OmeaObjectId> rootObjects)
		{
			super(Language.getText("objects.graph.frame-title"));
			setParentFrame((TornFrame) parent);
			graphView = new GraphView(ObjectRelationshipTools.this, referenceGraph, rootObjects);
			graphView.setBorder(new EmptyBorder(20, 20, 20, 20));
			setContentPane(new JScrollPane(graphView));
			setJMenuBar(createMenuBar());
			pack();
		}

		private JMenuBar createMenuBar()
		{
			return GUIUtils.createMenuBar(new Object[]
			{ GUIUtils.createMenu(Language.getText("objects.graph.operations-menu"), graphView.getActions()), });
		}
	}

	private void doShowPartialReferenceGraph(final Frame parent, final OmeaObjectId forObject)
	{
		try
		{
			final ReferenceGraph referenceGraph = buildPartialReferenceGraph(forObject);

			if (abort)
				return;

			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					// The starting object is the only root given to the view.
					ReferenceGraphFrame frame = new ReferenceGraphFrame(parent, referenceGraph, Collections.singleton(forObject));
					GUIUtils.maximize(frame);
					frame.show();
					frame.toFront();
				}
			});
		}
		catch (final OmeaException ex)
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					Messages.showErrorMessage(ex);
				}
			});
		}
	}

	public void showPartialReferenceGraph(final Frame parent, final OmeaObjectId forObject)
	{
		startMonitoredProcess(parent, new Runnable()
		{
			public void run()
			{
				doShowPartialReferenceGraph(parent, forObject);
			}
		});
	}

	/**
	 * The monitor's stop handler writes this flag and the worker loops read it on another thread,
	 * hence volatile; all monitored runs of this instance share it.
	 */
	private volatile boolean abort;

	private void startMonitoredProcess(Frame parent, Runnable process)
	{
		// Reset before each run so that an earlier cancel does not stop the new run.
		abort = false;

		ProcessMonitor monitor = new ProcessMonitor(2000, process)
		{
			protected void stopProcess(Thread processThread)
			{
				// Cancel only sets the flag; the worker ends at its next abort check rather than
				// being interrupted.
				abort = true;
			}
		};

		monitor.setWaitDialogTitle(Language.getText("objects.graph.please-wait-title"));
		monitor.setWaitDialogText(Language.getText("objects.graph.please-wait-text"));
		monitor.setWaitDialogParent(parent);
		monitor.setWaitDialogStopButtonText(CommonsLanguage.getText("generics.cancel"));
		monitor.start();
	}
}
