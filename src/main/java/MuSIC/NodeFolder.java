package MuSIC;

import Encoders.Ascii85;

import NotePad.NotePadWindow;

import java.awt.Color;
import java.awt.Image;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.util.Comparator;

import javax.swing.ImageIcon;
import javax.swing.TransferHandler;
import javax.swing.text.BadLocationException;
import javax.swing.text.StyledDocument;

import myTools.MyTools;

/*
A folder node that groups sequences and can hold a note.
*/
public class NodeFolder extends MuSICGraphicTreeNode implements Serializable {	
    private static final long serialVersionUID = 1L;
    public NotePadWindow editor;
    //A NodeNote object to hold a notes associated with the folder
    private NodeNote folderNote;
   
    //A method to check if the folder has a note
    public boolean hasFolderNote() {
        // A note object with empty text counts as having no note, so such a note is neither saved
        // nor displayed.
        return folderNote != null && folderNote.getNoteText().length() > 0;
    }

    //A method to get the folderNote object
    public NodeNote getFolderNote() {
        // The note is created lazily and linked back to this folder, so getFolderNote never
        // returns null.
        if (folderNote == null) {
            folderNote = new NodeNote();
            folderNote.parentFolder = this;
        }
        return folderNote;
    }

    //A method to sort the sequences alphabetically
    public void sortSequencesAtoZ() {        
        if (children == null || children.isEmpty()) return;
        // Sequence nodes sort after all other children; other children compare as equal, so the
        // stable List.sort leaves their order unchanged.
        Comparator c = (o1, o2) -> {
            if(o1 instanceof NodeSeq && o2 instanceof NodeSeq) {
                // Upper-casing both captions makes the order ignore case.
                return ((NodeSeq)o1).getText().toUpperCase().compareTo(((NodeSeq)o2).getText().toUpperCase());
            }
            else if(o1 instanceof NodeSeq) {
                return 1;
            }
            else if(o2 instanceof NodeSeq) {
                return -1;
            }
            else {
                return 0;
            }
        };

        children.sort(c);
    }

    //A method to sort the sequences in reverse alphabetically
    public void sortSequencesZtoA() {    
        if (children == null || children.isEmpty()) return;
        Comparator c = (o1, o2) -> {
            if(o1 instanceof NodeSeq && o2 instanceof NodeSeq) {
                // Only the order between sequences is reversed; non-sequence children still come
                // first.
                return ((NodeSeq)o2).getText().toUpperCase().compareTo(((NodeSeq)o1).getText().toUpperCase());
            }
            else if(o1 instanceof NodeSeq) {
                return 1;
            }
            else if(o2 instanceof NodeSeq) {
                return -1;
            }
            else {
                return 0;
            }
        };

        children.sort(c);
    }

    //A method to edit the note for the folder
    public void editFolderNote() {
        if (folderNote == null) {
            folderNote = new NodeNote();
            folderNote.parentFolder = this;
        }
        folderNote.DblClick();
    }
  
    //A method to get the note text for the folder
    public String getFolderNoteText() {
        if (folderNote != null)
            return folderNote.getNoteText();
        else
            return "";
    }

    //A method to set the note for the folder
    public void setFolderNote(String note) {
        getFolderNote().setNoteText(note);
    }

    //A method to set the folderNote object
    public void setFolderNote(NodeNote note) {
        folderNote = note;
        // A null note throws here, because parentFolder is set on it without a check.
        folderNote.parentFolder = this;
    }

    //A method to set the ability to accept drops
    @Override
    public void setAcceptsDrop(boolean AcceptDrop) {
        mAcceptDrop = AcceptDrop;
    }
    //A method to check if the folder is accepting drops
    public boolean AcceptsDrop() {
        return mAcceptDrop;
    }
  
    //A method to display the contents of the folder
    @Override
    public void displayContents(StyledDocument targetDoc) {
        // A system folder clears the view and displays nothing; a failed removal is ignored.
        if(isSystemNode) {
            try {
                targetDoc.remove(0, targetDoc.getLength());
            }
            catch(BadLocationException ex) {}
        }
        else if (hasFolderNote() && getFolderNote().hasData())
            getFolderNote().displayContents(targetDoc);        
        else
            super.displayContents(targetDoc);
    }

    //A constructor to create a new folder
    public NodeFolder() {
        // This default caption matches NodeCloneFolder's, so a bare folder and a clone folder
        // start with the same text.
        super("New Clone");
        setIcon(IconTable.getFolderIcon("FOLDER"));

        // Now initialize:
        initNode();	
    }
    
