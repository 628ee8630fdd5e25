package MuSIC;

import static org.junit.jupiter.api.Assertions.*;

import BrivaTec.ROI;
import org.junit.jupiter.api.Test;

class SeqAlignerMergerTest {

    private static final String REF = "GCTAAAGACAATTACATAACATACACGTCAGCACGAAACTTGTTGGCCCAGTGTGAATCG";

    private static AlignedSequence align(SeqAligner aligner, String name, String read) {
        NodeSeq node = new NodeSeq(name, read);
        node.setTreeKey("Seq_" + name);
        aligner.setQuery(node);
        assertTrue(aligner.alignSequence());
        return aligner.getAlignedSeqNode();
    }

    /* The three reads of a clone, aligned and merged, with features at reference bases 2-8 and 40-50 */
    private static NodeAlignment alignClone(boolean circular) {
        TreeNodes.nodeROIFolder = new NodeFolder("ROI(s)");
        for (int[] locus : new int[][] {{2, 8}, {40, 50}}) {
            ROI roi = new ROI();
            roi.locus.set(locus[0], locus[1]);
            TreeNodes.nodeROIFolder.add(new NodeROI(roi));
        }
        AlignmentOptions options = new AlignmentOptions();
        options.circular = circular;
        SeqAligner aligner = new SeqAligner(options);
        aligner.setReference(REF);
        Merger merger = new Merger();
        // reference bases 26-60 with base 51 deleted and bases inserted after 33, 41 and 58, given
        // as the reverse complement, with two Ns to trim at its end
        merger.addAlignedSequence(align(aligner, "read2", "CGCATTCACATGGGCCAACTAAGTTTCGATGCTGACGNN"));
        // in lower case: two Ns to trim, 6 vector bases, then reference bases 1-35 with bases
        // inserted after 11, 17 and 23
        merger.addAlignedSequence(align(aligner, "read1", "nnggtaccgctaaagacaagttacatcaacatatcacgtcagcacg"));
        // reference bases 38-60 with an A for the G at 42 and an A inserted after 47, running on
        // over the origin into bases 1-8
        merger.addAlignedSequence(align(aligner, "read3", "ACTTATTGGCACCAGTGTGAATCGGCTAAAGA"));
        assertTrue(merger.mergeAlignments());
        return merger.getAlignment();
    }

    @Test
    void threeReadsMergeIntoCommonGappedRowsWithTheFeaturesOnTheirColumns() {
        NodeAlignment alignment = alignClone(false);
        assertEquals("      GCTAAAGACAA-TTACAT-AACATA-CACGTCAGCA-CGAAACTT-GTTGGC-CCAGTGTGAAT-CG", alignment.aRef);
        // sorted by start, outer gaps as spaces, each row carrying the other reads' insertions;
        // on a linear reference the bases past its end stay in an overhang
        AlignedSequence row1 = alignment.alignedItems.get(0), row2 = alignment.alignedItems.get(1),
                row3 = alignment.alignedItems.get(2);
        assertEquals("read1", row1.Name);
        assertEquals("Seq_read1", row1.Key);
        assertFalse(row1.ASense);
        assertEquals("GGTACCGCTAAAGACAAGTTACATCAACATATCACGTCAGCA-CG                            ", row1.aSeq);
        assertEquals("read2", row2.Name);
        assertTrue(row2.ASense);
        assertEquals("                                  CGTCAGCATCGAAACTTAGTTGGC-CCA-TGTGAATGCG", row2.aSeq);
        assertEquals("read3", row3.Name);
        assertFalse(row3.ASense);
        assertEquals("                                               ACTT-ATTGGCACCAGTGTGAAT-CGGCTAAAGA", row3.aSeq);
        // reference bases 2-8 after the 6 vector columns; 40-50 across two gap columns
        assertEquals(8, alignment.alignedROIs.get(0).start);
        assertEquals(14, alignment.alignedROIs.get(0).stop);
        assertEquals(50, alignment.alignedROIs.get(1).start);
        assertEquals(62, alignment.alignedROIs.get(1).stop);

        // On a circular reference the bases past the origin are folded back to its start.
        alignment = alignClone(true);
        assertEquals("      GCTAAAGACAA-TTACAT-AACATA-CACGTCAGCA-CGAAACTT-GTTGGC-CCAGTGTGAAT-CG", alignment.aRef);
        assertEquals("read3", alignment.alignedItems.get(1).Name);
        assertEquals("      GCTAAAGA                                 ACTT-ATTGGCACCAGTGTGAAT-CG",
                alignment.alignedItems.get(1).aSeq);
        assertEquals("read2", alignment.alignedItems.get(2).Name);
        assertEquals(50, alignment.alignedROIs.get(1).start);
        assertEquals(62, alignment.alignedROIs.get(1).stop);
    }

    @Test
    void theFirstSequenceAddedGivesTheReferenceAndIsListedOnce() {
        NodeAlignment alignment = new NodeAlignment("Alignment");
        AlignedSequence first = new AlignedSequence(), second = new AlignedSequence();
        first.aRef = "GC-TA";
        second.aRef = "GCTA";
        alignment.addItem(first);
        alignment.addItem(second);
        assertEquals("GC-TA", alignment.aRef);
        assertEquals(java.util.List.of(first, second), alignment.alignedItems);
    }
}
