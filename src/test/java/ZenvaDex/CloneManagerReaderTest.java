package ZenvaDex;

import static org.junit.jupiter.api.Assertions.*;

import RenreVex.Annotation;
import RenreVex.GenBankFile;
import RenreVex.Qualifier;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CloneManagerReaderTest {

    private static byte[] text(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    private static byte[] text0(String s) {
        return text(s + "\0");
    }

    private static byte[] le16(int value) {
        return new byte[] {(byte) value, (byte) (value >> 8)};
    }

    /**
     * A feature or primer block: type, descriptor count, 8-byte descriptors (tag, then the value
     * length at bytes 4-5, both little-endian), the closing descriptor, then the values.
     */
    private static byte[] block(Object... tagsAndValues) {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        ByteArrayOutputStream values = new ByteArrayOutputStream();
        int count = tagsAndValues.length / 2 + 1;
        head.writeBytes(le16(0));
        head.writeBytes(le16(count));
        for (int x = 0; x < tagsAndValues.length; x += 2) {
            byte[] value = (byte[]) tagsAndValues[x + 1];
            head.writeBytes(le16((Integer) tagsAndValues[x]));
            head.writeBytes(le16(0));
            head.writeBytes(le16(value.length));
            head.writeBytes(le16(0));
            values.writeBytes(value);
        }
        head.writeBytes(new byte[] {CloneManagerReader.t_TOC_BLOCK_END, 0, 0, 0, 0, 0, 0, 0});
        head.writeBytes(values.toByteArray());
        return head.toByteArray();
    }

    /** Ten header bytes, the entry count, 8-byte entries (type, then length as 00 00 lo hi), data. */
    private static byte[] cm5(List<Object[]> entries) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[10]);
        out.writeBytes(le16(entries.size()));
        for (Object[] entry : entries) {
            out.writeBytes(le16((Integer) entry[0]));
            out.writeBytes(new byte[] {0, 0});
            out.writeBytes(le16(((byte[]) entry[1]).length));
            out.writeBytes(new byte[] {0, 0});
        }
        for (Object[] entry : entries) {
            out.writeBytes((byte[]) entry[1]);
        }
        return out.toByteArray();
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
    void readsNameTopologySequenceFeaturesPrimersAndEnzymes(@TempDir Path dir) throws Exception {
        byte[] enzymes = text("EcoRI\0BamHI\0");
        ByteArrayOutputStream reTable = new ByteArrayOutputStream();
        reTable.writeBytes(le16(2));
        reTable.writeBytes(le16(enzymes.length));
        reTable.writeBytes(enzymes);

        List<Object[]> entries = new ArrayList<>();
        entries.add(new Object[] {CloneManagerReader.t_Name, text0("pClone")});
        entries.add(new Object[] {CloneManagerReader.t_LinearCirc, text("0")});
        entries.add(new Object[] {CloneManagerReader.t_Sequence, text("ACGTACGTACGTACGTACGTACGT")});
        entries.add(new Object[] {CloneManagerReader.t_Comment, text("made by the test")});
        entries.add(new Object[] {CloneManagerReader.t_Feature, block(
                CloneManagerReader.f_Type, new byte[] {3},
                CloneManagerReader.f_GBType, text0("CDS"),
                CloneManagerReader.f_Start, new byte[] {4, 0, 0, 0},
                CloneManagerReader.f_Stop, new byte[] {15, 0, 0, 0},
                CloneManagerReader.f_orient, new byte[] {1, 0, 0, 0},
                CloneManagerReader.t_Name, text0("bla"),
                CloneManagerReader.f_Qualifiers, text0("/gene=bla\r\n/note=a=b"))});
        entries.add(new Object[] {CloneManagerReader.t_Primer, block(
                3072, text0("P1"),
                2049, text0("GTACG"),
                2053, new byte[] {6, 0, 0, 0},
                2309, new byte[] {0, 0, 0, 0})});
        entries.add(new Object[] {CloneManagerReader.t_RE_Table, reTable.toByteArray()});
        File file = dir.resolve("pClone.cm5").toFile();
        Files.write(file.toPath(), cm5(entries));

        GenBankFile gb = GenBankFile.loadFile(file);

        assertEquals("pClone", gb.getName());
        assertTrue(gb.isCircular());
        assertEquals("ACGTACGTACGTACGTACGTACGT", gb.getSequence());
        assertEquals("made by the test", gb.getComments());
        assertEquals("EcoRI", gb.header.qualifiers[0].value);
        assertEquals("BamHI", gb.header.qualifiers[1].value);

        assertEquals(2, gb.FeatureCount());
        Annotation bla = gb.features.get(0);
        assertEquals("bla", bla.name);
        assertEquals("CDS", bla.getGBType());
        assertEquals(15, bla.locus.start);
        assertEquals(4, bla.locus.stop);
        assertTrue(bla.isAntisense());
        assertEquals("bla", value(bla, "gene"));
        assertEquals("a=b", value(bla, "note"));
        // Type 3 takes its style and colour from the defaults for "cds": an arrow in magenta.
        assertEquals("2", value(bla, "plot_ftype"));
        assertEquals(String.valueOf(255 + 255 * 65536), value(bla, "plot_color"));

        Annotation primer = gb.features.get(1);
        assertEquals("P1", value(primer, "label"));
        assertEquals("sequence: GTACG", value(primer, "note"));
        assertEquals("primer_bind", primer.getGBType());
        assertEquals(6, primer.locus.start);
        assertEquals(10, primer.locus.stop);
        assertFalse(primer.isAntisense());
    }
}
