/*
 * Measures how ProblemSettings.slotCount affects GP classifiers evolved on the pen digits data,
 * with DRSMethod fixed at 2. run loads the training and test vectors once and calls runGP for six
 * slot counts in increasing order. Each call prints a "Slots:" header and then 15 result lines.
 * Every line comes from a fresh settings, problem and Evolve, and its best individual is scored on
 * both vectors.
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
 * Experiment 2:
 * 15 runs for the pen dataset using
 * numSlots={20, 35, 50, 65, 80, 105}
 */
public class Experiment2_DRS_SLOTS{
    /**
     * Six slot counts × 15 runs × 600 s comes to 54000 s if every run uses its full time.
     */
    public static final int runtime = 600;//(in seconds)

    /**
     * Runs the slot count comparison on the pen digits data set
     * @throws java.io.IOException
     */
    public static void main(String[] args) throws Exception {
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

        System.out.println("Better DRS");

        // The first argument stays 2 in every call, so slotCount is the only setting that varies
        // between these calls.
        runGP(2, 20, trainingData, testingData);
        runGP(2, 35, trainingData, testingData);
        runGP(2, 50, trainingData, testingData);
        runGP(2, 65, trainingData, testingData);
        runGP(2, 80, trainingData, testingData);
        runGP(2, 105, trainingData, testingData);
    }

    /*
     * Solution Methods
     */
    public static void runGP(int DRSMethod, int numSlots, Vector<Data> trainingData, Vector<Data> testData){
        System.out.println("Slots: "+numSlots);
        // Seeds 2357 to 2371 are reused for every slot count, so run i is comparable across all
        // six settings.
        for (int i=0; i<15; i++){
            int seed = 2357+i;

            ProblemSettings p = new ProblemSettings(runtime, seed, 5);
            p.DRSMethod=DRSMethod; //1=Basic, 2=UsingSlots
            // Must be assigned before the next line constructs the problem from p.
            p.slotCount = numSlots;
            Problem pr = new GPMulticlassClassificationProblem(p, trainingData);
            Evolve e = new Evolve(pr, new ConsoleListener(ConsoleListener.SILENT));
            e.run();

            Individual ind = e.getBestIndividual();
            GPClassifier c = new GPClassifier(ind);
            // Columns are the run index, the training Koza fitness, the test Koza fitness through
            // GPClassifier, and the tree size.
            System.out.println(i+", "+ind.getKozaFitness()+", "+c.getKozaFitness(testData)+", "+ind.getTreeSize());
        }
    }
}
