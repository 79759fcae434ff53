// Small working replacement for the outside GP library (not its source).
package ac.essex.gp.nodes.ercs;

import ac.essex.gp.nodes.Node;
import ac.essex.gp.problems.DataStack;

import java.util.Random;

/**
 * An ephemeral random constant: Evolve sets value = getRandomValue(r) when a
 * new copy of the node enters a tree; copies made by crossover keep it.
 */
public abstract class BasicERC extends Node {

	public double value;

	public BasicERC() {
		super(0);
	}

	public abstract double getRandomValue(Random r);

	public double execute(DataStack data) {
		return value;
	}

	public String toJava() {
		return String.valueOf(value);
	}

}
