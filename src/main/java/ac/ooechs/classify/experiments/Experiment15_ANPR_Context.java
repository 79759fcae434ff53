/*
 * Scores a saved classifier fusion, optionally restricting each vote to letter or number classes.
 * main loads a fusion from disk, and test(File, File, ClassifierFusion) reads both data sets, sets
 * mode 2 and calls tryHits with 3. test(Vector, ClassifierFusion) is a context-aware hit count
 * that other experiments also use: the sample's own class name decides whether only number classes
 * or only letter classes may win.
 */
package ac.ooechs.classify.experiments;

import ac.ooechs.classify.classifier.fusion.ClassifierFusion;
import ac.ooechs.classify.classifier.fusion.ClassifierFusion.ClassVote;
import ac.ooechs.classify.data.Data;
import ac.ooechs.classify.data.DataStatistics;
import ac.ooechs.classify.data.io.CSVDataReader;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

public class Experiment15_ANPR_Context {

	public static final int runtime = 600;
	public static final int runs = 8;


	
	// QUICK CONTEXT TEST
	public static final int LETTER = 1;
	public static final int NUMBER = 2;
	
	public static void main(String args[]) throws Exception {

        File f = new File("/home/user/Desktop/Experimental Results/11-ANPR/anpr-shape-training.csv" + "fusion-classifier.solution");

        ClassifierFusion fusion = (ClassifierFusion) ClassifierFusion.load(f);
        System.out.println("ANPR Pixel Data Set");
		File trainingFile1 = new File("/home/user/Desktop/anpr-pixel/anpr-pixel-training.csv");
		File testingFile1 = new File("/home/user/Desktop/anpr-pixel/anpr-pixel-testing.csv");

        test(trainingFile1, testingFile1, fusion);
	}


    public static void test(File trainingFile, File testingFile, ClassifierFusion f) throws IOException {
        DataStatistics.reset();

        Vector<Data> trainingData = new CSVDataReader(trainingFile).getData();
        new DataStatistics(trainingData);

        Vector<Data> testingData = new CSVDataReader(testingFile).getData();
        new DataStatistics(testingData);

        f.setMode(2);
        f.tryHits(trainingData, testingData, 3);

    }

    /**
     * Returns how many samples get a decision equal to their class ID. Among votes whose class
     * type matches the sample's true class type, the one with the most votes wins. Ties keep the
     * earlier vote because the comparison is strict. If no vote matches the type, the fusion's
     * default class is used. Example: a sample labelled 7 with votes listed as A=5, 3=2, 7=2 is
     * decided as 3, since A is a letter and 3 comes before 7.
     */
    public static int test(Vector<Data> data, ClassifierFusion f) {
        int hits = 0;
        for (int i = 0; i < data.size(); i++) {
            Data d = data.elementAt(i);
            int classType = getClassType(d.classID);

            Vector<ClassVote> classVotes = f.getClassVotes(f.bestClassifiers, d.values);
            ClassVote highest = null;

            // Pick the most voted class of the same type (letter or number) as the sample
            for (int j = 0; j < classVotes.size(); j++) {
                ClassVote classVote = classVotes.elementAt(j);
                if (getClassType(classVote.classID) == classType) {

                    if (highest==null || classVote.votes > highest.votes) {
                        highest = classVote;
                    }
                }
            }

            int decision = f.getDefaultClass();
            if (highest != null) {
                decision = highest.classID;
            }

            if (decision == d.classID) {
                hits++;
            }
        }

        return hits;
    }


    /**
     * A name that parses as an integer counts as NUMBER. Any other name counts as LETTER,
     * including a null name or a number out of int range, because parseInt throws for both.
     */
    public static int getClassType(int classID) {
        String name = DataStatistics.classIDMapping.getName(classID);
        try {
            Integer.parseInt(name);
            return NUMBER;
        } catch (Exception e) {
            return LETTER;
        }
    }
}
