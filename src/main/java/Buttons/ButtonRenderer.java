/*
 * Paints a Swing component as a styled button in one of fourteen looks, chosen by buttonStyle, for
 * the mouse state the caller passes in. Each public paint overload stores the state and the
 * drawing bounds in fields, and the private paint then switches on the style to a static routine.
 * That routine fills the background, picks a caption colour and calls paintCaptionAndIcon, which
 * places the text and the per-state icon by their alignments. The state codes 1 rollover, 2
 * normal, 4 pressed and 8 disabled drive every routine, and any other code is painted as normal.
 * Many setters store a colour or option and ask the owning component to repaint; the four
 * background colour setters also force the shiney palette to be rebuilt.
 */
package Buttons;

import HSL.HSLColor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * The bounds and state of the current paint live in instance fields, so each paint call overwrites
 * those of the previous one. A renderer is bound to the single component given to its constructor.
 */
public class ButtonRenderer {
    public enum eButtonType {
        CommandButton,
        CheckButton
    }

    /**
     * The private paint switches on this value. VistaAero and VistaAeroColored share paintVista,
     * ShineyButton and ShineyButtonColored share paintShineyButton, and GradientButton is reached
     * through the default branch.
     */
    public enum ButtonStyle {
        Flat,
        Galaxy,
        GelButton,
        GlossyButton,
        GradientButton,
        OfficeXP,
        OfficeXPColored,
        Plain,
        ShineyButton,
        ShineyButtonColored,
        Soft,
        VistaAero,
        VistaAeroColored,
        WindowsXP
    }

    /**
     * Nine positions for the caption or the icon. Alignments.setAlignment splits each one into a
     * horizontal and a vertical part, and Center maps to centre on both axes.
     */
    public enum Alignment {
        Center,
        LeftCenter,
        RightCenter,
        CenterTop,
        CenterBottom,
        LeftTop,
        RightTop,
        LeftBottom,
        RightBottom
    }

    public eButtonType buttonType = eButtonType.CommandButton;
    /**
     * Component being drawn. Its size, font, colours, focus and repaint are used throughout, so it
     * must be non-null; the constructor sets it.
     */
    private JComponent parent;
    /**
     * When true, the caption and the icon are drawn one pixel right and one pixel down while the
     * state is pressed (4).
     */
    boolean shiftOnPress = false;

    /**
     * Axis of a two-colour linear gradient, read by the paintGradient helpers.
     */
    private enum GradientDirection {
        horizontal,
        vertical
    }

    /**
     * Drawing bounds of the current paint call, inclusive at both ends, so x2 = x1 + lW - 1 and y2
     * = y1 + lH - 1.
     */
    private int x1 = 0;
    private int y1 = 0;
    private int x2 = 0;
    private int y2 = 0;
    /**
     * Caption text. Null or empty means no caption is drawn.
     */
    private String caption = "";
    /**
     * Height and width of the drawing area. Each public paint overload sets them before any style
     * routine reads them.
     */
    private int lH;
    private int lW;
    /**
     * When true, several styles use the parent's background and foreground instead of the stored
     * fill and caption colours.
     */
    private boolean useThemeColor = false;
    private boolean value = false;
    /**
     * Caption and icon placement. When both hold the same alignment they are laid out together so
     * that they sit side by side or stacked.
     */
    private Alignments captionAlign = new Alignments();
    private Alignments iconAlign = new Alignments();
    /**
     * Paint for the GradientButton style. It is kept between calls and rebuilt when mMouseState
     * differs from LastState.
     */
    private GradientPaint gradient;
    private Color colorCaptionNormal = Color.black;
    private Color colorCaptionRollover = Color.black;
    private Color colorCaptionPressed = Color.black;
    /**
     * Offsets added to every caption position. They start at zero and shift only the text, not the
     * icon.
     */
    private int deltaX = 0;
    private int deltaY = 0;
    // 1 = rollover, 2 = normal, 4 = pressed, 8 = disabled
    private int mMouseState;

    private enum hAlign {
        left,
        center,
        right
    }

    private enum vAlign {
        top,
        center,
        bottom
    }

    /**
     * Arguments are top, bottom, left, right, so the button has no top or bottom inset and a
     * 10-pixel left and right inset. Right-aligned items use the left value as their inset from
     * the right edge.
     */
    private margin buttonMargins = new margin(0, 0, 10, 10);
    /**
     * Gap between the icon and the caption when they share an alignment. Right is the horizontal
     * gap, and top and bottom add to the stacked layout.
     */
    private margin iconMargins = new margin(2, 2, 2, 2);
    private java.awt.Color colorNormal = java.awt.Color.BLUE;
    private java.awt.Color colorRolover = java.awt.Color.BLUE;
    private java.awt.Color colorPressed = java.awt.Color.BLUE;
    /**
     * Initialised from colorRolover, which is declared above it and so already holds BLUE at this
     * point. Later changes to colorRolover don't update it.
     */
    private java.awt.Color borderColorHot = colorRolover.darker();
    /**
     * Holds one icon per state code. The accessors use 2 for normal, 1 for rollover, 4 for pressed
     * and 32 for disabled-selected, and the paint routines look up the current mMouseState.
     */
    final ButtonStatedIcon icon = new ButtonStatedIcon();
    /**
     * Border of the GradientButton style and of the pressed OfficeXPColored state.
     */
    private java.awt.Color borderColor = java.awt.Color.red;
    /**
     * End colours of the GradientButton diagonal gradient. Rollover darkens the end colour, and
     * pressed swaps the order.
     */
    private java.awt.Color startColor = java.awt.Color.white;
    private java.awt.Color endColor = new java.awt.Color(253, 81, 81);
    /**
     * Compared with mMouseState in paintGradientButton to decide whether a new gradient must be
     * built.
     */
    private int LastState = 0;
    /**
     * Fixed palette for the plain ShineyButton style. These values also seed the per-instance
     * shiney fields below.
     */
    private static final Color defShineyTopPressed = new java.awt.Color(81, 149, 235);
    private static final Color defShineyBotPressed = new java.awt.Color(36, 80, 193);
    private static final Color defShineyGlarePressed = new java.awt.Color(148, 177, 228);
    private static final Color defShineyTopDef = new java.awt.Color(116, 161, 216);
    private static final Color defShineyBotDef = new java.awt.Color(81, 117, 206);
    private static final Color defShineyGlareDef = new java.awt.Color(122, 157, 212);
    private static final Color defShineyTopHot = new java.awt.Color(160, 191, 233);
    private static final Color defShineyBotHot = new java.awt.Color(102, 132, 216);
    private static final Color defShineyGlareHot = new java.awt.Color(200, 211, 242);
    private static final Color defShineyBorderDef = new java.awt.Color(89, 134, 183);
    /**
     * Palette used by ShineyButtonColored. GenShineyColors overwrites these fields from the three
     * background colours.
     */
    private Color shineyTopPressed = defShineyTopPressed;
    private Color shineyBotPressed = defShineyBotPressed;
    private Color shineyGlarePressed = defShineyGlarePressed;
    private Color shineyBorderPressed = defShineyBorderDef;
    private Color shineyTopDef = defShineyTopDef;
    private Color shineyBotDef = defShineyBotDef;
    private Color shineyGlareDef = defShineyGlareDef;
    private Color shineyBorderDef = defShineyBorderDef;
    private Color shineyTopHot = defShineyTopHot;
    private Color shineyBotHot = defShineyBotHot;
    private Color shineyGlareHot = defShineyGlareHot;
    private Color shineyBorderHot = defShineyBorderDef;
    /**
     * False means the shiney palette must be rebuilt before the next ShineyButtonColored paint. It
     * starts false, and the background colour setters reset it.
     */
    private boolean shineyColorsMade = false;
    public ButtonStyle buttonStyle = ButtonStyle.GlossyButton;

    /**
     * Stores the rollover border used by OfficeXPColored. Unlike most setters it requests no
     * repaint, so the colour shows on the next repaint.
     */
    public void setColorBorderHot(Color color) {
        this.borderColorHot = color;
    }

    public Color getGradientBorderColor() {
        return this.borderColor;
    }

    /**
     * Also used as the pressed-state border of OfficeXPColored.
     */
    public void setGradientBorderColor(Color color) {
        this.borderColor = color;
        this.parent.repaint();
    }

    public Color getGradientStartColor() {
        return this.startColor;
    }

    public void setGradientStartColor(Color color) {
        this.startColor = color;
        this.parent.repaint();
    }

    public Color getGradientEndColor() {
        return this.endColor;
    }

    public void setGradientEndColor(Color color) {
        this.endColor = color;
        this.parent.repaint();
    }

    /**
     * Normal-state icon, held under state code 2.
     */
    public Icon getIcon() {
        return this.icon.getIcon(2);
    }

    public void setIcon(Icon icon) {
        this.icon.setIcon(icon, 2);
    }

    public Icon getIconHot() {
        return this.icon.getIcon(1);
    }

    public void setIconHot(Icon icon) {
        this.icon.setIcon(icon, 1);
    }

    public Icon getIconPressed() {
        return this.icon.getIcon(4);
    }

    public void setIconPressed(Icon icon) {
        this.icon.setIcon(icon, 4);
    }

    /**
     * Stored under state code 32 in the icon holder.
     */
    public void setDisabledSelectedIcon(Icon icon) {
        this.icon.setIcon(icon, 32);
    }

    public Icon getDisabledSelectedIcon() {
        return this.icon.getIcon(32);
    }

    public boolean isValue() {
        return this.value;
    }

    /**
     * Repaints so that the change shows at once.
     */
    public void setValue(boolean value) {
        this.value = value;
        this.parent.repaint();
    }

    public boolean isShiftOnPress() {
        return this.shiftOnPress;
    }

    /**
     * Takes effect on the next paint; no repaint is requested here.
     */
    public void setShiftOnPress(boolean shift) {
        this.shiftOnPress = shift;
    }

    public eButtonType getButtonType() {
        return this.buttonType;
    }

    public void setButtonType(eButtonType buttonType) {
        this.buttonType = buttonType;
        this.parent.repaint();
    }

    public Color getColorCaptionHot() {
        return this.colorCaptionRollover;
    }

    public void setColorCaptionHot(Color color) {
        this.colorCaptionRollover = color;
        this.parent.repaint();
    }

    public Color getColorCaptionPressed() {
        return this.colorCaptionPressed;
    }

    public void setColorCaptionPressed(Color color) {
        this.colorCaptionPressed = color;
        this.parent.repaint();
    }

    public boolean isUseThemeColors() {
        return this.useThemeColor;
    }

