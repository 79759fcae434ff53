/*
 * Prints 200 synthetic rows, 100 labelled 1 and then 100 labelled 2. Each row has a first feature
 * uniform in [0,100) and a second feature that is the first scaled by 1.2 for class 1 or 1.5 for
 * class 2.
 */
package ac.ooechs.classify.classifier;

/**
 * Generates synthetic two-class data
 *
 */
public class GenerateData {

	
	public static void main (String[] args) {
		
		for (int i=0; i < 100; i++) {
			double feature1 = Math.random()*100;
			double feature2 = getClassifier1(feature1);
			System.out.println(feature1+", "+feature2+", 1");
		}
		for (int i=0; i < 100; i++) {
			double feature1 = Math.random()*100;
			double feature2 = getClassifier2(feature1);
			System.out.println(feature1+", "+feature2+", 2");
		}
		
	}
	
	
	
	
	/**
	 * This classifier is *1.2 or /1.2
	 */
	public static double getClassifier1 (double feature1) {
		// Either branch has about even odds; 50 becomes 60 or about 41.67.
		if (Math.random() > 0.5)
			return feature1*1.2;
		else 
			return feature1/1.2;
	}
	
	
	
	
	/**
	 * This classifier is *1.5 or /1.5
	 */
	public static double getClassifier2 (double feature1) {
		if (Math.random() > 0.5)
			return feature1*1.5;
		else 
			return feature1/1.5;
	}
	
}
