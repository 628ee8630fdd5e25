/*
 * Builds the project tree for a Swing view and makes most of its changes undoable. Clicks and
 * selections set selectedNode, and the popup built on right-click offers actions that depend on
 * the clicked node's kind, many of which act on the whole multi-selection. Each edit captures the
 * prior state and the project's changed flag, keeps its changes in undo and redo, and is handed to
 * Globals.undoManager.runEdit. Dropped files are sorted by extension and imported on status-bar
 * threads, with the new nodes added to the tree later on the event thread. Dropped tree nodes are
 * moved as one undoable edit, and TreeNodes.nodeKeys tracks keys through addNode and removeNode.
 */
package MuSIC;

import AbiFileReader.AbiFile;

import BinaryTrees.BinaryChain;

import Dorriza.Chromatogram;

import Data.LoadedIcon;

import Encoders.Ascii85;
import Encoders.mHuffman;

import DrariLin.FastQEntry;
import DrariLin.FastQFile;

import FileDialogs.FileDialog;

import RenreVex.GenBankFile;

import DraleRa.GraphicTree;
import DraleRa.GraphicTreeCellEditor;
import DraleRa.GraphicTreeNode;

import JMOptionPanes.JMOptionPane;

import MiscTools.FileTools;

import Sequences.DNA;

import StatusBarDialogs.ThreadRunner;

import TorvoDex.RenderedMenuSeparatorUI;

import UndoRedo.Undoable;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DropMode;
import javax.swing.JColorChooser;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;

import plaf.Defaults_2;

