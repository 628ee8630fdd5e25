/*
 * Represents the project's single reference sequence and its regions of interest (ROIs) in the
 * tree. Double-clicking hands the sequence and copies of the ROI nodes to an edit form.
 * loadFromFile replaces the reference, its ROIs and both vector sequences from a
 * GenBank-compatible file. write and decodeToNode save and restore one Ascii85-encoded,
 * tab-separated "Ref=" record. loadFromFile and decodeToNode act on the shared
 * TreeNodes.nodeRefSeq, nodeVector5, nodeVector3 and nodeROIFolder, not on the instance they are
 * called on.
 */
package MuSIC;

import Encoders.Ascii85;

import RenreVex.Annotation;
import RenreVex.GenBankFile;
import RenreVex.Qualifier;

import DraleRa.GraphicTreeNode;

import BrivaTec.ROI;

import Sequences.SequenceExportFormat;

import java.awt.Color;
import java.awt.Image;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileSystemView;
import javax.swing.filechooser.FileView;

import myTools.MyTools;

public class NodeReference extends NodeBaseSeq {

    public NodeReference() {
        super("Ref.png");
        initNode();
    }

    public NodeReference(String caption) {
        super(caption);
        setIcon("Ref");
        initNode();
    }

    /**
     * Gathers every NodeROI child of the ROI folder in tree order and passes each one's ROI as a
     * clone(). When the folder has no ROI nodes, src.annotations is not assigned at all.
     */
    public void DblClick() {
        FrmEditRef frmRef = new FrmEditRef(Globals.mainForm, true);
        SequenceExportFormat src = new SequenceExportFormat();
        src.sequence = seq;
        src.name = this.getText();

        ArrayList<GraphicTreeNode> roiNodes = GraphicTreeNode.getChildNodes(TreeNodes.nodeROIFolder, NodeROI.class);

        int roiCount = roiNodes.size();
        if (roiCount > 0) {
            src.annotations = new ROI[roiCount];
            int index = 0;
            for (GraphicTreeNode nodeROI : roiNodes) {
                src.annotations[index] = ((NodeROI)nodeROI).getROI().clone();
                index++;
            }
        }

        frmRef.setRef(src);
        frmRef.setVisible(true);
    }

    /**
     * Flank sequences restored from fields 3 and 4 of a saved record; loading from a GenBank file
     * resets both to empty.
     */
    public String leftBorderSeq = "";
    public String rightBorderSeq = "";

    public NodeReference(String caption, String Sequence) {
        super(caption, Sequence);
        setIcon("Ref");
        initNode();
    }

    public NodeReference(String caption, ImageIcon DefaultIcon)
    {
        super(caption, DefaultIcon);
        initNode();
    }
    public NodeReference(String caption, ImageIcon DefaultIcon, String Sequence) {
        super(caption, DefaultIcon, Sequence);
        initNode();
    }

    public NodeReference(String caption, Image DefaultIcon) {
        super(caption, DefaultIcon);
        initNode();
    }
    public NodeReference(String caption, Image DefaultIcon, String Sequence) {
        super(caption, DefaultIcon, Sequence);
        initNode();
    }


    final ArrayList<NodeROI> mROI = new ArrayList<NodeROI>();

    /**
     * Called by every constructor after the superclass has run; sets the "Ref_" prefix and marks
     * the node as not movable.
     */
    public void initNode() {
        setPrefix("Ref_");
        mMovable = false;
    }

    protected String getDefaultKey() {
        return "RefSeq";
    }

