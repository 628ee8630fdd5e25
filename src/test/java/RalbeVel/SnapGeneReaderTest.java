package RalbeVel;

import static org.junit.jupiter.api.Assertions.*;

import RenreVex.Annotation;
import RenreVex.GenBankFile;
import RenreVex.Qualifier;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SnapGeneReaderTest {

    /** A segment: type byte, big-endian length, data. */
    private static void segment(ByteArrayOutputStream out, int type, byte[] data) {
        out.write(type);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(data);
    }

    private static void segment(ByteArrayOutputStream out, int type, String xml) {
        segment(out, type, xml.getBytes(StandardCharsets.UTF_8));
    }

    private static String value(Annotation feature, String key) {
        for (Qualifier qualifier : feature.qualifiers) {
            if (qualifier.key.equals(key)) {
                return qualifier.value;
            }
        }
        return null;
    }

    @Test
    void readsSequenceFeaturesPrimersAndNotes(@TempDir Path dir) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        segment(out, 9, new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 6, 0, 2, 0, 1});
        segment(out, 0, "\u0001ACGTACGTACGTACGTACGT".getBytes(StandardCharsets.US_ASCII));
        segment(out, 10, "<?xml version=\"1.0\"?><Features nextValidID=\"2\">"
                + "<Feature name=\"lacZ &amp; co\" type=\"CDS\" directionality=\"2\">"
                + "<Segment range=\"1-9\" color=\"#ff0000\" type=\"standard\"/>"
                + "<Q name=\"gene\"><V text=\"lacZ\"/></Q></Feature>"
                + "<Feature name=\"ori\" type=\"rep_origin\"><Segment range=\"12-18\"/></Feature>"
                + "</Features>");
        segment(out, 5, "<Primers><Primer name=\"P1\" sequence=\"GTACGT\" description=\"fwd\">"
                + "<BindingSite location=\"3-8\" boundStrand=\"1\"/>"
                + "<BindingSite location=\"3-8\" simplified=\"1\"/></Primer></Primers>");
        segment(out, 6, "<Notes><CustomMapLabel>pSnap</CustomMapLabel><Type>Synthetic</Type>"
                + "<Description><![CDATA[<html><b>a</b> plasmid</html>]]></Description>"
                + "<References><Reference title=\"T\" journal=\"J\" pubMedID=\"12\" authors=\"A\"/></References>"
                + "</Notes>");
        File file = dir.resolve("pSnap.dna").toFile();
        Files.write(file.toPath(), out.toByteArray());

        GenBankFile gb = GenBankFile.loadFile(file);

        assertEquals("ACGTACGTACGTACGTACGT", gb.getSequence());
        assertTrue(gb.isCircular());
        assertEquals("6.2.1", gb.header.version);
        assertEquals("pSnap", gb.getName());
        assertEquals("Synthetic", gb.getSource());
        assertEquals("<html><b>a</b> plasmid</html>", gb.getComments());
        assertEquals("12", gb.header.references[0].pmid);

        assertEquals(3, gb.FeatureCount());
        Annotation lacZ = gb.features.get(0);
        assertEquals("lacZ & co", lacZ.name);
        assertEquals("CDS", lacZ.getGBType());
        assertEquals(1, lacZ.locus.start);
        assertEquals(9, lacZ.locus.stop);
        assertTrue(lacZ.isAntisense());
        assertEquals("lacZ", value(lacZ, "gene"));
        // The segment colour, red, is stored as R + G * 256 + B * 65536 under plot_color, and the
        // plot style comes from the defaults for "cds".
        assertEquals("255", value(lacZ, "plot_color"));
        assertEquals("2", value(lacZ, "plot_ftype"));
        Annotation ori = gb.features.get(1);
        assertEquals(12, ori.locus.start);
        assertNotNull(value(ori, "plot_color"));

        Annotation primer = gb.features.get(2);
        assertEquals("P1", primer.name);
        assertEquals("primer_bind", primer.getGBType());
        assertEquals(3, primer.locus.start);
        assertEquals(8, primer.locus.stop);
        assertTrue(primer.isAntisense());
        assertEquals("sequence: GTACGT", primer.qualifiers[2].value);
    }
}
