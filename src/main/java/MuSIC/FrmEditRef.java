package MuSIC;

import BrivaTec.DNASequenceDocument;
import BrivaTec.ROI;
import BrivaTec.SequenceEditorPanel;

import DraleRa.GraphicTreeNode;

import Sequences.DNA;
import Sequences.SequenceExportFormat;

import UndoRedo.Undoable;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;

/**
 * Edits the project's reference in a SequenceEditorPanel: typing, and the editor's own menus for
 * features, codons, cut, copy and case, each of which can be undone. OK writes the name, sequence
 * and features back to TreeNodes.nodeRefSeq and the ROI folder as one step of the project's undo;
 * Cancel drops the edits.
 */
public class FrmEditRef extends javax.swing.JDialog {

    private final SequenceEditorPanel editor = new SequenceEditorPanel();

    /* The document as last recorded for undo; an edit is whatever differs from it */
    private SequenceExportFormat state;

    /*
     * The editor tells the document's listeners of each edit (typing, its menus, the feature
     * dialog); once the edit is done the document is compared with the last recorded state and
     * any difference goes on the document's undo stack as one step.
     */
    public FrmEditRef(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        setLocationRelativeTo(parent);
        editor.getDocument().addListener(events -> SwingUtilities.invokeLater(this::recordEdit));
    }

    private void initComponents() {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle("Edit Reference");

        // Paste and whole-sequence commands have no place in the editor's own popup menus.
        JMenu mnuEdit = new JMenu("Edit");
        mnuEdit.add(genMenuItem("Undo", KeyEvent.VK_Z, e -> editor.getDocument().undo()));
        mnuEdit.add(genMenuItem("Redo", KeyEvent.VK_Y, e -> editor.getDocument().redo()));
        mnuEdit.addSeparator();
        mnuEdit.add(genMenuItem("Copy", KeyEvent.VK_C, e -> editor.copySelectionToClipboard()));
        mnuEdit.add(genMenuItem("Paste", KeyEvent.VK_V, e -> editor.pasteFromClipboard()));
        mnuEdit.add(genMenuItem("Select All", KeyEvent.VK_A, e -> editor.selectAll()));
        mnuEdit.addSeparator();
        mnuEdit.add(genMenuItem("Uppercase All", 0, e -> editor.uppercaseAll()));
        mnuEdit.add(genMenuItem("Lowercase All", 0, e -> editor.lowercaseAll()));
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(mnuEdit);
        setJMenuBar(menuBar);

        JButton cmdOK = new JButton("OK");
        cmdOK.addActionListener(e -> {
            saveRef();
            dispose();
        });
        JButton cmdCancel = new JButton("Cancel");
        cmdCancel.addActionListener(e -> dispose());
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(cmdOK);
        buttonPanel.add(cmdCancel);

        getContentPane().add(editor, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        setSize(800, 600);
    }

    /* An accelerator of 0 means none; the others take Ctrl */
    private static JMenuItem genMenuItem(String text, int key, ActionListener l) {
        JMenuItem item = new JMenuItem(text);
        if (key != 0) {
            item.setAccelerator(KeyStroke.getKeyStroke(key, InputEvent.CTRL_DOWN_MASK));
        }
        item.addActionListener(l);
        return item;
    }

    /**
     * Loads the reference (name, sequence, and the ROIs as features) into the editor.
     */
    public void setRef(SequenceExportFormat src) {
        editor.getDocument().setSequence(src);
        setTitle("Edit Reference - " + src.name);
        state = getState();
    }

    /* A copy of the document's name, sequence and features */
    private SequenceExportFormat getState() {
        DNASequenceDocument doc = editor.getDocument();
        SequenceExportFormat now = new SequenceExportFormat(doc.getSequence(), doc.getName());
        now.circular = doc.isCircular();
        now.annotations = doc.features.toArray();
        return copyOf(now);
    }

    /* A copy with features of its own, so later edits of either leave the other alone */
    private static SequenceExportFormat copyOf(SequenceExportFormat src) {
        SequenceExportFormat copy = new SequenceExportFormat(src.sequence, src.name);
        copy.circular = src.circular;
        copy.annotations = new ROI[src.annotations.length];
        for (int x = 0; x < copy.annotations.length; x++) {
            copy.annotations[x] = src.annotations[x].clone();
        }
        return copy;
    }

    /* The features are compared by their GenBank text, which holds name, range, strand and colour */
    private static String describe(SequenceExportFormat state) {
        StringBuilder sb = new StringBuilder(state.name).append('\n').append(state.sequence);
        for (ROI feature : state.annotations) {
            sb.append('\n').append(feature.toGBString());
        }
        return sb.toString();
    }

    private void recordEdit() {
        if (state == null || !isDisplayable()) {
            return;
        }
        SequenceExportFormat before = state, after = getState();
        if (describe(before).equals(describe(after))) {
            return;
        }
        state = after;
        editor.getDocument().addEdit(new Undoable() {
            @Override
            public boolean undo() {
                putState(before);
                return true;
            }

            @Override
            public boolean redo() {
                putState(after);
                return true;
            }
        });
    }

    private void putState(SequenceExportFormat recorded) {
        state = recorded;
        editor.getDocument().setSequence(copyOf(recorded));
    }

    /**
     * The ROI nodes are rebuilt from the editor's features, the way the reference loaders build
     * them; the replaced nodes are kept so undo can put them back.
     */
    private void saveRef() {
        DNASequenceDocument doc = editor.getDocument();
        NodeReference refNode = TreeNodes.nodeRefSeq;
        NodeFolder roiFolder = TreeNodes.nodeROIFolder;
        String oldName = refNode.getText(), newName = doc.getName();
        String oldSeq = refNode.getSequence(), newSeq = doc.getSequence();
        ArrayList<GraphicTreeNode> oldROIs = GraphicTreeNode.getChildNodes(roiFolder, NodeROI.class);
        ArrayList<GraphicTreeNode> newROIs = new ArrayList<>();
        for (ROI feature : doc.features) {
            NodeROI node = new NodeROI(feature.clone());
            node.setSequence(DNA.getSequence(newSeq, feature.locus.start, feature.locus.stop));
            newROIs.add(node);
        }
        boolean changed = TreeNodes.nodeProject.isChanged();
        Undoable edit = new Undoable() {
            @Override
            public boolean undo() {
                putRef(refNode, roiFolder, oldName, oldSeq, newROIs, oldROIs);
                TreeNodes.nodeProject.setChanged(changed);
                return true;
            }

            @Override
            public boolean redo() {
                putRef(refNode, roiFolder, newName, newSeq, oldROIs, newROIs);
                TreeNodes.nodeProject.setChanged(true);
                return true;
            }
        };
        Globals.undoManager.runEdit(edit);
    }

    private static void putRef(NodeReference refNode, NodeFolder roiFolder, String name, String seq,
            ArrayList<GraphicTreeNode> removed, ArrayList<GraphicTreeNode> added) {
        refNode.setText(name);
        refNode.setSequence(seq);
        for (GraphicTreeNode node : removed) {
            roiFolder.remove(node);
        }
        for (GraphicTreeNode node : added) {
            roiFolder.add(node);
        }
        ((DefaultTreeModel) TreeNodes.tree.getModel()).nodeStructureChanged(roiFolder);
        TreeNodes.tree.notifyNodeChanged(refNode);
        // The sequence pane shows the new sequence at once, as selecting the node does.
        if (TreeNodes.tree.getSelectedNode() == refNode) {
            refNode.displayContents(Globals.txtSeqDoc);
        }
    }
}
