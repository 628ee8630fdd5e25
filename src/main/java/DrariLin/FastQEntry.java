package DrariLin;

/**One FastQ record: the read's tile position, its bases and its quality string
 * 
 */
public class FastQEntry {

	/**
	 * x and y stay 0 when the read name has fewer than three ':' fields.
	 */
	public int x = 0;
	public int y = 0;
	public String sequence;
	public String quality;
	
	/**
	 * The lines may keep the "\r" of a CRLF file; it is trimmed from each. x and y are the last
	 * two ":" fields of the header's first word, after any "#index" or "/pair" suffix, e.g.
	 * "@M1:5:FC:1:1101:15589:1331 1:N:0:1" gives x 15589, y 1331. Fields that are not numbers give 0.
	 */
	public FastQEntry(String infoLine, String sequenceLine, String scoreLine) {
		sequence = trimCR(sequenceLine);
		quality = trimCR(scoreLine);
		// Splitting on white space keeps only the read name; a leading space would give an empty
		// name and x, y of 0.
		String readName = trimCR(infoLine).split("\\s")[0];
		// '#' is cut before '/', so "@a:1:2#0/1" becomes "@a:1:2" and loses both suffixes.
		if (readName.indexOf('#') > -1)	{readName = readName.substring(0, readName.indexOf('#'));}
		if (readName.indexOf('/') > -1)	{readName = readName.substring(0, readName.indexOf('/'));}
		String[] fields = readName.split(":");
		if (fields.length > 2) {
			x = toInt(fields[fields.length - 2]);
			y = toInt(fields[fields.length - 1]);
		}
	}
	
	public int getX() {return x;}
	public int getY() {return y;}
	
	private static String trimCR(String line) {
		// Only one trailing "\r" is removed; other white space stays.
		return line.endsWith("\r") ? line.substring(0, line.length() - 1) : line;
	}
	
	private static int toInt(String field) {
		try {
			return Integer.parseInt(field);
		}catch (NumberFormatException ex) {
			return 0;
		}
	}
}
