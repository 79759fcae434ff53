/*
 * Runs the generator's main with no arguments, captures its output and checks all 200
 * comma-separated rows: rows 0–99 must be class 1 and rows 100–199 class 2, the first feature must
 * lie in [0, 100), and the second must be the first multiplied or divided by the class ratio, 1.2
 * for class 1 and 1.5 for class 2.
 */
package ac.ooechs.classify.classifier;

import static org.junit.Assert.*;

import ac.ooechs.classify.TestData;

import org.junit.Test;

public class GenerateDataTest {

	@Test
	public void printsHundredRowsPerClassWithTheClassRatios() throws Exception {
		String[] rows = TestData.capture(() -> GenerateData.main(new String[0])).trim().split("\\R");
		assertEquals(200, rows.length);
		boolean[] seen = new boolean[4];
		for (int i = 0; i < rows.length; i++) {
			String[] f = rows[i].split(", ");
			assertEquals(3, f.length);
			int classID = i < 100 ? 1 : 2;
			assertEquals(String.valueOf(classID), f[2]);
			double f1 = Double.parseDouble(f[0]), f2 = Double.parseDouble(f[1]), k = classID == 1 ? 1.2 : 1.5;
			assertTrue(f1 >= 0 && f1 < 100);
			boolean up = Math.abs(f2 - f1 * k) < 1e-9, down = Math.abs(f2 - f1 / k) < 1e-9;
			assertTrue(rows[i], up || down);
			// The slot is picked by class and direction, e.g. class 2 with f2 = f1 / 1.5 gives (2
			// - 1) * 2 + 1 = 3; if f1 is 0 both directions match and the row counts as up.
			seen[(classID - 1) * 2 + (up ? 0 : 1)] = true;
		}
		// both ratios of each class turn up (each has chance 1/2 a row)
		for (boolean b : seen) assertTrue(b);
	}
}
