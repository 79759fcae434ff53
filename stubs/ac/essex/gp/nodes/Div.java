// Small working replacement for the outside GP library (not its source).
package ac.essex.gp.nodes;

import ac.essex.gp.problems.DataStack;

/**
 * Protected division: a / b, 0 when b is 0.
 */
public class Div extends Node {

	public Div() {
		super(2);
	}

	public double execute(DataStack data) {
		double a = child[0].execute(data), b = child[1].execute(data);
		return b == 0 ? 0 : a / b;
	}

	public String toJava() {
		return "div(" + child[0].toJava() + ", " + child[1].toJava() + ")";
	}

}
