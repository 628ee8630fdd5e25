/*
 * Checks that GenBankFile downloads an entry from the address in its URL system property, with
 * EFetchServer serving .gb files from a temporary folder on the loopback address. The test writes
 * one entry, points the property at the server, then reads a known and an unknown id.
 */
package RenreVex;

import static org.junit.jupiter.api.Assertions.*;

import MuSIC.SampleFiles;

import NcbiStandIn.EFetchServer;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GenBankFileTest {

    @Test
    void getGenBankEntryDownloadsFromTheAddressSetting(@TempDir Path dir) throws Exception {
        Files.writeString(dir.resolve("PT0001.1.gb"), SampleFiles.genBank("pTest", "     CDS             complement(5..40)\n", "acgt".repeat(15)));
        // Port 0 takes any free port; baseURL reads it back into the property.
        HttpServer server = EFetchServer.start(dir, 0);
        System.setProperty(GenBankFile.GENBANK_URL_PROPERTY, EFetchServer.baseURL(server));
        try {
            GenBankFile gb = GenBankFile.getGenBankEntry(" PT0001.1 ");
            assertEquals("pTest", gb.getName());
            assertEquals(60, gb.getSequence().length());
            assertEquals(1, gb.FeatureCount());

            // No XX999999.gb is in the folder, so the server answers status 400, and the lookup
            // gives null and leaves a message.
            assertNull(GenBankFile.getGenBankEntry("XX999999"));
            assertFalse(GenBankFile.getErrorMessage().isEmpty());
        } finally {
            // Clearing the property and stopping the server keeps later tests off this address.
            System.clearProperty(GenBankFile.GENBANK_URL_PROPERTY);
            server.stop(0);
        }
    }
}
