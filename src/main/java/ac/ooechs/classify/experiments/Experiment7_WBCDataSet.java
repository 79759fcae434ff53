/*
 * Runs ten repetitions of 10-fold cross-validated GP evolution on the WDBC data read by
 * WBCDataReader, with runtime 120, DRSMethod 2 and slotCount 50. Each repetition builds a new
 * split, new settings and a new problem from one seed, then hands them to
 * KFoldCrossValidation.evolveSolution. Any further output comes from evolveSolution.
 */
package ac.ooechs.classify.experiments;

import ac.ooechs.classify.classifier.gp.GPMulticlassClassificationProblem;
import ac.ooechs.classify.classifier.gp.ProblemSettings;
import ac.ooechs.classify.data.Data;
import ac.ooechs.classify.data.DataStatistics;
import ac.ooechs.classify.data.io.WBCDataReader;

import java.io.File;
import java.util.Vector;

public class Experiment7_WBCDataSet {
    
    public static void main(String[] args) throws Exception {
        System.out.println("************************************************8");
        DataStatistics.reset();

        int runtime = 120;
        int DRSMethod = 2;
        int slotCount = 50;

        System.out.println("WBC Problem");
        Vector<Data> data = new WBCDataReader(new File("/home/researcher/Data/UCI/WDBC/WDBC.dat")).getData();
        DataStatistics s = new DataStatistics(data);
        // The sample count is printed once, before any split is made.
        System.out.println("Total samples: "+data.size());


        for (int i=0; i<10; i++){
            System.out.println("WBC Run "+i);
            // Seeds step by 10 (2357, 2367, ..., 2447), and each seed serves the split, the
            // settings and evolveSolution.
            int seed = 2357+i*10;

            
            // A fresh 10-fold split is built every repetition, so every repetition partitions the
            // data differently.
            KFoldCrossValidation k = new KFoldCrossValidation(10, seed);
            k.splitData(data, s);

            ProblemSettings p = new ProblemSettings(runtime, seed, 5);
            p.DRSMethod=DRSMethod; //2=UsingSlots
            p.slotCount = slotCount;

            // The problem receives the whole data vector; no fold is selected here, unlike the
            // fusion experiments.
            GPMulticlassClassificationProblem pr = new GPMulticlassClassificationProblem(p, data);

            k.evolveSolution(seed, data, s, pr);
        }
    }
}
