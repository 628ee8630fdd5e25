package EvneMex;

/**Abstract class representing a portion of an XML file contained by Excel_XML_File*/
abstract class XMLNode {
	/**the text content of the node*/
	String nodeBody;
	public XMLNode() { /*Empty constructor for sub-classes*/ }
	public XMLNode(String body) {nodeBody = body;}
	
	/**Returns a string representing the start of the line*/
	abstract String getHeader();

	/**Returns a string representing the body of the line*/
	abstract String getBody();
	
	/**Returns a string representing the footer of the line*/
	abstract String getFooter();
	
	/**
	 * The parts are joined with no separator. Any newlines have to come from the constants
	 * themselves.
	 */
	String toXMLString() {
		return 	getHeader() + getBody() + getFooter();
	}
}
