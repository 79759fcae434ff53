package ac.ooechs.classify.classifier.gp;

import ac.essex.gp.individuals.Individual;
import ac.essex.gp.problems.DataStack;
import ac.essex.ooechs.adaboost.AdaBoostLearner;
import ac.essex.ooechs.adaboost.AdaBoostSample;

/**
 * Adapts one evolved individual to AdaBoost's classify call.
 */
public class GPLearner extends AdaBoostLearner{
	
	protected Individual ind;
	
	public GPLearner (Individual ind) {
		this.ind = ind;
	}
	
	public int classify(AdaBoostSample sample, Object object) {
		DataStack dataStack = new DataStack();
		
		// The data terminals and feature ERCs read the sample through these static fields, so they
		// must be set before execute. It throws ClassCastException unless the sample data is a double[].
		DataValueTerminal.currentValues = (double[])sample.getData();
		FeatureERC.values = DataValueTerminal.currentValues;
		
		double raw = ind.execute(dataStack);
		
		int result;
		
		// Without a map, the raw output is truncated toward zero: 2.7 gives class 2, and -1.7
		// gives -1.
		if (ind.getPCM() != null) result = ind.getPCM().getClassFromOutput(raw);
		else result = (int)raw;
		
		// Negative results are clamped, so -1 becomes class 0.
		if (result < 0) result = 0;
		
		return result;
	}
}
