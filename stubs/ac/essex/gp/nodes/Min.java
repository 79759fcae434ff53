// Small working replacement for the outside GP library (not its source).
package ac.essex.gp.nodes;

import ac.essex.gp.problems.DataStack;

/**
 * The smaller of a and b.
 */
public class Min extends Node {

	public Min() {
		super(2);
	}

	public double execute(DataStack data) {
		double a = child[0].execute(data), b = child[1].execute(data);
		return Math.min(a, b);
	}

	public String toJava() {
		return "Math.min(" + child[0].toJava() + ", " + child[1].toJava() + ")";
	}

}
