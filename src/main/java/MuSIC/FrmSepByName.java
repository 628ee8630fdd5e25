/*
 * Splits the sequence children of a folder into new clone folders, one per name prefix, and shows
 * the planned groups in a list before anything changes. setFolder must be called first: it records
 * the folder and its sequences and builds the groups through updatePreview, which also runs again
 * on every edit of the separator field. Convert turns the current groups into new clone folders
 * with their member lists and wraps the move in an Undoable handed to the undo manager. Redo
 * appends the folders and moves the sequences into them; undo removes the folders and puts every
 * sequence back in the source folder.
 */
package MuSIC;

import DraleRa.GraphicTreeNode;

import UndoRedo.Undoable;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Splits the sequences of a clone folder into new clone folders, one per name group. A sequence's
 * group is the part of its name before the first separator (the whole name when the separator is
 * absent). Runs through the undo manager like "Convert Sequences to Clones".
 */
public class FrmSepByName extends javax.swing.JDialog {

    private NodeFolder srcFolder;
    /**
     * Starts empty so updatePreview has nothing to group until setFolder fills it.
     */
    private ArrayList<GraphicTreeNode> sequences = new ArrayList<>();
    /**
     * Group name to its sequences, in the order the groups first appear in the folder.
     */
    final LinkedHashMap<String, ArrayList<GraphicTreeNode>> groups = new LinkedHashMap<>();

    public FrmSepByName(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        setLocationRelativeTo(parent);
    }

    /**
     * Returns false when the folder holds no sequences, so there is nothing to split.
     */
    public boolean setFolder(NodeFolder folder) {
        srcFolder = folder;
        // Only NodeSeq children are taken; other children stay where they are.
        sequences = GraphicTreeNode.getChildNodes(folder, NodeSeq.class);
        updatePreview();
        // The preview is built even when the folder is empty, leaving the list blank.
        return !sequences.isEmpty();
    }

    private void updatePreview() {
        // groups is rebuilt from scratch each time, so the map always matches the current
        // separator.
        groups.clear();
        String separator = txtSeparator.getText();
        for (GraphicTreeNode seq : sequences) {
            String name = seq.getText();
            // An empty separator makes every sequence its own group, named by its full name.
            int pos = separator.isEmpty() ? -1 : name.indexOf(separator);
            // A separator at position 0 also keeps the whole name, so no group gets an empty name.
            // With "_", "abc_1" gives group "abc", while "_x" and "abc" stay whole.
            groups.computeIfAbsent(pos > 0 ? name.substring(0, pos) : name, k -> new ArrayList<>()).add(seq);
        }
        DefaultListModel<String> model = new DefaultListModel<>();
        for (Map.Entry<String, ArrayList<GraphicTreeNode>> group : groups.entrySet()) {
            ArrayList<String> names = new ArrayList<>();
            for (GraphicTreeNode seq : group.getValue()) {
                names.add(seq.getText());
            }
            // Each row shows the clone name and its members, e.g. "abc: abc_1, abc_2".
            model.addElement(group.getKey() + ": " + String.join(", ", names));
        }
        lstPreview.setModel(model);
    }

