package ac.ooechs.classify.experiments;

import ac.essex.gp.Evolve;
import ac.essex.gp.interfaces.console.ConsoleListener;
import ac.ooechs.classify.classifier.GPClassifier;
import ac.ooechs.classify.classifier.fusion.ClassifierFusion;
import ac.ooechs.classify.classifier.gp.GPMulticlassClassificationProblem;
import ac.ooechs.classify.data.Data;
import ac.ooechs.classify.data.DataStatistics;

import java.util.Random;
import java.util.Vector;

/**
 * Performs stratified k-fold evaluation of GP classifiers. splitData groups samples by class
 * label, then hands them out in random order to folds round-robin, writing each sample's fold
 * field. evolveSolution then, for each fold, evolves five classifiers with consecutive seeds. It
 * scores each classifier and two fused ensembles on that fold and adds the best score to a total.
 * One Random, seeded in the constructor, supplies every random draw, so a fixed seed reproduces
 * the split.
 */
public class KFoldCrossValidation {
    protected int numFolds;
    protected java.util.Random r = null;

    public double getRandomNumber() {
        return r.nextDouble();
    }

    /**
     * A seed of -1 selects an unseeded Random; any other value gives a repeatable sequence.
     */
    public KFoldCrossValidation(int numFolds, int seed) {
        this.numFolds = numFolds;
        if (seed == -1) {
            r = new Random();
        } else {
            r = new Random(seed);
        }
    }

    /**
     * Relies on every sample's fold having been set, as splitData does. The problem is told the
     * current fold before its five evolutions.
     */
    public void evolveSolution(int initSeed, Vector<Data> data, DataStatistics s, GPMulticlassClassificationProblem problem) {

        int totalHits = 0;

        for (int fold = 0; fold < numFolds; fold++) {
            System.out.println("Fold: " + fold);

            problem.setFold(fold);

            int bestHits = 0;
            ClassifierFusion f = new ClassifierFusion(s.getClassIDs());
            for (int i = 0; i < 5; i++) {
                // Writes the seed into the problem's shared settings, so each of the five runs per
                // fold uses initSeed + 0 to initSeed + 4.
                problem.getProblemSettings().seed = initSeed + i;
                Evolve e = new Evolve(problem, new ConsoleListener(ConsoleListener.SILENT));
                e.run();
                GPClassifier c = new GPClassifier(e.getBestIndividual());
                // Only the first element of the array returned by getHits is used as this
                // classifier's hit count.
                int foldHits = c.getHits(data, fold)[0];
                if (foldHits > bestHits)
                    bestHits = foldHits;

                System.out.println("c[" + i + "] : "+ foldHits);
                f.add(c);
            }

            // mode 1: majority vote, mode 2: committee
            f.setMode(1);
            int majorityHits = f.tryHits(data, fold);
            f.setMode(2);
            int committeeHits = f.tryHits(data, fold);

            System.out.println("Best individual hits: " + bestHits);
            System.out.println("Majority hits: " + majorityHits);
            System.out.println("Committee hits: " + committeeHits);
            if (majorityHits > bestHits) {
                bestHits = majorityHits;
            }
            if (committeeHits > bestHits) {
                bestHits = committeeHits;
            }
            // The fold adds the highest of the single-classifier, majority and committee hit
            // counts. The printed total is therefore a sum of per-fold maxima out of data.size().
            totalHits += bestHits;
        }

        System.out.println("Total =========");
        System.out.println("Hits: " + totalHits + " / " + data.size());
        System.out.println("===============");
    }


    /**
     * Bins are indexed by classID - 1, so class IDs must run from 1 up to the class count. Any
     * other ID, or a gap in the IDs, fails when a bin is indexed.
     */
    public void splitData(Vector<Data> data, DataStatistics s) {
        DataBin[] bins = new DataBin[s.getClassCount()];
        for (int i = 0; i < s.getClassIDs().size(); i++) {
            int classID = s.getClassIDs().elementAt(i);
            bins[classID - 1] = new DataBin(classID);
        }

        // Put data into classID bins
        for (int i = 0; i < data.size(); i++) {
            Data d = data.elementAt(i);
            bins[d.getLabel() - 1].add(d);
        }

        // Set up some folds
        int[] foldCounts = new int[numFolds];

        // The fold counter is not reset between classes, so fold sizes differ by at most one. For
        // example, with 3 folds and a first class of 4 samples, they go to folds 0, 1, 2, 0, and
        // the next class starts at fold 1.
        int fold = 0;
        for (int i = 0; i < bins.length; i++) {
            DataBin bin = bins[i];

            // Samples are drawn until the bin is empty; getData removes each one, so none is
            // assigned twice.
            while (true) {
                Data d = bin.getData();
                if (d == null)
                    break;

                d.fold = fold;
                foldCounts[fold]++;
                fold++;

                if (fold >= numFolds) {
                    fold = 0;
                }
            }

        }

        for (int i = 0; i < foldCounts.length; i++) {
            int numSample = foldCounts[i];
            System.out.println("fold[" + i + "] size=" + numSample);
        }
    }

    /**
     * Holds the remaining samples of one class and gives them out in random order.
     */
    class DataBin {
        Vector<Data> data;
        int classID;
        /**
         * Records the largest number of samples ever held. Removals in getData do not lower it.
         */
        int size = 0;

        public DataBin(int classID) {
            this.classID = classID;
            data = new Vector<Data>(50);
        }

        public void add(Data d) {
            // Rejects samples whose label differs from the bin's class, so a misfiled sample
            // raises an exception instead of joining the wrong stratum.
            if (d.getLabel() != classID) {
                throw new RuntimeException("Wrong data in bin " + classID);
            }
            data.add(d);

            if (data.size() > size)
                size = data.size();
        }

        public int size() {
            return size;
        }

        public Data getData() {
            if (data.size() == 0)
                return null;

            // nextDouble is below 1, so the index lies between 0 and size - 1; with 4 samples and
            // a draw of 0.8, index 3 is taken.
            Data d = data.elementAt((int) (data.size() * getRandomNumber()));
            // remove(Object) deletes the first element that matches the chosen sample.
            data.remove(d);
            return d;
        }
    }
}
