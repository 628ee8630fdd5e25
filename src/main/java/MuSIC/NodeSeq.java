/*
 * Represents one sequence read as a leaf in the project tree, optionally backed by a chromatogram.
 * displayContents shows the bases in the main sequence viewer, shading each by its confidence
 * value. Double-clicking opens a chromatogram window, decoding the Ascii85 trace data only when it
 * is first needed. write saves a "Seq=" record followed by one line per trace field tagged with
 * the node's tree key. decodeToNode rebuilds the node with an empty chromatogram, and
 * decodeToTraceItem later finds it by that key and fills the fields, so the Seq record must be
 * decoded before its trace lines.
 */
package MuSIC;

import Dorriza.ChromatForm;
import Dorriza.Chromatogram;

import Encoders.Ascii85;

import java.awt.Color;
import java.awt.Image;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;

import javax.swing.ImageIcon;
import javax.swing.TransferHandler;
import javax.swing.text.StyledDocument;

import myTools.MyTools;

public class NodeSeq extends NodeBaseSeq implements Serializable {
    private static final long serialVersionUID = 1;

    /**
     * This constructor does not call initNode, so nodes made by clone() and decodeToNode do not
     * get the settings that method applies.
     */
    public NodeSeq() {
        super("New Sequence");
        setIcon(MuSIC.IconTable.getSequenceIcon("SHelix"));
    }

    public void displayContents(StyledDocument targetDoc) {
        Globals.mainForm.seqViewer.setDNASequence(seq);
        Globals.mainForm.seqViewer.setIcon(Globals.seqBackIcon);
        Globals.mainForm.seqViewer.setVerticalIconAlignment(1);
        Globals.mainForm.seqViewer.setHorizontalIconAlignment(1);
        Globals.mainForm.seqViewer.setBlinkRate(500);
        Globals.mainForm.seqViewer.setBlinking(true);

        char[] chromatConf = getConfidence();
        if (chromatConf != null) {
            // The colour table and its white-text cutoff are both picked by Globals.confTable, so
            // the two arrays must stay indexed in step.
            final Color[] colors = Globals.confColors[Globals.confTable];
            int colCutOff = Globals.confColorCutOff[Globals.confTable];
            final int maxIndex = colors.length - 1;
            for (int x = 0; x < seq.length() && x < chromatConf.length; x++) {
                // Confidence 0..255 is scaled to 0..100, then offset by 5 and capped at the last
                // colour index. Example: 128 gives 50+5=55, and 255 gives 105, which is capped at
                // maxIndex. Bases past the end of the confidences keep the default colours.
                int colIndex = Math.min(maxIndex, (int)(100.0F * ((float)chromatConf[x] / 255.0f)) + 5);
                Globals.mainForm.seqViewer.setBaseBackColor(x, colors[colIndex]);
                // Bases whose colour index falls below the table's cutoff also get white text; the
                // rest keep their text colour.
                if (colIndex < colCutOff) {
                    Globals.mainForm.seqViewer.setBaseTextColor(x, Color.white);
                }
            }
        }
        Globals.mainForm.setViewer(1);
    }


    public void DblClick() {
        showChromat();
    }

