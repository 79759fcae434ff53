package ac.ooechs.classify.classifier;

import ac.essex.gp.individuals.Individual;
import ac.essex.gp.problems.DataStack;
import ac.ooechs.classify.classifier.gp.DataValueTerminal;
import ac.ooechs.classify.classifier.gp.FeatureERC;
import ac.ooechs.classify.data.Data;

import java.util.Vector;

/**
 * <p>Classifies with an evolved individual and its program classification map.
 * Made with a class ID, it recognises that class only and returns 0 for the rest;
 * made without (or with class ID 0), it returns the class the map gives.</p>
 */
public class GPClassifier extends Classifier {

	/**
	 * While true, a refinement individual may turn a 0 into the class ID
	 */
	public static boolean REFINEMENT_ON = true;

	public Individual ind;

	/**
	 * Learned on the false negatives of ind (may be null)
	 */
	public Individual refinement;

	protected int classID;

	public GPClassifier(Individual ind) {
		this(0, ind);
	}

	public GPClassifier(int classID, Individual ind) {
		this.classID = classID;
		this.ind = ind;
	}

	public int classify(double[] values) {
		int result = run(ind, values);
		if (classID == 0 || result == classID) return result;
		if (REFINEMENT_ON && refinement != null && run(refinement, values) == classID) return classID;
		return 0;
	}

	/**
	 * The class an individual's map gives for the values, 0 without a map. The
	 * terminals read the values through static fields, so one call runs at a time.
	 */
	protected static int run(Individual i, double[] values) {
		synchronized (GPClassifier.class) {
			DataValueTerminal.currentValues = values;
			FeatureERC.values = values;
			double raw = i.execute(new DataStack());
			return i.getPCM() == null ? 0 : i.getPCM().getClassFromOutput(raw);
		}
	}

	/**
	 * Returns {hits, mistakes}. With a class ID, a hit is a record rightly
	 * taken or rightly rejected as that class.
	 */
	public int[] getHits(Vector<Data> data) {
		return getHits(data, -2);
	}

	/**
	 * Returns {hits, mistakes} over the records of one fold (-2: all records)
	 */
	public int[] getHits(Vector<Data> data, int fold) {
		int hits = 0, mistakes = 0;
		for (int i = 0; i < data.size(); i++) {
			Data d = data.elementAt(i);
			if (fold != -2 && d.fold != fold) continue;
			int r = classify(d);
			if (classID == 0 ? r == d.classID : (r == classID) == (d.classID == classID)) hits++;
			else mistakes++;
		}
		return new int[] { hits, mistakes };
	}
}