    /**
     * No repaint is requested, so the switch shows on the next paint. Soft, Flat, Plain, OfficeXP,
     * OfficeXPColored, WindowsXP, Glossy and Galaxy read this flag.
     */
    public void setUseThemeColors(boolean use) {
        this.useThemeColor = use;
    }

    public Color getColorCaptionNormal() {
        return this.colorCaptionNormal;
    }

    public void setColorCaptionNormal(Color color) {
        this.colorCaptionNormal = color;
        this.parent.repaint();
    }

    /**
     * Sets the caption colour of the normal, pressed and rollover states in one call.
     */
    public void setAllCaptionColors(Color color) {
        this.colorCaptionNormal = color;
        this.colorCaptionPressed = color;
        this.colorCaptionRollover = color;
        this.parent.repaint();
    }

    public Color getColorHot() {
        return this.colorRolover;
    }

    /**
     * Clearing shineyColorsMade makes the next ShineyButtonColored paint derive a new shiney
     * palette that includes this colour.
     */
    public void setColorRollover(Color color) {
        this.colorRolover = color;
        this.shineyColorsMade = false;
        this.parent.repaint();
    }

    /**
     * Sets all three background colours, so every state shares one fill. It also clears
     * shineyColorsMade so that the derived palette is regenerated.
     */
    public void setAllBackColors(Color color) {
        this.colorNormal = color;
        this.colorPressed = color;
        this.colorRolover = color;
        this.shineyColorsMade = false;
        this.parent.repaint();
    }

    public Color getColorPressed() {
        return this.colorPressed;
    }

    public void setColorPressed(Color color) {
        this.colorPressed = color;
        this.shineyColorsMade = false;
        this.parent.repaint();
    }

    public Color getColorNormal() {
        return this.colorNormal;
    }

    public void setColorNormal(Color color) {
        this.colorNormal = color;
        this.shineyColorsMade = false;
        this.parent.repaint();
    }

    public ButtonStyle getButtonStyle() {
        return this.buttonStyle;
    }

    public void setButtonStyle(ButtonStyle style) {
        this.buttonStyle = style;
        this.parent.repaint();
    }

    public Alignment getCaptionAlignment() {
        return this.captionAlign.alignment();
    }

    /**
     * Updates both the alignment and its horizontal and vertical parts, which the layout code
     * reads directly.
     */
    public void setCaptionAlignment(Alignment alignment) {
        this.captionAlign.setAlignment(alignment);
        this.parent.repaint();
    }

    public Alignment getIconAlignment() {
        return this.iconAlign.alignment();
    }

    public void setIconAlignment(Alignment alignment) {
        this.iconAlign.setAlignment(alignment);
        this.parent.repaint();
    }

    /**
     * Controls whether focus darkens the border in the styles that draw one. No repaint is
     * requested.
     */
    public void setFocusPainted(boolean focusPainted) {
        this.focusPainted = focusPainted;
    }

    private boolean focusPainted = true;

    public boolean isFocusPainted() {
        return focusPainted;
    }

    /**
     * Derives the top, bottom, glare and border colours for rollover, pressed and normal from
     * colorRolover, colorPressed and colorNormal, each through adjustHSL with fixed factors, then
     * marks the palette as made. The three border colours use the same factors, so they differ
     * only by their base colour.
     */
    private void GenShineyColors() {
        HSLColor color = new HSLColor(colorRolover);
        shineyTopHot = color.adjustHSL(0.89383566f, 0.62393165f, 1.5411766f);
        shineyBotHot = color.adjustHSL(0.93421054f, 0.59374994f, 1.2470589f);
        shineyGlareHot = color.adjustHSL(0.9345238f, 0.6176472f, 1.7333332f);
        shineyBorderHot = color.adjustHSL(0.8803192f, 0.39495805f, 1.0666667f);
        HSLColor color2 = new HSLColor(colorPressed);
        shineyTopPressed = color2.adjustHSL(0.8896104f, 0.7938144f, 1.2392157f);
        shineyBotPressed = color2.adjustHSL(0.9299363f, 0.68558955f, 0.8980392f);
        shineyGlarePressed = color2.adjustHSL(0.909375f, 0.59701484f, 1.4745098f);
        shineyBorderPressed = color2.adjustHSL(0.8803192f, 0.39495805f, 1.0666667f);
        HSLColor color3 = new HSLColor(colorNormal);
        shineyTopDef = color3.adjustHSL(0.8875f, 0.5617977f, 1.3019607f);
        shineyBotDef = color3.adjustHSL(0.92800003f, 0.5605382f, 1.1254902f);
        shineyGlareDef = color3.adjustHSL(0.90277773f, 0.51136357f, 1.309804f);
        shineyBorderDef = color3.adjustHSL(0.8803192f, 0.39495805f, 1.0666667f);
        shineyColorsMade = true;
    }

    /**
     * Paints over the whole parent: the bounds start at 0,0 and take the parent's current size.
     * For a 100 by 30 parent, x2 = 99 and y2 = 29.
     */
    public void paint(Graphics g, int state) {
        mMouseState = state;
        x1 = 0;
        y1 = 0;
        lH = parent.getHeight();
        lW = parent.getWidth();
        x2 = x1 + lW - 1;
        y2 = y1 + lH - 1;
        paint(g);
    }

    /**
     * Paints a parent-sized area whose top-left corner is x1,y1. The right and bottom edges are
     * therefore x1 + width - 1 and y1 + height - 1.
     */
    public void paint(Graphics g, int state, int x1, int y1) {
        mMouseState = state;
        this.x1 = x1;
        this.y1 = y1;
        lH = parent.getHeight();
        lW = parent.getWidth();
        x2 = x1 + lW - 1;
        y2 = y1 + lH - 1;
        paint(g);
    }

    /**
     * Turns three flags into a state code, checking disabled first, then pressed, then rollover,
     * and otherwise normal. A button that is both disabled and pressed is painted as disabled.
     */
    public void paint(Graphics g, int x1, int y1, int x2, int y2, boolean mouseover, boolean mousedown, boolean disabled) {
        if (disabled)
            mMouseState = 8;
        else if (mousedown)
            mMouseState = 4;
        else if (mouseover)
            mMouseState = 1;
        else
            mMouseState = 2;
        paint(g, mMouseState, x1, y1, x2, y2);
    }

    /**
     * Bounds are inclusive, so width and height are x2 - x1 + 1 and y2 - y1 + 1; x1 = 0 and x2 =
     * 99 give lW = 100. Centred caption and icon positions still use the parent's full size.
     */
    public void paint(Graphics g, int state, int x1, int y1, int x2, int y2) {
        mMouseState = state;
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        lH = y2 - y1 + 1;
        lW = x2 - x1 + 1;
        paint(g);
    }

    private void paint(Graphics g) {
        // The Graphics must be a Graphics2D for this cast to succeed. Anti-aliasing is switched on
        // for shapes and text before the style routine draws.
        Graphics2D g2d = (Graphics2D) g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        switch (buttonStyle) {
            case Soft:
                paintSoft(this, g2d);
                break;
            case Flat:
                paintFlat(this, g2d);
                break;
            case OfficeXP:
                paintOfficeXP(this, g2d);
                break;
            case OfficeXPColored:
                paintOfficeXPColored(this, g2d);
                break;
            case Galaxy:
                paintGalaxy(this, g2d);
                break;
            case GelButton:
                paintGelButton(this, g2d);
                break;
            case VistaAero:
            case VistaAeroColored:
                paintVista(this, g2d);
                break;
            case GlossyButton:
                paintGlossyButton(this, g2d);
                break;
            case ShineyButtonColored:
                // Builds the coloured palette when shineyColorsMade is false, as it is at first
                // and after any background colour setter. Then it falls through into the
                // ShineyButton case with no break, so both styles share paintShineyButton.
                if (!shineyColorsMade)
                    GenShineyColors();
            case ShineyButton:
                paintShineyButton(this, g2d);
                break;
            case Plain:
                paintPlain(this, g2d);
                break;
            case WindowsXP:
                paintWindows(this, g2d);
                break;
            // GradientButton and any style without its own case end here.
            default:
                paintGradientButton(this, g2d);
                break;
        }
    }

    /**
     * Fills a diagonal gradient from the top-left to the bottom-right inside a rounded clip with a
     * 10-pixel arc. It then draws the caption and icon, and finally a rounded border.
     */
    private static void paintGradientButton(ButtonRenderer renderer, Graphics2D g2d) {
        // The clip is inset one pixel on each side so that the fill stays inside the border drawn
        // afterwards.
        g2d.setClip(new java.awt.geom.RoundRectangle2D.Double(renderer.x1 + 1, renderer.y1 + 1, renderer.lW - 2, renderer.lH - 2, 10, 10));
        // A new gradient is built only when the state differs from LastState; otherwise the
        // gradient from the previous call is reused. Rollover darkens the end colour, pressed
        // reverses the direction, and disabled runs from white to light gray.
        if (renderer.LastState != renderer.mMouseState) {
            switch (renderer.mMouseState) {
                case 1:
                    renderer.gradient = new java.awt.GradientPaint(renderer.x1, renderer.y1, renderer.startColor, renderer.x2, renderer.y2, renderer.endColor.darker(), false);
                    break;
                case 4:
                    renderer.gradient = new java.awt.GradientPaint(renderer.x1, renderer.y1, renderer.endColor.darker(), renderer.x2, renderer.y2, renderer.startColor, false);
                    break;
                case 8:
                    renderer.gradient = new java.awt.GradientPaint(renderer.x1, renderer.y1, java.awt.Color.WHITE, renderer.x2, renderer.y2, java.awt.Color.LIGHT_GRAY, false);
                    break;
                default:
                    renderer.gradient = new java.awt.GradientPaint(renderer.x1, renderer.y1, renderer.startColor, renderer.x2, renderer.y2, renderer.endColor, false);
                    break;
            }
        }
        // A disabled caption is gray. Otherwise this style uses the parent's foreground, not the
        // stored caption colours.
        Color textColor = (renderer.mMouseState == 8 ? Color.GRAY : renderer.parent.getForeground());
        g2d.setPaint(renderer.gradient);
        g2d.fillRect(renderer.x1 + 1, renderer.y1 + 1, renderer.lW - 1, renderer.lH - 1);
        paintCaptionAndIcon(renderer, g2d, textColor);
        // The clip is removed before the border is drawn, so the stroke on the clip edge isn't cut
        // off.
        g2d.setClip(null);
        // With focus painted and the parent focused, the border is one step darker.
        g2d.setColor(renderer.parent.hasFocus() && renderer.focusPainted ? renderer.borderColor.darker() : renderer.borderColor);
        g2d.setStroke(new BasicStroke(1));
        g2d.drawRoundRect(renderer.x1 + 1, renderer.y1 + 1, renderer.lW - 2, renderer.lH - 2, 10, 10);
        g2d.setStroke(new BasicStroke(1));
    }

