package ac.ooechs.classify;

import ac.essex.gp.cluster.GPClient;
import ac.essex.gp.individuals.Individual;
import ac.essex.gp.problems.DataStack;
import ac.essex.gp.problems.Problem;
import ac.essex.ooechs.imaging.commons.fast.FastStatistics;
import ac.ooechs.classify.classifier.gp.FNRefinementProblem;
import ac.ooechs.classify.classifier.gp.GPOneClassClassificationProblem;
import ac.ooechs.classify.classifier.gp.ParameterStatistics;
import ac.ooechs.classify.classifier.gp.ProblemSettings;
import ac.ooechs.classify.data.io.DataReader;
import ac.ooechs.classify.tasks.DistributedTask;
import ac.ooechs.classify.tasks.TaskController;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * Runs an experiment that can be distributed over a set of servers.
 * This is an abstract class, itself would not be used - instead one of the
 * extending classes would be used.
 */
public abstract class DistributedExperimentRunner extends Thread implements TaskController {
	
	protected SuperClassifierListener listener;
	public Vector<GPClient> clients;
	
	protected int serversPerTask;
	public int gpRuntime;
	
	protected DataReader training, testing;

	protected boolean stop;
	
	/** 
	 * Allocate a list of servers for this classifier to use
	 * 
	 * @param serversPerTask  The number of servers that each task
	 *                        should try to use to complete.
	 * @param clients  The list of servers to allocate at the runner
	 */
	public void allocateServers(int serversPerTask, Vector<GPClient> clients) {
		// Each client's ID is set to its index in this list, so IDs run 0..size-1 in list order.
		this.serversPerTask = serversPerTask;
		this.clients = clients;
		for (int i=0;i<clients.size();i++) {
			GPClient c = clients.elementAt(i);
			c.setID(i);
		}
	}
	
