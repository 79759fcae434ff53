/*
 * Evolves the multiclass problem ten times with the problem's default parameters, printing node
 * and evaluation counts after each generation. main creates an instance because the listener is an
 * inner class that needs one. run loads the two files and builds their statistics, and runGP
 * performs the runs with seeds 2357 to 2366 set directly on Evolve.
 */
package ac.ooechs.classify.experiments;

import ac.essex.gp.Evolve;
import ac.essex.gp.individuals.Individual;
import ac.essex.gp.interfaces.console.ConsoleListener;
import ac.essex.gp.params.GPParams;
import ac.ooechs.classify.classifier.GPClassifier;
import ac.ooechs.classify.classifier.gp.GPMulticlassClassificationProblem;
import ac.ooechs.classify.data.Data;
import ac.ooechs.classify.data.DataStatistics;
import ac.ooechs.classify.data.io.CSVDataReader;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Vector;

/**
 * Runs the multiclass problem with unmodified parameters for 10 seeds,
 * printing the node and evaluation counts after each generation.
 */
public class Experiment19_CompareToECJ {

    public static final int gens = 50;


    public static void main(String args[]) throws IOException {

        System.out.println("IONOSPHERE Data Set");


        File trainingFile3 = new File("/home/user/Data/UCI/Ionosphere/training.csv");
        // This is the same path as the training file, so the printed test fitness is measured on
        // the training samples.
        File testingFile3 = new File("/home/user/Data/UCI/Ionosphere/training.csv");
        new Experiment19_CompareToECJ().run(trainingFile3, testingFile3);

    }

    /**
     * Holds the problem of the most recent run; each loop iteration replaces it.
     */
    GPMulticlassClassificationProblem pr;

    public void run(File trainingFile, File testingFile) throws IOException {
        Vector<Data> trainingData = new CSVDataReader(trainingFile).getData();
        new DataStatistics(trainingData);

        Vector<Data> testingData = new CSVDataReader(testingFile).getData();
        new DataStatistics(testingData);

        runGP(trainingData, testingData);
    }

    public void runGP(Vector<Data> trainingData, Vector<Data> testData) {

        for (int i = 0; i < 10; i++) {
			System.out.println("*** SXGP RUN: " + i);
            int seed = 2357 + i;

            // The settings are null here, and customiseParameters is overridden without calling
            // super, so none of the usual customisation is applied. For that reason the seed is
            // given through setSeed before run.
            pr = new GPMulticlassClassificationProblem(null, trainingData) {

                @Override
                public void customiseParameters(GPParams p) {
                    // Leave the parameters unchanged
                }
            };
            Evolve e = new Evolve(pr, new NodeConsoleListener(ConsoleListener.LOW_VERBOSITY));
			e.setSeed(seed);
            e.run();
            Individual ind = e.getBestIndividual();

			GPClassifier c = new GPClassifier(ind);

			System.out.println(i + ", " + ind.getKozaFitness() + ", " + c.getKozaFitness(testData) + ", " + ind.getTreeSize());


        }
    }


    /**
     * Non-static inner class, so it can only be created from an enclosing instance; this is why
     * runGP is an instance method. After the normal end-of-generation output, it prints nodeCount
     * and evals, which are static fields of the problem class and so are shared by all of its
     * instances.
     */
    class NodeConsoleListener extends ConsoleListener {
        NodeConsoleListener(ConsoleSettings consoleSettings) {
            super(consoleSettings);
        }

        @Override
        public void onGenerationEnd(int i) {
            super.onGenerationEnd(i);
            PrintStream out = System.out;
            out.println("Nodes: " + GPMulticlassClassificationProblem.nodeCount);
            out.println("Evals: " + GPMulticlassClassificationProblem.evals);
        }
    }
}
