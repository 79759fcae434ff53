// Small working replacement for the outside GA library's console listener (not its source).
package ga.listeners;

import ga.core.GAIndividual;

import java.util.Arrays;

/**
 * Prints the GA's progress: a line per generation when verbose, and the best
 * individual at the end.
 */
public class GAConsoleListener {

	protected boolean verbose;

	public GAConsoleListener(boolean verbose) {
		this.verbose = verbose;
	}

	public void onGenerationEnd(int generation, GAIndividual best) {
		if (verbose) System.out.println("Generation " + generation + ": best fitness " + best.getKozaFitness() + ", hits " + best.getHits());
	}

	public void onFinish(GAIndividual best) {
		double[] v = Arrays.stream(best.genes).mapToDouble(g -> g.value).toArray();
		System.out.println("Best fitness " + best.getKozaFitness() + " (alternative " + best.alternativeFitness + ", hits " + best.getHits() + ")");
		System.out.println("Genes: " + Arrays.toString(v));
	}

}
