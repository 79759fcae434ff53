/*
 * Evaluates fused GP classifiers on three ANPR data sets. For each data set, run resets
 * DataStatistics, reads both CSV files and calls runGP. runGP evolves twelve multiclass GP
 * classifiers with DRS method 2 and adds each to a ClassifierFusion. It then saves the fusion and
 * reports majority and committee results, plain and context aware, for 3, 4 and 5 combinations.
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

public class Experiment11_ANPR {

	
	public static final int runtime = 600; 
	public static final int runs = 12; // for the fusion
	
	
	public static void main(String[] args) throws IOException {
		
		File trainingFile2, trainingFile3, testingFile2, testingFile3;

		System.out.println("ANPR Shape Data Set");
		trainingFile2 = new File("/home/researcher/Desktop/anpr-shape/anpr-shape-training.csv");
		testingFile2 = new File("/home/researcher/Desktop/anpr-shape/anpr-shape-testing.csv");
		run(trainingFile2, testingFile2);
		
		// The file references are dropped and a garbage collection is requested before the next
		// data set is loaded.
		trainingFile2 = testingFile2 = null;
		System.gc();
		
		System.out.println("ANPR Pixel Features Data Set");
		trainingFile3 = new File("/home/researcher/Desktop/anpr-features/anpr-features-training.csv");
		testingFile3 = new File("/home/researcher/Desktop/anpr-features/anpr-features-testing.csv");
		run(trainingFile3, testingFile3);
		
		trainingFile3 = testingFile3 = null;
		System.gc();
		
		System.out.println("ANPR Pixel Data Set");
		File trainingFile1 = new File("/home/researcher/Desktop/anpr-pixel/anpr-pixel-training.csv");
		File testingFile1 = new File("/home/researcher/Desktop/anpr-pixel/anpr-pixel-testing.csv");
		run(trainingFile1, testingFile1);
		
		
	}
	
	public static void run(File trainingFile, File testingFile) throws IOException {
		
		DataStatistics.reset();
		
		Vector<Data> trainingData = new CSVDataReader(trainingFile).getData();
		DataStatistics s = new DataStatistics(trainingData);
		
		Vector<Data> testingData = new CSVDataReader(testingFile).getData();
		DataStatistics testingStatistics = new DataStatistics(testingData);
		
		// DRS method 2 is fixed here for every data set.
		runGP(2, s, trainingData, testingData, trainingFile.getName());
	}
	
	public static void runGP(int DRSMethod, DataStatistics s, Vector<Data> trainingData, Vector<Data> testData, String name) {
		
		ClassifierFusion f = new ClassifierFusion(s.getClassIDs());
		for(int i = 0; i < runs; i++) {
			
			// Seeds run from 2357 to 2368 over the twelve runs.
			int seed = 2357+i;
			
			ProblemSettings p = new ProblemSettings(runtime, seed, 5);
			p.DRSMethod = DRSMethod;
			
			// The anonymous subclass keeps the superclass customisation and then switches off
			// avoidUnnecessaryEvaluations.
			Problem pr = new GPMulticlassClassificationProblem(p, trainingData) {
				public void customiseParameters(GPParams params) {
					super.customiseParameters(params);
					params.setAvoidUnnecessaryEvaluations(false);
				};
			};

			Evolve e = new Evolve(pr, new ConsoleListener(ConsoleListener.SILENT));
			e.run();
			
			Individual ind = e.getBestIndividual();
			
			GPClassifier c = new GPClassifier(ind);
			
			f.add(c);

			// Each line gives the run index and the first entry of getHits on training and test
			// data.
			System.out.println(i + ", " + c.getHits(trainingData)[0] + ", " + c.getHits(testData)[0]);
		}
		
		// The fusion is saved with all twelve classifiers before any mode is set; the file name is
		// the training file name with fusion-classifier.solution appended.
		f.save(new File("/home/researcher/Desktop/Experimental Results/11-ANPR/" + name + "fusion-classifier.solution"));
	
		System.out.println("FUSION:");
		// Runs three rounds, with combinations 3, 4 and 5, each passed to tryHits.
		for(int combinations = 3; combinations < 6; combinations++) {
			System.out.println("Combinations=" + combinations);
			System.out.println("Majority");
			
			// mode 1: majority vote
			f.setMode(1);
			f.tryHits(trainingData, testData, combinations);
			
			System.out.println("Majority Context Aware:");
			// The context-aware test uses whatever mode was set just before, so setMode must
			// precede each pair of test calls.
			System.out.println("Training: " + Experiment15_ANPR_Context.test(trainingData, f));
			System.out.println("Testing: " + Experiment15_ANPR_Context.test(testData, f));
			
			System.out.println("Committee");
			// mode 2: committee
			f.setMode(2);
			f.tryHits(trainingData, testData, combinations);
			
			System.out.println("Committee Context Aware:");
			System.out.println("Training: " + Experiment15_ANPR_Context.test(trainingData, f));
			System.out.println("Testing: " + Experiment15_ANPR_Context.test(testData, f));
			
			System.out.println("---");
		}
		
	}
	
}
