/*
 * Checks that openFile hands an existing file to getFileContents and fails with an error message
 * for a missing path; an anonymous subclass stores what getFileDataString read.
 */
package FileWriters;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AbstractSavingFileTest {

    @Test
    void opensTheFileAtAPath(@TempDir Path dir) throws Exception {
        Path path = Files.writeString(dir.resolve("notes.txt"), "first line");
        // A one-element array lets the anonymous class pass its result out, since captured locals
        // must be effectively final.
        String[] read = new String[1];
        AbstractSavingFile file = new AbstractSavingFile() {
            @Override
            public boolean getFileContents(File fileToRead) {
                read[0] = getFileDataString(fileToRead);
                return true;
            }

            @Override
            public boolean saveContents() {
                return true;
            }
        };
        assertTrue(file.openFile(path.toString()));
        assertEquals("first line", read[0]);
        // For a path that does not exist, openFile returns false and keeps the message that
        // getError returns.
        assertFalse(file.openFile(dir.resolve("missing.txt").toString()));
        assertEquals("Specified path does not exists.", file.getError());
    }
}
