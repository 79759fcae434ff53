package ac.ooechs.classify.classifier.gp;

import ac.essex.gp.nodes.Node;
import ac.essex.gp.problems.DataStack;

/**
 * Returns one column of the record being evaluated.
 */
public class DataValueTerminal extends Node {

	/**
	 * The record being evaluated; set before each execution.
	 */
	public static double[] currentValues;

	protected int column;

	public DataValueTerminal(int column) {
		super(0);
		this.column = column;
	}

	public double execute(DataStack data) {
		data.usesImaging = true;
		return currentValues[column];
	}

	public String toJava() {
		return "values[" + column + "]";
	}

}
