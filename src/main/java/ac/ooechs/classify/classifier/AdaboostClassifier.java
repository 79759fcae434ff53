/*
 * Adapts an AdaBoost solution to Classifier by wrapping each feature array as a sample, passing
 * null alongside.
 */
package ac.ooechs.classify.classifier;

import ac.essex.ooechs.adaboost.AdaBoostSample;
import ac.essex.ooechs.adaboost.AdaBoostSolution;

public class AdaboostClassifier extends Classifier {

	AdaBoostSolution s;
	
	public AdaboostClassifier (AdaBoostSolution s) {
		this.s = s;
	}
	
	@Override
	public int classify(double[] values) {
		return s.classify(new AdaBoostSample(values), null);
	}
	
}
