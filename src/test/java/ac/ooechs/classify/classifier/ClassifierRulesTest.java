/*
 * Checks the classification rules of MulticlassGPClassifier, NearestNeighbourClassifierBinary and
 * GPClassifier, and that a saved classifier loads back with the same answers. Data comes from
 * TestData through read, which resets DataStatistics and builds one over the new records before
 * they are used. Individuals are evolved with ProblemSettings(5) on a silent console, and evolve
 * fails unless the best Koza fitness is 0, so each evolved individual reached the best fitness on
 * its data.
 */
package ac.ooechs.classify.classifier;

import ac.essex.gp.Evolve;
import ac.essex.gp.individuals.Individual;
import ac.essex.gp.interfaces.console.ConsoleListener;
import ac.essex.gp.problems.Problem;
import ac.ooechs.classify.TestData;
import ac.ooechs.classify.classifier.gp.DataValueTerminal;
import ac.ooechs.classify.classifier.gp.FNRefinementProblem;
import ac.ooechs.classify.classifier.gp.GPMulticlassClassificationProblem;
import ac.ooechs.classify.classifier.gp.GPOneClassClassificationProblem;
import ac.ooechs.classify.classifier.gp.ProblemSettings;
import ac.ooechs.classify.classifier.knn.NearestNeighbourClassifier;
import ac.ooechs.classify.classifier.knn.NearestNeighbourClassifierBinary;
import ac.ooechs.classify.data.Data;
import ac.ooechs.classify.data.DataStatistics;
import ac.ooechs.classify.data.io.CSVDataReader;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Vector;

import static org.junit.Assert.*;

public class ClassifierRulesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Vector<Data> read(int classes, int perClass) throws Exception {
		DataStatistics.reset();
		Vector<Data> d = new CSVDataReader(TestData.write(tmp.getRoot(), "d.csv", classes, perClass)).getData();
		// The statistics object is built for what its constructor does; the reference itself is
		// dropped.
		new DataStatistics(d);
		return d;
	}

	private static Individual evolve(Problem p) {
		Evolve e = new Evolve(p, new ConsoleListener(ConsoleListener.SILENT));
		e.run();
		assertEquals(0.0, e.getBestIndividual().getKozaFitness(), 0);
		return e.getBestIndividual();
	}

	private static Individual oneClass(int classID, Vector<Data> data) {
		return evolve(new GPOneClassClassificationProblem(classID, new ProblemSettings(5), data));
	}

	/**
	 * A GPClassifier with no individual whose every classify call gives result, used here to block
	 * later slots.
	 */
	private static GPClassifier fixed(final int result) {
		return new GPClassifier(null) {
			public int classify(double[] values) {
				return result;
			}
		};
	}

	@Test
	public void multiclassTriesSlotsInOrderFirstPositiveWinsElseDefault() throws Exception {
		Vector<Data> data = read(3, 5);
		// Slot 1 catches class 2 and slot 3 catches class 1; slots 0 and 2 stay empty, and class 3
		// records fall through to the default.
		MulticlassGPClassifier m = new MulticlassGPClassifier(4);
		m.set(new GPClassifier(2, oneClass(2, data)), 1);
		m.set(new GPClassifier(1, oneClass(1, data)), 3);
		m.defaultClass = 3;
		for (Data d : data) assertEquals(d.classID, m.classify(d));
		m.set(fixed(3), 2);
		// Once slot 2 answers 3 for everything, class 1 records reach it before slot 3 and get 3,
		// while class 2 is still caught by slot 1.
		for (Data d : data) assertEquals(d.classID == 2 ? 2 : 3, m.classify(d));
	}

	@Test
	public void nearestNeighbourBinarySaysClassOnlyWhenKnnDoes() throws Exception {
		Vector<Data> data = read(3, 4);
		NearestNeighbourClassifierBinary b = new NearestNeighbourClassifierBinary(2, new NearestNeighbourClassifier(data));
		for (Data d : data) assertEquals(d.classID == 2 ? 2 : 0, b.classify(d));
	}

	@Test
	public void gpClassifierFormsAndHitsPerFold() throws Exception {
		Vector<Data> data = read(3, 6);
		GPClassifier one = new GPClassifier(2, oneClass(2, data));
		GPClassifier multi = new GPClassifier(evolve(new GPMulticlassClassificationProblem(new ProblemSettings(5), data)));
		// Class 0 with the multiclass individual gives the same answers as the multiclass form.
		GPClassifier zero = new GPClassifier(0, multi.ind);
		for (Data d : data) {
			assertEquals(d.classID == 2 ? 2 : 0, one.classify(d));
			assertEquals(d.classID, multi.classify(d));
			assertEquals(d.classID, zero.classify(d));
		}
		assertArrayEquals(new int[] {18, 0}, one.getHits(data));
		// Record 0, written first and so of class 1, is relabelled 2; the one-class classifier
		// still says 0 for it, giving 17 right and 1 wrong.
		data.get(0).classID = 2;
		for (int i = 0; i < data.size(); i++) data.get(i).fold = i % 3;
		assertArrayEquals(new int[] {17, 1}, one.getHits(data));
		assertArrayEquals(new int[] {17, 1}, multi.getHits(data));
		// With folds set to i % 3, fold 0 holds 6 records including record 0, so 5 right and 1
		// wrong; fold 1 holds 6, all right.
		assertArrayEquals(new int[] {5, 1}, multi.getHits(data, 0));
		assertArrayEquals(new int[] {6, 0}, one.getHits(data, 1));
	}

	@Test
	public void refinementTurnsZeroIntoClassOnlyWhileOn() throws Exception {
		Vector<Data> data = read(2, 6);
		GPClassifier c = new GPClassifier(1, new Individual(new DataValueTerminal(0)));
		c.refinement = evolve(new FNRefinementProblem(1, c, new ProblemSettings(5), data));
		// The static flag is saved and restored so other tests see its old value.
		boolean was = GPClassifier.REFINEMENT_ON;
		try {
			GPClassifier.REFINEMENT_ON = true;
			for (Data d : data) assertEquals(d.classID == 1 ? 1 : 0, c.classify(d));
			GPClassifier.REFINEMENT_ON = false;
			// With refinement off, the base individual's rejection stands for every record.
			for (Data d : data) assertEquals(0, c.classify(d));
		} finally {
			GPClassifier.REFINEMENT_ON = was;
		}
	}

	@Test
	public void saveLoadKeepsClassificationsAndBadPathOnlyPrints() throws Exception {
		Vector<Data> data = read(3, 4);
		MulticlassGPClassifier m = new MulticlassGPClassifier(2);
		m.set(new GPClassifier(3, oneClass(3, data)), 0);
		m.set(new GPClassifier(1, oneClass(1, data)), 1);
		m.defaultClass = 2;
		File f = tmp.newFile("c.ser");
		m.save(f);
		Classifier loaded = Classifier.load(f);
		for (Data d : data) assertEquals(d.classID, loaded.classify(d));
		PrintStream err = System.err;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setErr(new PrintStream(bytes, true));
		try {
			// Saving under missing directories must not throw; the test only asks that something
			// is printed on System.err.
			m.save(new File(tmp.getRoot(), "no/such/dir/c.ser"));
		} finally {
			System.setErr(err);
		}
		assertTrue(bytes.size() > 0);
	}
}
