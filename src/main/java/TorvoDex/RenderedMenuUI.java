package TorvoDex;

import Renderers.BasicGradientRenderer;
import Renderers.Renderer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuUI;

/** 
 * <p>
 * User Interface Delegate for menus. Rendering of the menu is taken care of by the UI Delegate. 
 * </p>
 * <p> This UI delegate internally paints the background of the menu using a <code>Renderer</code>.
 * Try setting different Renderers to this RenderedMenuUI to get various styles. For Eg. <code>RenderedMenuUI.setDefaultRenderer(new BasicGradientRenderer());</code> </p>
 */
public class RenderedMenuUI extends BasicMenuUI 
{
	
	
	
	/*
	 * Static Rendering Section
	 */
	static Renderer defaultRenderer = new BasicGradientRenderer();
	
	/**
	 * Set default for all <code>RenderedMenuUI</code>
	 */
	public static void setDefaultRenderer(Renderer renderer)
	{	if(renderer!=null){
		defaultRenderer = renderer;	
		}
	}
	
	/**
	 *  Get default for all <code>RenderedMenuUI</code>
	 */
	public static Renderer getDefaultRenderer()
	{
		return defaultRenderer;
	}
	

	/**
	 * Create a RenderedMenuUI object for the specified component.
	 *
	 * @param c the component where this ui  delegate is being created
	 * @return an <code>RenderedMenuUI</code> object
	 */
	public static ComponentUI createUI( JComponent c ) {
		return new RenderedMenuUI();
	}
	/*
	 * Rendering Section
	 */
	private Renderer renderer;

	/**
	 * Set a renderer for this <code>RenderedMenuUI</code>
	 */
	public void setRenderer(Renderer renderer){
		this.renderer = renderer;
	}
	/**
	 * Return this <code>RenderedMenuUI's</code> renderer
	 */
	public Renderer getRenderer(){
		return this.renderer;
	}
	
	private Renderer getActiveRenderer(){
		// Falls back to the shared default when no per-instance renderer is set, so a null from
		// setRenderer restores the default.
		return (this.renderer==null) ? defaultRenderer : renderer;
	}
	
	/**
	 * Installs the default attributes of the menu.
	 */
	@Override
	protected void installDefaults() {
		super.installDefaults();
		
		Object val = UIManager.get("Menu.opaque");
		if (val instanceof Boolean) {
			menuItem.setOpaque(((Boolean)val).booleanValue());
		}
	}
	

	/**
	 * Set the color of text used to paint menu item text.
	 * 
	 */
	@Override
	protected void paintText(Graphics g,
			 JMenuItem menuItem,
			 Rectangle textRect,
			 String text)
	{
		ButtonModel m = menuItem.getModel();
		// For an enabled item, the normal text colour set in the else branch overwrites the armed
		// colour, so the armed colour never takes effect. Only the disabled colour differs in the
		// end.
		if(m.isArmed() && m.isEnabled())
		{
	
			g.setColor(getActiveRenderer().getDownTextColor(menuItem));
		}
		if(!m.isEnabled())
		{
			
			g.setColor(getActiveRenderer().getDisabledColor(menuItem));
		}
		else
			{
			g.setColor(getActiveRenderer().getNormalTextColor(menuItem));
			}


		
		super.paintText(g, menuItem, textRect, text);
	}


	@Override
	protected void paintBackground(
			 Graphics g, JMenuItem menuItem, Color bgColor)
	{
		ButtonModel model = menuItem.getModel();
	    Color oldColor = g.getColor();
	    int menuWidth = menuItem.getWidth();
	    int menuHeight = menuItem.getHeight();
	
	    // Non-opaque menus are still painted while armed or when a JMenu is selected, so an open
	    // menu stays highlighted.
	    if(menuItem.isOpaque()
	    		     || model.isArmed() || (menuItem instanceof JMenu && model.isSelected())){
	    	
		getActiveRenderer().paintBackground(g, menuItem, new Rectangle(0,0, menuWidth, menuHeight));
		
		if (getActiveRenderer().isPaintBorder())
		{
		    ButtonModel m = menuItem.getModel();
			// The border is drawn only on an armed, enabled item, even when the renderer paints
			// borders.
			if(m.isArmed() && m.isEnabled())
			{		
				getActiveRenderer().paintBorder(g, menuItem);
			
			}
		}
	    
	     // Restores the caller's colour, because the renderer may change the Graphics colour and
	     // the text is painted with the same Graphics afterwards.
	     g.setColor(oldColor);
	     }
	}
}
