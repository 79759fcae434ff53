/*
 * Callbacks through which tasks report completion and fitness changes, and obtain their time
 * budget.
 */
package ac.ooechs.classify.tasks;

import ac.essex.gp.cluster.GPClient;

import java.util.Vector;

public interface TaskController {
    public void onTaskFinished(DistributedTask task, Vector<GPClient> reassignableClients);

    public void onTasksUpdated();

    public int getTimePerTask();
}
