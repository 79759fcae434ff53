/*
 * Compares plain multiclass GP with binary decomposition on the Sat image data. main resets the
 * shared DataStatistics and calls run, which reads both CSV files and counts the training classes.
 * It then does ten runs each of multiclass GP and of SuperClassifier in modes 1, 2, 4 and 3,
 * printing one line of fitness figures per run.
 */
package ac.ooechs.classify.experiments;

import ac.essex.gp.Evolve;
import ac.essex.gp.individuals.Individual;
import ac.essex.gp.interfaces.console.ConsoleListener;
import ac.ooechs.classify.SuperClassifier;
import ac.ooechs.classify.classifier.Classifier;
import ac.ooechs.classify.classifier.GPClassifier;
import ac.ooechs.classify.classifier.gp.GPMulticlassClassificationProblem;
import ac.ooechs.classify.classifier.gp.ProblemSettings;
import ac.ooechs.classify.data.Data;
import ac.ooechs.classify.data.DataStatistics;
import ac.ooechs.classify.data.io.CSVDataReader;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

public class Experiment10_BinaryDecomposition {

	public static final int time = 1800;
	
	public static void main(String[] args) throws Exception {
		DataStatistics.reset();
		
		System.out.println("Sat Image Data Set");
		File trainingFile1 = new File("/home/researcher/Desktop/sat-data/sat-training.ssv");
		File testingFile1 = new File("/home/researcher/Desktop/sat-data/sat-test.ssv");
		run(trainingFile1, testingFile1, false);
		
	}
	
	/**
	 * <p>Runs the experiment with the given data sets</p>
	 * 
	 * @param trainingFile
	 * @param testingFile
	 * @param treeCheckingEnabled
	 * @throws IOException
	 */
	public static void run(File trainingFile, File testingFile, boolean treeCheckingEnabled) throws IOException {
		
		Vector<Data> trainingData = new CSVDataReader(trainingFile).getData();
		DataStatistics trainingStatistics = new DataStatistics(trainingData);
		int numClasses = trainingStatistics.getClassCount();
		 
		Vector<Data> testingData = new CSVDataReader(testingFile).getData();
		DataStatistics testingStatistics = new DataStatistics(testingData);
		
		// Every method uses seeds 2357 to 2366 over its ten runs, so run i of each group starts
		// from the same seed.
		int seed = 2357;
		
		System.out.println("Regular, Multiclass GP");
		for(int i = 0; i < 10; i++) {
			System.out.println("Run: " + i);
			runMulticlassGP(seed+i, trainingData, testingData);
		}
		
		System.out.println("Binary Decomposition");
		for(int i = 0; i < 10; i++) {
			System.out.println("Run: " + i);
			runBinaryDecomposition(seed+i, numClasses, 1, trainingData, testingData);
		}
		
		System.out.println("Binary Decomposition, Removing Classes, Random Order");
		for(int i = 0; i < 10; i++) {
			System.out.println("Run: " + i);
			runBinaryDecomposition(seed+i, numClasses, 2, trainingData, testingData);
		}
		
		System.out.println("Binary Decomposition, Removing Classes, Most difficult first ");
		for(int i = 0; i < 10; i++) {
			System.out.println("Run: " + i);
			// Mode 4 is printed before mode 3, so the groups in the output follow the labels, not
			// the mode numbers.
			runBinaryDecomposition(seed+i, numClasses, 4, trainingData, testingData);
		}
		
		System.out.println("Binary Decomposition, Removing Classes, Easiest first ");
		for(int i = 0; i < 10; i++) {
			System.out.println("Run: " + i);
			runBinaryDecomposition(seed+i, numClasses, 3, trainingData, testingData);
		}
		
	}
	
	public static void runBinaryDecomposition(int seed, int numClasses, int mode, Vector<Data> trainingData, Vector<Data> testData) throws IOException {
		
		// The fixed budget is divided by numClasses - 1, so six classes give 1800 / 5 = 360 for
		// the SuperClassifier runtime; integer division drops remainders and a single class would
		// divide by zero.
		int runtime = time / (numClasses - 1);
		
		SuperClassifier s = new SuperClassifier(mode, seed, runtime, 1, "test");
		Classifier c = s.generateClassifier(trainingData, testData);								
		// Prints training and test Koza fitness, with NA in the third column where the multiclass
		// runs print tree size.
		System.out.println(c.getKozaFitness(trainingData) + ", " + c.getKozaFitness(testData) + ", NA");
	}
	
	public static Classifier runMulticlassGP(int seed, Vector<Data> trainingData, Vector<Data> testData) {
		
		ProblemSettings p = new ProblemSettings(time, seed, 5);
		
		GPMulticlassClassificationProblem pr = new GPMulticlassClassificationProblem(p, trainingData);

		Evolve e = new Evolve(pr, new ConsoleListener(ConsoleListener.SILENT));
		e.run();
		
		Individual ind = e.getBestIndividual();
		
		GPClassifier c = new GPClassifier(ind);
		
		// Training fitness comes from the individual itself, test fitness from the wrapping
		// classifier on the test data.
		System.out.println(ind.getKozaFitness() + ", " + c.getKozaFitness(testData) + ", " + ind.getTreeSize());
		
		return c;
	}
}
