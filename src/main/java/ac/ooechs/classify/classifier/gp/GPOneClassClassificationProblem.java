package ac.ooechs.classify.classifier.gp;

import ac.ooechs.classify.data.Data;

import java.util.Vector;

/**
 * Detects one class against the rest, on all the records.
 */
public class GPOneClassClassificationProblem extends GPClassificationProblem {

	public GPOneClassClassificationProblem(int classID, ProblemSettings p, Vector<Data> trainingData) {
		super(classID, -1, p, trainingData);
	}

	public String getName() {
		return "One class " + classID + " " + p;
	}

}
