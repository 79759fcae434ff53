/*
 * Checks the data layer's rules: how DataStatistics numbers classes and lists them, how
 * DataNormaliser scales both sets by the training ranges, and how KFoldCrossValidation deals each
 * class's records into folds, repeatably for the same arguments.
 */
package ac.ooechs.classify.data;

import ac.ooechs.classify.TestData;
import ac.ooechs.classify.experiments.KFoldCrossValidation;
import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.Vector;

import static org.junit.Assert.*;

public class DataRulesTest {

	@Before
	public void reset() {
		DataStatistics.reset();
	}

	private static Data d(String name, double... v) {
		return new Data(v, name);
	}

	private static Vector<Data> v(Data... d) {
		return new Vector<Data>(Arrays.asList(d));
	}

	@Test
	public void classIDsFromOneInOrderSharedUntilReset() {
		// IDs are given in first-seen order from 1: "b" gets 1 and "A" gets 2.
		Vector<Data> train = v(d("b", 1, 2), d("A", 3, 4), d("b", 5, 6));
		DataStatistics s = new DataStatistics(train);
		assertEquals(1, train.get(0).classID);
		assertEquals(2, train.get(1).classID);
		assertEquals(1, train.get(2).classID);
		assertEquals(2, s.getClassCount(1));
		assertEquals(1, s.getClassCount(2));
		assertEquals(0, s.getClassCount(3));
		assertEquals(2, s.getNumFeatures());
		assertEquals(Arrays.asList(1, 2), s.getClassIDs());
		Vector<Data> test = v(d("c", 0), d("a", 0));
		// The second instance continues the shared numbering: the unseen "c" becomes 3 and "a"
		// gets the ID of "A"; getClassIDs lists only the classes present in this set.
		DataStatistics t = new DataStatistics(test);
		assertEquals(3, test.get(0).classID);
		assertEquals(2, test.get(1).classID);
		assertEquals(Arrays.asList(2, 3), t.getClassIDs());
		// After reset numbering starts again, so "c" is now 1.
		DataStatistics.reset();
		new DataStatistics(test);
		assertEquals(1, test.get(0).classID);
		assertEquals(2, test.get(1).classID);
	}

	@Test
	public void normaliserUsesTrainingRangeForBothSets() {
		Vector<Data> train = v(d("a", 2, 7, -1), d("a", 6, 7, 1)), test = v(d("a", 4, 9, 3), d("a", 10, 0, -3));
		// Each feature maps to (x - min) / (max - min) over the training set, without clipping:
		// feature 0 spans 2..6, so test value 10 gives 2; feature 1 is always 7 in training and
		// gives 0 for any value, even 9; feature 2 spans -1..1, so 3 gives 2.
		DataNormaliser n = new DataNormaliser(train);
		n.normalise(train);
		n.normalise(test);
		assertArrayEquals(new double[] {0, 0, 0}, train.get(0).values, 1e-12);
		assertArrayEquals(new double[] {1, 0, 1}, train.get(1).values, 1e-12);
		assertArrayEquals(new double[] {0.5, 0, 2}, test.get(0).values, 1e-12);
		assertArrayEquals(new double[] {2, 0, -1}, test.get(1).values, 1e-12);
	}

	private static Vector<Data> fifteen() {
		Vector<Data> data = new Vector<Data>();
		// Ten records of class x, then five of class y, each holding its index as its only value.
		for (int i = 0; i < 15; i++) data.add(d(i < 10 ? "x" : "y", i));
		return data;
	}

	private static int[] folds(Vector<Data> data, KFoldCrossValidation k) {
		// splitData writes the fold number into each record, so the folds are read back from the
		// data.
		k.splitData(data, new DataStatistics(data));
		int[] f = new int[data.size()];
		for (int i = 0; i < f.length; i++) f[i] = data.get(i).fold;
		return f;
	}

	@Test
	public void splitDealsEachClassRoundEvenFoldsRepeatably() throws Exception {
		Vector<Data> data = fifteen();
		DataStatistics s = new DataStatistics(data);
		String out = TestData.capture(() -> new KFoldCrossValidation(3, 7).splitData(data, s));
		assertTrue(out, out.contains("fold[0] size=5") && out.contains("fold[1] size=5") && out.contains("fold[2] size=5"));
		// Per class, fold sizes may differ by at most one, so class x's 10 records split 4/3/3 and
		// class y's 5 split 2/2/1, in some order.
		int[][] n = new int[2][3];
		for (Data x : data) n[x.classID - 1][x.fold]++;
		for (int[] c : n) {
			Arrays.sort(c);
			assertTrue(Arrays.toString(c), c[2] - c[0] <= 1);
		}
		int[] f = new int[15];
		for (int i = 0; i < 15; i++) f[i] = data.get(i).fold;
		// The same arguments on fresh data give the same folds; changing the second argument from
		// 7 to 8 changes them.
		assertArrayEquals(f, folds(fifteen(), new KFoldCrossValidation(3, 7)));
		assertFalse(Arrays.equals(f, folds(fifteen(), new KFoldCrossValidation(3, 8))));
	}
}
