// Small working replacement for the outside library's CSV reader (not its source).
package ac.essex.ooechs.imaging.commons.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

/**
 * Reads a file of rows whose fields are separated by commas or, in a row with
 * no comma, by white space. Fields are trimmed; blank lines are skipped.
 */
public class CSVReader {

	protected List<String> lines;
	protected int next;
	protected Vector<String> current;

	public CSVReader(File f) throws IOException {
		lines = Files.readAllLines(f.toPath(), StandardCharsets.ISO_8859_1);
		skipBlank();
	}

	private void skipBlank() {
		while (next < lines.size() && lines.get(next).trim().isEmpty()) next++;
	}

	public boolean hasMoreLines() {
		return next < lines.size();
	}

	/**
	 * Reads the next row, makes it the current one and returns its fields
	 * (null when there are no more rows).
	 */
	public Vector<String> getLine() {
		if (!hasMoreLines()) return null;
		String line = lines.get(next++).trim();
		skipBlank();
		current = new Vector<String>();
		for (String s : line.split(line.indexOf(',') >= 0 ? "," : "\\s+"))
			current.add(s.trim());
		return current;
	}

	/**
	 * Field i of the current row as a number; NumberFormatException if it is not one.
	 */
	public double getDouble(int i) {
		return Double.parseDouble(current.elementAt(i));
	}

	public String getString(int i) {
		return current.elementAt(i);
	}

}
