// Small working replacement for the outside GA library's parameters (not its source).
package ga.core;

/**
 * The GA's parameters, with small defaults.
 */
public class GAParams {

	public int populationSize = 50;
	public int generations = 50;
	public int tournamentSize = 3;

	/** Chance that a gene of an offspring mutates */
	public double mutationRate = 0.1;

	/** Chance that an offspring has two parents */
	public double crossoverRate = 0.7;

}
