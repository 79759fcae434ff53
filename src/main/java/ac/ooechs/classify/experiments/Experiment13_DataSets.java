/*
 * Runs repeated k-fold cross-validation of the multiclass GP problem on one named dataset folder.
 * run reads its training file and builds statistics from it. Then, for each of RUNS repetitions,
 * it creates a fresh fold split and a fresh problem with the current seed and hands both to
 * KFoldCrossValidation.evolveSolution.
 */
package ac.ooechs.classify.experiments;

import ac.ooechs.classify.classifier.gp.GPMulticlassClassificationProblem;
import ac.ooechs.classify.classifier.gp.ProblemSettings;
import ac.ooechs.classify.data.Data;
import ac.ooechs.classify.data.DataStatistics;
import ac.ooechs.classify.data.io.CSVDataReader;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

public class Experiment13_DataSets {

    public static final String DATASET_FOLDER = "/home/user/Data/UCI/";

    public static final int RUNS = 10;
    public static final int FOLDS = 10;


    /**
     * Static and changed inside run, so the seed keeps growing across runs and across repeated
     * calls. i times ten is added to the previous value, giving 2357, 2367, 2387 and 2417 for runs
     * 0 to 3.
     */
    static int seed = 2357;

    public static void main(String args[]) throws Exception {
        run("Ionosphere");
    }


    public static void run(String dataset) throws IOException {
        System.out.println("************************************************8");
        DataStatistics.reset();

        int runtime = 250;
        int DRSMethod = 2;
        int slotCount = 50;

        System.out.println(dataset + " Problem");
        Vector<Data> data = new CSVDataReader(new File(DATASET_FOLDER , dataset + "/training.csv")).getData();
        DataStatistics s = new DataStatistics(data);
        System.out.println("Total samples: " + data.size());
        for (int i = 0; i < RUNS; i++) {
            System.out.println("Run " + i);
            seed += i * 10;

            KFoldCrossValidation k = new KFoldCrossValidation(FOLDS, seed);
            k.splitData(data, s);


            ProblemSettings p = new ProblemSettings(runtime, seed, 5);
            p.DRSMethod = DRSMethod;
            p.slotCount = slotCount;


            GPMulticlassClassificationProblem pr = new GPMulticlassClassificationProblem(p, data);

            k.evolveSolution(seed, data, s, pr);
        }

    }
}
