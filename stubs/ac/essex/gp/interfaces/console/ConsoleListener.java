// Small working replacement for the outside GP library (not its source).
package ac.essex.gp.interfaces.console;

import ac.essex.gp.Evolve;
import ac.essex.gp.individuals.Individual;

/**
 * Prints the progress of an Evolve run to System.out, as its settings ask.
 * Subclasses can read the run through the evolve field.
 */
public class ConsoleListener {

	/**
	 * What to print: a line each generation, population statistics each generation, a line at the end.
	 */
	public static class ConsoleSettings {

		public boolean generations, statistics, end;

		public ConsoleSettings(boolean generations, boolean statistics, boolean end) {
			this.generations = generations;
			this.statistics = statistics;
			this.end = end;
		}

	}

	public static final ConsoleSettings SILENT = new ConsoleSettings(false, false, false),
		LOW_VERBOSITY = new ConsoleSettings(false, false, true),
		HIGH_VERBOSITY = new ConsoleSettings(true, false, true),
		SHOW_POP_STATISTICS = new ConsoleSettings(true, true, true);

	protected ConsoleSettings settings;

	/**
	 * The run being watched; set by onStart.
	 */
	protected Evolve evolve;

	public ConsoleListener(ConsoleSettings settings) {
		this.settings = settings;
	}

	/**
	 * Called by Evolve before the first generation.
	 */
	public void onStart(Evolve e) {
		evolve = e;
	}

	/**
	 * Called by Evolve after every generation.
	 */
	public void onGenerationEnd(int generation) {
		if (settings.generations) System.out.println("Generation " + generation + ": " + status());
		if (settings.statistics) {
			// Individuals that failed (worst or NaN fitness) are left out of the mean fitness
			double fitness = 0, size = 0;
			int n = 0;
			Individual[] pop = evolve.getPopulation();
			for (Individual ind : pop) {
				size += ind.getTreeSize();
				double k = ind.getKozaFitness();
				if (k < Double.MAX_VALUE) {
					fitness += k;
					n++;
				}
			}
			System.out.println("Population: mean fitness " + (n > 0 ? fitness / n : Double.NaN) + " (" + (pop.length - n) + " failed), mean tree size " + size / pop.length);
		}
	}

	/**
	 * Called by Evolve at the end of the run.
	 */
	public void onFinish() {
		if (settings.end) System.out.println("Finished: " + status() + ", tree size " + evolve.getBestIndividual().getTreeSize());
	}

	protected String status() {
		return "best fitness " + evolve.getBestIndividual().getKozaFitness() + ", " + evolve.getEvaluations() + " evaluations, " + evolve.getTotalTime() / 1000 + "s";
	}

}
