// Small working replacement for the outside library's boosting sample (not its source).
package ac.essex.ooechs.adaboost;

import java.io.Serializable;

/**
 * A sample for AdaBoost: its data and its class label.
 */
public class AdaBoostSample implements Serializable {

	protected Object data;

	public AdaBoostSample(Object data) {
		this.data = data;
	}

	public Object getData() {
		return data;
	}

	/**
	 * The sample's class; -1 here, as a bare sample is unlabelled.
	 */
	public int getLabel() {
		return -1;
	}

}
