// Small working replacement for the outside library's weak learner (not its source).
package ac.essex.ooechs.adaboost;

import java.io.Serializable;

/**
 * A weak learner found by AdaBoost.weakLearn.
 */
public abstract class AdaBoostLearner implements Serializable {

	public abstract int classify(AdaBoostSample sample, Object o);

}
