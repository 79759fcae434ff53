/*
 * Compares GP runs on the sat data with ProblemSettings.treeChecking off and then on, each time
 * for 80 generations. run loads the data and calls runGP for seeds 2357 to 2359. runGP builds
 * settings with DRSMethod 2, slotCount 50 and tournamentSize 5, then runs Evolve. Unlike the
 * silent runs elsewhere, it uses a ConsoleListener in SHOW_POP_STATISTICS mode, so the listener is
 * the only per-run output besides the headers.
 */
package ac.ooechs.classify.experiments;

import ac.essex.gp.Evolve;
import ac.essex.gp.interfaces.console.ConsoleListener;
import ac.ooechs.classify.classifier.gp.GPMulticlassClassificationProblem;
import ac.ooechs.classify.classifier.gp.ProblemSettings;
import ac.ooechs.classify.data.Data;
import ac.ooechs.classify.data.DataStatistics;
import ac.ooechs.classify.data.io.CSVDataReader;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * Tree Checking test
 *
 */
public class Experiment8_TreeChecking {
    /**
     * Copied into every run's settings as p.generations.
     */
    public static final int generations = 80;

    public static void main(String[] args) throws Exception {
        DataStatistics.reset();
        System.out.println("Sat Image Data Set");
        File trainingFile1 = new File("/home/researcher/Desktop/jasmine-data/sat-training.ssv");
        File testingFile1 = new File("/home/researcher/Desktop/jasmine-data/sat-test.ssv");
        run(trainingFile1, testingFile1, false);
        // Both calls use the same three seeds, so each seed is run once without tree checking and
        // once with it.
        run(trainingFile1, testingFile1, true);
	}


    public static void run(File trainingFile, File testingFile, boolean treeCheckingEnabled) throws IOException{
        System.out.println("Tree Checking: "+treeCheckingEnabled);
        Vector<Data> trainingData = new CSVDataReader(trainingFile).getData();
        DataStatistics trainingStatistics = new DataStatistics(trainingData);

        Vector<Data> testingData = new CSVDataReader(testingFile).getData();
        DataStatistics testingStatistics = new DataStatistics(testingData);

        int seed = 2357;
        for (int i=0; i<3;i++){
            System.out.println("Run: "+i+"---------------------------------------");

            runGP(seed+i, treeCheckingEnabled, trainingData, testingData);

        }
    }

    /*
     * Solution Methods
     */
    public static void runGP(int seed, boolean treeCheckingEnabled, Vector<Data> trainingData, Vector<Data> testData){
            // Passes 100000 in the runtime position, together with an explicit generation count.
            ProblemSettings p = new ProblemSettings(100000, seed, 5);
            p.generations = generations;
            p.DRSMethod=2; //2=UsingSlots
            p.slotCount = 50;
            p.tournamentSize = 5;
            // treeChecking is the only setting that differs between the two calls to run.
            p.treeChecking = treeCheckingEnabled;
            
            GPMulticlassClassificationProblem pr = new GPMulticlassClassificationProblem(p, trainingData);

            Evolve e = new Evolve(pr, new ConsoleListener(ConsoleListener.SHOW_POP_STATISTICS));
            e.run();
    }
}