    // A constructor to create a new folder with a caption
    public NodeFolder(String caption) {
        super(caption);
        setIcon(IconTable.getFolderIcon("FOLDER"));
        // Now initialize:
        initNode();	
    }
   
    // A constructor to create a new folder with a caption
    public NodeFolder(String caption, String DefaultIcon) {
        super(caption, DefaultIcon);
        // Now initialize:
        initNode();	
    }

    // A constructor to create a new folder with a caption
    public NodeFolder(String caption, String DefaultIcon, String IconOpened) {
        super(caption, DefaultIcon, IconOpened);
        // Now initialize:
        initNode();	
    }
    
    // A constructor to create a new folder with a caption
    public NodeFolder(String caption, String DefaultIcon, String IconOpened, String IconClosed) {
        super(caption, DefaultIcon, IconOpened, IconClosed);
        // Now initialize:
        initNode();	
    }
    
    // A constructor to create a new folder with a caption
    public NodeFolder(String caption, ImageIcon DefaultIcon) {
        super(caption, DefaultIcon);
        // Now initialize:
        initNode();	
    }
    
    // A constructor to create a new folder with a caption
    public NodeFolder(String caption, ImageIcon DefaultIcon, ImageIcon IconOpened) {
        super(caption, DefaultIcon, IconOpened);
        // Now initialize:
        initNode();	
    }
    
    // A constructor to create a new folder with a caption
    public NodeFolder(String caption, ImageIcon DefaultIcon, ImageIcon IconOpened, ImageIcon IconClosed) {
        super(caption, DefaultIcon, IconOpened, IconClosed);
        // Now initialize:
        initNode();	
    }
    
    // A constructor to create a new folder with a caption
    public NodeFolder(String caption, Image DefaultIcon) {
        super(caption, DefaultIcon);
        // Now initialize:
        initNode();	
    }
    
    // A constructor to create a new folder with a caption
    public NodeFolder(String caption, Image DefaultIcon, Image IconOpened) {
        super(caption, DefaultIcon, IconOpened);
        // Now initialize:
        initNode();	
    }
   
    // A constructor to create a new folder with a caption
    public NodeFolder(String caption, Image DefaultIcon, Image IconOpened, Image IconClosed) {
        super(caption, DefaultIcon, IconOpened, IconClosed);
        // Now initialize:
        initNode();	
    }

    // Allow children override:
    @Override
    public boolean getAllowsChildren() {
        return true;
    }

    // Drop handling:
    // Does this node accept drops on itself?
    // This variable is controlled by interface methods
    // from MuSICGraphicTreeNode
    @Override
    public boolean acceptsDrop(TransferHandler.TransferSupport info) {
        return mAcceptDrop;
    }

    // This method here is inherited from MuSICGraphicTreeNode
    // Impose restrictions:
    @Override
    public void initNode() {
        // Folders cannot be moved, and their keys take the prefix "Clone_".
        mMovable = false;
        setPrefix("Clone_");
        setAllowsChildren(true);
    }
    
    // Writes folder data to a file
    @Override
    public void write(BufferedWriter writer) {
        try {
            // A folder that is not exportable skips its own record and note, but its children are
            // still written.
            if (exportableToWriter)
            {
                writer.write("\r\n");
                // The whole record is Ascii85-encoded together, matching the single decode in
                // NodeCloneFolder.decodeToNode.
                writer.write("Clone=\t"
                            +Ascii85.encode(getTreeKey() + "\t" + getText() + "\t"
                                            +getIconName().toUpperCase() + "\t"
                                            +Globals.booleanToInt(textBold) + "\t"
                                            +MyTools.colorToIntString(textForeColor) + "\t"
                                            +MyTools.colorToIntString(getTextBackColor())));
                if (expanded) writer.write("\r\nExpandedClone=\t" + getTreeKey());
                // The note is written after the folder record because loading a note requires its
                // folder key to be registered already.
                if (hasFolderNote()) folderNote.write(writer);
            }
            writeChildren(writer);
        } catch (IOException ex) {
            Globals.frmStatus.addLog("Error writing " + getText() + ": " + ex.getLocalizedMessage(), Color.red );
        }
    }
    // Returns a string with the number of sequences in the folder.
    @Override
    public String getDisplayData() {
        // Only NodeSeq children are counted; notes and other nodes are left out.
        return "Sequences: " + getChildNodeCount(NodeSeq.class);
    }
}
