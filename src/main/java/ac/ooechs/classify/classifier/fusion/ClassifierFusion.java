package ac.ooechs.classify.classifier.fusion;

import ac.ooechs.classify.classifier.Classifier;
import ac.ooechs.classify.classifier.GPClassifier;
import ac.ooechs.classify.data.Data;

import java.util.Vector;

/**
 * <p>Combines multiclass GP classifiers by voting. Mode 1 (majority): one vote
 * per classifier. Mode 2 (committee): each vote is weighted by
 * 1 / (1 + the classifier's training Koza fitness). The class with most votes
 * wins; on a tie the earlier class ID, with no votes the default class.</p>
 */
public class ClassifierFusion extends Classifier {

	protected Vector<Integer> classIDs;
	protected Vector<GPClassifier> classifiers = new Vector<GPClassifier>();
	protected int mode = 1;

	/**
	 * The classifiers that vote: all of them, until tryHits picks a combination
	 */
	public Vector<GPClassifier> bestClassifiers = classifiers;

	public ClassifierFusion(Vector<Integer> classIDs) {
		this.classIDs = classIDs;
	}

	public void add(GPClassifier c) {
		classifiers.add(c);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * The first class ID
	 */
	public int getDefaultClass() {
		return classIDs.isEmpty() ? 0 : classIDs.elementAt(0);
	}

	public int classify(double[] values) {
		double[] votes = new double[classIDs.size()];
		for (int i = 0; i < bestClassifiers.size(); i++) {
			GPClassifier c = bestClassifiers.elementAt(i);
			int index = classIDs.indexOf(c.classify(values));
			if (index >= 0) votes[index] += weight(c);
		}
		return decide(votes);
	}

	/**
	 * The votes of the members for each class, in the order of the class IDs
	 */
	public Vector<ClassVote> getClassVotes(Vector<GPClassifier> members, double[] values) {
		Vector<ClassVote> votes = new Vector<ClassVote>();
		for (int i = 0; i < classIDs.size(); i++) votes.add(new ClassVote(classIDs.elementAt(i)));
		for (int i = 0; i < members.size(); i++) {
			GPClassifier c = members.elementAt(i);
			int index = classIDs.indexOf(c.classify(values));
			if (index >= 0) votes.elementAt(index).votes += weight(c);
		}
		return votes;
	}

	protected double weight(GPClassifier c) {
		return mode == 2 ? 1 / (1 + c.ind.getKozaFitness()) : 1;
	}

	protected int decide(double[] votes) {
		int best = -1;
		for (int i = 0; i < votes.length; i++)
			if (votes[i] > 0 && (best == -1 || votes[i] > votes[best])) best = i;
		return best == -1 ? getDefaultClass() : classIDs.elementAt(best);
	}

	/**
	 * Hits of the voting classifiers on the records of one fold
	 */
	public int tryHits(Vector<Data> data, int fold) {
		int hits = 0;
		for (int i = 0; i < data.size(); i++) {
			Data d = data.elementAt(i);
			if (d.fold == fold && classify(d) == d.classID) hits++;
		}
		return hits;
	}

	/**
	 * Makes bestClassifiers the combination of k classifiers with most hits on
	 * the training data (the first found on a tie), and prints its training and
	 * testing hits.
	 */
	public void tryHits(Vector<Data> training, Vector<Data> testing, int k) {
		int n = classifiers.size();
		k = Math.min(k, n);
		int[][] train = predict(training), test = predict(testing);
		int[] combo = new int[k], best = null;
		for (int i = 0; i < k; i++) combo[i] = i;
		int bestHits = -1;
		while (true) {
			int hits = hits(train, training, combo);
			if (hits > bestHits) {
				bestHits = hits;
				best = combo.clone();
			}
			// next combination in lexicographic order
			int i = k - 1;
			while (i >= 0 && combo[i] == n - k + i) i--;
			if (i < 0) break;
			combo[i]++;
			for (int j = i + 1; j < k; j++) combo[j] = combo[j - 1] + 1;
		}
		bestClassifiers = new Vector<GPClassifier>();
		for (int i = 0; i < k; i++) bestClassifiers.add(classifiers.elementAt(best[i]));
		System.out.println("Training: " + bestHits + " / " + training.size() + ", Testing: " + hits(test, testing, best) + " / " + testing.size());
	}

	/**
	 * The class index each classifier gives each record (-1: not a known class)
	 */
	protected int[][] predict(Vector<Data> data) {
		int[][] p = new int[classifiers.size()][data.size()];
		for (int c = 0; c < p.length; c++)
			for (int i = 0; i < data.size(); i++)
				p[c][i] = classIDs.indexOf(classifiers.elementAt(c).classify(data.elementAt(i)));
		return p;
	}

	protected int hits(int[][] p, Vector<Data> data, int[] combo) {
		int hits = 0;
		double[] votes = new double[classIDs.size()];
		for (int i = 0; i < data.size(); i++) {
			java.util.Arrays.fill(votes, 0);
			for (int c : combo) if (p[c][i] >= 0) votes[p[c][i]] += weight(classifiers.elementAt(c));
			if (decide(votes) == data.elementAt(i).classID) hits++;
		}
		return hits;
	}

	/**
	 * The (weighted) votes for a class
	 */
	public static class ClassVote {

		public int classID;
		public double votes;

		public ClassVote(int classID) {
			this.classID = classID;
		}
	}
}
