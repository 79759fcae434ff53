/*
 * Checks how DistributedExperimentRunner shares servers among queued tasks and how a
 * DistributedTask hands settings to its clients. The Task stub records each client ID and settings
 * it is started with and ends every start at once, and the Runner stub offers all queued tasks as
 * ready, or null once none are queued. Each test carries a timeout, so a run that waits forever
 * fails instead of hanging.
 */
package ac.ooechs.classify;

import static org.junit.Assert.*;

import ac.essex.gp.cluster.GPClient;
import ac.ooechs.classify.classifier.gp.ProblemSettings;
import ac.ooechs.classify.tasks.DistributedTask;
import ac.ooechs.classify.tasks.TaskController;

import java.awt.Color;
import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class DistributedExperimentRunnerTest {

	/**
	 * Records the clients and settings it is started with; each run ends at once.
	 */
	static class Task extends DistributedTask {
		/**
		 * settings is returned for any client count; started and ids grow in step, one entry per
		 * startClient call.
		 */
		Vector<ProblemSettings> settings, started = new Vector<ProblemSettings>();
		Vector<Integer> ids = new Vector<Integer>();

		Task(TaskController c, ProblemSettings... s) {
			super(c, Color.red);
			settings = new Vector<ProblemSettings>(Arrays.asList(s));
		}

		public Vector<ProblemSettings> getProblemSettings(int numClients) { return settings; }

		public void startClient(GPClient client, ProblemSettings p) {
			ids.add(client.getID());
			started.add(p);
			// Ending on a new thread lets startClient return before the deregistration happens.
			new Thread(this::deregisterThread).start();
		}

		public void taskFinished(Vector<GPClient> clients) { }
	}

	static class Runner extends DistributedExperimentRunner {
		/**
		 * A copy is returned, so the runner's queue and the batch handed back are separate
		 * vectors.
		 */
		public Vector<DistributedTask> getReadyTasks(Vector<DistributedTask> t) { return t.isEmpty() ? null : new Vector<DistributedTask>(t); }
		public int estimateRuntime(int classCount, int serverCount, int maxRuntimeMins) { return 0; }
		public String getVersion() { return "test"; }
		public void generateClassifier() { }
		public void saveClassifier(File f) { }
	}

	static Vector<Integer> range(int from, int to) {
		Vector<Integer> v = new Vector<Integer>();
		for (int i = from; i < to; i++) v.add(i);
		return v;
	}

	/**
	 * Runs the tasks on n servers, serversPerTask each, and returns the client IDs each task used.
	 */
	static Vector<Vector<Integer>> run(int n, int serversPerTask, int tasks) {
		Runner r = new Runner();
		r.setListener(new DistributedSuperClassifierTest.Recorder());
		Vector<GPClient> clients = new Vector<GPClient>();
		// The expectations read these clients as IDs 0 to n-1 in the order they are made.
		for (int i = 0; i < n; i++) clients.add(new GPClient("127.0.0." + (i + 1)));
		r.allocateServers(serversPerTask, clients);
		Vector<Task> t = new Vector<Task>();
		for (int i = 0; i < tasks; i++) {
			t.add(new Task(r, new ProblemSettings(60)));
			r.addTask(t.lastElement());
		}
		r.runTasks();
		assertEquals(0, r.getActiveTaskCount());
		Vector<Vector<Integer>> ids = new Vector<Vector<Integer>>();
		for (Task k : t) ids.add(k.ids);
		return ids;
	}

	@Test(timeout = 20000)
	public void eachTaskButTheLastTakesServersPerTaskAndTheLastTheRest() {
		// Ten servers, three per task, three tasks: IDs 0-2 and 3-5 go to the first two tasks and
		// the last takes the remaining four, 6-9.
		assertEquals(Arrays.asList(range(0, 3), range(3, 6), range(6, 10)), run(10, 3, 3));
		// the pool is empty after two tasks: the other two wait for the next batch
		assertEquals(Arrays.asList(range(0, 3), range(3, 6), range(0, 3), range(3, 6)), run(6, 3, 4));
	}

	@Test(timeout = 20000)
	public void aBatchWhoseTasksAllFailInitEndsInsteadOfWaiting() {
		// A task whose init fails starts no client, yet runTasks must still return with no task
		// active.
		Runner r = new Runner();
		r.setListener(new DistributedSuperClassifierTest.Recorder());
		r.allocateServers(1, new Vector<GPClient>(Arrays.asList(new GPClient("127.0.0.1"))));
		Task t = new Task(r, new ProblemSettings(60)) {
			public boolean init() { return false; }
		};
		r.addTask(t);
		r.runTasks();
		assertEquals(0, r.getActiveTaskCount());
		assertTrue(t.ids.isEmpty());
	}

	@Test(timeout = 20000)
	public void clientsCycleThroughTheSettingsWithTheSeedRisingEachPass() {
		Vector<DistributedTask> done = new Vector<DistributedTask>();
		TaskController c = new TaskController() {
			public void onTaskFinished(DistributedTask task, Vector<GPClient> clients) { done.add(task); }
			public void onTasksUpdated() { }
			public int getTimePerTask() { return 60; }
		};
		// Three settings, all with seed 1, differing in tournament size 2, 3 and 4; seven clients
		// are started over them in turn.
		Task t = new Task(c, new ProblemSettings(60, 1, 2), new ProblemSettings(60, 1, 3), new ProblemSettings(60, 1, 4));
		Vector<GPClient> clients = new Vector<GPClient>();
		for (int i = 0; i < 7; i++) clients.add(new GPClient("127.0.0." + (i + 1)));
		// The task is driven directly against its own controller, with no runner, so
		// onTaskFinished is the only callback that records anything.
		t.allocateServers(clients);
		t.performTask();

		int[] seeds = new int[7], sizes = new int[7];
		for (int i = 0; i < 7; i++) {
			seeds[i] = t.started.elementAt(i).seed;
			sizes[i] = t.started.elementAt(i).tournamentSize;
		}
		assertArrayEquals(new int[] { 2357, 2357, 2358, 2358, 2358, 2359, 2359 }, seeds);
		// Tournament sizes follow client index modulo 3: 2, 3, 4, 2, 3, 4, 2.
		assertArrayEquals(new int[] { 2, 3, 4, 2, 3, 4, 2 }, sizes);
		// The first settings object still has seed 1, so the raised seeds live only in what
		// startClient receives, not in the task's own list.
		assertEquals(1, t.settings.elementAt(0).seed);
		assertEquals(Arrays.asList(t), done);
		assertTrue(t.readyToExecute());
	}
}
