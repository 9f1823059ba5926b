/*
 * Builds a navigation tree over the environment's types, pages and objects pools. Types nest under
 * their parent type, and pages and objects hang under their type. The constructor feeds a combined
 * set, a parent function and a sortable title function into a tree model, shows it in a
 * CommonTree, and wraps that in a TreeSelector with a toolbar and a transfer border. The
 * selector's popup handler builds a context menu for the clicked item, creating each action once
 * and pointing it at the current item on every call. setUsages and setModificationInfo later
 * attach dynamic colour and font-style functions to the page and object presentations that the
 * constructor creates.
 */
package solvitix.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.Comparator;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.TreePath;

import solvitix.gui.actions.DeleteOmeaAction;
import solvitix.gui.actions.ExportTypeToPortalFileAction;
import solvitix.gui.actions.MoveElementAction;
import solvitix.modules.object.ObjectEditContext;
import solvitix.project.Session;
import solvitix.types.palio.Objects;
import solvitix.types.palio.Pages;
import solvitix.types.palio.PalioEnvironment;
import solvitix.types.palio.PalioType;
import solvitix.types.palio.Types;
import solvitix.util.Language;

import palio.application.Home;
import palio.application.gui.CommonTree;
import palio.application.gui.CommonUIManager;
import palio.application.gui.ObjectTransferBorder;
import palio.application.gui.Swing;
import palio.application.util.CommonsLanguage;
import palio.application.util.Messages;

import torn.dynamic.Dynamic;
import torn.dynamic.StaticInvocation;
import torn.gui.ExtendedAction;
import torn.gui.GUIUtils;
import torn.gui.GenericAction;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.OmeaPool;
import torn.omea.framework.core.std.SimplePool;
import torn.omea.framework.models.OmeaModels;
import torn.omea.gui.ObjectSpace;
import torn.omea.gui.functions.DynamicFunction;
import torn.omea.gui.functions.Functions;
import torn.omea.gui.models.ObjectFunctionModel;
import torn.omea.gui.models.ObjectTransferModel;
import torn.omea.gui.models.ResultUnavailableException;
import torn.omea.gui.models.Spaces;
import torn.omea.gui.models.presentation.CompoundPresentation;
import torn.omea.gui.models.presentation.DefaultPresentation;
import torn.omea.gui.models.presentation.ObjectPresentation;
import torn.omea.gui.models.sets.CachedObjectSet;
import torn.omea.gui.models.sets.CompoundSetModel;
import torn.omea.gui.models.sets.ObjectSetListener;
import torn.omea.gui.models.sets.ObjectSetModel;
import torn.omea.gui.models.trees.ObjectTreeModel;
import torn.omea.gui.models.trees.SetBasedTreeModel;
import torn.omea.gui.selectors.Selector;
import torn.omea.gui.selectors.SelectorPopupHandler;
import torn.omea.gui.selectors.TreeSelector;
import torn.omea.gui.swing.SwingModels;
import torn.util.CollectionUtils;
import torn.util.Function;
import torn.util.Property;
import torn.util.ResourceManager;

public class Navigator
{
	/**
	 * Source of the three pools used for tree content, presentations and every popup action.
	 */
	private final PalioEnvironment	env;
	
	/**
	 * Created at the end of the constructor; the popup actions also receive it, or its pane, as
	 * their owner.
	 */
	private final TreeSelector		selector;
	
	public Selector getSelector()
	{
		return selector;
	}
	
