/*
 * Evolves ten rounds of three GP classifiers on the sat data, one classifier per cross-validation
 * fold, and adds each one to a single ClassifierFusion. After every round it prints the ensemble's
 * training and test Koza fitness under mode 1 (majority vote) and mode 2 (committee vote). run
 * takes the class IDs from the training statistics for the fusion and splits the training vector
 * once. It then loops. runGP evolves one classifier for a given fold through setFold, prints that
 * classifier's own line and returns it.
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
 * Experiment 4:
 * - 10 runs for the sat dataset
 * - slotCount = 50
 * - tournamentSize = 5
 * - 3 folds for k fold cross validation
 */
public class Experiment4_Fusion {
    public static final int runtime = 1200;//(in seconds)    

    public static void main(String[] args) throws Exception {
        // Called before run, so it comes before every DataStatistics construction in this
        // experiment.
        DataStatistics.reset();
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

        // The fusion is given the class IDs found in the training data, not those in the test
        // data.
        ClassifierFusion f = new ClassifierFusion(trainingStatistics.getClassIDs());

        int numFolds = 3;
        // The split is made once, with seed 2357, and all ten rounds reuse it. It is applied to
        // the same training vector that every problem later receives.
        KFoldCrossValidation k = new KFoldCrossValidation(numFolds, 2357);
        k.splitData(trainingData, trainingStatistics);
        
        
        int seed = 2357;
        // f is never emptied between rounds, so the ensemble scored after round i holds 3(i+1)
        // classifiers. That is 6 after the second round and 30 after the last.
        for (int i=0; i<10;i++){
            System.out.println("Run: "+i);
            
            for (int fold=0; fold<numFolds; fold++){
                // The seed is advanced before each use, so round i, fold j uses 2358 + 3i + j.
                // Round 0 gets 2358 to 2360 and round 1 gets 2361 to 2363.
                seed++;
                GPClassifier c = runGP(seed, fold, trainingData, testingData);
                f.add(c);
            }

            // setMode changes only how the stored classifiers are combined, so both votes score
            // exactly the same set of classifiers.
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
            // The fold index comes from the loop in run, which runs from 0 to numFolds - 1, that
            // is 0 to 2 here.
            pr.setFold(fold);

            Evolve e = new Evolve(pr, new ConsoleListener(ConsoleListener.SILENT));
            e.run();

            Individual ind = e.getBestIndividual();
            GPClassifier c = new GPClassifier(ind);
            // Columns are the training Koza fitness, the test Koza fitness and the tree size.
            // There is no run index, because the caller has already printed a "Run:" header.
            System.out.println(ind.getKozaFitness()+", "+c.getKozaFitness(testData)+", "+ind.getTreeSize());
            return c;
    }
}