    /**
     * Fills a two-band background: ColorTop over the upper half and ColorBot over the lower, with
     * narrow horizontal gradient strips shading the left and right sides. VistaAero uses fixed
     * colours, while VistaAeroColored derives them from the stored background colours through
     * ShiftColor.
     */
    private static void paintVista(ButtonRenderer renderer, Graphics2D g2d) {
        // Inset by one pixel on the left and top and by two on the right and bottom. For bounds
        // 0..99 by 0..29 this gives left 1, right 97, width 97, top 1, Bottom 27 and height 27.
        Rect ButtonRect = new Rect(renderer.x1 + 1, renderer.y1 + 1, renderer.x2 - 2, renderer.y2 - 2);
        Color ColorTop, ColorBot, TopSide, BotSide, ColorTopG, textColor, borderColor;
        g2d.setClip(new java.awt.geom.RoundRectangle2D.Double(ButtonRect.left, ButtonRect.top, ButtonRect.width, ButtonRect.height, 3, 3));
        switch (renderer.mMouseState) {
            case 1:
                if (renderer.buttonStyle == ButtonStyle.VistaAero) {
                    ColorTop = new java.awt.Color(222, 245, 255);
                    ColorBot = new java.awt.Color(188, 231, 255);
                    TopSide = new java.awt.Color(211, 241, 255);
                    BotSide = new java.awt.Color(151, 218, 252);
                    borderColor = new java.awt.Color(50, 117, 167);
                    textColor = Color.black;
                } else {
                    // Each shade is built from the previous one. ColorTop is the rollover colour
                    // lifted by 0.1, ColorBot is ColorTop lowered by 0.3, and the sides and border
                    // go darker still. For a rollover colour of (100,150,200), ColorTop is
                    // (125,175,225) and ColorBot is (48,98,148).
                    ColorTop = ShiftColor(renderer.colorRolover, .1f);
                    ColorBot = ShiftColor(ColorTop, -.3f);
                    TopSide = ShiftColor(ColorTop, -.2f);
                    BotSide = ShiftColor(ColorBot, -.1f);
                    borderColor = ShiftColor(ColorBot, -.3f);
                    textColor = renderer.colorCaptionRollover;
                }
                g2d.setColor(ColorTop);
                g2d.fillRect(ButtonRect.left, ButtonRect.top, ButtonRect.width, ButtonRect.height / 2);
                g2d.setColor(ColorBot);
                g2d.fillRect(ButtonRect.left, ButtonRect.height / 2 + 1, ButtonRect.width, ButtonRect.height / 2);
                // Seven-pixel strips at the right edge shade from the band colour into the side
                // colour, and mirrored strips at the left edge shade back. Both the upper and the
                // lower half get a pair.
                paintGradient(g2d, ColorTop, TopSide, new Rect(ButtonRect.right - 7, renderer.y1, ButtonRect.right, ButtonRect.height / 2), GradientDirection.horizontal);
                paintGradient(g2d, TopSide, ColorTop, new Rect(renderer.x1 + 2, renderer.y1, renderer.x1 + 5, ButtonRect.height / 2), GradientDirection.horizontal);
                paintGradient(g2d, ColorBot, BotSide, new Rect(ButtonRect.right - 7, ButtonRect.height / 2 + 1, ButtonRect.right, ButtonRect.Bottom), GradientDirection.horizontal);
                paintGradient(g2d, BotSide, ColorBot, new Rect(renderer.x1 + 2, ButtonRect.height / 2 + 1, renderer.x1 + 7, ButtonRect.Bottom), GradientDirection.horizontal);
                break;
            case 4:
                if (renderer.buttonStyle == ButtonStyle.VistaAero) {
                    ColorTop = new java.awt.Color(194, 228, 246);
                    ColorBot = new java.awt.Color(154, 210, 240);
                    TopSide = new java.awt.Color(150, 205, 235);
                    BotSide = new java.awt.Color(83, 176, 255);
                    ColorTopG = new java.awt.Color(113, 156, 179);
                    borderColor = new java.awt.Color(29, 65, 92);
                } else {
                    ColorTop = ShiftColor(renderer.colorPressed, -.1f);
                    ColorBot = ShiftColor(ColorTop, -.3f);
                    TopSide = ShiftColor(ColorTop, -.1f);
                    BotSide = ShiftColor(ColorBot, -.1f);
                    ColorTopG = ShiftColor(BotSide, -.3f);
                    borderColor = ShiftColor(ColorBot, -.3f);
                    textColor = renderer.colorCaptionPressed;
                }
                g2d.setColor(ColorTop);
                g2d.fillRect(ButtonRect.left, ButtonRect.top, ButtonRect.width, ButtonRect.height / 2);
                g2d.setColor(ColorBot);
                g2d.fillRect(ButtonRect.left, ButtonRect.height / 2 + 1, ButtonRect.width, ButtonRect.height / 2);
                // The pressed look adds a short vertical shade along the top rows, from ColorTopG
                // into ColorTop.
                paintGradient(g2d, ColorTopG, ColorTop, new Rect(renderer.x1, ButtonRect.top + 1, ButtonRect.right, ButtonRect.top + 4), GradientDirection.vertical);
                paintGradient(g2d, TopSide, ColorTop, new Rect(renderer.x1 + 1, ButtonRect.top + 3, renderer.x1 + 6, ButtonRect.height / 2), GradientDirection.horizontal);
                paintGradient(g2d, ColorTop, TopSide, new Rect(ButtonRect.right - 6, ButtonRect.top + 3, ButtonRect.right, ButtonRect.height / 2), GradientDirection.horizontal);
                paintGradient(g2d, BotSide, ColorBot, new Rect(renderer.x1 + 1, ButtonRect.height / 2 + 1, renderer.x1 + 6, ButtonRect.height), GradientDirection.horizontal);
                paintGradient(g2d, ColorBot, BotSide, new Rect(ButtonRect.right - 6, ButtonRect.height / 2 + 1, ButtonRect.right, ButtonRect.Bottom), GradientDirection.horizontal);
                textColor = renderer.parent.getForeground();
                break;
            case 8:
                if (renderer.buttonStyle == ButtonStyle.VistaAero)
                    ColorTop = new java.awt.Color(232, 244, 255);
                else
                    ColorTop = java.awt.Color.LIGHT_GRAY;
                // Disabled is one flat fill with a white inner outline, with no halves and no side
                // strips.
                g2d.setColor(ColorTop);
                g2d.fillRect(ButtonRect.left, ButtonRect.top, ButtonRect.width, ButtonRect.height);
                g2d.setColor(java.awt.Color.WHITE);
                g2d.drawRect(ButtonRect.left + 1, ButtonRect.top + 1, ButtonRect.width - 2, ButtonRect.height - 2);
                borderColor = new java.awt.Color(190, 172, 189);
                textColor = Color.GRAY;
                break;
            default:
                if (renderer.buttonStyle == ButtonStyle.VistaAero) {
                    ColorTop = new java.awt.Color(234, 246, 255);
                    ColorBot = new java.awt.Color(213, 225, 242);
                    borderColor = new java.awt.Color(112, 112, 112);
                    textColor = Color.black;
                } else {
                    // The normal coloured look lifts colorNormal by 0.5, so it is much lighter,
                    // and any channel passing 255 is clipped to 255.
                    ColorTop = ShiftColor(renderer.colorNormal, .5f);
                    ColorBot = ShiftColor(ColorTop, -.2f);
                    borderColor = ShiftColor(ColorBot, -.5f);
                    textColor = renderer.colorCaptionNormal;
                }
                g2d.setColor(ColorTop);
                g2d.fillRect(ButtonRect.left, ButtonRect.top, ButtonRect.width, ButtonRect.height / 2);
                g2d.setColor(ColorBot);
                g2d.fillRect(ButtonRect.left, ButtonRect.height / 2 + 1, ButtonRect.width, ButtonRect.height / 2);
                break;
        }
        // The caption and icon are drawn while the rounded clip is still set, so they can't spill
        // past the corners.
        paintCaptionAndIcon(renderer, g2d, textColor);
        g2d.setColor(renderer.parent.hasFocus() && renderer.isFocusPainted() ? borderColor.darker() : borderColor);
        g2d.setClip(null);
        g2d.setStroke(new BasicStroke(1));
        // The border is drawn at width - 1 and height - 1 so that its right and bottom lines fall
        // inside the filled area.
        g2d.drawRoundRect(ButtonRect.left, ButtonRect.top, ButtonRect.width - 1, ButtonRect.height - 1, 3, 3);
    }

