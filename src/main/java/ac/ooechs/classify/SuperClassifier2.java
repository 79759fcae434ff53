/*
 * Loads training and test data, records class statistics, and scores a nearest-neighbour baseline
 * per class on the test set. It then normalises both sets and evolves a one-class GP classifier
 * for class 4. Finally it prints that classifier's confusion matrix on the training data.
 * learnInSingleRun keeps the best of GP_RUNS runs. Depending on its score it may zero that class's
 * training weights through removeClasses, or it hands over to learnInSeveralRuns. The data weights
 * are state shared by these methods: getEffectiveTrainingSize sums them.
 */
package ac.ooechs.classify;

import ac.essex.gp.Evolve;
import ac.essex.gp.individuals.Individual;
import ac.essex.gp.interfaces.console.ConsoleListener;
import ac.ooechs.classify.classifier.AdaboostClassifier;
import ac.ooechs.classify.classifier.Classifier;
import ac.ooechs.classify.classifier.GPClassifier;
import ac.ooechs.classify.classifier.gp.BoostedDetectionProblem;
import ac.ooechs.classify.classifier.gp.GPClassificationProblem;
import ac.ooechs.classify.classifier.gp.GPOneClassClassificationProblem;
import ac.ooechs.classify.classifier.gp.ProblemSettings;
import ac.ooechs.classify.classifier.knn.NearestNeighbourClassifier;
import ac.ooechs.classify.data.Data;
import ac.ooechs.classify.data.DataNormaliser;
import ac.ooechs.classify.data.DataStatistics;
import ac.ooechs.classify.data.io.CSVDataReader;
import ac.ooechs.classify.data.io.DataReader;
import ac.ooechs.classify.evaluation.ClassConfusion;
import ac.ooechs.classify.evaluation.ClassifierTestResults;
import ac.ooechs.classify.evaluation.ClassifierTester;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Vector;

public class SuperClassifier2 {




	// Genetic programming settings
	int GP_RUNTIME = 150;
	/**
	 * Number of independent GP runs in learnInSingleRun, each with its own seed.
	 */
	int GP_RUNS = 1;

	/**
	 * Training items carry weights that removeClasses sets to zero, so later methods see the
	 * reduced set.
	 */
	protected Vector<Data> trainingData, testingData;
	protected DataStatistics trainingStatistics, testingStatistics;
	protected DataNormaliser normaliser;

	public void generateClassifier (DataReader training, DataReader testing) throws IOException {
		// Resets the static class-ID mapping before any statistics are built from the new data.
		DataStatistics.classIDMapping.reset();

		trainingData = training.getData();
		testingData = testing.getData();
		trainingStatistics = new DataStatistics(trainingData);
		testingStatistics = new DataStatistics(testingData);

		// The baseline is scored here, before the normaliser runs below.
		NearestNeighbourClassifier knn = new NearestNeighbourClassifier(trainingData);
		Vector<ClassifierTestResults> testResults = new Vector<ClassifierTestResults>(trainingStatistics.getClassCount());

		for (int i=0; i < trainingStatistics.getClassIDs().size(); i++) {
			int classID = trainingStatistics.getClassIDs().elementAt(i);
			testResults.add(ClassifierTester.testBinarySingleClass(knn, testingData, classID));
		}

		// normalise the training and testing data
		normaliser = new DataNormaliser(trainingData);
		normaliser.normalise(trainingData);
		normaliser.normalise(testingData);

		Collections.sort(testResults);

		// May zero the class-4 training weights as a side effect, before the training-set test
		// below.
		Classifier c = learnInSingleRun(4);

		ClassifierTestResults r = ClassifierTester.testBinary(trainingStatistics.getClassIDs(), c, trainingData, 4);
		r.printConfusionMatrix();
	}




	/**
	 * Quick classifier test, returns the fraction of correctly classified data
	 */
	public float test (Classifier c, Vector<Data> data) {
		// N counts every item, so empty data gives 0/0, which is NaN for a float; 45 right out of
		// 50 gives 0.9.
		int N = 0, TP = 0;
		for (int i=0; i < data.size(); i++) {
			Data d = data.elementAt(i);
			N++;
			if (c.classify(d) == d.classID)
				TP++;
		}
		return (float)TP/N;
	}



