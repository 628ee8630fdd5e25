/*
 * Builds one static lookup table from feature-type names to GenbankType entries, each pairing a
 * name with a drawing-shape code and two colours. A static initializer fills the table through
 * putType when the class is first loaded, so code that reads GBTYPES after that sees the full set.
 * The class keeps no instance state, and no code in this class writes to the map after
 * initialization.
 */
package Defaults;

import java.awt.Color;
import java.util.HashMap;

public class DefaultValues 
{
   /**
    * Shape codes 0 to 7 are stored in each GenbankType as plain ints; because they are private,
    * outside code sees them only as the numbers held by the entries.
    */
   private static final int
		LOADED_TYPE_LINE     = 0,
		LOADED_TYPE_BOX      = 1,
		LOADED_TYPE_ARROW    = 2,
		LOADED_TYPE_TICKMARK = 3,
		LOADED_TYPE_BRACKET  = 4,
		LOADED_TYPE_NONE     = 5,
		LOADED_TYPE_HARROW   = 6,
        LOADED_TYPE_LARROW   = 7;
    
    /**
     * Keyed by lower-case feature name, so callers must lower-case the key before looking it up;
     * the UTR keys are spelled "3'utr" and "5'utr" and need an exact match.
     */
    public static final HashMap<String, GenbankType> GBTYPES = new HashMap<>();
    
