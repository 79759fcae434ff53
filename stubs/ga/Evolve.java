// Small working replacement for the outside GA library's evolution loop (not its source).
package ga;

import ga.core.GAIndividual;
import ga.core.GAParams;
import ga.core.GAProblem;
import ga.listeners.GAConsoleListener;

import java.util.Random;

/**
 * A generational GA: random genes, tournament selection, uniform crossover,
 * mutation, and the best individual kept. Lower Koza fitness is better (NaN
 * counts as worst). It stops after the generations or at a fitness of 0.
 */
public class Evolve {

	protected GAProblem problem;
	protected GAConsoleListener listener;
	protected long seed = System.currentTimeMillis();
	protected Random r;

	public Evolve(GAProblem problem, GAConsoleListener listener) {
		this.problem = problem;
		this.listener = listener;
	}

	public void setSeed(int seed) {
		this.seed = seed;
	}

	public void run() {
		GAParams p = problem.getParams();
		r = new Random(seed);
		GAIndividual[] pop = new GAIndividual[Math.max(1, p.populationSize)];
		GAIndividual best = null;
		for (int i = 0; i < pop.length; i++) {
			pop[i] = problem.createIndividual();
			for (int g = 0; g < pop[i].genes.length; g++) pop[i].genes[g].randomise(r);
			problem.evaluate(pop[i]);
			if (best == null || fitness(pop[i]) < fitness(best)) best = pop[i];
		}
		for (int gen = 0; gen < p.generations && fitness(best) > 0; gen++) {
			GAIndividual[] next = new GAIndividual[pop.length];
			next[0] = copy(best);
			for (int i = 1; i < next.length; i++) {
				GAIndividual c = copy(select(pop, p));
				if (r.nextDouble() < p.crossoverRate) {
					GAIndividual other = select(pop, p);
					for (int g = 0; g < c.genes.length; g++)
						if (r.nextBoolean()) c.genes[g].value = other.genes[g].value;
				}
				for (int g = 0; g < c.genes.length; g++)
					if (r.nextDouble() < p.mutationRate) c.genes[g].mutate(r);
				problem.evaluate(c);
				if (fitness(c) < fitness(best)) best = c;
				next[i] = c;
			}
			pop = next;
			if (listener != null) listener.onGenerationEnd(gen, best);
		}
		if (listener != null) listener.onFinish(best);
	}

	private static double fitness(GAIndividual ind) {
		double f = ind.getKozaFitness();
		return Double.isNaN(f) ? Double.MAX_VALUE : f;
	}

	private GAIndividual select(GAIndividual[] pop, GAParams p) {
		GAIndividual b = pop[r.nextInt(pop.length)];
		for (int i = 1; i < p.tournamentSize; i++) {
			GAIndividual c = pop[r.nextInt(pop.length)];
			if (fitness(c) < fitness(b)) b = c;
		}
		return b;
	}

	/**
	 * A new individual from the problem with the gene values and fitness of ind.
	 */
	private GAIndividual copy(GAIndividual ind) {
		GAIndividual c = problem.createIndividual();
		for (int g = 0; g < c.genes.length; g++) c.genes[g].value = ind.genes[g].value;
		c.setKozaFitness(ind.getKozaFitness());
		c.setHits(ind.getHits());
		c.alternativeFitness = ind.alternativeFitness;
		return c;
	}

}
