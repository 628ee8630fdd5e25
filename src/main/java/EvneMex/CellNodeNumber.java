package EvneMex;

/**
 * XML Node for number cell operation<br>
 */
public class CellNodeNumber extends XMLNode{
		/**
		 * Constructor for CellNodeNumber class
		 */
		public CellNodeNumber(){}
		/**
		 * Constructor for CellNodeNumber class
		 * @param cellValue The cell's string content
		 */
		public CellNodeNumber(String cellValue){
			// Every constructor passes the text through toValidString, so a missing value or a NaN
			// becomes 0.
			super(CellNodeNumber.toValidString(cellValue));
		}
		/**
		 * Constructor for CellNodeNumber class
		 * @param cellValue The cell's int content
		 */
		public CellNodeNumber(int cellValue){
			super(CellNodeNumber.toValidString(String.valueOf(cellValue)));
		}
		/**
		 * Constructor for CellNodeNumber class
		 * @param cellValue The cell's long content
		 */
		public CellNodeNumber(long cellValue){
			super(CellNodeNumber.toValidString(String.valueOf(cellValue)));
		}
		/**
		 * Constructor for CellNodeNumber class
		 * @param cellValue The cell's short content
		 */
		public CellNodeNumber(short cellValue){
			super(CellNodeNumber.toValidString(String.valueOf(cellValue)));
		}
		/**
		 * Constructor for CellNodeNumber class
		 * @param cellValue The cell's float content
		 */
		public CellNodeNumber(float cellValue){
			super(CellNodeNumber.toValidString(String.valueOf(cellValue)));
		}
		/**
		 * Constructor for CellNodeNumber class
		 * @param cellValue The cell's double content
		 */
		public CellNodeNumber(double cellValue){
			super(CellNodeNumber.toValidString(String.valueOf(cellValue)));
		}
		/**
		 * Validates the string being submitted
		 * @param inputString The string to be validated
		 * @return Returns 0 if invalid else the string
		 */
		private static String toValidString(String inputString){
			// Blank, null, any case of "NaN" and infinity text such as "Infinity" or "-Infinity"
			// turn into "0".
			if(inputString == null || inputString.length() <= 0 || inputString.equalsIgnoreCase("NAN")
					|| inputString.replaceFirst("^[+-]", "").equalsIgnoreCase("INFINITY")){
				return "0";
			}
			return inputString;
		}
		/* (non-Javadoc)
		 * @see EvneMex.XMLNode#getHeader()
		 */
		@Override
		String getHeader(){
			// The number text is written between the Data tags as it stands, with no formatting
			// applied.
			return "<Cell><Data ss:Type=\"Number\">";
		}
		/* (non-Javadoc)
		 * @see EvneMex.XMLNode#getBody()
		 */
		@Override
		String getBody(){
			return nodeBody;
		}
		/* (non-Javadoc)
		 * @see EvneMex.XMLNode#getFooter()
		 */
		@Override
		String getFooter(){
			return "</Data></Cell>";
		}
}
