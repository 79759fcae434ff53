package ac.ooechs.classify.evaluation;

import ac.ooechs.classify.data.DataStatistics;

/**
 * <p>How many records of one class a binary classifier took for its own class.
 * Sorts with the most confused class first.</p>
 */
public class ClassConfusion implements Comparable<ClassConfusion> {

	public int classID;
	public int count;

	public ClassConfusion(int classID) {
		this.classID = classID;
	}

	public int compareTo(ClassConfusion o) {
		return Integer.compare(o.count, count);
	}

	public String toString() {
		String name = DataStatistics.classIDMapping.getName(classID);
		return "Class " + classID + (name == null ? "" : " (" + name + ")") + " confused " + count + " times";
	}
}