    /**
     * Fills the button with ColorTop, then limits drawing to the lower half and fills it with
     * ColorBot plus a radial glare rising from below the button. It then adds thin highlight lines
     * that fade to white at the middle of each edge. Colours come from the fixed palette, from the
     * generated palette for ShineyButtonColored, or from grays when disabled.
     */
    private static void paintShineyButton(ButtonRenderer renderer, Graphics2D g2d) {
        int ellipse = 10;
        // Right and bottom are the bounds themselves, so this style reaches one pixel further than
        // Vista and Gel do.
        Rect ButtonRect = new Rect(renderer.x1 + 1, renderer.y1 + 1, renderer.x2, renderer.y2);
        Color ColorTop, ColorBot, borderColor, textColor, ColorGlare;
        g2d.setClip(new java.awt.geom.RoundRectangle2D.Double(ButtonRect.left, ButtonRect.top, ButtonRect.width, ButtonRect.height, ellipse, ellipse));
        switch (renderer.mMouseState) {
            case 1:
                if (renderer.buttonStyle.equals(ButtonStyle.ShineyButtonColored)) {
                    ColorTop = renderer.shineyTopHot;
                    ColorBot = renderer.shineyBotHot;
                    ColorGlare = renderer.shineyGlareHot;
                    borderColor = renderer.shineyBorderHot;
                    textColor = renderer.colorCaptionRollover;
                } else {
                    ColorTop = defShineyTopHot;
                    ColorBot = defShineyBotHot;
                    ColorGlare = defShineyGlareHot;
                    // The plain style uses a single border colour for every enabled state.
                    borderColor = defShineyBorderDef;
                    textColor = Color.WHITE;
                }
                break;
            case 4:
                if (renderer.buttonStyle.equals(ButtonStyle.ShineyButtonColored)) {
                    ColorTop = renderer.shineyTopPressed;
                    ColorBot = renderer.shineyBotPressed;
                    borderColor = renderer.shineyBorderPressed;
                    ColorGlare = renderer.shineyGlarePressed;
                    textColor = renderer.colorCaptionPressed;
                } else {
                    ColorTop = defShineyTopPressed;
                    ColorBot = defShineyBotPressed;
                    ColorGlare = defShineyGlarePressed;
                    borderColor = defShineyBorderDef;
                    textColor = Color.WHITE;
                }
                break;
            // Disabled paints a flat light gray, white text and a gray border, with no glare.
            case 8:
                ColorTop = Color.LIGHT_GRAY;
                ColorBot = Color.GRAY;
                g2d.setColor(ColorTop);
                g2d.fillRect(ButtonRect.left, ButtonRect.top, ButtonRect.width, ButtonRect.height);
                borderColor = Color.GRAY;
                textColor = Color.WHITE;
                ColorGlare = Color.LIGHT_GRAY;
                break;
            default:
                if (renderer.buttonStyle.equals(ButtonStyle.ShineyButtonColored)) {
                    ColorTop = renderer.shineyTopDef;
                    ColorBot = renderer.shineyBotDef;
                    borderColor = renderer.shineyBorderDef;
                    ColorGlare = renderer.shineyGlareDef;
                    textColor = renderer.colorCaptionNormal;
                } else {
                    ColorTop = defShineyTopDef;
                    ColorBot = defShineyBotDef;
                    ColorGlare = defShineyGlareDef;
                    borderColor = defShineyBorderDef;
                    textColor = Color.WHITE;
                }
                break;
        }
        g2d.setColor(ColorTop);
        g2d.fillRect(ButtonRect.left, ButtonRect.top, ButtonRect.width, ButtonRect.height);
        // Restricts the next fills to a rounded rectangle that starts at MidY (half the height,
        // measured from zero) and is one pixel narrower on each side.
        g2d.setClip(new java.awt.geom.RoundRectangle2D.Double(ButtonRect.left + 1, ButtonRect.MidY, ButtonRect.width - 2, ButtonRect.height / 2, ellipse, ellipse));
        g2d.setColor(ColorBot);
        g2d.fillRect(ButtonRect.left, ButtonRect.height / 2 + 1, ButtonRect.width, ButtonRect.height / 2);
        // The glare is skipped for the disabled state, so that look stays flat.
        if (renderer.mMouseState != 8) {
            // This is integer arithmetic: MidY = 13 gives a radius of 19. The centre sits at
            // height + 9.5, below the button, so only the top of the circle reaches into the lower
            // half. The glare colour fills the first tenth of the radius and fades into ColorBot
            // at the edge.
            float radius = ButtonRect.MidY * 3 / 2;
            java.awt.geom.Point2D center = new java.awt.geom.Point2D.Float(ButtonRect.MidX, ButtonRect.height + radius / 2f);
            Color[] colors = {ColorGlare, ColorGlare, ColorBot};
            float[] dist = {.0f, .1f, 1.0f};
            java.awt.RadialGradientPaint p = new java.awt.RadialGradientPaint(center, radius, dist, colors, java.awt.MultipleGradientPaint.CycleMethod.NO_CYCLE);
            g2d.setPaint(p);
            g2d.fillRect(ButtonRect.left, ButtonRect.top, ButtonRect.right, ButtonRect.Bottom);
        }
        // Restores the rounded clip for the highlight lines, which are one-pixel-tall or
        // one-pixel-wide gradient fills.
        g2d.setClip(new java.awt.geom.RoundRectangle2D.Double(ButtonRect.left, ButtonRect.top, ButtonRect.width, ButtonRect.height, ellipse, ellipse));
        // Each horizontal edge line runs from a quarter to three quarters of the width, in two
        // halves that meet in white at the middle.
        paintGradient(g2d, ColorTop, Color.WHITE, new Rect(ButtonRect.left + ButtonRect.width / 4, ButtonRect.top + 2, ButtonRect.left + ButtonRect.MidX, ButtonRect.top + 2), GradientDirection.horizontal);
        paintGradient(g2d, Color.WHITE, ColorTop, new Rect(ButtonRect.left + ButtonRect.MidX, ButtonRect.top + 2, ButtonRect.left + ButtonRect.width * 3 / 4, ButtonRect.top + 2), GradientDirection.horizontal);
        paintGradient(g2d, ColorBot, Color.WHITE, new Rect(ButtonRect.left + ButtonRect.width / 4, ButtonRect.Bottom - 1, ButtonRect.left + ButtonRect.MidX, ButtonRect.Bottom - 1), GradientDirection.horizontal);
        paintGradient(g2d, Color.WHITE, ColorBot, new Rect(ButtonRect.left + ButtonRect.MidX, ButtonRect.Bottom - 1, ButtonRect.left + ButtonRect.width * 3 / 4, ButtonRect.Bottom - 1), GradientDirection.horizontal);
        // The side lines do the same vertically: each is two pixels wide and fades into white at
        // the vertical middle.
        paintGradient(g2d, ColorTop, Color.WHITE, new Rect(ButtonRect.left, ButtonRect.height / 4, ButtonRect.left + 1, ButtonRect.top + ButtonRect.MidY), GradientDirection.vertical);
        paintGradient(g2d, Color.WHITE, ColorBot, new Rect(ButtonRect.left, ButtonRect.top + ButtonRect.MidY, ButtonRect.left + 1, ButtonRect.top + ButtonRect.Bottom * 3 / 4), GradientDirection.vertical);
        paintGradient(g2d, ColorTop, Color.WHITE, new Rect(ButtonRect.right - 1, ButtonRect.top + ButtonRect.height / 4, ButtonRect.right, ButtonRect.top + ButtonRect.MidY), GradientDirection.vertical);
        paintGradient(g2d, Color.WHITE, ColorBot, new Rect(ButtonRect.right - 1, ButtonRect.top + ButtonRect.MidY, ButtonRect.right, ButtonRect.top + ButtonRect.Bottom * 3 / 4), GradientDirection.vertical);
        paintCaptionAndIcon(renderer, g2d, textColor);
        // With focus painted and the parent focused, the border is one step darker.
        g2d.setColor(renderer.parent.hasFocus() && renderer.focusPainted ? borderColor.darker() : borderColor);
        g2d.setClip(null);
        g2d.setStroke(new BasicStroke(1));
        g2d.drawRoundRect(ButtonRect.left, ButtonRect.top, ButtonRect.width - 1, ButtonRect.height - 1, ellipse, ellipse);
        g2d.setStroke(new BasicStroke(1));
    }

    /**
     * Fills a white-to-base gradient across the first rows, then a second vertical gradient from a
     * slightly darker shade to a lighter one over the rest. Both sit inside a rounded clip with a
     * 3-pixel arc, and the button is finished with a 2-pixel border a little darker than the base.
     */
    private static void paintGelButton(ButtonRenderer renderer, Graphics2D g2d) {
        Rect ButtonRect = new Rect(renderer.x1 + 1, renderer.y1 + 1, renderer.x2 - 2, renderer.y2 - 2);
        g2d.setClip(new java.awt.geom.RoundRectangle2D.Double(ButtonRect.left, ButtonRect.top, ButtonRect.width, ButtonRect.height, 3, 3));
        Color Color1, Color2, Color3, textColor;
        switch (renderer.mMouseState) {
            case 1:
                Color1 = renderer.colorRolover;
                Color2 = ShiftColor(Color1, -.03f);
                Color3 = ShiftColor(Color1, .1f);
                textColor = renderer.colorCaptionRollover;
                break;
            case 4:
                Color1 = renderer.colorPressed;
                Color2 = ShiftColor(Color1, -.09f);
                Color3 = ShiftColor(Color1, .1f);
                textColor = renderer.colorCaptionPressed;
                break;
            case 8:
                // Disabled derives all three shades from light gray, so the stored colours play no
                // part.
                Color1 = ShiftColor(Color.LIGHT_GRAY, .05f);
                Color2 = ShiftColor(Color.LIGHT_GRAY, -.02f);
                Color3 = Color.LIGHT_GRAY;
                textColor = Color.GRAY;
                break;
            default:
                Color1 = renderer.colorNormal;
                Color2 = ShiftColor(Color1, -.02f);
                Color3 = ShiftColor(Color1, .2f);
                textColor = renderer.colorCaptionNormal;
                break;
        }
        // The top band spans from the top down to y = 5 and the body starts at y = 6. These are
        // fixed pixel rows, not fractions of the height.
        paintGradient(g2d, Color.WHITE, Color1, new Rect(ButtonRect.left, ButtonRect.top, ButtonRect.right, 5), GradientDirection.vertical);
        paintGradient(g2d, Color2, Color3, new Rect(0, 6, ButtonRect.right, ButtonRect.height), GradientDirection.vertical);
        paintCaptionAndIcon(renderer, g2d, textColor);
        // The border is the base lowered by 0.1 and, when focus is painted, darkened once more.
        // For a base of (100,150,200) that is (74,124,174) before the darker() call.
        g2d.setColor(renderer.parent.hasFocus() && renderer.focusPainted ? ShiftColor(Color1, -.1f).darker() : ShiftColor(Color1, -.1f));
        g2d.setClip(null);
        // The stroke is reset to width 1 after the border so that later drawing with this Graphics
        // isn't affected.
        g2d.setStroke(new BasicStroke(2));
        g2d.drawRoundRect(ButtonRect.left, ButtonRect.top, ButtonRect.width - 1, ButtonRect.height - 1, 3, 3);
        g2d.setStroke(new BasicStroke(1));
    }

