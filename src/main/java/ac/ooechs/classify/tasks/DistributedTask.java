/*
 * Base class for a unit of work spread across GP cluster clients. After allocateServers supplies
 * the clients, performTask gives each client a settings entry and seed, starts it and counts it as
 * active. It then waits on its own monitor until deregisterThread brings the count to zero.
 * Subclasses define how clients start and how their results are gathered. The controller is told
 * about new best fitness values and about completion.
 */
package ac.ooechs.classify.tasks;

import ac.essex.gp.cluster.GPClient;
import ac.ooechs.classify.classifier.gp.ProblemSettings;

import java.awt.Color;
import java.util.Vector;

public abstract class DistributedTask {
    public Color color;
    /**
     * Starts at the largest double, so the first reported fitness below it becomes the best value.
     */
    public double lowestFitness = Double.MAX_VALUE;

    protected Vector<GPClient> clients;
    protected TaskController controller;
    protected DistributedTask depends;

    protected boolean finished = false;

    private int activeRuns;

    public DistributedTask(TaskController c, Color color) {
        this.color = color;
        this.controller = c;
    }

    public void allocateServers(Vector<GPClient> clients) {
        this.clients = clients;
    }

    private synchronized void registerThread() {
        activeRuns++;
    }

    public void setDependsOn(DistributedTask task) {
        this.depends = task;
    }

    public synchronized void deregisterThread() {
        activeRuns--;
        if (activeRuns == 0)
            notify();
    }

    public boolean readyToExecute() {
        if (depends == null)
            return true;

        // A dependent task becomes ready only after the task it depends on has set finished at the
        // end of performTask.
        return depends.finished;
    }

    /**
     * The controller is notified only when fitness strictly improves; equal or worse values are
     * ignored.
     */
    public void updateFitness(double fitness) {
        if (fitness < lowestFitness) {
            lowestFitness = fitness;
            controller.onTasksUpdated();
        }
    }

    public boolean init() {
        return true;
    }

    public Vector<ProblemSettings> getProblemSettings(int numClients) {
        // The default ignores numClients and asks ProblemSettings for the list that matches the
        // controller's time per task.
        return ProblemSettings.getProblemSettings(controller.getTimePerTask());
    }

    public abstract void startClient(GPClient client, ProblemSettings settings);

    public abstract void taskFinished(Vector<GPClient> clients);

    /**
     * Because this method holds the monitor until wait(), a client that finishes early blocks in
     * the synchronized deregisterThread until the wait starts. The count therefore cannot reach
     * zero while clients are still being started.
     */
    public synchronized void performTask() {
        /* Finds the number of sets which should be each evaluated */
        Vector<ProblemSettings> problemSettings = getProblemSettings(clients.size());

        int problemSettingsCounter = 0;
        int seed = 2357;
        /* Start the client threads */
        for (int i = 0; i < clients.size(); i++) {
            GPClient gpClient = clients.elementAt(i);

            /* Allocate working problem settings and seed */
            ProblemSettings p = problemSettings.elementAt(problemSettingsCounter);
            problemSettingsCounter++;
            // Settings are reused round-robin, and the seed rises each time the list wraps. With 3
            // entries and 5 clients, the seeds are 2357, 2357, 2358, 2358 and 2358, because the
            // third client's seed is raised before it is set.
            if (problemSettingsCounter >= problemSettings.size()) {
                problemSettingsCounter = 0;
                seed++;
            }

            // The seed is set on the object returned by copy() rather than on the list entry,
            // which later clients reuse.
            ProblemSettings p2 = p.copy();
            p2.setSeed(seed);

            startClient(gpClient, p2);
            registerThread();
        }

        try {
            wait();
        } catch (InterruptedException e) {
            System.err.println("Task was interrupted");
        }

        // Results are collected before finished is set and the controller is called, so dependent
        // tasks see finished only after collection.
        taskFinished(clients);
        finished = true;
        controller.onTaskFinished(this, clients);
    }
}
