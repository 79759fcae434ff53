// Small working replacement for the outside library's variance threshold map (not its source).
package ac.essex.gp.multiclass.thresholding;

import ac.essex.gp.multiclass.CachedOutput;
import ac.essex.gp.multiclass.PCM;

import java.util.Arrays;

/**
 * Orders the classes by their mean output and puts one threshold between each
 * neighbouring pair. Here the threshold divides the gap between the two means
 * in proportion to the classes' standard deviations, so it lies nearer the
 * tighter class.
 */
public class VarianceThreshold extends PCM {

	/** Class IDs by ascending mean output */
	protected int[] order = new int[0];

	/** thresholds[i] lies between order[i] and order[i + 1] */
	protected double[] thresholds = new double[0];

	public void calculateThresholds() {
		int[] ids = getClassIDs();
		int k = ids.length;
		double[] w = new double[k], sum = new double[k], sq = new double[k];
		for (CachedOutput o : cache) {
			int c = Arrays.binarySearch(ids, o.expectedClass);
			w[c] += o.weight;
			sum[c] += o.weight * o.rawOutput;
		}
		double[] mean = new double[k];
		for (int c = 0; c < k; c++) mean[c] = sum[c] / w[c];
		for (CachedOutput o : cache) {
			int c = Arrays.binarySearch(ids, o.expectedClass);
			double d = o.rawOutput - mean[c];
			sq[c] += o.weight * d * d;
		}
		// classes with no weight take no part
		Integer[] idx = new Integer[k];
		int n = 0;
		for (int c = 0; c < k; c++) if (w[c] > 0) idx[n++] = c;
		idx = Arrays.copyOf(idx, n);
		Arrays.sort(idx, (a, b) -> Double.compare(mean[a], mean[b]));
		order = new int[n];
		thresholds = new double[Math.max(0, n - 1)];
		for (int i = 0; i < n; i++) order[i] = ids[idx[i]];
		for (int i = 0; i + 1 < n; i++) {
			int a = idx[i], b = idx[i + 1];
			thresholds[i] = cut(ids[a], ids[b], mean[a], mean[b], Math.sqrt(sq[a] / w[a]), Math.sqrt(sq[b] / w[b]));
		}
	}

	/**
	 * The threshold between class a (lower mean ma, deviation sa) and class b.
	 */
	protected double cut(int a, int b, double ma, double mb, double sa, double sb) {
		if (!(sa + sb > 0)) return (ma + mb) / 2;
		return ma + (mb - ma) * sa / (sa + sb);
	}

	public int getClassFromOutput(double rawOutput) {
		if (order.length == 0) return 0;
		for (int i = 0; i < thresholds.length; i++)
			if (rawOutput < thresholds[i]) return order[i];
		return order[order.length - 1];
	}

}
