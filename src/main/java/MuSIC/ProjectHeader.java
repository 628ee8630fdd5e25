/*
 * Holds the creation and save metadata of a MuSIC project file and converts it to and from one
 * encoded header line. A new instance is stamped with the current user, date, time and build.
 * write restamps the save fields and emits the save-version line, then "Header=" with the
 * Ascii85-encoded, tab-joined fields. decodeToProjectHeader splits that text back apart.
 */
package MuSIC;

import Encoders.Ascii85;

import java.awt.Color;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;

/**
 * Tracks the header information that is stored in a MuSIC Project file
 */
public class ProjectHeader {

    public File currentFile;
    public String createdBy,
            createdDate,
            createdTime,
            savedBy,
            savedDate,
            savedTime,
            savedBuild;
    public int SaveVer,
            compress;
    public int LastClone,
            locked;

    public ProjectHeader() {
        createdBy = Globals.userName;
        createdDate = Globals.getFormattedDate();
        createdTime = Globals.getFormattedTime();
        savedBy = "";
        savedDate = "";
        savedTime = "";
        savedBuild = "MuSIC-J." + Globals.getBuild();
        SaveVer = 2;
        compress = 0;
        LastClone = 1;
        locked = 0;
    }

    public void write(final BufferedWriter writer) {
        try {
            savedBy = Globals.userName;
            savedDate = Globals.getFormattedDate();
            savedTime = Globals.getFormattedTime();

            writer.write(Globals.MuSICSaveVersion);
            writer.write("\r\n");
            // The field order is createdBy, createdDate, createdTime, user, savedDate, savedTime,
            // locked, compress, SaveVer and savedBuild. The decoder reads by position, and no line
            // break follows the header.
            writer.write("Header=" + Ascii85.encode(createdBy + "\t"
                    + createdDate + "\t" + createdTime + "\t" + Globals.userName + "\t" + savedDate + "\t" + savedTime
                    + "\t" + locked + "\t" + compress + "\t" + SaveVer + "\t" + savedBuild));
        } catch (IOException ex) {
            // An IOException is logged in red to the status window and not rethrown.
            Globals.frmStatus.addLog("Error writing header " + ex.getLocalizedMessage(), Color.red);
        }
    }

    public static ProjectHeader decodeToProjectHeader(String EncodedString) {
        ProjectHeader OutHeader = new ProjectHeader();
        String[] Entries = Ascii85.decode(EncodedString).split("\t");
        // At least seven fields are needed or null is returned. compress is read only when an
        // eighth exists, and SaveVer and savedBuild keep the constructor defaults.
        if (Entries.length > 6) {
            OutHeader.createdBy = Entries[0];
            OutHeader.createdDate = Entries[1];
            OutHeader.createdTime = Entries[2];
            OutHeader.savedBy = Entries[3];
            OutHeader.savedDate = Entries[4];
            OutHeader.savedTime = Entries[5];
            OutHeader.locked = Integer.parseInt(Entries[6]);
            if(Entries.length > 7) OutHeader.compress = Integer.parseInt(Entries[7]);
            return OutHeader;
        }
        return null;
    }
}
