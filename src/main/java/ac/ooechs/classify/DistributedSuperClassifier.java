/*
 * Builds a multiclass classifier one class at a time from GP runs spread over a set of clients.
 * generateClassifier loads both data sets and scores k-nearest-neighbour per class to get the
 * order in which classes are learned. For every class but the last it starts all clients on a GP
 * problem, then waits on this object's monitor until each client's Listener has deregistered. The
 * lowest-Koza-fitness solution becomes a slot in the multiclass classifier and is then refined on
 * its false negatives by a second distributed run. The static gpRuntime and the activeRuns counter
 * are the state shared between the worker callbacks and the waiting thread.
 */
package ac.ooechs.classify;

import ac.essex.gp.cluster.GPClient;
import ac.essex.gp.cluster.GPClientListener;
import ac.essex.gp.individuals.Individual;
import ac.essex.ooechs.imaging.commons.fast.FastStatistics;
import ac.ooechs.classify.classifier.Classifier;
import ac.ooechs.classify.classifier.GPClassifier;
import ac.ooechs.classify.classifier.MulticlassGPClassifier;
import ac.ooechs.classify.classifier.gp.FNRefinementProblem;
import ac.ooechs.classify.classifier.gp.GPClassificationProblem;
import ac.ooechs.classify.classifier.gp.ProblemSettings;
import ac.ooechs.classify.classifier.knn.NearestNeighbourClassifier;
import ac.ooechs.classify.data.Data;
import ac.ooechs.classify.data.DataNormaliser;
import ac.ooechs.classify.data.DataStatistics;
import ac.ooechs.classify.data.io.DataReader;
import ac.ooechs.classify.evaluation.ClassifierTestResults;
import ac.ooechs.classify.evaluation.ClassifierTester;
import ac.ooechs.classify.ui.GPStatusBox;

import java.io.IOException;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * The classifier builder.  Builds a classifier using GP to isolate each class.
 * Also works out an appropriate order to use when incorporating classes.
 * 
 * Still under development.
 *
 */
public class DistributedSuperClassifier extends Thread {

	public static final String VERSION = "1.1";

	/**
	 * Holds seconds once the constructor runs; it is static so the inner Listener can compute
	 * progress, and every new instance overwrites it for all others.
	 */
	public static int gpRuntime = 300;

	protected Vector<Data> trainingData;
	protected Vector<Data> testingData;
	protected DataStatistics trainingStatistics;
	protected DataStatistics testingStatistics;
	
	protected DataNormaliser normaliser;
	
	public Vector<GPClient> clients;
	
	protected SuperClassifierListener listener;
	
	protected int maxTraining, maxTesting;
	
	protected MulticlassGPClassifier multiclassClassifier;
	
	protected DataReader training, testing;

	/**
	 * Number of Listeners created and not yet finished, changed only under this object's monitor;
	 * when it reaches zero the waiting learner thread is woken.
	 */
	private int activeRuns;
	
	public DistributedSuperClassifier(int gpRuntime, Vector<GPClient> clients) {
		this.clients = clients;
		// Converts minutes to seconds, so 5 becomes 300.
		DistributedSuperClassifier.gpRuntime = gpRuntime * 60;
	}
	
	public void setListener(SuperClassifierListener listener) {
		this.listener = listener;
	}
	
	public void setData(DataReader training, DataReader testing) {
		this.training = training;
		this.testing = testing;
	}
	
	public void run() {
		try {
			generateClassifier();
		} catch (Exception e) {
			e.printStackTrace();
			listener.onError(e.toString());
		}
	}
	
