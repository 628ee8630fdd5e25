package GalteRel;

import BaseClasses.RendererColors;

/**
 * Colors of a title pane button. Types 0 to 2 are used while the frame is active and types 3 to 5
 * (ControlButtonRenderer.TYPE_*_INACTIVE) while it is not; the states include the two rollover
 * states that only title pane buttons have.
 */
public class ControlButtonColors extends RendererColors
{
   public ControlButtonColors()
   {
      // One type slot past the last inactive type and one state slot past STATE_ROLLOVER_PRESSED,
      // so all six types and both rollover states fit.
      super(ControlButtonRenderer.TYPE_LINECOLOR_INACTIVE + 1, STATE_ROLLOVER_PRESSED + 1);
   }

   /**
    * Picks the colors of the state; for an inactive frame the inactive types take the place of the
    * active ones, so painters always read types 0 to 2.
    */
   public void setActiveColors(int state, boolean frameActive)
   {
      setActiveColors(state);
      if(!frameActive)
      {
         // Only the three active types are replaced; any other entry keeps what
         // setActiveColors(state) put there.
         activeColors[TYPE_FORECOLOR] = getColor(ControlButtonRenderer.TYPE_FORECOLOR_INACTIVE, state);
         activeColors[TYPE_BACKCOLOR] = getColor(ControlButtonRenderer.TYPE_BACKCOLOR_INACTIVE, state);
         activeColors[TYPE_LINECOLOR] = getColor(ControlButtonRenderer.TYPE_LINECOLOR_INACTIVE, state);
      }
   }
}
