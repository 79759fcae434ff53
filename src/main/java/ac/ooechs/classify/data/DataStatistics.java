package ac.ooechs.classify.data;

import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

/**
 * <p>Counts the records, features and classes of a data set, and gives each
 * record its class ID from its class name.</p>
 */
public class DataStatistics {

	/**
	 * Class name to class ID, shared by every data set until reset, so training
	 * and test data get the same IDs. IDs start at 1, in order of first appearance.
	 */
	public static final ClassIDMapping classIDMapping = new ClassIDMapping();

	public static void reset() {
		classIDMapping.reset();
	}

	protected Hashtable<Integer, Integer> classCounts = new Hashtable<Integer, Integer>();
	protected int numFeatures, dataCount;

	public DataStatistics(Vector<Data> data) {
		dataCount = data.size();
		if (dataCount > 0) numFeatures = data.elementAt(0).getColumnCount();
		for (int i = 0; i < dataCount; i++) {
			Data d = data.elementAt(i);
			d.classID = classIDMapping.getID(d.className);
			classCounts.put(d.classID, getClassCount(d.classID) + 1);
		}
	}

	/**
	 * The number of classes in this data
	 */
	public int getClassCount() {
		return classCounts.size();
	}

	/**
	 * The number of records of a class
	 */
	public int getClassCount(int classID) {
		Integer n = classCounts.get(classID);
		return n == null ? 0 : n;
	}

	/**
	 * The IDs of the classes in this data, in ascending order
	 */
	public Vector<Integer> getClassIDs() {
		Vector<Integer> ids = new Vector<Integer>(classCounts.keySet());
		Collections.sort(ids);
		return ids;
	}

	public int getNumFeatures() {
		return numFeatures;
	}

	public int getDataCount() {
		return dataCount;
	}

	public String getSummary() {
		return dataCount + " records, " + numFeatures + " features, " + getClassCount() + " classes";
	}

	/**
	 * Maps class names to IDs (from 1) and back
	 */
	public static class ClassIDMapping {

		protected Vector<String> names = new Vector<String>();

		public synchronized void reset() {
			names.clear();
		}

		/**
		 * The ID of a class name, given a new ID if it has not been seen
		 */
		public synchronized int getID(String name) {
			int i = names.indexOf(name);
			if (i == -1) {
				names.add(name);
				i = names.size() - 1;
			}
			return i + 1;
		}

		/**
		 * The name of a class ID, or null if it has none
		 */
		public synchronized String getName(int id) {
			return id > 0 && id <= names.size() ? names.elementAt(id - 1) : null;
		}
	}
}
