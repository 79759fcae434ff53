/*
 * Runs a genetic-programming classification experiment on one CSV file, used as both training and
 * test data. main resets the shared DataStatistics state, then run loads both sets and evolves
 * three times with consecutive seeds. runGP builds the settings, evolves a population, wraps the
 * best individual in a GPClassifier and prints its training fitness, test fitness and tree size.
 */
package ac.ooechs.classify.experiments;

import ac.essex.gp.Evolve;
import ac.essex.gp.individuals.Individual;
import ac.essex.gp.interfaces.console.ConsoleListener;
import ac.ooechs.classify.classifier.GPClassifier;
import ac.ooechs.classify.classifier.gp.GPMulticlassClassificationProblem;
import ac.ooechs.classify.classifier.gp.ProblemSettings;
import ac.ooechs.classify.data.Data;
import ac.ooechs.classify.data.DataStatistics;
import ac.ooechs.classify.data.io.CSVDataReader;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

public class Experiment9_ToyClassification {
    public static final int generations = 80;

    public static void main(String[] args) throws Exception {
        DataStatistics.reset();

        System.out.println("Sat Image Data Set");
        File trainingFile1 = new File("/home/researcher/Desktop/toy-classification.csv");

         run(trainingFile1, trainingFile1, false);
    }

    public static void run(File trainingFile, File testingFile, boolean treeCheckingEnabled) throws IOException {
        Vector<Data> trainingData = new CSVDataReader(trainingFile).getData();
        DataStatistics trainingDataStats = new DataStatistics(trainingData);

        Vector<Data> testingData = new CSVDataReader(testingFile).getData();
        DataStatistics testingDataStats = new DataStatistics(testingData);

        // Runs i = 0, 1 and 2 use seeds 2357, 2358 and 2359, so results repeat exactly when the
        // program is run again.
        int seed = 2357;

        /* Run 3 times with different seeds*/
        for (int i = 0; i < 3; i++) {
            System.out.println("Run: " + i + "---------------------------------------");
            runGP(seed + i, treeCheckingEnabled, trainingData, testingData);
        }
    }

    public static void runGP(int seed, boolean treeCheckingEnabled, Vector<Data> trainingData, Vector<Data> testData) {
        // The generations, DRS method, slot count, tournament size and tree-checking flag are set
        // on the object after construction, before the problem is built from it.
        ProblemSettings p = new ProblemSettings(100000, seed, 5);
        p.generations = generations;
        p.DRSMethod = 2;
        p.slotCount = 50;
        p.tournamentSize = 5;
        p.treeChecking = treeCheckingEnabled;
        GPMulticlassClassificationProblem pr = new GPMulticlassClassificationProblem(p, trainingData);
        Evolve e = new Evolve(pr, new ConsoleListener(ConsoleListener.LOW_VERBOSITY));
        e.run();
        Individual ind = e.getBestIndividual();
        GPClassifier c = new GPClassifier(ind);

        // Prints one comma-separated line: the fitness the evolution recorded, the fitness
        // recomputed on the test data, then the tree size.
        System.out.println(ind.getKozaFitness() +", " + c.getKozaFitness(testData) + ", " + ind.getTreeSize());
    }
}
