// Small working replacement for the outside GP library (not its source).
package ac.essex.gp.nodes.math;

import ac.essex.gp.nodes.Node;
import ac.essex.gp.problems.DataStack;

/**
 * Protected natural logarithm: ln |a|, 0 when a is 0.
 */
public class Ln extends Node {

	public Ln() {
		super(1);
	}

	public double execute(DataStack data) {
		double a = child[0].execute(data);
		return a == 0 ? 0 : Math.log(Math.abs(a));
	}

	public String toJava() {
		return "ln(" + child[0].toJava() + ")";
	}

}