	public void generateClassifier() throws IOException {
		// Both readers must be set through setData before the thread starts; the listener is told
		// before the exception ends the run.
		if (training==null||testing==null) {
			listener.onError("Training/Testing data not set up!");
			throw new RuntimeException("Training/Testing data not set up");
		}
		
		listener.onStatusUpdate("Loading the data");
		trainingData = training.getData();
		testingData = testing.getData();
		trainingStatistics = new DataStatistics(trainingData);
		testingStatistics = new DataStatistics(testingData);

		listener.onStatusUpdate("Running k-Nearest Neighbour");
		NearestNeighbourClassifier knn = new NearestNeighbourClassifier(trainingData);
		
		// One binary k-NN result per training class ID; sorting these later fixes the order in
		// which classes enter the multiclass classifier.
		Vector<ClassifierTestResults> testResults = new Vector<ClassifierTestResults>(trainingStatistics.getClassCount());
		for (int i=0;i<trainingStatistics.getClassIDs().size();i++) {
			int classID = trainingStatistics.getClassIDs().elementAt(i);
			testResults.add(ClassifierTester.testBinarySingleClass(knn, testingData, classID));
		}
		
		// Normalisation comes after k-NN, so k-NN sees raw values; the normaliser is fitted on
		// training data only and then applied to both sets.
		listener.onStatusUpdate("Normalising data");
		normaliser = new DataNormaliser(trainingData);
		normaliser.normalise(trainingData);
		normaliser.normalise(testingData);
		
		Collections.sort(testResults);
		multiclassClassifier = new MulticlassGPClassifier(trainingStatistics.getClassCount());
		
		for (int i=0;i<testResults.size();i++) {
			ClassifierTestResults p = testResults.elementAt(i);
			// Running totals of samples from classes handled so far; with classes of 40 and 60 out
			// of 200 training samples, the coverage ratio reported later reaches 0.5 after the
			// second class.
			maxTraining += trainingStatistics.getClassCount(p.getClassID());
			maxTesting += testingStatistics.getClassCount(p.getClassID());

			// if at the last stage, just make this the default
			if (i<testResults.size()-1) {				
				// Every class except the last gets its own GP classifier at position i; the last
				// one is left as the default class.
				GPClassifier cl = learnInSingleRun(p.getClassID(), i);
				
				ClassifierTestResults gpTrainingResults = ClassifierTester.testBinarySingleClass(cl, trainingData, p.getClassID());
				ClassifierTestResults gpTestingResults = ClassifierTester.testBinarySingleClass(cl, testingData, p.getClassID());
				listener.onGPRunsComplete(p.getClassID(), gpTrainingResults, gpTestingResults);
			}
			else {
				multiclassClassifier.defaultClass = p.getClassID();
				onClassifierUpdated();
			}
		}
		
		listener.onFinished(multiclassClassifier);
	}
		
	public void onClassifierUpdated() {
		// The static refinement flag is switched off and then on, so only the scores with
		// refinement reach the listener, and the flag stays on afterwards.
		GPClassifier.REFINEMENT_ON = false;
		System.out.println("Without Refinement: ");
		float superClassifierResultsTraining = test(multiclassClassifier, trainingData);
		float superClassifierResultsTesting = test(multiclassClassifier, testingData);
		System.out.println(superClassifierResultsTraining+", "+superClassifierResultsTesting);
		
		GPClassifier.REFINEMENT_ON = true;
		System.out.println("With refinement:");
		superClassifierResultsTraining = test(multiclassClassifier, trainingData);
		superClassifierResultsTesting = test(multiclassClassifier, testingData);
		System.out.println(superClassifierResultsTraining+", "+superClassifierResultsTesting);
		
		listener.onClassifierUpdated(superClassifierResultsTraining, superClassifierResultsTesting, (float)maxTraining / (float)trainingStatistics.getDataCount(), (float)maxTesting / (float)testingStatistics.getDataCount());
		
	}
	
	/**
	 * Returns the fraction of samples classified correctly; an empty vector gives 0f/0f, which is
	 * NaN.
	 */
	public float test(Classifier c, Vector<Data> data) {
		int total = 0;
		int truePositives = 0;
		for (int i=0;i<data.size();i++) {
			Data d = data.elementAt(i);
			total ++;
			int classID = c.classify(d);
			if (classID == d.classID) truePositives ++;
		}
		return (float)truePositives / (float)total;
	}
	
	/**
	 * A listener class, managing the distributed statistics that are
	 * coming in.
	 */
	public class Listener implements GPClientListener {
		/**
		 * Each instance registers with the outer runner when constructed and deregisters once on
		 * finish or server error, so one is needed per started client.
		 */
		protected int activeRuns = 0;
		
		protected GPStatusBox bar = null;
		
		public Listener() {
			registerThread();
		}
		