	/**
	 * Add a listener, that receives events from the classifier as they 
	 * are produced, e.g. updates and command to generate popup windows
	 * with statistics.
	 * 
	 * @param listener The listener to use.
	 */
	public void setListener(SuperClassifierListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Set the run time of the GP processes.  This number will be the 
	 * number of minutes each process is allocated for running, no subtraction
	 * of writing time, etc.
	 * 
	 * @param gpRuntime The number of minutes to allow the GP runs to take.
	 */
	public void setGPRunTime(int gpRuntime) {
		// The value is stored in seconds, e.g. 5 minutes becomes 300, which is what
		// getTimePerTask() returns.
		this.gpRuntime = gpRuntime * 60;
	}
	
	/**
	 * Estimate the runtime, in seconds, for this classifier to complete.
	 * 
	 * @param classCount The number of classes being classified.
	 * @param serverCount The number of servers each run uses.
	 * @param maxRuntimeMins
	 */
	public abstract int estimateRuntime(int classCount, int serverCount, int maxRuntimeMins);

	/**
	 * Retrieve the time, in seconds, to run for each task.
	 */
	public int getTimePerTask() {
		return gpRuntime;
	}
	
	/**
	 * Set the data that will be used for testing.
	 * 
	 * @param training The training data that this classifier will use to generate
	 *                 or refine a classifier.
	 * @param testing  The testing data that can be used to test the classifier
	 *                 as its generating
	 */
	public void setData(DataReader training, DataReader testing) {
		this.training = training;
		this.testing = testing;
	}
	
	public abstract String getVersion();
	
	/**
	 * Command the classifier to cancel the classifier generation.
	 */
	public void stopLearning() {
		this.stop = true;
	}
	
	/**
	 * Used by thread.  Simply calls the abstract method generateClassifier()
	 */
	public void run() {
		// Errors from generation go to the listener, so setListener() must be called before the
		// thread is started.
		try {
			generateClassifier();
		} catch (Exception e) {
			e.printStackTrace();
			listener.onError(e.toString());
		}
	}
	
	/**
	 * Method that generates the classifier.  This method will be declared
	 * by the child class.  This method should produce tasks in an appropriate
	 * execution order, then complete by calling runTasks().
	 *  
	 * @throws IOException
	 */
	public abstract void generateClassifier() throws IOException;
	
	/**
	 * Saves the generated, optimised classifier.  This will generally be the 
	 * result of the application of a GP implemented classes.
	 * 
	 * @param f The file to save the classifier to.
	 */
	public abstract void saveClassifier(File f);
	
	
	// *****  DISTRIBUTED TASK CODE *****	
	
	public void onAllTasksFinished() {
		
	}
	
	public void addTask(DistributedTask t) {
		tasks.add(t);
	}
	
	/**
	 * Retrieve the maximum number of tasks that can be run in parallel.
	 */
	public abstract Vector<DistributedTask> getReadyTasks(Vector<DistributedTask> availableTasks);
	
	
	/**
	 * Tasks waiting to be dispatched; a task leaves this list once it has been handed servers and
	 * started.
	 */
	private Vector<DistributedTask> tasks = new Vector<DistributedTask>();
	private Vector<DistributedTask> activeTasks = new Vector<DistributedTask>(10);

	/**
	 * Retrieve the number of active tasks.  Active tasks are the distributed
	 * tasks that are currently running on the servers.
	 */
	public synchronized int getActiveTaskCount() {
		return activeTasks.size();
	}
	
	public synchronized void decrementActiveTasks(DistributedTask t) {
		// A finished task that is not in the active list still triggers notify(), so runTasks()
		// always wakes to check for new work.
		if (this.activeTasks.contains(t)) {
			activeTasks.remove(t);
			// Wakes runTasks() only when the last active task ends, because a new batch is
			// dispatched only when nothing is running.
			if (activeTasks.size()==0) notify();
		}
		else {
			System.err.println("Cannot decrement active tasks - "+t.toString());
			notify();
		}
		listener.onStatusUpdate("Running "+activeTasks.size()+" tasks");
		onTasksUpdated();
	}

	public synchronized void incrementActiveTasks(DistributedTask t) {
		activeTasks.add(t);
		listener.onStatusUpdate("Running "+activeTasks.size()+" tasks");
		onTasksUpdated();
	}
	
	public synchronized void onTasksUpdated() {
		listener.onTasksUpdated(this.activeTasks);
	}
	
	volatile Vector<GPClient> availableServers;
	/**
	 * Each pass dispatches one batch, waits until woken, then calls itself again; it ends when
	 * getReadyTasks() returns null, or when no task is active after dispatch (nothing could wake
	 * it). If tasks are still active, the pass dispatches nothing and just waits.
	 */
	public synchronized void runTasks() {
		Vector<DistributedTask> ready = getReadyTasks(this.tasks);
		if (ready==null) {
			onAllTasksFinished();
			return;
		}
		if (getActiveTaskCount()==0) {
			// The pool is rebuilt from all clients on every batch, since a batch starts only when
			// no task holds servers.
			availableServers = new Vector<GPClient>();
			for (int i=0;i<clients.size();i++) {
				GPClient c = clients.elementAt(i);
				this.availableServers.add(c);
			}
			// This is decremented before init(), so a ready task whose init() fails still counts
			// as used.
			int remainingReadyTasks = ready.size();
			for (int i=0;i<ready.size();i++) {
				final DistributedTask task = ready.elementAt(i);
				remainingReadyTasks --;
				if (task.init()) {					
					Vector<GPClient> servers = new Vector<GPClient>(this.serversPerTask);
					// Every task except the last ready one takes exactly serversPerTask servers,
					// and the last takes all that remain. For example, 10 clients, 3 per task and
					// 3 ready tasks gives 3, 3 and 4. At least serversPerTask servers must be left
					// for each earlier task, or elementAt() throws.
					if (remainingReadyTasks>0)
						for (int c=0;c<this.serversPerTask;c++)
							servers.add(this.availableServers.elementAt(c));
					else servers.addAll(this.availableServers);
					// Servers are taken out of the pool so that no two tasks in a batch share a
					// server.
					availableServers.removeAll(servers);
					task.allocateServers(servers);
					incrementActiveTasks(task);
					// Removed from the pending list so that getReadyTasks() cannot return it
					// again.
					tasks.remove(task);
					// Now - create a thread for this task
					new Thread() { public void run() { task.performTask(); } }.start();
					// Ready tasks not reached in this pass stay in the pending list for a later
					// pass.
					if (this.availableServers.size()==0) break;
				}
			}
		}
		if (getActiveTaskCount()==0) return;
		// wait() releases the monitor so finishing tasks can report back. An interrupt is only
		// logged and the next pass runs anyway.
		try { wait(); } catch (Exception e) { System.err.println("Waiting interrupted!"); }
		runTasks();
	}
	
	public synchronized void onTaskFinished(DistributedTask t, Vector<GPClient> serversReleased) {
		System.out.println("--- Task: "+t+" finished.");
		// Servers go back into the pool before the decrement, which may wake runTasks().
		this.availableServers.addAll(serversReleased);
		decrementActiveTasks(t);
	}

	/**
	 * Take the results of a distributed set of servers and collate them into a single tree/fitness.
	 * 
	 * @param clients The collect of clients, each with their discovered solution attached.
	 * @param classID The classID of the current problem being processed.
	 * @return The Individual with the lowest Koza fitness.
	 */
	public Individual processClients(Vector<GPClient> clients, int classID) {
		FastStatistics fitnessStats = new FastStatistics();
		Vector<ParameterStatistics> stats = ProblemSettings.getStatistics();
		// Statistics are cleared so each call reports only this set of clients.
		ParameterStatistics.clearStats();
				
		Individual best = null;
		for (int i=0;i<clients.size();i++) {
			GPClient c = clients.elementAt(i);
			Individual ind = c.getSolution();
			// Clients with no solution are skipped. If no client has one, the method returns null.
			if (ind==null) continue;
			System.out.println(i+", "+ind.getKozaFitness()+", "+ind.getTreeSize());
			
			
			// The solution is re-evaluated to confirm its stored fitness matches a fresh
			// evaluation. A NullPointerException during this check is ignored.
			double fitness1 = ind.getKozaFitness();
			try {
				c.getProblem().evaluate(ind, new DataStack(), null);
				double fitness2 = ind.getKozaFitness();
				if (fitness1!=fitness2)
					System.out.println("Fitness scores do not match");
			} catch (NullPointerException e) {}
			
			// Also add this to the parameter selector
			if (ind!=null) {
				Problem problem = c.getProblem();
				if (problem instanceof GPOneClassClassificationProblem) {
					ProblemSettings settings = ((GPOneClassClassificationProblem)problem).getProblemSettings();
					settings.registerStatistics(stats, (float) ind.getKozaFitness());
				}
				if (problem instanceof FNRefinementProblem) {
					ProblemSettings settings = ((FNRefinementProblem)problem).getProblemSettings();
					settings.registerStatistics(stats, (float) ind.getKozaFitness());
				}
				
				fitnessStats.addData((float)ind.getKozaFitness());
				// Lower Koza fitness is better. On ties the earlier client's solution is kept.
				if (best==null||ind.getKozaFitness()<best.getKozaFitness()) best = ind;
			}
		}
		
		listener.onGPFitnessStatistics(classID, fitnessStats, ParameterStatistics.stats);
		return best;
	}

	
}
