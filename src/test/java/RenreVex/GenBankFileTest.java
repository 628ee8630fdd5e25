package RenreVex;

import static org.junit.jupiter.api.Assertions.*;

import NcbiStandIn.EFetchServer;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GenBankFileTest {

    private static final String ENTRY = String.join("\n",
            "LOCUS       pTest        60 bp    DNA     circular SYN 01-JAN-2024",
            "DEFINITION  A test plasmid.",
            "COMMENT Note: made by the test",
            "FEATURES             Location/Qualifiers",
            "     source          1..60",
            "                     /organism=\"synthetic DNA construct\"",
            "     CDS             complement(5..40)",
            "                     /label=\"lacZ alpha\"",
            "                     /codon_start=1",
            "                     /note=\"a note that goes on",
            "                     over two lines\"",
            "     promoter        45..58",
            "                     /label=Plac",
            "ORIGIN",
            "        1 acgtacgtac gtacgtacgt acgtacgtac gtacgtacgt acgtacgtac gtacgtacgt",
            "//",
            "");

    @Test
    void loadFileReadsHeaderFeaturesQualifiersAndSequence(@TempDir Path dir) throws Exception {
        File file = dir.resolve("pTest.gb").toFile();
        Files.writeString(file.toPath(), ENTRY);

        GenBankFile gb = GenBankFile.loadFile(file);

        assertTrue(gb.loaded());
        assertEquals("pTest", gb.getName());
        assertTrue(gb.isCircular());
        assertEquals("DNA", gb.getDataType());
        assertEquals("made by the test", gb.getComments());
        assertEquals("acgt".repeat(15), gb.getSequence());
        assertEquals(3, gb.FeatureCount());

        Annotation cds = gb.features.get(1);
        assertEquals("CDS", cds.getGBType());
        assertEquals(5, cds.locus.start);
        assertEquals(40, cds.locus.stop);
        assertTrue(cds.isAntisense());
        assertEquals(3, cds.qualifierCount());
        assertEquals("label", cds.qualifiers[0].key);
        // Quoted values lose their quotes; unquoted ones are kept as they are.
        assertEquals("lacZ alpha", cds.qualifiers[0].value);
        assertEquals("1", cds.qualifiers[1].value);
        assertTrue(cds.qualifiers[2].value.startsWith("a note that goes on"));
        assertTrue(cds.qualifiers[2].value.endsWith("over two lines"));
        assertEquals("synthetic DNA construct", gb.features.get(0).qualifiers[0].value);
        Annotation promoter = gb.features.get(2);
        assertEquals(45, promoter.locus.start);
        assertFalse(promoter.isAntisense());
        assertEquals("Plac", promoter.qualifiers[0].value);
    }

    @Test
    void getGenBankEntryDownloadsFromTheAddressSetting(@TempDir Path dir) throws Exception {
        Files.writeString(dir.resolve("PT0001.1.gb"), ENTRY);
        HttpServer server = EFetchServer.start(dir, 0);
        System.setProperty(GenBankFile.GENBANK_URL_PROPERTY, EFetchServer.baseURL(server));
        try {
            GenBankFile gb = GenBankFile.getGenBankEntry(" PT0001.1 ");
            assertEquals("pTest", gb.getName());
            assertEquals(60, gb.getSequence().length());
            assertEquals(3, gb.FeatureCount());

            assertNull(GenBankFile.getGenBankEntry("XX999999"));
            assertFalse(GenBankFile.getErrorMessage().isEmpty());
        } finally {
            System.clearProperty(GenBankFile.GENBANK_URL_PROPERTY);
            server.stop(0);
        }
    }
}