		public void setProgressBar(GPStatusBox bar) {
			this.bar = bar;
			bar.onStart();
		}

		public void onServerError(String message) {
			JOptionPane.showMessageDialog(null, "Error in one of the server threads: "+message);
			deregisterThread();
		}

		public void onStatusUpdate(int generation, double fitness, int evaluations, int secondsElapsed) {
			// Progress is elapsed seconds over the static runtime in seconds, e.g. 150 of 300
			// gives 0.5.
			if (bar!=null) bar.update(generation, fitness, evaluations, secondsElapsed, ((double)secondsElapsed/gpRuntime));
		}

		public void onFinish(Individual individual) {
			if (bar!=null) bar.onFinish();
			deregisterThread();
		}
		
	}
	
	public synchronized void registerThread() {
		activeRuns++;
		System.out.println("Registered thread: "+activeRuns);
	}
	
	public synchronized void deregisterThread() {
		activeRuns--;
		System.out.println("Deregistered thread: "+activeRuns);
		if (activeRuns==0) {
			System.out.println("Notifying");
			notifyAll();
		}
	}
	
	/**
	 * Build a classifier for the given class, using the GP, and the specified amount of runtime.
	 * The classifier is then refined on its false negatives against the samples of the other classes.
	 * 
	 * @param classID The classID to build a classifier for.
	 * @param i The position of the classifier within the multiclass classifier.
	 */
	public synchronized GPClassifier learnInSingleRun(int classID, int i) {
		Vector<Listener> listeners = new Vector<Listener>();
		// The seed rises after each even-indexed client, so client 0 gets 2357, clients 1 and 2
		// get 2358, clients 3 and 4 get 2359; each such pair mixes tree parameter 7 and 2.
		int seed = 2357;
		
		for (int c=0;c<clients.size();c++) {
			GPClient client = clients.elementAt(c);
			
			int treeParam = (c%2==0) ? 2 : 7;

			// The generation gap method alternates by the classifier's position, not by client, so
			// all clients in one run share it.
			int generationGapMethod = (i%2==0) ? 0 : 1;
			
			int trainingSize = -1;
			ProblemSettings settings = new ProblemSettings(gpRuntime, seed, treeParam, generationGapMethod);
			GPClassificationProblem p = new GPClassificationProblem(classID, trainingSize, settings, trainingData);
			client.setProblem(p);
			
			// The Listener is created, and so registered, before the client starts, so a
			// fast-finishing client cannot drop the count to zero early.
			Listener l = new Listener();
			listeners.add(l);
			client.setListener(l);
			client.start();
			if (c%2==0) seed++;
		}
		listener.onStatusUpdate("Learning Class "+classID);
		listener.onListenersUpdated(listeners);
		try {
			System.out.println("Started waiting");
			// This method holds the monitor until wait releases it, and deregisterThread needs the
			// same monitor, so the final notifyAll cannot happen before this wait begins; an
			// interrupt ends the wait and processing carries on.
			wait();
			System.out.println("Finished waiting");
		} catch (InterruptedException e) {
			
		}
		
		// Picks the solution with the lowest Koza fitness among the clients that returned one.
		Individual best = processClients(classID);
		
		GPClassifier gpClassifier = new GPClassifier(classID, best);
		multiclassClassifier.set(gpClassifier, i);

		onClassifierUpdated();
		
		refineClassifier(gpClassifier, classID);

		// Check to see if this classifier nearly achieves 100% accuracy itself
		float result = test(gpClassifier, trainingData);
		
		// Misclassified fraction scaled by the class size: accuracy 0.99 with 100 class samples
		// gives 1, and 500 training samples give a limit of 10, so the class is removed.
		float potentialFP = (1-result) * trainingStatistics.getClassCount(classID);
		float twoPercent = this.trainingData.size() * 0.02f;

		if (potentialFP < twoPercent) {
			removeClasses(classID);
		}
		
		

		return gpClassifier;
		
	}
	
