package ac.ooechs.classify.classifier.lda;

import java.io.Serializable;
import java.util.Vector;

/**
 * <p>Linear discriminant analysis: class means, a pooled covariance matrix and
 * priors from the class shares. Add the samples, call compute(), then classify.</p>
 */
public class LDA implements Serializable {

	protected int dimensions;
	protected Vector<double[]> samples = new Vector<double[]>();
	protected Vector<Integer> labels = new Vector<Integer>();

	protected Vector<Integer> classIDs;
	protected double[][] means, inverse;
	protected double[] priors;

	public LDA(int dimensions) {
		this.dimensions = dimensions;
	}

	public void add(double[] values, int classID) {
		samples.add(values);
		labels.add(classID);
	}

	public void compute() {
		int n = samples.size(), d = dimensions;
		classIDs = new Vector<Integer>();
		for (int i = 0; i < n; i++) if (!classIDs.contains(labels.elementAt(i))) classIDs.add(labels.elementAt(i));
		int k = classIDs.size();
		means = new double[k][d];
		priors = new double[k];
		for (int i = 0; i < n; i++) {
			int c = classIDs.indexOf(labels.elementAt(i));
			priors[c]++;
			for (int j = 0; j < d; j++) means[c][j] += samples.elementAt(i)[j];
		}
		for (int c = 0; c < k; c++) {
			for (int j = 0; j < d; j++) means[c][j] /= priors[c];
			priors[c] /= n;
		}
		double[][] cov = new double[d][d];
		for (int i = 0; i < n; i++) {
			double[] x = samples.elementAt(i), m = means[classIDs.indexOf(labels.elementAt(i))];
			for (int a = 0; a < d; a++)
				for (int b = 0; b < d; b++) cov[a][b] += (x[a] - m[a]) * (x[b] - m[b]) / Math.max(1, n - k);
		}
		// A singular covariance (e.g. a constant feature) gets a growing ridge on its diagonal.
		// Without any inverse (outputs not finite) the priors alone decide.
		double trace = 0;
		for (int a = 0; a < d; a++) trace += cov[a][a];
		double ridge = trace > 0 ? 1e-9 * trace / d : 1e-9;
		for (int tries = 0; (inverse = invert(cov)) == null && tries < 30; tries++, ridge *= 10)
			for (int a = 0; a < d; a++) cov[a][a] += ridge;
		if (inverse == null) inverse = new double[d][d];
	}

	/**
	 * The class with the largest discriminant x'S^-1m - m'S^-1m/2 + ln(prior)
	 */
	public int classify(double[] values) {
		int best = 0;
		double bestScore = -Double.MAX_VALUE;
		for (int c = 0; c < means.length; c++) {
			double score = Math.log(priors[c]);
			for (int a = 0; a < dimensions; a++)
				for (int b = 0; b < dimensions; b++)
					score += (values[a] - means[c][a] / 2) * inverse[a][b] * means[c][b];
			if (score > bestScore) {
				bestScore = score;
				best = classIDs.elementAt(c);
			}
		}
		return best;
	}

	/**
	 * Gauss-Jordan inverse with partial pivoting, or null if the matrix is (near) singular
	 * or not finite
	 */
	protected static double[][] invert(double[][] m) {
		int n = m.length;
		double[][] a = new double[n][2 * n];
		double scale = 0;
		for (int i = 0; i < n; i++) {
			System.arraycopy(m[i], 0, a[i], 0, n);
			a[i][n + i] = 1;
			for (int j = 0; j < n; j++) scale = Math.max(scale, Math.abs(m[i][j]));
		}
		for (int col = 0; col < n; col++) {
			int pivot = col;
			for (int r = col + 1; r < n; r++) if (Math.abs(a[r][col]) > Math.abs(a[pivot][col])) pivot = r;
			if (!(scale > 0 && scale < Double.MAX_VALUE) || Math.abs(a[pivot][col]) <= 1e-12 * scale) return null;
			double[] t = a[col]; a[col] = a[pivot]; a[pivot] = t;
			double p = a[col][col];
			for (int j = 0; j < 2 * n; j++) a[col][j] /= p;
			for (int r = 0; r < n; r++) {
				if (r == col || a[r][col] == 0) continue;
				double f = a[r][col];
				for (int j = 0; j < 2 * n; j++) a[r][j] -= f * a[col][j];
			}
		}
		double[][] inv = new double[n][n];
		for (int i = 0; i < n; i++) System.arraycopy(a[i], n, inv[i], 0, n);
		return inv;
	}
}
