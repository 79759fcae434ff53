// Small working replacement for the outside GP library (not its source).
package ac.essex.gp.nodes;

import ac.essex.gp.problems.DataStack;

/**
 * The difference of b from a as a share of a: (a - b) / a, 0 when a is 0.
 */
public class PercentDiff extends Node {

	public PercentDiff() {
		super(2);
	}

	public double execute(DataStack data) {
		double a = child[0].execute(data), b = child[1].execute(data);
		return a == 0 ? 0 : (a - b) / a;
	}

	public String toJava() {
		return "percentDiff(" + child[0].toJava() + ", " + child[1].toJava() + ")";
	}

}
