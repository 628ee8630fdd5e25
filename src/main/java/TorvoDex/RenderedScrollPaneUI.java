/*
 * Scroll pane UI that adds nothing to BasicScrollPaneUI's behavior.
 */
package TorvoDex;

import javax.swing.plaf.basic.BasicScrollPaneUI;

public class RenderedScrollPaneUI extends BasicScrollPaneUI
{

}
