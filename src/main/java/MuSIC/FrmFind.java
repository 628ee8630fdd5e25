package MuSIC;

import AldeTor.DegenerateFinder;

import DraleRa.GraphicTreeNode;

import RenreVex.Locus;

import Sequences.DNA;

import UndoRedo.Undoable;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.tree.TreePath;

/**
 * Find (tab 0) and Replace (tab 1) over the project's sequences: the reference, then every
 * sequence under the clone folders, in tree order. The motif may hold IUPAC codes and is searched
 * on both strands; a circular reference (Globals.options.circular) is also searched across its
 * origin. A hit selects its sequence in the project tree and the hit in the sequence viewer.
 */
public class FrmFind extends javax.swing.JDialog {

    public final JTabbedPane tabPanel = new JTabbedPane();
    private final JTextField txtFind = new JTextField(24);
    private final JTextField txtReplaceFind = new JTextField(24);
    private final JTextField txtReplace = new JTextField(24);
    private final JButton cmdFind = new JButton("Find");
    private final JButton cmdFindNext = new JButton("Find Next");
    private final JButton cmdReplaceFindNext = new JButton("Find Next");
    private final JButton cmdReplace = new JButton("Replace");
    private final JButton cmdReplaceAll = new JButton("Replace All");
    private final JLabel lblStatus = new JLabel(" ");

    /**
     * The search state is shared by every FrmFind and by the main window's "Find next" (F3): the
     * last motif, the sequence of the last hit, that hit, and the position the next search starts
     * from in that sequence (one-based).
     */
    private static String lastQuery = "";
    private static NodeBaseSeq lastNode = null;
    private static Locus lastHit = null;
    private static int nextPos = 1;

    public FrmFind(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        txtFind.setText(lastQuery);
        pack();
        setLocationRelativeTo(parent);
    }

    private void initComponents() {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle("Find and Replace");
        // Both tabs edit the same motif.
        txtReplaceFind.setDocument(txtFind.getDocument());

        JPanel findPanel = new JPanel(new GridBagLayout());
        addRow(findPanel, 0, "Find:", txtFind);
        addRow(findPanel, 1, "", buttons(cmdFind, cmdFindNext));
        JPanel replacePanel = new JPanel(new GridBagLayout());
        addRow(replacePanel, 0, "Find:", txtReplaceFind);
        addRow(replacePanel, 1, "Replace with:", txtReplace);
        addRow(replacePanel, 2, "", buttons(cmdReplaceFindNext, cmdReplace, cmdReplaceAll));
        tabPanel.addTab("Find", findPanel);
        tabPanel.addTab("Replace", replacePanel);
        tabPanel.addChangeListener(e -> getRootPane().setDefaultButton(tabPanel.getSelectedIndex() == 0 ? cmdFind : cmdReplaceFindNext));
        getRootPane().setDefaultButton(cmdFind);

        // Find starts again from the top; Find Next goes on from the last hit.
        cmdFind.addActionListener(e -> { lastNode = null; showResult(findNext(txtFind.getText())); });
        cmdFindNext.addActionListener(e -> showResult(findNext(txtFind.getText())));
        cmdReplaceFindNext.addActionListener(e -> showResult(findNext(txtFind.getText())));
        cmdReplace.addActionListener(e -> showResult(replace(txtFind.getText(), txtReplace.getText())));
        cmdReplaceAll.addActionListener(e -> {
            int count = replaceAll(txtFind.getText(), txtReplace.getText());
            lblStatus.setText("Replaced in " + count + " sequence(s).");
        });

        lblStatus.setBorder(BorderFactory.createEmptyBorder(4, 8, 4, 8));
        getContentPane().add(tabPanel, BorderLayout.CENTER);
        getContentPane().add(lblStatus, BorderLayout.SOUTH);
    }

