/*
 * Tree view for the reference-library editor, holding category, reference and ROI nodes under a
 * NodeLoadedRoot. Clicks record the node in selectedNode, and right-clicks build a popup whose
 * shared items act on that field when chosen, so a node must be selected before any popup action
 * runs. Adding and removing change both the tree and the library held by the root, while selecting
 * a reference writes its sequence into txtSeqDoc, which the owner must set. setNewRefNode copies a
 * reference and its ROIs into the project tree held in TreeNodes, and drag and drop moves nodes
 * between categories through the tree model.
 */
package BrivoRa;

import DraleRa.GraphicTree;
import DraleRa.GraphicTreeNode;

import JMOptionPanes.JMOptionPane;

import MuSIC.IconTable;
import MuSIC.MuSICMenuItem;
import MuSIC.NodeROI;
import MuSIC.NodeRoot;
import MuSIC.TreeNodes;

import BrivaTec.ROI;

import Data.Category;
import Data.ReferenceLibrary;

import Sequences.DNA;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.text.BadLocationException;
import javax.swing.text.StyledDocument;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class MuSICRefLoadTree extends GraphicTree {

    /**
     * Document of the owner's sequence pane; nodeSelected writes into it, so it must be set before
     * the first selection.
     */
    public StyledDocument txtSeqDoc;

    /**
     * Gives the anonymous listeners below a handle on the tree, since inside them 'this' means the
     * listener.
     */
    public MuSICRefLoadTree me() {
        return this;
    }
    /**
     * The same reference as me(); the listeners use it for calls on the tree.
     */
    private final MuSICRefLoadTree tree = this;
    /**
     * The popup items are built once and reused; each popup adds only the items that suit the
     * clicked node's type.
     */
    private final MuSICMenuItem mnuAddCat = new MuSICMenuItem("Add a New Category", IconTable.getIcon("Folder"));
    private final MuSICMenuItem mnuRemoveCat = new MuSICMenuItem("Remove Category and all of its contents?", IconTable.getIcon("Remove"));
    private final MuSICMenuItem mnuRemoveRef = new MuSICMenuItem("Remove Reference", IconTable.getIcon("Remove"));
    private final MuSICMenuItem mnuSetRef = new MuSICMenuItem("Set as Project Reference", IconTable.getIcon("Ref"));
    private final MuSICMenuItem mnuRemoveROI = new MuSICMenuItem("Remove ROI?", IconTable.getIcon("Remove"));
    private final MuSICMenuItem mnuExpandAll = new MuSICMenuItem("Expand all", IconTable.getIcon("Closed"));
    private final MuSICMenuItem mnuCollapseAll = new MuSICMenuItem("Collapse all", IconTable.getIcon("Opened"));

    //The selected node
    private GraphicTreeNode selectedNode;

    public GraphicTreeNode getSelectedNode() {
        return selectedNode;
    }

    /**
     * Returns an empty string, not null, while no node has been clicked.
     */
    public String getSelectedNodeKey() {
        if (selectedNode != null) {
            return selectedNode.getTreeKey();
        }
        return "";
    }

    /**
     * Starts on a plain NodeRoot. addNewCat and removeFromLibrary cast the root to NodeLoadedRoot,
     * so the owner must replace it, as FrmLoadRef does with setRoot.
     */
    public MuSICRefLoadTree() {
        this(new NodeRoot());
    }

    public MuSICRefLoadTree(GraphicTreeNode node) {
        super(node);
        initMenus();
    }

    /**
     * The listeners are wired once here and read selectedNode at the moment they fire, not when
     * they were wired.
     */
    private void initMenus() {
        //Initialize the popup menu items
        mnuExpandAll.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                tree.expandChildren(selectedNode);
            }
        });

        //Initialize the popup menu items
        mnuCollapseAll.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                tree.collapseChildren(selectedNode);
            }
        });
        mnuAddCat.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                addNewCat();
            }
        });
        mnuRemoveCat.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                int retVal = JMOptionPane.showConfirmDialog(me(), "Remove this category and all associated references?", "Confirm Removal", null, 1);
                // Only a return of 0 removes; any other answer leaves both the node and the
                // library unchanged.
                switch (retVal) {
                    case 0:
                        removeFromLibrary(selectedNode);
                }
            }
        });
        mnuRemoveRef.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                int retVal = JMOptionPane.showConfirmDialog(me(), "Remove this reference and all associated ROIs?", "Confirm Removal", null, 1);
                switch (retVal) {
                    case 0:
                        removeFromLibrary(selectedNode);
                }
            }
        });

        mnuSetRef.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Offered only in the popup for reference nodes, which matches the cast in
                // setNewRefNode.
                setNewRefNode(selectedNode);
            }
        });
        mnuRemoveROI.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                int retVal = JMOptionPane.showConfirmDialog(me(), "Remove this ROI from the reference?", "Confirm Removal", null, 1);
                switch (retVal) {
                    case 0:
                        removeFromLibrary(selectedNode);
                }
            }
        });
    }

    /**
     * Asks for a category name and adds it under the root and to its library, or selects the
     * existing node if that name is already present.
     */
    public void addNewCat() {
        // Throws ClassCastException unless the root has been replaced by a NodeLoadedRoot.
        NodeLoadedRoot nodeRoot = (NodeLoadedRoot) getRoot();
        Object input = JOptionPane.showInputDialog(
                null,
                "Enter new category name",
                "New Category",
                JOptionPane.PLAIN_MESSAGE,
                IconTable.getIcon("Folder"),
                null,
                "New Category"
        );

        // The dialog returns null when cancelled
        if (input == null) {
            return;
        }
        // Trimmed, so " Vectors " and "Vectors" name the same category. A blank entry becomes an
        // empty name and is not rejected.
        String tmpCatName = input.toString().trim();

        // On a duplicate name nothing is created and the existing node is selected instead;
        // entering Vectors twice leaves one Vectors category.
        if (nodeRoot.categories.containsKey(tmpCatName)) {
            setSelectedNode(nodeRoot.categories.get(tmpCatName));
        } else {
            Category cat = new Category();
            cat.name = tmpCatName;
            NodeLoadedCat tmpCat = new NodeLoadedCat(cat);
            // The tree key is the trimmed name, the same string that the lookup above tests.
            tmpCat.setTreeKey(tmpCatName);
            // The node goes into the root's lookup and the category into the library, so both the
            // name check and a later save see it.
            nodeRoot.categories.add(tmpCat);
            nodeRoot.file.categories.add(cat);
            // New categories always go under the root, even when the popup was opened on a
            // category.
            addNode(tmpCat, nodeRoot);
        }
    }

    /**
     * Removes the selected node behind the confirm prompt that its popup item shows.
     */
    public void removeSelectedNode() {
        // Reads the selection again from the tree, because the menu path can run without a prior
        // click. A null or root selection matches no branch, so nothing happens.
        selectedNode = (GraphicTreeNode) getLastSelectedPathComponent();
        if (selectedNode instanceof NodeLoadedCat) {
            // doClick(0) fires the popup item's listener at once and reuses its confirm prompt.
            mnuRemoveCat.doClick(0);
        } else if (selectedNode instanceof NodeLoadedRef) {
            mnuRemoveRef.doClick(0);
        } else if (selectedNode instanceof NodeLoadedROI) {
            mnuRemoveROI.doClick(0);
        }
    }

    /**
     * Removes the node from the tree and its category, reference or ROI from the library, so that
     * saving the library leaves it out.
     */
    private void removeFromLibrary(GraphicTreeNode node) {
        ReferenceLibrary library = ((NodeLoadedRoot) getRoot()).file;
        if (node instanceof NodeLoadedCat) {
            // Categories are removed by name. References are then dropped by identity of their
            // category object, not by name.
            library.categories.remove(((NodeLoadedCat) node).item.name);
            // the No Category node stands for the references without a category
            Category cat = node == ((NodeLoadedRoot) getRoot()).noCatNode ? null : ((NodeLoadedCat) node).item;
            // When the No Category node is removed, cat is null, so every reference whose category
            // is null is dropped.
            library.references.removeIf(ref -> ref.category == cat);
        } else if (node instanceof NodeLoadedRef) {
            library.references.remove(((NodeLoadedRef) node).item);
        } else if (node instanceof NodeLoadedROI) {
            ((NodeLoadedRef) node.getParent()).item.rois.remove(((NodeLoadedROI) node).item);
        }
        // The tree node is removed last, for every type; a node of none of the three types is
        // removed from the view only.
        tree.removeNode(node);
    }

    public void setNewRefNode(GraphicTreeNode node) {
        // The cast throws for any node other than a reference node.
        NodeLoadedRef refNode = (NodeLoadedRef) node;
        TreeNodes.nodeRefSeq.setText(refNode.getText());
        // Must be set before the ROI loop, which cuts each ROI's sequence out of this value
        // through nodeRefSeq.getSequence().
        TreeNodes.nodeRefSeq.setSequence(refNode.item.sequence);

        // The reference's two vector sequences are copied to the project's nodeVector5 and
        // nodeVector3.
        TreeNodes.nodeVector5.setSequence(refNode.item.refVLB);
        TreeNodes.nodeVector3.setSequence(refNode.item.refVRB);

        //First, clear-out the current ROI Folder
        TreeNodes.nodeROIFolder.removeAllChildren();

        //Then, populate ROI's from the ROI child nodes of the reference node
        for (int x = 0; x < refNode.getChildCount(); x++) {
            // Only ROI children are copied. Each one becomes a new ROI and a new NodeROI instead
            // of sharing the library's node.
            TreeNode child = refNode.getChildAt(x);
            if (child instanceof NodeLoadedROI) {
                NodeLoadedROI rChild = (NodeLoadedROI) child;
                ROI roi = new ROI();
                NodeROI roiNode = new NodeROI(roi);
                roi.locus.set(rChild.item.locus);
                // The sequence runs from the locus start to stop within the newly set reference
                // sequence, so each ROI's text is taken from the reference it now belongs to.
                roiNode.setSequence(DNA.getSequence(TreeNodes.nodeRefSeq.getSequence(), roi.locus.start, roi.locus.stop));
                roiNode.setText(rChild.item.name);
                roiNode.setTextBackColor(rChild.item.color);
                TreeNodes.nodeROIFolder.add(roiNode);
            }
        }

        // The view is told of the new ROIs and caption, and the project is marked changed.
        ((DefaultTreeModel) TreeNodes.tree.getModel()).nodeStructureChanged(TreeNodes.nodeROIFolder);
        TreeNodes.tree.notifyNodeChanged(TreeNodes.nodeRefSeq);
        TreeNodes.nodeProject.setChanged(true);
    }

    public void SetNodeIcon(JMenuItem menu) {
    }

    //Removes all nodes from the tree
    public void ClearTree() {
        // With a null model the view shows nothing until a new model is set.
        setModel(null);
    }

    //----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    //Events
    //----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void nodeCollapsed(GraphicTreeNode node) {
        // Records the state on the node itself; a category node starts with the value read from
        // its category in the constructor.
        node.expanded = false;
    }

    @Override
    public void nodeExpanded(GraphicTreeNode node) {
        node.expanded = true;
    }

    /**
     * The separators carry a tooltip that names the section of items that follows.
     */
    private static JPopupMenu.Separator genToolTipSep(String toolTipText) {
        JPopupMenu.Separator sep = new JPopupMenu.Separator();
        sep.setToolTipText(toolTipText);
        return sep;
    }

    @Override
    public void nodeRightClicked(GraphicTreeNode node, int x, int y) {
        selectedNode = node;
        // A right-click on empty space shows no menu.
        if (selectedNode == null) {
            return;
        }
        JPopupMenu menu = new JPopupMenu();
        if (selectedNode instanceof NodeLoadedCat) {
            menu.add(genToolTipSep("Add References to this Category"));
            // Add New Category from here still places the category under the root, not under the
            // clicked category.
            menu.add(mnuAddCat);
            menu.add(mnuRemoveCat);
            menu.add(genToolTipSep("Expand/Collapse Clones"));
            menu.add(mnuExpandAll);
            menu.add(mnuCollapseAll);

        } else if (selectedNode instanceof NodeLoadedRef) {
            menu.add(genToolTipSep("Set as Project Reference"));
            menu.add(mnuSetRef);
            menu.add(genToolTipSep("Expand/Collapse Clones"));
            menu.add(mnuExpandAll);
            menu.add(mnuCollapseAll);
            menu.add(genToolTipSep("Remove this Reference"));
            menu.add(mnuRemoveRef);

        } else if (selectedNode instanceof NodeLoadedROI) {
            menu.add(genToolTipSep("Remove ROI from this Reference"));
            menu.add(mnuRemoveROI);
        } else {
            if (selectedNode instanceof NodeLoadedRoot) {
                menu.add(genToolTipSep("Expand/Collapse All"));
                menu.add(mnuExpandAll);
                menu.add(mnuCollapseAll);

            } else {
                return; //at this time, return if a node cant be specifically identified
            }
        }
        // Shown at the click point, in the tree's own coordinates.
        menu.show(tree, x, y);
    }

    @Override
    public void nodeLeftClicked(GraphicTreeNode node, int x, int y) {
        // Left-clicks only record the node; nodeSelected is what fills the sequence pane.
        selectedNode = node;
    }

    @Override
    public void nodeDoubleClicked(GraphicTreeNode node) {
    }

    /**
     * Shows the sequence of the selected reference, or of the reference an ROI belongs to, in the
     * sequence pane; any other node empties it.
     */
    @Override
    public void nodeSelected(GraphicTreeNode node) {
        // An ROI shows the whole sequence of its parent reference, not its own slice.
        if (node instanceof NodeLoadedROI) {
            node = (GraphicTreeNode) node.getParent();
        }
        try {
            // Cleared first, so selecting a category or the root leaves the pane empty.
            txtSeqDoc.remove(0, txtSeqDoc.getLength());
            if (node instanceof NodeLoadedRef) {
                txtSeqDoc.insertString(0, ((NodeLoadedRef) node).item.sequence, null);
            }
        } catch (BadLocationException e) {
        }
    }

    @Override
    public void nodeChanged(GraphicTreeNode node) {
    }

    @Override
    public void nodeFilesDrop(GraphicTreeNode destNode, List files) {
    }

    @Override
    public void nodeNodesDrop(GraphicTreeNode destNode, GraphicTreeNode[] droppedNodes) {
        DefaultTreeModel tm = (DefaultTreeModel) getModel();
        NodeLoadedCat destFolder;
        // Decides the target category from the type of the drop target: a reference or an ROI
        // stands for the category that holds it, and any other target that is not a category
        // takes nothing.
        if (destNode instanceof NodeLoadedRef) {
            // Expects a reference to sit directly under a category; for a reference anywhere else,
            // the cast throws ClassCastException.
            destFolder = (NodeLoadedCat) destNode.getParent();
        } else if (destNode instanceof NodeLoadedROI) {
            destFolder = (NodeLoadedCat) destNode.getParent().getParent();
        } else if (!(destNode instanceof NodeLoadedCat)) {
            return;
        } else {
            destFolder = (NodeLoadedCat) destNode;
        }

        for (GraphicTreeNode droppedNode : droppedNodes) {
            // A null entry ends the loop, and that entry and every node after it stay where they
            // were.
            if (droppedNode == null) {
                break;
            }
            // Moving through the model keeps the view updated. Each node is appended after the
            // category's existing children, in array order.
            tm.removeNodeFromParent(droppedNode);
            tm.insertNodeInto(droppedNode, destFolder, destFolder.getChildCount());
        }
    }

    @Override
    public void nodeRenamed(GraphicTreeNode node) {
    }
}
