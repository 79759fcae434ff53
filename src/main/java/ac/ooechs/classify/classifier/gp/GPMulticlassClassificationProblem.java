/*
 * Evolves GP programs that label records, treating class 0 as "nothing detected". initialise
 * registers the node set, one data terminal per column and a feature ERC. evaluate runs each
 * candidate over the eligible training records to build a PCM that maps raw outputs to classes. It
 * scores the candidate by the weighted share of false positives and false negatives, then stores
 * the PCM on the individual. Static counters and static terminal inputs are shared by every
 * instance.
 */
package ac.ooechs.classify.classifier.gp;

import ac.essex.gp.Evolve;
import ac.essex.gp.individuals.Individual;
import ac.essex.gp.interfaces.console.ConsoleListener;
import ac.essex.gp.multiclass.BasicDRS;
import ac.essex.gp.multiclass.BetterDRS;
import ac.essex.gp.multiclass.CachedOutput;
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
import ac.ooechs.classify.data.DataStatistics;
import ac.ooechs.classify.data.io.CSVDataReader;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * GP problem for multiclass classification problems
 */
public class GPMulticlassClassificationProblem extends Problem {
	
	/**
	 * The weight and fold fields of each record decide which records take part; main passes one
	 * vector to many problems.
	 */
	protected Vector<Data> trainingData;
	/**
	 * May be null; getName, initialise and customiseParameters then skip the settings, and
	 * buildProgramClassificationMap falls back to a BetterDRS.
	 */
	protected ProblemSettings p;
	
	/**
	 * Records whose fold equals this value are left out of training; it starts at 0, so until
	 * setFold is called any record with fold 0 is excluded.
	 */
	protected int fold;
	
	public static void main (String args[]) throws IOException {
				
		File f = new File("/home/user/Desktop/classify-data/sat-training.ssv");
		
		Vector<Data> trainingData = new CSVDataReader(f).getData();
		new DataStatistics(trainingData);
		
		// Experiment 1: multiclass problem, Basic vs. Better DRS
		System.out.println("Basic DRS:");		
		int runtime = 1200;
		
		for (int i=0;i<15;i++) {
			int seed = 2357 + i;
			
			ProblemSettings p = new ProblemSettings(runtime, seed, 5);	
			p.DRSMethod = 1;
			Problem pr = new GPMulticlassClassificationProblem(p, trainingData);
			
			Evolve e = new Evolve(pr, new ConsoleListener(ConsoleListener.SILENT));
			
			e.run();
			
			Individual ind = e.getBestIndividual();
			
			System.out.println(i + ", " + ind.getKozaFitness() + ", " + ind.getTreeSize());
		}		

		System.out.println("Better DRS");
		
		for (int i=0;i<15;i++) {
			int seed = 2357 + i;
			
			ProblemSettings p = new ProblemSettings(runtime, seed, 5);	
			p.DRSMethod = 2;
			Problem pr = new GPMulticlassClassificationProblem(p, trainingData);
			
			Evolve e = new Evolve(pr, new ConsoleListener(ConsoleListener.SILENT));
			
			e.run();
			
			Individual ind = e.getBestIndividual();
			
			System.out.println(i + ", " + ind.getKozaFitness() + ", " + ind.getTreeSize());
		}

		
	}
	
	public static void Experiment1() throws IOException {
		
		File f = new File("/home/user/Desktop/classify-data/sat-training.ssv");
		
		Vector<Data> trainingData = new CSVDataReader(f).getData();
		new DataStatistics(trainingData);
		
		
		// Experiment 1: multiclass problem, Basic vs. Better DRS
		System.out.println("Basic DRS:");		
		int runtime = 1200;
		
		for (int i=0;i<15;i++) {
			int seed = 2357 + i;
			
			ProblemSettings p = new ProblemSettings(runtime, seed, 5);	
			p.DRSMethod = 1;
			Problem pr = new GPMulticlassClassificationProblem(p, trainingData);
			
			Evolve e = new Evolve(pr, new ConsoleListener(ConsoleListener.SILENT));
			
			e.run();
			
			Individual ind = e.getBestIndividual();
			
			System.out.println(i + ", " + ind.getKozaFitness() + ", " + ind.getTreeSize());
		}		

		System.out.println("Better DRS");
		
		for (int i=0;i<15;i++) {
			int seed = 2357 + i;
			
			ProblemSettings p = new ProblemSettings(runtime, seed, 5);	
			p.DRSMethod = 2;
			Problem pr = new GPMulticlassClassificationProblem(p, trainingData);
			
			Evolve e = new Evolve(pr, new ConsoleListener(ConsoleListener.SILENT));
			
			e.run();
			
			Individual ind = e.getBestIndividual();
			
			System.out.println(i + ", " + ind.getKozaFitness() + ", " + ind.getTreeSize());
		}

		
	}
	
	/**
	 * @param p
	 * @param trainingData
	 */
	public GPMulticlassClassificationProblem (ProblemSettings p, Vector<Data> trainingData) {
		this.p = p;
		this.trainingData = trainingData;
		// The constructor zeroes the static counters nodeCount and evals, so building any instance
		// resets the totals shared by all of them.
		nodeCount = 0;
		evals = 0;
	}
	
