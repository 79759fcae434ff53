// Small working replacement for the outside GP library (not its source).
package ac.essex.gp.individuals;

import ac.essex.gp.multiclass.PCM;
import ac.essex.gp.nodes.Node;
import ac.essex.gp.problems.DataStack;

import java.io.Serializable;

/**
 * A program tree with the scores its problem gave it. Lower Koza fitness is
 * better; an individual not yet scored has the worst.
 */
public class Individual implements Serializable, Cloneable {

	public Node tree;
	protected double kozaFitness = Double.MAX_VALUE, alternativeFitness;
	protected int hits, mistakes;
	protected PCM pcm;

	public Individual(Node tree) {
		this.tree = tree;
	}

	/**
	 * Clears data.usesImaging, then runs the tree.
	 */
	public double execute(DataStack data) {
		data.usesImaging = false;
		return tree.execute(data);
	}

	public double getKozaFitness() {
		return kozaFitness;
	}

	public void setKozaFitness(double kozaFitness) {
		this.kozaFitness = kozaFitness;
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

	public void setMistakes(int mistakes) {
		this.mistakes = mistakes;
	}

	public void setAlternativeFitness(double alternativeFitness) {
		this.alternativeFitness = alternativeFitness;
	}

	public int getTreeSize() {
		return tree.getTreeSize();
	}

	public PCM getPCM() {
		return pcm;
	}

	public void setPCM(PCM pcm) {
		this.pcm = pcm;
	}

	public String toJava() {
		return tree.toJava();
	}

	/**
	 * A copy with its own tree and the same scores.
	 */
	public Individual copy() {
		try {
			Individual c = (Individual) clone();
			c.tree = tree.copy();
			return c;
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

}
