package ac.ooechs.classify.evaluation;

import ac.ooechs.classify.data.Data;

import java.util.Vector;

/**
 * <p>The results of testing a classifier on "is it classID?": true and false
 * positives and negatives, the confusion with each other class, and a confusion
 * matrix of actual by predicted class. Sorts with the lowest error first.</p>
 */
public class ClassifierTestResults implements Comparable<ClassifierTestResults> {

	public int TP, FP, TN, FN;

	protected int classID;
	protected Vector<Integer> classIDs;
	protected Vector<Data> falseNegatives = new Vector<Data>();
	protected Vector<ClassConfusion> classConfusions = new Vector<ClassConfusion>();

	/**
	 * Rows: actual class, columns: predicted class, the last column any other prediction
	 */
	protected int[][] matrix;

	public ClassifierTestResults(int classID, Vector<Integer> classIDs) {
		this.classID = classID;
		this.classIDs = classIDs;
		matrix = new int[classIDs.size()][classIDs.size() + 1];
		for (int i = 0; i < classIDs.size(); i++)
			if (classIDs.elementAt(i) != classID) classConfusions.add(new ClassConfusion(classIDs.elementAt(i)));
	}

	/**
	 * Records the class a classifier gave a record
	 */
	public void add(Data d, int result) {
		int row = classIDs.indexOf(d.classID), col = classIDs.indexOf(result);
		if (row >= 0) matrix[row][col >= 0 ? col : classIDs.size()]++;
		if (d.classID == classID) {
			if (result == classID) TP++;
			else {
				FN++;
				falseNegatives.add(d);
			}
		} else if (result == classID) {
			FP++;
			for (int i = 0; i < classConfusions.size(); i++)
				if (classConfusions.elementAt(i).classID == d.classID) classConfusions.elementAt(i).count++;
		} else TN++;
	}

	public int getClassID() {
		return classID;
	}

	/**
	 * The records of the class that the classifier missed
	 */
	public Vector<Data> getFalseNegatives() {
		return falseNegatives;
	}

	/**
	 * One per other class: how many of its records were taken for this class
	 */
	public Vector<ClassConfusion> getClassConfusions() {
		return classConfusions;
	}

	/**
	 * The share of records wrongly accepted or rejected
	 */
	public float getErrorEstimate() {
		int n = TP + FP + TN + FN;
		return n == 0 ? 0 : (float) (FP + FN) / n;
	}

	/**
	 * The share (0 to 1, like DistributedSuperClassifier.test) of records rightly
	 * accepted or rejected
	 */
	public float getPercentageCorrect() {
		return 1 - getErrorEstimate();
	}

	public void printConfusionMatrix() {
		StringBuffer s = new StringBuffer("actual\\predicted");
		for (int i = 0; i < classIDs.size(); i++) s.append('\t').append(classIDs.elementAt(i));
		s.append("\tother\n");
		for (int r = 0; r < matrix.length; r++) {
			s.append(classIDs.elementAt(r));
			for (int c = 0; c < matrix[r].length; c++) s.append('\t').append(matrix[r][c]);
			s.append('\n');
		}
		System.out.print(s);
	}

	public int compareTo(ClassifierTestResults o) {
		return Float.compare(getErrorEstimate(), o.getErrorEstimate());
	}

	public String toString() {
		return "Class " + classID + ": TP=" + TP + ", FP=" + FP + ", TN=" + TN + ", FN=" + FN + ", error=" + getErrorEstimate();
	}
}
