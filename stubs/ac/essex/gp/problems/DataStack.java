// Small working replacement for the outside GP library (not its source).
package ac.essex.gp.problems;

import java.io.Serializable;

/**
 * Handed to a program when it runs. Individual.execute clears usesImaging, and
 * the terminals that read the record set it, so a problem can tell a program
 * that reads no data.
 */
public class DataStack implements Serializable {

	public boolean usesImaging;

}
