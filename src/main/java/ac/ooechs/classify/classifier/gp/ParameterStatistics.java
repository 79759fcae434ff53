package ac.ooechs.classify.classifier.gp;

import ac.essex.ooechs.imaging.commons.fast.FastStatistics;

import java.util.Hashtable;

/**
 * Collects the fitness of finished runs by the value of one setting, so that settings can be
 * compared, e.g. under "tournamentSize=7".
 */
public class ParameterStatistics {

	/**
	 * Fitness statistics by "name=value", shared by all parameters.
	 */
	public static Hashtable<String, FastStatistics> stats = new Hashtable<String, FastStatistics>();

	/**
	 * The name of the ProblemSettings field.
	 */
	public String name;

	public ParameterStatistics(String name) {
		this.name = name;
	}

	public void addData(Object value, float fitness) {
		String key = name + "=" + value;
		FastStatistics f = stats.get(key);
		if (f == null) {
			f = new FastStatistics();
			stats.put(key, f);
		}
		f.addData(fitness);
	}

	public static void clearStats() {
		stats.clear();
	}

}
