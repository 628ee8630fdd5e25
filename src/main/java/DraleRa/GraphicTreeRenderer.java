/*
 * Paints GraphicTreeNode cells in a JTree. After the default renderer prepares its label, the
 * node's icon and caption are swapped in, and colours are chosen from the node first, then the
 * renderer's defaults, then the tree. One of four fonts is picked from the node's bold and italic
 * flags. The four fonts start null and come only from their setters. Cells whose values are not
 * GraphicTreeNode keep the default rendering.
 */
package DraleRa;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class GraphicTreeRenderer extends DefaultTreeCellRenderer {

    private Font defFont;
    private Font boldFont;
    private Font italFont;
    private Font italBoldFont;

    public Font getDefFont() {
        return defFont;
    }

    public void setDefFont(Font defFont) {
        this.defFont = defFont;
    }

    public Font getBoldFont() {
        return boldFont;
    }

    public void setBoldFont(Font boldFont) {
        this.boldFont = boldFont;
    }

    public Font getItalFont() {
        return italFont;
    }

    public void setItalFont(Font italFont) {
        this.italFont = italFont;
    }

    public Font getItalBoldFont() {
        return italBoldFont;
    }

    public void setItalBoldFont(Font italBoldFont) {
        this.italBoldFont = italBoldFont;
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // The superclass returns this same label for every cell, so each property must be set on
        // every call or it carries over from the previously painted cell; that is why opacity is
        // set in both branches below.
        JLabel renderer = (JLabel) super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        if (value instanceof GraphicTreeNode) {
            GraphicTreeNode node = (GraphicTreeNode) value;
            Icon icon = node.getIcon();

            // When the node has no icon, the superclass's text (the value's toString, which is the
            // caption) is left in place.
            if (icon != null) {
                renderer.setIcon(node.getIcon());
                renderer.setText(node.getText());
            }

            Color bColor;

            boolean dragover = false;
            Color fColor;
            // A child index of -1 means the drop lands on a node rather than between children;
            // that node's row is then drawn with selection colours as the drop target.
            if (tree.getDropLocation() != null
                    && tree.getDropLocation().getChildIndex() == -1
                    && tree.getRowForPath(tree.getDropLocation().getPath()) == row) {

                dragover = true;
            }

            if (sel || dragover) {
                // Foreground fallback order: the node's selected colour, then the renderer's
                // selection text colour, then the tree's foreground.
                fColor = node.getSelectedTextForeColor();
                if (fColor == null) {
                    fColor = getTextSelectionColor();
                    if (fColor == null) {
                        fColor = tree.getForeground();
                    }
                }
                renderer.setForeground(fColor);
                //Get Back Colors
                bColor = node.getSelectedTextBackColor();
                // The selected background has no tree-level fallback, and the unselected
                // background below comes only from the node.
                if (bColor == null) {
                    bColor = getBackgroundSelectionColor();
                }
            } else {
                fColor = node.getTextForeColor();
                if (fColor == null) {
                    fColor = getTextNonSelectionColor();
                    if (fColor == null) {

                        fColor = tree.getForeground();
                    }
                }
                renderer.setForeground(fColor);
                //Get Back Colors
                bColor = node.getTextBackColor();
            }
            //Set Backcolor if visible
            if (bColor == null) {
                // A null background leaves the label transparent, so the tree's own background
                // shows through.
                setOpaque(false);
            } else {
                renderer.setBackground(bColor);
                setOpaque(true);
            }
            // Set bold font if necessary
            if (node.textBold) {
                if (!node.textItalics) {
                    // bold non italic
                    renderer.setFont(getBoldFont());
                } else {
                    // italic bold
                    renderer.setFont(getItalBoldFont());
                }
            } else {
                if (node.textItalics) {
                    // Plain Italic
                    renderer.setFont(getItalFont());
                } else {
                    // just plain
                    renderer.setFont(getDefFont());
                }
            }
        }

        return renderer;
    }
}