	/**
	 * This method learns the classID using one/several runs of the genetic
	 * program
	 * @param classID class to learn
	 */
	public GPClassifier learnInSingleRun (int classID) {
		Individual best = null;

		for (int i=0; i < GP_RUNS; i++) {

			System.out.println("RUN: "+i);

			// Distinct but repeatable seed per run: run 0 uses 2357, run 1 uses 2358.
			int seed = 2357 + i;
			ProblemSettings settings = new ProblemSettings(GP_RUNTIME, seed, 7);
			GPOneClassClassificationProblem p = new GPOneClassClassificationProblem (classID, settings, trainingData);

			ConsoleListener listener = new ConsoleListener(ConsoleListener.LOW_VERBOSITY);
			Evolve e = new Evolve(p, listener);
			e.run();

			Individual ind = e.getBestIndividual();
			// Lower Koza fitness is better; the strict comparison keeps the earlier run on ties.
			if (best == null || ind.getKozaFitness() < best.getKozaFitness())
				best = ind;

			// Every run's own individual is reported, not only the current best.
			GPClassifier classifier = new GPClassifier(classID, ind);
			System.out.println("GP Training Results: "+ClassifierTester.testBinarySingleClass(classifier, trainingData, classID));
			System.out.println("GP Testing Results: "+ClassifierTester.testBinarySingleClass(classifier, testingData, classID));
		}

		GPClassifier c = new GPClassifier(classID, best);

		// Hits over the summed weights: for example, 950 hits over an effective size of 1000 gives
		// 0.95.
		float result = c.ind.getHits() / getEffectiveTrainingSize();
		// With result 0.95 and 200 items of the class, potentialFP is 10; with 5000 items,
		// twoPercent is 100, so the class is removed.
		float potentialFP = (1F - result) * trainingStatistics.getClassCount(classID);
		float twoPercent = trainingData.size() * 0.02F;

		// Only scores above 0.9 are accepted directly; anything else goes to learnInSeveralRuns.
		if (result > 0.9) {

			if (potentialFP < twoPercent) {
				removeClasses(classID);
			}

			return c;

		} else {

			return learnInSeveralRuns(c, classID);
		}
	}





	/**
	 * One boosted run with the fixed seed 2357. The best boosted solution is wrapped as an
	 * AdaboostClassifier and reported on both data sets.
	 */
	public Classifier learnInSingleRunAdaBoost (int classID) {
		int seed = 2357;
		ProblemSettings settings = new ProblemSettings(GP_RUNTIME, seed, 7);
		GPClassificationProblem p = new GPClassificationProblem (classID, -1, settings, trainingData);

		BoostedDetectionProblem bp = new BoostedDetectionProblem(p);
		bp.boost(10);

		Classifier c = new AdaboostClassifier(bp.getBestSolution());

		System.out.println("GP Training Results: "+ClassifierTester.testBinarySingleClass(c, trainingData, classID));
		System.out.println("GP Testing Results: "+ClassifierTester.testBinarySingleClass(c, testingData, classID));

		return c;
	}





	/**
	 * This iterates through the trainingData and removes any classes from the
	 * training set with a certain classID
	 */
	public void removeClasses (int classID) {
		// Items keep their place and the vector keeps its size; only the weight drops, so the item
		// stops counting in getEffectiveTrainingSize.
		for (int i = 0; i < trainingData.size(); i++) {
			Data data = trainingData.elementAt(i);
			if (data.classID == classID)
				data.weight = 0;
		}
	}



	/**
	 * This iterates through the training data and calculates the "effective
	 * training size" which is the sum of all the weights
	 */
	public float getEffectiveTrainingSize() {
		// Empty or fully zero-weighted training data gives 0, making the ratio in learnInSingleRun
		// infinite or NaN.
		float total = 0;
		for (int i = 0; i < trainingData.size(); i++) {
			Data data = trainingData.elementAt(i);
			total += data.weight;
		}
		return total;
	}








	/**
	 * Tests the classifier on the training data, prints the sorted class
	 * confusions and returns the classifier unchanged.
	 */
	public GPClassifier learnInSeveralRuns (GPClassifier c, int classID) {

		// evaluate the classifier and print its class confusions
		ClassifierTestResults results = ClassifierTester.testBinarySingleClass(c, trainingData, classID);
		// Sorts the results' confusion vector in place by ClassConfusion's own ordering before
		// printing.
		Collections.sort(results.getClassConfusions());

		for (int i=0;i < results.getClassConfusions().size(); i++) {
			ClassConfusion classConfusion = results.getClassConfusions().elementAt(i);
			System.out.println(classConfusion);
		}

		return c;
	}















	public static void main (String[] args) throws IOException {

		CSVDataReader training = new CSVDataReader(new File("/home/user/Desktop/jasmine-data/sat-training.ssv"));
		CSVDataReader testing = new CSVDataReader(new File("/home/user/Desktop/jasmine-data/sat-test.ssv"));

		SuperClassifier2 s = new SuperClassifier2();
		s.generateClassifier(training, testing);
	}

}
