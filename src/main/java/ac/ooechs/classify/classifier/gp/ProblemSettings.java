package ac.ooechs.classify.classifier.gp;

import ac.essex.gp.Evolve;
import ac.essex.gp.params.GPParams;

import java.io.Serializable;
import java.util.Vector;

/**
 * The settings of one GP run: time limit, seed, selection and the program classification map.
 * A problem applies them to Evolve (the seed) and to the GP parameters (the rest).
 */
public class ProblemSettings implements Serializable, Cloneable {

	/**
	 * Time limit in seconds; negative means none, so the generation count ends the run.
	 */
	public int maxTime;
	public int seed = 2357;
	public int tournamentSize = 5;

	/**
	 * 1 Basic DRS, 2 Better DRS, 3 entropy thresholding, 4 variance thresholding.
	 */
	public int DRSMethod = 2;

	/**
	 * Number of DRS slots; -1 means the DRS default.
	 */
	public int slotCount = -1;

	public int generations = 100;
	public int population = 250;

	/**
	 * 0 generational keeping the best, 1 steady state.
	 */
	public int generationGapMethod = 0;
	public boolean treeChecking = false;

	public ProblemSettings(int maxTime) {
		this.maxTime = maxTime;
	}

	public ProblemSettings(int maxTime, int seed, int tournamentSize) {
		this(maxTime);
		this.seed = seed;
		this.tournamentSize = tournamentSize;
	}

	public ProblemSettings(int maxTime, int seed, int tournamentSize, int generationGapMethod) {
		this(maxTime, seed, tournamentSize);
		this.generationGapMethod = generationGapMethod;
	}

	/**
	 * The settings that the clients of a task cycle through: tournament sizes 2 and 7.
	 */
	public static Vector<ProblemSettings> getProblemSettings(int time) {
		Vector<ProblemSettings> settings = new Vector<ProblemSettings>();
		settings.add(new ProblemSettings(time, 2357, 2));
		settings.add(new ProblemSettings(time, 2357, 7));
		return settings;
	}

	/**
	 * The parameters whose effect on fitness is recorded, named by their fields.
	 */
	public static Vector<ParameterStatistics> getStatistics() {
		Vector<ParameterStatistics> stats = new Vector<ParameterStatistics>();
		stats.add(new ParameterStatistics("tournamentSize"));
		stats.add(new ParameterStatistics("generationGapMethod"));
		return stats;
	}

	/**
	 * Records the fitness of a run made with these settings against each parameter's value.
	 */
	public void registerStatistics(Vector<ParameterStatistics> stats, float fitness) {
		for (ParameterStatistics s : stats) {
			try {
				s.addData(getClass().getField(s.name).get(this), fitness);
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException("No setting called " + s.name);
			}
		}
	}

	public void apply(Evolve e) {
		e.setSeed(seed);
	}

	public void apply(GPParams params) {
		params.setPopulationSize(population);
		params.setGenerations(generations);
		params.setTournamentSize(tournamentSize);
		params.setGenerationGapMethod(generationGapMethod);
		params.setTreeChecking(treeChecking);
		params.setMaxTime(maxTime);
	}

	public void setSeed(int seed) {
		this.seed = seed;
	}

	public ProblemSettings copy() {
		try {
			return (ProblemSettings) clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	public String toString() {
		return "t=" + tournamentSize + ", seed=" + seed + ", ggap=" + generationGapMethod + ", drs=" + DRSMethod + ", time=" + maxTime;
	}

}
