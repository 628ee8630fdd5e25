/*
 * Reads a class-path resource line by line into a String array. The File overload passes the
 * file's absolute path as the resource name, so the file is looked up on the class path and not
 * opened from disk. A missing resource or a read error is printed and logged, not thrown.
 */
package ZalleZo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class InternalFileReader {

    static public String[] getFileLines(File file) {
        return getFileLines(file.getAbsolutePath());
    }

    static public String[] getFileLines(String fileName) {

        ArrayList<String> sb = new ArrayList<String>();

        BufferedReader in;
        try {
            // Relative names resolve against this class's package; a missing resource yields null
            // and is turned into FileNotFoundException.
            InputStream stream = InternalFileReader.class.getResourceAsStream(fileName);
            if (stream == null)
                throw new FileNotFoundException(fileName);
            in = new BufferedReader(
                        new InputStreamReader(
                                stream
                                )
                        );
            String str = in.readLine();
            while( str != null )
            {
                sb.add(str);
                str = in.readLine();
            }
            in.close();
        } catch (java.io.FileNotFoundException ex) {
            System.out.println("Failed to retrieve " + fileName );
            Logger.getLogger(InternalFileReader.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            System.out.println("Failed to retrieve " + fileName );
            Logger.getLogger(InternalFileReader.class.getName()).log(Level.SEVERE, null, ex);
        }

        // An empty resource and a failed read both return null, never an empty array.
        if (sb.isEmpty())
            return null;

        String[] lines = new String[sb.size()];
        for (int x = 0; x < sb.size(); x++)
            lines[x] = sb.get(x);

        return lines;
    }

}
