// Small working replacement for the outside GP library (not its source).
package ac.essex.gp.nodes.ercs;

import java.util.Random;

/**
 * A constant from min to max.
 */
public class CustomRangeERC extends BasicERC {

	protected double min, max;

	public CustomRangeERC(double min, double max) {
		this.min = min;
		this.max = max;
	}

	public double getRandomValue(Random r) {
		return min + r.nextDouble() * (max - min);
	}

}
