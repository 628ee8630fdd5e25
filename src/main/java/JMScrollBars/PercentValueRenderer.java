package JMScrollBars;

import javax.swing.JProgressBar;

/**
 * Shows how far the bar is between its minimum and maximum, e.g. "42%".
 */
public class PercentValueRenderer extends ValueRenderer
{
   public PercentValueRenderer() {}

   /**
    * Rounds to whole percent; e.g. 0.996 shows as "100%".
    */
   @Override
   protected String getText(JProgressBar bar) { return Math.round(bar.getPercentComplete() * 100) + "%"; }
}