	public Navigator(PalioEnvironment env)
	{
		this.env = env;
		// The pools are given in the order types, objects, pages, and the parent function, title
		// function and presentation below list them in the same order.
		final CompoundSetModel<OmeaObjectId> set = new CompoundSetModel<OmeaObjectId>(
				env.types.all(), env.objects.all(), env.pages.all()
		);
		// A type's parent is its "parent" reference, while objects and pages use their "type"
		// reference, so they appear as children of their type.
		final ObjectFunctionModel<OmeaObjectId, OmeaObjectId> parent = Functions.compound(
				env.types.reference("parent"), env.objects.reference("type"), env.pages.reference("type")
		);
		
		// Types are labelled by "name", objects and pages by "code"; getResult below casts the
		// value to String.
		final ObjectFunctionModel<OmeaObjectId, ?> titleFunction = Functions.compound(
				env.types.attribute("name"), env.objects.attribute("code"), env.pages.attribute("code")
		);
		// Wraps the title together with its id so the tree's comparator can break ties on title by
		// pool and key.
		DynamicFunction<OmeaObjectId, SortableData> title = new DynamicFunction<OmeaObjectId, SortableData>(){
			public ObjectSpace getParameterSpace()
			{
				return Spaces.javaClass(OmeaObjectId.class);
			}
			
			public ObjectSpace getResultSpace()
			{
				return Spaces.javaClass(SortableData.class);
			}
			
			public SortableData getResult(OmeaObjectId object) throws ResultUnavailableException
			{
				return new SortableData(object, (String)titleFunction.getResult(object));
			}
		};
		// Kept in fields because setUsages and setModificationInfo later replace their colour and
		// style functions.
		pagePresentation = env.pages.createPresentation(true);
		objectPresentation = env.objects.createPresentation(true);
		ObjectPresentation presentation = new CompoundPresentation(
				env.types.cachedPresentationForTree(), objectPresentation, pagePresentation
		);
		// Siblings in this model are ordered by sortableDataComparator applied to the values of
		// title.
		final SetBasedTreeModel tree = new SetBasedTreeModel(set, parent, title, sortableDataComparator);
		CommonTree jTree = new CommonTree(tree, presentation);
		jTree.setShowsRootHandles(true);
		// With the root hidden and root handles shown, each top-level entry gets its own expander.
		jTree.setRootVisible(false);
		jTree.setCellRenderer(SwingModels.createTreeRenderer(presentation));
		
		// The same transfer model drives the border's transfers and the error reporting attached
		// to the pane below.
		ObjectTransferModel allTransfers = OmeaModels.compoundTransferModels(presentation, tree);
		showTable = CommonUIManager.createToggleToolBarButton(new ExtendedAction(
				new Property(Action.SHORT_DESCRIPTION, Language.getText("objects.show-table")),
				new Property(Action.SMALL_ICON, ResourceManager.getIcon("cool/table.gif"))
		)
		{
			public void actionPerformed(ActionEvent e)
			{
				setTableVisible(showTable.isSelected());
			}
		});
		// Binds the toggle's selected state to the global configuration key, with false as the
		// default.
		Home.getGlobalConfiguration().connect(showTable, "application.navigator.show-table", false);
		JToolBar tools = Swing.toolBar(false, showTable);
		// The toolbar sits above the scrolling tree, and the tree is wrapped in a border that
		// applies allTransfers.
		selector = new TreeSelector(
			jTree, Swing.borderVertical(0, tools, new ObjectTransferBorder(new JScrollPane(jTree), allTransfers), null),
			tree, null
		);
		Messages.showTransferErrors(selector.getPane(), allTransfers);
				
		selector.setPopupHandler(createPopupHandler(selector));
	}
	
	private void setTableVisible(boolean b)
	{
	}
	
