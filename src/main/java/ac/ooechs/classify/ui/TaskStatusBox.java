/*
 * Draws a one-row panel with a task's status text and best fitness, beside a coloured bar painted
 * in the 15-pixel strut on its left; update fills it from a task and deactivate clears it.
 */
package ac.ooechs.classify.ui;

import ac.essex.gp.cluster.GPClient;
import ac.ooechs.classify.tasks.DistributedTask;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.text.DecimalFormat;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TaskStatusBox extends JPanel {

	/**
	 * Shared formatter with three decimals, so 0.12345 shows as "0.123".
	 */
	static DecimalFormat f = new DecimalFormat("0.000");

	protected JLabel status, fitness;
	protected GPClient c;

	public TaskStatusBox() {

		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new GridLayout(1, 2));

		status = new JLabel("");
		fitness = new JLabel("");
		mainPanel.add(status);
		mainPanel.add(fitness);

		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		add(Box.createHorizontalStrut(15));
		add(mainPanel);
	}

	Color colour = null;
	public void setColor(Color colour) {
		this.colour = colour;
		repaint();
	}

	/**
	 * The bar is 10 pixels wide and starts at y=1, inside the 15-pixel strut, so it never overlaps
	 * the labels. A translucent white highlight and a dark outline are drawn over it.
	 */
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);

		if (colour != null) {

			int y = 1;
			int width = 10;

			g.setColor(colour);
			g.fillRect(0, y, width, getHeight());

			g.setColor(new Color(255, 255, 255, 200));
			g.drawLine(0, y + 1, width - 1, y + 1);
			g.drawLine(1, y + 2, 1, getHeight() - 2 - y);

			g.setColor(new Color(0, 0, 0, 128));
			g.drawRect(0, y, width - 1, getHeight() - 1 - y);
		}
	}

	public void deactivate() {
		setColor(null);
		status.setText("");
		fitness.setText("");
	}

	public void update(DistributedTask task) {
		setColor(task.color);
		status.setText(task.toString());
		// A fitness of 1000 or more is shown as "-".
		if (task.lowestFitness < 1000.0) {
			fitness.setText(f.format(task.lowestFitness));
		} else {
			fitness.setText("-");
		}
	}

	/**
	 * The height is capped at 24 so vertical layouts do not stretch the box; the width is left as
	 * is.
	 */
	public Dimension getMaximumSize() {
		Dimension d = super.getMaximumSize();
		d.height = 24;
		return d;
	}
}
