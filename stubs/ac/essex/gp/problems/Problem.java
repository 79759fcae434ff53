// Small working replacement for the outside GP library (not its source).
package ac.essex.gp.problems;

import ac.essex.gp.Evolve;
import ac.essex.gp.individuals.Individual;
import ac.essex.gp.params.GPParams;

import java.io.Serializable;

/**
 * A problem for Evolve: registers its nodes and scores individuals (lower
 * Koza fitness is better).
 */
public abstract class Problem implements Serializable {

	public abstract String getName();

	/**
	 * Registers the nodes; may set the seed on e.
	 */
	public abstract void initialise(Evolve e, GPParams params);

	/**
	 * Sets the individual's fitness; e may be null.
	 */
	public abstract void evaluate(Individual ind, DataStack data, Evolve e);

	/**
	 * Called after initialise; changes nothing by default.
	 */
	public void customiseParameters(GPParams params) {
	}

}