	/**
	 * Each action field starts null and is created on first use. After that the same instance is
	 * reused, and setParent, setItem or setRoot retargets it to the item of the newest popup.
	 */
	private SelectorPopupHandler createPopupHandler(final TreeSelector selector)
	{
		return new SelectorPopupHandler()
		{
			private Types.CreateTypeAction createTypeAction;
			private Pages.CreatePageAction createPageAction;
			private Objects.CreateObjectAction createObjectAction;
			private Objects.CreateGroovyClassAction createGroovyClassAction;
			// Delete actions are keyed by pool because each one is built for that pool's
			// PalioType.
			private HashMap<OmeaPool, DeleteOmeaAction> deleteActions = new HashMap<OmeaPool, DeleteOmeaAction>(5);
			private Types.EditTypeAction editTypeAction;
			private Pages.EditPageAction editPageAction;
			private Objects.EditObjectAction editObjectAction;
			private MoveElementAction moveElementAction;
			private Pages.GoToBodyOrHeaderAction goToHeaderAction;
			private Pages.GoToBodyOrHeaderAction goToBodyAction;
			private ExportTypeToPortalFileAction exportDirectory;
			private Action collapseAll;
			private Action expandAll;
			
			// The menu is built in sections. The separator flag records that a section was just
			// added, so a separator goes only between sections. For a page, this gives edit, move
			// and delete, then go-to with header, body and history, then the tree submenu. For a
			// null object, it gives the create submenu with only the type action, then export,
			// then the tree submenu.
			public JPopupMenu createMenuForObject(Object object)
			{
				JPopupMenu popup = new JPopupMenu();
				OmeaObjectId item = (OmeaObjectId)object;
				// pool is null exactly when no item was clicked.
				String pool = item == null ? null : item.getPool().getId();
				boolean separator = false;
				
				// Creation is offered only on empty space or on a type, since everything created
				// here is placed under a type.
				if(pool == null || pool.equals("types"))
				{
					JMenu createItemPopup = new JMenu(Language.getText("navigator.create-item.menu"));
					popup.add(createItemPopup);
					separator = true;

					if(createTypeAction == null)
					{
						createTypeAction = env.types.new CreateTypeAction(selector.getPane());
						createTypeAction.putValue(Action.NAME, env.types.lang("single"));
					}
					// item may be null here, which is the case of a click with no item.
					createTypeAction.setParent(item);
					createItemPopup.add(createTypeAction);
					// Pages, objects and Groovy classes are offered only when a type was clicked,
					// because they are created with that type as parent.
					if(object != null)
					{
						if(createPageAction == null)
						{
							createPageAction = env.pages.new CreatePageAction(selector.getPane());
							createPageAction.putValue(Action.NAME, env.pages.lang("single"));
						}
						createPageAction.setParent(item);
						createItemPopup.add(createPageAction);

						if(createObjectAction == null)
						{
							createObjectAction = env.objects.new CreateObjectAction(selector.getPane());
							createObjectAction.putValue(Action.NAME, env.objects.lang("single"));
						}
						createObjectAction.setParent(item);
						createItemPopup.add(createObjectAction);
						createItemPopup.addSeparator();

						if(createGroovyClassAction == null)
						{
							createGroovyClassAction = env.objects.new CreateGroovyClassAction(selector.getPane());
							createGroovyClassAction.putValue(Action.NAME, env.objects.lang("groovy-class"));
						}
						createGroovyClassAction.setParent(item);
						createItemPopup.add(createGroovyClassAction);
					}

				}
				if(item != null)
				{
					if(separator)
					{
						popup.addSeparator();
						separator = false;
					}
					// pool is not null here because item is not null. A pool id other than these
					// three gets no edit entry but still gets move and delete.
					if(pool.equals("types"))
					{
						if(editTypeAction == null)
						{
							editTypeAction = env.types.new EditTypeAction(selector.getPane());
							editTypeAction.putValue(Action.NAME, CommonsLanguage.getText("generics.edit") + "...");
						}
						editTypeAction.setItem(item);
						popup.add(editTypeAction);
					}
					else if(pool.equals("pages"))
					{
						if(editPageAction == null)
						{
							editPageAction = env.pages.new EditPageAction(selector.getPane());
							editPageAction.putValue(Action.NAME, CommonsLanguage.getText("generics.edit") + "...");
						}
						editPageAction.setItem(item);
						popup.add(editPageAction);
					}
					else if(pool.equals("objects"))
					{
						if(editObjectAction == null)
						{
							editObjectAction = env.objects.new EditObjectAction(selector.getPane());
							editObjectAction.putValue(Action.NAME, CommonsLanguage.getText("generics.edit") + "...");
						}
						editObjectAction.setItem(item);
						popup.add(editObjectAction);
					}
					if(moveElementAction == null)
					{
						moveElementAction = new MoveElementAction(env, selector.getPane());
						moveElementAction.putValue(Action.NAME, CommonsLanguage.getText("generics.move") + "...");
					}
					moveElementAction.setItem(item);
					popup.add(moveElementAction);
					DeleteOmeaAction deleteAction = deleteActions.get(item.getPool());
					if(deleteAction == null)
					{
						// Built on the first delete for this pool from the environment's type
						// registered under the pool id, which is cast to PalioType.
						PalioType type = (PalioType)env.getType(pool);
						deleteAction = new DeleteOmeaAction(type, selector.getPane());
						deleteAction.putValue(Action.NAME, CommonsLanguage.getText("generics.delete"));
						deleteActions.put(item.getPool(), deleteAction);
					}
					deleteAction.setItem(item);
					popup.add(deleteAction);
					separator = true;
				}
				// Export appears for types and for empty space, where its root is null.
				if(pool == null || pool.equals("types"))
				{
					if(separator)
					{
						popup.addSeparator();
						separator = false;
					}
					if(exportDirectory == null)
						exportDirectory = new ExportTypeToPortalFileAction(env, selector.getPane());
					exportDirectory.setRoot(item);
					popup.add(exportDirectory);
					separator = true;
				}
				if(item != null)
				{
					if(separator)
					{
						popup.addSeparator();
						separator = false;
					}
					JMenu goToMenu = new JMenu(Language.getText("navigator.go-to.menu"));
					// Only pages get the header and body shortcuts, and each of those actions is
					// bound to the selector itself rather than to its pane.
					if(item.getPool().getId().equals("pages"))
					{
						if(goToHeaderAction == null)
						{
							goToHeaderAction = env.pages.new GoToBodyOrHeaderAction(selector, true);
							goToHeaderAction.putValue(Action.NAME, Language.getText("pages.header"));
						}
						goToHeaderAction.setItem(item);
						if(goToBodyAction == null)
						{
							goToBodyAction = env.pages.new GoToBodyOrHeaderAction(selector, false);
							goToBodyAction.putValue(Action.NAME, Language.getText("pages.body"));
						}
						goToBodyAction.setItem(item);
						goToMenu.add(goToHeaderAction);
						goToMenu.add(goToBodyAction);
						goToMenu.addSeparator();
					}			
					// Every clicked item gets a history entry, built from the environment's
					// session and the selector.
					goToMenu.add(GenericComponents.createShowElementHistoryMenuItem((Session)env.getSession(), selector));
					popup.add(goToMenu);
					separator = true;
				}
				// Separates the tree submenu from whatever section came last.
				if(separator)
				{
					popup.addSeparator();
					separator = false;
				}
				JMenu treeMenu = new JMenu(Language.getText("navigator.tree.menu"));
				// Both tree actions are created together, so testing expandAll alone is enough.
				if(expandAll == null)
				{
					// Calls GUIUtils.expandAll with the selector's control fixed as its JTree
					// argument.
					expandAll = new GenericAction(Language.getText("navigator.tree.expand-all"),
							(Function)Dynamic.curry(new StaticInvocation(GUIUtils.class, "expandAll", new Class[]{JTree.class}), selector.getControl())
							);
					collapseAll = new AbstractAction(Language.getText("navigator.tree.collapse-all"))
							{
								public void actionPerformed(ActionEvent e)
								{
									// Because the root is hidden, the action collapses each
									// top-level child's path instead of the root, which keeps the
									// top-level entries visible.
									ObjectTreeModel tree = selector.getMapper();
									int s = tree.getChildCount(ObjectTreeModel.ROOT);
									for(int i = 0; i < s; i++)
									{
										GUIUtils.collapseAll((JTree)selector.getControl(),
												new TreePath(new Object[]{ObjectTreeModel.ROOT,
												tree.getChild(ObjectTreeModel.ROOT, i)}));
									}
								}
							};
				}
				treeMenu.add(expandAll);
				treeMenu.add(collapseAll);
				popup.add(treeMenu);

				return popup;
			}
			
			// Double clicks on tree entries trigger nothing.
			public void performDoubleClick(Object object)
			{
			}
			
			// createMenuForObject handles a null object by building only the create, export and
			// tree sections.
			public boolean isNullAllowed()
			{
				return true;
			}
		};
	}
	