	public ProblemSettings getProblemSettings() {
		return p;
	}
	
	public String getName() {
		if (p != null) {
			return "Classification " + p.toString();
		}
		return "Classification Problem";
	}
	
	public void initialise(Evolve e, GPParams params) {
		if (p != null) p.apply(e); 
		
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
		
		// The column count comes from the first record, so the training data must not be empty.
		int numColumns = trainingData.elementAt(0).getColumnCount();
		

		
		// Data value terminals
		for (int i=0;i<numColumns;i++)
			params.registerNode(new DataValueTerminal(i));
		
		params.registerNode(new FeatureERC());
		// numFeatures is static, so the last problem initialised sets it for every FeatureERC.
		FeatureERC.numFeatures = trainingData.elementAt(0).getColumnCount();
	}
	
	public void setFold (int fold) {
		this.fold = fold;
	}
	
	public void customiseParameters (GPParams params) {
		if (p != null) p.apply(params);
	}
	
	/**
	 * Picks the PCM from DRSMethod: 1 gives BasicDRS, 2 gives BetterDRS, 3 gives entropy
	 * thresholding and 4 gives variance thresholding, and a negative slotCount means the default
	 * constructor. It then adds the raw output and true class of each eligible record and fixes
	 * the thresholds.
	 */
	private PCM buildProgramClassificationMap (DataStack data, Individual ind) {
		PCM o=null;
		
		if (p != null) 
		switch (p.DRSMethod) {
			case 1:
				if (p.slotCount < 0)
					o = new BasicDRS();
				else o = new BasicDRS(p.slotCount);
				break;
			case 2:
				if (p.slotCount < 0)
					o = new BetterDRS();
				else 
					o = new BetterDRS(p.slotCount);
				break;
			case 3:
				o = new EntropyThreshold();
				break;
			case 4:
				o = new VarianceThreshold();
				break;
		} else {
			o = new BetterDRS();
		}
		
		for (int i=0;i<trainingData.size();i++) {
			Data d = trainingData.elementAt(i);

			// Records with fold -1 are always used; other records are skipped when they belong to
			// the held-out fold.
			if (d.fold > -1 && d.fold == fold) continue;
			
			// Zero-weight records are never fed to the map, so evaluate, which only reads the
			// cached results, never scores them either.
			if (d.weight != 0) {
				// The terminals and feature ERCs read the current record through these static
				// fields, so both must be set before execute.
				DataValueTerminal.currentValues = d.values;
				FeatureERC.values = d.values;
				
				// Save the raw output, and the expected output
				double result = ind.execute(data);
				evals++;
				// Returning null discards the partly filled map, and evaluate then gives the
				// individual the worst fitness.
				if (!data.usesImaging) return null; // this individual failed
				
				o.addResult(result, d.classID);
			}
		}
		
		o.calculateThresholds();
		return o;
	}
	
	/**
	 * nodeCount sums the tree sizes of successfully scored individuals, and evals counts program
	 * executions, across all instances.
	 */
	public static int nodeCount=0;
	public static long evals=0;
	
	public void evaluate(Individual ind, DataStack data, Evolve e) {
		PCM pcm = buildProgramClassificationMap(data, ind);
		
		if (pcm == null) ind.setWorstFitness();
		else {
		
			float TP=0, TN=0, FP=0, FN=0, N=0;
			int hits=0, mistakes=0;
			
			Vector<CachedOutput> cachedOutput = pcm.getCachedResults();
			
			for (int i=0;i<cachedOutput.size();i++) {
				CachedOutput o = cachedOutput.elementAt(i);
								
				// N is the total weight scored; with no eligible record it stays 0 and the fitness
				// becomes NaN.
				N += o.weight;
				
				int outputClass = pcm.getClassFromOutput(o.rawOutput);
				
				// A 0 output is an FN when a non-zero class was expected; a non-zero output must
				// match the expected class exactly, or it counts as an FP.
				if (outputClass == 0) {
					// Detection class not detected! TN or FN!
					if (o.expectedClass == 0)
						TN += o.weight;
					else {
						mistakes++;
						FN += o.weight;
					}
				} else {
					// Detection class detected! FP or TP!
					if (outputClass == o.expectedClass) {
						hits++;
						TP += o.weight;
					} else {
						mistakes++;
						FP += o.weight;
					}
				}
			}
			
			// Weighted error rate; for example, 10 records of weight 1 with 2 FN and 1 FP give
			// 3/10 = 0.3.
			double fitness = (double) (FP+FN)/N;
			
			ind.setKozaFitness(fitness);
			
			ind.setHits(hits);
			ind.setMistakes(mistakes);
			
			ind.setAlternativeFitness(FN);
			
			// The per-record outputs are cleared before the map is stored; GPLearner.classify
			// later reads it through getPCM.
			pcm.clearCachedResults();
			ind.setPCM(pcm);
			
			nodeCount += ind.getTreeSize();
			
		}
	}
	
}
