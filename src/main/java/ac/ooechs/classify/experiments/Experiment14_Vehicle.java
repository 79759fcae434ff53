/*
 * Runs repeated cross-validation on a data set supplied as nine pre-split files, then starts two
 * other experiment programs in turn. main reads each file, tags every sample with the index of the
 * file it came from as its fold, merges the samples and calls run with the file count. run follows
 * the Experiment13 loop but takes the fold count from the files and does not call splitData.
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

public class Experiment14_Vehicle {
    public static final String DATASET_FOLDER = "/home/user/Data/UCI/Vehicle";

    public static final int RUNS = 10;
    public static final int FOLDS = 10;


    static int seed = 2357;

    public static void main(String args[]) throws Exception {
        System.out.println("Vehicle Data Set");
        // The index in this array becomes the fold number: xaa is fold 0 and xai is fold 8, giving
        // nine folds.
        String folds[] = new String[] {"xaa", "xab", "xac", "xad", "xae", "xaf", "xag", "xah", "xai"};
        Vector<Data> data = new Vector<Data>();
        for (int i = 0; i < folds.length; i++) {
            String file = folds[i];
            Vector<Data> foldData = new CSVDataReader(new File(DATASET_FOLDER, file + ".ssv")).getData();
            for (int j = 0; j < foldData.size(); j++) {
                foldData.elementAt(j).fold = i;
            }
            data.addAll(foldData);
        }
        run(data, folds.length);

        // The merged samples are released before the following experiments load their own data.
        data = null;
        System.gc();


        Experiment13_DataSets.main(args);

        Experiment16_Postures.main(args);


    }

    public static void run(Vector<Data> data, int numFolds) throws IOException {

        System.out.println("************************************************");
        DataStatistics.reset();

        int runtime = 540;
        int DRSMethod = 2;
        int slotCount = 60;

        DataStatistics s = new DataStatistics(data);
        System.out.println("Total samples: " + data.size());
        for (int i = 0; i < RUNS; i++) {
            System.out.println("Run " + i);
            // Accumulates the same way as in Experiment13, but this class keeps its own static
            // seed starting at 2357.
            seed += i * 10;

            KFoldCrossValidation k = new KFoldCrossValidation(numFolds, seed);

            ProblemSettings p = new ProblemSettings(runtime, seed, 5);
            p.DRSMethod = DRSMethod;
            p.slotCount = slotCount;


            GPMulticlassClassificationProblem pr = new GPMulticlassClassificationProblem(p, data);

            k.evolveSolution(seed, data, s, pr);
        }

    }

}
