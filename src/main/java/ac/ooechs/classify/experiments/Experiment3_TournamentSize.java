/*
 * Measures how tournament size affects GP classifiers evolved on the sat data, with DRSMethod 2
 * and slotCount fixed at 50. run loads both vectors once and calls runGP for sizes 2, 5, 7 and 9.
 * Each call prints a "t=" header followed by 15 result lines. Each line comes from a freshly built
 * problem and Evolve, whose best individual is scored on the training and test data.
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
 * Experiment 3:
 * 15 runs for the sat dataset using the better DRS with 50 slots
 *
 * tournamentSize={2, 5, 7, 9}
 */
public class Experiment3_TournamentSize {
    /**
     * Four tournament sizes × 15 runs × 600 s comes to 36000 s if every run uses its full time.
     */
    public static final int runtime = 600;//(in seconds)

    /**
     * Runs the tournament size comparison on the sat image data set
     * @throws java.io.IOException
     */
    public static void main(String[] args) throws Exception {
        System.out.println("Sat Image Data Set");
        File trainingFile1 = new File("/home/researcher/Desktop/jasmine-data/sat-training.ssv");
        File testingFile1 = new File("/home/researcher/Desktop/jasmine-data/sat-test.ssv");
        run(trainingFile1, testingFile1);
	}


    public static void run(File trainingFile, File testingFile) throws IOException{
        Vector<Data> trainingData = new CSVDataReader(trainingFile).getData();
        DataStatistics trainingStatistics = new DataStatistics(trainingData);

        Vector<Data> testingData = new CSVDataReader(testingFile).getData();
        DataStatistics testingStatistics = new DataStatistics(testingData);

        System.out.println("Better DRS");

        // The first argument stays 2 in every call, and the second is the tournament size under
        // test.
        runGP(2, 2, trainingData, testingData);
        runGP(2, 5, trainingData, testingData);
        runGP(2, 7, trainingData, testingData);
        runGP(2, 9, trainingData, testingData);
    }

    /*
     * Solution Methods
     */
    public static void runGP(int DRSMethod, int tournamentSize, Vector<Data> trainingData, Vector<Data> testData){
        System.out.println("t= "+tournamentSize);
        for (int i=0; i<15; i++){
            // The same seeds, 2357 to 2371, are used for every tournament size, so the runs pair
            // up across sizes.
            int seed = 2357+i;

            ProblemSettings p = new ProblemSettings(runtime, seed, 5);
            p.DRSMethod=DRSMethod; //1=Basic, 2=UsingSlots
            p.slotCount = 50;
            // Both slotCount and tournamentSize are set on p before the problem is built from it
            // on the next line.
            p.tournamentSize = tournamentSize;
            Problem pr = new GPMulticlassClassificationProblem(p, trainingData);
            Evolve e = new Evolve(pr, new ConsoleListener(ConsoleListener.SILENT));
            e.run();

            Individual ind = e.getBestIndividual();
            GPClassifier c = new GPClassifier(ind);
            // Columns are the run index, the training Koza fitness, the test Koza fitness and the
            // tree size.
            System.out.println(i+", "+ind.getKozaFitness()+", "+c.getKozaFitness(testData)+", "+ind.getTreeSize());
        }
    }
}
