package ac.ooechs.classify.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * One row: a label on the left and its value component beside it.
 */
public class PropertyValue extends JPanel {

	public PropertyValue(String label, JComponent value) {
		super(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
		JLabel l = new JLabel(label + ": ");
		l.setPreferredSize(new Dimension(165, l.getPreferredSize().height));
		add(l, BorderLayout.WEST);
		add(value, BorderLayout.CENTER);
	}

	/**
	 * Height kept to the preferred height so rows do not stretch in a vertical BoxLayout.
	 */
	public Dimension getMaximumSize() {
		return new Dimension(Integer.MAX_VALUE, getPreferredSize().height);
	}
}
