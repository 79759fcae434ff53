package ac.ooechs.classify;

import ac.essex.ooechs.imaging.commons.fast.FastStatistics;
import ac.ooechs.classify.classifier.MulticlassGPClassifier;
import ac.ooechs.classify.evaluation.ClassifierTestResults;
import ac.ooechs.classify.tasks.DistributedTask;
import ac.ooechs.classify.ui.GPStatusBox;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Receives progress, results and errors from a classifier search, per class where a class ID is
 * given.
 */
public interface SuperClassifierListener {

	public void onStatusUpdate (String status);

	public void onListenersUpdated (Vector<DistributedSuperClassifier.Listener> listeners);

	/**
	 * For each class, this notifies the listener about the best classifier found
	 * for the class
	 */
	public void onGPRunsComplete (int classID, ClassifierTestResults trainingResults, ClassifierTestResults testingResults);

	/**
	 * This notifies the listener when a classifier has been found.
	 * This is usually the best classifier out of N classifiers, i.e. the currently
	 * champion classifier. This may be called several times to notify the listener
	 * of a better classifier.
	 */
	public void onClassifierUpdated (float trainingHits, float testingHits, float trainingScore, float testingScore);

	/**
	 * Unlike onClassifierUpdated, this reports scores only, with no hit counts.
	 */
	public void onClassifierRefined (float trainingScore, float testingScore);

	/**
	 * Beside the fitness statistics of a class's runs, their fitness by the value of each setting,
	 * keyed "name=value" as ParameterStatistics collects it; null where none is collected.
	 */
	public void onGPFitnessStatistics (int classID, FastStatistics fitnessStats, Hashtable<String, FastStatistics> parameterStats);

	public void onFinished (MulticlassGPClassifier c);


	public void onError (String message);

	/**
	 * The only method that returns a value to the caller; the status box is picked by index.
	 */
	public GPStatusBox getStatusBox (int index);

	public void onTasksUpdated (Vector<DistributedTask> tasks);

	public void appendToConsole (String text);

	/**
	 * This is used to notify the listener that the trainingsSize has updated due
	 * to weighting of the classes
	 */
	public void onClassUpdated (int index, int trainingSize, int testSize);

	/**
	 * This is used to update the name of the class
	 */
	public void onClassUpdated(int classID, String name);

}
