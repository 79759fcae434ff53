package ac.ooechs.classify.classifier.knn;

import ac.ooechs.classify.classifier.Classifier;
import ac.ooechs.classify.data.Data;

import java.util.Vector;

/**
 * <p>1-nearest neighbour: returns the class of the training record closest
 * to the values (Euclidean distance; on a tie the earlier record).</p>
 */
public class NearestNeighbourClassifier extends Classifier {

	/**
	 * Held by reference, so the records must not change while it is used
	 */
	protected Vector<Data> trainingData;

	public NearestNeighbourClassifier(Vector<Data> trainingData) {
		this.trainingData = trainingData;
	}

	public int classify(double[] values) {
		int best = 0;
		double bestDistance = Double.MAX_VALUE;
		for (int i = 0; i < trainingData.size(); i++) {
			Data d = trainingData.elementAt(i);
			double distance = 0;
			for (int j = 0; j < values.length && distance < bestDistance; j++) {
				double diff = values[j] - d.values[j];
				distance += diff * diff;
			}
			if (distance < bestDistance) {
				bestDistance = distance;
				best = d.classID;
			}
		}
		return best;
	}
}