	/**
	 * Keeps the individual with the lowest Koza fitness, or null when no client has a solution,
	 * and passes the fitness statistics to the listener without parameter statistics.
	 */
	public Individual processClients(int classID) {
		FastStatistics f = new FastStatistics();
		
		Hashtable<String, FastStatistics> extraResults = new Hashtable<String, FastStatistics>();
				
		Individual best = null;
		for (int i=0;i<clients.size();i++) {
			GPClient c = clients.elementAt(i);
			Individual ind = c.getSolution();
			if (ind!=null) {
				f.addData((float)ind.getKozaFitness());
				if (best==null||ind.getKozaFitness()<best.getKozaFitness()) best = ind;
				
				String name = c.getProblemName();
				FastStatistics nameStats = extraResults.get(name);
				if (nameStats==null) {
					nameStats = new FastStatistics();
					extraResults.put(name, nameStats);
				}
				nameStats.addData((float)ind.getKozaFitness());
			}
		}
		
		listener.onGPFitnessStatistics(classID, f, null);
		return best;
	}
	
	public synchronized void refineClassifier(GPClassifier classifier, int classID) {
		
		ClassifierTestResults testResults = ClassifierTester.testBinarySingleClass(classifier, trainingData, classID);
		// A classifier with no false negatives on training data is left untouched and no clients
		// are started.
		if (testResults.getFalseNegatives().size()==0) return;
		listener.onStatusUpdate("Refining class "+classID+" e= "+testResults.getFalseNegatives().size());
		
		Vector<Data> refinedTrainingData = new Vector<Data>(1000);
		// Refinement data is this class's false negatives plus every sample of the other classes;
		// this class's correctly found samples are left out.
		refinedTrainingData.addAll(testResults.getFalseNegatives());
		for (int i=0;i<trainingData.size();i++) {
			Data data = trainingData.elementAt(i);
			if (data.classID!=classID) {
				refinedTrainingData.add(data);
			}
		}
		
		// Now run the refinement learning
		Vector<Listener> listeners = new Vector<Listener>();
		int seed = 2357;
		for (int c=0;c<clients.size();c++) {
			GPClient client = clients.elementAt(c);
			
			int treeParam = (c%2==0) ? 2 : 7;
			
			// Same seed and tree parameter scheme as learnInSingleRun, but without a generation
			// gap argument.
			ProblemSettings settings = new ProblemSettings(gpRuntime, seed, treeParam);
			FNRefinementProblem p = new FNRefinementProblem(classID, classifier, settings, refinedTrainingData);
			client.setProblem(p);
			
			Listener l = new Listener();
			listeners.add(l);
			client.setListener(l);
			client.start();

			if (c%2==0) seed++;
		}
		listener.onListenersUpdated(listeners);
		try {
			System.out.println("Started waiting");
			wait();
			System.out.println("Finished waiting");
		} catch (InterruptedException e) {
			
		}
		
		Individual ind = processClients(classID);
		// No client returned a refinement: the classifier stays as it was.
		if (ind == null) return;
		System.out.println(ind.toJava());
		
		// The refinement is attached before retesting and stays attached whether or not the error
		// falls.
		classifier.refinement = ind;

		// The refined classifier is retested against the first results, and the listener hears
		// only if the error estimate fell.
		ClassifierTestResults testResults2 = ClassifierTester.testBinarySingleClass(classifier, trainingData, classID);
		if (testResults2.getErrorEstimate()<testResults.getErrorEstimate()) {
			System.out.println("Hurrah! It has reduced the error!");

			listener.onClassifierRefined(testResults.getPercentageCorrect(), testResults2.getPercentageCorrect());
			onClassifierUpdated();
		}
		else {
			System.out.println("Boo! It didn't reduce the error at all");
		}
		
		
	}
	
	public synchronized void refineMulticlassClassifier() {
		
	}
	
	/**
	 * Samples are kept but given zero weight, so later weighted training ignores this class.
	 */
	public void removeClasses(int classID) {
		for (int i=0;i<this.trainingData.size();i++) {
			Data data = trainingData.elementAt(i);
			if (data.classID==classID) data.weight = 0;
		}
	}
	
	/**
	 * Sum of sample weights; with every weight at 1, removing a class of 40 from 200 samples gives
	 * 160.
	 */
	public float getEffectiveTrainingSize() {
		float total = 0;
		for (int i=0;i<this.trainingData.size();i++) {
			Data data = trainingData.elementAt(i);
			total += data.weight;
		}
		return total;
	}

}
