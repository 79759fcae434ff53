// Small working replacement for the outside GP library (not its source).
package ac.essex.gp.nodes;

import ac.essex.gp.problems.DataStack;

/**
 * The larger of a and b.
 */
public class Max extends Node {

	public Max() {
		super(2);
	}

	public double execute(DataStack data) {
		double a = child[0].execute(data), b = child[1].execute(data);
		return Math.max(a, b);
	}

	public String toJava() {
		return "Math.max(" + child[0].toJava() + ", " + child[1].toJava() + ")";
	}

}
