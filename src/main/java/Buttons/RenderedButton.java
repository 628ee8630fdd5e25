/*
 * A JButton painted entirely by a ButtonRenderer. The constructor switches off Swing's border,
 * focus ring, content fill and opacity, and paint hands the whole job to the renderer with a state
 * number taken from the button model. Caption text, colours, alignment and per-state icons are
 * forwarded to the renderer; the icon accessors use the renderer's icon object with state numbers
 * 1, 2, 4, 8, 16 and 32. Most setters repaint afterwards.
 */
package Buttons;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;

public class RenderedButton extends JButton {
    /**
     * getMouseState reads button state only through this reference, which is captured once in the
     * constructor.
     */
    ButtonModel myModel;

    public RenderedButton() {
        setBorderPainted(false);
        setFocusPainted(false);
        setContentAreaFilled(false);
        setOpaque(false);
        // By this point the implicit super() call has already installed the default model.
        myModel = getModel();
    }

    // BUTTON CAPTION
    @Override
    public void setText(String text) {
        // Stored in JButton, so getText returns it, and also in the renderer, which draws the
        // caption.
        super.setText(text);
        renderer.setText(text);
    }
    // BUTTON BORDER COLOR
    public Color getGradientBorderColor() {
        return renderer.getGradientBorderColor();
    }
    public void setGradientBorderColor(Color mBorderColor) {
        renderer.setGradientBorderColor(mBorderColor);
        repaint();
    }
    // BUTTON START COLOR
    public Color getGradientStartColor() {
        return renderer.getGradientStartColor();
    }
    public void setGradientStartColor(Color mStartColor) {
        renderer.setGradientStartColor(mStartColor);
        repaint();
    }
    // BUTTON END COLOR
    public Color getGradientEndColor() {
        return renderer.getGradientEndColor();
    }
    public void setGradientEndColor(Color mEndColor) {
        renderer.setGradientEndColor(mEndColor);
        repaint();
    }

    // ICON (states: 1 over, 2 out, 4 down, 8 disabled, 16 selected, 32 disabled selected)
    @Override
    public Icon getIcon() {
        // The renderer field is assigned only after the JButton superclass constructor returns.
        // Any of these icon overrides called from that constructor sees null, so they return null
        // or ignore the call.
        return renderer!=null ? renderer.icon.getIcon(2) : null;
    }

    @Override
    public void setIcon(Icon icon) {
        if (renderer!=null) {
            // Icons go only to the renderer's icon object and never to JButton's own icon
            // properties; 2 is the normal out state.
            renderer.icon.setIcon(icon, 2);
        }
    }

    @Override
    public void setDisabledIcon(Icon icon) {
        if (renderer!=null) {
            renderer.icon.setIcon(icon, 8);
        }
    }

    @Override
    public Icon getDisabledIcon() {
        return renderer!=null ? renderer.icon.getIcon(8) : null;
    }

    @Override
    public Icon getDisabledSelectedIcon() {
        return renderer!=null ? renderer.icon.getIcon(32) : null;
    }

    @Override
    public void setDisabledSelectedIcon(Icon icon) {
        if (renderer!=null) {
            renderer.icon.setIcon(icon, 32);
        }
    }

    @Override
    public Icon getRolloverIcon() {
        return renderer!=null ? renderer.icon.getIcon(1) : null;
    }

    @Override
    public void setRolloverIcon(Icon icon) {
        if (renderer!=null) {
            renderer.icon.setIcon(icon, 1);
        }
    }

    @Override
    public Icon getPressedIcon() {
        return renderer!=null ? renderer.icon.getIcon(4) : null;
    }

    @Override
    public void setPressedIcon(Icon icon) {
        if (renderer!=null) {
            renderer.icon.setIcon(icon, 4);
        }
    }

    @Override
    public void setSelectedIcon(Icon icon) {
        if (renderer!=null) {
            renderer.icon.setIcon(icon, 16);
        }
    }

    @Override
    public Icon getSelectedIcon() {
        return renderer!=null ? renderer.icon.getIcon(16) : null;
    }

    /**
     * The Hot and Pressed names are aliases for the rollover and pressed icon accessors.
     */
    public Icon getIconHot() {
        return getRolloverIcon();
    }

    public void setIconHot(Icon icon) {
        setRolloverIcon(icon);
    }

    public Icon getIconPressed() {
        return getPressedIcon();
    }

