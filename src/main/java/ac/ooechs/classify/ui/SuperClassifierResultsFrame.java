/*
 * Builds the window that follows one experiment run and wires it to the runner as its listener.
 * The constructor makes one GPStatusBox per runner client, in client order, so index i of boxes
 * stands for client i; onListenersUpdated and getStatusBox both rely on that pairing. Most
 * callbacks do no Swing work themselves: they format a line or take a copy and pass a Runnable to
 * later, and the text areas and task rows are only touched inside those Runnables.
 */
package ac.ooechs.classify.ui;

import ac.essex.ooechs.imaging.commons.fast.FastStatistics;
import ac.ooechs.classify.DistributedExperimentRunner;
import ac.ooechs.classify.DistributedSuperClassifier;
import ac.ooechs.classify.SuperClassifierListener;
import ac.ooechs.classify.classifier.MulticlassGPClassifier;
import ac.ooechs.classify.data.DataStatistics;
import ac.ooechs.classify.evaluation.ClassifierTestResults;
import ac.ooechs.classify.tasks.DistributedTask;

import java.awt.BorderLayout;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Shows a running experiment: its status, one row per GP server and per active task, the classes
 * of the training data, the results as they arrive and a console. It listens to the runner and
 * starts it. Listener calls come from the runner's threads, so Swing is changed on the event thread.
 */
public class SuperClassifierResultsFrame extends JFrame implements SuperClassifierListener {

	protected JLabel status = new JLabel("Starting");
	protected JTextArea results = new JTextArea(), console = new JTextArea();
	protected JPanel tasksPanel = new JPanel();
	/**
	 * One box per runner client, added in the same order as runner.clients, so the box at index i
	 * belongs to client i.
	 */
	protected Vector<GPStatusBox> boxes = new Vector<GPStatusBox>();
	/**
	 * Rows are only ever added, never removed: onTasksUpdated reuses them from the top and
	 * deactivates those past the current task count.
	 */
	protected Vector<TaskStatusBox> taskRows = new Vector<TaskStatusBox>();

	public SuperClassifierResultsFrame(SuperClassifierSettingsFrame settingsFrame, DistributedExperimentRunner runner, DataStatistics trainingStatistics) {

		JPanel servers = new JPanel();
		servers.setLayout(new BoxLayout(servers, BoxLayout.Y_AXIS));
		for (int i = 0; i < runner.clients.size(); i++) {
			GPStatusBox b = new GPStatusBox();
			b.setName(runner.clients.elementAt(i).getHostname());
			boxes.add(b);
			servers.add(b);
		}
		tasksPanel.setLayout(new BoxLayout(tasksPanel, BoxLayout.Y_AXIS));

		JPanel top = new JPanel();
		top.setLayout(new BoxLayout(top, BoxLayout.Y_AXIS));
		top.add(settingsFrame.namePanel(servers, "Servers"));
		top.add(settingsFrame.namePanel(tasksPanel, "Tasks"));

		Vector<String> classes = new Vector<String>();
		// With no training statistics the class list stays empty; otherwise each entry reads as
		// the mapped class name, a colon and the count of records of that class.
		if (trainingStatistics != null) {
			for (int id : trainingStatistics.getClassIDs()) {
				classes.add(DataStatistics.classIDMapping.getName(id) + ": " + trainingStatistics.getClassCount(id));
			}
		}
		JScrollPane classList = new JScrollPane(new JList<String>(classes));
		classList.setBorder(BorderFactory.createTitledBorder("Classes"));

		results.setEditable(false);
		console.setEditable(false);
		JTabbedPane tabs = new JTabbedPane();
		tabs.add("Results", new JScrollPane(results));
		tabs.add("Console", new JScrollPane(console));

		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, classList, tabs);
		split.setDividerLocation(150);

		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(split, BorderLayout.CENTER);
		status.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		getContentPane().add(status, BorderLayout.SOUTH);

		setIconImage(settingsFrame.getIconImage());
		setTitle("Super Classifier Results - " + runner.getVersion());
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(600, 550);
		setLocation(settingsFrame.getX() + settingsFrame.getWidth(), settingsFrame.getY());

