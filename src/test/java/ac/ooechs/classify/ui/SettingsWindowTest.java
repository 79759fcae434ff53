/*
 * Drives the DRS experiments' settings window through its Swing components on the event thread.
 * One test checks what it refuses with a dialog: starting with no server or no training file, a
 * duplicate or unresolvable server, an unreadable file. The other loads generated data, adds two
 * local servers, checks the time estimate, then starts a run and waits for the results window to
 * show both DRS tasks finished at fitness 0. Windows a test opened are disposed after it.
 */
package ac.ooechs.classify.ui;

import static org.junit.Assert.*;

import ac.ooechs.classify.TestData;
import ac.ooechs.classify.data.DataStatistics;
import ac.ooechs.classify.experiments.DRSExperiments;

import java.awt.Window;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SettingsWindowTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	SuperClassifierSettingsFrame f;
	SuperClassifierResultsFrame results;

	@After
	public void dispose() throws Exception {
		// Either window may be null if the test failed early.
		onEdt(() -> {
			if (results != null) results.dispose();
			if (f != null) f.dispose();
		});
	}

	static void onEdt(Runnable r) throws Exception {
		// invokeAndWait blocks until r has run, so the caller sees its effects; it cannot be
		// called from the event thread itself.
		SwingUtilities.invokeAndWait(r);
	}

	/**
	 * Runs the action on the event thread and returns the message of the dialog it shows, which is
	 * then closed.
	 */
	static String dialog(Runnable action) throws Exception {
		// invokeLater returns at once, leaving this thread free to find and close a dialog that
		// may block the action until closed.
		SwingUtilities.invokeLater(action);
		// Polls every 20 ms for up to 10 seconds.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			for (Window w : Window.getWindows()) {
				if (!(w instanceof JDialog) || !w.isShowing()) continue;
				// The first showing JDialog is taken, with its content's first component expected
				// to be the JOptionPane holding the message.
				String message = String.valueOf(((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage());
				onEdt(w::dispose);
				// An empty task queued behind the dispose waits until the event thread has
				// finished what closing the dialog let run.
				onEdt(() -> { });
				return message;
			}
		}
		throw new AssertionError("no dialog shown");
	}

	@Test(timeout = 30000)
	public void refusesWhatItCannotUse() throws Exception {
		DataStatistics.reset();
		onEdt(() -> f = new SuperClassifierSettingsFrame(new DRSExperiments()));
		assertEquals("Cannot start: No GP Servers set up", dialog(f.start::doClick));
		onEdt(f.addServer::doClick);
		assertEquals(1, f.t.getRowCount());
		assertEquals("127.0.0.1", f.t.getValueAt(0, 0));
		assertEquals("?", f.estimatedTime.getText());
		assertEquals("A GP Server with that hostname has already been added", dialog(f.addServer::doClick));
		// .invalid is a reserved top-level domain that never resolves, so the connection fails and
		// no row is added.
		onEdt(() -> f.serverIP.setText("no-such-host.invalid"));
		assertEquals("Cannot connect to an SXGP server at: no-such-host.invalid", dialog(f.addServer::doClick));
		assertEquals(1, f.t.getRowCount());
		String missing = new File(dir.getRoot(), "missing.csv").getPath();
		// A file that does not exist is refused and leaves no training file selected.
		assertTrue(dialog(() -> f.trainingFile.setFile(missing)).startsWith("Cannot read file: "));
		assertNull(f.trainingFile.getFile());
		assertEquals("Cannot start: Training data not selected", dialog(f.start::doClick));
		// The refusals leave start enabled.
		assertTrue(f.start.isEnabled());
	}

	@Test(timeout = 90000)
	public void startRunsBothDRSTasks() throws Exception {
		DataStatistics.reset();
		File training = TestData.write(dir.getRoot(), "train.csv", 3, 8), testing = TestData.write(dir.getRoot(), "test.csv", 3, 5);
		onEdt(() -> {
			f = new SuperClassifierSettingsFrame(new DRSExperiments());
			f.trainingFile.setFile(training.getPath());
			f.testingFile.setFile(testing.getPath());
			f.addServer.doClick();
			f.serverIP.setText("localhost");
			f.addServer.doClick();
		});
		// Loading the files fills the class count and each file's summary label.
		assertEquals("3", f.classCount.getText());
		assertTrue(f.trainingFile.label.getText().contains("24 records, 2 features, 3 classes"));
		assertTrue(f.testingFile.label.getText().contains("15 records, 2 features, 3 classes"));
		assertEquals("localhost", f.t.getValueAt(1, 0));

		// DRSExperiments estimates servers per run x minutes
		onEdt(() -> {
			// 45 minutes with one server per run gives 45 minutes; setting two servers per run
			// updates the estimate by itself to 90 minutes, shown as 1 hours, 30 minutes.
			f.gpRuntime.setText("45");
			f.updateEstimatedTime();
		});
		assertEquals("1 servers per run: 0 hours, 45 minutes", f.estimatedTime.getText());
		onEdt(() -> f.serversPerRun.setValue(2));
		assertEquals("2 servers per run: 1 hours, 30 minutes", f.estimatedTime.getText());
		onEdt(() -> {
			// A runtime that is not a number gives "?".
			f.gpRuntime.setText("x");
			f.updateEstimatedTime();
		});
		assertEquals("?", f.estimatedTime.getText());

		onEdt(() -> {
			f.serversPerRun.setValue(1);
			f.gpRuntime.setText("1");
			// A runtime of 1 gives a time per task of 60, the minutes times 60.
			f.start.doClick();
		});
		// Starting disables start and opens a results window, found among all showing windows.
		assertFalse(f.start.isEnabled());
		assertEquals(60, f.r.getTimePerTask());
		for (Window w : Window.getWindows())
			if (w instanceof SuperClassifierResultsFrame && w.isShowing()) results = (SuperClassifierResultsFrame) w;
		assertNotNull(results);

		// Polls up to 60 seconds until no task runs and "GP fitness" appears twice, which splits
		// the text into 3 parts.
		for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(100)) {
			if (results.status.getText().equals("Running 0 tasks") && results.results.getText().split("GP fitness").length == 3) break;
		}
		// Lets pending event-thread updates finish before the labels are read.
		onEdt(() -> { });
		assertEquals("Running 0 tasks", results.status.getText());
		for (int i = 0; i < 2; i++) {
			GPStatusBox b = results.getStatusBox(i);
			// Box i shows the task for DRS i + 1, so the two boxes cover DRS 1 and 2.
			assertEquals("Solving Problem, DRS: " + (i + 1), b.status.getText());
			assertTrue(b.fitness.getText(), b.fitness.getText().matches("Gen \\d+: 0\\.000 \\(finished\\)"));
		}
		String[] lines = results.results.getText().split("\n");
		assertEquals(2, lines.length);
		// Each line summarises one fitness value of 0, so every statistic is 0.0 with n=1.
		for (String line : lines) assertTrue(line, line.startsWith("GP fitness, class -1: mean=0.0, sd=0.0, min=0.0, max=0.0, n=1"));
	}
}
