package ac.ooechs.classify.classifier.gp;

import ac.ooechs.classify.classifier.GPClassifier;
import ac.ooechs.classify.data.Data;

import java.util.Vector;

/**
 * Evolves a refinement for a classifier of one class: the classifier and the candidate are scored
 * together, a record counting as classID when either says so, so the candidate is rewarded for
 * finding the classifier's false negatives without adding false positives.
 */
public class FNRefinementProblem extends GPClassificationProblem {

	/**
	 * What the classifier says of each record, worked out once.
	 */
	protected boolean[] detected;

	public FNRefinementProblem(int classID, GPClassifier classifier, ProblemSettings p, Vector<Data> trainingData) {
		super(classID, -1, p, trainingData);
		detected = new boolean[trainingData.size()];
		for (int i = 0; i < detected.length; i++)
			detected[i] = classifier.classify(trainingData.elementAt(i)) == classID;
	}

	protected boolean detectedBefore(int i) {
		return detected[i];
	}

	public String getName() {
		return "FN refinement of class " + classID + " " + p;
	}

}
