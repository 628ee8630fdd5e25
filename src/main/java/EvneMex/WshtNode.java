package EvneMex;

import java.util.ArrayList;

/**WshtNode contains a representation of a worksheet in an Excel_XML_File, this object is returned by Excel_XML_File.addWorksheet()*/
public class WshtNode extends XMLNode {
	/**Gets the name of the worksheet*/
	public String getName() {return sheetName;}
	/**The name of the sheet*/
	String sheetName = "Sheet1";
	/**The rows of the sheet*/
	ArrayList<XMLNode> rows = new ArrayList<XMLNode>();

	/**Adds a row to the worksheet and returns an object with functions to populate it */
	public RowNode addRow() {
		// The row is added to the sheet before it is returned, so cells added to it later still
		// appear in the output.
		RowNode newNode = new RowNode();
		rows.add(newNode);
		return newNode;
	}
	/**Adds an existing row to the worksheet */
	public void addRow(RowNode row) {
		// The same RowNode may be added more than once, and each time it is written out in full.
		rows.add(row);
	}
	
	public WshtNode() {}
	/**
	 * The name goes into sheetName, so getHeader uses it in place of the default "Sheet1".
	 */
	public WshtNode(String name) {sheetName = name;}
	
	@Override
	String getHeader() {
		return Constants_2.getWShtHeader(sheetName);
	}
	
	@Override
	String getBody() {
		// saveFile writes the rows one by one and never calls this method. It is only used through
		// toXMLString.
		if( rows.isEmpty() ) {return "";}
		StringBuilder builder = new StringBuilder();
		for(XMLNode node : rows) {
			builder.append(node.toXMLString());
		}
		return builder.toString();
	}

	@Override
	String getFooter() {
		return Constants_2.WORKSHEET_FOOTER;
	}
}
