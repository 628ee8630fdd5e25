package JMScrollBars;

import javax.swing.JProgressBar;

/**
 * Shows the bar's value as it is, e.g. "42".
 */
public class RawValueRenderer extends ValueRenderer
{
   public RawValueRenderer() {}

   /**
    * The model value as is, not relative to minimum or maximum.
    */
   @Override
   protected String getText(JProgressBar bar) { return String.valueOf(bar.getValue()); }
}
