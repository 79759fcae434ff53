/*
 * Compares ProblemSettings.DRSMethod values 1 and 2 on two data sets by evolving 15 GP classifiers
 * for each value and printing one result line per run. main passes each training/test file pair to
 * run. run loads both vectors once and calls runGP for method 1 and then for method 2 on the same
 * data. runGP builds fresh settings, a fresh problem and a fresh Evolve for every run. It then
 * scores the best individual on the training data through its own Koza fitness, and on the test
 * vector through a GPClassifier.
 */
package ac.ooechs.classify.experiments;

import ac.essex.gp.Evolve;
import ac.essex.gp.individuals.Individual;
import ac.essex.gp.interfaces.console.ConsoleListener;
import ac.essex.gp.problems.Problem;
import ac.ooechs.classify.classifier.GPClassifier;
import ac.ooechs.classify.classifier.gp.GPMulticlassClassificationProblem;
import ac.ooechs.classify.classifier.gp.ProblemSettings;
import ac.ooechs.classify.data.Data;
import ac.ooechs.classify.data.DataStatistics;
import ac.ooechs.classify.data.io.CSVDataReader;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * Experiment 1:
 * 15 runs for each dataset
 * 15 runs with basic DRS
 * 15 runs with better DRS
 */
public class Experiment1_DRS {
    /**
     * Passed as the first ProblemSettings argument of every run. Two data sets × two methods × 15
     * runs × 1200 s comes to 72000 s if every run uses its full time.
     */
    public static final int runtime = 1200;//(in seconds)

    /**
     * Runs the DRS comparison on the sat image and pen digits data sets
     * @throws java.io.IOException
     */
    public static void main(String[] args) throws IOException {

        System.out.println("Sat Image Data Set");
        File trainingFile1 = new File("/home/researcher/Desktop/jasmine-data/sat-training.ssv");
        File testingFile1 = new File("/home/researcher/Desktop/jasmine-data/sat-test.ssv");
        // The sat files are read by the same CSVDataReader as the pen digits files, even though
        // their extension is .ssv.
        run(trainingFile1, testingFile1);

        System.out.println("PENDIG Data Set");
        File trainingFile2 = new File("/home/researcher/Desktop/jasmine-data/pendigits-training.csv");
        File testingFile2 = new File("/home/researcher/Desktop/jasmine-data/pendigits-test.csv");
        run(trainingFile2, testingFile2);
    }


    public static void run(File trainingFile, File testingFile) throws IOException{
        Vector<Data> trainingData = new CSVDataReader(trainingFile).getData();
        DataStatistics trainingStatistics = new DataStatistics(trainingData);

        Vector<Data> testingData = new CSVDataReader(testingFile).getData();
        DataStatistics testingStatistics = new DataStatistics(testingData);

        System.out.println("Basic DRS:");
        // Both methods get the same loaded vectors, so only DRSMethod differs between the two
        // blocks of output.
        runGP(1, trainingData, testingData);
        System.out.println("Better DRS");
        runGP(2, trainingData, testingData);

    }

    /*
     * Solution Methods
     */
    public static void runGP(int DRSMethod, Vector<Data> trainingData, Vector<Data> testData){
        // Seeds run from 2357 to 2371, and the same 15 seeds are reused for both methods. Run i of
        // method 1 and run i of method 2 therefore start from the same seed.
        for (int i=0; i<15; i++){
            int seed = 2357+i;

            ProblemSettings p = new ProblemSettings(runtime, seed, 5);
            // Set before the problem is constructed on the next line, which is the point where p
            // is handed over.
            p.DRSMethod=DRSMethod; //1=Basic, 2=UsingSlots
            Problem pr = new GPMulticlassClassificationProblem(p, trainingData);
            Evolve e = new Evolve(pr, new ConsoleListener(ConsoleListener.SILENT));
            e.run();

            Individual ind = e.getBestIndividual();
            GPClassifier c = new GPClassifier(ind);
            // Columns are the run index, the best individual's training Koza fitness, its Koza
            // fitness on the test vector, and its tree size.
            System.out.println(i+", "+ind.getKozaFitness()+", "+c.getKozaFitness(testData)+", "+ind.getTreeSize());
        }
    }
}
