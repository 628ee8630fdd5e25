package MuSIC;

import static MuSIC.WindowDriver.find;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class FrmFindTest {

    private static Object selected() {
        return TreeNodes.tree.getSelectionPath().getLastPathComponent();
    }

    /**
     * GTTRCCA (R = A or G) runs across the origin of the circular reference, on the sense strand
     * of read2 and on the antisense strand of read3 (TGGCAAC); read1 has no hit.
     */
    @Test
    @Timeout(60)
    void findSelectsTheSequencesOfTheMotifInTurn() throws Exception {
        FrmMain main = WindowDriver.startMain();
        SwingUtilities.invokeAndWait(() -> {
            MuSICGraphicTree tree = main.tree;
            Globals.options.circular = true;
            // The reference ends in GTTG and starts with CCA, so GTTGCCA matches only across the
            // origin, and only when the reference is circular.
            TreeNodes.nodeRefSeq.setSequence("CCATTTTTTTTTTGTTG");
            NodeCloneFolder clone = tree.addFolder();
            NodeSeq read1 = new NodeSeq("read1", "ACGTACGTACGTACGT");
            // GTTACCA begins at the fifth base of read2, which is why the selection start is 5.
            NodeSeq read2 = new NodeSeq("read2", "TTTTGTTACCATTTT");
            // TGGCAAC is the reverse complement of GTTGCCA.
            NodeSeq read3 = new NodeSeq("read3", "AAAATGGCAACAAAA");
            tree.addNode(read1, clone);
            tree.addNode(read2, clone);
            tree.addNode(read3, clone);

            FrmFind find = new FrmFind(main, true);
            find.tabPanel.setSelectedIndex(0);
            Container findTab = (Container) find.tabPanel.getComponentAt(0);
            JTextComponent motif = find(findTab, JTextField.class, null);
            AbstractButton cmdFind = find(findTab, AbstractButton.class, "Find");
            AbstractButton cmdFindNext = find(findTab, AbstractButton.class, "Find Next");
            motif.setText("gttrcca");
            try {
                cmdFind.doClick();
                assertSame(TreeNodes.nodeRefSeq, selected());
                cmdFindNext.doClick();
                assertSame(read2, selected());
                // The viewer shows the sequence with the hit selected.
                assertEquals(read2.getSequence(), main.seqViewer.getDNASequence());
                assertEquals(5, main.seqViewer.getSelectionStart());
                cmdFindNext.doClick();
                assertSame(read3, selected());
                // No further hit: the selection stays, and the next search starts from the top.
                cmdFindNext.doClick();
                assertSame(read3, selected());
                cmdFindNext.doClick();
                assertSame(TreeNodes.nodeRefSeq, selected());

                Globals.options.circular = false;
                // Once the reference is no longer circular it has no hit, so the first match is
                // read2.
                cmdFind.doClick();
                assertSame(read2, selected());

                // A replacement typed in lower case goes in as upper case bases.
                FrmFind.replaceAll("gttrcca", "aaa");
                // GTTACCA in read2 becomes AAA: TTTT + AAA + TTTT.
                assertEquals("TTTTAAATTTT", read2.getSequence());
            } finally {
                // Globals.options is shared state, so circular is reset here even when an
                // assertion fails.
                Globals.options.circular = false;
                main.dispose();
            }
        });
    }
}
