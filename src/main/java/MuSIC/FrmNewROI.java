package MuSIC;

import BrivaTec.FrmROIEditor;
import BrivaTec.ROI;

import DraleRa.GraphicTreeNode;

import Sequences.DNA;

import UndoRedo.Undoable;

/**
 * The ROI editor of the project tree, opened by double-clicking an ROI. OK writes the edited name,
 * range, strand and colour into the ROI it was given, as one step of the project's undo, and
 * refreshes that ROI's node.
 */
public class FrmNewROI extends FrmROIEditor {

    private ROI target;

    public FrmNewROI(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }

    /* The range is limited to the project's reference */
    @Override
    public void setROI(ROI roi) {
        target = roi;
        setLength(TreeNodes.nodeRefSeq.getSequence().length());
        super.setROI(roi);
    }

    @Override
    protected void accept() {
        super.accept();
        // The copy of target taken here is the state that undo restores. newROI holds the editor's
        // values, which redo applies.
        ROI oldROI = target.clone(), newROI = getROI();
        NodeROI node = null;
        // The node is matched by identity with target. When no node holds it, node stays null and
        // putROI changes only the ROI.
        for (GraphicTreeNode child : GraphicTreeNode.getChildNodes(TreeNodes.nodeROIFolder, NodeROI.class)) {
            if (((NodeROI) child).getROI() == target) {
                node = (NodeROI) child;
            }
        }
        // The result is copied to an effectively final local, so the anonymous edit can capture
        // it.
        NodeROI roiNode = node;
        // Undo puts back this changed flag, so undoing an edit of an unchanged project leaves the
        // project unchanged.
        boolean changed = TreeNodes.nodeProject.isChanged();
        Undoable edit = new Undoable() {
            @Override
            public boolean undo() {
                putROI(roiNode, oldROI);
                TreeNodes.nodeProject.setChanged(changed);
                return true;
            }

            @Override
            public boolean redo() {
                putROI(roiNode, newROI);
                TreeNodes.nodeProject.setChanged(true);
                return true;
            }
        };
        Globals.undoManager.runEdit(edit);
    }

    /* The node's sequence is cut again from the reference for the new range */
    private void putROI(NodeROI node, ROI values) {
        // target keeps its identity and only its values are replaced. Anything that holds this ROI
        // therefore sees the edit.
        target.cloneFrom(values);
        if (node != null) {
            node.setSequence(DNA.getSequence(TreeNodes.nodeRefSeq.getSequence(), target.locus.start, target.locus.stop));
            TreeNodes.tree.notifyNodeChanged(node);
            // The sequence pane shows the new range at once, as selecting the node does.
            if (TreeNodes.tree.getSelectedNode() == node) {
                node.displayContents(Globals.txtSeqDoc);
            }
        }
    }
}
