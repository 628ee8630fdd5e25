package MuSIC;

import Data.LoadedIcon;

import Encoders.Ascii85;

import java.awt.Image;

import javax.swing.ImageIcon;

import myTools.MyTools;

/*
This class is a folder node representing a clone.
*/
public class NodeCloneFolder extends NodeFolder {
    //This is a no-arg constructor for the NodeCloneFolder class. It calls the constructor of the super class and sets the icon to a folder icon
    public NodeCloneFolder() {
        super("New Clone");
        setIcon(IconTable.getFolderIcon("FOLDER"));
            // Now initialize
        initNode();	
    }
    
    // This is a constructor for the NodeCloneFolder class, which takes a string caption as a parameter. It calls the constructor of the super class and sets the icon to a folder icon
    public NodeCloneFolder(String caption) {
        super(caption);
        setIcon(IconTable.getFolderIcon("FOLDER"));
        initNode();	
    }

    //another constructor for the NodeCloneFolder class, which takes a string caption and a string DefaultIcon as parameters. It calls the constructor of the super class
    public NodeCloneFolder(String caption, String DefaultIcon) {
        super(caption, DefaultIcon);
        initNode();	
    }

    // another constructor for the NodeCloneFolder class, which takes a string caption, a string DefaultIcon and a string IconOpened as parameters. It calls the constructor of the super class
    public NodeCloneFolder(String caption, String DefaultIcon, String IconOpened) {
        super(caption, DefaultIcon, IconOpened);
        initNode();	
    }

    //another constructor for the NodeCloneFolder class, which takes a string caption, a string DefaultIcon, a string IconOpened and a string IconClosed as parameters. It calls the constructor of the super class
    public NodeCloneFolder(String caption, String DefaultIcon, String IconOpened, String IconClosed) {
        super(caption, DefaultIcon, IconOpened, IconClosed);
        initNode();	
    }

    // another constructor for the NodeCloneFolder class, which takes a string caption and an ImageIcon DefaultIcon as parameters. It calls the constructor of the super class
    public NodeCloneFolder(String caption, ImageIcon DefaultIcon) {
        super(caption, DefaultIcon);
        initNode();	
    }

    //another constructor for the NodeCloneFolder class, which takes a string caption, an ImageIcon DefaultIcon and an ImageIcon IconOpened as parameters. It calls the constructor of the super class
    public NodeCloneFolder(String caption, ImageIcon DefaultIcon, ImageIcon IconOpened) {
        super(caption, DefaultIcon, IconOpened);
        initNode();	
    }

    //another constructor for the NodeCloneFolder class, which takes a string caption, an ImageIcon DefaultIcon, an ImageIcon IconOpened and an ImageIcon IconClosed as parameters. It calls the constructor of the super class
    public NodeCloneFolder(String caption, ImageIcon DefaultIcon, ImageIcon IconOpened, ImageIcon IconClosed) {
        super(caption, DefaultIcon, IconOpened, IconClosed);
        initNode();	
    }

    //another constructor for the NodeCloneFolder class, which takes a string caption and an Image DefaultIcon as parameters. It calls the constructor of the super class
    public NodeCloneFolder(String caption, Image DefaultIcon) {
        super(caption, DefaultIcon);
        initNode();	
    }

    //another constructor for the NodeCloneFolder class, which takes a string caption, an Image DefaultIcon and an Image IconOpened as parameters. It calls the constructor of the super class
    public NodeCloneFolder(String caption, Image DefaultIcon, Image IconOpened) {
        super(caption, DefaultIcon, IconOpened);
        initNode();	
    }

    //another constructor for the NodeCloneFolder class, which takes a string caption, an Image DefaultIcon, an Image IconOpened and an Image IconClosed as parameters. It calls the constructor of the super class
    public NodeCloneFolder(String caption, Image DefaultIcon, Image IconOpened, Image IconClosed) {
        super(caption, DefaultIcon, IconOpened, IconClosed);
        initNode();	
    }
    
    // This method is a factory method that is used to create a NodeCloneFolder object from an encoded string
    public static NodeCloneFolder decodeToNode(String EncodedString) {
    	// The node is created before the input is checked; on too few fields it is discarded and
    	// is never registered.
    	NodeCloneFolder OutNode = new NodeCloneFolder();

        // The entire record is Ascii85-encoded, so the tabs separating its fields appear only
        // after decoding.
        String[] Entries = Ascii85.decode(EncodedString).split("\t");
        // At least a key and a caption are required; with one field or none, null is returned.
        if(Entries.length > 1) {
            OutNode.setTreeKey(Entries[0]);
            OutNode.setText(Entries[1]);
            if(Entries.length > 2) {
                // Icon names are upper-cased to match the way NodeFolder.write saves them.
                LoadedIcon icon = IconTable.folderIcons.get(Entries[2].toUpperCase());
                if (icon != null && icon.icon != null) {
                    OutNode.setIcon(icon);
                }
                else {
                    // An unknown icon name, or an entry with no image, falls back to the standard
                    // folder icon so the node is never left without one.
                    OutNode.setIcon(IconTable.getFolderIcon("FOLDER"));
                }
            }
            if(Entries.length > 3) {
                OutNode.textBold = MyTools.stringToBoolean(Entries[3]);
            }
            // Like the back color below, a stored "0" leaves the text color at its default.
            if(Entries.length > 4 && !"0".equals(Entries[4])) {
                OutNode.setTextForeColor(MyTools.intToColor(Entries[4]));
            }
            if(Entries.length > 5) {
                // A stored "0" leaves the background color at its default instead of being
                // converted.
                if (! "0".equals(Entries[5]))
                {OutNode.setTextBackColor(MyTools.intToColor(Entries[5]));}
            }
            // Only nodes that decode successfully are added to TreeNodes.nodeCloneFolder.
            TreeNodes.nodeCloneFolder.add(OutNode);
            return OutNode;
        }
        return null;
    }

    // Sets the note of an existing folder from an encoded string
    public static void decodeToCloneNote(String EncodedString) {
        // Unlike decodeToNode, this record is split without being Ascii85-decoded; field 1 is the
        // folder key and field 2 is the note.
        String[] Entries = EncodedString.split("\t");
        if(Entries.length > 2) {
            // A note whose folder key is not yet registered is dropped, so folders must be decoded
            // before their notes.
            if (TreeNodes.nodeKeys.containsKey(Entries[1]))
            {
                // The cast assumes the key refers to a NodeFolder; any other node type under that
                // key would throw ClassCastException.
                NodeFolder parentFolder = (NodeFolder) TreeNodes.nodeKeys.get(Entries[1]);
                parentFolder.setFolderNote(Entries[2]);
            }
        }
    }
}
