/*
 * Draws 2000 samples from one Gaussian and 1000 from another, checks the first sample's mean and
 * variance, then has speedTest fit each of three class maps and requires each map to classify more
 * than 2850 of the 3000 samples correctly.
 */
package ac.ooechs.classify.experiments;

import static org.junit.Assert.*;

import ac.essex.gp.multiclass.BetterDRS;
import ac.essex.gp.multiclass.PCM;
import ac.essex.gp.multiclass.thresholding.EntropyThreshold;
import ac.essex.gp.multiclass.thresholding.VarianceThreshold;

import org.junit.Test;

public class GenerateGaussianTest {

	@Test
	public void eachMapSeparatesTheTwoGaussians() {
		double[] a = new double[2000], b = new double[1000];
		for (int i = 0; i < a.length; i++) a[i] = GenerateGaussian.gaussian(128, 60);
		for (int i = 0; i < b.length; i++) b[i] = GenerateGaussian.gaussian(168, 90);
		double mean = 0, var = 0;
		for (double x : a) mean += x / a.length;
		for (double x : a) var += (x - mean) * (x - mean) / a.length;
		assertEquals(128, mean, 1);
		// The second argument of gaussian is checked as a variance: 60 within 10.
		assertEquals(60, var, 10);
		for (PCM pcm : new PCM[] { new BetterDRS(), new VarianceThreshold(), new EntropyThreshold() }) {
			GenerateGaussian.speedTest(pcm, a, b);
			assertEquals(3000, pcm.getCachedResults().size());
			int right = 0;
			// Samples of a must come out as class 1 and samples of b as class 2.
			for (double x : a) if (pcm.getClassFromOutput(x) == 1) right++;
			for (double x : b) if (pcm.getClassFromOutput(x) == 2) right++;
			// the classes lie about 4.5 standard deviations apart: about 1% overlap
			assertTrue(pcm.getClass().getSimpleName() + ": " + right, right > 2850);
		}
	}
}
