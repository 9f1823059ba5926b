/*
 * Directed graph of objects and the objects their content refers to, keyed by object id.
 * insertNode adds outgoing edges. The first getRefereeObjects call derives incoming edge lists for
 * every node at once, and the first getNodeAt call builds an index on each node's row and column.
 * removeNode deletes a node from both maps and from every remaining edge list.
 */
package solvitix.tools.relgraph;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import torn.omea.framework.core.OmeaObjectId;

public class ReferenceGraph
{
	public final class Node
	{
		private OmeaObjectId object;
		private final ArrayList<OmeaObjectId> referredObjects = new ArrayList<OmeaObjectId>();
		/**
		 * Null until buildRefereeCollections runs; after that, insertNode does not update it and
		 * only removeNode does.
		 */
		private ArrayList<OmeaObjectId> refereeObjects = null;
		/**
		 * Public and -1 by default; the location map is built from these values when getNodeAt is
		 * first called.
		 */
		public int row = -1;
		public int column = -1;

		private Node(OmeaObjectId object)
		{
			this.object = object;
		}

		public Collection<OmeaObjectId> getReferencedObjects()
		{
			return referredObjects;
		}

		public Collection<OmeaObjectId> getRefereeObjects()
		{
			if (refereeObjects == null)
				buildRefereeCollections();

			return refereeObjects;
		}

		public OmeaObjectId getObject()
		{
			return object;
		}
	}

	private final HashMap<OmeaObjectId, Node> nodesByObject = new HashMap<OmeaObjectId, Node>();
	private HashMap<Point, Node> nodesByLocation;

	public void insertNode(OmeaObjectId object, Collection<OmeaObjectId> referencedObjects)
	{
		Node node = nodesByObject.get(object);
		if (node == null)
		{
			node = new Node(object);
			nodesByObject.put(object, node);
		}

		// A repeated insert for the same id appends, so duplicate ids stay in the list.
		node.referredObjects.addAll(referencedObjects);
	}

	/** removes node and all references to it */
	public void removeNode(Node node)
	{
		// Node does not override equals, so removing through values() matches this exact node
		// instance.
		nodesByObject.values().remove(node);

		if (nodesByLocation != null)
			nodesByLocation.values().remove(node);

		OmeaObjectId object = node.getObject();
		for (Node rNode : nodesByObject.values())
		{
			if (rNode.refereeObjects != null)
				rNode.refereeObjects.remove(object);

			rNode.referredObjects.remove(object);
		}
	}

	public Node getNodeWith(OmeaObjectId object)
	{
		return nodesByObject.get(object);
	}

	public Node getNodeAt(int column, int row)
	{
		if (nodesByLocation == null)
			nodesByLocation = buildNodeByLocationMap();

		// The key is Point(row, column) both here and in buildNodeByLocationMap, so the lookup
		// matches the stored layout.
		return nodesByLocation.get(new Point(row, column));
	}

	public Collection<Node> getNodes()
	{
		return nodesByObject.values();
	}

	private HashMap<Point, Node> buildNodeByLocationMap()
	{
		HashMap<Point, Node> nodesByLocation = new HashMap<Point, Node>();

		for (Node node : nodesByObject.values())
			nodesByLocation.put(new Point(node.row, node.column), node);

		return nodesByLocation;
	}

	private void buildRefereeCollections()
	{
		// najpierw wyzeruj wszskim kolekcje referees dla wszysktich obiektow

		for (Node node : nodesByObject.values())
			node.refereeObjects = new ArrayList<OmeaObjectId>();

		// teraz wypelnij te kolekcje

		for (Node node : nodesByObject.values())
		{
			ArrayList<OmeaObjectId> referredObjects = node.referredObjects;

			int n = referredObjects.size();
			for (int i = 0; i < n; i++)
			{
				OmeaObjectId referredObject = referredObjects.get(i);
				// Each referred id needs a node in this graph, or getNodeWith returns null here;
				// in the partial graph, every queued id is scanned and inserted.
				getNodeWith(referredObject).refereeObjects.add(node.getObject());
			}
		}
	}
}