public class MuSICGraphicTree extends GraphicTree {
/**
 * Each menu item is created once and reused by every popup; Swing gives a component only one
 * parent, so each new popup takes over the items it adds.
 */
private final JMenuItem mnuAlign = new JMenuItem("Align Selected Clone(s)", IconTable.getIcon("Align"));
private final JMenuItem mnuCaptionBackColor = new JMenuItem("Change Caption BackColor", IconTable.getIcon("PaintBrush"));
private final JMenuItem mnuCaptionBold = new JMenuItem("Toggle Caption Bold", IconTable.getIcon("Bold"));
private final JMenuItem mnuCaptionColor = new JMenuItem("Change Caption Text Color", IconTable.getIcon("PaintBrush"));
private final JMenuItem mnuCaptionItalics = new JMenuItem("Toggle Caption Italics", IconTable.getIcon("Italics"));
private final JMenuItem mnuResetCaptionColors = new JMenuItem("Reset Caption Colors", IconTable.getIcon("reset"));
private final JMenuItem mnuLoadRef = new JMenuItem("Load Saved Reference", IconTable.getIcon("Upload"));
private final JMenuItem mnuLoadGB = new JMenuItem("Load a Genbank File as Reference", IconTable.getIcon("Upload"));
private final JMenuItem mnuAddClone = new JMenuItem("Add a New Folder", IconTable.getIcon("Folder"));
private final JMenuItem mnuEditFolderNote = new JMenuItem("Edit Folder Note", IconTable.getIcon("NotesGreen"));
private final JMenuItem mnuAddNote = new JMenuItem("Add a New Note", IconTable.getIcon("Notes"));
private final JMenuItem mnuAddPlate = new JMenuItem("Add a New Plate Map", IconTable.getIcon("PlateMap"));
private final JMenuItem mnuIntAlign = new JMenuItem("Align Clone Interactively", IconTable.getIcon("Align2"));
private final JMenuItem mnuExportClone = new JMenuItem("Export This Clone and All Its Items", IconTable.getIcon("ExportItem"));
private final JMenuItem mnuImportToClone = new JMenuItem("Import an Item", IconTable.getIcon("ImportItem"));
private final JMenuItem mnuConvertSeqToClones = new JMenuItem("Convert Sequences to Clones", IconTable.getIcon("Folder"));
private final JMenuItem mnuConvertSeqToClones2 = new JMenuItem("Convert Sequences to Clones by Name", IconTable.getIcon("Folder"));
private final JMenuItem mnuDuplicateNode = new JMenuItem("Duplicate Item(s)");
private final JMenuItem mnuRemoveNode = new JMenuItem("Remove Item(s)", IconTable.getIcon("Remove"));
private final JMenuItem mnuExpandAll = new JMenuItem("Expand all", IconTable.getIcon("Closed"));
private final JMenuItem mnuCollapseAll = new JMenuItem("Collapse all", IconTable.getIcon("Opened"));
private final JMenuItem mnuRemAllAlign = new JMenuItem("Remove All Alignments", IconTable.getIcon("RedX"));
private final JMenuItem mnuEditRef = new JMenuItem("Edit Reference", IconTable.getIcon("Edit"));
private final JMenuItem mnuSaveRef = new JMenuItem("Save Current Reference", IconTable.getIcon("Save"));
private final JMenuItem mnuResetRef = new JMenuItem("Reset Reference", IconTable.getIcon("Reset"));
private final JMenuItem mnuImportRef = new JMenuItem("Import Reference", IconTable.getIcon("Upload"));
private final JMenuItem mnuExportRef = new JMenuItem("Export Reference", IconTable.getIcon("Download"));
private final JMenuItem mnuExtractFile = new JMenuItem("Extract Selected File(s)", IconTable.getIcon("EmbeddedFile"));
private final JMenuItem mnuExtractAll = new JMenuItem("Extract All Files", IconTable.getIcon("EmbeddedFile"));
private final JMenuItem mnuAddFiles = new JMenuItem("Embed Files in Project", IconTable.getIcon("EmbeddedFile"));
private final JMenuItem mnuAddFile = new JMenuItem("Add an Embedded File", IconTable.getIcon("EmbeddedFile"));
private final JMenuItem mnuRemFiles = new JMenuItem("Remove All Files", IconTable.getIcon("RedX"));
/**
 * Filled in initTree with one item per icon in the matching IconTable list; the right-click menu
 * adds the list that fits the clicked node's type to its "Change Icon to" submenu.
 */
private final BinaryChain<MuSICMenuItem> folderIconMenus = new BinaryChain<>();
private final BinaryChain<MuSICMenuItem> seqIconMenus = new BinaryChain<>();
private final BinaryChain<MuSICMenuItem> noteIconMenus = new BinaryChain<>();
private final BinaryChain<MuSICMenuItem> alignIconMenus = new BinaryChain<>();
/**
 * The node the user last clicked or selected, which actions use as "this" node. It is null until
 * the first click or selection. getSelectedNodes gives the whole multi-selection.
 */
private MuSICGraphicTreeNode selectedNode;

public MuSICGraphicTreeNode getSelectedNode() { return selectedNode; }
/**
 * Returns an empty string instead of null when nothing has been picked, so callers can use string
 * methods without a check.
 */
public String getSelectedNodeKey() { if(selectedNode != null) return selectedNode.getTreeKey(); return ""; }

/**
 * Both constructors end in initTree, so every menu item has its listeners and accelerators before
 * the tree can be clicked.
 */
public MuSICGraphicTree() { super(new NodeRoot());  initTree(); }

public MuSICGraphicTree(GraphicTreeNode node) { super(node);   initTree(); }

/**
 * Each call adds a new set of listeners, so this must run only once per tree, as the two
 * constructors do.
 */
private void initTree(){//initialize context menu items for each node type and their own ActionListeners
    // With DropMode.ON a drop lands on an existing node rather than between rows, so the drop
    // handlers always get a node as the target.
    setDropMode(DropMode.ON);
    // Renames made in the tree go through UndoRedoTreeCellEditor.applyEdit below, which turns them
    // into undoable edits.
    setCellEditor(new UndoRedoTreeCellEditor(this, renderer));
    for (LoadedIcon icon : IconTable.seqIcons) seqIconMenus.add(new MuSICMenuItem(icon));
    for (LoadedIcon icon : IconTable.noteIcons)  noteIconMenus.add(new MuSICMenuItem(icon));
    for (LoadedIcon icon : IconTable.alignIconMenus) alignIconMenus.add(new MuSICMenuItem(icon));
    for (LoadedIcon icon : IconTable.folderIcons) folderIconMenus.add(new MuSICMenuItem(icon));
    // Each listener keeps the icon of its own item, so choosing an item applies that icon to every
    // selected node.
    for (MuSICMenuItem SeqIconMenu : seqIconMenus) SeqIconMenu.addActionListener(new IconActionListener(SeqIconMenu.icon));
    for (MuSICMenuItem NoteIconMenu : noteIconMenus) NoteIconMenu.addActionListener(new IconActionListener(NoteIconMenu.icon));
    for (MuSICMenuItem AlignIconMenu : alignIconMenus) AlignIconMenu.addActionListener(new IconActionListener(AlignIconMenu.icon));
    for (MuSICMenuItem FolderIconMenu : folderIconMenus) FolderIconMenu.addActionListener(new IconActionListener(FolderIconMenu.icon));
    setAccelerators();
    mnuResetRef.addActionListener((ActionEvent e) -> { Globals.resetRef(); });
    mnuSaveRef.addActionListener((ActionEvent e) -> {});
    // Acts as a double-click on the reference sequence node, whichever reference node was
    // right-clicked.
    mnuEditRef.addActionListener((ActionEvent e) -> { TreeNodes.nodeRefSeq.DblClick(); });
    mnuAlign.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, 0));
    // Runs only when the right-clicked node's key starts with "Clone_"; the whole selection is
    // then passed on, not only the clicked folder.
    mnuAlign.addActionListener((ActionEvent e) -> { if(selectedNode != null && selectedNode.getTreeKey().startsWith("Clone_")) Globals.mainForm.alignSelectedClones(getSelectedNodes()); });
    mnuIntAlign.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, 0));
    mnuIntAlign.addActionListener((ActionEvent e) -> { Globals.mainForm.AlignInteractively(); });
    mnuLoadRef.addActionListener((ActionEvent e) -> { Globals.mainForm.loadSavedRef(); });
    mnuExtractFile.addActionListener((ActionEvent e) -> {
        // Each selected file in turn, with its own save dialog.
        for(MuSICGraphicTreeNode selectedNode : getSelectedNodes()){
            JFileChooser dlg = FileDialog.getInitializedJChooser();dlg.setSelectedFile(new File(selectedNode.getText()));
            // The popup offers this item only when every selected node has the same class and the
            // clicked node is an embedded file, so each node in the loop is cast to that class.
            NodeEmbeddedFile node = (NodeEmbeddedFile)selectedNode;
            int result = dlg.showSaveDialog(Globals.mainForm);
            if(result == JFileChooser.APPROVE_OPTION){
                File file = dlg.getSelectedFile();
                if(file.exists()){
                    // A return here leaves the whole loop, so no later selected file is extracted
                    // either.
                    if(!file.isFile()){ JMOptionPane.showConfirmDialog(Globals.mainForm, "Path is not a valid file.", "Overwrite existing file?",  null, 3); return; }
                    if(!file.canWrite()){ JMOptionPane.showConfirmDialog(Globals.mainForm, "File does not have write access.", "Extraction error",  null, 3); return;}
                    int retVal = JMOptionPane.showConfirmDialog(Globals.mainForm, "File exists.  Overwrite?", "Confirm overwrite",  null, 1);
                    // Any answer but OK ends the whole extraction loop, not only this file.
                    if(retVal != JOptionPane.OK_OPTION) return;
                }
                extractFile(node, file);
            }
        }
    });
    mnuExtractAll.addActionListener((ActionEvent e) -> {
        JFileChooser dlg = FileDialog.getInitializedJChooser();dlg.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // The || short-circuits, so with no embedded files the folder dialog is never shown.
        if(TreeNodes.nodeEFiles.getChildCount() == 0 || dlg.showSaveDialog(Globals.mainForm) != JFileChooser.APPROVE_OPTION) return;
        // Each file is written under its own name in the chosen folder, without asking about
        // files that are already there.
        for(GraphicTreeNode node : GraphicTreeNode.getChildNodes(TreeNodes.nodeEFiles, NodeEmbeddedFile.class)) extractFile((NodeEmbeddedFile)node, new File(dlg.getSelectedFile(), node.getText()));
    });
    mnuAddFiles.addActionListener((ActionEvent e) -> {
        JFileChooser dlg = FileDialog.getInitializedJChooser();dlg.setMultiSelectionEnabled(true);
        if(dlg.showOpenDialog(Globals.mainForm) == JFileChooser.APPROVE_OPTION) Globals.mainForm.embedFiles(dlg.getSelectedFiles());
    });
    mnuAddFile.addActionListener((ActionEvent e) -> {});
    mnuRemFiles.addActionListener((ActionEvent e) -> {
        // The same as selecting every embedded file and removing the selection.
        ArrayList<GraphicTreeNode> files = GraphicTreeNode.getChildNodes(TreeNodes.nodeEFiles, NodeEmbeddedFile.class);
        // Returning on an empty list leaves the current selection as it was. Otherwise the
        // selection is replaced first and stays replaced even if the user cancels the
        // confirmation.
        if(files.isEmpty()) return;
        TreePath[] paths = new TreePath[files.size()];
        for(int x = 0; x < paths.length; x++) paths[x] = new TreePath(files.get(x).getPath());
        setSelectionPaths(paths);
        removeSelectedNodes();
    });
    // Import Reference and Load a Genbank File as Reference both end in the same Globals.loadGBRef
    // call.
    mnuImportRef.addActionListener((ActionEvent e) -> { Globals.loadGBRef(); });
    mnuExportRef.addActionListener((ActionEvent e) -> { Globals.exportGBRef(); });
    mnuLoadGB.addActionListener((ActionEvent e) -> { Globals.loadGBRef(); });
    mnuLoadRef.addActionListener((ActionEvent e) -> {});
    mnuAddClone.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, 0));
    // addFolder records its own undoable edit; the flag set here marks the project as changed as
    // well.
    mnuAddClone.addActionListener((ActionEvent e) -> { if(addFolder() != null) TreeNodes.nodeProject.setChanged(true); });
    mnuConvertSeqToClones.addActionListener((ActionEvent e) ->   {
        // The item is offered only in the clone-folder menu, so the right-clicked node is cast to
        // a folder.
        NodeFolder srcFolder = (NodeFolder) selectedNode;
        ArrayList<GraphicTreeNode> sequences = GraphicTreeNode.getChildNodes(srcFolder, NodeSeq.class);
        if(sequences.isEmpty()) return;
        // The source folder is dropped only when it holds nothing but sequences. For example,
        // three sequences and a note give 4 != 3, so the folder stays; three sequences alone give
        // 3 == 3, so it goes.
        boolean remFolder = srcFolder.getChildCount() == sequences.size();
        NodeCloneFolder[] newFolders = new NodeCloneFolder[sequences.size()];
        DefaultTreeModel tm = (DefaultTreeModel)getModel();
        // The new folders copy the source folder's expanded state, so they look the way it did.
        boolean expanded = srcFolder.expanded;
        for(int x = 0; x < sequences.size(); x++){
            // The folders are built once, before the edit, so redo after undo puts back the same
            // node objects under the same names.
            newFolders[x] = new NodeCloneFolder(sequences.get(x).getText());
            newFolders[x].expanded = expanded;
        }
        Undoable edit = new Undoable(){
            @Override public boolean undo() {
                for(int x = 0; x < newFolders.length; x++){
                    // One decLastClone per folder matches the incLastClone each folder got in
                    // redo, so the clone counter stays in step.
                    TreeNodes.nodeProject.decLastClone();
                    removeNode(newFolders[x]);
                }                
                // A source folder that was removed comes back at the end of the clone folder, not
                // at its old index.
                if(remFolder) tm.insertNodeInto(srcFolder, TreeNodes.nodeCloneFolder, TreeNodes.nodeCloneFolder.getChildCount());
                // The sequences are appended at the end of the source folder, in the order
                // getChildNodes returned them.
                for(int x = 0; x < sequences.size(); x++) tm.insertNodeInto((MutableTreeNode)sequences.get(x), srcFolder, srcFolder.getChildCount());
                if(expanded) expandNode(srcFolder);
                return true;
            }
            @Override public boolean redo() {
                for(int x = 0; x < newFolders.length; x++){
                    TreeNodes.nodeProject.incLastClone();
                    tm.insertNodeInto(newFolders[x],  TreeNodes.nodeCloneFolder, TreeNodes.nodeCloneFolder.getChildCount());
                    // Sequence x goes into new folder x, one sequence per folder, in the order
                    // getChildNodes returned them. It leaves its folder through the model, so a
                    // folder that stays no longer shows it.
                    tm.removeNodeFromParent((MutableTreeNode)sequences.get(x));
                    tm.insertNodeInto((MutableTreeNode)sequences.get(x), newFolders[x], newFolders[x].getChildCount());
                    if(expanded) expandNode(newFolders[x]);
                }
                // The source folder is removed only after all its sequences have been moved out.
                if(remFolder) removeNode(srcFolder);
                TreeNodes.nodeProject.setChanged(true);
                return true;
            }
        };
        Globals.undoManager.runEdit(edit);
    });
    // Save Current Reference opens FrmAddRef over the main form.
    mnuSaveRef.addActionListener((ActionEvent e) -> {FrmAddRef f = new FrmAddRef(Globals.mainForm, true);f.setVisible(true);});
    // The form is shown only when setFolder accepts the right-clicked folder.
    mnuConvertSeqToClones2.addActionListener((ActionEvent e) ->{FrmSepByName f = new FrmSepByName(Globals.mainForm, true);if(f.setFolder((NodeFolder)selectedNode)) f.setVisible(true);});
    mnuEditFolderNote.addActionListener((ActionEvent e) -> {
        if(selectedNode != null && selectedNode instanceof NodeFolder){
            NodeFolder fSelectedNode = (NodeFolder)selectedNode;fSelectedNode.editFolderNote();
        }
    });
    mnuAddNote.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, 0));
    mnuAddNote.addActionListener((ActionEvent e) -> {
        // The note is built once, outside the edit, so redo after undo puts back the same node
        // object.
        NodeNote newNode = new NodeNote("Note");
        // The parent is captured now, so later clicks cannot change where redo inserts the note.
        MuSICGraphicTreeNode parentNode = selectedNode;
        DefaultTreeModel tm = (DefaultTreeModel)getModel();
        // The changed flag is saved so undo can restore it exactly; undoing the only edit since
        // saving leaves the project unchanged.
        boolean changed = TreeNodes.nodeProject.isChanged();
        Undoable edit = new Undoable(){
            @Override public boolean undo() { tm.removeNodeFromParent(newNode); TreeNodes.nodeProject.setChanged(changed);return true; }
            // expandNodeParent opens the parent so the new note can be seen at once.
            @Override public boolean redo() { tm.insertNodeInto(newNode, parentNode, parentNode.getChildCount()); expandNodeParent(newNode); TreeNodes.nodeProject.setChanged(true);return true; }
        };
        Globals.undoManager.runEdit(edit);
    });
    mnuAddPlate.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, 0));
    mnuAddPlate.addActionListener((ActionEvent e) -> {
        // Works like Add a New Note: one node built up front, the parent captured now, and the
        // prior changed flag restored by undo.
        NodePlate newNode = new NodePlate("Plate");
        MuSICGraphicTreeNode parentNode = selectedNode;
        DefaultTreeModel tm = (DefaultTreeModel)getModel();
        boolean changed = TreeNodes.nodeProject.isChanged();
        Undoable edit = new Undoable(){
            @Override public boolean undo() { tm.removeNodeFromParent(newNode); TreeNodes.nodeProject.setChanged(changed);return true; }
            @Override public boolean redo() { tm.insertNodeInto(newNode, parentNode, parentNode.getChildCount()); expandNodeParent(newNode); TreeNodes.nodeProject.setChanged(true);return true; }
        };
        Globals.undoManager.runEdit(edit);
    });
    mnuCaptionColor.addActionListener((ActionEvent e) ->{
        MuSICGraphicTreeNode[] selNodes = getSelectedNodes();
        if(selNodes == null || selNodes.length == 0) return;
        // The color chooser starts from the right-clicked node's color, but the choice is applied
        // to every selected node. A null result means the dialog was cancelled.
        Color newValue = JColorChooser.showDialog(this, "Select Caption Text ForeColor", selectedNode.getTextForeColor());
        if(newValue == null) return;
        boolean b = TreeNodes.nodeProject.isChanged();
        Color[] prevStates = new Color[selNodes.length];
        // Each node's old color is kept on its own, so undo restores a mixed selection node by
        // node.
        for(int x = 0; x < selNodes.length; x++) prevStates[x] = selNodes[x].getTextForeColor();
        Undoable edit = new Undoable(){
            @Override public boolean undo() {
                for(int x = 0; x < selNodes.length; x++){ selNodes[x].setTextForeColor(prevStates[x]);  notifyNodeChanged(selNodes[x]); }
                TreeNodes.nodeProject.setChanged(b);return true;
            }
            @Override public boolean redo() {
                for(MuSICGraphicTreeNode node : selNodes){ node.setTextForeColor(newValue);  notifyNodeChanged(node); }
                TreeNodes.nodeProject.setChanged(true);return true;
            }
        };
        Globals.undoManager.runEdit(edit);
    });
    mnuResetCaptionColors.addActionListener((ActionEvent e) ->{
        MuSICGraphicTreeNode[] selNodes = getSelectedNodes();
        if(selNodes == null || selNodes.length == 0) return;
        Color[] prevStates = new Color[selNodes.length];
        Color[] prevStates2 = new Color[selNodes.length];
        // Both the back and the text colors are saved per node, because redo clears both of them
        // to null.
        for(int x = 0; x < selNodes.length; x++){prevStates[x] = selNodes[x].getTextBackColor(); prevStates2[x] = selNodes[x].getTextForeColor(); }
        boolean b = TreeNodes.nodeProject.isChanged();
        Undoable edit = new Undoable(){
            @Override public boolean undo() {
                for(int x = 0; x < selNodes.length; x++){ selNodes[x].setTextBackColor(prevStates[x]); selNodes[x].setTextForeColor(prevStates2[x]); notifyNodeChanged(selNodes[x]); }
                TreeNodes.nodeProject.setChanged(b);return true;
            }
            @Override public boolean redo() {
                for(MuSICGraphicTreeNode node : selNodes){node.setTextBackColor(null);node.setTextForeColor(null); notifyNodeChanged(node);}
                TreeNodes.nodeProject.setChanged(true);return true;
            }
        };
        Globals.undoManager.runEdit(edit);
    });
    // Expands only the direct children of the clone folder; deeper nodes keep their own state.
    mnuExpandAll.addActionListener((ActionEvent e) -> {for(int x = 0; x < TreeNodes.nodeCloneFolder.getChildCount();x++) expandNode((GraphicTreeNode)TreeNodes.nodeCloneFolder.getChildAt(x)); });
    mnuCollapseAll.addActionListener((ActionEvent e) -> {for(int x = 0; x < TreeNodes.nodeCloneFolder.getChildCount();x++) collapseNode((GraphicTreeNode)TreeNodes.nodeCloneFolder.getChildAt(x)); });
    mnuCaptionBackColor.addActionListener((ActionEvent e) -> {
        MuSICGraphicTreeNode[] selNodes = getSelectedNodes();
        if(selNodes == null || selNodes.length == 0) return;
        // As with the text color, the dialog starts from the right-clicked node's back color and a
        // cancelled dialog changes nothing.
        Color newValue = JColorChooser.showDialog(this, "Select Caption BackColor", selectedNode.getTextBackColor());
        if(newValue == null) return;
        Color[] prevStates = new Color[selNodes.length];
        for(int x = 0; x < selNodes.length; x++)  prevStates[x] = selNodes[x].getTextBackColor();
        boolean b = TreeNodes.nodeProject.isChanged();
        Undoable edit = new Undoable(){
            @Override public boolean undo() {
                for(int x = 0; x < selNodes.length; x++){ selNodes[x].setTextBackColor(prevStates[x]); notifyNodeChanged(selNodes[x]); }
                TreeNodes.nodeProject.setChanged(b);return true;
            }
            @Override public boolean redo() {
                for(MuSICGraphicTreeNode node : selNodes){node.setTextBackColor(newValue); notifyNodeChanged(node);}
                TreeNodes.nodeProject.setChanged(true);return true;
            }
        };
        Globals.undoManager.runEdit(edit);
    });
    mnuCaptionBold.addActionListener((ActionEvent e) -> {
        MuSICGraphicTreeNode[] selNodes = getSelectedNodes();
        if(selNodes == null || selNodes.length == 0) return;
        // The new value is the opposite of the right-clicked node's state and is set on every
        // selected node. For example, a bold clicked node and two plain ones all end up plain.
        boolean newValue = ! selectedNode.textBold;
        boolean[] prevStates = new boolean[selNodes.length];
        for(int x = 0; x < selNodes.length; x++) prevStates[x] = selNodes[x].textBold;
        boolean b = TreeNodes.nodeProject.isChanged();
        Undoable edit = new Undoable(){
            @Override public boolean undo() {
                for(int x = 0; x < selNodes.length; x++){ selNodes[x].textBold = prevStates[x]; notifyNodeChanged(selNodes[x]); }
                TreeNodes.nodeProject.setChanged(b);return true;
            }
            @Override public boolean redo() {
                for(MuSICGraphicTreeNode node : selNodes){ node.textBold = newValue; notifyNodeChanged(node); }
                TreeNodes.nodeProject.setChanged(true);return true;
            }
        };
        Globals.undoManager.runEdit(edit);
    });
    mnuCaptionItalics.addActionListener((ActionEvent e) -> {
        MuSICGraphicTreeNode[] selNodes = getSelectedNodes();
        if(selNodes == null || selNodes.length == 0) return;
        // Works like the bold toggle: the clicked node's state decides the one new value for the
        // whole selection.
        boolean newValue = ! selectedNode.textItalics;
        boolean[] prevStates = new boolean[selNodes.length];
        for(int x = 0; x < selNodes.length; x++){ prevStates[x] = selNodes[x].textItalics; }
        boolean b = TreeNodes.nodeProject.isChanged();
        Undoable edit = new Undoable(){
            @Override public boolean undo() {
                for(int x = 0; x < selNodes.length; x++){ selNodes[x].textItalics = prevStates[x]; notifyNodeChanged(selNodes[x]); }
                TreeNodes.nodeProject.setChanged(b);return true;
            }
            @Override public boolean redo() {
                for(MuSICGraphicTreeNode node : selNodes){ node.textItalics = newValue; notifyNodeChanged(node); }
                TreeNodes.nodeProject.setChanged(true);return true;
            }
        };
        Globals.undoManager.runEdit(edit);
    });
    mnuRemAllAlign.addActionListener((ActionEvent e) ->{
        // Collects every alignment anywhere below the clone folder, at any depth.
        ArrayList<GraphicTreeNode> dest = TreeNodes.nodeCloneFolder.getDescendentNodes(NodeAlignment.class);
        if(dest.isEmpty()) return;//no alignments to remove
        int retVal = JMOptionPane.showConfirmDialog(Globals.mainForm, "Remove all alignments?", "Confirm Removal",  null, 1);
        switch(retVal){
            case JOptionPane.OK_OPTION:
                boolean changed = getRoot().isChanged();
                // This edit only handles the changed flag; the removals are added to it below as
                // child edits.
                Undoable edit = new Undoable(){ 
                    @Override public boolean undo() { getRoot().setChanged(changed);return true; }
                    @Override public boolean redo() { getRoot().setChanged(true);return true; }
                };
                // Each child edit, built by createRemoveNodeUndoable, puts its alignment back at
                // the end of its former parent on undo.
                for(int x = 0; x < dest.size(); x++) edit.addEdit(createRemoveNodeUndoable((MuSICGraphicTreeNode)dest.get(x)));
                if(edit.hasChildren()) Globals.undoManager.runEdit(edit);
        }
    });
    mnuDuplicateNode.addActionListener((ActionEvent e) -> {
        DefaultTreeModel tm = (DefaultTreeModel)getModel();
        MuSICGraphicTreeNode[] selNodes = getSelectedNodes();
        if(selNodes == null || selNodes.length == 0) return;
        MuSICGraphicTreeNode[] selNodeClones = new MuSICGraphicTreeNode[selNodes.length];        
        for(int x = 0; x < selNodes.length; x++){
            // Copies are made with clone() and named with a "_copy" suffix, so "Seq1" becomes
            // "Seq1_copy".
            selNodeClones[x] = (MuSICGraphicTreeNode)selNodes[x].clone();
            selNodeClones[x].setText(selNodeClones[x].getText() + "_copy");
        }
        boolean b = TreeNodes.nodeProject.isChanged();
        Undoable edit = new Undoable(){
            @Override public boolean undo() {
                for(int x = 0; x < selNodes.length; x++) tm.removeNodeFromParent(selNodeClones[x]);
                TreeNodes.nodeProject.setChanged(b);return true;
            }
            @Override public boolean redo() {
                // Each copy is appended to the end of its original's parent, which is looked up at
                // each redo.
                for(int x = 0; x < selNodes.length; x++) tm.insertNodeInto(selNodeClones[x], (MutableTreeNode)selNodes[x].getParent(), selNodes[x].getParent().getChildCount());
                TreeNodes.nodeProject.setChanged(true);return true;
            }
        };
        Globals.undoManager.runEdit(edit);
    });
    mnuRemoveNode.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, 0));
    mnuRemoveNode.addActionListener((ActionEvent e) -> {  removeSelectedNodes();  });
}

