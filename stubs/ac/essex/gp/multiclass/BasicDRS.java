// Small working replacement for the outside library's Basic DRS (not its source).
package ac.essex.gp.multiclass;

import java.util.Arrays;

/**
 * Dynamic range selection over a fixed range, -RANGE to RANGE, cut into equal
 * slots; outputs outside the range fall in the end slots. Each slot takes the
 * class with the most weight in it; an empty slot takes the class with the most
 * weight overall.
 */
public class BasicDRS extends PCM {

	public static final double RANGE = 50;

	protected int[] slotClass;
	protected double min = -RANGE, max = RANGE;

	public BasicDRS() {
		this(50);
	}

	public BasicDRS(int slots) {
		slotClass = new int[Math.max(1, slots)];
	}

	/**
	 * Sets min and max before the slots are filled; the range is fixed here.
	 */
	protected void setRange() {
	}

	protected int getSlot(double x) {
		int n = slotClass.length;
		if (!(x > min)) return 0; // NaN too
		if (x >= max) return n - 1;
		int s = (int) ((x - min) / (max - min) * n);
		return Math.max(0, Math.min(n - 1, s));
	}

	public void calculateThresholds() {
		setRange();
		int[] ids = getClassIDs();
		int n = slotClass.length;
		double[][] w = new double[n][ids.length];
		double[] total = new double[ids.length];
		for (CachedOutput o : cache) {
			int c = Arrays.binarySearch(ids, o.expectedClass);
			w[getSlot(o.rawOutput)][c] += o.weight;
			total[c] += o.weight;
		}
		int best = best(total);
		int def = best < 0 ? 0 : ids[best];
		boolean[] filled = new boolean[n];
		for (int s = 0; s < n; s++) {
			best = best(w[s]);
			filled[s] = best >= 0;
			slotClass[s] = filled[s] ? ids[best] : def;
		}
		fillEmpty(filled);
	}

	/**
	 * Gives the empty slots their class; here they keep the most common class.
	 */
	protected void fillEmpty(boolean[] filled) {
	}

	/**
	 * The index of the largest positive weight, or -1 if none is positive.
	 */
	private static int best(double[] w) {
		int b = -1;
		for (int i = 0; i < w.length; i++)
			if (w[i] > 0 && (b < 0 || w[i] > w[b])) b = i;
		return b;
	}

	public int getClassFromOutput(double rawOutput) {
		return slotClass[getSlot(rawOutput)];
	}

}
