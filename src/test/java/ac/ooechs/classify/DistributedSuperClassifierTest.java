/*
 * Runs DistributedSuperClassifier on one local client over small data sets from TestData, whose
 * classes are separable by their first feature. Recorder is a listener that keeps status texts,
 * errors, learned class IDs, the last update and refinement scores and the finished classifier;
 * DistributedExperimentRunnerTest reuses it. Both tests call the static DataStatistics.reset
 * first, so the class names c1 to c3 are mapped afresh to the IDs 1 to 3 that the assertions
 * expect.
 */
package ac.ooechs.classify;

import static org.junit.Assert.*;

import ac.essex.gp.cluster.GPClient;
import ac.essex.gp.individuals.Individual;
import ac.essex.ooechs.imaging.commons.fast.FastStatistics;
import ac.ooechs.classify.classifier.GPClassifier;
import ac.ooechs.classify.classifier.MulticlassGPClassifier;
import ac.ooechs.classify.classifier.gp.DataValueTerminal;
import ac.ooechs.classify.data.Data;
import ac.ooechs.classify.data.DataStatistics;
import ac.ooechs.classify.data.io.CSVDataReader;
import ac.ooechs.classify.evaluation.ClassifierTestResults;
import ac.ooechs.classify.tasks.DistributedTask;
import ac.ooechs.classify.ui.GPStatusBox;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.TreeSet;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DistributedSuperClassifierTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/**
	 * A small listener: keeps what the classifier reports.
	 */
	static class Recorder implements SuperClassifierListener {
		Vector<String> status = new Vector<String>(), errors = new Vector<String>();
		Vector<Integer> learned = new Vector<Integer>();
		/**
		 * The refinement scores start at -1 so a test can see whether onClassifierRefined was ever
		 * called.
		 */
		float trainingHits, trainingScore, refinedBefore = -1, refinedAfter = -1;
		MulticlassGPClassifier finished;

		public void onStatusUpdate(String s) { status.add(s); }
		public void onListenersUpdated(Vector<DistributedSuperClassifier.Listener> listeners) { }
		public void onGPRunsComplete(int classID, ClassifierTestResults training, ClassifierTestResults testing) {
			learned.add(classID);
			// Every one-class run must score fully on training: getPercentageCorrect gives 1 for
			// all correct, a fraction rather than a percent.
			assertEquals(1f, training.getPercentageCorrect(), 0);
		}
		public void onClassifierUpdated(float trainingHits, float testingHits, float trainingScore, float testingScore) {
			this.trainingHits = trainingHits;
			this.trainingScore = trainingScore;
		}
		public void onClassifierRefined(float before, float after) { refinedBefore = before; refinedAfter = after; }
		public void onGPFitnessStatistics(int classID, FastStatistics f, Hashtable<String, FastStatistics> t) { }
		public void onFinished(MulticlassGPClassifier c) { finished = c; }
		public void onError(String message) { errors.add(message); }
		/**
		 * No status boxes exist here, so null is handed back for every index.
		 */
		public GPStatusBox getStatusBox(int index) { return null; }
		public void onTasksUpdated(Vector<DistributedTask> tasks) { }
		public void appendToConsole(String text) { }
		public void onClassUpdated(int index, int trainingSize, int testSize) { }
		public void onClassUpdated(int classID, String name) { }
	}

	static Vector<GPClient> local() {
		return new Vector<GPClient>(Arrays.asList(new GPClient("127.0.0.1")));
	}

	@Test
	public void learnsEveryClassButTheLastWhichIsTheDefault() throws Exception {
		DataStatistics.reset();
		DistributedSuperClassifier s = new DistributedSuperClassifier(1, local());
		Recorder r = new Recorder();
		s.setListener(r);
		// Training holds 3 classes of 8 records, 24 in all; testing holds 3 classes of 5.
		s.setData(new CSVDataReader(TestData.write(dir.getRoot(), "train.csv", 3, 8)), new CSVDataReader(TestData.write(dir.getRoot(), "test.csv", 3, 5)));
		s.generateClassifier();

		assertEquals(60, DistributedSuperClassifier.gpRuntime);
		assertTrue(r.errors.isEmpty());
		assertNotNull(r.finished);
		assertEquals(2, r.learned.size());
		// Only two of the three classes are learned; the third is the default and is never
		// learned, and the three together are exactly 1, 2 and 3.
		assertFalse(r.learned.contains(r.finished.defaultClass));
		TreeSet<Integer> all = new TreeSet<Integer>(r.learned);
		all.add(r.finished.defaultClass);
		assertEquals(new TreeSet<Integer>(Arrays.asList(1, 2, 3)), all);
		assertEquals(24, s.trainingData.size());
		// Every training record must come back as its own class.
		for (Data d : s.trainingData) assertEquals(d.classID, r.finished.classify(d));
		assertEquals(1f, r.trainingHits, 0);
		assertEquals(1f, r.trainingScore, 0);
		// The status texts must include the announcement for the first class learned.
		assertTrue(r.status.contains("Learning Class " + r.learned.elementAt(0)));
	}

	@Test
	public void refinementIsHandedToTheClassifier() throws Exception {
		DataStatistics.reset();
		GPClassifier.REFINEMENT_ON = true;
		Vector<Data> data = new CSVDataReader(TestData.write(dir.getRoot(), "r.csv", 3, 8)).getData();
		DistributedSuperClassifier s = new DistributedSuperClassifier(1, local());
		Recorder r = new Recorder();
		s.setListener(r);
		s.trainingData = s.testingData = data;
		s.trainingStatistics = s.testingStatistics = new DataStatistics(data);
		// Three slots; only slot 0 is filled, with the class 1 classifier to refine.
		s.multiclassClassifier = new MulticlassGPClassifier(3);
		// no map: the classifier rejects every record, so all of class 1 are false negatives
		GPClassifier c = new GPClassifier(1, new Individual(new DataValueTerminal(0)));
		s.multiclassClassifier.set(c, 0);
		s.refineClassifier(c, 1);

		assertNotNull(c.refinement);
		// Before refinement there are 24 records with the 8 of class 1 all missed, so 16 of 24 are
		// right, about 0.667; after it all 24 are right.
		assertEquals(16 / 24f, r.refinedBefore, 1e-6);
		assertEquals(1f, r.refinedAfter, 0);
		// Refinement turns rejections of class 1 records into 1 and leaves the rest at 0.
		for (Data d : data) assertEquals(d.classID == 1 ? 1 : 0, c.classify(d));
	}
}
