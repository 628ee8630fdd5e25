package BuildDater;

import java.io.IOException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The build date of the program.
 */
public class BuildDate {

    /**
     * The date (YYYY-MM-DD) this class was compiled, taken from the time stamp of its class file,
     * or of its entry in the jar; "unknown" when no time stamp can be read.
     */
    public static String getBuild() {
        try {
            URL classFile = BuildDate.class.getResource("BuildDate.class");
            // A missing class resource gives 0, so it ends as "unknown" like an unreadable stamp.
            long time = (classFile != null) ? classFile.openConnection().getLastModified() : 0;
            // getLastModified returns 0 when the connection knows no time stamp.
            if (time > 0) return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
        } catch (IOException ex) {
        }
        return "unknown";
    }
}
