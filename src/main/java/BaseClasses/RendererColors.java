/*
 * Keeps a table of colours indexed by colour type (rows) and state (columns), plus one "active"
 * colour per type for the current state. Callers fill the table with setColor, setTypeColors or
 * setColors, then call a setActiveColors overload to turn a component's state or flags into a
 * column index; that copies the column into activeColors, which getActiveColor reads back. The
 * table can grow but never shrink, and clone, cloneTo and cloneFrom copy the table but leave the
 * active colours empty.
 */
package BaseClasses;

import QuaveRel.Constants_2;

import Tools.UITools;

import java.awt.Color;
import java.awt.Component;

public class RendererColors implements Constants_2 {
    public static final int     DEFAULT_TYPES_COUNT = 3;
    public static final int     DEFAULT_STATE_COUNT = 7;
    private int stateCount  = DEFAULT_STATE_COUNT;
    private int typeCount   = DEFAULT_TYPES_COUNT;    
    /**
     * Rows are colour types and columns are states; a new instance starts as a 3 by 7 table of
     * nulls.
     */
    private Color[][]           colors = new Color[typeCount][stateCount];
    
    /**
     * Holds one entry per type, refilled by setActiveColors(int); entries stay null until that
     * runs.
     */
    protected Color[]           activeColors = new Color[typeCount];
        
    public RendererColors() {
    }

    public RendererColors(int numTypes) {
        colors = new Color[numTypes][stateCount];
        activeColors = new Color[numTypes];
        typeCount = numTypes;
    }
    
    public RendererColors(int numTypes, int numStates) {
        colors = new Color[numTypes][numStates];
        activeColors = new Color[numTypes];
        typeCount = numTypes;
        stateCount = numStates;
    }    

    // Types x States
    public void setMinimumTypesAndStates(int numTypes, int numStates) {
        // Nothing is reallocated when the table already covers both sizes.
        if (typeCount>=numTypes && stateCount>=numStates)
            return;
        
        // When only one dimension grows, the other keeps its current size; neither dimension
        // shrinks.
        numTypes = Math.max(numTypes, typeCount);
        numStates = Math.max(numStates, stateCount);
        // For example, a 3x7 table given (5, 4) becomes 5x7, because states take max(4, 7) = 7.
        Color[][] tmpColors = new Color[numTypes][numStates];
        Color[] tmpActiveColors = new Color[numTypes];
        
        // Each old row is copied into the start of its wider row; added rows and columns stay
        // null.
        for (int x=0; x<colors.length; x++) 
            System.arraycopy(colors[x], 0, tmpColors[x], 0, colors[x].length);
        System.arraycopy(activeColors, 0, tmpActiveColors, 0, activeColors.length);
        
        colors = tmpColors;
        activeColors = tmpActiveColors;
        typeCount = numTypes;
        stateCount = numStates;        
    }
    
    public void setMinimumStates(int numStates) {
        if (stateCount<numStates)
            setMinimumTypesAndStates(typeCount, numStates);
    }
    
    public void setMinimumTypes(int numTypes) {
        if (typeCount<numTypes)
            setMinimumTypesAndStates(numTypes, stateCount);
    }
        
    public Color getColor(int colorType, int state) {
        // Out-of-range or missing entries give black instead of throwing.
        if (colors==null || colorType<0 || colorType>=colors.length || colors[colorType]==null || state<0 || state>=colors[colorType].length)
            return Color.BLACK;
        return colors[colorType][state];
    }    
    
    public Color getColor(Component c, int colorType, int state) {
        // With an index out of range, the colour comes from the component: type 1 is its
        // background and type 0 its foreground when enabled, while other types get a darker
        // background; when disabled, type 1 is brightened and all others darkened.
        if (colors==null || colorType<0 || colorType>=colors.length || colors[colorType]==null || state<0 || state>=colors[colorType].length)
            if (!c.isEnabled()) {
                if (colorType==1)
                    return c.getBackground().brighter();
                else 
                    return c.getBackground().darker();
            } else {
                if (colorType==1)
                    return c.getBackground();
                else if (colorType==0)
                    return c.getForeground();
                else
                    return c.getBackground().darker();
            }
        return colors[colorType][state];
    }    
    
    public void setColor(int colorType, int state, Color color) {
        if (colors==null || colorType<0 || colorType>=colors.length || colors[colorType]==null || state<0 || state>=colors[colorType].length)
            return;
        colors[colorType][state]=color;
    }
    
