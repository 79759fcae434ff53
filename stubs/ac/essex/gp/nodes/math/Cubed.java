// Small working replacement for the outside GP library (not its source).
package ac.essex.gp.nodes.math;

import ac.essex.gp.nodes.Node;
import ac.essex.gp.problems.DataStack;

/**
 * a cubed
 */
public class Cubed extends Node {

	public Cubed() {
		super(1);
	}

	public double execute(DataStack data) {
		double a = child[0].execute(data);
		return a * a * a;
	}

	public String toJava() {
		return "cube(" + child[0].toJava() + ")";
	}

}
