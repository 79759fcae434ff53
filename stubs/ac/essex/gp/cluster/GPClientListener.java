// Small working replacement for the outside GP library (not its source).
package ac.essex.gp.cluster;

import ac.essex.gp.individuals.Individual;

/**
 * Hears how a GPClient's run goes. Each start ends in exactly one of
 * onFinish and onServerError.
 */
public interface GPClientListener {

	void onServerError(String message);

	void onStatusUpdate(int generation, double fitness, int evaluations, int secondsElapsed);

	void onFinish(Individual individual);

}
