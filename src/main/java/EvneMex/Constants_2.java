package EvneMex;

/**Constants used by Excel_XML_File and contained classes*/
public class Constants_2 {
	/**Marker used to denote the end of a Worksheet*/
	static final String WORKSHEET_FOOTER =	"  </Table>\n"+
											" </Worksheet>";
	/**The header of the file*/
	static final String FILE_HEADER = 	"<?xml version=\"1.0\"?>"+
										"\n<?mso-application progid=\"Excel.Sheet\"?>"+
										"\n<Workbook xmlns=\"urn:schemas-microsoft-com:office:spreadsheet\""+
										"\nxmlns:o=\"urn:schemas-microsoft-com:office:office\""+
										"\nxmlns:x=\"urn:schemas-microsoft-com:office:excel\""+
										"\nxmlns:ss=\"urn:schemas-microsoft-com:office:spreadsheet\""+
										"\nxmlns:html=\"http://www.w3.org/TR/REC-html40\">";
	/**The footer of the file*/
	static final String FILE_FOOTER = "</Workbook>";
	
	/**Marker denoting the start of a string entry cell*/
	static final String CELL_HEADER_STRINGS = "<Cell><Data ss:Type=\"String\">";
	/**Marker denoting the end of a cell entry*/
	static final String CELL_FOOTER = "</Data></Cell>";

	/**Marker denoting the start of a number entry cell*/
	static final String CELL_HEADER_NUMBERS = "<Cell><Data ss:Type=\"Number\">";
	/**Marker denoting the start of a formula cell*/
	static final String CELL_HEADER_FORMULAS = "<Cell ss:Formula=\"";
	/**Marker denoting the end of a formula cell*/
	static final String CELL_FOOTER_FORMULAS = "\"></Cell>";
	
	/**The header of a row*/
	static final String ROW_HEADER = "  <Row>";
	/**The footer of a row*/
	static final String ROW_FOOTER = "</Row>";
	/**The header of a cell with an average formula*/
	static final String CELL_HEADER_AVERAGES = "<Cell ss:Formula=\"=AVERAGE(";
	/**The footer of a cell with an average formula*/
	static final String CELL_FOOTER_AVERAGES = ")\"></Cell>";
	/**The header of a Worksheet in the xml file*/
	static String getWShtHeader(String name) {
		// The name is inserted as given with no escaping, so a quote or angle bracket in it ends
		// up in the attribute text. The Table element opened here is closed by WORKSHEET_FOOTER,
		// so the two must stay paired.
		return "<Worksheet ss:Name=\"" + name + "\">\n <Table>";
	}
}
