/*
 * Compares genetic programming runs on one training/testing pair with avoidance of unnecessary
 * evaluations turned off and then turned on. main resets the shared data statistics once and calls
 * run for each setting. run loads both files, builds statistics for each, and calls runGP three
 * times with consecutive seeds. runGP configures and evolves the problem, then prints one result
 * line per run.
 */
package ac.ooechs.classify.experiments;

import ac.essex.gp.Evolve;
import ac.essex.gp.individuals.Individual;
import ac.essex.gp.interfaces.console.ConsoleListener;
import ac.essex.gp.params.GPParams;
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
 * Testing to see if Avoid Unnecessary Evaluations has an effect.
 */
public class Experiment12_AvoidEvaluations {


    /**
     * Fixed generation count copied into every ProblemSettings after construction, overriding what
     * the constructor set, so both settings evolve for the same number of generations.
     */
    public static final int generations = 20;

    public static void main(String args[]) throws Exception {



        DataStatistics.reset();
        System.out.println("Sat Image Data Set");
        File trainingFile1 = new File("/home/user/Desktop/jasmine-data/sat-training.ssv");
        File testingFile1 = new File("/home/user/Desktop/jasmine-data/sat-test.ssv");

        System.out.println("Avoid Evaluations: Disabled");
        run(trainingFile1, testingFile1, false);

        System.out.println("Avoid Evaluations: Enabled");
        run(trainingFile1, testingFile1, true);
    }

    /**
     * Both settings call this with the same files and base seed, so the runs pair up: seeds 2357,
     * 2358 and 2359 are each used once with the option disabled and once with it enabled.
     */
    public static void run(File trainingFile, File testingFile, boolean avoidUnnecessaryEvaluations) throws IOException {
        Vector<Data> trainingData = new CSVDataReader(trainingFile).getData();
        new DataStatistics(trainingData);

        Vector<Data> testingData = new CSVDataReader(testingFile).getData();
        new DataStatistics(testingData);

        int seed = 2357;

        // Run evolution for three runs
        for (int i = 0; i < 3; i++) {
            System.out.println("Run: " + i + "---------------------------------------");
            runGP(seed + i, avoidUnnecessaryEvaluations, trainingData, testingData);
        }

    }


    /**
     * The flag is final because the anonymous problem subclass below captures it. The printed
     * columns are the best individual's training Koza fitness, its Koza fitness on the test data,
     * its tree size and the total evolution time.
     */
    public static void runGP(final int seed, final boolean avoidUnnecessaryEvaluations, Vector<Data> trainingData, Vector<Data> testData) {
        ProblemSettings p;
        GPMulticlassClassificationProblem pr;

        p = new ProblemSettings(100000, seed, 5);
        p.generations = generations;
        p.DRSMethod = 2;

        p.slotCount = 50;
        p.tournamentSize = 5;
        p.population = 750;

        pr = new GPMulticlassClassificationProblem(p, trainingData) {
            @Override
            public void customiseParameters(GPParams params) {
                // The superclass customisation runs first and only this one flag is set
                // afterwards, so the two settings share all remaining parameters.
                super.customiseParameters(params);
                // Enable or disable AvoidUnnecessaryEvaluations as requested
                params.setAvoidUnnecessaryEvaluations(avoidUnnecessaryEvaluations);
            }
        };


        Evolve e = new Evolve(pr, new ConsoleListener(ConsoleListener.SILENT));

        e.run();

        Individual ind = e.getBestIndividual();
        GPClassifier c = new GPClassifier(ind);

        System.out.println(ind.getKozaFitness() + ", " + c.getKozaFitness(testData) + ", " + ind.getTreeSize() + ", " + e.getTotalTime());
    }
}
