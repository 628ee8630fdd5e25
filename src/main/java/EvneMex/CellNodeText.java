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
			// getBody escapes &, < and >, so the body goes into the Data element as it is.
			return "<Cell><Data ss:Type=\"String\">";
		}
		/* (non-Javadoc)
		 * @see EvneMex.XMLNode#getBody()
		 */
		@Override
		String getBody(){
			return escapeText(nodeBody);
		}
		private static String escapeText(String text){
			if (text == null) {
				return null;
			}
			return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		}
		/* (non-Javadoc)
		 * @see EvneMex.XMLNode#getFooter()
		 */
		@Override
		String getFooter(){
			return "</Data></Cell>";
		}
}
