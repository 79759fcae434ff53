/*
 * Evolves a linear feature weighting with one PosNegPercentageGene per feature. execute returns
 * the weighted sum of a Data item's values and skips any gene whose value is -1 or below.
 */
package ac.ooechs.classify.classifier.ga;

import ac.ooechs.classify.data.Data;

import ga.core.GAIndividual;
import ga.genes.PosNegPercentageGene;

public class GAFeatureIndividual extends GAIndividual {

	
	public GAFeatureIndividual (int numFeatures) {
		super(numFeatures);
		
		for (int i=0; i < genes.length; i++)
			genes[i] = new PosNegPercentageGene();
	}
	
	
	
	@Override
	public double execute (Object o) {
		Data d = (Data)o;
		double total = 0;
		for (int i=0; i < d.values.length; i++) {
			if (genes[i].value > -1)
				total += genes[i].value * d.values[i];
		}
		return total;
	}
	
}