	/**
	 * Pairs an id with its display title so comparisons can fall back to pool and key.
	 */
	private static class SortableData
	{
		private final OmeaObjectId	object;
		
		private final String		title;
		
		public SortableData(OmeaObjectId object, String title)
		{
			this.object = object;
			this.title = title;
		}
	}
	
	/**
	 * The order is: types before any non-type, then title ignoring case, then the pool order
	 * types, pages, objects, then the numeric key.
	 */
	private static final Comparator<SortableData> sortableDataComparator = new Comparator<SortableData>()
	{
		private final String[] pools = new String[]{
				"types", "pages", "objects"
		};
		
		public int compare(SortableData o1, SortableData o2)
		{
			// types always sort before pages and objects
			if(o1.object.getPool().getId().equals("types") != o2.object.getPool().getId().equals("types"))
			{
				// For example, a type "zeta" sorts before a page "alpha" because only one of the
				// two is a type.
				return o1.object.getPool().getId().equals("types") ? -1 : 1;
			}
			int result = o1.title.compareToIgnoreCase(o2.title);
			if(result != 0)
			{
				return result;
			}
			// For example, a page "Main" and an object "main" under the same type have equal
			// titles, so the page sorts first because its index is 1 against 2.
			int i1 = CollectionUtils.indexOf(pools, o1.object.getPool().getId());
			int i2 = CollectionUtils.indexOf(pools, o2.object.getPool().getId());
			// The assertion runs only with assertions enabled; otherwise an unknown pool gets
			// index -1 and sorts first among equal titles.
			assert i1 != -1 && i2 != -1;
			if(i1 < i2)
			{
				return -1;
			}
			if(i1 > i2)
			{
				return 1;
			}
			// The last tie-break requires both ids to be SimplePool.Id with Long keys, and it
			// returns 0 only for equal keys.
			return ((Long)((SimplePool.Id)o1.object).getKey()).compareTo((Long)((SimplePool.Id)o2.object).getKey());
		}
	};