    /**
     * Returns null for text-only sequences and shows the existing window again if one is open.
     * Otherwise it decodes only the trace, peak and confidence fields still missing, then creates
     * the form.
     */
    public ChromatForm showChromat() {
        if (isTextOnly()) return null;
        
        if (editor != null) {
            editor.setVisible(true);
        } else {
            if (chromat.aTrace == null) chromat.aTrace = Ascii85.decodeToShort(chromat.aTrace85);
            if (chromat.tTrace == null) chromat.tTrace = Ascii85.decodeToShort(chromat.tTrace85);
            if (chromat.cTrace == null) chromat.cTrace = Ascii85.decodeToShort(chromat.cTrace85);
            if (chromat.gTrace == null) chromat.gTrace = Ascii85.decodeToShort(chromat.gTrace85);
            // An empty chromatogram sequence falls back to the node's own bases.
            if (chromat.sequence.length() == 0) chromat.sequence = seq;
            if (chromat.basePos == null) chromat.basePos = Ascii85.decodeToShort(chromat.basePos85);
            if (chromat.conf.length() == 0) chromat.conf = Ascii85.decode(chromat.conf85);
            // beforeClose removes the window from Globals.seqEditors and clears editor, so the
            // next call builds a fresh window from the chromatogram data.
            editor = new ChromatForm(chromat) {
                protected void beforeClose() {
                    Globals.seqEditors.remove(NodeSeq.this.editor);
                    NodeSeq.this.editor = null;
                }
            };
            editor.setIconImage(IconTable.getIcon("Chromat").getImage());
            editor.setTitle("MuSIC Chromatogram - " + this.getText());
            Globals.seqEditors.add(editor);
            editor.setVisible(true);
        }

        return editor;
    }

    public ChromatForm editor;


    public Chromatogram chromat;

    public NodeSeq(String caption) {
        super(caption);
        setIcon(MuSIC.IconTable.getSequenceIcon("SHelix"));
        initNode();
    }

    public NodeSeq(String caption, String sequence) {
        super(caption, sequence);
        setIcon(MuSIC.IconTable.getSequenceIcon("SHelix"));
        initNode();
    }

    public NodeSeq(String caption, ImageIcon defaultIcon) {
        super(caption, defaultIcon);
        initNode();
    }

    public NodeSeq(String caption, ImageIcon defaultIcon, String sequence) {
        super(caption, defaultIcon, sequence);
        initNode();
    }

    public NodeSeq(String caption, Image defaultIcon) {
        super(caption, defaultIcon);
        initNode();
    }

    public NodeSeq(String caption, Image defaultIcon, String sequence) {
        super(caption, defaultIcon, sequence);
        initNode();
    }

    /**
     * Holds the sequence exactly as read by decodeToNode. TStart and TStop are saved and restored
     * as fields 4 and 5 of the Seq record.
     */
    public String oSeq = "";
    public int TStart = 0;
    public int TStop = 0;

    public boolean getAllowsChildren() {
        return false;
    }
    public boolean acceptsDrop(TransferHandler.TransferSupport info)
    {
        return mAcceptDrop;
    }



    /**
     * Makes the node a movable leaf that cannot hold children, using the "Seq_" prefix.
     */
    public void initNode() {
        mMovable = true;
        forcedLeaf = true;
        setPrefix("Seq_");
        setAllowsChildren(false);
    }

    /**
     * Copies display fields and shares seq and decodedData. The chromatogram, if any, is cloned and
     * given the new node's tree key.
     */
    public NodeSeq clone() {
        NodeSeq outNode = new NodeSeq();
        outNode.textForeColor = this.textForeColor;
        outNode.setTextBackColor(this.getTextBackColor());

        outNode.iconDefault = this.iconDefault;
        outNode.lIcon = this.lIcon;
        outNode.textItalics = this.textItalics;
        outNode.textBold = this.textBold;
        outNode.setText(this.getText());
        outNode.imagePath = this.imagePath;
        outNode.editable = this.editable;
        outNode.parentKey = this.parentKey;
        outNode.decodedData = this.decodedData;
        outNode.seq = this.seq;
        // The tree key is read from the new node here, so any key it gets later is not reflected
        // in chromat.treeKey. Text-only sequences have no chromatogram to copy.
        if (this.chromat == null) return outNode;
        outNode.chromat = this.chromat.clone();
        outNode.chromat.treeKey = outNode.getTreeKey();
        return outNode;
    }

    /**
     * Only the A trace is checked: a chromatogram counts as present when either its encoded or its
     * decoded A trace exists.
     */
    public boolean isTextOnly() {
        return (chromat == null) || ((chromat.aTrace85.length() == 0) && (chromat.aTrace == null));
    }

