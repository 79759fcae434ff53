package ac.ooechs.classify.data;

import ac.essex.ooechs.adaboost.AdaBoostSample;

import java.io.Serializable;

/**
 * <p>Contains a sample from the Data</p>
 * 
 */
public class Data extends AdaBoostSample implements Serializable {
	
	public Data(double[] data, String className) {
		// The superclass is given no data, because getData below returns values instead.
		super(null);
		this.values = data;
		// Names are trimmed and lower-cased, so " Setosa" and "setosa" count as one class.
		this.className = className.trim().toLowerCase();
		this.weight = 1;
	}
	
	/**
	 * The values in the sample 
	 */
	public double[] values;
	
	/**
	 * Stays -1 until a class index is assigned, and getLabel returns it as is.
	 */
	public int classID = -1; // Class Index
	public String className; // Class Name
	
	public int fold = -1;
	
	public float weight; // for AdaBoost
	
	public int getColumnCount() {
		return values.length;
	}

	public Object getData() {
		return this.values;
	}

	public int getLabel() {
		return classID;
	}
	
	public String getClassName() {
		return className;
	}
}
