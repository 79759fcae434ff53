// Small working replacement for the outside library's program classification map (not its source).
package ac.essex.gp.multiclass;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Vector;

/**
 * Program classification map: turns the raw output of a program into a class.
 * Outputs are cached with their expected classes, calculateThresholds() builds
 * the map from them, and getClassFromOutput() reads it.
 */
public abstract class PCM implements Serializable {

	protected Vector<CachedOutput> cache = new Vector<CachedOutput>();

	public void addResult(double rawOutput, int expectedClass) {
		cache.add(new CachedOutput(rawOutput, expectedClass));
	}

	public void addResult(double rawOutput, int expectedClass, double weight) {
		cache.add(new CachedOutput(rawOutput, expectedClass, weight));
	}

	/**
	 * Builds the map from the cached results.
	 */
	public abstract void calculateThresholds();

	public abstract int getClassFromOutput(double rawOutput);

	public Vector<CachedOutput> getCachedResults() {
		return cache;
	}

	/**
	 * Empties the cache; the map already calculated is kept.
	 */
	public void clearCachedResults() {
		cache.clear();
	}

	/**
	 * The number of cached results that the map puts in their expected class.
	 */
	public int getHits() {
		int hits = 0;
		for (CachedOutput o : cache)
			if (getClassFromOutput(o.rawOutput) == o.expectedClass) hits++;
		return hits;
	}

	/**
	 * The distinct expected classes of the cached results, in ascending order.
	 */
	protected int[] getClassIDs() {
		int[] ids = new int[cache.size()];
		for (int i = 0; i < ids.length; i++) ids[i] = cache.elementAt(i).expectedClass;
		Arrays.sort(ids);
		int n = 0;
		for (int i = 0; i < ids.length; i++)
			if (n == 0 || ids[i] != ids[n - 1]) ids[n++] = ids[i];
		return Arrays.copyOf(ids, n);
	}

}
