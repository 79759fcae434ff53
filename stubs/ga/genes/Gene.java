// Small working replacement for the outside GA library's gene (not its source).
package ga.genes;

import java.io.Serializable;
import java.util.Random;

/**
 * A gene: one value that the GA sets at random and mutates.
 */
public abstract class Gene implements Serializable {

	public double value;

	/**
	 * Sets a new random value.
	 */
	public abstract void randomise(Random r);

	/**
	 * Changes the value; by default sets a new random one.
	 */
	public void mutate(Random r) {
		randomise(r);
	}

}