    /**
     * The Seq record packs ten tab-separated fields into one Ascii85 string: key, caption, parent
     * key, bases, TStart, TStop, upper-case icon name, bold as an int, text colour as an int
     * string, and the linked node's key or an empty string. Trace lines follow only for nodes with
     * chromatogram data, then an LKey line if the node is linked.
     */
    public void write(BufferedWriter writer) {
        try {
            writer.write("\r\n");

            String linkedKey = (linkedNode != null) ? linkedNode.getTreeKey() : "";
            writer.write("Seq=" + Ascii85.encode(getTreeKey() + "\t" + this.getText() + "\t" +
                    this.getParentKey() + "\t" + seq + "\t" + TStart + "\t" + TStop + "\t" +
                    this.getIconName().toUpperCase() + "\t" +
                    Globals.booleanToInt(textBold) + "\t" +
                    MyTools.colorToIntString(textForeColor) + "\t" +
                    linkedKey));

            final String tKey = getTreeKey();

            if (!isTextOnly()) {

                // An encoded field left empty is rebuilt from its raw bytes before writing, so a
                // chromatogram that was never encoded still saves its data. A field with neither
                // is written with nothing after the key.
                if ((chromat.aTrace85.length() == 0) && (chromat.bytesATrace != null) && (chromat.bytesATrace.length > 0)) {
                    chromat.aTrace85 = Ascii85.encode(chromat.bytesATrace);
                }
                if ((chromat.tTrace85.length() == 0) && (chromat.bytesTTrace != null) && (chromat.bytesTTrace.length > 0)) {
                    chromat.tTrace85 = Ascii85.encode(chromat.bytesTTrace);
                }
                if ((chromat.cTrace85.length() == 0) && (chromat.bytesCTrace != null) && (chromat.bytesCTrace.length > 0)) {
                    chromat.cTrace85 = Ascii85.encode(chromat.bytesCTrace);
                }
                if ((chromat.gTrace85.length() == 0) && (chromat.bytesGTrace != null) && (chromat.bytesGTrace.length > 0)) {
                    chromat.gTrace85 = Ascii85.encode(chromat.bytesGTrace);
                }
                if ((chromat.conf85.length() == 0) && (chromat.conf != null) && (chromat.conf.length() > 0)) {
                    chromat.conf85 = Ascii85.encode(chromat.conf);
                }
                if ((chromat.basePos85.length() == 0) && (chromat.bytesPeaks != null) && (chromat.bytesPeaks.length > 0)) {
                    chromat.basePos85 = Ascii85.encode(chromat.bytesPeaks);
                }

                writer.write("\r\nATrace=\t" + tKey + "\t" + chromat.aTrace85);
                writer.write("\r\nTTrace=\t" + tKey + "\t" + chromat.tTrace85);
                writer.write("\r\nCTrace=\t" + tKey + "\t" + chromat.cTrace85);
                writer.write("\r\nGTrace=\t" + tKey + "\t" + chromat.gTrace85);
                writer.write("\r\nConf=\t" + tKey + "\t" + chromat.conf85);
                writer.write("\r\nBPos=\t" + tKey + "\t" + chromat.basePos85);
            }

            if (linkedNode != null) {
                writer.write("\r\nLKey=\t" + tKey + "\t" + linkedKey);
            }
        } catch (IOException ex) {
            Globals.frmStatus.addLog("Error writing " + this.getText() + ": " + ex.getLocalizedMessage(), Color.red);
        }
    }


    public char[] getConfidence() {
        return pGetConf(chromat);
    }

    /**
     * Decodes conf85 into conf on first use when conf is empty. Returns null when there is no
     * chromatogram, conf85 is null, or the decoded text is empty, so callers must check for null.
     */
    private static char[] pGetConf(Chromatogram chromat) {
        char[] chromatConf = null;

        if ((chromat != null) && (chromat.conf85 != null) && (chromat.conf85.length() > 0) && (chromat.conf.length() == 0)) {
            chromat.conf = Ascii85.decode(chromat.conf85);
        }
        if ((chromat != null) && (chromat.conf85 != null) && (chromat.conf != null) && (chromat.conf.length() > 0)) {
            chromatConf = chromat.conf.toCharArray();
        }
        return chromatConf;
    }


