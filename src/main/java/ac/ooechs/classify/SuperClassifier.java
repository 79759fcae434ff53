package ac.ooechs.classify;

import ac.essex.gp.Evolve;
import ac.essex.gp.individuals.Individual;
import ac.essex.gp.interfaces.console.ConsoleListener;
import ac.ooechs.classify.classifier.GPClassifier;
import ac.ooechs.classify.classifier.MulticlassGPClassifier;
import ac.ooechs.classify.classifier.gp.GPOneClassClassificationProblem;
import ac.ooechs.classify.classifier.gp.ProblemSettings;
import ac.ooechs.classify.classifier.knn.NearestNeighbourClassifier;
import ac.ooechs.classify.data.Data;
import ac.ooechs.classify.data.DataStatistics;
import ac.ooechs.classify.evaluation.ClassifierTestResults;
import ac.ooechs.classify.evaluation.ClassifierTester;

import java.util.Collections;
import java.util.Random;
import java.util.Vector;

/**
 * Builds a multiclass classifier by binary decomposition on this machine: a GP classifier for each
 * class but the last, tried in turn, with the last class as the default.
 */
public class SuperClassifier {

	/**
	 * 1 classes in ID order; 2 random order; 3 easiest first, 4 hardest first (by k-NN on the
	 * testing data). Modes 2 to 4 remove each learned class from the training data before the next.
	 */
	protected int mode;
	protected int seed;

	/**
	 * Seconds per GP run.
	 */
	protected int runtime;

	/**
	 * GP runs per class; the best is kept.
	 */
	protected int runs;
	protected String name;

	public SuperClassifier(int mode, int seed, int runtime, int runs, String name) {
		this.mode = mode;
		this.seed = seed;
		this.runtime = runtime;
		this.runs = runs;
		this.name = name;
	}

	public MulticlassGPClassifier generateClassifier(Vector<Data> trainingData, Vector<Data> testingData) {
		// Callers reuse the records, so classes removed by an earlier call come back.
		for (Data d : trainingData) d.weight = 1;

		Vector<Integer> classIDs = new DataStatistics(trainingData).getClassIDs();
		if (mode == 2) Collections.shuffle(classIDs, new Random(seed));
		if (mode > 2) {
			NearestNeighbourClassifier knn = new NearestNeighbourClassifier(trainingData);
			Vector<ClassifierTestResults> results = new Vector<ClassifierTestResults>();
			for (int classID : classIDs)
				results.add(ClassifierTester.testBinarySingleClass(knn, testingData, classID));
			Collections.sort(results);
			if (mode == 4) Collections.reverse(results);
			classIDs.clear();
			for (ClassifierTestResults r : results) classIDs.add(r.getClassID());
		}

		MulticlassGPClassifier c = new MulticlassGPClassifier(classIDs.size());
		for (int i = 0; i < classIDs.size() - 1; i++) {
			int classID = classIDs.elementAt(i);
			c.set(learn(classID, trainingData), i);
			if (mode > 1) {
				for (Data d : trainingData)
					if (d.classID == classID) d.weight = 0;
			}
		}
		c.defaultClass = classIDs.lastElement();
		return c;
	}

	/**
	 * Learns one class against the rest in the given number of runs, keeping the best.
	 */
	protected GPClassifier learn(int classID, Vector<Data> trainingData) {
		Individual best = null;
		for (int i = 0; i < runs; i++) {
			ProblemSettings settings = new ProblemSettings(runtime, seed + i, 7);
			Evolve e = new Evolve(new GPOneClassClassificationProblem(classID, settings, trainingData), new ConsoleListener(ConsoleListener.SILENT));
			e.run();
			Individual ind = e.getBestIndividual();
			if (best == null || ind.getKozaFitness() < best.getKozaFitness()) best = ind;
		}
		return new GPClassifier(classID, best);
	}

}