	private final DefaultPresentation<OmeaObjectId>	pagePresentation;
	
	private final DefaultPresentation<OmeaObjectId>	objectPresentation;

	private JToggleButton							showTable;
	
	/**
	 * Boxed Font.BOLD, returned as the style of modified objects.
	 */
	private static final Integer HIGHLIGHT_STYLE = Font.BOLD;
	
	/**
	 * Pages contained in the given set are coloured blue. The cached set's listener tells the
	 * presentation which entries to repaint when the set changes.
	 */
	public void setUsages(ObjectSetModel<OmeaObjectId> pages, ObjectSetModel<OmeaObjectId> tasks)
	{
		final ObjectSetModel<OmeaObjectId> cachedPages = new CachedObjectSet<OmeaObjectId>(pages);
		class PageUsages extends DynamicFunction<OmeaObjectId, Color> implements ObjectSetListener
		{
			public ObjectSpace getParameterSpace()
			{
				return pagePresentation.getSpace();
			}
			
			public ObjectSpace getResultSpace()
			{
				return Spaces.javaClass(Color.class);
			}
			
			public Color getResult(OmeaObjectId object)
			{
				// Returns null for pages outside the set.
				return cachedPages.contains(object) ? Color.BLUE : null;
			}
			
			public void contentChanged()
			{
				allObjectsChanged();
			}
			
			/**
			 * An insertion or removal changes only that object's colour, so only that object is
			 * refreshed.
			 */
			public void objectInserted(Object object)
			{
				objectChanged(object);
			}
			
			public void objectRemoved(Object object)
			{
				objectChanged(object);
			}
		}
		PageUsages pageHighlight = new PageUsages();
		cachedPages.addObjectSetListener(pageHighlight);
		// Replaces the page presentation's colour function with one that follows cachedPages.
		pagePresentation.setColor(pageHighlight);
	}

	/**
	 * Modified objects in the context are shown in bold, and the whole object presentation
	 * refreshes on every modification state change.
	 */
	public void setModificationInfo(final ObjectEditContext context)
	{
		class ObjectModification extends DynamicFunction<OmeaObjectId, Integer> implements ChangeListener
		{
			public ObjectSpace getParameterSpace()
			{
				return objectPresentation.getSpace();
			}

			public ObjectSpace getResultSpace()
			{
				return Spaces.javaClass(Integer.class);
			}

			public Integer getResult(OmeaObjectId object) throws ResultUnavailableException
			{
				return context.isItemModified(object) ? HIGHLIGHT_STYLE : null;
			}

			public void stateChanged(ChangeEvent e)
			{
				// The change event names no item, so every object is refreshed.
				allObjectsChanged();
			}
		}
		ObjectModification objectModification = new ObjectModification();
		// The listener is registered before the style is installed, so the style is already hooked
		// to changes once the presentation uses it.
		context.addModificationStateListener(objectModification);
		objectPresentation.setStyle(objectModification);
	}
}