    private void cmdOKActionPerformed(java.awt.event.ActionEvent evt) {
        MuSICGraphicTree tree = TreeNodes.tree;
        NodeFolder folder = srcFolder;
        // These are copied into locals so the edit keeps its own references once the dialog is
        // disposed.
        ArrayList<GraphicTreeNode> seqs = sequences;
        GraphicTreeNode parent = (GraphicTreeNode) folder.getParent();
        // The folder's position is saved so undo can put it back in the same place.
        int folderIndex = parent.getIndex(folder);
        // As in "Convert Sequences to Clones", the source folder goes only when it holds nothing
        // but the sequences.
        boolean remFolder = folder.getChildCount() == seqs.size();
        // The project's changed flag from before the split, so undo restores it instead of marking
        // the project changed.
        boolean changed = TreeNodes.nodeProject.isChanged();
        ArrayList<NodeCloneFolder> newFolders = new ArrayList<>();
        ArrayList<ArrayList<GraphicTreeNode>> members = new ArrayList<>();
        for (Map.Entry<String, ArrayList<GraphicTreeNode>> group : groups.entrySet()) {
            // Each new folder is built once and reused by every redo, and it is named after its
            // group.
            NodeCloneFolder newFolder = new NodeCloneFolder(group.getKey());
            newFolder.expanded = folder.expanded;
            newFolders.add(newFolder);
            // members is indexed like newFolders, so entry x holds the sequences that go into
            // folder x.
            members.add(new ArrayList<>(group.getValue()));
        }
        Undoable edit = new Undoable() {
            @Override
            public boolean undo() {
                for (NodeCloneFolder newFolder : newFolders) {
                    // Each removed folder takes back the clone count that redo added for it.
                    TreeNodes.nodeProject.decLastClone();
                    tree.removeNode(newFolder);
                }
                if (remFolder) {
                    // The folder is re-added before its sequences, because they are added into it
                    // next.
                    tree.addNode(folder, parent, folderIndex);
                }
                for (GraphicTreeNode seq : seqs) {
                    // Sequences return in the order setFolder read them.
                    tree.addNode(seq, folder);
                }
                if (folder.expanded) {
                    tree.expandNode(folder);
                }
                TreeNodes.nodeProject.setChanged(changed);
                return true;
            }

            @Override
            public boolean redo() {
                for (int x = 0; x < newFolders.size(); x++) {
                    NodeCloneFolder newFolder = newFolders.get(x);
                    TreeNodes.nodeProject.incLastClone();
                    // New folders go to the end of the parent, in the order their groups first
                    // appeared.
                    tree.addNode(newFolder, parent, parent.getChildCount());
                    for (GraphicTreeNode seq : members.get(x)) {
                        // Each sequence is removed from its current parent before it is added to
                        // the new folder.
                        tree.removeNode(seq);
                        tree.addNode(seq, newFolder);
                    }
                    if (newFolder.expanded) {
                        tree.expandNode(newFolder);
                    }
                }
                if (remFolder) {
                    // This runs only after all sequences have been moved out.
                    tree.removeNode(folder);
                }
                TreeNodes.nodeProject.setChanged(true);
                return true;
            }
        };
        Globals.undoManager.runEdit(edit);
        dispose();
    }

    private void initComponents() {
        // The default separator is set before the listener exists, so it triggers no preview;
        // setFolder builds the first one.
        txtSeparator = new JTextField("_", 5);
        lstPreview = new JList<>();
        cmdOK = new JButton("Convert");
        cmdCancel = new JButton("Cancel");

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Convert Sequences to Clones by Name");

        txtSeparator.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                updatePreview();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                updatePreview();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                updatePreview();
            }
        });
        JPanel panelSeparator = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panelSeparator.add(new JLabel("Clone name ends before"));
        panelSeparator.add(txtSeparator);

        JScrollPane scrollPreview = new JScrollPane(lstPreview);
        scrollPreview.setBorder(BorderFactory.createTitledBorder("New clones"));
        scrollPreview.setPreferredSize(new java.awt.Dimension(400, 250));

        cmdOK.addActionListener(this::cmdOKActionPerformed);
        cmdCancel.addActionListener((java.awt.event.ActionEvent evt) -> dispose());
        JPanel panelButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        panelButtons.add(cmdOK);
        panelButtons.add(cmdCancel);
        // Enter runs Convert.
        getRootPane().setDefaultButton(cmdOK);

        getContentPane().add(panelSeparator, BorderLayout.NORTH);
        getContentPane().add(scrollPreview, BorderLayout.CENTER);
        getContentPane().add(panelButtons, BorderLayout.SOUTH);
        pack();
    }

    JTextField txtSeparator;
    JList<String> lstPreview;
    JButton cmdOK;
    JButton cmdCancel;
}
