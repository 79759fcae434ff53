/*
 * Checks what ClassifierTester reports, using a stub classifier that returns the class stored in
 * the record, so each record fixes both its actual and its predicted class. It covers one class
 * against the rest (TP, FP, TN, FN, error estimate), the list of classes confused with it, the
 * printed confusion matrix over a given list of classes, and the ordering of results by error.
 */
package ac.ooechs.classify.evaluation;

import ac.ooechs.classify.TestData;
import ac.ooechs.classify.classifier.Classifier;
import ac.ooechs.classify.data.Data;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

import static org.junit.Assert.*;

public class ClassifierTestResultsTest {

	/** Says the class held in the record's only value */
	private static final Classifier SAYS = new Classifier() {
		public int classify(double[] values) {
			// Truncates the value to an int; 0 is a prediction that matches no class.
			return (int) values[0];
		}
	};

	/** Records from pairs of {actual class, predicted class} */
	private static Vector<Data> records(int... pairs) {
		Vector<Data> v = new Vector<Data>();
		for (int i = 0; i < pairs.length; i += 2) {
			// The predicted class is stored as the record's value for SAYS to return.
			Data d = new Data(new double[] {pairs[i + 1]}, "c" + pairs[i]);
			d.classID = pairs[i];
			v.add(d);
		}
		return v;
	}

	private static int[] confused(Vector<ClassConfusion> v) {
		Collections.sort(v);
		int[] r = new int[v.size() * 2];
		for (int i = 0; i < v.size(); i++) {
			r[2 * i] = v.get(i).classID;
			r[2 * i + 1] = v.get(i).count;
		}
		return r;
	}

	@Test
	public void countsErrorsConfusionsAndMatrix() throws Exception {
		// Against class 1: 2 TP, 3 FP (the records (2,1), (3,1), (3,1)), 3 TN and 1 FN (record 2,
		// answered 0), so the error is 4 / 9; after sorting, class 3 (wrongly called 1 twice)
		// comes before class 2 (once).
		Vector<Data> data = records(1, 1, 1, 1, 1, 0, 2, 1, 3, 1, 3, 1, 3, 3, 2, 2, 2, 3);
		ClassifierTestResults r = ClassifierTester.testBinarySingleClass(SAYS, data, 1);
		assertEquals(1, r.getClassID());
		assertArrayEquals(new int[] {2, 3, 3, 1}, new int[] {r.TP, r.FP, r.TN, r.FN});
		assertEquals(Arrays.asList(data.get(2)), r.getFalseNegatives());
		assertEquals(4 / 9f, r.getErrorEstimate(), 1e-6);
		assertEquals(5 / 9f, r.getPercentageCorrect(), 1e-6);
		assertArrayEquals(new int[] {3, 2, 2, 1}, confused(r.getClassConfusions()));
		ClassifierTestResults all = ClassifierTester.testBinary(new Vector<Integer>(Arrays.asList(1, 2, 3, 4)), SAYS, data, 1);
		// Over classes 1–4 the listed classes include class 4 with a count of 0.
		assertArrayEquals(new int[] {3, 2, 2, 1, 4, 0}, confused(all.getClassConfusions()));
		String out = TestData.capture(all::printConfusionMatrix);
		// Each row is an actual class, then counts for predicted classes 1–4 and a last column for
		// answers outside them: class 1's record answered 0 lands there.
		for (String row : new String[] {"1\t2\t0\t0\t0\t1\n", "2\t1\t1\t1\t0\t0\n", "3\t2\t0\t1\t0\t0\n", "4\t0\t0\t0\t0\t0\n"})
			assertTrue(out, out.contains(row));
	}

	@Test
	public void sortsLowestErrorFirst() {
		Vector<Data> data = records(1, 1, 1, 1, 1, 0, 2, 1, 3, 1, 3, 1, 3, 3, 2, 2, 2, 3);
		Vector<ClassifierTestResults> results = new Vector<ClassifierTestResults>();
		// Errors out of 9 are 2 for class 2, 3 for class 3 and 4 for class 1, so the order after
		// sorting is 2, 3, 1.
		for (int c = 1; c <= 3; c++) results.add(ClassifierTester.testBinarySingleClass(SAYS, data, c));
		Collections.sort(results);
		int[] order = new int[3];
		for (int i = 0; i < 3; i++) order[i] = results.get(i).getClassID();
		assertArrayEquals(new int[] {2, 3, 1}, order);
	}
}
