// Small working replacement for the outside GP library (not its source).
package ac.essex.gp.nodes;

import ac.essex.gp.problems.DataStack;

import java.io.Serializable;

/**
 * A node of a program tree. A registered node is a prototype: Evolve copies
 * it and fills in the children.
 */
public abstract class Node implements Serializable, Cloneable {

	public Node[] child;

	public Node(int numChildren) {
		child = new Node[numChildren];
	}

	public abstract double execute(DataStack data);

	public abstract String toJava();

	/**
	 * A deep copy of the subtree.
	 */
	public Node copy() {
		try {
			Node n = (Node) clone();
			n.child = new Node[child.length];
			for (int i = 0; i < child.length; i++)
				if (child[i] != null) n.child[i] = child[i].copy();
			return n;
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	public int getChildCount() {
		return child.length;
	}

	public int getTreeSize() {
		int size = 1;
		for (Node c : child) size += c.getTreeSize();
		return size;
	}

}
