package EvneMex;

import java.util.ArrayList;

/**RowNode contains a representation of a row of data in a Worksheet, return object of WshtNode.addRow()*/
public class RowNode extends XMLNode{
	ArrayList<XMLNode> cells = new ArrayList<XMLNode>();
	/**Adds a string cell to this row
	 * @param data value to be added*/
	public void addCell(String data) {cells.add(new CellNodeText(data));}
	/**Adds a string cell to this row
	 * @param data value to be added*/
	public void addCell(char data) {cells.add(new CellNodeText( String.valueOf(data)));}
	/**Adds a number cell to this row
	 * @param data value to be added*/
	public void addCell(int data) {cells.add(new CellNodeNumber(data));}
	/**Adds a number cell to this row
	 * @param data value to be added*/
	public void addCell(float data) {cells.add(new CellNodeNumber(data));}
	/**Adds a number cell to this row
	 * @param data value to be added*/
	public void addCell(double data) {cells.add(new CellNodeNumber(data));}
	/**Adds a number cell to this row
	 * @param data value to be added*/
	public void addCell(short data) {cells.add(new CellNodeNumber(data));}
	/**Adds a number cell to this row
	 * @param data value to be added*/
	public void addCell(long data) {cells.add(new CellNodeNumber(data));}
	/**Adds an average formula cell to this row
	 * @param data value to be added*/
	public void addCell(CellNodeAvg data) {cells.add(data);}
	/**Adds a string cell to this row
	 * @param data value to be added*/
	public void addCell(CellNodeText data) {cells.add(data);}
	/**Adds a number cell to this row
	 * @param data value to be added*/
	public void addCell(CellNodeNumber data) {cells.add(data);}
	/**Adds a formula cell to this row
	 * @param data value to be added*/
	public void addCell(CellNodeFormula data) {cells.add(data);}
	
	/**Adds a list of cells to this row, int, long, short, float, double, and String types are supported, nodes of all other types are ignored.
	 * @param values list of values to add them to the workbook
	 */
	public void addCells(Object ... values) {
		// Values of types not listed, and null values, are skipped without notice, so the row can
		// end up with fewer cells than values passed. Boxed Character is not handled here, unlike
		// addCell(char).
		XMLNode node;
		for( Object obj : values) {
			node = null;
			if     ( obj instanceof String)	{node = new CellNodeText(  (String) (obj));}
			else if( obj instanceof Float)	{node = new CellNodeNumber( (float)( (Float) (obj)));}
			else if( obj instanceof Integer){node = new CellNodeNumber((int)  ( (Integer)(obj)));}
			else if( obj instanceof Short)	{node = new CellNodeNumber((short)((Short)   (obj)));}
			else if( obj instanceof Long)	{node = new CellNodeNumber((long) ( (Long)   (obj)));}
			else if( obj instanceof Double)	{node = new CellNodeNumber((double)((Double) (obj)));}
			if( node != null) {
				cells.add(node);
			}
		}
	}
	
	/*Header of the row*/
	@Override
	String getHeader() {return Constants_2.ROW_HEADER;}
	
	/*Body of the row*/
	@Override
	String getBody() {
		// An empty row produces just the opening and closing Row tags.
		if( cells.isEmpty() ) {return "";}
		StringBuilder builder = new StringBuilder();
		for(XMLNode cell : cells) {
			builder.append(cell.toXMLString());
		}
		return builder.toString();
	}
	/*Footer of the row*/
	@Override
	String getFooter() {return Constants_2.ROW_FOOTER;}
}
