/*
 * Checks both file readers on small files written to a temporary folder. The CSV reader takes
 * every column but the last as a feature and the last as the class name, trimmed and lower-cased,
 * with comma or space as separator. The WBC reader skips the id column, takes the class from the
 * second column and the features from the rest. Each reader skips a single unparseable row, such
 * as a header, and throws on a second.
 */
package ac.ooechs.classify.data;

import ac.ooechs.classify.TestData;
import ac.ooechs.classify.data.io.CSVDataReader;
import ac.ooechs.classify.data.io.DataReader;
import ac.ooechs.classify.data.io.WBCDataReader;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import static org.junit.Assert.*;

public class DataReadersTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void reset() {
		// Class numbering in DataStatistics is shared until reset, so clearing it keeps tests
		// independent.
		DataStatistics.reset();
	}

	private File file(String name, String... lines) throws Exception {
		File f = tmp.newFile(name);
		// Each argument becomes one line of the file.
		Files.write(f.toPath(), Arrays.asList(lines));
		return f;
	}

	@Test
	public void csvSkipsFirstBadRowReadsBothSeparatorsAndCleansNames() throws Exception {
		// The header cannot be parsed and is skipped; "-4e1" reads as -40 and "  Iris-Setosa "
		// becomes "iris-setosa".
		Vector<Data> d = new CSVDataReader(file("a.csv", "x,y,class", "1.5,2,  Iris-Setosa ", "3,-4e1,B")).getData();
		assertEquals(2, d.size());
		assertArrayEquals(new double[] {1.5, 2}, d.get(0).values, 0);
		assertEquals("iris-setosa", d.get(0).className);
		assertArrayEquals(new double[] {3, -40}, d.get(1).values, 0);
		assertEquals("b", d.get(1).className);
		// Both files are written with the same arguments except the separator, so they must read
		// to the same values, six records whose names run c1, c2, c3 in turn.
		Vector<Data> ssv = new CSVDataReader(TestData.write(tmp.getRoot(), "t.ssv", 3, 2, " ", 1)).getData();
		Vector<Data> csv = new CSVDataReader(TestData.write(tmp.getRoot(), "t.csv", 3, 2, ",", 1)).getData();
		assertEquals(6, ssv.size());
		for (int i = 0; i < 6; i++) {
			assertArrayEquals(csv.get(i).values, ssv.get(i).values, 0);
			assertEquals("c" + (i % 3 + 1), ssv.get(i).className);
		}
	}

	@Test
	public void wbcSkipsIdTakesClassFromColumnTwoAndFeaturesAfter() throws Exception {
		Vector<Data> d = new WBCDataReader(file("w.csv", "id,diagnosis,radius,texture", "842302, M ,17.99,10.38", "842517,B,20.57,17.77")).getData();
		assertEquals(2, d.size());
		assertEquals("m", d.get(0).className);
		assertArrayEquals(new double[] {17.99, 10.38}, d.get(0).values, 0);
		assertEquals("b", d.get(1).className);
		assertArrayEquals(new double[] {20.57, 17.77}, d.get(1).values, 0);
	}

	@Test
	public void secondBadRowIsFatal() throws Exception {
		// The CSV's second row and the WBC header are each file's first bad row and are skipped;
		// each file's fourth row is a second bad row and must throw.
		DataReader[] readers = {new CSVDataReader(file("c.csv", "1,2,a", "x,2,a", "1,2,b", "1,y,b")),
				new WBCDataReader(file("w.csv", "7,M,1,2", "id,class,f1,f2", "8,B,3,4", "9,M,x,5"))};
		for (DataReader r : readers) {
			try {
				r.getData();
				fail("read past a second bad row");
			} catch (RuntimeException expected) {
			}
		}
	}
}
