/*
 * Runs the genetic weight search on generated two-class data (12 training and 4 test records per
 * class) and parses its printed report. The best run must reach fitness 0 with all 24 hits, and
 * its two genes, each within [-1, 1], must separate the classes as a weighted sum of the training
 * features.
 */
package ac.ooechs.classify.classifier.ga;

import static org.junit.Assert.*;

import ac.ooechs.classify.TestData;
import ac.ooechs.classify.data.Data;
import ac.ooechs.classify.data.DataStatistics;
import ac.ooechs.classify.data.io.CSVDataReader;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FeatureFinderTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void findsWeightsThatSeparateClassOne() throws Exception {
		// Class numbering is shared by DataStatistics instances until reset, so this keeps numbers
		// from other tests out.
		DataStatistics.reset();
		FeatureFinder f = new FeatureFinder();
		f.setData(new CSVDataReader(TestData.write(dir.getRoot(), "train.csv", 2, 12)), new CSVDataReader(TestData.write(dir.getRoot(), "test.csv", 2, 4)));
		String out = TestData.capture(f::generateClassifier);
		// LDA fitness 0 drives selection; the DRS fitness and hits (all 24 records) come along
		assertTrue(out, out.contains("Best fitness 0.0 (alternative 0.0, hits 24)"));
		Matcher m = Pattern.compile("Genes: \\[(\\S+), (\\S+)\\]").matcher(out);
		assertTrue(out, m.find());
		double w0 = Double.parseDouble(m.group(1)), w1 = Double.parseDouble(m.group(2));
		assertTrue(w0 >= -1 && w0 <= 1 && w1 >= -1 && w1 <= 1);
		// the weights separate the normalised records: every class 1 output on one side of every class 2 output
		double lo1 = Double.MAX_VALUE, hi1 = -Double.MAX_VALUE, lo2 = Double.MAX_VALUE, hi2 = -Double.MAX_VALUE;
		for (Data d : f.trainingData) {
			// A gene of exactly -1 leaves its feature out, e.g. genes [-1, 0.5] give an output of
			// 0.5 * values[1].
			double o = (w0 > -1 ? w0 * d.values[0] : 0) + (w1 > -1 ? w1 * d.values[1] : 0);
			if (d.classID == 1) { lo1 = Math.min(lo1, o); hi1 = Math.max(hi1, o); }
			else { lo2 = Math.min(lo2, o); hi2 = Math.max(hi2, o); }
		}
		// Either class may be the lower one; the two output ranges must not overlap or touch.
		assertTrue(hi1 < lo2 || hi2 < lo1);
	}
}
