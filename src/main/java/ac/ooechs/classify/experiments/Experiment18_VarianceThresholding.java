/*
 * Compares three DRSMethod values under ten-fold cross-validation on the data read by
 * WBCDataReader. Each repetition builds one fold split from its own seed and evolves a solution
 * with method 2, then 4, then 3, following the printed headings. Every method gets new
 * ProblemSettings and a new problem each time.
 */
package ac.ooechs.classify.experiments;

import ac.ooechs.classify.classifier.gp.GPMulticlassClassificationProblem;
import ac.ooechs.classify.classifier.gp.ProblemSettings;
import ac.ooechs.classify.data.Data;
import ac.ooechs.classify.data.DataStatistics;
import ac.ooechs.classify.data.io.WBCDataReader;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

public class Experiment18_VarianceThresholding {

    public static final int runtime = 300;
    public static final int runs = 10;

    public static void main(String args[]) throws IOException {
        GPMulticlassClassificationProblem pr;
        ProblemSettings p;

        System.out.println("************************************************8");
        DataStatistics.reset();

        int slotCount = 50;

        System.out.println("WBC Problem");
        Vector<Data> data = new WBCDataReader(new File("/home/user/Data/UCI/WDBC/WDBC.dat")).getData();
        DataStatistics s = new DataStatistics(data);
        System.out.println("Total samples: " + data.size());
        for (int i = 0; i < runs; i++) {

            // Seeds step by ten, running from 2357 to 2447 over the ten runs.
            int seed = 2357 + (i * 10);

            // The split is made once per run, so all three methods in that run are evaluated on
            // the same folds with the same seed.
            KFoldCrossValidation k = new KFoldCrossValidation(10, seed);
            k.splitData(data, s);

            System.out.println("WBC Run " + i);

            System.out.println("*** DRS METHOD");
            p = new ProblemSettings(runtime, seed, 5);
            p.DRSMethod = 2;
            p.slotCount = slotCount;

            pr = new GPMulticlassClassificationProblem(p, data);
            k.evolveSolution(seed, data, s, pr);

            System.out.println("*** VARIANCE THRESHOLDING");
            p = new ProblemSettings(runtime, seed, 5);
            p.DRSMethod = 4;
            p.slotCount = slotCount;

            pr = new GPMulticlassClassificationProblem(p, data);
            k.evolveSolution(seed, data, s, pr);

            System.out.println("*** ENTROPY THRESHOLDING");
            p = new ProblemSettings(runtime, seed, 5);
            p.DRSMethod = 3;
            p.slotCount = slotCount;

            pr = new GPMulticlassClassificationProblem(p, data);
            k.evolveSolution(seed, data, s, pr);

        }

    }



}
