/*
 * Runs ten rounds of three-fold fusion on the sat data, caching each fold's evolved classifier in
 * a solution file named by round and fold. If that file exists and loads, the stored classifier is
 * used. Otherwise, or when loading throws, runGP evolves a new classifier and it is saved to that
 * file. Every classifier, loaded or new, prints a result line here and is added to one shared
 * ClassifierFusion. After each round the fusion is scored on both vectors by majority vote and by
 * committee vote. Unlike a single fixed split, each round builds its own KFoldCrossValidation
 * split.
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
 * Same as Exp 4 but saves/loads GPClassifier objects as it works through them,
 * and generates a set of results for each data fold split
 *
 */
public class Experiment4_FusionTweaks {
    public static final int runtime = 1200;//(in seconds)

    public static void main(String[] args) throws Exception {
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

        ClassifierFusion f = new ClassifierFusion(trainingStatistics.getClassIDs());

        int numFolds = 3;

        int seed = 2357;
        for (int i=0; i<10;i++){
            System.out.println("Run: "+i);

            // The split seed is the current seed before the fold loop advances it. That makes it
            // 2357 for round 0 and 2360 for round 1, or 2357 + 3i in general.
            KFoldCrossValidation k = new KFoldCrossValidation(numFolds, seed);
            k.splitData(trainingData, trainingStatistics);

            for (int fold=0; fold<numFolds; fold++){
                // The seed is advanced even when the classifier is then loaded. Fold seeds
                // therefore stay at 2358 + 3i + j, and a resumed session evolves any missing fold
                // with the seed an uninterrupted session would have used.
                seed++;
                // Names take the form round.fold.solution, for example 0.2.solution for round 0,
                // fold 2.
                String filename = "/home/researcher/Desktop/Experimental Results/4b_Fusion/"+i+"."+fold+".solution";
                File file = new File(filename);
                GPClassifier c = null;
                if (file.exists()){
                    try{
                        c = (GPClassifier) GPClassifier.load(file);
                    }catch (Exception e){
                        System.err.println(e);
                    }
                }
                if (c==null){
                    c = runGP(seed, fold, trainingData, testingData);
                    // Saved straight after evolving, so a later session finds this fold through
                    // the file check above.
                    c.save(file);
                }

                // The line is printed here rather than in runGP, so cached and freshly evolved
                // classifiers both produce the same training, test and tree-size line.
                Individual ind = c.ind;
                System.out.println(ind.getKozaFitness()+", "+c.getKozaFitness(testingData)+", "+ind.getTreeSize());
                f.add(c);
            }
            
            // f keeps every classifier from earlier rounds, so after round i it holds 3(i+1)
            // members.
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
            pr.setFold(fold);

            Evolve e = new Evolve(pr, new ConsoleListener(ConsoleListener.SILENT));
            e.run();

            Individual ind = e.getBestIndividual();
            return new GPClassifier(ind);
    }
}