    private static void addRow(JPanel panel, int row, String label, JComponent field) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = row;
        c.insets = new Insets(4, 8, 4, 8);
        c.anchor = GridBagConstraints.WEST;
        panel.add(new JLabel(label), c);
        c.gridx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        panel.add(field, c);
    }

    private static JPanel buttons(JButton... buttons) {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 0));
        for (JButton button : buttons) {
            panel.add(button);
        }
        return panel;
    }

    private void showResult(boolean found) {
        lblStatus.setText(found ? "Found in " + lastNode.getText() + " at " + lastHit.toGBString() : "\"" + lastQuery + "\" was not found.");
    }

    /**
     * The searched sequences in search order: the reference first, then the sequences under the
     * clone folders.
     */
    private static ArrayList<NodeBaseSeq> getSequenceNodes() {
        ArrayList<NodeBaseSeq> nodes = new ArrayList<>();
        nodes.add(TreeNodes.nodeRefSeq);
        for (GraphicTreeNode node : TreeNodes.nodeCloneFolder.getDescendentNodes(NodeSeq.class, NodeBaseSeq.class)) {
            nodes.add((NodeBaseSeq) node);
        }
        return nodes;
    }

    /**
     * The first hit of the motif, on either strand, that starts at or after the one-based position
     * from; null if there is none. Of a sense and an antisense hit at the same start, the sense
     * hit comes first.
     */
    private static Locus nextHit(String seq, boolean circular, String query, int from) {
        Locus next = null;
        for (Locus hit : new DegenerateFinder(seq, circular).findDNASequence(query, true, true)) {
            if (hit.start >= from && (next == null || hit.start < next.start)) {
                next = hit;
            }
        }
        return next;
    }

    private static boolean isCircular(NodeBaseSeq node) {
        return node == TreeNodes.nodeRefSeq && Globals.options.circular;
    }

    /**
     * Finds the next hit of the last motif, for the main window's "Find next"; a miss is logged.
     */
    public static void findNext() {
        if (!findNext(lastQuery)) {
            Globals.frmStatus.addLog("\"" + lastQuery + "\" was not found.");
        }
    }

    /**
     * Finds the next hit of the motif after the last hit, or from the top when the motif has
     * changed or the last search found nothing, and shows it. Returns false if there is no further
     * hit; the search then starts from the top again.
     */
    static boolean findNext(String query) {
        if (!query.equals(lastQuery)) {
            lastQuery = query;
            lastNode = null;
        }
        // A motif of no bases would match the empty text everywhere.
        if (DNA.filterSequence(query).length() > 0) {
            ArrayList<NodeBaseSeq> nodes = getSequenceNodes();
            int first = nodes.indexOf(lastNode);
            int from = nextPos;
            if (first < 0) {
                first = 0;
                from = 1;
            }
            for (int n = first; n < nodes.size(); n++) {
                NodeBaseSeq node = nodes.get(n);
                Locus hit = nextHit(node.getSequence(), isCircular(node), query, n == first ? from : 1);
                if (hit != null) {
                    lastNode = node;
                    lastHit = hit;
                    nextPos = hit.start + 1;
                    showHit(node, hit);
                    return true;
                }
            }
        }
        lastNode = null;
        return false;
    }

    /**
     * Selects the sequence in the project tree, which shows it in the viewer, and selects the hit
     * there; a hit across the origin is selected from its start to the end of the sequence.
     */
    private static void showHit(NodeBaseSeq node, Locus hit) {
        TreePath path = new TreePath(node.getPath());
        // An already selected sequence is shown again, since a replace may have changed it.
        if (TreeNodes.tree.isPathSelected(path)) {
            TreeNodes.tree.nodeSelected(node);
        } else {
            TreeNodes.tree.setSelectionPath(path);
        }
        TreeNodes.tree.scrollPathToVisible(path);
        Globals.mainForm.seqViewer.select(hit.start, hit.start <= hit.stop ? hit.stop : node.getSequence().length());
    }

    /**
     * Puts the replacement in place of the hits, from first to last, leaving out a hit that
     * overlaps one already replaced; on the antisense strand the replacement goes in as its reverse
     * complement. A hit across the origin of a circular sequence loses both its ends, and its
     * replacement closes the circle at the end of the text.
     */
    private static String replaceHits(String seq, Locus[] hits, String replacement) {
        Arrays.sort(hits, Comparator.comparingInt(hit -> hit.start));
        Locus wrap = null;
        for (Locus hit : hits) {
            if (hit.start > hit.stop) {
                wrap = hit;
            }
        }
        int pos = (wrap == null) ? 1 : wrap.stop + 1;
        int end = (wrap == null) ? seq.length() : wrap.start - 1;
        StringBuilder text = new StringBuilder();
        for (Locus hit : hits) {
            if (hit.start >= pos && hit.start <= hit.stop && hit.stop <= end) {
                text.append(seq, pos - 1, hit.start - 1).append(hit.antisense ? DNA.getAntisense(replacement) : replacement);
                pos = hit.stop + 1;
            }
        }
        text.append(seq, pos - 1, end);
        if (wrap != null) {
            text.append(wrap.antisense ? DNA.getAntisense(replacement) : replacement);
        }
        return text.toString();
    }

    /**
     * Replaces the last hit if it is still there, then finds the next one. Returns whether there
     * is a next hit.
     */
    static boolean replace(String query, String replacement) {
        if (query.equals(lastQuery) && lastNode != null) {
            Locus hit = nextHit(lastNode.getSequence(), isCircular(lastNode), query, lastHit.start);
            if (hit != null && hit.start == lastHit.start) {
                replacement = DNA.filterSequence(replacement).toUpperCase();
                setSequences(new NodeBaseSeq[]{lastNode}, new String[]{replaceHits(lastNode.getSequence(), new Locus[]{hit}, replacement)});
                nextPos = hit.start + replacement.length();
            }
        }
        return findNext(query);
    }

    /**
     * Replaces every hit in every searched sequence, as one edit, and returns the number of
     * sequences changed.
     */
    static int replaceAll(String query, String replacement) {
        replacement = DNA.filterSequence(replacement).toUpperCase();
        ArrayList<NodeBaseSeq> changedNodes = new ArrayList<>();
        ArrayList<String> newSeqs = new ArrayList<>();
        if (DNA.filterSequence(query).length() > 0) {
            for (NodeBaseSeq node : getSequenceNodes()) {
                Locus[] hits = new DegenerateFinder(node.getSequence(), isCircular(node)).findDNASequence(query, true, true);
                if (hits.length > 0) {
                    changedNodes.add(node);
                    newSeqs.add(replaceHits(node.getSequence(), hits, replacement));
                }
            }
        }
        if (!changedNodes.isEmpty()) {
            setSequences(changedNodes.toArray(new NodeBaseSeq[0]), newSeqs.toArray(new String[0]));
        }
        lastNode = null;
        return changedNodes.size();
    }

    /**
     * Gives the sequences their new text through the undo manager.
     */
    private static void setSequences(final NodeBaseSeq[] nodes, final String[] newSeqs) {
        final String[] oldSeqs = new String[nodes.length];
        for (int x = 0; x < nodes.length; x++) {
            oldSeqs[x] = nodes[x].getSequence();
        }
        final boolean changed = TreeNodes.nodeProject.isChanged();
        Undoable edit = new Undoable() {
            @Override
            public boolean undo() {
                putSequences(nodes, oldSeqs);
                TreeNodes.nodeProject.setChanged(changed);
                return true;
            }

            @Override
            public boolean redo() {
                putSequences(nodes, newSeqs);
                TreeNodes.nodeProject.setChanged(true);
                return true;
            }
        };
        edit.undoName = "Undo replace";
        edit.redoName = "Redo replace";
        Globals.undoManager.runEdit(edit);
    }

    private static void putSequences(NodeBaseSeq[] nodes, String[] seqs) {
        for (int x = 0; x < nodes.length; x++) {
            nodes[x].setSequence(seqs[x]);
            // A sequence on show is shown again with its new text.
            if (TreeNodes.tree.isPathSelected(new TreePath(nodes[x].getPath()))) {
                TreeNodes.tree.nodeSelected(nodes[x]);
            }
        }
    }
}
