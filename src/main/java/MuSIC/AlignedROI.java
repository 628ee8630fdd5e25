package MuSIC;

import java.awt.Color;

/**
 * A region of interest within one alignment. Once the alignment is adjusted, start and stop are
 * 1-based columns of the gapped reference.
 */
public class AlignedROI {

    public String Name = "";
    public String Key = "";
    public String parentKey = "";
    public int start = 0;
    public int stop = 0;
    /**
     * Never null: the alignment editor draws the region in this colour.
     */
    public Color color = Color.CYAN;
    /**
     * Set for the single region that old project files stored with the alignment itself.
     */
    public boolean oldVersion = false;

    public AlignedROI() {
    }
}
