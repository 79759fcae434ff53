/*
 * Declares an empty class with no fields or methods.
 */
package ac.ooechs.classify;

public class Util {
	
}
