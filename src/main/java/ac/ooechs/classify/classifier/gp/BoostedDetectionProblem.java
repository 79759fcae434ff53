/*
 * Wraps a GP classification problem as an AdaBoost booster. getSamples hands the problem's
 * training records to boosting. weakLearn copies each round's weights onto those same records,
 * runs a full evolution on them and returns the best individual as a weak learner.
 */
package ac.ooechs.classify.classifier.gp;

import ac.essex.gp.Evolve;
import ac.essex.gp.interfaces.console.ConsoleListener;
import ac.essex.ooechs.adaboost.AdaBoost;
import ac.essex.ooechs.adaboost.AdaBoostLearner;
import ac.essex.ooechs.adaboost.AdaBoostSample;

public class BoostedDetectionProblem extends AdaBoost {
	
	protected GPClassificationProblem problem;

	public BoostedDetectionProblem (GPClassificationProblem problem) {
		this.problem = problem;
	}
	
	public AdaBoostSample[] getSamples() {
		AdaBoostSample[] samples = new AdaBoostSample[problem.trainingData.size()];
		
		for (int i=0; i < problem.trainingData.size(); i++) 
			samples[i] = problem.trainingData.elementAt(i);
		
		return samples;
	}
	
	protected AdaBoostLearner weakLearn(AdaBoostSample[] adaBoostSamples,
			double[] weights) {
		
		for (int i=0; i < weights.length; i++) {
			// weights[i] goes to training record i, so the weights must follow the order that
			// getSamples produced.
			problem.trainingData.elementAt(i).weight = (float)weights[i];
		}
			
		// build a new GP individual from this training data!
		Evolve e = new Evolve(problem, new ConsoleListener(ConsoleListener.LOW_VERBOSITY));
		
		e.run();
		
		return new GPLearner(e.getBestIndividual());
	}

}