/**
 * Turns the node's stored Ascii85 text back into bytes, passes them through mHuffman.decode and
 * writes the result to the file. Success or failure is logged, with FileTools.getError giving the
 * failure's reason.
 */
private static void extractFile(NodeEmbeddedFile node, File file){
    if(FileTools.writeFile(file, mHuffman.decode(Ascii85.decodeToBytes(node.fileData)))){ Globals.frmStatus.addLog("Successfully extracted: " + file.getAbsolutePath()); }
    else Globals.frmStatus.addLog("Error extracting: "  + file.getAbsolutePath() + "\n\t" + FileTools.getError());
}

/**
 * Gives null for a node that has no parent. Undo appends the node at the end of its former parent
 * rather than at its old index, and goes through the model directly, so TreeNodes.nodeKeys is left
 * alone.
 */
private Undoable createRemoveNodeUndoable(MuSICGraphicTreeNode node){
    MuSICGraphicTreeNode parent = (MuSICGraphicTreeNode)node.getParent();
    if(parent == null) return null;
    DefaultTreeModel tm = (DefaultTreeModel)getModel();
    boolean b = TreeNodes.nodeProject.isChanged();
    Undoable edit = new Undoable(){
        @Override public boolean undo() {
            tm.insertNodeInto(node, parent, parent.getChildCount());
            TreeNodes.nodeProject.setChanged(b);return true;
        }
        @Override public boolean redo() {
            tm.removeNodeFromParent(node);
            TreeNodes.nodeProject.setChanged(true);return true;
        }
    };
    return edit;
}

