// Small working replacement for the outside GA library's individual (not its source).
package ga.core;

import ga.genes.Gene;

/**
 * An individual: an array of genes, and the fitness that the problem gives it.
 */
public abstract class GAIndividual {

	public Gene[] genes;
	public double alternativeFitness;
	protected double kozaFitness = Double.MAX_VALUE;
	protected int hits;

	public GAIndividual(int numGenes) {
		genes = new Gene[numGenes];
	}

	public abstract double execute(Object o);

	public double getKozaFitness() {
		return kozaFitness;
	}

	public void setKozaFitness(double f) {
		kozaFitness = f;
	}

	public void setWorstFitness() {
		kozaFitness = Double.MAX_VALUE;
	}

	public int getHits() {
		return hits;
	}

	public void setHits(int hits) {
		this.hits = hits;
	}

}
