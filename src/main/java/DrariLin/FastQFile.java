/*
 * Reads a text file into an array of FastQEntry records, building each record from a group of four
 * lines by passing the first, second and fourth lines to the FastQEntry constructor. While copying
 * the records it tracks the largest x and y values. The static getFastQFileContents returns a new
 * object, while loadFastQFile refills the current one. Both signal failure (null or false) and
 * leave the reason in a static error string that all instances share and that getErrorMessage
 * reads.
 */
package DrariLin;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

/**Contains the information for a FastQ file class
 * 
 */
public class FastQFile {

	/**
	 * Both maxima start at 0, so if every entry has negative coordinates they stay 0.
	 */
	public int maxX = 0;
	public int maxY = 0;
	public String filePath = "";
	public FastQEntry[] entries;
	
	/**
	 * Only failure paths write this, so after a successful load it still holds the last failure
	 * text.
	 */
	private static String error = "No file loaded";
	
	public static String getErrorMessage() {return error;}
	public static FastQFile getFastQFileContents(File inFile){
		ArrayList<FastQEntry> entries = new ArrayList<FastQEntry>();
		String fileContent;
		try {
			// The bytes are decoded with the platform default charset.
			fileContent = new String ( Files.readAllBytes( Paths.get(inFile.getAbsolutePath()) ) );
		}catch (IOException ex) {
			error = ex.getMessage();
			return null;
		}
		
		// Splitting on "\n" alone leaves a trailing "\r" on each line of a CRLF file.
		String[] lines = fileContent.split("\n");
		// Each FastQ record spans four lines; only complete records are read
		for ( int x = 0; x + 3 < lines.length; x+=4) {
			FastQEntry entry = new FastQEntry(lines[x],lines[x+1],lines[x+3]);
			entries.add(entry);
		}
		fileContent = "";
		// A file with fewer than four lines yields no entries and fails here.
		if ( entries.isEmpty() )		{error = "No valid FastQ entries were found"; return null;}
		
		FastQFile outFile = new FastQFile();
		outFile.filePath = inFile.getAbsolutePath();
		outFile.entries = new FastQEntry[entries.size()];
		for ( int index = 0; index<entries.size(); index++) {
			outFile.entries[index] = entries.get(index);
			if( outFile.maxX< outFile.entries[index].getX()) {
				outFile.maxX = outFile.entries[index].x;
			}
			if( outFile.maxY< outFile.entries[index].getY()) {
				outFile.maxY = outFile.entries[index].y;
			}
		}
		entries.clear();
		return outFile;
	}
	
	public boolean loadFastQFile(File inFile){
		ArrayList<FastQEntry> entries = new ArrayList<FastQEntry>();
		String fileContent;
		try {
			fileContent = new String ( Files.readAllBytes( Paths.get(inFile.getAbsolutePath()) ) );
		}catch (IOException ex) {
			error = ex.getMessage();
			return false;
		}
		
		String[] lines = fileContent.split("\n");
		// Each FastQ record spans four lines; only complete records are read
		for ( int x = 0; x + 3 < lines.length; x+=4) {
			FastQEntry entry = this.genFastQEntry(lines[x],lines[x+1],lines[x+3]);
			entries.add(entry);
		}
		fileContent = "";
		if ( entries.isEmpty() ) {error = "No valid FastQ entries were found"; return false;}
		
		// The fields are assigned only after every check passes, so a failed load leaves the
		// previous contents in place.
		FastQFile outFile = this;
		// These are reset so the maxima from an earlier file do not carry over.
		outFile.maxX = 0;
		outFile.maxY = 0;
		outFile.filePath = inFile.getAbsolutePath();
		outFile.entries = new FastQEntry[entries.size()];
		for ( int index = 0; index<entries.size(); index++) {
			outFile.entries[index] = entries.get(index);
			if( outFile.maxX< outFile.entries[index].getX()) {
				outFile.maxX = outFile.entries[index].x;
			}
			if( outFile.maxY< outFile.entries[index].getY()) {
				outFile.maxY = outFile.entries[index].y;
			}
		}
		entries.clear();
		return true;
	}
	
	public FastQEntry genFastQEntry(String infoLine, String sequenceLine, String scoreLine) {
		FastQEntry entry = new FastQEntry( infoLine, sequenceLine, scoreLine);
		return entry;
	}
	
	public static String convertQualityToConfidence(FastQEntry entry) {
		return convertQualityToConfidence(entry.quality);
	}
	
	public static String convertQualityToConfidence( String qualityString) {
		StringBuilder retVal = new StringBuilder();
		for(int x = 0; x<qualityString.length(); x++) {
		}
		
		return retVal.toString();
	}
	
	// Linearly maps a value from the input range onto the output range
	private static float ConvertValue(int OriginalValue, int InMin, int InMax, int OutMin, int OutMax) {
		// Example: mapping 5 from 0..10 onto 0..100 gives 50.0; when InMax equals InMin, the float
		// division yields infinity or NaN.
		return (float) (OriginalValue - InMin) / (InMax - InMin) * (OutMax - OutMin) + OutMin;
	}
}
