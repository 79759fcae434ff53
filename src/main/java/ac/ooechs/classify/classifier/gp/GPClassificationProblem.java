package ac.ooechs.classify.classifier.gp;

import ac.essex.gp.Evolve;
import ac.essex.gp.individuals.Individual;
import ac.essex.gp.multiclass.BasicDRS;
import ac.essex.gp.multiclass.BetterDRS;
import ac.essex.gp.multiclass.PCM;
import ac.essex.gp.multiclass.thresholding.EntropyThreshold;
import ac.essex.gp.multiclass.thresholding.VarianceThreshold;
import ac.essex.gp.nodes.Add;
import ac.essex.gp.nodes.Div;
import ac.essex.gp.nodes.Max;
import ac.essex.gp.nodes.Mean;
import ac.essex.gp.nodes.Min;
import ac.essex.gp.nodes.Mul;
import ac.essex.gp.nodes.PercentDiff;
import ac.essex.gp.nodes.Sub;
import ac.essex.gp.nodes.ercs.CustomRangeERC;
import ac.essex.gp.nodes.ercs.PercentageERC;
import ac.essex.gp.nodes.math.Cubed;
import ac.essex.gp.nodes.math.Ln;
import ac.essex.gp.nodes.math.Sin;
import ac.essex.gp.nodes.math.Squared;
import ac.essex.gp.params.GPParams;
import ac.essex.gp.problems.DataStack;
import ac.essex.gp.problems.Problem;
import ac.ooechs.classify.data.Data;

import java.util.Vector;

/**
 * GP problem that detects one class against the rest. The program classification map maps the
 * output to the records' real class IDs; a record counts as detected when the map gives classID.
 * Fitness is the weighted share of false positives and false negatives.
 */
public class GPClassificationProblem extends Problem {

	/**
	 * Records of weight 0 take no part; BoostedDetectionProblem sets the weights.
	 */
	public Vector<Data> trainingData;
	protected int classID;
	protected int trainingSize;
	protected ProblemSettings p;

	/**
	 * @param classID The class to detect
	 * @param trainingSize How many of the first records to use; -1 for all
	 * @param p The settings of the run
	 * @param trainingData The records, all with as many columns as the first
	 */
	public GPClassificationProblem(int classID, int trainingSize, ProblemSettings p, Vector<Data> trainingData) {
		this.classID = classID;
		this.trainingSize = trainingSize;
		this.p = p;
		this.trainingData = trainingData;
	}

	public ProblemSettings getProblemSettings() {
		return p;
	}

	public String getName() {
		return "Class " + classID + " vs rest " + p;
	}

	public void initialise(Evolve e, GPParams params) {
		p.apply(e);

		params.registerNode(new Add());
		params.registerNode(new Mul());
		params.registerNode(new Sub());
		params.registerNode(new Div());
		params.registerNode(new Mean());
		params.registerNode(new PercentDiff());
		params.registerNode(new Ln());
		params.registerNode(new Squared());
		params.registerNode(new Cubed());
		params.registerNode(new Sin());
		params.registerNode(new Max());
		params.registerNode(new Min());
		params.registerNode(new PercentageERC());
		params.registerNode(new CustomRangeERC(0.0, 255.0));
		params.registerNode(new CustomRangeERC(0.0, 25.0));

		int numColumns = trainingData.elementAt(0).getColumnCount();
		for (int i = 0; i < numColumns; i++)
			params.registerNode(new DataValueTerminal(i));
		params.registerNode(new FeatureERC());
		FeatureERC.numFeatures = numColumns;
	}

	public void customiseParameters(GPParams params) {
		p.apply(params);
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
