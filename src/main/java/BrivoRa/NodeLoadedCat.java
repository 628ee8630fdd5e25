/*
 * Tree node for one library Category. Its caption and background are read from the category, text
 * colour depends on both, and edits made through the setters are written back, so tree and library
 * share one object model. Only reference nodes are accepted as children, and a drop is accepted
 * when the first offered flavour is a file list.
 */
package BrivoRa;

import Data.Category;

import MuSIC.IconTable;

import java.awt.Color;
import java.awt.datatransfer.DataFlavor;

import javax.swing.TransferHandler;
import javax.swing.tree.MutableTreeNode;

public class NodeLoadedCat extends AbstractLoadedNode {

    public Category item;

    @Override
    public String getText() {
        return item.name;
    }

    @Override
    public void setText(String caption) {
        // The name is also written to the category, which is null while the constructor runs.
        super.setText(caption);
        if (item != null) {
            item.name = caption;
        }
    }

    public NodeLoadedCat(Category cat) {
        super(cat.name, IconTable.getIcon("FOLDER"));
        setTextBackColor(cat.textColor);
        textForeColor = cat.textColor;
        textBold = cat.bold;
        expanded = cat.expanded;

        // item is assigned last, so the setters called above change only the node's own fields and
        // leave the category as it was.
        item=cat;
    }

    @Override
    public Color getTextForeColor() {
        // A black background gives white text; any other background gives the category's
        // textColor.
        if (!getTextBackColor().equals(Color.BLACK)) {
            return item.textColor;
        }
        return Color.WHITE;
    }

    @Override
    public Color getTextBackColor() {
        return item.color;
    }

    @Override
    public void setTextForeColor(Color color) {
        super.setTextForeColor(color);
        if (item != null) {
            item.textColor = color;
        }
    }

    @Override
    public void setTextBackColor(Color color) {
        super.setTextBackColor(color);
        if (item != null) {
            item.color = color;
        }
    }

    @Override
    public boolean acceptsDrop(TransferHandler.TransferSupport info) {
        // Only the first offered flavour is checked.
        DataFlavor f = info.getDataFlavors()[0];
        if (f.equals(DataFlavor.javaFileListFlavor)) {
            return true;
        }
        return false;
    }

    @Override
    public void initNode() {
        setText("New Catagory");
    }

    @Override
    public boolean isChildNodeValid(MutableTreeNode node) {
        return node instanceof NodeLoadedRef;
    }
}
