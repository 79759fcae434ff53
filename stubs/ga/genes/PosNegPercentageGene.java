// Small working replacement for the outside GA library's gene in [-1, 1] (not its source).
package ga.genes;

import java.util.Random;

/**
 * A gene whose value lies in [-1, 1]. Mutation moves it by a small random step,
 * kept in range, so the ends can be reached.
 */
public class PosNegPercentageGene extends Gene {

	public void randomise(Random r) {
		value = r.nextDouble() * 2 - 1;
	}

	public void mutate(Random r) {
		value = Math.max(-1, Math.min(1, value + r.nextGaussian() * 0.25));
	}

}
