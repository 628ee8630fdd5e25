/*
 * Paints a title bar: a pluggable Renderer draws the background and an internal JLabel draws the
 * text and icon over it. init installs the UIManager value under RenderedUI.TitlePaneRenderer when
 * it is a Renderer, otherwise a BasicGradientRenderer seeded from the DockingFrame title colors.
 * Each paint asks DockPanel whether the bar is active and uses that answer for both the background
 * state and the label color.
 */
package BranoZo;

import BaseClasses.RendererColors;

import Renderers.BasicGradientRenderer;
import Renderers.Renderer;

import TorvoDex.RenderedTitlePane;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public class GradientBar extends JPanel
{
    /**
     * Shared by all bars and used only when a bar has no renderer of its own.
     */
    private static Renderer          defaultRenderer = null;

    private final JLabel         iconRenderer    = new JLabel();

    /**
     * After construction init has always set this, so a non-null value here wins over both
     * fallbacks in getActiveRenderer.
     */
    Renderer         renderer        = null;

    void setRenderer( Renderer renderer )
    {
        this.renderer = renderer;
    }

    private Renderer getActiveRenderer()
    {
        if( renderer != null )
            return renderer;
        else if( defaultRenderer != null )
            return defaultRenderer;
        else
            return RenderedTitlePane.getDefaultRenderer();

    }

    public GradientBar()
    {
        init();
    }

    public GradientBar( String title )
    {
        // The label field is initialized before any constructor body runs, so the text can be set
        // ahead of init.
        setText( title );
        init();
    }

    public GradientBar( String title, Icon icon )
    {
        setText( title );
        setIcon( icon );
        init();
    }

    public void setInsets( int top, int left, int bottom, int right )
    {
        // The empty border pads the label inside the bar; init applies a 4 pixel left inset so the
        // text does not touch the left edge.
        iconRenderer.setBorder( new EmptyBorder( top, left, bottom, right ) );
    }

    private void init()
    {
        iconRenderer.setOpaque( false );
        // Font changes made while the JPanel superclass was constructing reached only the panel,
        // so the label copies the panel font here.
        iconRenderer.setFont( getFont() );
        setInsets( 0, 4, 0, 0 );

        Object renderer = UIManager.get( "RenderedUI.TitlePaneRenderer" );
        if( ( renderer != null ) && ( renderer instanceof Renderer ) )
        {
            setRenderer( ( Renderer ) renderer );
        }
        else
        {
            // fall back to a gradient built from the docking frame title colors
            BasicGradientRenderer defRenderer = new BasicGradientRenderer();

            Color mStartColor = UIManager
                    .getColor( "DockingFrame.activeTitleBackgroundStart" );
            Color mEndColor = UIManager
                    .getColor( "DockingFrame.activeTitleBackgroundEnd" );

            RendererColors colors = defRenderer.getColors();
            colors
                    .setColors( 1,
                            ( mStartColor != null ) ? mStartColor : new Color(
                                    204, 204, 255 ) );
            colors.setColors( 4,
                    ( mEndColor != null ) ? mEndColor : new Color( 204, 255,
                            255 ) );

            defRenderer.setStyle( 5 );

            setRenderer( defRenderer );
        }
    }

    @Override
    public void setFont( Font font )
    {
        // The JPanel constructor installs look-and-feel defaults through setFont and setForeground
        // before this class's field initializers run, so the label can still be null here.
        if( iconRenderer != null )
            iconRenderer.setFont( font );

        super.setFont( font );
    }

    @Override
    public void setForeground( Color color )
    {
        super.setForeground( color );

        if( iconRenderer != null )
            iconRenderer.setForeground( color );
    }

    public float getGradientDistance()
    {
        return GradientDistance;
    }

    public void setGradientDistance( float distance )
    {
        GradientDistance = distance;
        repaint();
    }

    private float        GradientDistance = 1.0f;

    public void setText( String text )
    {
        iconRenderer.setText( text );
        repaint();
    }

    public String getText()
    {
        return iconRenderer.getText();
    }

    public void setIcon( Icon icon )
    {
        iconRenderer.setIcon( icon );
        repaint();
    }

    public Icon getIcon()
    {
        return iconRenderer.getIcon();
    }

    @Override
    protected void paintComponent( Graphics g )
    {
        Renderer activeRenderer = getActiveRenderer();
        boolean isActive = DockPanel.isActive( this );

        // state 0 paints the active look, state 2 the inactive one
        if( activeRenderer != null )
        {

            if( isActive )
            {
                activeRenderer.paint( g, this, 0 );
            }
            else
            {
                activeRenderer.paint( g, this, 2 );
            }
        }

        // The label color is read from the renderer's color slot 0 for the same state code, so any
        // color passed to setForeground is overwritten on the next paint.
        iconRenderer.setForeground( activeRenderer.getColors().getColor(
                0, isActive ? 0
                        : 2 ) );

        // The label is painted by hand rather than added as a child, so no layout manager sizes
        // it; sizing it to the whole panel on each paint keeps it in step with resizes.
        iconRenderer.setSize( getWidth(), getHeight() );
        iconRenderer.paint( g );
    }
}
