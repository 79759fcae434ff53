package ac.ooechs.classify.data.io;

import ac.ooechs.classify.data.Data;

import java.io.IOException;
import java.util.Vector;

/**
 * <p>Reads Data for use in the classification system</p>
 * 
 */
public interface DataReader {
	/**
	 * Both readers parse the whole file into a new vector on each call.
	 */
	public Vector<Data> getData() throws IOException;
}