    /**
     * Runs once during class initialization, and the JVM finishes it before any other access to
     * GBTYPES proceeds, so the map is not observed half filled. Most entries use the tick-mark
     * shape with black for both colours; the lines that differ pick a box, arrow, half-arrow or no
     * shape, or a colour other than black.
     */
    static
    {
        putType(new GenbankType("-10_signal", LOADED_TYPE_BOX, Color.black, Color.black));
        putType(new GenbankType("-35_signal", LOADED_TYPE_BOX, Color.black, Color.black));
        putType(new GenbankType("3'utr", LOADED_TYPE_BOX, Color.black, Color.black));
        putType(new GenbankType("5'utr", LOADED_TYPE_BOX, Color.black, Color.black));
        putType(new GenbankType("attenuator", LOADED_TYPE_TICKMARK, Color.black, Color.black));
        putType(new GenbankType("c_region", LOADED_TYPE_TICKMARK, Color.black, Color.black));
        putType(new GenbankType("caat_signal", LOADED_TYPE_TICKMARK, Color.black, Color.black));
        // cds and gene share the arrow shape; cds differs from gene only in its magenta first
        // colour.
        putType(new GenbankType("cds", LOADED_TYPE_ARROW, Color.MAGENTA, Color.black));
        putType(new GenbankType("centromere", LOADED_TYPE_TICKMARK, Color.black, Color.black));
        putType(new GenbankType("d_segment", LOADED_TYPE_TICKMARK, Color.black, Color.black));
        putType(new GenbankType("d-loop", LOADED_TYPE_TICKMARK, Color.black, Color.black));
        putType(new GenbankType("enhancer", LOADED_TYPE_BOX, Color.black, Color.black));
        putType(new GenbankType("exon", LOADED_TYPE_BOX, Color.black, Color.black));
        putType(new GenbankType("gc_signal", LOADED_TYPE_TICKMARK, Color.black, Color.black));
        putType(new GenbankType("gene", LOADED_TYPE_ARROW, Color.black, Color.black));
        putType(new GenbankType("idna", LOADED_TYPE_TICKMARK, Color.black, Color.black));
        putType(new GenbankType("intron", LOADED_TYPE_TICKMARK, Color.black, Color.black));
        putType(new GenbankType("j_segment", LOADED_TYPE_TICKMARK, Color.black, Color.black));
        // brighter() is evaluated once here, so the stored Color is a fixed derived value rather
        // than one recomputed on each lookup.
        putType(new GenbankType("ltr", LOADED_TYPE_BOX, Color.BLUE.brighter(), Color.black));
        putType(new GenbankType("mat_peptide", LOADED_TYPE_TICKMARK, Color.black, Color.black));
        putType(new GenbankType("misc_binding", LOADED_TYPE_TICKMARK, Color.black, Color.black));
        putType(new GenbankType("misc_difference", LOADED_TYPE_TICKMARK, Color.black, Color.black));
        putType(new GenbankType("misc_feature", LOADED_TYPE_TICKMARK, Color.black, Color.black));
        putType(new GenbankType("misc_recomb", LOADED_TYPE_TICKMARK, Color.black, Color.black));
        putType(new GenbankType("misc_rna", LOADED_TYPE_TICKMARK, Color.black, Color.black));
        putType(new GenbankType("misc_signal", LOADED_TYPE_TICKMARK, Color.black, Color.black));
        putType(new GenbankType("misc_structure", LOADED_TYPE_TICKMARK, Color.black, Color.black));
        putType(new GenbankType("mobile_element", LOADED_TYPE_BOX, Color.black, Color.black));
        putType(new GenbankType("modified_base", LOADED_TYPE_TICKMARK, Color.black, Color.black));        
        putType(new GenbankType("mrna", LOADED_TYPE_TICKMARK, Color.black, Color.black));
        putType(new GenbankType("mult_cloning_site", LOADED_TYPE_BOX, Color.BLUE, Color.black));
        putType(new GenbankType("n_region", LOADED_TYPE_TICKMARK, Color.black, Color.black));
        putType(new GenbankType("ncrna", LOADED_TYPE_TICKMARK, Color.black, Color.black));        
        putType(new GenbankType("operon", LOADED_TYPE_TICKMARK, Color.black, Color.black));
        putType(new GenbankType("orit", LOADED_TYPE_TICKMARK, Color.black, Color.black));
        // The half-arrow shape is used by polya_signal, polya_site, primer_bind, promoter,
        // terminator and trna, each with its own first colour.
        putType(new GenbankType("polya_signal", LOADED_TYPE_HARROW, Color.red, Color.black));
        putType(new GenbankType("polya_site", LOADED_TYPE_HARROW, Color.red, Color.black));
        putType(new GenbankType("precursor_rna", LOADED_TYPE_TICKMARK, Color.black, Color.black));
        putType(new GenbankType("prim_transcript", LOADED_TYPE_TICKMARK, Color.black, Color.black));        
        // primer_bind is the only entry whose second colour is not black; both of its colours are
        // the same darker green.
        putType(new GenbankType("primer_bind", LOADED_TYPE_HARROW, Color.GREEN.darker(), Color.GREEN.darker()));
        putType(new GenbankType("promoter", LOADED_TYPE_HARROW, Color.GREEN, Color.black));
        putType(new GenbankType("protein_bind", LOADED_TYPE_TICKMARK, Color.black, Color.black));
        putType(new GenbankType("rbs", LOADED_TYPE_TICKMARK, Color.black, Color.black));
        putType(new GenbankType("rep_origin", LOADED_TYPE_BOX, Color.GRAY, Color.black));
        putType(new GenbankType("repeat_region", LOADED_TYPE_TICKMARK, Color.black, Color.black));
        putType(new GenbankType("rrna", LOADED_TYPE_TICKMARK, Color.black, Color.black));
        
        putType(new GenbankType("s_region", LOADED_TYPE_TICKMARK, Color.black, Color.black));
        putType(new GenbankType("sig_peptide", LOADED_TYPE_BOX, Color.black, Color.black));
        // source is the only entry given the none shape code.
        putType(new GenbankType("source", LOADED_TYPE_NONE, Color.black, Color.black));
        putType(new GenbankType("stem_loop", LOADED_TYPE_TICKMARK, Color.black, Color.black));
        putType(new GenbankType("sts", LOADED_TYPE_TICKMARK, Color.black, Color.black));
        putType(new GenbankType("tata_signal", LOADED_TYPE_TICKMARK, Color.black, Color.black));
        putType(new GenbankType("telomere", LOADED_TYPE_TICKMARK, Color.black, Color.black));
        putType(new GenbankType("terminator", LOADED_TYPE_HARROW, Color.red, Color.black));
        putType(new GenbankType("tmrna", LOADED_TYPE_TICKMARK, Color.black, Color.black));
        putType(new GenbankType("transit_peptide", LOADED_TYPE_TICKMARK, Color.black, Color.black));
        putType(new GenbankType("trna", LOADED_TYPE_HARROW, Color.GREEN.brighter(), Color.black));
        putType(new GenbankType("unsure", LOADED_TYPE_TICKMARK, Color.black, Color.black));
        putType(new GenbankType("v_region", LOADED_TYPE_TICKMARK, Color.black, Color.black));
        putType(new GenbankType("v_segment", LOADED_TYPE_TICKMARK, Color.black, Color.black));
    }
    
    /**
     * Keys each entry by its own getName(), so a map key always equals the stored name. Putting a
     * second type with the same name would replace the first, and the distinct names above keep
     * every entry.
     */
    private static void putType(GenbankType type)
    {
        GBTYPES.put(type.getName(), type);
    }
}
