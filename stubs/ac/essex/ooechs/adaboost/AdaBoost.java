// Small working replacement for the outside library's AdaBoost (not its source).
package ac.essex.ooechs.adaboost;

import java.util.Arrays;

/**
 * Multi-class AdaBoost (SAMME). A subclass supplies the samples and a weak
 * learner trained on weighted samples.
 */
public abstract class AdaBoost {

	protected AdaBoostSolution solution = new AdaBoostSolution();

	public abstract AdaBoostSample[] getSamples();

	protected abstract AdaBoostLearner weakLearn(AdaBoostSample[] samples, double[] weights);

	/**
	 * Runs up to the given number of rounds. A round's learner has error e, the
	 * weighted share of samples it misclassifies, and alpha = ln((1-e)/e) +
	 * ln(K-1) for K labels; the weights of misclassified samples grow by e^alpha.
	 * Boosting stops at a learner no better than chance (alpha <= 0, left out)
	 * or after a perfect one.
	 */
	public void boost(int rounds) {
		AdaBoostSample[] s = getSamples();
		int n = s.length;
		solution = new AdaBoostSolution();
		if (n == 0) return;
		int k = (int) Arrays.stream(s).mapToInt(AdaBoostSample::getLabel).distinct().count();
		double[] w = new double[n];
		Arrays.fill(w, 1.0 / n);
		boolean[] wrong = new boolean[n];
		for (int r = 0; r < rounds; r++) {
			AdaBoostLearner l = weakLearn(s, w.clone());
			double e = 0;
			for (int i = 0; i < n; i++) {
				wrong[i] = l.classify(s[i], null) != s[i].getLabel();
				if (wrong[i]) e += w[i];
			}
			double alpha = Math.log((1 - Math.max(e, 1e-10)) / Math.max(e, 1e-10)) + Math.log(Math.max(1, k - 1));
			if (!(alpha > 0)) return;
			solution.add(l, alpha);
			if (e <= 0) return;
			double sum = 0;
			for (int i = 0; i < n; i++) {
				if (wrong[i]) w[i] *= Math.exp(alpha);
				sum += w[i];
			}
			for (int i = 0; i < n; i++) w[i] /= sum;
		}
	}

	public AdaBoostSolution getBestSolution() {
		return solution;
	}

}