    public String getDisplayData() {
        return null;
    }

    /**
     * Takes a plain tab-split line in which field 1 is the owning node's key and field 2 is the
     * data. Lines for unknown keys are ignored. Because split drops trailing empty strings, a line
     * such as "ATrace=\tSeq_3\t" yields two entries and sets nothing. IDs 1 to 6 set the A, T, C
     * and G traces, the base positions and the confidences. ID 7 links the node to the key in
     * field 2. The node found is cast to NodeSeq and its chromatogram is used directly.
     */
    public static void decodeToTraceItem(String EncodedString, int traceItemID) {
        String[] entries = EncodedString.split("\t");
        if (!TreeNodes.nodeKeys.containsKey(entries[1])) return;

        if (entries.length >= 3) {
            NodeSeq ownerSeq = (NodeSeq)TreeNodes.nodeKeys.get(entries[1]);
            switch (traceItemID) {
                case 1: ownerSeq.chromat.aTrace85 = entries[2]; break;
                case 2: ownerSeq.chromat.tTrace85 = entries[2]; break;
                case 3: ownerSeq.chromat.cTrace85 = entries[2]; break;
                case 4: ownerSeq.chromat.gTrace85 = entries[2]; break;
                case 5: ownerSeq.chromat.basePos85 = entries[2]; break;
                case 6: ownerSeq.chromat.conf85 = entries[2]; break;
                case 7: MuSICGraphicTreeNode.linkNodes(ownerSeq, entries[2]); break;
            }
        }
    }

    /**
     * Returns null when the decoded record has six or fewer fields. TStart and TStop go through
     * Integer.parseInt, which throws on non-numeric text. The chromatogram starts empty, with
     * fromFile set and the node's key, and is filled later by the trace lines.
     */
    public static NodeSeq decodeToNode(String EncodedString) {
        NodeSeq OutNode = new NodeSeq();

        String[] Entries = Ascii85.decode(EncodedString).split("\t");
        if (Entries.length > 5) {
            OutNode.setTreeKey(Entries[0]);
            OutNode.setText( Entries[1]);
            OutNode.parentKey = Globals.parentID(Entries[2], true);
            OutNode.setSequence( Entries[3]);
            OutNode.oSeq = Entries[3];
            OutNode.TStart = Integer.parseInt(Entries[4]);
            OutNode.TStop = Integer.parseInt(Entries[5]);
            if (Entries.length > 6) {
                OutNode.setIcon(Entries[6], "SHELIX");
            }
            if (Entries.length > 7) {
                OutNode.textBold = MyTools.stringToBoolean(Entries[7]);
            }
            // A colour of "0" is what write() stores for no colour, so the default is kept.
            if (Entries.length > 8 && !"0".equals(Entries[8])) {
                OutNode.setTextForeColor(MyTools.intToColor(Entries[8]));
            }
            if ((Entries.length > 9) && (Entries[9].length() > 0)) {
                if (TreeNodes.nodeKeys.containsKey(Entries[9])) {
                }
            }
            OutNode.chromat = new Chromatogram();
            OutNode.chromat.fromFile = true;
            OutNode.chromat.treeKey = OutNode.getTreeKey();
            // The parent key must name a NodeFolder already in TreeNodes.nodeKeys. If none is
            // found, the error goes to standard error and the node is returned without a parent.
            NodeFolder SeqFolder = (NodeFolder) TreeNodes.nodeKeys.get(OutNode.parentKey);
            if (SeqFolder != null) {
                SeqFolder.add(OutNode);
            } else {
                System.err.println("Could not find folder key: " + OutNode.parentKey);
            }
        } else {
            OutNode = null;
        }
        return OutNode;
    }

}
