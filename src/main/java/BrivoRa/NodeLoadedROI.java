package BrivoRa;

import MiroLio.Region;

import MuSIC.IconTable;

import BrivaTec.ROI;

import java.awt.Color;

import javax.swing.TransferHandler;
import javax.swing.tree.MutableTreeNode;

/**
 * ROI node; it is a leaf and accepts no drops.
 */
public class NodeLoadedROI extends AbstractLoadedNode {

    public ROI item;

    /**
     * Basic constructor
     */
    public NodeLoadedROI(ROI roi) {
        // The super call runs setText before item is set; the null check in setText stops that
        // early call from writing to the ROI.
        super(roi.name, IconTable.getIcon("ORF"));
        item = roi;
    }

    @Override
    public String getText() {
        return item.name;
    }

    @Override
    public void setText(String caption) {
        super.setText(caption);
        if (item != null) {
            item.name = caption;
        }
    }

    @Override
    public Color getTextForeColor() {
        //Return a foreground color that suits the background color
        return Region.getForecolor(item.color);
    }

    @Override
    public Color getTextBackColor() {
        return item.color;
    }

    @Override
    public void setTextBackColor(Color color) {
        // Writes only to the ROI, not to the base node.
        item.color = color;
    }

    /**
     * ROI's cannot have childen nodes
     *
     * @return false
     */
    @Override
    public boolean isChildNodeValid(MutableTreeNode node) {
        // Every add call on this node is ignored.
        return false;
    }

    /**
     * ROIs accept no drops
     *
     * @param info
     * @return false
     */
    @Override
    public boolean acceptsDrop(TransferHandler.TransferSupport info) {
        return false;
    }

    /**
     * Sets the initial properties for the node, ie a new ROI
     */
    @Override
    public void initNode() {
        setText("new ROI");
    }
}
