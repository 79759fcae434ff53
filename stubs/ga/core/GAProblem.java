// Small working replacement for the outside GA library's problem (not its source).
package ga.core;

/**
 * A problem for the GA: makes individuals and sets their fitness.
 */
public abstract class GAProblem {

	public abstract String getName();

	public abstract GAIndividual createIndividual();

	/**
	 * Sets the individual's Koza fitness (lower is better).
	 */
	public abstract void evaluate(GAIndividual ind);

	public GAParams getParams() {
		return new GAParams();
	}

}