/**
 * Returns null, not an empty array, when nothing is selected, which is why callers check for both
 * null and length 0. Each selected path's last component is cast to MuSICGraphicTreeNode.
 */
public MuSICGraphicTreeNode[] getSelectedNodes(){
    int selCount = getSelectionCount();
    if(selCount == 0) return null;
    MuSICGraphicTreeNode[] nodes = new MuSICGraphicTreeNode[selCount];
    TreePath[] selectedPaths = getSelectionPaths();
    if (selectedPaths != null && selectedPaths.length > 0) for (int x = 0; x < selectedPaths.length; x++) nodes[x] = (MuSICGraphicTreeNode)selectedPaths[x].getLastPathComponent();
    return nodes;
}

@Override
public void removeNode(GraphicTreeNode node) {
    // Detaching through the model lets the views update. The key is dropped from nodeKeys even
    // when the node had no parent.
    if(node != null && node.getParent() != null) ((DefaultTreeModel)getModel()).removeNodeFromParent(node);
    if(node != null) TreeNodes.nodeKeys.remove(node.getTreeKey());
}

@Override
public void addNode(GraphicTreeNode node, GraphicTreeNode parent) {  addNode(node, parent, parent.getChildCount()); }
@Override
public void addNode(GraphicTreeNode node, GraphicTreeNode parent, int index) {
    DefaultTreeModel tmpModel = (DefaultTreeModel)getModel();
    tmpModel.insertNodeInto(node, parent, index);
    // Registering the key here matches its removal in removeNode, so nodeKeys follows nodes that
    // come and go through these two methods.
    TreeNodes.nodeKeys.put(node.getTreeKey(), node);
}

/**
 * Sets bold outside the undo system and marks the project changed at once.
 */
public void setNodeBold(MuSICGraphicTreeNode node, boolean bold){
    node.textBold = bold; ((DefaultTreeModel)getModel()).nodeChanged(node);TreeNodes.nodeProject.setChanged(true);
}

