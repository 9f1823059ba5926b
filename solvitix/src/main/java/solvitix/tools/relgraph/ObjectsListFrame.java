/*
 * Window listing a given set of object ids through a set-backed list model that is ordered by each
 * object's key. Callers fill it with setContent and can attach a selection delegate; a left
 * double-click on an entry passes that id to the delegate, and with no delegate set the click does
 * nothing.
 */
package solvitix.tools.relgraph;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import solvitix.util.Language;

import palio.application.gui.CommonFrame;
import palio.application.gui.CommonList;
import palio.services.designer.PalioMetaData;

import torn.delegate.SelectionDelegate;
import torn.gui.GUIUtils;
import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.functions.OmeaFunctions;
import torn.omea.framework.models.OmeaToFunctionBridge;
import torn.omea.gui.Comparators;
import torn.omea.gui.models.lists.SetBasedListModel;
import torn.omea.gui.models.sets.StaticOmeaSetModel;
import torn.omea.gui.swing.SwingModels;

public class ObjectsListFrame extends CommonFrame
{
	private final StaticOmeaSetModel objects;
	private final JList objectsList;
	/**
	 * Not final: it is set after construction through setSelectionDelegate and may stay null.
	 */
	private SelectionDelegate selectionDelegate;

	/**
	 * Uses the default list title and takes its parent frame from the given component.
	 */
	public ObjectsListFrame(OmeaContext context, Frame parent)
	{
		this(context, Language.getText("objects.list-frame-title"));
		setParentFrameFromComponent(parent);
	}

	public ObjectsListFrame(OmeaContext context, String title)
	{
		super(title);
		objects = new StaticOmeaSetModel(context, "objects");

		// The same key function sorts the set-based model, through the comparable comparator, and
		// is also passed to the Swing list built from that model.
		OmeaToFunctionBridge keyFunction = new OmeaToFunctionBridge(objects, context, OmeaFunctions.key(PalioMetaData.objects()));
		objectsList = new CommonList(SwingModels.createList(new SetBasedListModel(objects, keyFunction, Comparators.comparable),
				keyFunction));
		setupFrame();
	}

	public void setContent(Collection items)
	{
		objects.setContent(items);
	}

	private void setupFrame()
	{
		JPanel pane = new JPanel(new BorderLayout());
		pane.add(createListPane(), BorderLayout.CENTER);
		setContentPane(pane);
	}

	private Component createListPane()
	{
		objectsList.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				// Only a left-button double-click counts; the instanceof check skips a null
				// selection or any entry that is not an id.
				if (SwingUtilities.isLeftMouseButton(e) && (e.getClickCount() == 2))
				{
					Object selected = objectsList.getSelectedValue();
					if (selected instanceof OmeaObjectId)
						select(selected);
				}
			}
		});

		JScrollPane scroll = new JScrollPane(objectsList);
		return GUIUtils.borderComponent(scroll, 2, 0, 2, 0);
	}

	private void select(Object obj)
	{
		if (selectionDelegate != null)
			selectionDelegate.objectSelected(obj);
	}

	public void setSelectionDelegate(SelectionDelegate selectionDelegate)
	{
		this.selectionDelegate = selectionDelegate;
	}
}
