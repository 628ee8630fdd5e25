package EvneMex;

/**
 * XML Node for text cell operation<br>
 */
public class CellNodeText extends XMLNode {
		/**
		 * Constructor for CellNodeText class
		 */
		public CellNodeText(){}
		/**
		 * Constructor for CellNodeText class
		 * @param cellText The cell's content
		 */
		public CellNodeText(String cellText){
			super(cellText);
		}
		/* (non-Javadoc)
		 * @see EvneMex.XMLNode#getHeader()
		 */
		@Override
		String getHeader(){
			// The body is written into the Data element as given, so markup characters in it need
			// escaping first.
			return "<Cell><Data ss:Type=\"String\">";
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
