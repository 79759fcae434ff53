// Small working replacement for the outside library's boosted solution (not its source).
package ac.essex.ooechs.adaboost;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The boosted weak learners: each votes for its class with its alpha.
 */
public class AdaBoostSolution implements Serializable {

	protected Vector<AdaBoostLearner> learners = new Vector<AdaBoostLearner>();
	protected Vector<Double> alphas = new Vector<Double>();

	void add(AdaBoostLearner l, double alpha) {
		learners.add(l);
		alphas.add(alpha);
	}

	/**
	 * The class with the largest summed alpha (0 when there is no learner).
	 */
	public int classify(AdaBoostSample sample, Object o) {
		Hashtable<Integer, Double> votes = new Hashtable<Integer, Double>();
		int best = 0;
		double bestVotes = Double.NEGATIVE_INFINITY;
		for (int i = 0; i < learners.size(); i++) {
			int c = learners.elementAt(i).classify(sample, o);
			double v = votes.getOrDefault(c, 0.0) + alphas.elementAt(i);
			votes.put(c, v);
			if (v > bestVotes) { best = c; bestVotes = v; }
		}
		return best;
	}

}
