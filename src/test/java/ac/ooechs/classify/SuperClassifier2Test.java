/*
 * Checks SuperClassifier2 on four classes: generateClassifier first, then one AdaBoost run for
 * class 2, each judged by the text it prints, which TestData.capture collects from System.out and
 * also echoes.
 */
package ac.ooechs.classify;

import static org.junit.Assert.*;

import ac.ooechs.classify.classifier.Classifier;
import ac.ooechs.classify.data.Data;
import ac.ooechs.classify.data.DataStatistics;
import ac.ooechs.classify.data.io.CSVDataReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SuperClassifier2Test {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void learnsClassFourThenBoostsClassTwo() throws Exception {
		DataStatistics.reset();
		SuperClassifier2 s = new SuperClassifier2();
		s.GP_RUNTIME = 20;
		CSVDataReader training = new CSVDataReader(TestData.write(dir.getRoot(), "train.csv", 4, 10));
		CSVDataReader testing = new CSVDataReader(TestData.write(dir.getRoot(), "test.csv", 4, 5));
		String out = TestData.capture(() -> s.generateClassifier(training, testing));
		// Class 4 has 10 training records and the other classes 30, hence TP=10 and TN=30.
		assertTrue(out, out.contains("GP Training Results: Class 4: TP=10, FP=0, TN=30, FN=0, error=0.0"));
		assertTrue(out, out.contains("GP Testing Results: Class 4: TP=5, FP=0, TN=15, FN=0, error=0.0"));
		// class 4 learned at once: its records leave the training data (weight 0); the matrix rows
		// are actual classes 1..4, columns predicted 1..4 and other (0 = not class 4)
		assertTrue(out, out.contains("actual\\predicted\t1\t2\t3\t4\tother\n1\t0\t0\t0\t0\t10\n2\t0\t0\t0\t0\t10\n3\t0\t0\t0\t0\t10\n4\t0\t0\t0\t10\t0\n"));
		for (Data d : s.trainingData) assertEquals(d.classID == 4 ? 0f : 1f, d.weight, 0);
		// Weights sum to 30: of the 40 training records, the 10 of class 4 weigh 0 and the others
		// 1.
		assertEquals(30f, s.getEffectiveTrainingSize(), 0);

		Classifier[] c = new Classifier[1];
		out = TestData.capture(() -> c[0] = s.learnInSingleRunAdaBoost(2));
		assertTrue(out, out.contains("GP Training Results: Class 2: TP=10, FP=0, TN=30, FN=0, error=0.0"));
		assertTrue(out, out.contains("GP Testing Results: Class 2: TP=5, FP=0, TN=15, FN=0, error=0.0"));
		// On test data the boosted classifier gives 2 for class 2 records and only for them.
		for (Data d : s.testingData) assertEquals(d.classID == 2, c[0].classify(d) == 2);
	}
}
