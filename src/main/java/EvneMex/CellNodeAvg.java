package EvneMex;

/**
 * XML Node for average cell operation<br>
 * The cell range to average is set as the body of this node
 */
public class CellNodeAvg extends XMLNode{
		/**
		 * Constructor for CellNodeAvg class
		 */
		public CellNodeAvg(){}
		/**
		 * Constructor for CellNodeAvg class
		 * @param text Cell's XML content body
		 */
		public CellNodeAvg(String text){
			super(text);
		}
		/* (non-Javadoc)
		 * @see EvneMex.XMLNode#getHeader()
		 */
		@Override
		String getHeader(){
			// The body holds only the range, which is placed inside the AVERAGE call and the
			// quoted attribute.
			return "<Cell ss:Formula=\"=AVERAGE(";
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
			return ")\"></Cell>";
		}
}
