/*
 * A menu item that, once given a LoadedIcon, reads and writes its text and icon through that
 * object instead of JMenuItem's own state. Without one it behaves as a plain JMenuItem.
 */
package MuSIC;

import Data.LoadedIcon;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

public class MuSICMenuItem extends JMenuItem
{
    public LoadedIcon icon;
    
   public String getIconName() { return (icon != null) ? icon.lookupname : super.toString();   }   
   
   public MuSICMenuItem(String caption, ImageIcon icon) {
         super(caption,icon);
   }
   /**
    * No caption reaches JMenuItem here; getText then reads icon.description.
    */
   public MuSICMenuItem(LoadedIcon icon) {
         this.icon = icon;

   }
   
   @Override
   public String getText() { return (icon == null ) ? super.getText() : icon.description; }
   @Override
   public void setText(String text) {
       if(icon == null)
         super.setText(text);
       else
         icon.description = text;
   }
   
   @Override
   public void setIcon(Icon defaultIcon) {
    if(icon == null)
      super.setIcon( defaultIcon);
    else
      icon.icon = (ImageIcon)defaultIcon;
   }
   
   @Override
   public Icon getIcon() { return (icon == null) ? super.getIcon() : icon.icon;   }
   @Override
   public String toString()
   {
       return getIconName();
               
   }
}
