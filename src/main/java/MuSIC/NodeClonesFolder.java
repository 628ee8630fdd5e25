package MuSIC;

import Encoders.Ascii85;

import java.awt.Color;
import java.awt.Image;
import java.io.BufferedWriter;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.TransferHandler;

/*
This class is a subclass of MuSICGraphicTreeNode and represents the project's clones folder
*/
public class NodeClonesFolder extends MuSICGraphicTreeNode {

    // This method sets the value of the mAcceptDrop variable, which determines whether or not the folder accepts drops of other nodes
    @Override
    public void setAcceptsDrop(boolean AcceptDrop) {
        mAcceptDrop = AcceptDrop;
    }
    // This method returns the value of the mAcceptDrop variable
    public boolean AcceptsDrop() {
        return mAcceptDrop;
    }
    // Constructors
    public NodeClonesFolder() {
        // The default icon and the opened icon are both "CFolder"; only the closed state has its
        // own image.
        super("Project Clones", IconTable.getIcon("CFolder"), IconTable.getIcon("CFolder"), IconTable.getIcon("FolderCClosed"));
        initNode();	
    }

    public NodeClonesFolder(String caption) {
        super(caption, IconTable.getIcon("CFolder"), IconTable.getIcon("CFolder"), IconTable.getIcon("FolderCClosed"));
        initNode();	
    }

    public NodeClonesFolder(String caption, String DefaultIcon) {
        // A string DefaultIcon replaces only the default icon, and the opened and closed icons
        // fall back to the clones-folder set.
        super(caption, DefaultIcon, "CFolder", "FolderCClosed");
        initNode();	
    }
    public NodeClonesFolder(String caption, String DefaultIcon, String IconOpened) {
        super(caption, DefaultIcon, IconOpened, "FolderCClosed");
        initNode();	
    }
    public NodeClonesFolder(String caption, String DefaultIcon, String IconOpened, String IconClosed) {
        super(caption, DefaultIcon, IconOpened, IconClosed);
        initNode();	
    }
    public NodeClonesFolder(String caption, ImageIcon DefaultIcon) {
        super(caption, DefaultIcon);
        initNode();	
    }
    public NodeClonesFolder(String caption, ImageIcon DefaultIcon, ImageIcon IconOpened) {
        super(caption, DefaultIcon, IconOpened);
        initNode();	
    }
    public NodeClonesFolder(String caption, ImageIcon DefaultIcon, ImageIcon IconOpened, ImageIcon IconClosed) {
        super(caption, DefaultIcon, IconOpened, IconClosed);
        initNode();	
    }
    public NodeClonesFolder(String caption, Image DefaultIcon) {
        super(caption, DefaultIcon);
        initNode();	
    }
    public NodeClonesFolder(String caption, Image DefaultIcon, Image IconOpened) {
        super(caption, DefaultIcon, IconOpened);
        initNode();	
    }
    public NodeClonesFolder(String caption, Image DefaultIcon, Image IconOpened, Image IconClosed) {
        super(caption, DefaultIcon, IconOpened, IconClosed);
        initNode();	
    }
    // This node always allows children
    @Override
    public boolean getAllowsChildren() {
        // This always returns true, whatever setAllowsChildren last set.
        return true;
    }

    // This method returns the value of the mAcceptDrop variable
    @Override
    public boolean acceptsDrop(TransferHandler.TransferSupport info) {
        return mAcceptDrop;
    }

    // This method sets initial properties for the node, such as whether or not it is movable and whether or not it allows children
    @Override
    public void initNode() {
        // The clones folder is fixed in place within the tree, though it can still hold children.
        mMovable = false;
        setAllowsChildren(true);
    }
    // This method returns the default string key for the folder
    @Override
    protected String getDefaultKey() {
        // "_Clones" is the fixed key used for this folder when no other key has been assigned.
        return "_Clones";
    }

    // This method returns a string that is displayed as data for the folder
    @Override
    public String getDisplayData() {
        return "";
    }
     // This method is used to write the node's data and its children to the writer
    @Override
    public void write(BufferedWriter writer) {
        try {
            // Each record starts on a new line, so the first record in a file is preceded by a
            // blank line.
            writer.write("\r\n");
            writer.write("CloneF=\t" + Ascii85.encode(getText()) + "\r\n"
                       + (expanded ? "ExpandFClone=1" : "ExpandFClone=0"));
            writeChildren(writer);
        } catch (IOException ex) {
            // A write failure is logged and not rethrown, so the caller goes on as though the save
            // succeeded.
            Globals.frmStatus.addLog("Error writing " + getText() + ": " + ex.getLocalizedMessage(), Color.red);
        }
    }
}
