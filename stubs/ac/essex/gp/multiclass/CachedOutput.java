// Small working replacement for the outside library's cached output (not its source).
package ac.essex.gp.multiclass;

import java.io.Serializable;

/**
 * A raw program output with the class it should map to, and its weight.
 */
public class CachedOutput implements Serializable {

	public double rawOutput;
	public int expectedClass;
	public double weight = 1;

	public CachedOutput(double rawOutput, int expectedClass) {
		this.rawOutput = rawOutput;
		this.expectedClass = expectedClass;
	}

	public CachedOutput(double rawOutput, int expectedClass, double weight) {
		this(rawOutput, expectedClass);
		this.weight = weight;
	}

}