    /**
     * Splits the area into a middle rectangle and four trapezoids (top, left, right, bottom)
     * between that rectangle and the outer edge. Each trapezoid is filled with a gradient between
     * the edge colour BColor1 and the centre colour BColor2, with white rising along the bottom,
     * and a glare gradient lights the upper part.
     */
    private static void paintGlossyButton(ButtonRenderer renderer, Graphics2D g2d) {
        // Base colour for the disabled state.
        Color GrayColor = new java.awt.Color(12632256);
        Color BColor1, BColor2, GColor2, BColor3, BkCol, textColor;
        switch (renderer.mMouseState) {
            case 1:
                ShiftColor(renderer.colorRolover, .1f);
                BColor1 = renderer.colorRolover;
                BColor2 = ShiftColor(renderer.colorRolover, -.01f);
                GColor2 = BColor1;
                BColor3 = Color.WHITE;
                BkCol = ShiftColor(renderer.colorRolover, -.1f);
                // With theme colours on, the caption takes the parent's foreground instead of the
                // rollover caption colour.
                if (!renderer.useThemeColor)
                    textColor = renderer.colorCaptionRollover;
                else
                    textColor = renderer.parent.getForeground();
                break;
            case 4:
                // Pressed uses darker shades: the centre is the pressed colour lowered by 0.1 and
                // the edge colour lowered by 0.15.
                Color bColorTop = ShiftColor(renderer.colorPressed, -.1f);
                BColor1 = ShiftColor(renderer.colorPressed, -.15f);
                BColor2 = bColorTop;
                GColor2 = BColor2;
                BColor3 = Color.WHITE;
                BkCol = ShiftColor(renderer.colorPressed, -.1f);
                if (!renderer.useThemeColor)
                    textColor = renderer.colorCaptionPressed;
                else
                    textColor = renderer.parent.getForeground();
                break;
            case 8:
                ShiftColor(GrayColor, .1f);
                BColor1 = GrayColor;
                BColor2 = ShiftColor(GrayColor, .2f);
                GColor2 = BColor1;
                BColor3 = Color.WHITE;
                BkCol = new java.awt.Color(8421504);
                textColor = Color.GRAY;
                break;
            default:
                ShiftColor(renderer.colorNormal, .1f);
                BColor1 = renderer.colorNormal;
                BColor2 = ShiftColor(renderer.colorNormal, .1f);
                GColor2 = ShiftColor(renderer.colorNormal, .05f);
                BColor3 = Color.WHITE;
                BkCol = ShiftColor(renderer.colorNormal, -.1f);
                if (!renderer.useThemeColor)
                    textColor = renderer.colorCaptionNormal;
                else
                    textColor = renderer.parent.getForeground();
                break;
        }
        // Fixed geometry: a 2-pixel border, a 15-pixel corner arc, side gradients half the arc
        // wide, and a bottom gradient 7 pixels tall.
        int BorderWidth = 2;
        int EllipseWd = 15;
        int GradWd = EllipseWd;
        int GradHt = 7;
        // Inset by one pixel at the left and top and by BorderWidth at the right and bottom.
        Rect ButtonRect = new Rect(renderer.x1 + 1, renderer.y1 + 1, renderer.x2 - BorderWidth, renderer.y2 - BorderWidth);
        g2d.setClip(new java.awt.geom.RoundRectangle2D.Double(ButtonRect.left, ButtonRect.top, ButtonRect.width, ButtonRect.height, EllipseWd, EllipseWd));
        // The glare covers the upper part of the button: its bottom is at (Bottom - top) / 1.75,
        // and its height is capped at 20 pixels. For bounds 0..99 by 0..29, ButtonRect spans 1..97
        // by 1..27 and the glare bottom is (int)(26 / 1.75) = 14.
        Rect GlareRect = new Rect(5, ButtonRect.top, ButtonRect.width - 8, (int) ((ButtonRect.Bottom - ButtonRect.top) / 1.75));
        if (GlareRect.Bottom - GlareRect.top > 20)
            GlareRect.Bottom = GlareRect.top + 20;
        // Corners of the frame. pt1 and pt2 lie on the outer edges just above the glare bottom;
        // pt3 and pt4 are inset by half the arc and sit 7 lower; pt5 and pt6 lie straight below
        // them, 7 pixels above the bottom. In the example above, pt1 = (1,11), pt3 = (8,18), pt4 =
        // (90,18), pt5 = (8,20) and pt6 = (90,20).
        Point pt1 = new Point(ButtonRect.left, GlareRect.Bottom - EllipseWd / 4);
        Point pt2 = new Point(ButtonRect.right, pt1.Y);
        Point pt3 = new Point(ButtonRect.left + GradWd / 2, pt1.Y + 7);
        Point pt4 = new Point(ButtonRect.right - GradWd / 2, pt3.Y);
        Point pt5 = new Point(pt3.X, ButtonRect.Bottom - GradHt);
        Point pt6 = new Point(pt4.X, pt5.Y);
        // Inner rectangle from pt3 to pt6, filled flat with BColor2.
        Rect RctMd = new Rect(pt3, pt6);
        // Each quadrilateral lists its corners in order around its edge, so the polygons don't
        // cross themselves.
        Polygon polyTop = new Polygon();
        polyTop.addPoint(pt1.X, pt1.Y);
        polyTop.addPoint(pt2.X, pt2.Y);
        polyTop.addPoint(pt4.X, pt4.Y);
        polyTop.addPoint(pt3.X, pt3.Y);
        Polygon polyLt = new Polygon();
        polyLt.addPoint(pt1.X, pt1.Y);
        polyLt.addPoint(pt3.X, pt3.Y);
        polyLt.addPoint(pt5.X, pt5.Y);
        polyLt.addPoint(ButtonRect.left, ButtonRect.Bottom);
        Polygon polyRt = new Polygon();
        polyRt.addPoint(pt2.X, pt2.Y);
        polyRt.addPoint(pt4.X, pt4.Y);
        polyRt.addPoint(pt6.X, pt6.Y);
        polyRt.addPoint(ButtonRect.right, ButtonRect.Bottom);
        Polygon polyBt = new Polygon();
        polyBt.addPoint(ButtonRect.left, ButtonRect.Bottom);
        polyBt.addPoint(pt5.X, pt5.Y);
        polyBt.addPoint(pt6.X, pt6.Y);
        polyBt.addPoint(ButtonRect.right, ButtonRect.Bottom);
        Polygon polyMd = new Polygon();
        polyMd.addPoint(pt3.X, pt3.Y);
        polyMd.addPoint(pt4.X, pt4.Y);
        polyMd.addPoint(pt6.X, pt6.Y);
        polyMd.addPoint(pt5.X, pt5.Y);
        java.awt.GradientPaint Glare;
        // Pressed uses a near-white top fading into BColor1; the other states fade from white into
        // GColor2.
        if (renderer.mMouseState == 4)
            Glare = new java.awt.GradientPaint(0, GlareRect.top, new java.awt.Color(250, 250, 250), 0, GlareRect.Bottom, BColor1, false);
        else
            Glare = new java.awt.GradientPaint(0, GlareRect.top, Color.WHITE, 0, GlareRect.Bottom, GColor2, false);
        // The order of fills matters: base, then glare, then middle, then the four frame pieces,
        // so the frame gradients paint over the lower part of the glare.
        g2d.setPaint(BColor1);
        g2d.fillRect(ButtonRect.left, ButtonRect.top, ButtonRect.width, ButtonRect.height);
        g2d.setPaint(Glare);
        g2d.fillRoundRect(GlareRect.left, GlareRect.top, GlareRect.right, GlareRect.Bottom, EllipseWd, EllipseWd);
        g2d.setColor(BColor2);
        g2d.fillRect(RctMd.left, RctMd.top, RctMd.width, RctMd.height);
        // Each gradient spans its polygon's bounding box: downward for the top piece, left to
        // right for the side pieces, and from BColor2 down to white for the bottom.
        paintGradient(g2d, BColor1, BColor2, polyTop, GradientDirection.vertical);
        paintGradient(g2d, BColor1, BColor2, polyLt, GradientDirection.horizontal);
        paintGradient(g2d, BColor2, BColor1, polyRt, GradientDirection.horizontal);
        paintGradient(g2d, BColor2, BColor3, polyBt, GradientDirection.vertical);
        g2d.setColor(BColor1);
        paintCaptionAndIcon(renderer, g2d, textColor);
        g2d.setClip(null);
        // The border uses BkCol, darker when the parent has focus and focus is painted.
        g2d.setColor(renderer.parent.hasFocus() && renderer.focusPainted ? BkCol.darker() : BkCol);
        g2d.setStroke(new BasicStroke(BorderWidth));
        g2d.drawRoundRect(ButtonRect.left, ButtonRect.top, ButtonRect.width - 1, ButtonRect.height - 1, EllipseWd, EllipseWd);
        g2d.setStroke(new BasicStroke(1));
    }

    /**
     * Draws a raised panel: a solid fill, a light line on the top and left edges and a gray line
     * on the right and bottom. Pressed swaps the two colours so the button looks sunken, and
     * disabled fills with the parent's background and draws no edges.
     */
    private static void paintSoft(ButtonRenderer renderer, Graphics2D g2d) {
        Rect ButtonRect = new Rect(renderer.x1, renderer.y1, renderer.x2 - 1, renderer.y2 - 1);
        Color Color1, Color2, textColor;
        if (renderer.mMouseState == 8) {
            g2d.setColor(renderer.parent.getBackground());
            g2d.fillRect(ButtonRect.left, ButtonRect.top, ButtonRect.width, ButtonRect.height);
            textColor = Color.GRAY;
        } else {
            // Start points for the gray edge lines: the bottom line begins one pixel right of the
            // left edge, and the right line one pixel above the top.
            int L2 = ButtonRect.left + 1;
            int T2 = ButtonRect.top;
            switch (renderer.mMouseState) {
                case 1:
                    if (!renderer.useThemeColor) {
                        g2d.setColor(renderer.colorRolover);
                        textColor = renderer.colorCaptionRollover;
                    } else {
                        g2d.setColor(renderer.parent.getBackground());
                        textColor = renderer.parent.getForeground();
                    }
                    // Rollover and normal share the raised edge colours; only the fill and the
                    // caption colour differ.
                    Color1 = Color.WHITE;
                    Color2 = new java.awt.Color(160, 160, 160);
                    break;
                case 4:
                    if (!renderer.useThemeColor) {
                        g2d.setColor(renderer.colorPressed);
                        textColor = renderer.colorCaptionPressed;
                    } else {
                        g2d.setColor(renderer.parent.getBackground());
                        textColor = renderer.parent.getForeground();
                    }
                    g2d.fillRect(ButtonRect.left, ButtonRect.top, ButtonRect.width, ButtonRect.height);
                    Color2 = java.awt.Color.WHITE;
                    Color1 = new java.awt.Color(160, 160, 160);
                    break;
                default:
                    if (!renderer.useThemeColor) {
                        g2d.setColor(renderer.colorNormal);
                        textColor = renderer.colorCaptionNormal;
                    } else {
                        g2d.setColor(renderer.parent.getBackground());
                        textColor = renderer.parent.getForeground();
                    }
                    Color1 = Color.WHITE;
                    Color2 = new java.awt.Color(160, 160, 160);
                    break;
            }
            g2d.fillRect(ButtonRect.left, ButtonRect.top, ButtonRect.width, ButtonRect.height);
            g2d.setColor(Color1);
            // The light colour goes on the top and left edges, and the second colour on the right
            // and bottom.
            g2d.drawLine(ButtonRect.left, ButtonRect.top, ButtonRect.right, ButtonRect.top);
            g2d.drawLine(ButtonRect.left, ButtonRect.top, ButtonRect.left, ButtonRect.Bottom);
            g2d.setColor(Color2);
            g2d.drawLine(ButtonRect.right, T2 - 1, ButtonRect.right, ButtonRect.Bottom);
            g2d.drawLine(L2, ButtonRect.Bottom, ButtonRect.right, ButtonRect.Bottom);
        }
        paintCaptionAndIcon(renderer, g2d, textColor);
    }

