package MuSIC;

import java.awt.Image;
import java.io.BufferedWriter;

import javax.swing.ImageIcon;
import javax.swing.TransferHandler;

/*
This class is a subclass of MuSICGraphicTreeNode and represents a folder that contains child nodes of type NodeEmbeddedFile
*/
public class NodeEFFolder extends MuSICGraphicTreeNode {
    // This method sets the value of the mAcceptDrop variable, which determines whether or not the folder accepts drops of other nodes
    @Override
    public void setAcceptsDrop(boolean AcceptDrop) {
        mAcceptDrop = AcceptDrop;
    }
    // returns the value of the mAcceptDrop variable
    public boolean AcceptsDrop() {
        return mAcceptDrop;
    }
    public NodeEFFolder() {
        // The default and opened icons are both "FFolder"; "FolderFClosed" is used for the closed
        // state.
        super("Embedded Files", IconTable.getIcon("FFolder"), IconTable.getIcon("FFolder"), IconTable.getIcon("FolderFClosed"));
        initNode();	
    }
    public NodeEFFolder(String caption) {
        super(caption, IconTable.getIcon("FFolder"), IconTable.getIcon("FFolder"), IconTable.getIcon("FolderFClosed"));
        initNode();	
    }

    public NodeEFFolder(String caption, String DefaultIcon) {
        // Unlike NodeClonesFolder, the string icon names are resolved here through
        // IconTable.getIcon before being passed up.
        super(caption, IconTable.getIcon(DefaultIcon), IconTable.getIcon("FFolder"), IconTable.getIcon("FolderFClosed"));
        initNode();	
    }

    public NodeEFFolder(String caption, String DefaultIcon, String IconOpened) {
        super(caption, IconTable.getIcon(DefaultIcon), IconTable.getIcon(IconOpened), IconTable.getIcon("FolderFClosed"));
        initNode();	
    }

    public NodeEFFolder(String caption, String DefaultIcon, String IconOpened, String IconClosed) {
        super(caption, IconTable.getIcon(DefaultIcon), IconTable.getIcon(IconOpened), IconTable.getIcon(IconClosed));
        initNode();	
    }

    public NodeEFFolder(String caption, ImageIcon DefaultIcon) {
        super(caption, DefaultIcon);
        initNode();	
    }
    public NodeEFFolder(String caption, ImageIcon DefaultIcon, ImageIcon IconOpened) {
        super(caption, DefaultIcon, IconOpened);
        initNode();	
    }
    
    public NodeEFFolder(String caption, ImageIcon DefaultIcon, ImageIcon IconOpened, ImageIcon IconClosed) {
        super(caption, DefaultIcon, IconOpened, IconClosed);
        initNode();	
    }
    public NodeEFFolder(String caption, Image DefaultIcon) {
        super(caption, DefaultIcon);
        initNode();	
    }
    public NodeEFFolder(String caption, Image DefaultIcon, Image IconOpened) {
        super(caption, DefaultIcon, IconOpened);
        initNode();	
    }
    public NodeEFFolder(String caption, Image DefaultIcon, Image IconOpened, Image IconClosed) {
        super(caption, DefaultIcon, IconOpened, IconClosed);
        initNode();	
    }
    // This node always allows children
    @Override
    public boolean getAllowsChildren() {
        return true;
    }
    // returns true if the node accepts drops, false otherwise
    @Override
    public boolean acceptsDrop(TransferHandler.TransferSupport info) {
        return mAcceptDrop;
    }
    // sets the node to not be movable or editable and to allow children
    @Override
    public void initNode() {
        mMovable = false;
        // This system folder cannot be moved or renamed.
        editable = false;
        // An empty prefix means no prefix is put in front of this folder's key.
        setPrefix("");
        setAllowsChildren(true);
    }
    
    // returns a default string key for the node
    @Override
    protected String getDefaultKey() {
        // NodeEmbeddedFile.decodeToNode compares against "_EF_Folder" to recognise files that
        // belong to this folder.
        return "_EF_Folder";
    }

    // returns a string describing the number of files in the folder
    @Override
    public String getDisplayData() {
        // children may be null until something is added, so an empty folder shows "Files: 0".
        return "Files: " + (children != null ? children.size() : 0);
    }
    // writes the children nodes to the BufferedWriter
    @Override
    public void write(BufferedWriter writer) {
        // No record for the folder is written; on load, files reattach through their parent key.
        writeChildren(writer);
    }    
}
