/*
 * Receives callbacks from one GP cluster client and forwards them to the owning DistributedTask
 * and to an optional status box. Finishing and server errors both deregister the client from the
 * task, which lets the task's wait end once every client has reported.
 */
package ac.ooechs.classify.tasks;

import ac.essex.gp.cluster.GPClientListener;
import ac.essex.gp.individuals.Individual;
import ac.ooechs.classify.ui.GPStatusBox;

import javax.swing.JOptionPane;

public class DistributedGPClientListener implements GPClientListener {
    protected int activeRuns = 0;

    protected GPStatusBox bar = null;
    public DistributedTask t;

    public DistributedGPClientListener(DistributedTask t) {
        this.t = t;
    }

    public void setProgressBar(GPStatusBox bar) {
        this.bar = bar;
        // The box is started when it is attached, so attach it before updates arrive.
        bar.onStart();
    }

    public void onServerError(String message) {
        JOptionPane.showMessageDialog(null, "Error in one of the server threads: " + message);
        // Deregistering on error counts a failed client as finished, so the task's wait can still
        // end.
        t.deregisterThread();
    }

    public void onStatusUpdate(int generation, double fitness, int evaluations, int secondsElapsed) {
        try {
            t.updateFitness(fitness);
            if (bar != null)
                bar.update(generation, fitness, evaluations, secondsElapsed, ((double) secondsElapsed) / t.controller.getTimePerTask());
        } catch (Exception e) {
            // Any exception from the task, controller or box is printed here instead of reaching
            // the client's callback thread.
            e.printStackTrace();
        }
    }

    public void onFinish(Individual individual) {
        if (bar != null)
            bar.onFinish();

        t.deregisterThread();
    }
}
