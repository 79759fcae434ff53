/*
 * Reads a comma-separated file into Data samples, taking each class name from the second column
 * and the features from the third column onward, so the first column is never read.
 */
package ac.ooechs.classify.data.io;

import ac.essex.ooechs.imaging.commons.util.CSVReader;
import ac.ooechs.classify.data.Data;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

public class WBCDataReader implements DataReader{

	protected File inputFile;
	
	/**
	 * 
	 * @param inputFile CSV File
	 */
	public WBCDataReader(File inputFile) {
		this.inputFile = inputFile;
	}
	
	/* (non-Javadoc)
	 * @see ac.ooechs.classify.data.io.DataReader#getData()
	 */
	public Vector<Data> getData() throws IOException {
		
		CSVReader c = new CSVReader(inputFile);
		
		Vector<Data> data = new Vector<Data>(100);
		
		int errors = 0;
		
		while(c.hasMoreLines()) {
			Vector<String> row = c.getLine();
			try {
				
				// the values start in the third column, the second column is the class
				double[] values = new double[row.size() - 2];
				
				for(int i = 2; i < values.length + 2; i++) {
					values[i - 2] = c.getDouble(i);
				}
				
				String classID = c.getString(1);
				
				data.add(new Data(values, classID));
				
			} catch (Exception e) {
				// Only the first row that fails to parse is skipped; a second failure ends the
				// read with a RuntimeException wrapping the cause.
				if(errors == 0) { 
					errors++;
					continue; 
				}
				
				throw new RuntimeException(e);
 			}
		}
			
		return data;
	}
	
}
