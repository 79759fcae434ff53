package ac.ooechs.classify;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.Random;

/**
 * Tiny data sets for the tests: records separable by their first feature, so each GP run ends at once.
 */
public class TestData {

	/**
	 * Writes a CSV file of perClass records for each of the classes c1..cN (in that order of first
	 * appearance): feature 0 lies in [k, k + 0.5] for class k, feature 1 is noise. With a
	 * separator of " " it writes a space separated file.
	 */
	public static File write(File dir, String name, int classes, int perClass, String separator, long seed) throws IOException {
		File f = new File(dir, name);
		Random r = new Random(seed);
		try (PrintWriter out = new PrintWriter(f)) {
			for (int i = 0; i < perClass; i++)
				for (int k = 1; k <= classes; k++)
					out.println((k + r.nextDouble() * 0.5) + separator + r.nextDouble() + separator + "c" + k);
		}
		return f;
	}

	public static File write(File dir, String name, int classes, int perClass) throws IOException {
		return write(dir, name, classes, perClass, ",", name.hashCode());
	}

	/**
	 * Runs the code and returns what it printed on System.out.
	 */
	public static String capture(Code code) throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			code.run();
		} finally {
			System.setOut(old);
		}
		String s = bytes.toString();
		old.print(s);
		return s;
	}

	public interface Code {
		void run() throws Exception;
	}
}