		// The listener is set before start, so callbacks the run makes as soon as it begins
		// already reach this frame.
		runner.setListener(this);
		runner.start();
	}

	protected void later(Runnable r) {
		SwingUtilities.invokeLater(r);
	}

	protected void addResult(String line) {
		later(() -> results.append(line + "\n"));
	}

	/**
	 * Falls back to the ID itself when the mapping has no name, so class 7 with no name shows as
	 * "class 7".
	 */
	protected String className(int classID) {
		String name = DataStatistics.classIDMapping.getName(classID);
		return name == null ? "class " + classID : name;
	}

	public void onStatusUpdate(String text) {
		later(() -> status.setText(text));
	}

	/**
	 * The listener at index i gets the status box of server i.
	 */
	public void onListenersUpdated(Vector<DistributedSuperClassifier.Listener> listeners) {
		// Pairs by position and stops at the shorter list, so with 3 listeners and 2 boxes the
		// third listener gets no box. This runs on the caller's thread; the boxes themselves move
		// their label changes to the event thread.
		for (int i = 0; i < listeners.size() && i < boxes.size(); i++) {
			listeners.elementAt(i).setProgressBar(boxes.elementAt(i));
		}
	}

	public void onGPRunsComplete(int classID, ClassifierTestResults trainingResults, ClassifierTestResults testingResults) {
		addResult(className(classID) + ": training " + trainingResults.getPercentageCorrect() + " correct, error " + trainingResults.getErrorEstimate() + "; testing " + testingResults.getPercentageCorrect() + " correct, error " + testingResults.getErrorEstimate());
	}

	public void onClassifierUpdated(float trainingHits, float testingHits, float trainingScore, float testingScore) {
		addResult("Classifier updated: training " + trainingHits + " (of " + trainingScore + "), testing " + testingHits + " (of " + testingScore + ")");
	}

	public void onClassifierRefined(float trainingScore, float testingScore) {
		addResult("Classifier refined: " + trainingScore + ", " + testingScore);
	}

	public void onGPFitnessStatistics(int classID, FastStatistics fitnessStats, Hashtable<String, FastStatistics> parameterStats) {
		StringBuilder s = new StringBuilder("GP fitness, " + className(classID) + ": " + fitnessStats);
		if (parameterStats != null) {
			// Hashtable locks on itself, so holding its monitor while copying keeps other threads
			// from changing it mid-copy; the TreeMap copy lists the parameters in key order.
			synchronized (parameterStats) {
				for (Map.Entry<String, FastStatistics> e : new TreeMap<String, FastStatistics>(parameterStats).entrySet()) {
					s.append("\n    " + e.getKey() + ": " + e.getValue());
				}
			}
		}
		addResult(s.toString());
	}

	public void onFinished(MulticlassGPClassifier c) {
		// The finished classifier is not used here; only the status line and a closing results
		// line change.
		onStatusUpdate("Finished");
		addResult("Finished");
	}

	public void onError(String message) {
		later(() -> JOptionPane.showMessageDialog(this, message, "Error", JOptionPane.ERROR_MESSAGE));
	}

	public GPStatusBox getStatusBox(int index) {
		return boxes.elementAt(index);
	}

	/**
	 * Row i shows active task i; rows past the last task are cleared, and rows are added as needed.
	 */
	public void onTasksUpdated(Vector<DistributedTask> tasks) {
		// The copy is taken on the calling thread before the Runnable is queued, so later changes
		// the runner makes to its own vector do not change what these rows show.
		Vector<DistributedTask> active = new Vector<DistributedTask>(tasks);
		later(() -> {
			// For example 2 rows and 5 tasks add 3 rows; 5 rows and 2 tasks keep all 5, updating
			// rows 0 and 1 and deactivating rows 2 to 4.
			while (taskRows.size() < active.size()) {
				TaskStatusBox b = new TaskStatusBox();
				taskRows.add(b);
				tasksPanel.add(b);
				tasksPanel.revalidate();
			}
			for (int i = 0; i < taskRows.size(); i++) {
				if (i < active.size()) taskRows.elementAt(i).update(active.elementAt(i));
				else taskRows.elementAt(i).deactivate();
			}
		});
	}

	public void appendToConsole(String text) {
		// Adds a newline only when the text lacks one, so each append ends on its own line.
		later(() -> console.append(text.endsWith("\n") ? text : text + "\n"));
	}

	public void onClassUpdated(int index, int trainingSize, int testSize) {
		addResult("Class " + index + ": " + trainingSize + " training, " + testSize + " testing");
	}

	public void onClassUpdated(int classID, String name) {
		addResult("Class " + classID + " is " + name);
	}
}
