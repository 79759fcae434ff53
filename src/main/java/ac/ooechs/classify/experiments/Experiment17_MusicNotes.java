/*
 * Repeats the posture ensemble experiment on a single notes file. main passes that file as both
 * training and testing input, so every printed testing figure is measured on the training samples.
 * runGP evolves classifiers for consecutive seeds and gathers them in one ClassifierFusion, which
 * it saves. It then reports plain and context-aware hit counts for fusion modes 1 and 2, with 3, 4
 * and 5 classifiers combined.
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

public class Experiment17_MusicNotes {

    public static final int runtime = 600;
    public static final int runs = 12;

    public static void main(String args[]) throws IOException {
        System.out.println("Postures Shape Data Set");
        File trainingFile2 = new File("/home/user/Desktop/notes.csv");
        run(trainingFile2, trainingFile2);

    }

    /**
     * The same file is read twice, producing two separate sample vectors with identical content.
     * Statistics are built for both after a single reset.
     */
    public static void run(File trainingFile, File testingFile) throws IOException {
        DataStatistics.reset();

        Vector<Data> trainingData = new CSVDataReader(trainingFile).getData();
        DataStatistics s = new DataStatistics(trainingData);

        Vector<Data> testingData = new CSVDataReader(testingFile).getData();
        new DataStatistics(testingData);

        runGP(2, s, trainingData, testingData, trainingFile.getName());
    }


    public static void runGP(int DRSMethod, DataStatistics s, Vector<Data> trainingData, Vector<Data> testData, String name) {
        ProblemSettings p;
        Problem pr;

        // The fusion's class IDs come from the training statistics passed in by run.
        ClassifierFusion f = new ClassifierFusion(s.getClassIDs());

        // Seeds run from 2357 to 2368. Each run builds new settings and a new problem object, and
        // its flag setting keeps the superclass parameters while disabling avoidance of
        // unnecessary evaluations.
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

            // The columns are the run index, the first entry of the training hits array and the
            // first entry of the testing hits array.
            System.out.println(i + ", " + c.getHits(trainingData)[0] + ", " + c.getHits(testData)[0]);


        }

        f.save(new File("/home/user/Desktop/Experimental Results/16-Postures/" + name + "fusion-classifier.solution"));

        System.out.println("FUSION:");
        for (int combinations = 3; combinations < 6; combinations++) {
            System.out.println("Combinations=" + combinations);
            System.out.println("Majority");

            f.setMode(1);
            f.tryHits(trainingData, testData, combinations);

            System.out.println("Majority Context Aware:");
            // Context-aware scoring splits classes by whether their names parse as integers. If no
            // class name is a number, every class counts as a letter, so the score reduces to
            // picking the top vote among all classes, with the earlier vote winning ties.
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
