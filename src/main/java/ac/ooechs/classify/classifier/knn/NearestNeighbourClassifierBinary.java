package ac.ooechs.classify.classifier.knn;

import ac.ooechs.classify.classifier.Classifier;

/**
 * <p>Wraps a nearest neighbour classifier so that it only recognises a single class</p>
 */
public class NearestNeighbourClassifierBinary extends Classifier {

	/**
	 * The wrapped classifier is called for every sample and may return any class label.
	 */
	protected NearestNeighbourClassifier knn;
	
	protected int classID;
	
	public NearestNeighbourClassifierBinary(int classID, NearestNeighbourClassifier knn) {
		super();
		this.classID = classID;
		this.knn = knn;
	}

	/**
	 * Returns the class ID if the nearest neighbour classifier agrees, otherwise 0
	 */
	public int classify(double[] values) {

		int value = knn.classify(values);

		// If classID is 0, a match and a miss both return 0.
		if(value == classID) {
			return classID;
		}
		
		return 0;
	}
}
