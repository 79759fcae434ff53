/*
 * Evolves two rounds of nine GP classifiers on the sat data, one per fold of a nine-fold split,
 * and adds them all to a single ClassifierFusion. After each round it prints the ensemble's
 * training and test Koza fitness under majority vote (mode 1) and committee vote (mode 2). main
 * then starts Experiment6_GGAP.main, so one launch runs both experiments in sequence. runGP
 * evolves one classifier restricted to a given fold, prints its line and returns it.
 */
package ac.ooechs.classify.experiments;

import ac.essex.gp.Evolve;
import ac.essex.gp.individuals.Individual;
import ac.essex.gp.interfaces.console.ConsoleListener;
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

/**
 * Experiment 5:
 * - 2 runs for the sat dataset
 * - k fold cross validation, one classifier per fold, k=9
 * - slotCount = 50
 * - tournamentSize = 5
 */
public class Experiment5_FusionSize {
    /**
     * Nine folds × two rounds × 1200 s comes to 21600 s if every run uses its full time.
     */
    public static final int runtime = 1200;//(in seconds)

    public static void main(String[] args) throws Exception {
        DataStatistics.reset();
        System.out.println("Sat Image Data Set");
        File trainingFile1 = new File("/home/researcher/Desktop/jasmine-data/sat-training.ssv");
        File testingFile1 = new File("/home/researcher/Desktop/jasmine-data/sat-test.ssv");
        // The third argument sets the number of classifiers per round and also the number of folds
        // in the split.
        run(trainingFile1, testingFile1, 9);
        
        // Starts the generation gap experiment with the same arguments once the fusion rounds have
        // finished.
        Experiment6_GGAP.main(args);
	}


    public static void run(File trainingFile, File testingFile, int numClassifiers) throws IOException{
        System.out.println("Num classifiers: "+numClassifiers);
        Vector<Data> trainingData = new CSVDataReader(trainingFile).getData();
        DataStatistics trainingStatistics = new DataStatistics(trainingData);

        Vector<Data> testingData = new CSVDataReader(testingFile).getData();
        DataStatistics testingStatistics = new DataStatistics(testingData);

        ClassifierFusion f = new ClassifierFusion(trainingStatistics.getClassIDs());

        // The split is made once, with seed 2357, and both rounds reuse it on the same training
        // vector that every problem receives.
        KFoldCrossValidation k = new KFoldCrossValidation(numClassifiers, 2357);
        k.splitData(trainingData, trainingStatistics);


        int seed = 2357;
        // The loop counts from 1 to 2, so exactly two rounds run and the printed run numbers start
        // at 1.
        for (int i=1; i<3;i++){
            System.out.println("Run: "+i);

            for (int fold=0; fold<numClassifiers; fold++){
                // Round 1 uses seeds 2358 to 2366 and round 2 uses 2367 to 2375, because the seed
                // is advanced before each fold.
                seed++;
                GPClassifier c = runGP(seed, fold, trainingData, testingData);
                // f is never cleared, so the second round's votes are taken over 18 classifiers.
                f.add(c);
            }

            f.setMode(1);
            System.out.println("Majority Vote:");
            System.out.println(f.getKozaFitness(trainingData)+", "+f.getKozaFitness(testingData));

            f.setMode(2);
            System.out.println("Committee Vote:");
            System.out.println(f.getKozaFitness(trainingData)+", "+f.getKozaFitness(testingData));
        }

    }

    /*
     * Solution Methods
     */
    public static GPClassifier runGP(int seed, int fold, Vector<Data> trainingData, Vector<Data> testData){
            ProblemSettings p = new ProblemSettings(runtime, seed, 5);
            p.DRSMethod=2; //2=UsingSlots
            p.slotCount = 50;
            p.tournamentSize = 5;

            GPMulticlassClassificationProblem pr = new GPMulticlassClassificationProblem(p, trainingData);
            // The fold index runs from 0 to numClassifiers - 1, which is 0 to 8 here.
            pr.setFold(fold);

            Evolve e = new Evolve(pr, new ConsoleListener(ConsoleListener.SILENT));
            e.run();

            Individual ind = e.getBestIndividual();
            GPClassifier c = new GPClassifier(ind);
            System.out.println(ind.getKozaFitness()+", "+c.getKozaFitness(testData)+", "+ind.getTreeSize());
            return c;
    }
}
