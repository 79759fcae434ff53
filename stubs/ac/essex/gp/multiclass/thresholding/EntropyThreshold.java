// Small working replacement for the outside library's entropy threshold map (not its source).
package ac.essex.gp.multiclass.thresholding;

import ac.essex.gp.multiclass.CachedOutput;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Orders the classes by their mean output and puts one threshold between each
 * neighbouring pair: the cut point between the two means that leaves the least
 * weighted class entropy on either side. The candidates are the midpoints
 * between consecutive outputs of the pair, found by one sweep of the sorted
 * outputs.
 */
public class EntropyThreshold extends VarianceThreshold {

	private transient CachedOutput[] sorted;

	public void calculateThresholds() {
		sorted = cache.toArray(new CachedOutput[0]);
		Arrays.sort(sorted, Comparator.comparingDouble(o -> o.rawOutput));
		super.calculateThresholds();
		sorted = null;
	}

	protected double cut(int a, int b, double ma, double mb, double sa, double sb) {
		double wa = 0, wb = 0;
		for (CachedOutput o : sorted) {
			if (o.expectedClass == a) wa += o.weight;
			else if (o.expectedClass == b) wb += o.weight;
		}
		double la = 0, lb = 0, prev = Double.NaN, best = Double.POSITIVE_INFINITY, t = (ma + mb) / 2;
		for (CachedOutput o : sorted) {
			int c = o.expectedClass;
			if (c != a && c != b) continue;
			double x = o.rawOutput;
			if (x > prev) {
				double cut = prev + (x - prev) / 2;
				if (cut > mb) break;
				if (cut >= ma) {
					double e = h(la, lb) + h(wa - la, wb - lb);
					if (e < best) { best = e; t = cut; }
				}
			}
			if (c == a) la += o.weight; else lb += o.weight;
			prev = x;
		}
		return t;
	}

	/**
	 * The entropy of a side holding weights x and y, times its weight.
	 */
	private static double h(double x, double y) {
		double n = x + y, e = 0;
		if (x > 0) e -= x * Math.log(x / n);
		if (y > 0) e -= y * Math.log(y / n);
		return e;
	}

}
