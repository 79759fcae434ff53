package ac.ooechs.classify.classifier;

import ac.ooechs.classify.data.Data;

import java.io.*;
import java.util.Vector;

/**
 * <p>Maps a record's values to a class ID.</p>
 */
public abstract class Classifier implements Serializable {

	public abstract int classify(double[] values);

	public int classify(Data d) {
		return classify(d.values);
	}

	/**
	 * The share of records that are misclassified: 0 is best
	 */
	public double getKozaFitness(Vector<Data> data) {
		int mistakes = 0;
		for (int i = 0; i < data.size(); i++) {
			Data d = data.elementAt(i);
			if (classify(d) != d.classID) mistakes++;
		}
		return data.isEmpty() ? 0 : (double) mistakes / data.size();
	}

	/**
	 * Serializes the classifier to a file. A failure is printed, not thrown.
	 */
	public void save(File f) {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f))) {
			out.writeObject(this);
		} catch (IOException e) {
			System.err.println("Cannot save classifier to " + f + ": " + e);
		}
	}

	public static Classifier load(File f) throws Exception {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
			return (Classifier) in.readObject();
		}
	}
}
