package ac.ooechs.classify.classifier.gp;

import ac.essex.gp.Evolve;
import ac.essex.gp.individuals.Individual;
import ac.essex.gp.multiclass.BasicDRS;
import ac.essex.gp.multiclass.BetterDRS;
import ac.essex.gp.multiclass.PCM;
import ac.essex.gp.multiclass.thresholding.EntropyThreshold;
import ac.essex.gp.multiclass.thresholding.VarianceThreshold;
import ac.essex.gp.problems.DataStack;
import ac.ooechs.classify.data.Data;

import java.util.Vector;

/**
 * GP problem that detects one class against the rest. The program classification map maps the
 * output to the records' real class IDs; a record counts as detected when the map gives classID.
 * Fitness is the weighted share of false positives and false negatives. The nodes and settings are
 * those of the multiclass problem; records of weight 0 take no part (BoostedDetectionProblem sets
 * the weights).
 */
public class GPClassificationProblem extends GPMulticlassClassificationProblem {

	protected int classID;
	protected int trainingSize;

	/**
	 * @param classID The class to detect
	 * @param trainingSize How many of the first records to use; -1 for all
	 * @param p The settings of the run
	 * @param trainingData The records, all with as many columns as the first
	 */
	public GPClassificationProblem(int classID, int trainingSize, ProblemSettings p, Vector<Data> trainingData) {
		super(p, trainingData);
		this.classID = classID;
		this.trainingSize = trainingSize;
	}

	public String getName() {
		return "Class " + classID + " vs rest " + p;
	}

	/**
	 * The map chosen by the settings: DRSMethod 1 Basic DRS, 3 entropy, 4 variance, else Better
	 * DRS; a negative slotCount keeps the DRS default.
	 */
	protected PCM createPCM() {
		switch (p.DRSMethod) {
			case 1: return (p.slotCount < 0) ? new BasicDRS() : new BasicDRS(p.slotCount);
			case 3: return new EntropyThreshold();
			case 4: return new VarianceThreshold();
			default: return (p.slotCount < 0) ? new BetterDRS() : new BetterDRS(p.slotCount);
		}
	}

	/**
	 * Whether record i is already taken for classID whatever the individual says; overridden by
	 * FNRefinementProblem.
	 */
	protected boolean detectedBefore(int i) {
		return false;
	}

	public void evaluate(Individual ind, DataStack data, Evolve e) {
		PCM pcm = createPCM();
		int n = (trainingSize > 0) ? Math.min(trainingSize, trainingData.size()) : trainingData.size();
		double[] output = new double[n];

		for (int i = 0; i < n; i++) {
			Data d = trainingData.elementAt(i);
			if (d.weight == 0) continue;
			DataValueTerminal.currentValues = d.values;
			FeatureERC.values = d.values;
			output[i] = ind.execute(data);
			// a tree that reads no data has failed
			if (!data.usesImaging) {
				ind.setWorstFitness();
				return;
			}
			pcm.addResult(output[i], d.classID, d.weight);
		}
		pcm.calculateThresholds();

		double total = 0, wrong = 0, FN = 0;
		int hits = 0, mistakes = 0;
		for (int i = 0; i < n; i++) {
			Data d = trainingData.elementAt(i);
			if (d.weight == 0) continue;
			total += d.weight;
			boolean detected = detectedBefore(i) || pcm.getClassFromOutput(output[i]) == classID;
			if (detected == (d.classID == classID)) {
				hits++;
			} else {
				mistakes++;
				wrong += d.weight;
				if (!detected) FN += d.weight;
			}
		}

		ind.setKozaFitness(wrong / total);
		ind.setHits(hits);
		ind.setMistakes(mistakes);
		// Weighted false negatives are kept as a second fitness measure.
		ind.setAlternativeFitness(FN);
		pcm.clearCachedResults();
		ind.setPCM(pcm);
	}

}
