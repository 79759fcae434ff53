package ac.ooechs.classify.experiments;

import static org.junit.Assert.*;

import ac.essex.gp.Evolve;
import ac.essex.gp.interfaces.console.ConsoleListener;
import ac.ooechs.classify.TestData;
import ac.ooechs.classify.classifier.GPClassifier;
import ac.ooechs.classify.classifier.fusion.ClassifierFusion;
import ac.ooechs.classify.classifier.gp.GPMulticlassClassificationProblem;
import ac.ooechs.classify.classifier.gp.ProblemSettings;
import ac.ooechs.classify.data.Data;
import ac.ooechs.classify.data.DataStatistics;
import ac.ooechs.classify.data.io.CSVDataReader;
import ac.ooechs.classify.data.io.WBCDataReader;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each experiment through its own run(...) (or, where main reads fixed paths only, through
 * KFoldCrossValidation as main joins it) on 3 separable classes of 8 training records.
 */
public class ExperimentsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	File train, test;

	@Before
	public void setUp() throws Exception {
		DataStatistics.reset();
		train = TestData.write(tmp.getRoot(), "train.csv", 3, 8);
		// the first 4 records of each class in train.csv: known records, so test fitness 0 too
		test = TestData.write(tmp.getRoot(), "test.csv", 3, 4, ",", "train.csv".hashCode());
	}

	/** Skips a test whose experiment reads or writes a user's saved results in these folders. */
	static void assumeNoSavedResults(String... folders) {
		for (String folder : folders)
			Assume.assumeFalse(folder + " holds a user's results", new File(folder).exists());
	}

	static int count(String out, String regex) {
		Matcher m = Pattern.compile(regex, Pattern.MULTILINE).matcher(out);
		int n = 0;
		while (m.find()) n++;
		return n;
	}

	static long sum(String out, String regex) {
		Matcher m = Pattern.compile(regex).matcher(out);
		long n = 0;
		while (m.find()) n += Long.parseLong(m.group(1));
		return n;
	}

	@Test
	public void drsSlotAndTournamentExperimentsReachFitnessZero() throws Exception {
		String run = "^\\d+, 0\\.0, 0\\.0, \\d+$";
		// 15 runs for each DRS method, slot count and tournament size
		assertEquals(30, count(TestData.capture(() -> Experiment1_DRS.run(train, test)), run));
		assertEquals(90, count(TestData.capture(() -> Experiment2_DRS_SLOTS.run(train, test)), run));
		assertEquals(60, count(TestData.capture(() -> Experiment3_TournamentSize.run(train, test)), run));
	}

	@Test
	public void foldFusionExperimentsVoteWithoutError() throws Exception {
		assumeNoSavedResults("/home/researcher/Desktop/Experimental Results/4b_Fusion");
		// training fitness 0 without the held-out fold, whose test records one classifier may miss; the votes miss none
		String c = "^0\\.0, [\\d.E-]+, \\d+$", vote = "Vote:\n0\\.0, 0\\.0$";
		// 10 runs of one classifier a fold (3 folds of 8), fused: each run prints both votes
		String out = TestData.capture(() -> Experiment4_Fusion.run(train, test));
		assertEquals(30, count(out, c));
		assertEquals(20, count(out, vote));
		assertEquals(3, count(out, "^fold\\[\\d\\] size=8$"));
		// split again every run; the solutions cannot be saved (no such folder) and are not loaded
		out = TestData.capture(() -> Experiment4_FusionTweaks.run(train, test));
		assertEquals(30, count(out, c));
		assertEquals(20, count(out, vote));
		assertEquals(30, count(out, "^fold\\[\\d\\] size=8$"));
		// 9 folds as main: 2 runs of 9 classifiers
		out = TestData.capture(() -> Experiment5_FusionSize.run(train, test, 9));
		assertEquals(18, count(out, c));
		assertEquals(4, count(out, vote));
		assertEquals("6 folds of 3, 3 of 2", 9, count(out, "^fold\\[[0-5]\\] size=3$|^fold\\[[6-8]\\] size=2$"));
	}

	@Test
	public void parameterExperimentsEndAtFitnessZero() throws Exception {
		String out = TestData.capture(() -> {
			Experiment6_GGAP.run(train, test, 0);
			Experiment6_GGAP.run(train, test, 1);
		});
		assertEquals(10, count(out, "^Run time: \\d+$"));
		assertTrue("a total spans its runs", sum(out, "Total time: (\\d+)") >= sum(out, "Run time: (\\d+)"));
		// population statistics each generation, and the best of each run at 0
		out = TestData.capture(() -> {
			Experiment8_TreeChecking.run(train, test, false);
			Experiment8_TreeChecking.run(train, test, true);
		});
		assertEquals(6, count(out, "^Finished: best fitness 0\\.0,"));
		assertTrue(count(out, "^Population: mean fitness ") >= 6);
		out = TestData.capture(() -> Experiment9_ToyClassification.run(train, train, false));
		assertEquals(3, count(out, "^0\\.0, 0\\.0, \\d+$"));
		out = TestData.capture(() -> Experiment12_AvoidEvaluations.run(train, test, true));
		assertEquals(3, count(out, "^0\\.0, 0\\.0, \\d+, \\d+$"));
		// no settings: GP defaults and Better DRS; Evals counts record executions, the winner alone ran on all 24
		out = TestData.capture(() -> new Experiment19_CompareToECJ().run(train, train));
		assertEquals(10, count(out, "^\\d, 0\\.0, 0\\.0, \\d+$"));
		Matcher m = Pattern.compile("Evals: (\\d+)").matcher(out);
		while (m.find()) assertTrue(Long.parseLong(m.group(1)) >= 24);
	}

	@Test
	public void binaryDecompositionExperimentMatchesMulticlassGP() throws Exception {
		String out = TestData.capture(() -> Experiment10_BinaryDecomposition.run(train, test, false));
		assertEquals(10, count(out, "^0\\.0, 0\\.0, \\d+$"));
		// 4 orders of binary decomposition, 10 runs each
		assertEquals(40, count(out, "^0\\.0, 0\\.0, NA$"));
	}

	@Test
	public void fusionCombinationExperimentsHitEveryRecord() throws Exception {
		assumeNoSavedResults("/home/researcher/Desktop/Experimental Results/11-ANPR", "/home/user/Desktop/Experimental Results/16-Postures");
		String[] outs = {
			TestData.capture(() -> Experiment11_ANPR.run(train, test)),
			TestData.capture(() -> Experiment16_Postures.run(train, test)),
			TestData.capture(() -> Experiment17_MusicNotes.run(train, train))
		};
		for (int i = 0; i < 3; i++) {
			int n = i < 2 ? 12 : 24;
			assertEquals(12, count(outs[i], "^\\d+, 24, " + n + "$"));
			// 3, 4 and 5 of 12, majority and committee, then the context rule (all classes letters)
			assertEquals(6, count(outs[i], "^Training: 24 / 24, Testing: " + n + " / " + n + "$"));
			assertEquals(6, count(outs[i], "^Training: 24$"));
			assertEquals(6, count(outs[i], "^Testing: " + n + "$"));
		}
	}

	@Test
	public void contextFusionVotesWithinTheRecordsClassType() throws Exception {
		// c2 becomes "7", the one number class among letters
		for (File f : new File[] { train, test })
			Files.writeString(f.toPath(), Files.readString(f.toPath()).replace("c2", "7"));
		Vector<Data> data = new CSVDataReader(train).getData();
		ClassifierFusion f = new ClassifierFusion(new DataStatistics(data).getClassIDs());
		for (int i = 0; i < 3; i++) {
			Evolve e = new Evolve(new GPMulticlassClassificationProblem(new ProblemSettings(60, 2357 + i, 5), data), new ConsoleListener(ConsoleListener.SILENT));
			e.run();
			f.add(new GPClassifier(e.getBestIndividual()));
		}
		String out = TestData.capture(() -> Experiment15_ANPR_Context.test(train, test, f));
		assertTrue(out.contains("Training: 24 / 24, Testing: 12 / 12"));
		data = new CSVDataReader(test).getData();
		new DataStatistics(data);
		assertEquals(12, Experiment15_ANPR_Context.test(data, f));
		// c1's records labelled "7": the only number class wins against the votes for c1
		for (Data d : data) if (d.className.equals("c1")) d.classID = 2;
		assertEquals(12, Experiment15_ANPR_Context.test(data, f));
		// labelled c3, a letter: the votes for the letter c1 win
		for (Data d : data) if (d.className.equals("c1")) d.classID = 3;
		assertEquals(8, Experiment15_ANPR_Context.test(data, f));
	}

	@Test
	public void crossValidationExperimentsHitEveryRecord() throws Exception {
		// WBC format: id, class, features; 2 classes of 10
		StringBuilder b = new StringBuilder();
		int id = 0;
		for (String line : Files.readAllLines(TestData.write(tmp.getRoot(), "wbc.csv", 2, 10).toPath())) {
			String[] v = line.split(",");
			b.append(id++ + "," + v[2] + "," + v[0] + "," + v[1] + "\n");
		}
		File wbc = tmp.newFile("WDBC.dat");
		Files.writeString(wbc.toPath(), b);
		// Experiment 7's run 0 (DRS 2), then Experiment 18's variance (4) and entropy (3) runs on its split;
		// 18's own DRS 2 run is 7's with another time limit, 13's is 7's read by CSVDataReader
		String out = TestData.capture(() -> {
			Vector<Data> data = new WBCDataReader(wbc).getData();
			DataStatistics s = new DataStatistics(data);
			KFoldCrossValidation k = new KFoldCrossValidation(10, 2357);
			k.splitData(data, s);
			for (int drs : new int[] { 2, 4, 3 }) {
				ProblemSettings p = new ProblemSettings(120, 2357, 5);
				p.DRSMethod = drs;
				p.slotCount = 50;
				k.evolveSolution(2357, data, s, new GPMulticlassClassificationProblem(p, data));
			}
		});
		assertEquals(10, count(out, "^fold\\[\\d\\] size=2$"));
		assertEquals(3, count(out, "^Hits: 20 / 20$"));
		// Experiment 14: a space separated file a fold, as main reads them
		Vector<Data> data = new Vector<Data>();
		String[] folds = { "xaa", "xab", "xac" };
		for (int i = 0; i < folds.length; i++) {
			Vector<Data> fold = new CSVDataReader(TestData.write(tmp.getRoot(), folds[i] + ".ssv", 3, 3, " ", i)).getData();
			for (Data d : fold) d.fold = i;
			data.addAll(fold);
		}
		out = TestData.capture(() -> Experiment14_Vehicle.run(data, folds.length));
		assertEquals(10, count(out, "^Hits: 27 / 27$"));
		assertEquals("folds from the files, not split", 0, count(out, "^fold\\["));
	}
}
