/*
 * Checks ClassifierFusion with stub members, GPClassifier subclasses given a training fitness that
 * answer from a fixed table indexed by the record's first value. Records hold their own position
 * as that value, so answers[i] is each member's vote on record i. The tests compare majority
 * voting (mode 1) with committee weighting (mode 2) and the fall-back to the default class when no
 * vote counts. They also check hit counting within one fold and the search for the best group of k
 * members.
 */
package ac.ooechs.classify.classifier.fusion;

import ac.essex.gp.individuals.Individual;
import ac.ooechs.classify.TestData;
import ac.ooechs.classify.classifier.GPClassifier;
import ac.ooechs.classify.data.Data;
import org.junit.Test;

import java.util.Arrays;
import java.util.Vector;

import static org.junit.Assert.*;

public class ClassifierFusionTest {

	/**
	 * A member of the given training fitness that answers answers[i] for the record whose value is i
	 */
	private static GPClassifier member(double fitness, final int... answers) {
		// The tree is null because the overridden classify never evaluates it.
		Individual ind = new Individual(null);
		ind.setKozaFitness(fitness);
		return new GPClassifier(ind) {
			public int classify(double[] values) {
				return answers[(int) values[0]];
			}
		};
	}

	private static Vector<Data> records(int from, int... classIDs) {
		Vector<Data> v = new Vector<Data>();
		for (int i = 0; i < classIDs.length; i++) {
			// The single value from + i doubles as the index into the members' answer tables; name
			// and classID come from the same number.
			Data d = new Data(new double[] {from + i}, "c" + classIDs[i]);
			d.classID = classIDs[i];
			v.add(d);
		}
		return v;
	}

	private static double[] votes(Vector<ClassifierFusion.ClassVote> v) {
		double[] r = new double[v.size()];
		for (int i = 0; i < r.length; i++) r[i] = v.get(i).votes;
		return r;
	}

	@Test
	public void majorityCountsVotesCommitteeWeighsThemDefaultWhenNone() {
		ClassifierFusion f = new ClassifierFusion(new Vector<Integer>(Arrays.asList(1, 2, 3)));
		f.add(member(0, 1, 0, 3));
		f.add(member(1.5, 2, 0, 9));
		f.add(member(1.5, 2, 0, 0));
		// On record 0 the members answer 1, 2 and 2: majority mode gives class 2, but in committee
		// mode the fitness-0 member weighs 1 against 0.8 for the two fitness-1.5 members together,
		// so class 1 wins.
		double[] r0 = {0}, r1 = {1}, r2 = {2};
		f.setMode(1);
		assertEquals(2, f.classify(r0));
		assertArrayEquals(new double[] {1, 2, 0}, votes(f.getClassVotes(f.bestClassifiers, r0)), 1e-9);
		// On record 2 the answers are 3, 9 and 0; only 3 is one of the class IDs 1–3, so its
		// single vote decides.
		assertEquals(3, f.classify(r2));
		f.setMode(2);
		assertEquals(1, f.classify(r0));
		assertArrayEquals(new double[] {1, 0.8, 0}, votes(f.getClassVotes(f.bestClassifiers, r0)), 1e-9);
		assertEquals(1, f.getDefaultClass());
		// Every member answers 0 on record 1, which is no known class, so every tally is 0 and the
		// default class is returned.
		assertEquals(1, f.classify(r1));
		assertArrayEquals(new double[] {0, 0, 0}, votes(f.getClassVotes(f.bestClassifiers, r1)), 0);
	}

	@Test
	public void tryHitsCountsOnlyThatFold() {
		ClassifierFusion f = new ClassifierFusion(new Vector<Integer>(Arrays.asList(1, 2)));
		f.add(member(0, 1, 2, 1, 2, 2, 2));
		Vector<Data> data = records(0, 1, 2, 1, 2, 1, 2);
		// Records 0–2 go to fold 0 and 3–5 to fold 1; the member is right on all of fold 0, wrong
		// on record 4 (answers 2, class 1), and fold 2 has no records.
		for (int i = 0; i < 6; i++) data.get(i).fold = i / 3;
		assertEquals(3, f.tryHits(data, 0));
		assertEquals(2, f.tryHits(data, 1));
		assertEquals(0, f.tryHits(data, 2));
	}

	@Test
	public void tryHitsPicksBestKMemberCombination() throws Exception {
		ClassifierFusion f = new ClassifierFusion(new Vector<Integer>(Arrays.asList(1, 2)));
		// On the four training records a and b each score 4 / 4 and w scores 2 / 4, so the pair
		// {a, b} is chosen; on testing record 5 a says 1 and b says 2, and the fused pair gets 1
		// of the 2 testing records.
		GPClassifier w = member(0, 1, 1, 1, 1, 1, 1), a = member(0, 1, 2, 1, 2, 2, 1), b = member(0, 1, 2, 1, 2, 2, 2);
		f.add(w);
		f.add(a);
		f.add(b);
		Vector<Data> training = records(0, 1, 2, 1, 2), testing = records(4, 2, 2);
		String out = TestData.capture(() -> f.tryHits(training, testing, 2));
		assertEquals(Arrays.asList(a, b), f.bestClassifiers);
		assertTrue(out, out.contains("Training: 4 / 4, Testing: 1 / 2"));
		// The chosen pair stays in bestClassifiers, so classify uses it afterwards.
		for (Data d : training) assertEquals(d.classID, f.classify(d));
	}
}
