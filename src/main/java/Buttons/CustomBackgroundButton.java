/*
 * A JButton whose background is drawn by a ButtonRenderer before Swing paints the normal text and
 * icon over it. Property getters and setters forward to the renderer, and most setters call
 * repaint so the change shows at once. At paint time the button model is reduced to a single state
 * number, which the renderer uses to choose its look.
 */
package Buttons;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JButton;

public class CustomBackgroundButton extends JButton {
    /**
     * Built with this button as its owner during field initialization, before either constructor
     * body runs.
     */
    ButtonRenderer renderer = new ButtonRenderer(this);

    public CustomBackgroundButton() {
        super();
        init();
    }

    public CustomBackgroundButton(String text) {
        super(text);
        init();
    }

    /**
     * Turning opacity off and using a background with alpha 0 keeps Swing from filling the area,
     * so only the renderer's drawing shows behind the content.
     */
    private void init() {
        setOpaque(false);
        setBackground(new Color(0, true));
    }

    public Color getGradientBorderColor() {
        return renderer.getGradientBorderColor();
    }
    public void setGradientBorderColor(Color mBorderColor) {
        renderer.setGradientBorderColor(mBorderColor);
        repaint();
    }
    public Color getGradientStartColor() {
        return renderer.getGradientStartColor();
    }
    public void setGradientStartColor(Color mStartColor) {
        renderer.setGradientStartColor(mStartColor);
        repaint();
    }
    public Color getGradientEndColor() {
        return renderer.getGradientEndColor();
    }
    public void setGradientEndColor(Color mEndColor) {
        renderer.setGradientEndColor(mEndColor);
        repaint();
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
     * There is no repaint here or in setUseThemeColors, so the new setting shows on the next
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
    /**
     * Hot is the renderer's rollover colour.
     */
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
    /**
     * Reads the renderer's field directly instead of going through a getter.
     */
    public ButtonRenderer.ButtonStyle getButtonStyle() {
        return renderer.buttonStyle;
    }
    public void setButtonStyle(ButtonRenderer.ButtonStyle mButtonStyle) {
        renderer.setButtonStyle(mButtonStyle);
        repaint();
    }
    // MOUSE STATE: 32 disabled selected, 8 disabled, 4 down, 16 selected, 1 over, 2 out
    private int getMouseState() {
        // Checks run in priority order: disabled wins over everything, then armed, selected and
        // rollover. An enabled, selected button under the mouse gives 16, not 1, and a disabled
        // selected one gives 32. Uses the model field inherited from AbstractButton.
        if (!model.isEnabled()) {
            return model.isSelected() ? 32 : 8;
        }
        if (model.isArmed()) return 4;
        if (model.isSelected()) return 16;
        if (model.isRollover()) return 1;
        return 2;
    }

    // DRAW
    @Override
    public void paintComponent(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        // The renderer draws first so that the text and icon from super.paintComponent land on top
        // of it.
        renderer.paint(g2d, getMouseState());
        super.paintComponent(g2d);
    }
}
