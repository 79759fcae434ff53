package ac.ooechs.classify.classifier.ga;

import ac.ooechs.classify.classifier.Classifier;
import ac.ooechs.classify.data.Data;
import ac.ooechs.classify.data.DataNormaliser;
import ac.ooechs.classify.data.DataStatistics;
import ac.ooechs.classify.data.io.CSVDataReader;
import ac.ooechs.classify.data.io.DataReader;

import ga.Evolve;
import ga.listeners.GAConsoleListener;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * Evolves feature weightings with a genetic algorithm. All data can be
 * entered before running and a classifier can be tested separately by
 * running the test(Classifier, data) method.
 *
 */
public class FeatureFinder {

	// The version of this API
	public static final String VERSION = "1.00";
	
	protected Vector<Data> trainingData, testingData;
	protected DataReader training, testing;
	protected DataStatistics trainingStatistics, testingStatistics;
	protected DataNormaliser normaliser;
	
	
	/**
	 * This sets the training/test data for the FeatureFinder
	 */
	public void setData (DataReader training, DataReader testing) {
		this.training = training;
		this.testing = testing;
	}

	
	
	
	/**
	 * Loads and normalises the data, then runs the GA feature problem for class 1.
	 */
	public void generateClassifier() throws IOException {
		
		// Both readers must have been set through setData first.
		trainingData = training.getData();
		testingData = testing.getData();
		
		trainingStatistics = new DataStatistics(trainingData);
		testingStatistics = new DataStatistics(testingData);
		
		// normalise the datasets (training and test)
		normaliser = new DataNormaliser(trainingData);
		normaliser.normalise(trainingData);
		normaliser.normalise(testingData);
		
		// The feature count from the training data sets the number of genes per individual.
		int numFeatures = trainingStatistics.getNumFeatures();
		
		// The target class is fixed to 1. Every other class counts as the negative class.
		GAFeatureProblem p = new GAFeatureProblem(trainingData, 1, numFeatures);
		Evolve e = new Evolve(p, new GAConsoleListener(false));
		
		// For repeatability
		e.setSeed(2357);
		
		e.run();
	}
	
	
	
	/**
	 * Quick classifier test, returns the fraction of correctly classified data
	 */
	public synchronized float test (Classifier c, Vector<Data> data) {
		// Empty data gives 0/0, which is NaN.
		int N = 0, TP = 0;
		for (int i=0; i < data.size(); i++) {
			Data d = data.elementAt(i);
			N++;
			if (c.classify(d) == d.classID)
				TP++;
		}
		return (float)TP/N;
	}
	
	
	
	public static void main (String[] args) throws IOException {
		
		// Reads a fixed training file and a fixed test file, then runs the search once.
		CSVDataReader training = new CSVDataReader(new File("/home/user/Desktop/pendigits-training.csv"));
		CSVDataReader testing = new CSVDataReader(new File("/home/user/Desktop/pendigits-test.csv"));
		
		FeatureFinder s = new FeatureFinder();
		s.setData(training, testing);
		s.generateClassifier();
	}
	
	
}