    /**
     * Fills a row from the start with up to as many colours as the row holds; for a row of 7 given
     * 3 colours, slots 0 to 2 change and 3 to 6 keep their values, and extra colours are dropped.
     */
    public void setTypeColors(int colorType, Color... colors) {
        if (this.colors==null || colors==null || colorType<0 || colorType>=this.colors.length || this.colors[colorType]==null)
            return;
        int minCount = Math.min(this.colors[colorType].length, colors.length);
        System.arraycopy(colors, 0, this.colors[colorType], 0, minCount);
    }
    
    public void setColors(int colorType, Color color) {
        if (colors==null || colorType<0 || colorType>=colors.length || colors[colorType]==null || colors[colorType].length==0)
            return;        
        for (int x=0; x<colors[colorType].length; x++)
            colors[colorType][x] = color;
    }
    
    /**
     * The argument order fixes the state numbering used by setActiveColors: 0 default, 1 pressed,
     * 2 disabled, 3 selected, 4 disabled selected, 5 rollover, 6 rollover selected.
     */
    public void setColors(int colorType, Color defaultColor, Color pressedColor, Color disabledColor, Color selectedColor, Color disabledSelectedColor, Color rolloverColor, Color rolloverSelectedColor) {
        if (colors==null || colorType<0 || colorType>=colors.length)
            return;
        
        colors[colorType][0] = defaultColor;
        colors[colorType][1] = pressedColor;
        colors[colorType][2] = disabledColor;
        colors[colorType][3] = selectedColor;
        colors[colorType][4] = disabledSelectedColor;
        colors[colorType][5] = rolloverColor;
        colors[colorType][6] = rolloverSelectedColor;        
    }
    
    public void setActiveColors(Component c) {
        int state = UITools.getState(c);
        setActiveColors(state);
    }
    
    public void setActiveColors(boolean enabled, boolean selected, boolean rollOver, boolean pressed) {
        // Selection decides before rollover or pressing, and a disabled state ignores both;
        // enabled, unselected, rolled over and pressed gives 1, so pressing wins over rollover.
        int state = 0;
        if (enabled) {
            if (selected)
                state = 3;
            else {
                if (rollOver && !pressed)
                    state = 5;
                else
                if (pressed)
                    state = 1;
                else
                    state = 0;
            }
        } else {
            if (selected)
                state = 4;
            else
                state = 2;
        }
        setActiveColors(state);
    }
    
    public void setActiveColors(int state) {
        // The range check uses the width of row 0; an out-of-range state leaves the active colours
        // unchanged.
        if (state >= 0 && state < this.colors[0].length) {
            for (int x = 0; x < this.activeColors.length; x++) {
                this.activeColors[x] = getColor(x, state);
            }
        }
    }   
    
    public Color getActiveColor(int colorType) {        
        // Unlike getColor, a bad index gives null here, not black.
        if (this.activeColors == null || colorType<0 || colorType>=this.activeColors.length)
            return null;        
        return this.activeColors[colorType];
    }
    
    @Override
    public RendererColors clone() {
        // Starts as an empty default 3x7 instance, so a source whose table is empty stays that way
        // in the copy.
        RendererColors clone = new RendererColors();
        clone.cloneFrom(this);
        return clone;
    }
    
    public void cloneTo(RendererColors clone) {
        // The new table takes its width from row 0 and gets a fresh, all-null activeColors array,
        // so the target must call setActiveColors again.
        if (this.colors!=null && this.colors.length>0 && this.colors[0]!=null && this.colors[0].length>0) {
            clone.colors = new Color[this.colors.length][this.colors[0].length]; 
            clone.activeColors = new Color[this.colors.length];
            for (int x=0; x<this.colors.length; x++)                 
                System.arraycopy(this.colors[x], 0, clone.colors[x], 0, this.colors[x].length);
            clone.stateCount = this.colors[0].length;
            clone.typeCount = this.colors.length;
        }
    }
    
    public void cloneFrom(RendererColors clone) {
        if (clone.colors!=null && clone.colors.length>0 && clone.colors[0]!=null && clone.colors[0].length>0) {
            this.colors = new Color[clone.colors.length][clone.colors[0].length]; 
            this.activeColors = new Color[clone.colors.length];
            for (int x=0; x<clone.colors.length; x++)                 
                System.arraycopy(clone.colors[x], 0, this.colors[x], 0, clone.colors[x].length);
            // The counts are taken from the copied table, so later growth checks match its real
            // size.
            this.stateCount = this.colors[0].length;
            this.typeCount = this.colors.length;
        }
    }
}
