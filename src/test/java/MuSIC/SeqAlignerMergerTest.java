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

    @Test
    void twoReadsOneReverseComplementedMergeIntoCommonGappedRows() {
        TreeNodes.nodeROIFolder = new NodeFolder("ROI(s)");
        ROI roi = new ROI();
        roi.locus.set(2, 8);
        TreeNodes.nodeROIFolder.add(new NodeROI(roi));
        SeqAligner aligner = new SeqAligner(new AlignmentOptions());
        aligner.setReference(REF);
        Merger merger = new Merger();
        // reference bases 26-60 with base 51 deleted and bases inserted after 33, 41 and 58, given
        // as the reverse complement, with two Ns to trim at its end
        merger.addAlignedSequence(align(aligner, "read2", "CGCATTCACATGGGCCAACTAAGTTTCGATGCTGACGNN"));
        // in lower case: two Ns to trim, 6 vector bases, then reference bases 1-35 with bases
        // inserted after 11, 17 and 23
        merger.addAlignedSequence(align(aligner, "read1", "nnggtaccgctaaagacaagttacatcaacatatcacgtcagcacg"));
        assertTrue(merger.mergeAlignments());

        NodeAlignment alignment = merger.getAlignment();
        assertEquals("      GCTAAAGACAA-TTACAT-AACATA-CACGTCAGCA-CGAAACTT-GTTGGCCCAGTGTGAAT-CG", alignment.aRef);
        // sorted by start, outer gaps as spaces, each row carrying the other read's insertions
        AlignedSequence row1 = alignment.alignedItems.get(0), row2 = alignment.alignedItems.get(1);
        assertEquals("read1", row1.Name);
        assertEquals("Seq_read1", row1.Key);
        assertFalse(row1.ASense);
        assertEquals("GGTACCGCTAAAGACAAGTTACATCAACATATCACGTCAGCA-CG                           ", row1.aSeq);
        assertEquals("read2", row2.Name);
        assertEquals("Seq_read2", row2.Key);
        assertTrue(row2.ASense);
        assertEquals("                                  CGTCAGCATCGAAACTTAGTTGGCCCA-TGTGAATGCG", row2.aSeq);
        // reference bases 2-8 in 1-based columns, after the 6 vector columns
        assertEquals(8, alignment.alignedROIs.get(0).start);
        assertEquals(14, alignment.alignedROIs.get(0).stop);
    }

    @Test
    void readAcrossTheOriginOfACircularReference() {
        AlignmentOptions options = new AlignmentOptions();
        options.circular = true;
        SeqAligner aligner = new SeqAligner(options);
        aligner.setReference(REF);
        // reference bases 51-60 with a C inserted after 54, then bases 1-15
        AlignedSequence row = align(aligner, "read", "GTGTCGAATCGGCTAAAGACAATTAC");
        assertEquals("GCTAAAGACAATTACATAACATACACGTCAGCACGAAACTTGTTGGCCCAGTGT-GAATCG", row.aRef);
        assertEquals("GCTAAAGACAATTAC                                   GTGTCGAATCG", row.aSeq);
    }
}
