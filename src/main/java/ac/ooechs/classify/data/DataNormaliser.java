package ac.ooechs.classify.data;

import java.util.Vector;

/**
 * <p>Scales every feature to 0..1 using the range it has in the training data.
 * Test values outside that range fall outside 0..1.</p>
 */
public class DataNormaliser {

	protected double[] min, max;

	public DataNormaliser(Vector<Data> trainingData) {
		int n = trainingData.isEmpty() ? 0 : trainingData.elementAt(0).getColumnCount();
		min = new double[n];
		max = new double[n];
		java.util.Arrays.fill(min, Double.MAX_VALUE);
		java.util.Arrays.fill(max, -Double.MAX_VALUE);
		for (int i = 0; i < trainingData.size(); i++) {
			double[] v = trainingData.elementAt(i).values;
			for (int j = 0; j < n; j++) {
				if (v[j] < min[j]) min[j] = v[j];
				if (v[j] > max[j]) max[j] = v[j];
			}
		}
	}

	/**
	 * Normalises the values of the data in place. A feature that is constant
	 * in the training data becomes 0.
	 */
	public void normalise(Vector<Data> data) {
		for (int i = 0; i < data.size(); i++) {
			double[] v = data.elementAt(i).values;
			for (int j = 0; j < min.length; j++) {
				double range = max[j] - min[j];
				v[j] = range > 0 ? (v[j] - min[j]) / range : 0;
			}
		}
	}
}
