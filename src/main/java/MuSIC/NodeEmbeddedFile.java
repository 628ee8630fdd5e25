package MuSIC;

import Encoders.Ascii85;
import Encoders.mHuffman;

import java.awt.Color;
import java.awt.Image;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.TransferHandler;

/*
This class is a subclass of MuSICGraphicTreeNode and represents a specific type of node in a tree structure that can hold and manage embedded files.
*/
public class NodeEmbeddedFile extends MuSICGraphicTreeNode {
    //instance variables fileData, fileName, linkedNode, and description are used to store information about the embedded file:
    public String fileData = "";                   // The base-85/Huffman encoded file data
    public String fileName = "";                   // The name of the embedded file
    public MuSICGraphicTreeNode linkedNode = null; // Node this file is linked to, if any
    public String description = "";                // A quick description about the file contents
    
    // Default constructor for NodeEmbeddedFile, sets the caption to "New Item" and icon to "EMBEDDEDFILE"
    public NodeEmbeddedFile() {
        super("New Item", IconTable.getIcon("EMBEDDEDFILE"));
    }
    // Constructor that takes in a file as argument and sets the fileName, fileData, and description
    public NodeEmbeddedFile(File file) {
        // The caption and the stored fileName are both taken from the file's name without its
        // path.
        super(file.getName(), "EMBEDDEDFILE");

        fileName = file.getName();
        // A null result means compression failed; the node is still created, with no data and a
        // red-X icon.
        byte[] data = mHuffman.encode(file);
        if (data != null) {
            fileData = Ascii85.encode(data);
            description = "Added: "
                    + Globals.getFormattedDate() + ", "
                    + Globals.getFormattedTime() + "\r\n"
                    + "File name: " + fileName + "\r\n"
                    + "File size: " + file.length() + " bytes" + "\r\n"
                    + "Embedded size: " + fileData.length()
                    + "(" + (int) ((float) fileData.length() / file.length() * 100.0f) + "%)";
        } else {
            description = "Data compression failed";
            setIcon("RedX");
        }
    }
    // Constructor that takes in a String caption and sets the caption and icon
    public NodeEmbeddedFile(String caption) {
        super(caption, IconTable.getIcon("EMBEDDEDFILE"));
    }
    // Constructor that takes in a String caption and an icon
    public NodeEmbeddedFile(String caption, String DefaultIcon) {
        super(caption, DefaultIcon);
    }
    // Constructor that takes in a String caption and an ImageIcon for the default icon
    public NodeEmbeddedFile(String caption, ImageIcon DefaultIcon) {
        super(caption, DefaultIcon);
    }
    // Constructor that takes in a String caption and two ImageIcons, one for the default icon and one for the icon when the node is open
    public NodeEmbeddedFile(String caption, ImageIcon DefaultIcon, ImageIcon IconOpened) {
        super(caption, DefaultIcon, IconOpened);
    }
    // Constructor that takes in a String caption and three ImageIcons, one for the default icon and one for the icon when the node is open and one for the icon when the node is closed
    public NodeEmbeddedFile(String caption, ImageIcon DefaultIcon, ImageIcon IconOpened, ImageIcon IconClosed) {
        super(caption, DefaultIcon, IconOpened, IconClosed);
    }
    // Constructor that takes in a String caption and an Image for the default icon
    public NodeEmbeddedFile(String caption, Image DefaultIcon) {
        super(caption, DefaultIcon);
    }
    // Constructor that takes in a String caption and two Images, one for the default icon and one for the icon when the node is open
    public NodeEmbeddedFile(String caption, Image DefaultIcon, Image IconOpened) {
        super(caption, DefaultIcon, IconOpened);
    }
    // Constructor that takes in a String caption and three Images, one for the default icon and one for the icon when the node is open and one for the icon when the node is closed
    public NodeEmbeddedFile(String caption, Image DefaultIcon, Image IconOpened, Image IconClosed) {
        super(caption, DefaultIcon, IconOpened, IconClosed);
    }

    // Allows no children
    @Override
    public boolean getAllowsChildren() {
        return false;
    }

    // Drop handling:
    // Does this node accept drops on itself?
    // This variable is controlled by interface methods
    // from MuSICGraphicTreeNode
    @Override
    public boolean acceptsDrop(TransferHandler.TransferSupport info) {
        return mAcceptDrop;
    }

    // This method here is inherited from MuSICGraphicTreeNode, which prevents the node from being moved
    // Impose restrictions:
    @Override
    public void initNode() {
        // This constructor and the others never call initNode, so these restrictions apply only
        // when it is called from elsewhere.
        mMovable = false;
        setPrefix("File_");
    }

    // Write Data:
    @Override
    public void write(BufferedWriter writer) {
        try {
            writer.write("\r\n");
            // Field order is key, parent, description, caption, data; decodeToNode reads them in
            // that order, and no link field is written.
            writer.write("File="
                        +getTreeKey()
                        +"\t"+getParentKey()
                        +"\t"+Ascii85.encode(description)
                        +"\t"+Ascii85.encode(getText())
                        +"\t"+fileData);
        } catch (IOException ex) {
            Globals.frmStatus.addLog("Error writing " + getText() + ": " + ex.getLocalizedMessage(), Color.red );
        }
    }

    // Get Display Data:
    @Override
    public String getDisplayData() {
        return description;
    }

    // Create a node from an encoded string:
    public static NodeEmbeddedFile decodeToNode(String EncodedString) {
        NodeEmbeddedFile OutNode = new NodeEmbeddedFile();

        // Unlike a clone record, this record is split before decoding; each text field is
        // Ascii85-encoded on its own.
        String[] Entries = EncodedString.split("\t");
        // Five fields are required; a shorter record produces no node and returns null.
        if(Entries.length > 4) {
            OutNode.setTreeKey(Entries[0]);
            OutNode.parentKey = Globals.parentID(Entries[1], true);
            OutNode.description = Ascii85.decode(Entries[2]);
            OutNode.setText(Ascii85.decode(Entries[3]));
            // fileData is kept in its encoded form and is not decoded when the file loads.
            OutNode.fileData = Entries[4];
            // A sixth non-empty field names a node to link to; an empty one is ignored.
            if(Entries.length > 5 && Entries[5].length() > 0) {
                MuSICGraphicTreeNode.linkNodes(OutNode, Entries[5]);
            }
            // use the parent lookup to get that node's object and attach it
            // to the node.
            if ((!TreeNodes.nodeKeys.containsKey(OutNode.parentKey)) ||
                (OutNode.parentKey.equals("_EF_Folder")) )
            {
                TreeNodes.nodeEFiles.add(OutNode);

                if (!OutNode.parentKey.equals("_EF_Folder"))
                    System.err.println("Could not find embedded file's parent. Parent set to default folder.");
            }
            else {
                NodeFolder parentFolder = (NodeFolder) TreeNodes.nodeKeys.get(OutNode.parentKey);
                parentFolder.add(OutNode);
            }
            return OutNode;
        }
        return null;
    }
}
