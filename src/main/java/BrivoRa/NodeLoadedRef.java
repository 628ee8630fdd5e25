/*
 * Tree node for one loaded reference, with an ROI child node for each of its ROIs; caption edits
 * also write the reference's name, and only ROI nodes can be added as children.
 */
package BrivoRa;

import Data.LoadedReference;

import MuSIC.IconTable;

import BrivaTec.ROI;

import javax.swing.TransferHandler;
import javax.swing.tree.MutableTreeNode;

public class NodeLoadedRef extends AbstractLoadedNode {

    public LoadedReference item;

    /**
     * Basic constructor
     */
    public NodeLoadedRef(LoadedReference ref) {
        super(ref.name, IconTable.getIcon("REF"));
        // The child nodes follow the order of ref.rois and are built before item is assigned.
        for (ROI roi : ref.rois) {
            NodeLoadedROI roiNode = new NodeLoadedROI(roi);
            add(roiNode);
        }

        item = ref;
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

    /**
     * Not implemented
     *
     * @param info
     * @return false
     */
    @Override
    public boolean acceptsDrop(TransferHandler.TransferSupport info) {
        return false;
    }

    @Override
    public void initNode() {
        setText("New Reference");
    }

    @Override
    public boolean isChildNodeValid(MutableTreeNode node) {
        return node instanceof NodeLoadedROI;
    }

}
