// Small working replacement for the outside GP library (not its source).
package ac.essex.gp.nodes.math;

import ac.essex.gp.nodes.Node;
import ac.essex.gp.problems.DataStack;

/**
 * The sine of a.
 */
public class Sin extends Node {

	public Sin() {
		super(1);
	}

	public double execute(DataStack data) {
		double a = child[0].execute(data);
		return Math.sin(a);
	}

	public String toJava() {
		return "Math.sin(" + child[0].toJava() + ")";
	}

}
