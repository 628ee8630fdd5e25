package DrariLin;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FastQFileTest {

    @Test
    void readsTilePositionsBasesAndQualitiesFromACrlfFile(@TempDir Path dir) throws Exception {
        File file = dir.resolve("reads.fastq").toFile();
        Files.writeString(file.toPath(),
                "@M0:12:FC1:1:1101:15589:1331 1:N:0:1\r\nACGTN\r\n+\r\nIIII#\r\n"
                + "@HWUSI-EAS100R:6:73:941:1973#0/1\r\nGGCA\r\n+\r\n!!II\r\n");

        FastQFile fastQ = FastQFile.getFastQFileContents(file);

        assertEquals(2, fastQ.entries.length);
        FastQEntry first = fastQ.entries[0];
        assertEquals(15589, first.x);
        assertEquals(1331, first.getY());
        assertEquals("ACGTN", first.sequence);
        assertEquals("IIII#", first.quality);
        assertEquals(941, fastQ.entries[1].getX());
        assertEquals(1973, fastQ.entries[1].y);
        assertEquals("GGCA", fastQ.entries[1].sequence);
        assertEquals(15589, fastQ.maxX);
        assertEquals(1973, fastQ.maxY);
    }
}
