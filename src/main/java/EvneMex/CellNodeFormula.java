package EvneMex;

/**
 * XML Node for formula cell operation<br>
 * The formula text is set as the body of this node
 */
public class CellNodeFormula extends XMLNode{
		/**
		 * Constructor for CellNodeFormula class
		 */
		public CellNodeFormula(){}
		/**
		 * Constructor for CellNodeFormula class
		 * @param formulaText Cell's XML content body
		 */
		public CellNodeFormula(String formulaText){
			super(formulaText);
		}
		/* (non-Javadoc)
		 * @see EvneMex.XMLNode#getHeader()
		 */
		@Override
		String getHeader(){
			// The formula body sits inside a quoted attribute, so it must not contain an unescaped
			// double quote.
			return "<Cell ss:Formula=\"";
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
			return "\"></Cell>";
		}
}
