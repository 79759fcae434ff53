// Small working replacement for the outside library's Better DRS (not its source).
package ac.essex.gp.multiclass;

/**
 * Dynamic range selection over the range that the (finite) outputs span. An
 * empty slot takes the class of its nearest filled slot.
 */
public class BetterDRS extends BasicDRS {

	public BetterDRS() {
		super(50);
	}

	public BetterDRS(int slots) {
		super(slots);
	}

	protected void setRange() {
		min = Double.POSITIVE_INFINITY;
		max = Double.NEGATIVE_INFINITY;
		for (CachedOutput o : cache) {
			double x = o.rawOutput;
			if (Double.isInfinite(x) || Double.isNaN(x)) continue;
			if (x < min) min = x;
			if (x > max) max = x;
		}
		if (min > max) min = max = 0;
	}

	protected void fillEmpty(boolean[] filled) {
		int n = slotClass.length;
		int[] c = slotClass.clone();
		for (int s = 0; s < n; s++) {
			if (filled[s]) continue;
			for (int d = 1; d < n; d++) {
				if (s - d >= 0 && filled[s - d]) { c[s] = slotClass[s - d]; break; }
				if (s + d < n && filled[s + d]) { c[s] = slotClass[s + d]; break; }
			}
		}
		slotClass = c;
	}

}
