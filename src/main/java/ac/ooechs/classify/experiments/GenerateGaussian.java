/*
 * Benchmarks three PCM implementations on two synthetic classes of normally distributed values.
 * main draws 200000 class-1 samples and 100000 class-2 samples and also tallies them into 255-bin
 * integer histograms. For each implementation it times 10 runs of 10 reps in milliseconds. Each
 * rep calls speedTest, which feeds every sample through addResult and then calculateThresholds.
 * The same PCM object is reused, and clearCachedResults is called between reps.
 */
package ac.ooechs.classify.experiments;

import ac.essex.gp.multiclass.BetterDRS;
import ac.essex.gp.multiclass.PCM;
import ac.essex.gp.multiclass.thresholding.EntropyThreshold;
import ac.essex.gp.multiclass.thresholding.VarianceThreshold;

public class GenerateGaussian {
    public static void main(String[] args) {
        int[] classADistribution = new int[255];
        int[] classBDistribution = new int[255];

        double[] classA = new double[200000];
        double[] classB = new double[100000];
        for (int c = 0; c < classA.length; c++) {
            double X = gaussian(128, 60);
            // The cast truncates toward zero, so a sample of 127.9 is counted in bin 127; bins
            // only exist for 0 to 254.
            classADistribution[(int)X]++;
            classA[c] = X;
        }

        for (int c = 0; c < classB.length; c++) {
            // The second argument is a variance, so class 2 has standard deviation sqrt(90), about
            // 9.5, against sqrt(60), about 7.7, for class 1.
            double Y = gaussian(168, 90);
            classBDistribution[(int)Y]++;
            classB[c] = Y;
        }

        int reps = 10;
        int runs = 10;

        System.out.println("DRS");
        BetterDRS drs = new BetterDRS();

        for (int c = 0; c<runs;c++) {
            long start = System.currentTimeMillis();
            for (int i = 0; i < reps; i++) {
                speedTest(drs, classA, classB);
                drs.clearCachedResults();
            }

            // Elapsed time covers all 10 reps of one run, including the clear calls, and is
            // printed as one number per run.
            long time = System.currentTimeMillis() - start;
            System.out.println(time);
        }

        System.out.println("Variance");
        VarianceThreshold threshold = new VarianceThreshold();

         for (int c = 0; c<runs;c++) {
            long start = System.currentTimeMillis();
            for (int i = 0; i < reps; i++) {
                speedTest(threshold, classA, classB);
                threshold.clearCachedResults();
            }

            long time = System.currentTimeMillis() - start;
            System.out.println(time);
        }

        System.out.println("Entropy");

        EntropyThreshold threshold2 = new EntropyThreshold();

                 for (int c = 0; c<runs;c++) {
            long start = System.currentTimeMillis();
            for (int i = 0; i < reps; i++) {
                speedTest(threshold2, classA, classB);
                threshold2.clearCachedResults();
            }

            long time = System.currentTimeMillis() - start;
            System.out.println(time);
        }


    }

    /**
     * Values from classA are added with label 1 and values from classB with label 2 before
     * thresholds are computed.
     */
    public static void speedTest(PCM pcm, double[] classA, double[] classB) {
        for (int i = 0; i < classA.length; i++) {
            pcm.addResult(classA[i], 1);
        }

        for (int i = 0; i < classB.length; i++) {
            pcm.addResult(classB[i], 2);
        }
        pcm.calculateThresholds();
    }

    /**
     * Approximates a normal draw by summing 128 uniform values in [0, 1), which have mean 64 and
     * variance 128/12. Subtracting 64 and multiplying by sqrt(12/128) standardizes the sum. The
     * result is then scaled by the square root of variance and shifted by mean. Output stays
     * within about 19.6 standard deviations of the mean, because the sum is bounded.
     */
    public static double gaussian(double mean, double variance) {
        double N = 128;
        double X = 0;
        for (int i = 0; i < N; i++) {
            double U = Math.random();
            X = X + U;
        }
        X = X - (N / 2.0);
        X = X * Math.sqrt(12 / N);
        return mean + (Math.sqrt(variance) * X);
    }
}
