// Small working replacement for the outside library's running statistics (not its source).
package ac.essex.ooechs.imaging.commons.fast;

import java.io.Serializable;

/**
 * Running mean, standard deviation, minimum, maximum and count of the values
 * added, without storing them. Every getter gives 0 before any data.
 */
public class FastStatistics implements Serializable {

	protected int n;
	protected double mean, m2, min, max;

	public void addData(float value) {
		n++;
		if (n == 1 || value < min) min = value;
		if (n == 1 || value > max) max = value;
		double d = value - mean;
		mean += d / n;
		m2 += d * (value - mean);
	}

	public float getMean() {
		return (float) mean;
	}

	/**
	 * The sample standard deviation (0 for fewer than two values).
	 */
	public float getStandardDeviation() {
		return n < 2 ? 0 : (float) Math.sqrt(m2 / (n - 1));
	}

	public float getMin() {
		return (float) min;
	}

	public float getMax() {
		return (float) max;
	}

	public String toString() {
		return "mean=" + getMean() + ", sd=" + getStandardDeviation() + ", min=" + getMin() + ", max=" + getMax() + ", n=" + n;
	}

}
