package EvneMex;

/**
 * XML Node for custom cell operation<br>
 */
public class CellNodeCustom extends XMLNode {
		/**
		 * Header and footer are written as given, so the caller supplies the whole Cell markup
		 * around the body.
		 */
		String header;
		String footer;
		/**
		 * Constructor for CellNodeCustom class
		 */
		public CellNodeCustom(){}
		/**
		 * Constructor for CellNodeCustom class
		 * @param header Custom text to place in header location
		 * @param body Custom content body
		 * @param footer Custom text to place in footer location
		 */
		public CellNodeCustom(String header, String body, String footer){
			super(body);
			this.header = header;
			this.footer = footer;
		}
		/* (non-Javadoc)
		 * @see EvneMex.XMLNode#getHeader()
		 */
		@Override
		String getHeader(){
			return header;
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
			return footer;
		}
}
