/*
 * Runs two distributed GP learning tasks, with DRS methods 1 and 2, over the training data.
 * generateClassifier loads both data sets, queues the tasks and runs them. Each task gives every
 * client its own ProblemSettings, starts it on a multiclass GP problem with a status box, and on
 * finish wraps the chosen individual in a GPClassifier. test and getHits score any Classifier
 * against a vector of samples.
 */
package ac.ooechs.classify.experiments;

import ac.essex.gp.cluster.GPClient;
import ac.essex.gp.individuals.Individual;
import ac.ooechs.classify.DistributedExperimentRunner;
import ac.ooechs.classify.classifier.Classifier;
import ac.ooechs.classify.classifier.GPClassifier;
import ac.ooechs.classify.classifier.gp.GPMulticlassClassificationProblem;
import ac.ooechs.classify.classifier.gp.ProblemSettings;
import ac.ooechs.classify.data.Data;
import ac.ooechs.classify.data.DataStatistics;
import ac.ooechs.classify.data.TrainingDataStore;
import ac.ooechs.classify.tasks.DistributedGPClientListener;
import ac.ooechs.classify.tasks.DistributedTask;
import ac.ooechs.classify.ui.ClassColours;
import ac.ooechs.classify.ui.GPStatusBox;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

public class DRSExperiments extends DistributedExperimentRunner {

	protected Vector<Data> trainingData, testingData;
	
	protected DataStatistics trainingStatistics, testingStatistics;
	
	public static void main(String[] args) {
		 

		
	}
	
	public String getVersion() {
		return "DRS Experiments 1.00";
	}
	
	public void generateClassifier() throws IOException {
		
		// Both readers must be set before this runs; the listener is told before the exception is
		// thrown.
		if(training == null || testing == null) {
			listener.onError("Training/Testing data not set up!");
			throw new RuntimeException("Training/Testing data not set up");
		}
		
		listener.onStatusUpdate("Loading the data");
		
		this.trainingData = training.getData();
		this.testingData = testing.getData();
		
		new DataStatistics(trainingData);
		new DataStatistics(testingData);
		
		// Tasks copy trainingData in their constructor, so the data must be loaded before they are
		// created.
		DistributedTask learnClassTask1 = new LearnClassifierTask(1);
		DistributedTask learnClassTask2 = new LearnClassifierTask(2);
		
		addTask(learnClassTask1);
		addTask(learnClassTask2);
		
		runTasks();
	}
	
	/**
	 * Only servers per run and time per task count here, so 4 servers at 600 gives 2400 whatever
	 * numClasses is.
	 */
	public int estimateRuntime(int numClasses, int numServers, int runTime) {
		
		return numServers * runTime;
	}
	
	TrainingDataStore store = new TrainingDataStore();
	
	/**
	 * <p>Task which uses DRS</p>
	 * 
	 * 
	 */
	class LearnClassifierTask extends DistributedTask {
		
		protected GPClassifier c;
		protected Vector<Data> data;
		protected int DRSMethod;
		
		public LearnClassifierTask(int DRSMethod) {
			super(DRSExperiments.this, ClassColours.getColour(0));
			this.DRSMethod = DRSMethod;
			this.data = trainingData;
		}
		
		public Vector<ProblemSettings> getProblemSettings(int numClients) {
			
			Vector<ProblemSettings> settings = new Vector<ProblemSettings>();
			
			// One settings object per client with consecutive seeds, so three clients get 2357,
			// 2358 and 2359 and each starts from a different seed.
			for(int i = 0; i < numClients; i++) {
				
				ProblemSettings p = new ProblemSettings(getTimePerTask());
				p.maxTime = getTimePerTask();
				p.seed = 2357 + i;
				p.DRSMethod = DRSMethod;
				
				settings.add(p);
			}
			
			return settings;
		}

		public String toString() {
			return "Solving Problem, DRS: " + DRSMethod;
		}
		
		public void startClient(GPClient client, ProblemSettings settings) {
				
			GPMulticlassClassificationProblem p = new GPMulticlassClassificationProblem(settings, data);
			
			client.setProblem(p);
			DistributedGPClientListener l = new DistributedGPClientListener(this);
			GPStatusBox g = listener.getStatusBox(client.getID());
			
			g.setColor(ClassColours.getColour(0));
			g.setName(toString());
			
			l.setProgressBar(g);
			
			// The listener is attached before start so the client runs with it in place.
			client.setListener(l);
			
			client.start();
		}
		
		public void taskFinished(Vector<GPClient> clients) {
			
			System.out.println("Statistics for Task: " + this.toString());
			
			Individual ind = processClients(clients, -1);
			// No client returned a solution: there is no classifier to test.
			if (ind == null) return;
			
			this.c = new GPClassifier(0, ind);

			// Hits are measured on the same training data the task evolved on.
			int[] results = getHits(c, data);
			
			int TP = results[0], FP = results[1];		
			
			results = getHits(c, data);
		}

		public GPClassifier getClassifier() {
			return c;
		}
	}
	
	public void saveClassifier(File f) {
		
	}
	
	public Vector<DistributedTask> getReadyTasks(Vector<DistributedTask> tasks) {

		Vector<DistributedTask> ready = new Vector<DistributedTask>();
		
		// Keeps the input order; tasks that are not ready are left out.
		for(int i = 0; i < tasks.size(); i++) {
			DistributedTask t = tasks.elementAt(i);
			if(t.readyToExecute()) {
				ready.add(t);
			}
		}
		
		return ready;	
		
	}
	
	/**
	 * <p>Tests a classifier on some data</p>
	 * 
	 * @param c
	 * @param data
	 * @return fraction of samples classified correctly
	 */
	public synchronized float test(Classifier c, Vector<Data> data) {
		
		int N = 0, TP = 0;
		
		for(int i = 0; i < data.size(); i++) {
			Data d = data.elementAt(i);
			
			N++;
			
			if(c.classify(d) == d.classID) TP++;
		}	
		
		// Returns the fraction correct, e.g. 45 of 50 gives 0.9; an empty vector gives 0f/0f,
		// which is NaN.
		return (float)TP / (float)N;
	}
	
	public synchronized int[] getHits(Classifier c, Vector<Data> data) {
		
		int TP = 0, FP = 0;
		
		for(int i = 0; i < data.size(); i++) {
			Data d = data.elementAt(i);
			
			int r = c.classify(d);
		
			// Predictions of 0 or below count toward neither total, so TP counts correct positive
			// labels and FP counts wrong positive ones.
			if(r == d.classID) {
				if(r > 0) TP++;
			} else {
				// The sample's float weight is added and the compound assignment converts the sum
				// back to int; with the default weight of 1 each such miss adds one.
				if(r > 0) FP+=d.weight;
			}
		}
		
		return new int[] { TP, FP };
	}
	
}