    /**
     * Like Soft, but the edges appear only on rollover (raised) and when pressed (sunken); the
     * normal state is a plain fill. Pressed fills with colorNormal but uses the pressed caption
     * colour.
     */
    private static void paintFlat(ButtonRenderer renderer, Graphics2D g2d) {
        Rect ButtonRect = new Rect(renderer.x1, renderer.y1, renderer.x2, renderer.y2);
        Color Color1 = java.awt.Color.WHITE;
        Color Color2 = new java.awt.Color(160, 160, 160);
        Color textColor;
        switch (renderer.mMouseState) {
            case 1:
                if (!renderer.useThemeColor) {
                    g2d.setColor(renderer.colorRolover);
                    textColor = renderer.colorCaptionRollover;
                } else {
                    g2d.setColor(renderer.parent.getBackground());
                    textColor = renderer.parent.getForeground();
                }
                g2d.fillRect(ButtonRect.left, ButtonRect.top, ButtonRect.width, ButtonRect.Bottom);
                g2d.setColor(Color1);
                g2d.drawLine(ButtonRect.left, ButtonRect.top, ButtonRect.right, ButtonRect.top);
                g2d.drawLine(ButtonRect.left, ButtonRect.top, ButtonRect.left, ButtonRect.Bottom);
                g2d.setColor(Color2);
                // The right and bottom lines are drawn one pixel in from the bounds so that they
                // fall within the filled area.
                g2d.drawLine(ButtonRect.right - 1, ButtonRect.top, ButtonRect.right - 1, ButtonRect.Bottom);
                g2d.drawLine(ButtonRect.left, ButtonRect.Bottom - 1, ButtonRect.right, ButtonRect.Bottom - 1);
                break;
            case 4:
                if (!renderer.useThemeColor) {
                    g2d.setColor(renderer.colorNormal);
                    textColor = renderer.colorCaptionPressed;
                } else {
                    g2d.setColor(renderer.parent.getBackground());
                    textColor = renderer.parent.getForeground();
                }
                g2d.fillRect(ButtonRect.left, ButtonRect.top, ButtonRect.width, ButtonRect.Bottom);
                g2d.setColor(Color2);
                g2d.drawLine(ButtonRect.left, ButtonRect.top, ButtonRect.right, ButtonRect.top);
                g2d.drawLine(ButtonRect.left, ButtonRect.top, ButtonRect.left, ButtonRect.Bottom);
                g2d.setColor(Color1);
                g2d.drawLine(ButtonRect.right - 1, ButtonRect.top, ButtonRect.right - 1, ButtonRect.Bottom);
                g2d.drawLine(ButtonRect.left, ButtonRect.Bottom - 1, ButtonRect.right, ButtonRect.Bottom - 1);
                break;
            case 8:
                g2d.setColor(renderer.parent.getBackground());
                g2d.fillRect(ButtonRect.left, ButtonRect.top, ButtonRect.width, ButtonRect.Bottom);
                textColor = Color.GRAY;
                break;
            default:
                if (!renderer.useThemeColor) {
                    g2d.setColor(renderer.colorNormal);
                    textColor = renderer.colorCaptionNormal;
                } else {
                    g2d.setColor(renderer.parent.getBackground());
                    textColor = renderer.parent.getForeground();
                }
                g2d.fillRect(ButtonRect.left, ButtonRect.top, ButtonRect.width, ButtonRect.Bottom);
                break;
        }
        paintCaptionAndIcon(renderer, g2d, textColor);
    }

    /**
     * Draws a solid fill with no edges: rollover fills with colorRolover, pressed with
     * colorNormal, and disabled with the parent's background. Theme colours replace the fill and
     * caption colours where enabled.
     */
    private static void paintPlain(ButtonRenderer renderer, Graphics2D g2d) {
        Rect ButtonRect = new Rect(renderer.x1, renderer.y1, renderer.x2, renderer.y2);
        Color textColor;
        switch (renderer.mMouseState) {
            case 1:
                if (!renderer.useThemeColor) {
                    g2d.setColor(renderer.colorRolover);
                    textColor = renderer.colorCaptionRollover;
                } else {
                    g2d.setColor(renderer.parent.getBackground());
                    textColor = renderer.parent.getForeground();
                }
                g2d.fillRect(ButtonRect.left, ButtonRect.top, ButtonRect.width, ButtonRect.Bottom);
                break;
            case 4:
                if (!renderer.useThemeColor) {
                    g2d.setColor(renderer.colorNormal);
                    textColor = renderer.colorCaptionPressed;
                } else {
                    g2d.setColor(renderer.parent.getBackground());
                    textColor = renderer.parent.getForeground();
                }
                g2d.fillRect(ButtonRect.left, ButtonRect.top, ButtonRect.width, ButtonRect.Bottom);
                break;
            case 8:
                g2d.setColor(renderer.parent.getBackground());
                g2d.fillRect(ButtonRect.left, ButtonRect.top, ButtonRect.width, ButtonRect.Bottom);
                textColor = Color.GRAY;
                break;
            default:
                if (!renderer.useThemeColor) {
                    g2d.setColor(renderer.colorNormal);
                    textColor = renderer.colorCaptionNormal;
                } else {
                    g2d.setColor(renderer.parent.getBackground());
                    textColor = renderer.parent.getForeground();
                }
                g2d.fillRect(ButtonRect.left, ButtonRect.top, ButtonRect.width, ButtonRect.Bottom);
                break;
        }
        paintCaptionAndIcon(renderer, g2d, textColor);
    }

    /**
     * Fills a fixed light blue with a blue outline on rollover and a deeper blue when pressed,
     * both with black text. Normal and disabled use the stored or parent colours and draw no
     * outline.
     */
    private static void paintOfficeXP(ButtonRenderer renderer, Graphics2D g2d) {
        Rect ButtonRect = new Rect(renderer.x1, renderer.y1, renderer.x2 - 1, renderer.y2 - 1);
        Color textColor;
        switch (renderer.mMouseState) {
            case 1:
                g2d.setColor(new java.awt.Color(176, 213, 242));
                g2d.fillRect(ButtonRect.left, ButtonRect.top, ButtonRect.width, ButtonRect.Bottom);
                g2d.setColor(new java.awt.Color(0, 120, 215));
                g2d.drawRect(ButtonRect.left, ButtonRect.top, ButtonRect.width - 1, ButtonRect.Bottom - 1);
                textColor = Color.black;
                break;
            case 4:
                g2d.setColor(new java.awt.Color(128, 187, 235));
                g2d.fillRect(ButtonRect.left, ButtonRect.top, ButtonRect.width, ButtonRect.Bottom);
                g2d.setColor(new java.awt.Color(0, 120, 215));
                g2d.drawRect(ButtonRect.left, ButtonRect.top, ButtonRect.width - 1, ButtonRect.Bottom - 1);
                textColor = Color.black;
                break;
            case 8:
                g2d.setColor(renderer.parent.getBackground());
                g2d.fillRect(ButtonRect.left, ButtonRect.top, ButtonRect.width, ButtonRect.Bottom);
                textColor = Color.GRAY;
                break;
            default:
                if (!renderer.useThemeColor) {
                    g2d.setColor(renderer.colorNormal);
                    textColor = renderer.colorCaptionNormal;
                } else {
                    g2d.setColor(renderer.parent.getBackground());
                    textColor = renderer.parent.getForeground();
                }
                g2d.fillRect(ButtonRect.left, ButtonRect.top, ButtonRect.width, ButtonRect.Bottom);
                break;
        }
        paintCaptionAndIcon(renderer, g2d, textColor);
    }

    /**
     * Has the same layout as OfficeXP, but the rollover and pressed fills come from colorRolover
     * and colorPressed, outlined with borderColorHot and borderColor.
     */
    private static void paintOfficeXPColored(ButtonRenderer renderer, Graphics2D g2d) {
        Rect ButtonRect = new Rect(renderer.x1, renderer.y1, renderer.x2 - 1, renderer.y2 - 1);
        Color textColor;
        switch (renderer.mMouseState) {
            case 1:
                g2d.setColor(renderer.colorRolover);
                g2d.fillRect(ButtonRect.left, ButtonRect.top, ButtonRect.width, ButtonRect.Bottom);
                g2d.setColor(renderer.borderColorHot);
                g2d.drawRect(ButtonRect.left, ButtonRect.top, ButtonRect.width - 1, ButtonRect.Bottom - 1);
                textColor = Color.black;
                break;
            case 4:
                g2d.setColor(renderer.colorPressed);
                g2d.fillRect(ButtonRect.left, ButtonRect.top, ButtonRect.width, ButtonRect.Bottom);
                g2d.setColor(renderer.borderColor);
                g2d.drawRect(ButtonRect.left, ButtonRect.top, ButtonRect.width - 1, ButtonRect.Bottom - 1);
                textColor = Color.black;
                break;
            case 8:
                g2d.setColor(renderer.parent.getBackground());
                g2d.fillRect(ButtonRect.left, ButtonRect.top, ButtonRect.width, ButtonRect.Bottom);
                textColor = Color.GRAY;
                break;
            default:
                if (!renderer.useThemeColor) {
                    g2d.setColor(renderer.colorNormal);
                    textColor = renderer.colorCaptionNormal;
                } else {
                    g2d.setColor(renderer.parent.getBackground());
                    textColor = renderer.parent.getForeground();
                }
                g2d.fillRect(ButtonRect.left, ButtonRect.top, ButtonRect.width, ButtonRect.Bottom);
                break;
        }
        paintCaptionAndIcon(renderer, g2d, textColor);
    }

    /**
     * Fills a fixed pale blue with a blue outline for rollover and pressed, with the caption in
     * the parent's foreground. useThemeColor affects only the normal state here.
     */
    private static void paintWindows(ButtonRenderer renderer, Graphics2D g2d) {
        Rect ButtonRect = new Rect(renderer.x1, renderer.y1, renderer.x2 - 1, renderer.y2 - 1);
        Color textColor;
        switch (renderer.mMouseState) {
            case 1:
                g2d.setColor(new java.awt.Color(229, 241, 251));
                g2d.fillRect(ButtonRect.left, ButtonRect.top, ButtonRect.width, ButtonRect.Bottom);
                g2d.setColor(new java.awt.Color(0, 120, 215));
                g2d.drawRect(ButtonRect.left, ButtonRect.top, ButtonRect.width - 1, ButtonRect.Bottom - 1);
                textColor = renderer.parent.getForeground();
                break;
            case 4:
                g2d.setColor(new java.awt.Color(200, 224, 243));
                g2d.fillRect(ButtonRect.left, ButtonRect.top, ButtonRect.width, ButtonRect.Bottom);
                g2d.setColor(new java.awt.Color(0, 120, 215));
                g2d.drawRect(ButtonRect.left, ButtonRect.top, ButtonRect.width - 1, ButtonRect.Bottom - 1);
                textColor = renderer.parent.getForeground();
                break;
            case 8:
                g2d.setColor(renderer.parent.getBackground());
                g2d.fillRect(ButtonRect.left, ButtonRect.top, ButtonRect.width, ButtonRect.Bottom);
                textColor = Color.GRAY;
                break;
            default:
                if (!renderer.useThemeColor) {
                    g2d.setColor(renderer.colorNormal);
                    textColor = renderer.colorCaptionNormal;
                } else {
                    g2d.setColor(renderer.parent.getBackground());
                    textColor = renderer.parent.getForeground();
                }
                g2d.fillRect(ButtonRect.left, ButtonRect.top, ButtonRect.width, ButtonRect.Bottom);
                break;
        }
        paintCaptionAndIcon(renderer, g2d, textColor);
    }

