// Small working replacement for the outside GP library (not its source).
package ac.essex.gp;

import ac.essex.gp.individuals.Individual;
import ac.essex.gp.interfaces.console.ConsoleListener;
import ac.essex.gp.nodes.Node;
import ac.essex.gp.nodes.ercs.BasicERC;
import ac.essex.gp.params.GPParams;
import ac.essex.gp.problems.DataStack;
import ac.essex.gp.problems.Problem;

import java.util.HashSet;
import java.util.Random;
import java.util.Vector;

/**
 * Tree GP: a ramped half-and-half population, then tournament selection,
 * subtree crossover (80%), subtree mutation (10%) and reproduction (10%) under
 * a depth limit. Lower Koza fitness is better (NaN counts as worst). A run ends
 * at the first of: the generation count (the initial population is generation
 * 0), the time limit, an individual of fitness 0.
 */
public class Evolve {

	protected Problem problem;
	protected ConsoleListener listener;
	protected long seed = System.currentTimeMillis(), start, end;
	protected Random r;
	protected GPParams params;
	protected Vector<Node> functions, terminals;
	protected Individual[] pop;
	protected Individual best;
	protected int evaluations;

	public Evolve(Problem problem, ConsoleListener listener) {
		this.problem = problem;
		this.listener = listener;
	}

	public void setSeed(int seed) {
		this.seed = seed;
	}

	public void run() {
		start = System.currentTimeMillis();
		end = 0;
		params = new GPParams();
		problem.initialise(this, params);
		problem.customiseParameters(params);
		r = new Random(seed);
		functions = new Vector<Node>();
		terminals = new Vector<Node>();
		for (Node n : params.nodes) (n.getChildCount() == 0 ? terminals : functions).add(n);
		best = null;
		evaluations = 0;
		listener.onStart(this);
		pop = new Individual[Math.max(1, params.populationSize)];
		HashSet<String> seen = new HashSet<String>();
		int ramp = Math.max(1, params.initialDepth - 1);
		for (int i = 0; i < pop.length; i++) {
			Individual ind;
			int tries = 0;
			do ind = new Individual(create(2 + (i / 2) % ramp, i % 2 == 0));
			while (!unique(ind, seen) && ++tries < 10);
			pop[i] = evaluate(ind);
		}
		for (int gen = 0; ; gen++) {
			if (gen > 0) {
				seen.clear();
				if (params.generationGapMethod == 1) {
					for (Individual ind : pop) unique(ind, seen);
					for (int n = 0; n < pop.length; n++) {
						Individual child = offspring(seen);
						int w = r.nextInt(pop.length);
						for (int t = 1; t < params.tournamentSize; t++) {
							int c = r.nextInt(pop.length);
							if (f(pop[c]) > f(pop[w])) w = c;
						}
						if (pop[w] != best) pop[w] = child;
					}
				} else {
					Individual[] next = new Individual[pop.length];
					next[0] = best.copy();
					unique(next[0], seen);
					if (!params.avoidUnnecessaryEvaluations) evaluate(next[0]);
					for (int i = 1; i < next.length; i++) next[i] = offspring(seen);
					pop = next;
				}
			}
			listener.onGenerationEnd(gen);
			if (gen + 1 >= params.generations || f(best) <= 0 || (params.maxTime >= 0 && getTotalTime() >= params.maxTime * 1000L)) break;
		}
		end = System.currentTimeMillis();
		listener.onFinish();
	}

	public Individual getBestIndividual() {
		return best;
	}

	/**
	 * Milliseconds from the start of the run to its end, or to now while it runs.
	 */
	public long getTotalTime() {
		return (end > 0 ? end : System.currentTimeMillis()) - start;
	}

	public int getEvaluations() {
		return evaluations;
	}

	public Individual[] getPopulation() {
		return pop;
	}

	/**
	 * Fitness for comparisons: NaN is worst.
	 */
	protected static double f(Individual ind) {
		double k = ind.getKozaFitness();
		return Double.isNaN(k) ? Double.MAX_VALUE : k;
	}

	protected Individual evaluate(Individual ind) {
		problem.evaluate(ind, new DataStack(), this);
		evaluations++;
		if (best == null || f(ind) < f(best)) best = ind;
		return ind;
	}

	/**
	 * True unless tree checking is on and ind's tree is in seen; adds it to seen.
	 */
	protected boolean unique(Individual ind, HashSet<String> seen) {
		return !params.treeChecking || seen.add(ind.toJava());
	}

	/**
	 * A new tree no deeper than depth, full or grown. New ERCs get a random value.
	 */
	protected Node create(int depth, boolean full) {
		boolean leaf = depth <= 1 || functions.isEmpty() || (!full && r.nextInt(params.nodes.size()) < terminals.size());
		Vector<Node> set = leaf ? terminals : functions;
		Node n = set.elementAt(r.nextInt(set.size())).copy();
		if (n instanceof BasicERC) ((BasicERC) n).value = ((BasicERC) n).getRandomValue(r);
		for (int c = 0; c < n.child.length; c++) n.child[c] = create(depth - 1, full);
		return n;
	}

	protected Individual select() {
		Individual b = pop[r.nextInt(pop.length)];
		for (int t = 1; t < params.tournamentSize; t++) {
			Individual c = pop[r.nextInt(pop.length)];
			if (f(c) < f(b)) b = c;
		}
		return b;
	}

	/**
	 * Breeds one offspring (again, a few times, while tree checking finds it in
	 * seen) and evaluates it unless it is an unchanged copy that keeps its fitness.
	 */
	protected Individual offspring(HashSet<String> seen) {
		Individual child;
		boolean changed;
		int tries = 0;
		do {
			double p = r.nextDouble();
			child = select().copy();
			Node sub = p < 0.8 ? pick(select().tree, null).copy() : p < 0.9 ? create(1 + r.nextInt(4), false) : null;
			changed = sub != null && insert(child, sub);
		} while (!unique(child, seen) && ++tries < 10);
		return changed || !params.avoidUnnecessaryEvaluations ? evaluate(child) : child;
	}

	/**
	 * A random node of tree, mostly a function node; its parent is added to parents when given.
	 */
	protected Node pick(Node tree, Vector<Node> parents) {
		Vector<Node> nodes = new Vector<Node>(), ps = new Vector<Node>();
		list(tree, null, nodes, ps);
		int i = r.nextInt(nodes.size());
		if (nodes.elementAt(i).child.length == 0 && r.nextDouble() < 0.9) i = r.nextInt(nodes.size());
		if (parents != null) parents.add(ps.elementAt(i));
		return nodes.elementAt(i);
	}

	private static void list(Node n, Node parent, Vector<Node> nodes, Vector<Node> parents) {
		nodes.add(n);
		parents.add(parent);
		for (Node c : n.child) list(c, n, nodes, parents);
	}

	/**
	 * Puts sub in place of a random subtree of ind unless the tree would pass the depth limit.
	 */
	protected boolean insert(Individual ind, Node sub) {
		Vector<Node> parents = new Vector<Node>();
		Node old = pick(ind.tree, parents), parent = parents.elementAt(0);
		replace(ind, parent, old, sub);
		if (depth(ind.tree) <= params.maxDepth) return true;
		replace(ind, parent, sub, old);
		return false;
	}

	private static void replace(Individual ind, Node parent, Node old, Node sub) {
		if (parent == null) ind.tree = sub;
		else for (int c = 0; c < parent.child.length; c++) if (parent.child[c] == old) parent.child[c] = sub;
	}

	private static int depth(Node n) {
		int d = 0;
		for (Node c : n.child) d = Math.max(d, depth(c));
		return d + 1;
	}

}
