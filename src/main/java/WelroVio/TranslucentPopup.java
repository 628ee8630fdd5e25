package WelroVio;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Window;

import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * This is a translucent PopupMenu
 */
public class TranslucentPopup extends JPopupMenu
{
    /**
     * the constructor
     */
    public TranslucentPopup()
    {
        // A heavyweight popup gets its own Window, which is what the opacity call below acts on.
        setLightWeightPopupEnabled(false);
    }

    /**
     * shows the PopupMenu
     *
     * @param isVisible true to show it
     */
    @Override
    public void setVisible(boolean isVisible)
    {
        //If Popup is already in the state asked to set it to then exit the function
        if (isVisible == isVisible())
        {
            // Returning early skips repeating the show and the opacity change on a popup that is
            // already visible.
            return;
        }

        //Call the normal show popup function
        super.setVisible(isVisible);

        //If we are showing the popup, make it translucent
        if (isVisible)
        {
            // Failures are printed and swallowed, so the popup stays shown but opaque. Such
            // failures include a null ancestor window or a platform without translucency support.
            try
            {
                Window w = SwingUtilities.getWindowAncestor(this);
                w.setOpacity(0.667f);
                Component[] c = w.getComponents();
                for (Component com : c)
                {
                    if (com instanceof JRootPane)
                    {
                        //A container that paints nothing; it is not attached to the window
                        new Container()
                        {
                            @Override
                            public void paintComponents(Graphics g)
                            {
                            }
                            @Override
                            public void paint(Graphics g)
                            {
                            }
                        };
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