/**
 * The name comes from the clone counter before redo increments it, so a counter of 7 gives
 * "Clone_7".
 */
public NodeCloneFolder addFolder() {  return addFolder("Clone_" + TreeNodes.nodeProject.getLastClone()); } 
public NodeCloneFolder addFolder(String folderText) {
    // The folder is built once, so its name stays the same through undo and redo.
    NodeCloneFolder newFolder = new NodeCloneFolder(folderText);
    boolean b = TreeNodes.nodeProject.isChanged();
    Undoable edit = new Undoable(){
        @Override public boolean undo() {
            TreeNodes.nodeProject.decLastClone();
            removeNode(newFolder);
            TreeNodes.nodeProject.setChanged(b);
            return true;
        }
        @Override public boolean redo() {
            TreeNodes.nodeProject.incLastClone();            
            addNode(newFolder,  TreeNodes.nodeCloneFolder, TreeNodes.nodeCloneFolder.getChildCount());
            expandNodeParent(newFolder);
            TreeNodes.nodeProject.setChanged(true);
            return true;
        }
    };
    Globals.undoManager.runEdit(edit);
    // The folder is returned once the edit has been handed to runEdit.
    return newFolder;
}

/**
 * With a null model the tree shows no nodes.
 */
public void clearTree() { setModel(null); }

/**
 * The expanded flag is kept on the node itself, so other code, such as the sequence-to-clone
 * conversion, can read it without asking the tree.
 */
@Override    public void nodeCollapsed(GraphicTreeNode node) {        node.expanded = false;    }

@Override    public void nodeExpanded(GraphicTreeNode node) {        node.expanded = true;    }

/**
 * A new popup is built on every right-click, from the clicked node's type and whether the
 * selection is all of one class.
 */
@Override    public void nodeRightClicked(GraphicTreeNode node, int x, int y) {
    selectedNode = (MuSICGraphicTreeNode)node;
    if(selectedNode == null) return;
    int selCount = getSelectionCount();
    // With nothing selected no menu is shown, even though the click set selectedNode.
    if(selCount == 0) return;
    boolean allSame = true;
    MuSICGraphicTreeNode[] selNodes = getSelectedNodes();
    // Neighbours are compared by exact class, so NodeSeq, NodeSeq, NodeNote gives false at index
    // 1. A subclass counts as a different class.
    for(int index = 0; index < selNodes.length - 1; index++)  if(!selNodes[index].getClass().equals(selNodes[index + 1].getClass())){allSame = false;break;}
    JPopupMenu menu = new JPopupMenu();
    if(allSame){
        JMenu iconMenu = new JMenu("Change Icon to");
        // The branches are tested in order and the first match wins, so a node that fits more than
        // one test gets the earliest menu.
        if(selectedNode instanceof NodeClonesFolder){
            menu.add(genToolTipSep("Add Clone Folder Item"));
            menu.add(mnuAddClone);menu.add(mnuAddNote);menu.add(mnuAddPlate);
            menu.add(genToolTipSep("Remove Data"));
            menu.add(mnuRemAllAlign);
            addDisplayOptionsMenus(menu);
            menu.add(genToolTipSep("Expand/Collapse Clones"));
            menu.add(mnuExpandAll);
            menu.add(mnuCollapseAll);            
        }else if(selectedNode instanceof NodeEFFolder){
            menu.add(genToolTipSep("Embedded Files"));
            menu.add(mnuAddFiles);
            menu.add(genToolTipSep("Extract/Remove Files"));
            menu.add(mnuExtractAll);
            menu.add(mnuRemFiles);
        }else if(selectedNode.equals(TreeNodes.nodeRefSeq) || selectedNode.equals(TreeNodes.nodeRefFolder)){
            menu.add(genToolTipSep("Reference Loading"));
            menu.add(mnuLoadRef);
            menu.add(mnuLoadGB);
            menu.add(genToolTipSep("Current Reference"));
            menu.add(mnuEditRef);
            menu.add(mnuSaveRef);
            menu.add(genToolTipSep("Reference Reset"));
            menu.add(mnuResetRef);
            menu.add(genToolTipSep("Import/Export Reference"));
            menu.add(mnuExportRef);
            menu.add(mnuImportRef);   
        }else if(selectedNode instanceof NodeSeq){
            addDisplayOptionsMenus(menu);
            menu.add(iconMenu);
            for(MuSICMenuItem item : seqIconMenus) iconMenu.add(item);
            menu.add(genToolTipSep("Add/Remove Items"));
            menu.add(mnuDuplicateNode);
            menu.add(mnuRemoveNode);
        }else if(selectedNode instanceof NodeEmbeddedFile){
            menu.add(genToolTipSep("Embedded File"));
            menu.add(mnuExtractFile);
            menu.add(mnuRemoveNode);
        }else if(selectedNode instanceof NodeCloneFolder){
            menu.add(genToolTipSep("Clone Alignment"));
            menu.add(mnuAlign);
            menu.add(mnuIntAlign);
            menu.add(genToolTipSep("Convert Sequences to Folders"));
            menu.add(mnuConvertSeqToClones);menu.add(mnuConvertSeqToClones2);
            addDisplayOptionsMenus(menu);
            menu.add(iconMenu);
            for(MuSICMenuItem item : folderIconMenus) iconMenu.add(item);
            // Lays the folder icons out in a grid of ten rows, so a long icon list fits on screen.
            iconMenu.getPopupMenu().setLayout(new GridLayout(10,3));
            menu.add(genToolTipSep("Add an Item to Folder"));
            menu.add(mnuEditFolderNote);
            menu.add(mnuAddNote);
            menu.add(mnuAddPlate);
            menu.add(genToolTipSep("Remove Clone Data"));
            menu.add(mnuRemoveNode);
            menu.add(genToolTipSep("Import/Export From Files"));
            menu.add(mnuExportClone);
            menu.add(mnuImportToClone);
        }else if(selectedNode instanceof NodePlate){
            addDisplayOptionsMenus(menu);
            menu.add(genToolTipSep("Remove Plate"));
            menu.add(mnuRemoveNode);
        }else if(selectedNode instanceof NodeAlignment){
            addDisplayOptionsMenus(menu);
            menu.add(iconMenu);
            for(MuSICMenuItem item : alignIconMenus) iconMenu.add(item);
            menu.add(genToolTipSep("Alignment Settings"));
            JMenuItem mnuUseSettings = new JMenuItem("Use these Alignment Settings");
            // The listener reads selectedNode when it is clicked, and the popup is built only
            // while that node is an alignment.
            mnuUseSettings.addActionListener((ActionEvent e) -> Globals.mainForm.useAlignmentOptions(((NodeAlignment)selectedNode).options));
            menu.add(mnuUseSettings);
            menu.add(genToolTipSep("Duplicate/Remove Alignment"));
            menu.add(mnuDuplicateNode);
            menu.add(mnuRemoveNode);
        }else if(selectedNode instanceof NodeNote){
            // System notes get no popup at all.
            if(selectedNode.isSystemNode) return;
            addDisplayOptionsMenus(menu);
            menu.add(iconMenu);
            for(MuSICMenuItem item : noteIconMenus) iconMenu.add(item);
            menu.add(genToolTipSep("Remove Note"));
            menu.add(mnuRemoveNode);
        }else return;
    }else{
        // A selection of mixed classes gets only the actions that work on any node.
        menu.add(genToolTipSep("Options"));
        menu.add(mnuResetCaptionColors);
        menu.add(mnuRemoveNode);
    }
    menu.add(genToolTipSep(""));
    // Forces a heavyweight popup window instead of a lightweight one drawn inside the tree's
    // window.
    menu.setLightWeightPopupEnabled(false);
    // The first and last separators get the HEADER and FOOTER separator UIs.
    Defaults_2.setMenuHeaderFooterUIs(menu, new RenderedMenuSeparatorUI(HEADER), new RenderedMenuSeparatorUI(FOOTER));
    menu.show(this, x, y);
}

@Override
public void nodeLeftClicked(GraphicTreeNode node, int x, int y) { selectedNode = (MuSICGraphicTreeNode)node; }

/**
 * Each node type handles its own double-click.
 */
@Override public void nodeDoubleClicked(GraphicTreeNode node) { MuSICGraphicTreeNode tmpNode = (MuSICGraphicTreeNode)node; tmpNode.DblClick();       }

