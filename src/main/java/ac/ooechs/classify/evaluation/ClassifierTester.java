package ac.ooechs.classify.evaluation;

import ac.ooechs.classify.classifier.Classifier;
import ac.ooechs.classify.data.Data;

import java.util.Collections;
import java.util.Vector;

/**
 * <p>Tests how well a classifier recognises one class against the rest.</p>
 */
public class ClassifierTester {

	/**
	 * Tests over the class IDs found in the data
	 */
	public static ClassifierTestResults testBinarySingleClass(Classifier c, Vector<Data> data, int classID) {
		Vector<Integer> classIDs = new Vector<Integer>();
		for (int i = 0; i < data.size(); i++)
			if (!classIDs.contains(data.elementAt(i).classID)) classIDs.add(data.elementAt(i).classID);
		Collections.sort(classIDs);
		return testBinary(classIDs, c, data, classID);
	}

	/**
	 * Tests over the given class IDs, which label the confusion matrix
	 */
	public static ClassifierTestResults testBinary(Vector<Integer> classIDs, Classifier c, Vector<Data> data, int classID) {
		ClassifierTestResults r = new ClassifierTestResults(classID, classIDs);
		for (int i = 0; i < data.size(); i++) {
			Data d = data.elementAt(i);
			r.add(d, c.classify(d));
		}
		return r;
	}
}