    /**
     * Only the file from getSelectedFile() is read, and nothing in the tree changes unless
     * GenBankFile reports it as loaded.
     */
    public void loadFromFile() {
        JFileChooser dlg = new JFileChooser();
        dlg.setFileView(new FileView() {
            public Icon getIcon(File f) {
                return FileSystemView.getFileSystemView().getSystemIcon(f);
            }
        });
        dlg.setMultiSelectionEnabled(true);
        dlg.setFileFilter(MuSICFileDialogs.generateFilter("Genbank Compatible Files", "plt", "gbk", "gb"));
        if (dlg.showOpenDialog(Globals.mainForm) == JFileChooser.APPROVE_OPTION) {
            File file = dlg.getSelectedFile();
            if (file != null) {
                GenBankFile reader = GenBankFile.loadFile(file);
                if (reader.loaded()) {
                    // Clearing the folder also detaches the two vector nodes, which is why they
                    // are added back after the features and end up last.
                    TreeNodes.nodeROIFolder.removeAllChildren();
                    TreeNodes.nodeRefSeq.setText(reader.getName());
                    TreeNodes.nodeRefSeq.setSequence(reader.getSequence());
                    TreeNodes.nodeRefSeq.leftBorderSeq = "";
                    TreeNodes.nodeRefSeq.rightBorderSeq = "";
                    TreeNodes.nodeVector5.setSequence("");
                    TreeNodes.nodeVector3.setSequence("");

                    // Each feature becomes one ROI under the key "ROI_1". Qualifier keys are
                    // compared in lower case, so "Label" sets the name. When both plot_color and
                    // color appear, the later one sets the colour.
                    for (Annotation annotation : reader.features) {
                        ROI roi = new ROI();
                        NodeROI newROI = new NodeROI(roi);
                        newROI.setTreeKey("ROI_1");
                        newROI.parentKey = "ORFFolder";

                        for (Qualifier qualifier : annotation.qualifiers) {
                            final String lKey = qualifier.key.toLowerCase();
                            if (lKey.equals("label")) {
                                roi.setName(qualifier.value);
                            } else {
                                if (lKey.equals("plot_color") || lKey.equals("color")) {
                                    roi.setColor(MyTools.intToColor(qualifier.value));
                                }
                            }
                        }
                        roi.locus.set(annotation.locus);
                        TreeNodes.nodeROIFolder.add(newROI);
                    }
                    TreeNodes.nodeROIFolder.add(TreeNodes.nodeVector5);
                    TreeNodes.nodeROIFolder.add(TreeNodes.nodeVector3);
                }
            }
        }
    }

    /**
     * Nine tab-separated fields are encoded: name, sequence, an empty field, the nodeVector5 and
     * nodeVector3 sequences, another empty field, then "0" three times. An IOException is logged
     * in red and not rethrown.
     */
    public void write(BufferedWriter writer) {
        try {
            writer.write("\r\nRef=" + Ascii85.encode(this.getText() + "\t" + seq + "\t" + "\t" + TreeNodes.nodeVector5.seq + "\t" + TreeNodes.nodeVector3.seq + "\t" + "\t" + "0" + "\t" + "0" + "\t" + "0"));
        } catch (IOException ex) {
            Globals.frmStatus.addLog("Error writing " + this.getText() + ": " + ex.getLocalizedMessage(), Color.red);
        }
    }

    /**
     * With five or fewer fields, only the tree notification runs. Entries 3 and 4 go to both the
     * border fields and the vector nodes. An ROI is added only if field 2 is non-empty or fields 6
     * and 7 are both non-zero. A record from write() has an empty field 2 and "0" in fields 6 and
     * 7, so decoding it adds no ROI. A non-numeric field 6 or 7 throws NumberFormatException from
     * parseInt.
     */
    public static void decodeToNode(String EncodedString) {
        final String[] Entries = Ascii85.decode(EncodedString).split("\t");
        if (Entries.length > 4) {
            TreeNodes.nodeRefSeq.setText(Entries[0]);
            TreeNodes.nodeRefSeq.setSequence(Entries[1]);
            TreeNodes.nodeRefSeq.leftBorderSeq = Entries[3];
            TreeNodes.nodeRefSeq.rightBorderSeq = Entries[4];
            TreeNodes.nodeVector5.setSequence(Entries[3]);
            TreeNodes.nodeVector3.setSequence(Entries[4]);
            if ((Entries[2].length() > 0) || ((Entries.length > 7) && (Integer.parseInt(Entries[6]) != 0) && (Integer.parseInt(Entries[7]) != 0))) {
                ROI roi = new ROI();
                NodeROI newROI = new NodeROI(roi);
                newROI.setTreeKey("ROI_1");
                newROI.parentKey = "ORFFolder";
                if (Entries[2].length() > 0) {
                    newROI.setSequence(Entries[2]);
                }
                if (Entries.length > 5) {
                    roi.setName(Entries[5]);
                }
                if (Entries.length > 6) {
                    roi.locus.start = Integer.parseInt(Entries[6]);
                }
                if (Entries.length > 7) {
                    roi.locus.stop = Integer.parseInt(Entries[7]);
                }
                if (Entries.length > 8) {
                    roi.setColor(MyTools.intToColor(Entries[8]));
                }

                TreeNodes.nodeROIFolder.add(newROI);
            }
        }
        TreeNodes.tree.notifyNodeChanged(TreeNodes.nodeRefSeq);
    }

}
