/*
 * Models the project's root node. It holds the ProjectHeader metadata, an unsaved-changes flag
 * that also drives the main window's title and title font, and a clone counter. write saves the
 * whole project by emitting the header, topology and counter, then delegating to the children, and
 * ending with an "[EOF]" marker.
 */
package MuSIC;

import java.awt.Color;
import java.awt.Image;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.TransferHandler;

import plaf.BaseRootPaneUI;

public class NodeRoot extends MuSICGraphicTreeNode {
    public ProjectHeader header = new ProjectHeader();

    /**
     * Set by setChanged, which also updates the window, and reset directly by clear, which does
     * not.
     */
    private boolean changed = false;
    /**
     * Starts at 1 and is saved as "LastClone="; the increment and decrement methods apply no
     * bounds.
     */
    private int lastClone = 1;

    /**
     * Replaces the header with a fresh one using SaveVer 2 and compress 0. A title already showing
     * "[Unsaved]" keeps it until setChanged(false) is called.
     */
    public void clear() {
        header = new ProjectHeader();
        header.SaveVer = 2;
        header.compress = 0;
        changed = false;
    }

    /**
     * Example: with no project file and changed true, the title becomes "MuSIC (<user>) -
     * [Unsaved] New Project" in the bold title font. With false, "[Unsaved] " is dropped and the
     * regular font is used.
     */
    public void setChanged(boolean changed) {
        this.changed = changed;
        String projectfilename = (Globals.projectFile != null) ? Globals.projectFile.getName() : "New Project";

        if (changed) {
            BaseRootPaneUI.setTitleFont(Globals.mainForm, Globals.titleFontBold);
            Globals.mainForm.setTitle("MuSIC (" + Globals.userName + ") - [Unsaved] " + projectfilename);
        } else {
            BaseRootPaneUI.setTitleFont(Globals.mainForm, Globals.titleFont);
            Globals.mainForm.setTitle("MuSIC (" + Globals.userName + ") - " + projectfilename);
        }
    }

    public boolean isChanged() {
        return changed;
    }

    public int getLastClone() {
        return lastClone;
    }

    public void setLastClone(int lastClone) {
        this.lastClone = lastClone;
    }

    public void incLastClone() {
        lastClone++;
    }

    public void decLastClone() {
        lastClone--;
    }

    public String getCreatedBy() {
        return header.createdBy;
    }

    public String getCreatedDate() {
        return header.createdDate;
    }

    public String getCreatedTime() {
        return header.createdTime;
    }

    public String getSavedBy() {
        return header.savedBy;
    }

    public String getSavedDate() {
        return header.savedDate;
    }

    public String getSavedTime() {
        return header.savedTime;
    }

    public File getCurrentFile() {
        return header.currentFile;
    }

    public void setCurrentFile(File currentFile) {
        header.currentFile = currentFile;
    }

    public int getCompress() {
        return header.compress;
    }

    public void setCompress(int Compress) {
        header.compress = Compress;
    }

    public NodeRoot() {
        super("New Project", "MUSIC.png");
        initNode();
    }

    public NodeRoot(String caption) {
        super(caption, "MUSIC.png");
        initNode();
    }

    public NodeRoot(String caption, String DefaultIcon)
    {
        super(caption, DefaultIcon);
        initNode();
    }
    public NodeRoot(String caption, ImageIcon DefaultIcon)
    {
        super(caption, DefaultIcon);
        initNode();
    }
    public NodeRoot(String caption, ImageIcon DefaultIcon, ImageIcon IconOpened)
    {
        super(caption, DefaultIcon, IconOpened);
        initNode();
    }
    public NodeRoot(String caption, ImageIcon DefaultIcon, ImageIcon IconOpened, ImageIcon IconClosed)
    {
        super(caption, DefaultIcon, IconOpened, IconClosed);
        initNode();
    }
    public NodeRoot(String caption, Image DefaultIcon)
    {
        super(caption, DefaultIcon);
        initNode();
    }
    public NodeRoot(String caption, Image DefaultIcon, Image IconOpened)
    {
        super(caption, DefaultIcon, IconOpened);
        initNode();
    }
    public NodeRoot(String caption, Image DefaultIcon, Image IconOpened, Image IconClosed)
    {
        super(caption, DefaultIcon, IconOpened, IconClosed);
        initNode();
    }

    private String genPreview() {
        return "Preview = Asc85Builder.Encode(Huffman.EncodeString(GenPreview))";
    }
    
    public boolean getAllowsChildren() {
        return true;
    }
    public boolean acceptsDrop(TransferHandler.TransferSupport info)
    {
        return mAcceptDrop;
    }
   /**
    * Marks the root as a system node that cannot be moved but can hold children.
    */
   public void initNode() {
        isSystemNode = true;
        mMovable = false;
        setAllowsChildren(true);
    }

    protected String getDefaultKey() {
        return "_Project";
    }

    /**
     * Builds six newline-separated label and value lines from the header fields.
     */
    public String getDisplayData() {
        return  "Project created by " + header.createdBy + "\n" +
                "Creation Date: " + header.createdDate + "\n" +
                "Creation Time: " + header.createdTime + "\n" +
                "Last Saved by: " + header.savedBy + "\n" +
                "Save Date: " + header.savedDate + "\n" +
                "Save Time: " + header.savedTime;
    }

    /**
     * Order matters: header first, then the topology from the global circular option, then
     * LastClone, then every child's records, and finally "\n[EOF]" with a bare newline. An
     * IOException at any step is logged in red and skips all later writes, including the end
     * marker.
     */
    public void write(BufferedWriter writer) {
        try {
            header.write(writer);
            writer.write("\r\n" + (Globals.options.circular ? "Topology=Circular" : "Topology=Linear"));
            writer.write("\r\n" + "LastClone=" + lastClone);
            writeChildren(writer);
            writer.write("\n[EOF]");
        } catch (IOException ex) {
            Globals.frmStatus.addLog("Error writing " + this.getText() + ": " + ex.getLocalizedMessage(), Color.red);
        }

    }

}