    /**
     * Fills a vertical white-to-light-gray gradient inside an 8-pixel rounded clip. Pressed
     * reverses the gradient, and the normal state ends on a darker gray. The border is a fixed
     * gray that is darkened when focus is painted.
     */
    private static void paintGalaxy(ButtonRenderer renderer, Graphics2D g2d) {
        Rect ButtonRect = new Rect(renderer.x1 + 1, renderer.y1 + 1, renderer.x2 - 1, renderer.y2 - 1);
        Color textColor;
        int BorderWidth = 1;
        int EllipseWd = 8;
        g2d.setClip(new java.awt.geom.RoundRectangle2D.Double(ButtonRect.left, ButtonRect.top, ButtonRect.width, ButtonRect.height, EllipseWd, EllipseWd));
        switch (renderer.mMouseState) {
            case 1:
                paintGradient(g2d, Color.WHITE, new java.awt.Color(240, 240, 240), ButtonRect, GradientDirection.vertical);
                if (!renderer.useThemeColor)
                    textColor = renderer.colorCaptionRollover;
                else
                    textColor = renderer.parent.getForeground();
                break;
            case 4:
                paintGradient(g2d, new java.awt.Color(240, 240, 240), Color.WHITE, ButtonRect, GradientDirection.vertical);
                if (!renderer.useThemeColor)
                    textColor = renderer.colorCaptionPressed;
                else
                    textColor = renderer.parent.getForeground();
                break;
            case 8:
                paintGradient(g2d, Color.WHITE, new java.awt.Color(240, 240, 240), ButtonRect, GradientDirection.vertical);
                textColor = Color.GRAY;
                break;
            default:
                paintGradient(g2d, Color.WHITE, new java.awt.Color(225, 225, 225), ButtonRect, GradientDirection.vertical);
                if (!renderer.useThemeColor)
                    textColor = renderer.colorCaptionNormal;
                else
                    textColor = renderer.parent.getForeground();
                break;
        }
        paintCaptionAndIcon(renderer, g2d, textColor);
        g2d.setClip(null);
        // Only the border reacts to focus in this style; the fill is the same whether the parent
        // is focused or not.
        g2d.setColor(renderer.parent.hasFocus() && renderer.focusPainted ? new java.awt.Color(192, 192, 192).darker() : new java.awt.Color(192, 192, 192));
        g2d.setStroke(new BasicStroke(BorderWidth));
        g2d.drawRoundRect(ButtonRect.left, ButtonRect.top, ButtonRect.width - 1, ButtonRect.height - 1, EllipseWd, EllipseWd);
    }

    /**
     * Fills the rectangle with a linear gradient from its left edge to its right edge, or from its
     * top to its bottom, with no cycling. Pixels past the end point take EndColor. The strips in
     * paintShineyButton have top equal to Bottom, which gives a height of 1.
     */
    private static void paintGradient(Graphics2D g2d, Color StartColor, Color EndColor, Rect drawArea, GradientDirection gradientDirection) {
        java.awt.GradientPaint drawGradient;
        if (gradientDirection.equals(GradientDirection.horizontal))
            drawGradient = new java.awt.GradientPaint(drawArea.left, drawArea.top, StartColor, drawArea.right, drawArea.top, EndColor, false);
        else
            drawGradient = new java.awt.GradientPaint(drawArea.left, drawArea.top, StartColor, drawArea.left, drawArea.Bottom, EndColor, false);
        g2d.setPaint(drawGradient);
        g2d.fillRect(drawArea.left, drawArea.top, drawArea.width, drawArea.height);
    }

    /**
     * The gradient is laid out over GradientArea, but only the polygon is filled, so the two areas
     * can differ.
     */
    private static void paintGradient(Graphics2D g2d, Color StartColor, Color EndColor, Rect GradientArea, Polygon drawArea, GradientDirection gradientDirection) {
        java.awt.GradientPaint drawGradient;
        if (gradientDirection.equals(GradientDirection.horizontal))
            drawGradient = new java.awt.GradientPaint(GradientArea.left, GradientArea.top, StartColor, GradientArea.right, GradientArea.top, EndColor, false);
        else
            drawGradient = new java.awt.GradientPaint(GradientArea.left, GradientArea.top, StartColor, GradientArea.left, GradientArea.Bottom, EndColor, false);
        g2d.setPaint(drawGradient);
        g2d.fillPolygon(drawArea);
    }

    /**
     * The gradient spans the polygon's bounding box. For the glossy top trapezoid with corners
     * (1,11), (97,11), (90,18) and (8,18), the vertical gradient runs from y = 11 to y = 11 + 7 =
     * 18.
     */
    private static void paintGradient(Graphics2D g2d, Color StartColor, Color EndColor, Polygon drawArea, GradientDirection gradientDirection) {
        Rectangle GradientArea = drawArea.getBounds();
        java.awt.GradientPaint drawGradient;
        if (gradientDirection.equals(GradientDirection.horizontal))
            drawGradient = new java.awt.GradientPaint(GradientArea.x, GradientArea.y, StartColor, GradientArea.width + GradientArea.x, GradientArea.y, EndColor, false);
        else
            drawGradient = new java.awt.GradientPaint(GradientArea.x, GradientArea.y, StartColor, GradientArea.x, GradientArea.height + GradientArea.y, EndColor, false);
        g2d.setPaint(drawGradient);
        g2d.fillPolygon(drawArea);
    }

    /**
     * Null becomes an empty string, so callers always get a non-null value.
     */
    public String getText() {
        if (this.caption == null)
            return "";
        return this.caption;
    }

    /**
     * No repaint is requested; the new text shows on the next paint. Null is accepted and means no
     * caption.
     */
    public void setText(String text) {
        caption = text;
    }

    /**
     * Draws nothing if there is neither a caption nor an icon for the current state, and draws one
     * alone at its own alignment. When their alignments differ, it draws both independently. When
     * the alignments match, positions are computed together so the icon and caption sit side by
     * side, or stacked for Center.
     */
    private static void paintCaptionAndIcon(ButtonRenderer renderer, Graphics2D g2d, Color textColor) {
        // The icon is looked up for the current state code, so a state without an icon is drawn as
        // caption only.
        boolean noIcon = !renderer.icon.hasIcon(renderer.mMouseState);
        boolean noText = renderer.caption == null || renderer.caption.length() == 0;
        if (noText && noIcon) return;
        else if (noText) {
            paintIcon(renderer, g2d);
            return;
        } else if (noIcon) {
            paintCaption(renderer, g2d, textColor);
            return;
        } else if (!renderer.captionAlign.mAlignment.equals(renderer.iconAlign.mAlignment)) {
            paintCaption(renderer, g2d, textColor);
            paintIcon(renderer, g2d);
            return;
        }
        // caption and icon are same alignment
        g2d.setFont(renderer.parent.getFont());
        // The metrics come from the parent's font, set just above, so the widths match what
        // drawString renders.
        FontMetrics fm = g2d.getFontMetrics();
        int cWd = fm.stringWidth(renderer.caption);
        int cHt = fm.getAscent();
        int iWd = renderer.icon.getIconWidth();
        int iHt = renderer.icon.getIconHeight();
        int HtMax = Math.max(cHt, iHt);
        // Combined sizes for the two layouts: tWd for side by side and tHt for stacked.
        int tWd = cWd + iWd + renderer.iconMargins.right;
        int tHt = cHt + iHt + renderer.iconMargins.top;
        int CaptionY, CaptionX, IconX, IconY;
        Dimension d = renderer.parent.getSize();
        // Both alignments are Center here, so the icon and caption are each centred horizontally
        // and stacked with the icon on top. With a height of 60, caption ascent 12 and icon height
        // 16, tHt = 30, IconY = 15 and the caption baseline is 15 + 16 + 12 + 2 = 45.
        if (renderer.captionAlign.mAlignment.equals(Alignment.Center)) {
            IconX = (d.width - iWd) / 2;
            CaptionX = renderer.deltaX + (d.width - cWd) / 2;
            IconY = (d.height - tHt) / 2;
            CaptionY = renderer.deltaY + IconY + iHt + cHt + renderer.iconMargins.bottom;
        } else {
            // Left puts the icon at the margin with the caption after it, and centre centres the
            // combined width tWd. For width 100, an icon 16 wide and a caption 40 wide, tWd = 58,
            // IconX = 21 and CaptionX = 21 + 16 + 2 = 39.
            switch (renderer.captionAlign.h_Align) {
                case left:
                    IconX = renderer.buttonMargins.left;
                    CaptionX = renderer.deltaX + IconX + iWd + renderer.iconMargins.right;
                    break;
                case right:
                    // Right puts the icon at the right margin and the caption to its left. With lW
                    // 100, icon 16 and caption 40, IconX = 74 and CaptionX = 74 - 10 - 40 = 24.
                    IconX = renderer.lW - renderer.buttonMargins.left - iWd;
                    CaptionX = renderer.deltaX + IconX - renderer.buttonMargins.left - cWd;
                    break;
                default:
                    IconX = (d.width - tWd) / 2;
                    CaptionX = renderer.deltaX + IconX + iWd + renderer.iconMargins.right;
                    break;
            }
            // Both items are centred within HtMax, the taller of the two. The caption Y is a
            // baseline, so its ascent is added rather than subtracted.
            switch (renderer.captionAlign.v_Align) {
                case top:
                    // Top places the icon at the top margin. With icon 16 and ascent 12, the
                    // caption baseline is 2 + 12 + 2 = 16.
                    IconY = renderer.buttonMargins.top + (HtMax - iHt) / 2;
                    CaptionY = renderer.deltaY + renderer.iconMargins.bottom + cHt + (HtMax - cHt) / 2;
                    break;
                case bottom:
                    IconY = renderer.lH - renderer.buttonMargins.bottom - iHt + (HtMax - iHt) / 2;
                    CaptionY = renderer.deltaY + (renderer.lH - renderer.buttonMargins.bottom) - (HtMax - cHt) / 2;
                    break;
                default:
                    // Centre uses the parent's height. For height 30, icon 16 and ascent 12, IconY
                    // = 7 and the caption baseline is 23 - 2 = 21.
                    IconY = (d.height - iHt) / 2 + (HtMax - iHt) / 2;
                    CaptionY = renderer.deltaY + (d.height + iHt) / 2 - (HtMax - cHt) / 2;
                    break;
            }
        }
        g2d.setColor(textColor);
        // Pressing shifts both items together so their spacing is kept.
        if (renderer.shiftOnPress && renderer.mMouseState == 4) {
            CaptionX++;
            CaptionY++;
            IconX++;
            IconY++;
        }
        // Y is the text baseline, as drawString expects.
        g2d.drawString(renderer.caption, CaptionX, CaptionY);
        renderer.icon.paintIcon(renderer.parent, g2d, IconX, IconY);
    }

