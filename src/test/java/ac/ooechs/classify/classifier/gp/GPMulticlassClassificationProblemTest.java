/*
 * Runs genetic programming on generated three-class data to check both multiclass problem classes
 * and the DRS settings of the first. data() reads the training records, numbers their classes and
 * scales feature 0 by ten. One test evolves each problem to fitness 0 and checks that the best
 * individual classifies all 24 records. The other evaluates a single-feature tree directly: with
 * different held-out folds, against a constant tree, and under each of the four DRS methods.
 */
package ac.ooechs.classify.classifier.gp;

import static org.junit.Assert.*;

import ac.essex.gp.Evolve;
import ac.essex.gp.individuals.Individual;
import ac.essex.gp.interfaces.console.ConsoleListener;
import ac.essex.gp.multiclass.BasicDRS;
import ac.essex.gp.multiclass.BetterDRS;
import ac.essex.gp.nodes.ercs.PercentageERC;
import ac.essex.gp.multiclass.thresholding.EntropyThreshold;
import ac.essex.gp.multiclass.thresholding.VarianceThreshold;
import ac.essex.gp.problems.DataStack;
import ac.ooechs.classify.TestData;
import ac.ooechs.classify.classifier.GPClassifier;
import ac.ooechs.classify.data.Data;
import ac.ooechs.classify.data.DataStatistics;
import ac.ooechs.classify.data.io.CSVDataReader;

import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GPMulticlassClassificationProblemTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/**
	 * 3 classes of 8 records; feature 0 scaled to [10k, 10k + 5] so that Basic DRS's fixed range
	 * (slots 2 wide) parts the classes too
	 */
	private Vector<Data> data() throws Exception {
		DataStatistics.reset();
		Vector<Data> data = new CSVDataReader(TestData.write(dir.getRoot(), "train.csv", 3, 8)).getData();
		// Built only so that each record gets its classID; the instance itself is not kept.
		new DataStatistics(data);
		for (Data d : data) d.values[0] *= 10;
		return data;
	}

	@Test
	public void evolveEndsAtFitnessZeroForBothProblems() throws Exception {
		Vector<Data> data = data();
		GPMulticlassClassificationProblem p = new GPMulticlassClassificationProblem(new ProblemSettings(10, 2357, 5), data);
		Evolve e = new Evolve(p, new ConsoleListener(ConsoleListener.SILENT));
		e.run();
		Individual best = e.getBestIndividual();
		assertEquals(0.0, best.getKozaFitness(), 0);
		assertEquals(24, best.getHits());
		// The map is kept on the individual, so a classifier built from it classifies
		assertArrayEquals(new int[] { 24, 0 }, new GPClassifier(best).getHits(data));

		ac.ooechs.classify.classifier.gp.multiclass.GPMulticlassClassificationProblem m = new ac.ooechs.classify.classifier.gp.multiclass.GPMulticlassClassificationProblem(new ProblemSettings(10, 2357, 5), data);
		e = new Evolve(m, new ConsoleListener(ConsoleListener.SILENT));
		e.run();
		assertEquals(0.0, e.getBestIndividual().getKozaFitness(), 0);
		assertEquals(24, e.getBestIndividual().getHits());
		// The evolved best has been evaluated, so test can score it and gives fitness 0.
		assertEquals(0.0, m.test(e.getBestIndividual()), 0);
		// never evaluated: no map
		assertEquals(Double.MAX_VALUE, m.test(new Individual(new DataValueTerminal(0))), 0);
	}

	@Test
	public void heldOutFoldAndDRSMethods() throws Exception {
		Vector<Data> data = data();
		// three records of fold 1 that repeat others' values under a wrong class: no map gets them all right
		for (int i = 0; i < 3; i++) {
			Data d = new Data(data.elementAt(i).values.clone(), "x");
			// i % 3 + 2 gives the three copies class IDs 2, 3 and 4.
			d.classID = i % 3 + 2;
			d.fold = 1;
			data.add(d);
		}
		GPMulticlassClassificationProblem p = new GPMulticlassClassificationProblem(new ProblemSettings(10), data);
		Individual ind = new Individual(new DataValueTerminal(0));
		// Leaving out fold 1 keeps the three contradicting copies out, so the tree hits all 24
		// originals with fitness 0.
		p.setFold(1);
		p.evaluate(ind, new DataStack(), null);
		assertEquals(0.0, ind.getKozaFitness(), 0);
		assertEquals(24, ind.getHits());
		p.setFold(0);
		p.evaluate(ind, new DataStack(), null);
		assertTrue(ind.getKozaFitness() > 0);
		assertTrue(ind.getHits() < 27);
		// a tree that reads no data fails
		Individual constant = new Individual(new PercentageERC());
		p.evaluate(constant, new DataStack(), null);
		assertEquals(Double.MAX_VALUE, constant.getKozaFitness(), 0);

		// Indexed by DRSMethod - 1: method 1 expects BasicDRS, 2 BetterDRS, 3 EntropyThreshold and
		// 4 VarianceThreshold.
		Class<?>[] maps = { BasicDRS.class, BetterDRS.class, EntropyThreshold.class, VarianceThreshold.class };
		for (int method = 1; method <= 4; method++) {
			ProblemSettings s = new ProblemSettings(10);
			s.DRSMethod = method;
			p = new GPMulticlassClassificationProblem(s, data);
			p.setFold(1);
			ind = new Individual(new DataValueTerminal(0));
			p.evaluate(ind, new DataStack(), null);
			// Evaluation leaves the map it built on the individual as its PCM.
			assertEquals(maps[method - 1], ind.getPCM().getClass());
			assertEquals("DRS " + method, 0.0, ind.getKozaFitness(), 0);
			// Only the first 24 records, the originals, are classified, since the copies
			// contradict them.
			assertArrayEquals(new int[] { 24, 0 }, new GPClassifier(ind).getHits(new Vector<Data>(data.subList(0, 24))));
		}
	}
}
