/*
 * Times five GP runs on the sat data for each of two generationGapMethod values, 0 and then 1,
 * with generations fixed at 30. run loads the data and calls runGP once for each seed from 2357 to
 * 2361. After each call it prints the elapsed milliseconds, and at the end it prints the total for
 * all five runs. runGP only builds the settings and runs Evolve with a silent listener. It reads
 * no best individual or fitness, so the test vector it receives is not used.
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
 * Generation Gap test
 *
 */
public class Experiment6_GGAP {
    /**
     * Copied into every run's settings as p.generations.
     */
    public static final int generations = 30;

    public static void main(String[] args) throws Exception {
        DataStatistics.reset();
        System.out.println("Sat Image Data Set");
        File trainingFile1 = new File("/home/researcher/Desktop/jasmine-data/sat-training.ssv");
        File testingFile1 = new File("/home/researcher/Desktop/jasmine-data/sat-test.ssv");
        // Both calls reload the same files, so the two methods evolve on identical data with the
        // same five seeds.
        run(trainingFile1, testingFile1, 0);
        run(trainingFile1, testingFile1, 1);
	}


    public static void run(File trainingFile, File testingFile, int generationGapMethod) throws IOException{
        System.out.println("Generation Gap Method: "+generationGapMethod);
        Vector<Data> trainingData = new CSVDataReader(trainingFile).getData();
        DataStatistics trainingStatistics = new DataStatistics(trainingData);

        Vector<Data> testingData = new CSVDataReader(testingFile).getData();
        DataStatistics testingStatistics = new DataStatistics(testingData);

        int seed = 2357;
        // Wall-clock milliseconds. The total therefore includes the time spent in println as well
        // as in evolution.
        long start = System.currentTimeMillis();
        for (int i=0; i<5;i++){
            long is = System.currentTimeMillis();
            System.out.println("Run: "+i+"---------------------------------------");

            runGP(seed+i, generationGapMethod, trainingData, testingData);
            System.out.println("Run time: "+(System.currentTimeMillis()-is));
        }
        long end = System.currentTimeMillis();
        System.out.println("Total time: "+(end-start));
    }

    /*
     * Solution Methods
     */
    public static void runGP(int seed, int generationGapMethod, Vector<Data> trainingData, Vector<Data> testData){
            // Passes 100000 where the other experiments pass their runtime in seconds, together
            // with a fixed generation count.
            ProblemSettings p = new ProblemSettings(100000, seed, 5);
            p.generations = generations;
            p.DRSMethod=2; //2=UsingSlots
            p.slotCount = 50;
            p.tournamentSize = 5;
            // generationGapMethod is the only setting that differs between the two calls to run.
            p.generationGapMethod = generationGapMethod;

            GPMulticlassClassificationProblem pr = new GPMulticlassClassificationProblem(p, trainingData);

            Evolve e = new Evolve(pr, new ConsoleListener(ConsoleListener.SILENT));
            e.run();
    }
}
