/*
 * Scores a GA feature weighting as a detector for one class. buildProgramClassificationMap runs
 * the individual on each training item with nonzero weight and labels the item 1 if it has
 * classID, 0 otherwise. It feeds each output to both a BetterDRS threshold map and a
 * one-dimensional LDA. evaluate replays the cached outputs through both and counts binary outcomes
 * for each. It sets the LDA error as the Koza fitness and the DRS error as the alternative
 * fitness. The lda field is written by the map builder and must be set before evaluate classifies.
 */
package ac.ooechs.classify.classifier.ga;

import ac.essex.gp.multiclass.BetterDRS;
import ac.essex.gp.multiclass.CachedOutput;
import ac.essex.gp.multiclass.PCM;
import ac.ooechs.classify.classifier.lda.LDA;
import ac.ooechs.classify.data.Data;

import ga.core.GAIndividual;
import ga.core.GAParams;
import ga.core.GAProblem;

import java.util.Vector;

public class GAFeatureProblem extends GAProblem {
	
	protected int numFeatures;
	protected Vector<Data> trainingData;
	protected int classID;

	
	
	public GAFeatureProblem (Vector<Data> trainingData, int classID, int numFeatures) {
		this.trainingData = trainingData;
		this.classID = classID;
		this.numFeatures = numFeatures;
	}
	
	
	
	public String getName() {
		return "GA Feature Problem";
	}
	
	
	/** 
	 * Uses the default GA parameters
	 */
	public GAParams getParams() {
		return super.getParams();
	}

	
	
	
	public GAIndividual createIndividual() {
		return new GAFeatureIndividual(numFeatures);
	}
	
	
	
	
	/**
	 * Builds the program classification map and the LDA from the
	 * individual's outputs on the weighted training data
	 */
	private PCM buildProgramClassificationMap (GAIndividual ind) {
		lda = new LDA(1);
		PCM drs = new BetterDRS(50);
		for (int i=0; i < trainingData.size(); i++) {
			Data d = trainingData.elementAt(i);
			if (d.weight != 0.0f) {
				int classID = d.classID == this.classID ? 1 : 0;
				double result = ind.execute(d);
				// Each included item counts once; its weight only decides whether it is included.
				drs.addResult(result, classID, 1);
				lda.add(new double[] {result}, classID);
			}
		}
		drs.calculateThresholds();
		lda.compute();
		return drs;
	}
	
	
	/**
	 * Replaced on every map build and read by evaluate right after.
	 */
	private LDA lda;
	
	
	public void evaluate(GAIndividual ind) {
		
		FitnessCalculator drsFitness = new FitnessCalculator();
		FitnessCalculator ldaFitness = new FitnessCalculator();
		
		
		PCM drs = buildProgramClassificationMap(ind);
				
		for (int i=0; i < drs.getCachedResults().size(); i++) {
			CachedOutput output = drs.getCachedResults().elementAt(i);
			int expected = output.expectedClass;
			int receivedDRS = drs.getClassFromOutput(output.rawOutput);
			int receivedLDA = lda.classify(new double[] {output.rawOutput});
			drsFitness.record(expected, receivedDRS);
			ldaFitness.record(expected, receivedLDA);
		}
		
		// With no DRS true positives the individual gets the worst fitness and its hits are left
		// unset.
		if (drsFitness.TP == 0) {
			ind.setWorstFitness();
			return;
		}
		
		ind.setKozaFitness(ldaFitness.getKozaFitness());
		ind.alternativeFitness = drsFitness.getKozaFitness();
		ind.setHits(drs.getHits());
	}
	
	
	
	
	/**
	 * Counts the binary outcomes and calculates the fitness as the sum of
	 * the error rates of both classes
	 */
	class FitnessCalculator {
		
		int TP=0, TN=0, FP=0, FN=0;
		
		public void record (int expected, int received) {
			if (expected == 0) {
				if (received == 0)
					TN++;
				else 
					FP++;
			} else {
				if (received == 0)
					FN++;
				else 
					TP++;
			}
		}
		
		
		public double getKozaFitness() {
			double fitness = 0;
			// TP 40 and FN 10 add 0.2, TN 90 and FP 10 add 0.1, so fitness is 0.3. The range is 0
			// to 2, and a class with no samples gives NaN.
			fitness += 1.0 - ((double)TP / (double)(TP+FN));
			fitness += 1.0 - ((double)TN / (double)(TN+FP));
			return fitness;
		}
		
	}
	
	

}
