// Small working replacement for the outside GP library (not its source).
package ac.essex.gp.params;

import ac.essex.gp.nodes.Node;

import java.io.Serializable;
import java.util.Vector;

/**
 * The settings of a run and the registered nodes. The defaults let a run on a
 * few hundred records end in seconds.
 */
public class GPParams implements Serializable {

	public Vector<Node> nodes = new Vector<Node>();
	public int populationSize = 100, generations = 50, tournamentSize = 5;

	/**
	 * 0 generational keeping the best, 1 steady state.
	 */
	public int generationGapMethod = 0;

	/**
	 * Seconds; negative means no time limit.
	 */
	public int maxTime = -1;

	/**
	 * Depth of the initial trees (ramped from 2) and of any tree (a lone node has depth 1).
	 */
	public int initialDepth = 6, maxDepth = 12;
	public boolean treeChecking = false, avoidUnnecessaryEvaluations = true;

	public void registerNode(Node n) {
		nodes.add(n);
	}

	/**
	 * When on, an individual copied unchanged keeps its fitness and is not evaluated again.
	 */
	public void setAvoidUnnecessaryEvaluations(boolean avoidUnnecessaryEvaluations) {
		this.avoidUnnecessaryEvaluations = avoidUnnecessaryEvaluations;
	}

	public void setPopulationSize(int populationSize) {
		this.populationSize = populationSize;
	}

	public void setGenerations(int generations) {
		this.generations = generations;
	}

	public void setTournamentSize(int tournamentSize) {
		this.tournamentSize = tournamentSize;
	}

	public void setGenerationGapMethod(int generationGapMethod) {
		this.generationGapMethod = generationGapMethod;
	}

	/**
	 * When on, an offspring whose tree is already in the population is bred again.
	 */
	public void setTreeChecking(boolean treeChecking) {
		this.treeChecking = treeChecking;
	}

	public void setMaxTime(int maxTime) {
		this.maxTime = maxTime;
	}

}
