/*
 * Evolves GP programs for multiclass labelling, and main also scores them on a test set. evaluate
 * runs each candidate over every non-zero-weight record to build a BasicDRS or BetterDRS map from
 * raw output to class. It sets fitness to the sum of per-class weighted error rates and stores the
 * map on the individual. test then reuses that map on another problem's records. Settings must not
 * be null, and no fold is held out.
 */
package ac.ooechs.classify.classifier.gp.multiclass;

import ac.essex.gp.Evolve;
import ac.essex.gp.individuals.Individual;
import ac.essex.gp.interfaces.console.ConsoleListener;
import ac.essex.gp.multiclass.BasicDRS;
import ac.essex.gp.multiclass.BetterDRS;
import ac.essex.gp.multiclass.CachedOutput;
import ac.essex.gp.multiclass.PCM;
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
import ac.essex.ooechs.imaging.commons.fast.FastStatistics;
import ac.ooechs.classify.classifier.gp.DataValueTerminal;
import ac.ooechs.classify.classifier.gp.ProblemSettings;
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
	
	protected Vector<Data> trainingData;
	/**
	 * Must be non-null, because getName, initialise, customiseParameters and
	 * buildProgramClassificationMap all dereference it.
	 */
	protected ProblemSettings p;
	
	public static void main (String args[]) throws IOException {
		
		CSVDataReader training = new CSVDataReader(new File("/home/user/Desktop/classify-data/sat-training.ssv"));
		CSVDataReader testing = new CSVDataReader(new File("/home/user/Desktop/classify-data/sat-test.ssv"));
		
		Vector<Data> trainingData = training.getData();
		Vector<Data> testingData = testing.getData();
		
		new DataStatistics(trainingData);
		new DataStatistics(testingData);
		
		FastStatistics betterDRSTraining = new FastStatistics();
		FastStatistics betterDRSTesting = new FastStatistics();
		
		FastStatistics basicDRSTraining = new FastStatistics();
		FastStatistics basicDRSTesting = new FastStatistics();
		
		// Run for various different parameters
		for (int seed=2357; seed<2362; seed++)
		for (int t=2; t<=7; t+=5) 
		for (int drs=0; drs<=1; drs++) {
			
			System.out.println("seed= " + seed + ", t=" + t + ", drs: " + drs);
			
			ProblemSettings settings = new ProblemSettings(-1, seed, t);
			
			// drs 0 maps to method 1 (BasicDRS), and drs 1 maps to method 2 (BetterDRS).
			settings.DRSMethod = (drs==0) ? 1 : 2;
			
			GPMulticlassClassificationProblem p = new GPMulticlassClassificationProblem(settings, trainingData );
			Evolve e = new Evolve(p, new ConsoleListener(ConsoleListener.SILENT));
			
			e.run();
			
			Individual ind = e.getBestIndividual();
			
			// Each run's scores go to the accumulators of its DRS method, which are printed as
			// summaries at the end.
			FastStatistics trainingStats = (settings.DRSMethod == 1) ? basicDRSTraining : betterDRSTraining;
			FastStatistics testingStats = (settings.DRSMethod == 1) ? basicDRSTesting : betterDRSTesting;			
			
			// update statistics
			trainingStats.addData((float)ind.getKozaFitness());
			System.out.print(ind.getKozaFitness());
			// test scores the records of the problem it is called on, so a problem over the
			// testing data gives the testing score.
			float test = (float)new GPMulticlassClassificationProblem(settings, testingData).test(ind);
			System.out.println("," + test);
			testingStats.addData(test);
		}
		
		System.out.println("Basic DRS (Training): " + basicDRSTraining);
		System.out.println("Basic DRS (Testing): " + basicDRSTesting);
		System.out.println("---");
		System.out.println("Better DRS (Training): " + betterDRSTraining);
		System.out.println("Better DRS (Testing): " + betterDRSTesting);
		System.out.println("---");
	}
	
	/**
	 * @param p
	 * @param trainingData
	 */
	public GPMulticlassClassificationProblem (ProblemSettings p, Vector<Data> trainingData) {
		this.p = p;
		this.trainingData = trainingData;
	}
	
	public ProblemSettings getProblemSettings() {
		return p;
	}
	
	public String getName() {
		return "Multiclass Classification " + p.toString();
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
		
		// The column count comes from the first record, so the training vector must not be empty.
		int numColumns = trainingData.elementAt(0).getColumnCount();
		

		
		// Data value terminals
		for (int i=0;i<numColumns;i++)
			params.registerNode(new DataValueTerminal(i));
	}
	
	public void customiseParameters (GPParams params) {
		p.apply(params);
	}
	
	private PCM buildProgramClassificationMap (DataStack data, Individual ind) {
		PCM o;
		
		// Any DRSMethod other than 1, including 3 and 4, gives a BetterDRS here.
		if (p.DRSMethod == 1) o = new BasicDRS();
		else
		o = new BetterDRS();
		
		for (int i=0;i<trainingData.size();i++) {
			Data d = trainingData.elementAt(i);
			
			if (d.weight != 0) {
				// Only the data terminals' static input is set; no FeatureERC is registered in
				// this problem.
				DataValueTerminal.currentValues = d.values;
				
				// Save the raw output, and the expected output
				double result = ind.execute(data);
				
				// Returning null makes evaluate assign the worst fitness.
				if (!data.usesImaging) return null; // this individual failed
				
				o.addResult(result, d.classID);
			}
		}
		
		o.calculateThresholds();
		return o;
	}
	
	/**
	 * Fitness is the sum over classes of mistaken weight divided by class weight, so each class
	 * counts equally whatever its size. For example, class 1 with weight 10 and 2 mistakes plus
	 * class 2 with weight 5 and 1 mistake give 0.2 + 0.2 = 0.4.
	 */
	public void evaluate(Individual ind, DataStack data, Evolve e) {
		PCM pcm = buildProgramClassificationMap(data, ind);
		
		if (pcm == null) ind.setWorstFitness();
		else {
		
			int hits=0, mistakes=0;
			
			// Indexed by expected class ID, so IDs must lie in 0 to 19 or an
			// ArrayIndexOutOfBoundsException is thrown.
			double[] classMistakes = new double[20];
			double[] classCount = new double[20];
			
			Vector<CachedOutput> cachedOutput = pcm.getCachedResults();
			
			for (int i=0;i<cachedOutput.size();i++) {
				CachedOutput o = cachedOutput.elementAt(i);
				
				int outputClass = pcm.getClassFromOutput(o.rawOutput);
				
				// Both totals are weighted, while hits and mistakes count records.
				classCount[o.expectedClass] += o.weight;
				
				if (outputClass != o.expectedClass) {
					classMistakes[o.expectedClass] += o.weight;
					mistakes++;
				} else {
					hits++;
				}
			}
			
			double fitness = 0; 
			
			// Classes with no weight are skipped, which avoids 0/0 for classes absent from the
			// data.
			for (int i=0;i<classMistakes.length;i++) 
				if (classCount[i] != 0) {
					double classFitness = (classMistakes[i] / classCount[i]);
					fitness += classFitness;
				}
			
			ind.setKozaFitness(fitness);
			
			ind.setHits(hits);
			ind.setMistakes(mistakes);
			
			// Cached outputs are cleared before the map is stored; test reads it later through
			// getPCM.
			pcm.clearCachedResults();
			ind.setPCM(pcm);
		}
	}
		
	/**
	 * Scores an already evaluated individual on this problem's records with the same per-class
	 * formula. It reuses the stored map rather than recomputing thresholds, and an individual with
	 * no map gets Double.MAX_VALUE.
	 */
	public double test (Individual ind) {
		PCM pcm = ind.getPCM();
		
		if (pcm == null) return Double.MAX_VALUE;
		
		int hits=0, mistakes=0;
		
		double[] classMistakes = new double[20];
		double[] classCount = new double[20];
		
		for (int i=0;i<trainingData.size();i++) {
			Data d = trainingData.elementAt(i);
			
			if (d.weight != 0) {
				// Set before execute because the data terminals read the record from this static
				// field.
				DataValueTerminal.currentValues = d.values;
				
				// Save the raw output, and the expected output
				double rawOutput = ind.execute(new DataStack());
				
				CachedOutput o = new CachedOutput(rawOutput, d.classID);
				
				int outputClass = pcm.getClassFromOutput(o.rawOutput);
				
				classCount[o.expectedClass] += o.weight;
				
				if (outputClass != o.expectedClass) {
					classMistakes[o.expectedClass] += o.weight;
					mistakes++;
				} else {
					hits++;
				}
			}
		}
		
		double fitness = 0; 
		
		for (int i=0;i<classMistakes.length;i++) 
			if (classCount[i] != 0) {
				double classFitness = (classMistakes[i] / classCount[i]);
				fitness += classFitness;
			}
		
		return fitness;
	}
	
}
