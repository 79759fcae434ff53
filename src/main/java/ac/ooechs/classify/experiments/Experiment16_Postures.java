/*
 * Evolves an ensemble of multiclass GP classifiers for each of three posture data sets and
 * measures how fusions of them score. run resets the shared statistics, loads training and testing
 * data, and passes the training statistics to runGP. runGP evolves one classifier per seed, adds
 * each to a single ClassifierFusion and saves it. It then prints plain and context-aware hit
 * counts in both fusion modes for combination sizes 3 to 5.
 */
package ac.ooechs.classify.experiments;

import ac.essex.gp.Evolve;
import ac.essex.gp.individuals.Individual;
import ac.essex.gp.interfaces.console.ConsoleListener;
import ac.essex.gp.params.GPParams;
import ac.essex.gp.problems.Problem;
import ac.ooechs.classify.classifier.GPClassifier;
import ac.ooechs.classify.classifier.fusion.ClassifierFusion;
import ac.ooechs.classify.classifier.gp.GPMulticlassClassificationProblem;
import ac.ooechs.classify.classifier.gp.ProblemSettings;
import ac.ooechs.classify.data.Data;
import ac.ooechs.classify.data.DataStatistics;
import ac.ooechs.classify.data.io.CSVDataReader;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

public class Experiment16_Postures {

	public static final int runtime = 600;
	public static final int runs = 12;
	
	/**
	 * Each data set is processed completely before the next one starts. Dropping the file
	 * references and calling System.gc between data sets is only a request to the JVM to collect.
	 */
	public static void main(String args[]) throws IOException {
        System.out.println("Postures Shape Data Set");
        File trainingFile2 = new File("/home/user/Desktop/postures-shape/postures-shape-training.csv");
        File testingFile2 = new File("/home/user/Desktop/postures-shape/postures-shape-testing.csv");
        run(trainingFile2, testingFile2);
        trainingFile2 = null;
        testingFile2 = null;
        System.gc();


        System.out.println("Postures Pixel Features Data Set");
		File trainingFile3 = new File("/home/user/Desktop/postures-features/postures-features-training.csv");
		File testingFile3 = new File("/home/user/Desktop/postures-features/postures-features-testing.csv");
		run(trainingFile3, testingFile3);
        trainingFile3 = null;
        testingFile3 = null;
        System.gc();

        System.out.println("Postures Pixel Data Set");
        File trainingFile1 = new File("/home/user/Desktop/postures-pixel/postures-pixel-training.csv");
        File testingFile1 = new File("/home/user/Desktop/postures-pixel/postures-pixel-testing.csv");
        run(trainingFile1, testingFile1);
	}

	public static void run(File trainingFile, File testingFile) throws IOException {
        DataStatistics.reset();

		Vector<Data> trainingData = new CSVDataReader(trainingFile).getData();
		// Only the training statistics are kept; their class IDs define the classes the fusion
		// votes over.
		DataStatistics s = new DataStatistics(trainingData);
		
		Vector<Data> testingData = new CSVDataReader(testingFile).getData();
		new DataStatistics(testingData);
			
		runGP(2, s, trainingData, testingData, trainingFile.getName());
	}
	
	
	/**
	 * DRSMethod is applied unchanged to every run, and the seeds run from 2357 to 2368.
	 */
	public static void runGP(int DRSMethod, DataStatistics s, Vector<Data> trainingData, Vector<Data> testData, String name) {
		ProblemSettings p;
        Problem pr;

        ClassifierFusion f = new ClassifierFusion(s.getClassIDs());

		for (int i = 0; i < runs; i++) {
			int seed = 2357 + i;
			p = new ProblemSettings(runtime, seed, 5);
			p.DRSMethod = DRSMethod;
			// Set up the problem
			pr = new GPMulticlassClassificationProblem(p, trainingData) {
				@Override
				public void customiseParameters(GPParams params) {
					super.customiseParameters(params);
					// Modify baseline GP system: Disable AvoidUnnecessaryEvaluations
					params.setAvoidUnnecessaryEvaluations(false);
				}
			};
		
			Evolve e = new Evolve(pr, new ConsoleListener(ConsoleListener.HIGH_VERBOSITY));

			e.run();
			Individual ind = e.getBestIndividual();
			
			GPClassifier c = new GPClassifier(ind);
			f.add(c);	
			
			// Prints the run index, then the first element of the hits arrays for the training and
			// the testing data.
			System.out.println(i + ", " + c.getHits(trainingData)[0] + ", " + c.getHits(testData)[0]);
			
			
		}
		
		// Saved once all runs have been added and before any mode is set in this method. The
		// training file name is used as the prefix.
		f.save(new File("/home/user/Desktop/Experimental Results/16-Postures/" + name + "fusion-classifier.solution"));

		System.out.println("FUSION:");
		// combinations takes the values 3, 4 and 5. Within each value, mode 1 is printed as
		// Majority and mode 2 as Committee. The context-aware counts are taken right after
		// tryHits, while the fusion is still in that mode.
		for (int combinations = 3; combinations < 6; combinations++) {
			System.out.println("Combinations=" + combinations);
			System.out.println("Majority");
			
			f.setMode(1);
			f.tryHits(trainingData, testData, combinations);

            System.out.println("Majority Context Aware:");
            System.out.println("Training: " + Experiment15_ANPR_Context.test(trainingData, f));
            System.out.println("Testing: " + Experiment15_ANPR_Context.test(testData, f));

			System.out.println("Committee");
			
			f.setMode(2);
			f.tryHits(trainingData, testData, combinations);

            System.out.println("Committee Context Aware:");
            System.out.println("Training: " + Experiment15_ANPR_Context.test(trainingData, f));
            System.out.println("Testing: " + Experiment15_ANPR_Context.test(testData, f));


			System.out.println("---");
		}
	}
}
