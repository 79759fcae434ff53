/*
 * Holds one GPClassifier slot per index and asks them in index order. Null slots are skipped, the
 * first positive answer is returned, and defaultClass (0 unless changed) is returned when none
 * answers positively.
 */
package ac.ooechs.classify.classifier;

import java.io.Serializable;

/**
 * The MulticlassGPClassifier consists of a collection of GPClassifiers
 *
 */
public class MulticlassGPClassifier extends Classifier implements Serializable {

	public GPClassifier classifiers[];
	public int defaultClass = 0;
	
	
	
	public MulticlassGPClassifier (int numClasses) {
		classifiers = new GPClassifier[numClasses];
	}
	
	
	
	public void set (GPClassifier classifier, int index) {
		classifiers[index] = classifier;
	}
	
	
	
	
	
	public int classify (double[] values) {
		
		for (int i=0; i < classifiers.length; i++) {
			Classifier classifier = classifiers[i];
			if (classifier != null) {
				int result = classifier.classify(values);
				if (result > 0)
					return result;
			}
		}
		
		return defaultClass;
	}
	

}