@Override public void nodeSelected(GraphicTreeNode node) {
    // Keyboard selection and setSelectedNode count as much as a click.
    if(node != null) selectedNode = (MuSICGraphicTreeNode)node;
    // A null selection empties the shared sequence document. The range 0 to getLength is always
    // valid, so the caught exception is ignored.
    if(node == null) try { Globals.txtSeqDoc.remove(0, Globals.txtSeqDoc.getLength()); }  catch (BadLocationException e) {}
    else { MuSICGraphicTreeNode tmpNode = (MuSICGraphicTreeNode)node; tmpNode.displayContents(Globals.txtSeqDoc); notifyNodeChanged(node); }
}

/**
 * Nothing extra is done when a node changes.
 */
@Override public void nodeChanged(GraphicTreeNode node) {  }

/**
 * Runs on the status-bar thread. Each node is built here, and addNode runs later on the event
 * thread through invokeLater. value counts every file, failed ones too, so the bar always ends at
 * the list's size.
 */
private void importAb1Thread(ArrayList<File> abiFileList, NodeFolder destFolder){
    int value = 0;
    for (File file : abiFileList) {
        NodeSeq newNode = null;
        Chromatogram chromat;
        String seq;
        // getExtension returns the lowercased extension with its dot, which the case labels match.
        String extension = getExtension(file.getPath());
        switch(extension){
            case ".ab1":
                chromat = AbiFile.loadChromatogram(file);
                if(chromat != null){
                    // Four characters come off the name, so "sample.ab1" becomes "sample".
                    newNode = new NodeSeq(file.getName().substring(0, file.getName().length() - 4));
                    newNode.chromat = chromat;
                    newNode.seq = newNode.chromat.sequence;
                    // The sequence moves into the node and the chromatogram's copy is cleared, so
                    // the node holds it only once.
                    newNode.chromat.sequence = "";
                }else Globals.frmStatus.addLog("  Failed to load " + file.getName(), true, false, Color.ORANGE);
                break;
            case ".txt": case ".seq":
                try {
                    byte[] bytes = Files.readAllBytes(file.toPath());
                    if(bytes.length > 0){
                        newNode = new NodeSeq(file.getName().substring(0, file.getName().length() - 4));
                        // The whole file's text becomes the sequence.
                        newNode.setSequence(new String(bytes));
                    }else Globals.frmStatus.addLog("  Failed to load " + file.getName(), true, false, Color.ORANGE);
                } catch (IOException ex) { Globals.frmStatus.addLog("  Failed to load " + file.getName(), true, false, Color.ORANGE); }
                // falls through: the GenBank loader is tried on these files too
            case ".gb": case ".gbk": case ".plt": case ".dna": case ".ape": case ".cm5":
                // For .txt and .seq files, a GenBank parse that succeeds replaces the node built
                // from the raw text above.
                GenBankFile refFile = GenBankFile.loadFile(file);
                if(refFile != null){
                    // The parsed sequence is filtered with DNA.filterSequence, then uppercased.
                    seq = DNA.filterSequence(refFile.getSequence()).toUpperCase();
                    // Here the cut is the extension's own length, so "ref.gb" loses three
                    // characters and "ref.gbk" loses four.
                    newNode = new NodeSeq(file.getName().substring(0, file.getName().length() - extension.length()));
                    newNode.setSequence(seq);
                }else if(!extension.equals(".txt") && !extension.equals(".seq")) Globals.frmStatus.addLog("  Failed to load " + file.getName(), true, false, Color.ORANGE);
                break;
        }
        if(newNode != null){
            // Sequences shorter than 10 get the "SeqBad" icon. Longer ones without a chromatogram
            // get "TShelix", and .ab1 imports keep their default icon.
            if(newNode.seq.length() < 10)   newNode.setIcon("SeqBad");
            else  if(newNode.chromat == null) newNode.setIcon("TShelix");
            final NodeSeq seqNode = newNode;
            // A copy of the source file is embedded and linked to the sequence, so
            // genRemoveNodeUndo removes and restores the two together.
            NodeEmbeddedFile eFile = new NodeEmbeddedFile(file);
            MuSICGraphicTreeNode.linkNodes(eFile, newNode);
            // The final copy lets the lambda capture the node.
            SwingUtilities.invokeLater(() -> { addNode(seqNode, destFolder); addNode(eFile, TreeNodes.nodeEFiles); });
            Globals.frmStatus.addLog("  Loaded " + file.getName(), true, false);
        }
        Globals.formStatusBar.setValue(++value);
    }
}

@Override public void nodeFilesDrop(GraphicTreeNode destNode, List fileList) {
    // Files dropped on the embedded-files folder, or on a file in it, are wrapped as embedded-file
    // nodes on the status-bar thread, and nothing else is imported.
    if((destNode == TreeNodes.nodeEFiles || destNode.getParent() == TreeNodes.nodeEFiles) && TreeNodes.nodeEFiles != null){
        Globals.formStatusBar.setValue(0);
        Globals.formStatusBar.setMaximum(fileList.size());
        Globals.formStatusBar.run(new ThreadRunner() { @Override  public void run() {    for(int x = 0; x < fileList.size(); x++){
            File file = (File)fileList.get(x);
            NodeEmbeddedFile n = new NodeEmbeddedFile(file);
            // Each node is added on the event thread and is not part of any undoable edit.
            SwingUtilities.invokeLater(() -> addNode(n, TreeNodes.nodeEFiles));
            Globals.formStatusBar.setValue(x + 1);
        } } });
        // The folder is opened and the project marked changed right after the runner is handed the
        // work.
        expandNode(TreeNodes.nodeEFiles);TreeNodes.nodeProject.setChanged(true);
        return;
    }
    
    final ArrayList<File> abiFileList = new ArrayList<>();
    final ArrayList<File> fastQFileList = new ArrayList<>();
    final ArrayList<File> gbFileList = new ArrayList<>();
    final ArrayList<File> musFileList = new ArrayList<>();
    final File[] files = new File[fileList.size()];
    // The drop list is raw, so each element is cast to File.
    for(int x = 0; x < fileList.size(); x++) files[x] = (File)fileList.get(x);
    DefaultTreeModel tm = (DefaultTreeModel)getModel();    
    Globals.frmStatus.addLog("Loading files...");
    final NodeFolder destFolder;
    // A drop on the clones root gets a fresh "New Folder". A drop on a reference node goes to the
    // reference folder. A drop on a node whose key does not start with "Clone_" goes to that
    // node's parent. A drop on a clone folder goes into that folder.
    // A note or plate in the clones root counts as the clones root, as it has no folder of its own.
    if(destNode == TreeNodes.nodeCloneFolder || (destNode.getParent() == TreeNodes.nodeCloneFolder && !(destNode instanceof NodeFolder))){
        // This new folder is inserted straight through the model, outside the undo system.
        destFolder = new NodeCloneFolder("New Folder");
        tm.insertNodeInto(destFolder, TreeNodes.nodeCloneFolder, TreeNodes.nodeCloneFolder.getChildCount());
    }else if(destNode == TreeNodes.nodeEFiles){
        Globals.mainForm.embedFiles(files);TreeNodes.nodeProject.setChanged(true);
        return;
    }else if(destNode == TreeNodes.nodeROIFolder || destNode == TreeNodes.nodeRefFolder || destNode == TreeNodes.nodeRefSeq || destNode instanceof NodeROI) destFolder = TreeNodes.nodeRefFolder;
    else if(!destNode.getTreeKey().startsWith("Clone_")) destFolder = (NodeFolder)destNode.getParent();
    else destFolder = (NodeFolder)destNode;
    for (File file : files) {
        // The variable holds only the lowercased extension from getExtension, not the path.
        String lCasePath = getExtension(file.getPath());
        switch(lCasePath){
            case ".ab1": case ".seq": case ".txt":
                abiFileList.add(file);
                break;
            case ".fastq":
                fastQFileList.add(file);
                break;
            case ".gb": case ".gbk": case ".plt": case ".dna": case ".ape":
            case ".cm5": 
                // GenBank-style files dropped on a reference node are loaded as the reference.
                // Elsewhere they are imported as sequences through importAb1Thread, which also
                // reaches the GenBank loader.
                if(isRefNode((MuSICGraphicTreeNode)destNode)) gbFileList.add(file);
                else abiFileList.add(file);
                break;
            case ".mus": case ".mu2":
                musFileList.add(file);
                break;
            default: Globals.frmStatus.addLog("  File type not handled: " + file.getName(), true, false, Color.ORANGE);
        }
    }
    // Project files are not opened from a tree drop; the user is only told where to drop them.
    if(! musFileList.isEmpty()) Globals.frmStatus.addLog("  To open MuSIC files by drag-and-drop, drop\n  the file over the main window instead of the\n  main project tree", true, false, Color.ORANGE);
    if(! gbFileList.isEmpty()){
        // Only the first reference file is loaded, and the return skips every sequence and FastQ
        // import from the same drop.
        Globals.loadGBRef(gbFileList.get(0));
        return;
    }
    if(! abiFileList.isEmpty()){
        // The bar runs from 0 to the file count, matching the one step per file in
        // importAb1Thread.
        Globals.formStatusBar.setValues(0, abiFileList.size(), 0, "Importing Sequences");
        Globals.formStatusBar.run(new ThreadRunner() { @Override  public void run() {importAb1Thread(abiFileList, destFolder);} } );
    }
    if(! fastQFileList.isEmpty()){
        // FastQ files get their own runner, which sets its own progress values.
        Globals.formStatusBar.run(new ThreadRunner() { @Override  public void run() {loadFastQ(fastQFileList, destFolder);} } );            
    }
    if(destFolder != null){
        // The target folder is opened and the drop node selected, which also puts its contents in
        // the sequence document through nodeSelected.
        expandNode(destFolder);
        setSelectedNode(destNode);
        TreeNodes.nodeProject.setChanged(true);
    }
}

