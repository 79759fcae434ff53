package ac.ooechs.classify.classifier.gp;

import ac.essex.gp.nodes.ercs.BasicERC;
import ac.essex.gp.problems.DataStack;

import java.util.Random;

/**
 * An ephemeral constant that picks a column at random, and returns that column of the record.
 */
public class FeatureERC extends BasicERC {

	/**
	 * The number of columns to choose from; set by the problem.
	 */
	public static int numFeatures;

	/**
	 * The record being evaluated; set before each execution.
	 */
	public static double[] values;

	public double getRandomValue(Random r) {
		return r.nextInt(numFeatures);
	}

	public double execute(DataStack data) {
		data.usesImaging = true;
		return values[(int) value];
	}

	public String toJava() {
		return "values[" + (int) value + "]";
	}

}
