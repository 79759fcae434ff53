// Small working replacement for the outside GP library (not its source).
package ac.essex.gp.nodes;

import ac.essex.gp.problems.DataStack;

/**
 * The difference a - b.
 */
public class Sub extends Node {

	public Sub() {
		super(2);
	}

	public double execute(DataStack data) {
		double a = child[0].execute(data), b = child[1].execute(data);
		return a - b;
	}

	public String toJava() {
		return "(" + child[0].toJava() + " - " + child[1].toJava() + ")";
	}

}