/**
 * Checks by identity against the shared reference and vector nodes, plus any ROI node.
 */
private boolean isRefNode(MuSICGraphicTreeNode node){ 
    return node == TreeNodes.nodeRefFolder || node == TreeNodes.nodeRefSeq || node == TreeNodes.nodeROIFolder || node instanceof NodeROI || node == TreeNodes.nodeVector5 || node == TreeNodes.nodeVector3;
}
/**
 * Reset to false at the start of loadFastQ and set to true once a file gives entries.
 */
private boolean success = false;

/**
 * HEADER and FOOTER are passed to RenderedMenuSeparatorUI for the first and last separators of a
 * popup.
 */
private static final int HEADER = 1;
private static final int MIDDLE = 0;
private static final int FOOTER = 3;

/**
 * Runs on the status-bar thread. Each file's entries become sequence nodes added later on the
 * event thread. A null result or one with no entries is logged with FastQFile's error message.
 */
private void loadFastQ(ArrayList<File> fastQFileList, NodeFolder destFolder) {
    success = false;
    int fileProgress = 0;
    for(File file : fastQFileList){
        // Set before each file, so the bar first shows how many files are done.
        Globals.formStatusBar.setValues(0, fastQFileList.size(), fileProgress, "Reading file...");
        Globals.frmStatus.addLog("  Reading " + file.getName(), true, false);
        FastQFile qfile = FastQFile.getFastQFileContents(file);
        if(qfile == null || qfile.entries.length == 0){
            Globals.frmStatus.addLog("  Failed to load " + file.getName() + ".  Error: " + FastQFile.getErrorMessage(), true, false, Color.ORANGE);                
        }else{
            // The bar is then reset to count the current file's entries.
            Globals.formStatusBar.setValues(0, qfile.entries.length, 0, "Converting FastQ Entries");
            int x = 0;
            for(FastQEntry entry : qfile.entries){
                // Each node is named from its entry's x and y, so x 12 and y 340 give "x12y340".
                NodeSeq newNode = new NodeSeq("x" + entry.x + "y" + entry.y);
                newNode.seq = entry.sequence;
                SwingUtilities.invokeLater(() -> addNode(newNode, destFolder));
                // x++ hands over the value from before the increment, so the first entry shows 0.
                Globals.formStatusBar.setValue(x++);
            }
            success = true;
            Globals.frmStatus.addLog("  Loaded " + qfile.entries.length + " entries", true, false);
        }
        fileProgress++;
    }
}

/**
 * Everything from the last dot on, in lower case. "Reads/Sample.AB1" gives ".ab1", and a path with
 * no dot gives "". A dot only in a folder name gives a string with a separator in it, which
 * matches no case.
 */
private String getExtension(String filePath) {
    if(filePath.length() == 0) return "";
    int lastDot = filePath.lastIndexOf('.');
    if(lastDot == -1) return "";
    return filePath.substring(lastDot).toLowerCase();
}

/**
 * Moves the dragged nodes as one undoable edit. Plates and notes dropped on the clone root stay in
 * it; any other node type in the drop makes a new folder for all of them. Any other target is a
 * clone folder itself or the parent of the target.
 */
@Override
public void nodeNodesDrop(GraphicTreeNode destNode, GraphicTreeNode[] droppedNodes) {
    MuSICGraphicTreeNode destFolder;
    DefaultTreeModel tm = (DefaultTreeModel)getModel();
    boolean newFolder = false;
    if(destNode == TreeNodes.nodeCloneFolder){
        destFolder = TreeNodes.nodeCloneFolder;
        for(GraphicTreeNode node : droppedNodes) {
            if(! (node instanceof NodePlate) && ! (node instanceof NodeNote)){
                destFolder = new NodeCloneFolder("New Folder");
                newFolder = true;
                break;
            }
        }
    }else if(!destNode.getTreeKey().startsWith("Clone_")) destFolder = (MuSICGraphicTreeNode)destNode.getParent();
    else destFolder = (NodeFolder)destNode;
    // The old places are kept so that undo can put every node back where it was.
    final MuSICGraphicTreeNode target = destFolder;
    final boolean addFolder = newFolder;
    final TreeNode[] oldParents = new TreeNode[droppedNodes.length];
    final int[] oldIndexes = new int[droppedNodes.length];
    // The loop stops at the first null entry; later parents stay null, which is where undo's loop
    // also stops.
    for(int x = 0; x < droppedNodes.length && droppedNodes[x] != null; x++){ oldParents[x] = droppedNodes[x].getParent(); oldIndexes[x] = oldParents[x].getIndex(droppedNodes[x]); }
    boolean b = TreeNodes.nodeProject.isChanged();
    Undoable edit = new Undoable(){
        @Override public boolean undo() {
            // Undo takes each node out and puts it back at its old index, cut down to the parent's
            // current child count, so an index past the end becomes an append.
            for(int x = 0; x < droppedNodes.length && oldParents[x] != null; x++){ tm.removeNodeFromParent(droppedNodes[x]); tm.insertNodeInto(droppedNodes[x], (MutableTreeNode)oldParents[x], Math.min(oldIndexes[x], oldParents[x].getChildCount())); }
            // The new folder is removed only after undo has moved its children back out.
            if(addFolder) tm.removeNodeFromParent(target);
            TreeNodes.nodeProject.setChanged(b);return true;
        }
        @Override public boolean redo() {
            // The new folder goes in at index 1, the second place under the clone root.
            if(addFolder) tm.insertNodeInto(target, destNode, 1);
            for (GraphicTreeNode droppedNode : droppedNodes) {
                // A null entry ends the move, as it ended the capture of the old places.
                if(droppedNode == null) break;
                tm.removeNodeFromParent(droppedNode);
                tm.insertNodeInto(droppedNode, target, target.getChildCount());
            }
            TreeNodes.nodeProject.setChanged(true);return true;
        }
    };
    Globals.undoManager.runEdit(edit);
}

@Override
public void nodeRenamed(GraphicTreeNode node){ TreeNodes.nodeProject.setChanged(true); }

/**
 * Adds the caption style group shared by several node types' menus.
 */
private void addDisplayOptionsMenus(JPopupMenu menu){
    menu.add(genToolTipSep("Display Options"));
    menu.add(mnuCaptionColor);
    menu.add(mnuCaptionBackColor);
    menu.add(mnuResetCaptionColors);
    menu.add(mnuCaptionBold);
    menu.add(mnuCaptionItalics);
}

/**
 * Uses separator type 0, the same value as MIDDLE.
 */
private JPopupMenu.Separator genToolTipSep(String toolTipText){   return genToolTipSep(toolTipText, 0); }
private JPopupMenu.Separator genToolTipSep(String toolTipText, int type){
    // The text is stored as the separator's tooltip before its UI is set.
    JPopupMenu.Separator sep = new JPopupMenu.Separator();sep.setToolTipText(toolTipText);
    sep.setUI(new RenderedMenuSeparatorUI(type));return sep;
}


