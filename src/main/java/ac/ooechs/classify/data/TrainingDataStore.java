package ac.ooechs.classify.data;

import java.util.Hashtable;
import java.util.Vector;

/**
 * <p>Stores multiple Data objects, arranged by class</p>
 * 
 */
public class TrainingDataStore {
	
	Hashtable<Integer, Vector<Data>> store = new Hashtable<Integer, Vector<Data>>(10);

	/**
	 * Adds data to the store
	 * 
	 * @param classID ID of the class
	 * @param data Vector of data
	 */
	public void put(int classID, Vector<Data> data) {
		// Hashtable rejects null values, so after this warning the put below throws
		// NullPointerException.
		if(data == null) System.err.println("Data is null. NPE on its way");
		store.put(classID, data);
	}
	
	/**
	 * Gets Data for a class
	 * 
	 * @param classID ID of the class
	 * @return Vector of data
	 */
	public Vector<Data> get(int classID) {
		// Returns null for a class ID that was never put.
		return store.get(classID);
	}
}
