package ac.ooechs.classify.ui;

import java.awt.Dimension;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * One row showing a GP server's run: its name, generation, best fitness and the share of its time
 * used, with the coloured bar of TaskStatusBox on the left. Updates come from worker threads, so
 * the labels are changed on the event thread.
 */
public class GPStatusBox extends TaskStatusBox {

	protected JProgressBar progress = new JProgressBar(0, 100);

	public GPStatusBox() {
		progress.setMaximumSize(new Dimension(150, 24));
		add(progress);
	}

	public void setName(String name) {
		super.setName(name);
		SwingUtilities.invokeLater(() -> status.setText(name));
	}

	public void onStart() {
		SwingUtilities.invokeLater(() -> {
			fitness.setText("Started");
			progress.setValue(0);
		});
	}

	/**
	 * Progress runs from 0 to 1; values outside are clamped.
	 */
	public void update(int generation, double fitness, int evaluations, int seconds, double progress) {
		SwingUtilities.invokeLater(() -> {
			this.fitness.setText("Gen " + generation + ": " + f.format(fitness));
			this.progress.setValue((int) (Math.max(0, Math.min(1, progress)) * 100));
			setToolTipText(evaluations + " evaluations, " + seconds + " seconds");
		});
	}

	public void onFinish() {
		SwingUtilities.invokeLater(() -> {
			fitness.setText(fitness.getText() + " (finished)");
			progress.setValue(100);
		});
	}
}