/**
 * Applies one icon to the whole selection as a single undoable edit.
 */
private class IconActionListener implements ActionListener{
    LoadedIcon loadedIcon;
    public IconActionListener(LoadedIcon icon){ loadedIcon = icon; }

    @Override public void actionPerformed(ActionEvent e) {
        MuSICGraphicTreeNode[] selNodes = getSelectedNodes();
        if(selNodes == null || selNodes.length == 0) return;
        LoadedIcon newValue = loadedIcon;
        LoadedIcon[] prevStates = new LoadedIcon[selNodes.length];
        // Undo skips nodes whose old icon was null, so those keep the new icon after undo.
        for(int x = 0; x < selNodes.length; x++) prevStates[x] = selNodes[x].getLoadedIcon();
        boolean b = TreeNodes.nodeProject.isChanged();
        Undoable edit = new Undoable(){
            @Override public boolean undo() {
                for(int x = 0; x < selNodes.length; x++){if(prevStates[x] != null){ selNodes[x].setIcon(prevStates[x]);notifyNodeChanged(selNodes[x]); } }
                TreeNodes.nodeProject.setChanged(b);  return true;
            }
            @Override public boolean redo() {
                for(MuSICGraphicTreeNode node : selNodes){node.setIcon(newValue);notifyNodeChanged(node);}
                TreeNodes.nodeProject.setChanged(true);   return true;
            }
        };
        Globals.undoManager.runEdit(edit);
    }
}

/**
 * Every accelerator is a single key with no modifier, and runs only while its item is in a popup
 * that is showing.
 */
private void setAccelerators(){
    mnuAlign.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, 0));
    mnuCaptionBold.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B, 0));
    mnuIntAlign.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, 0));
    mnuRemoveNode.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, 0));
    mnuCaptionItalics.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, 0));
    mnuAddClone.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, 0));
    mnuEditFolderNote.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, 0));
    mnuAddNote.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, 0));
    mnuAddPlate.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, 0));
    mnuRemAllAlign.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, 0));
    mnuExpandAll.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, 0));
    mnuCollapseAll.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, 0));
}

/**
 * Makes renames typed in the tree undoable.
 */
public class UndoRedoTreeCellEditor extends GraphicTreeCellEditor {
    public UndoRedoTreeCellEditor(JTree tree, DefaultTreeCellRenderer renderer) {
        super(tree, renderer);
    }

    public UndoRedoTreeCellEditor(JTree tree, DefaultTreeCellRenderer renderer, TreeCellEditor editor) {
        super(tree, renderer, editor);
    }

    @Override
    public void applyEdit(GraphicTreeNode node, String newVal) {
        String oldVal = node.getText();
        // Typing the same text again records no edit.
        if(newVal.equals(oldVal)) return;
        // lastPath, from the editor, is captured now, so undo and redo update the same node's
        // path.
        TreePath oldPath = lastPath;
        boolean b = TreeNodes.nodeProject.isChanged();
        Undoable edit = new Undoable(){
            @Override public boolean undo() {
            // nodeRenamed sets the changed flag to true, so setChanged(b) must come after it for
            // undo to restore the old flag.
            node.setText(oldVal);tree.getModel().valueForPathChanged(oldPath, oldVal);
            nodeRenamed(node);TreeNodes.nodeProject.setChanged(b);  return true;
            }
            @Override public boolean redo() {
            node.setText(newVal);tree.getModel().valueForPathChanged(oldPath, newVal);
            nodeRenamed(node);TreeNodes.nodeProject.setChanged(true);  return true;
            }
        };
        Globals.undoManager.runEdit(edit);
    }
}

    /**
     * Asks for confirmation, then removes the selected nodes that are editable and not system
     * nodes as one compound edit; any other selected nodes stay. With no such node in the
     * selection nothing happens and no prompt appears.
     */
    public void removeSelectedNodes() {
        MuSICGraphicTreeNode[] nodes = getSelectedNodes();
        boolean remNotOnly = false;
        if (nodes != null && nodes.length > 0){
            for(MuSICGraphicTreeNode node : nodes) if(node != null && node.editable && ! node.isSystemNode){ remNotOnly = true; break; }
            if(!remNotOnly) return;
            int retVal;
            // The prompt text depends on how many nodes are selected.
            if (getSelectionCount() > 1) retVal = JMOptionPane.showConfirmDialog(Globals.mainForm, "Remove all selected items?", "Confirm Item Removal?",  null, 1);
            else if (getSelectionCount() == 1) retVal = JMOptionPane.showConfirmDialog(Globals.mainForm, "Remove this item?", "Confirm Item Removal?",  null, 1);
            else return;
            switch (retVal) {
                case JOptionPane.OK_OPTION:
                    boolean b = TreeNodes.nodeProject.isChanged();
                    // This parent edit only saves and restores the changed flag; each removal is a
                    // child edit.
                    Undoable editMain = new Undoable(){
                        @Override public boolean undo() {
                            TreeNodes.nodeProject.setChanged(b);
                            return true;
                        }
                        @Override public boolean redo() {
                            TreeNodes.nodeProject.setChanged(true);
                            return true;  }
                    };
                    // These names label the edit in the undo and redo menus.
                    editMain.redoName = "Redo remove";
                    editMain.undoName = "Undo remove";
                    for(MuSICGraphicTreeNode node : nodes) if(node != null && node.editable && ! node.isSystemNode) editMain.addEdit(genRemoveNodeUndo(node));
                    if (editMain.hasChildren()) Globals.undoManager.runEdit(editMain);
                    break;
                default:
                    return;
            }
        }
    }

    /**
     * Captures the parent now, while the node is still attached. After removal, getParent() no
     * longer gives it. Redo takes the child index just before it removes the node, so a compound
     * removal, undone last to first, puts every node back in its place.
     */
    private Undoable genRemoveNodeUndo(MuSICGraphicTreeNode node){
        MuSICGraphicTreeNode nodeParent = (MuSICGraphicTreeNode)node.getParent();
        Undoable edit;
        if(!node.isLinked()){
            edit = new Undoable(){
                // Set by redo, so undo needs redo to have run first.
                int cIndex;
                @Override public boolean undo() {
                    // Undo puts the node back at its old index while that index still fits the
                    // parent's current child count. Otherwise it appends.
                    if(cIndex > -1 && cIndex <= nodeParent.getChildCount()) addNode(node, nodeParent, cIndex); else addNode(node, nodeParent, nodeParent.getChildCount()); 
                    notifyNodeChanged(nodeParent); return true;
                }
                // The index is read before removeNode detaches the node, while indexOf can still
                // find it.
                @Override public boolean redo() {  cIndex = nodeParent.indexOf(node); removeNode(node); return true; }
            };
        }else{
            // A linked node, such as a sequence and its embedded file, is removed together with
            // its partner. The partner's parent is also captured here, and its index by redo, so
            // undo can restore both.
            final MuSICGraphicTreeNode nodeLinked = node.linkedNode;
            // Both the partner and its parent are captured now, while the link and both parents
            // are still in place.
            final MuSICGraphicTreeNode linkedParent = (MuSICGraphicTreeNode)nodeLinked.getParent();
            edit = new Undoable(){
                int cIndex, lIndex;
                @Override public boolean undo() {
                    if(cIndex > -1 && cIndex <= nodeParent.getChildCount()) addNode(node, nodeParent, cIndex); else addNode(node, nodeParent, nodeParent.getChildCount()); notifyNodeChanged(nodeParent);
                    if(lIndex > -1 && lIndex <= linkedParent.getChildCount()) addNode(nodeLinked, linkedParent, lIndex); else addNode(nodeLinked, linkedParent, linkedParent.getChildCount()); notifyNodeChanged(linkedParent);
                    // The link is remade only after both nodes are back in the tree.
                    MuSICGraphicTreeNode.linkNodes(node, nodeLinked);
                    return true;
                }
                @Override public boolean redo() { 
                    cIndex = nodeParent.indexOf(node); lIndex = linkedParent.indexOf(nodeLinked);
                    // The link is dropped before either node is removed, and then both nodes leave
                    // the tree and nodeKeys.
                    MuSICGraphicTreeNode.unlinkNodes(node); removeNode(node); removeNode(nodeLinked); return true;
                }
            };
        }
        return edit;
    }
}
