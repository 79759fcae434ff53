package ac.ooechs.classify.ui;

import java.awt.Color;

/**
 * A fixed palette of colours, picked by index; indices past the end wrap around.
 */
public class ClassColours {

	static final Color[] colours = { new Color(66, 133, 244), new Color(219, 68, 55), new Color(244, 180, 0), new Color(15, 157, 88), new Color(171, 71, 188), new Color(0, 172, 193), new Color(255, 112, 67), new Color(158, 157, 36) };

	public static Color getColour(int index) {
		return colours[Math.abs(index % colours.length)];
	}
}
