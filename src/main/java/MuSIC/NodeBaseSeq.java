package MuSIC;

import Sequences.DNA;

import java.awt.Image;
import java.io.BufferedWriter;

import javax.swing.ImageIcon;
import javax.swing.TransferHandler;
import javax.swing.text.StyledDocument;

/*
This class, NodeBaseSeq, is an extension of the MuSICGraphicTreeNode class.
It represents a node in a tree structure for holding and managing sequence information.

This is a terminal node, which means that it cannot have any child nodes.
*/
public class NodeBaseSeq extends MuSICGraphicTreeNode {
    // Instance variables: It has a string to hold the sequence data
    protected String seq = "";

    // Getter and setter methods for the sequence data
    public String getSequence() {
        return seq;
    }

    public void setSequence(String Sequence) {
        // The input is passed through DNA.filterSequence, while the constructors that take a
        // Sequence store it as given without filtering.
        seq = DNA.filterSequence(Sequence);
        // Both cached forms are cleared so nothing built from the previous sequence outlives it.
        decodedData = null;
        encodedData = null;
    }

    // The no-arg constructor calls initNode() to force leaf status
    public NodeBaseSeq() {
        super("New Sequence");
        // This uses getLoadedIcon, whereas the caption constructors use getSequenceIcon for the
        // same icon name.
        setIcon(IconTable.getLoadedIcon("TSHELIX"));
        initNode();	
    }
    
    // Shows the sequence in the sequence viewer
    @Override
    public void displayContents(StyledDocument targetDoc) {
        // The sequence viewer is loaded before the switch, so it already holds this node's
        // sequence when it is shown; targetDoc is ignored.
        Globals.mainForm.seqViewer.setDNASequence(seq);
        Globals.mainForm.setViewer(1);
    }

    @Override
    public String getDisplayData() {
        // An empty string means this node offers no summary text of its own.
        return "";		    	
    }

    // Constructor that accepts a caption and sets the icon to a DNA icon
    public NodeBaseSeq(String caption) {
        super(caption);
        setIcon(IconTable.getSequenceIcon("TSHELIX"));

        // calls initNode() to force leaf status
        initNode();	
    }

    // Constructor that accepts a caption and sequence data
    public NodeBaseSeq(String caption, String Sequence) {
        super(caption);
        setIcon(IconTable.getSequenceIcon("TSHELIX"));
        // Stored unfiltered, unlike setSequence; decodedData and encodedData are left as they are.
        seq = Sequence;

        // calls initNode() to force leaf status
        initNode();	
    }

    // Constructor that accepts a caption and an icon
    public NodeBaseSeq(String caption, ImageIcon DefaultIcon) {
        super(caption, DefaultIcon);

        // calls initNode() to force leaf status
        initNode();	
    }

    // Constructor that accepts a caption, an icon, and sequence data
    public NodeBaseSeq(String caption, ImageIcon DefaultIcon, String Sequence) {
        super(caption, DefaultIcon);
        seq = Sequence;

        // calls initNode() to force leaf status
        initNode();	
    }

    // Constructor that accepts a caption and an image
    public NodeBaseSeq(String caption, Image DefaultIcon) {
        super(caption, DefaultIcon);

        // calls initNode() to force leaf status
        initNode();	
    }

    // Constructor that accepts a caption, an image, and sequence data
    public NodeBaseSeq(String caption, Image DefaultIcon, String Sequence) {
        super(caption, DefaultIcon);
        seq = Sequence;

        // calls initNode() to force leaf status
        initNode();	
    }
	
    // Forces leaf status:
    // This node is not allowed to have children
    @Override
    public boolean getAllowsChildren() {
        return false;
    }

    // Drop handling:
    // Do we accept drops?
    // This variable is controlled by interface methods
    // from MuSICGraphicTreeNode
    @Override
    public boolean acceptsDrop(TransferHandler.TransferSupport info) {
        // Whether a drop is accepted depends only on mAcceptDrop; info is not examined.
        return mAcceptDrop;
    }

    // This method here is inherited from MuSICGraphicTreeNode
    @Override
    public void initNode() {
        mMovable = true;
        // forcedLeaf and setAllowsChildren(false) keep the node a leaf even when initNode runs
        // again after construction.
        forcedLeaf = true;
        // The prefix is set to "Seq_", the same string clone() puts in front of a copy's treeKey.
        setPrefix("Seq_");
        setAllowsChildren(false);
    }

    @Override
    public NodeBaseSeq clone() {
        // The no-arg constructor sets icon and leaf state; the fields below then overwrite what it
        // set.
        NodeBaseSeq outNode = new NodeBaseSeq();
        outNode.textForeColor = textForeColor;
        outNode.setTextBackColor(getTextBackColor());
        outNode.iconDefault = iconDefault;
        outNode.lIcon = lIcon;
        outNode.textItalics = textItalics;
        outNode.textBold = textBold;
        outNode.setText(getText());
        outNode.imagePath = imagePath;
        outNode.editable = editable;
        // The copy receives a key built from "Seq_" plus toString() rather than this node's key,
        // so the two do not share a key.
        outNode.treeKey = "Seq_" + toString();
        outNode.parentKey = parentKey;
        // Only decodedData is copied; encodedData is left at its default in the copy.
        outNode.decodedData = decodedData;
        outNode.seq = seq;

        return outNode;
    }

    /**
     * This node writes nothing, so it is not included in the saved file through this method.
     */
    @Override
    public void write(BufferedWriter writer) {
        // nothing is written for this node
    }
}
