// Small working replacement for the outside GP library (not its source).
package ac.essex.gp.nodes.ercs;

import java.util.Random;

/**
 * A constant from 0 to 1.
 */
public class PercentageERC extends BasicERC {

	public double getRandomValue(Random r) {
		return r.nextDouble();
	}

}