    /**
     * Positions a lone caption by its own alignment within lW and lH. Ht is maxAscent minus
     * maxDescent, so centring puts the baseline at (lH + Ht) / 2. For lH = 30, ascent 12 and
     * descent 3, the baseline is 19.
     */
    private static void paintCaption(ButtonRenderer renderer, Graphics2D g2d, Color textColor) {
        g2d.setFont(renderer.parent.getFont());
        FontMetrics fm = g2d.getFontMetrics();
        int Wd = fm.stringWidth(renderer.caption);
        int Ht = fm.getMaxAscent() - fm.getMaxDescent();
        int CaptionX, CaptionY;
        switch (renderer.captionAlign.h_Align) {
            case left:
                CaptionX = renderer.deltaX + renderer.buttonMargins.left;
                break;
            case right:
                CaptionX = renderer.deltaX + (renderer.lW - renderer.buttonMargins.left - Wd);
                break;
            default:
                // For lW = 100 and a caption 40 wide, the text starts at 30.
                CaptionX = renderer.deltaX + (renderer.lW - Wd) / 2;
                break;
        }
        switch (renderer.captionAlign.v_Align) {
            case top:
                // Top alignment puts the baseline Ht below the top margin.
                CaptionY = renderer.deltaY + renderer.buttonMargins.top + Ht;
                break;
            case bottom:
                CaptionY = renderer.deltaY + (renderer.lH - renderer.buttonMargins.bottom);
                break;
            default:
                CaptionY = renderer.deltaY + (renderer.lH + Ht) / 2;
                break;
        }
        g2d.setColor(textColor);
        if (renderer.shiftOnPress && renderer.mMouseState == 4) {
            CaptionX++;
            CaptionY++;
        }
        g2d.drawString(renderer.caption, CaptionX, CaptionY);
    }

    /**
     * Places a lone icon by the icon alignment and returns early when the current state has no
     * icon. Centred positions use the parent's size, while right and bottom use lW and lH.
     */
    private static void paintIcon(ButtonRenderer renderer, Graphics2D g2d) {
        if (!renderer.icon.hasIcon(renderer.mMouseState)) return;
        int wd = renderer.icon.getIconWidth();
        int ht = renderer.icon.getIconHeight();
        int iconX, iconY;
        Dimension d = renderer.parent.getSize();
        switch (renderer.iconAlign.h_Align) {
            case left:
                iconX = renderer.buttonMargins.left;
                break;
            case right:
                iconX = renderer.lW - renderer.buttonMargins.left - wd;
                break;
            default:
                iconX = (d.width - wd) / 2;
                break;
        }
        switch (renderer.iconAlign.v_Align) {
            case top:
                iconY = renderer.buttonMargins.top;
                break;
            case bottom:
                // Bottom alignment puts the icon's lower edge on the bottom margin.
                iconY = renderer.lH - renderer.buttonMargins.bottom - ht;
                break;
            default:
                iconY = (d.height - ht) / 2;
                break;
        }
        if (renderer.shiftOnPress && renderer.mMouseState == 4) {
            iconX++;
            iconY++;
        }
        renderer.icon.paintIcon(renderer.parent, g2d, iconX, iconY);
    }

    /**
     * Draws nothing; each style routine draws its own border.
     */
    protected void paintBorder(Graphics g) {

    }

    /**
     * Adds shift * 255 to each channel and truncates toward zero. It then clamps only on the side
     * the shift moves toward, which keeps channels in 0..255. Shift 0.1 on (200,100,50) gives
     * (225,125,75), and shift -0.3 gives (123,23,0): the blue value -26.5 truncates to -26 and is
     * clamped to 0. The three-argument Color is opaque, so any alpha is dropped.
     */
    private static java.awt.Color ShiftColor(java.awt.Color color, float shift) {
        int R = (int) (color.getRed() + shift * 255);
        int G = (int) (color.getGreen() + shift * 255);
        int B = (int) (color.getBlue() + shift * 255);
        if (shift > 0) {
            if (R > 255) R = 255;
            if (G > 255) G = 255;
            if (B > 255) B = 255;
        } else {
            if (R < 0) R = 0;
            if (G < 0) G = 0;
            if (B < 0) B = 0;
        }
        return new java.awt.Color(R, G, B);
    }

    /**
     * Binds the renderer to the component it draws. Every paint needs this component, and so do
     * the setters that repaint.
     */
    public ButtonRenderer(JComponent c) {
        parent = c;
    }

    public enum DrawType {
        dStandard,
        dHorizontalGradient,
        dVerticalGradient,
        dHorizontalGradient2,
        dVerticalGradient2,
        dSolidColor
    }

    /**
     * An inclusive rectangle: width and height count both edge pixels, so Rect(1,1,97,27) has
     * width 97, height 27, MidX 48 and MidY 13. MidX and MidY are half sizes measured from zero,
     * not from left or top.
     */
    private static class Rect {
        int top = 0;
        int Bottom = 0;
        int left = 0;
        int right = 0;
        int width = 0;
        int height = 0;
        int MidX = 0;
        int MidY = 0;

        public Rect() {
        }

        /**
         * Arguments are left, top, right, bottom. The sizes and midpoints are recomputed by every
         * constructor and setter that changes an edge.
         */
        public Rect(int x1, int y1, int x2, int y2) {
            top = y1;
            Bottom = y2;
            left = x1;
            right = x2;
            calcWH();
        }

        public Rect(Point TL, Point BR) {
            top = TL.Y;
            Bottom = BR.Y;
            left = TL.X;
            right = BR.X;
            calcWH();
        }

        public void setRect(int x1, int y1, int x2, int y2) {
            top = y1;
            Bottom = y2;
            left = x1;
            right = x2;
            calcWH();
        }

        public void setRect(Rect srcRect) {
            top = srcRect.top;
            Bottom = srcRect.Bottom;
            left = srcRect.left;
            right = srcRect.right;
            calcWH();
        }

        /**
         * Moves each edge by its own delta, then recomputes sizes and midpoints. Adjust(1,1,-1,-1)
         * shrinks the rectangle by one pixel on every side.
         */
        public void Adjust(int dLeft, int dTop, int dRight, int dBottom) {
            top += dTop;
            Bottom += dBottom;
            left += dLeft;
            right += dRight;
            calcWH();
        }

        /**
         * Recomputes the height from the edges and stores it, so the value is current even if an
         * edge field was changed directly.
         */
        public int getHeight() {
            height = Bottom - top + 1;
            return height;
        }

        public int getWidth() {
            width = right - left + 1;
            return width;
        }

        /**
         * Must run after any edge changes, because width, height, MidX and MidY are plain fields
         * that the paint routines read directly.
         */
        private void calcWH() {
            width = right - left + 1;
            height = Bottom - top + 1;
            MidX = width / 2;
            MidY = height / 2;
        }

        /**
         * java.awt.Rectangle takes a corner plus a size, so the inclusive width and height carry
         * over unchanged.
         */
        public java.awt.Rectangle toRectangle() {
            return new java.awt.Rectangle(left, top, width, height);
        }
    }

    /**
     * Mutable integer pair used to build the glossy frame corners.
     */
    private static class Point {
        int X = 0;
        int Y = 0;

        public Point() {
        }

        public Point(int X, int Y) {
            this.X = X;
            this.Y = Y;
        }
    }

    /**
     * Keeps an Alignment together with its horizontal and vertical parts. setAlignment is the only
     * shown code that changes the parts, which keeps them in step with the alignment.
     */
    private class Alignments {
        private Alignment mAlignment = Alignment.Center;
        private vAlign v_Align = vAlign.center;
        private hAlign h_Align = hAlign.center;

        public vAlign V() {
            return v_Align;
        }

        public hAlign H() {
            return h_Align;
        }

        public Alignments() {

        }

        public Alignments(Alignment alignment) {
            setAlignment(alignment);
        }

        public Alignment alignment() {
            return mAlignment;
        }

        /**
         * Any value without its own case, including Center, maps to centre on both axes.
         */
        public void setAlignment(Alignment alignment) {
            mAlignment = alignment;
            switch (mAlignment) {
                case LeftCenter:
                    h_Align = hAlign.left;
                    v_Align = vAlign.center;
                    break;
                case LeftTop:
                    h_Align = hAlign.left;
                    v_Align = vAlign.top;
                    break;
                case LeftBottom:
                    h_Align = hAlign.left;
                    v_Align = vAlign.bottom;
                    break;
                case RightCenter:
                    h_Align = hAlign.right;
                    v_Align = vAlign.center;
                    break;
                case RightTop:
                    h_Align = hAlign.right;
                    v_Align = vAlign.top;
                    break;
                case RightBottom:
                    h_Align = hAlign.right;
                    v_Align = vAlign.bottom;
                    break;
                case CenterTop:
                    h_Align = hAlign.center;
                    v_Align = vAlign.top;
                    break;
                case CenterBottom:
                    h_Align = hAlign.center;
                    v_Align = vAlign.bottom;
                    break;
                default:
                    h_Align = hAlign.center;
                    v_Align = vAlign.center;
                    break;
            }
        }
    }

    /**
     * Insets in pixels, given in the order top, bottom, left, right.
     */
    private class margin {
        int top = 0;
        int bottom = 0;
        int left = 0;
        int right = 0;

        public margin() {
        }

        public margin(int top, int bottom, int left, int right) {
            this.top = top;
            this.bottom = bottom;
            this.left = left;
            this.right = right;
        }

        /**
         * Takes the same argument order as the constructor: top, bottom, left, right.
         */
        public void setMargins(int top, int bottom, int left, int right) {
            this.top = top;
            this.bottom = bottom;
            this.left = left;
            this.right = right;
        }
    }
}