    public void setIconPressed(Icon icon) {
        setPressedIcon(icon);
    }

    public boolean isValue() {
        return renderer.isValue();
    }
    public void setValue(boolean Value) {
        renderer.setValue(Value);
        repaint();
    }
    public boolean isShiftOnPress() {
        return renderer.isShiftOnPress();
    }
    /**
     * Neither this setter nor setUseThemeColors calls repaint, so their effect appears on the next
     * paint.
     */
    public void setShiftOnPress(boolean ShiftOnPress) {
        renderer.setShiftOnPress(ShiftOnPress);
    }
    public ButtonRenderer.eButtonType getButtonType() {
        return renderer.getButtonType();
    }
    public void setButtonType(ButtonRenderer.eButtonType ButtonType) {
        renderer.setButtonType(ButtonType);
        repaint();
    }
    public Color getColorCaptionHot() {
        return renderer.getColorCaptionHot();
    }
    public void setColorCaptionHot(Color ColorCaptionHot) {
        renderer.setColorCaptionHot(ColorCaptionHot);
        repaint();
    }
    public Color getColorCaptionPressed() {
        return renderer.getColorCaptionPressed();
    }
    public void setColorCaptionPressed(Color ColorCaptionPressed) {
        renderer.setColorCaptionPressed(ColorCaptionPressed);
        repaint();
    }
    public boolean isUseThemeColors() {
        return renderer.isUseThemeColors();
    }
    public void setUseThemeColors(boolean use) {
        renderer.setUseThemeColors(use);
    }
    public Color getColorCaptionNormal() {
        return renderer.getColorCaptionNormal();
    }
    public void setColorCaptionNormal(Color ColorCaptionNormal) {
        renderer.setColorCaptionNormal(ColorCaptionNormal);
        repaint();
    }
    public void setAllCaptionColors(Color color) {
        renderer.setAllCaptionColors(color);
        repaint();
    }
    public Color getColorHot() {
        return renderer.getColorHot();
    }
    public void setColorHot(Color color) {
        renderer.setColorRollover(color);
        repaint();
    }
    public void  setAllBackColors(Color color) {
        renderer.setAllBackColors(color);
        repaint();
    }
    public Color getColorPressed() {
        return renderer.getColorPressed();
    }
    public void setColorPressed(Color color) {
        renderer.setColorPressed(color);
        repaint();
    }
    public Color getColorNormal() {
        return renderer.getColorNormal();
    }
    public void setColorNormal(Color color) {
        renderer.setColorNormal(color);
        repaint();
    }
    public ButtonRenderer.ButtonStyle getButtonStyle() {
        return renderer.buttonStyle;
    }
    public void setButtonStyle(ButtonRenderer.ButtonStyle mButtonStyle) {
        renderer.setButtonStyle(mButtonStyle);
        repaint();
    }
    /**
     * Caption and icon alignment live only in the renderer, separate from JButton's own alignment
     * properties.
     */
    public ButtonRenderer.Alignment getCaptionAlignment() {
        return renderer.getCaptionAlignment();
    }
    public void setCaptionAlignment(ButtonRenderer.Alignment CaptionAlignment) {
        renderer.setCaptionAlignment(CaptionAlignment);
        repaint();
    }
    public ButtonRenderer.Alignment getIconAlignment() {
        return renderer.getIconAlignment();
    }
    public void setIconAlignment(ButtonRenderer.Alignment IconAlignment) {
        renderer.setIconAlignment(IconAlignment);
        repaint();
    }




    // MOUSE STATE
    int getMouseState() {
        // Priority order: disabled first, then armed, selected and rollover, otherwise 2. A
        // pressed button that is also selected gives 4, because armed is tested before selected.
        if (!myModel.isEnabled()) {
            return myModel.isSelected() ? 32 : 8;
        }
        if (myModel.isArmed()) return 4;
        if (myModel.isSelected()) return 16;
        if (myModel.isRollover()) return 1;
        return 2;
    }
    /**
     * Although declared here, it is initialized like every field initializer: after super() and
     * before the constructor body.
     */
    ButtonRenderer renderer = new ButtonRenderer(this);
    /**
     * Overrides paint itself rather than paintComponent, so Swing paints no border, children or
     * default content. The renderer draws everything for the current state.
     */
    @Override
    public void paint(Graphics g) {
        renderer.paint(g, getMouseState());
    }

}
