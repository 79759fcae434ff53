package ac.ooechs.classify.data.io;

import ac.essex.ooechs.imaging.commons.util.CSVReader;
import ac.ooechs.classify.data.Data;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * <p>Reads CSV files into Data objects</p>
 * <p>The last column is the class</p>
 * 
 */
public class CSVDataReader implements DataReader{

	protected File inputFile;
	
	/**
	 * 
	 * @param inputFile CSV File
	 */
	public CSVDataReader(File inputFile) {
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
				
				// Every column but the last is a feature. An empty row gives a negative size and
				// counts as an unreadable row.
				double[] values = new double[row.size() - 1];
				
				for(int i = 0; i < values.length; i++) {
					values[i] = c.getDouble(i);
				}
				
				// The class name is the column right after the features, which is the last one.
				String classID = c.getString(values.length);
				
				data.add(new Data(values, classID));
				
			} catch (Exception e) {
				// the first unreadable line is skipped, any further one is fatal
				if(errors == 0) { 
					errors++;
					continue; 
				}
				
				// A header row would use up the one allowed failure. A second failure surfaces as
				// an unchecked RuntimeException, not IOException.
				throw new RuntimeException(e);
 			}
		}
			
		return data;
	}
	
}
