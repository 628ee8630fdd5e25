/*
 * Holds one GenBank-style feature, made of a type key, a location held in a Locus, a name and an
 * optional array of qualifiers, and renders it as a feature-table entry. setGBType sanitizes the
 * key and falls back to misc_feature. toGBString joins the padded key, the location and each
 * non-null qualifier line with newlines.
 */
package RenreVex;

import java.io.Serializable;
import java.util.Arrays;

public class Annotation implements Serializable
{

    /**
     * List of feature keys; setGBType does not check keys against it, so other keys are kept as
     * given.
     */
    public static final String[] GBTYPES =
    {
        "-10_signal",
        "-35_signal",
        "3 'UTR",
        "5 'UTR",
        "attenuator",
        "C_region",
        "CAAT_signal",
        "cds",
        "centromere",
        "D_segment",
        "D-loop",
        "enhancer",
        "exon",
        "GC_signal",
        "gene",
        "iDNA",
        "intron",
        "J_segment",
        "LTR",
        "mat_peptide",
        "misc_binding",
        "misc_difference",
        "misc_feature",
        "misc_recomb",
        "misc_RNA",
        "misc_signal",
        "misc_structure",
        "mobile_element",
        "modified_base",
        "mRNA",
        "mult_cloning_site",
        "N_region",
        "ncRNA",
        "operon",
        "oriT",
        "polyA_signal",
        "polyA_site",
        "precursor_RNA",
        "prim_transcript",
        "primer_bind",
        "promoter",
        "protein_bind",
        "RBS",
        "rep_origin",
        "repeat_region",
        "rRNA",
        "S_region",
        "sig_peptide",
        "source",
        "stem_loop",
        "STS",
        "TATA_signal",
        "telomere",
        "terminator",
        "tmRNA",
        "transit_peptide",
        "tRNA",
        "unsure",
        "V_region",
        "V_segment"

    };
    private static final long serialVersionUID = 1L;
    public String name = "";

    /**
     * Final reference that is changed in place: the constructor and setters assign its start, stop
     * and antisense fields instead of replacing it.
     */
    public final Locus locus = new Locus(0, 0, false);
    protected String gbType = "misc_feature";
    /**
     * May be null or hold null entries; toGBString skips null entries, while qualifierCount counts
     * them.
     */
    public Qualifier[] qualifiers;
    public static final String FEATURESPACER = "     ";

    public boolean hasQualifiers()
    {
        return qualifiers != null && qualifiers.length > 0;
    }

    public Annotation()
    {
    }

    public Annotation(String gbType, int Start, int Stop, boolean Antisense)
    {
        setGBType(gbType);
        locus.start = Start;
        locus.stop = Stop;
        locus.antisense = Antisense;
    }

    public String getName()
    {
        return name;
    }

    public boolean isAntisense()
    {
        return locus.antisense;
    }

    public void setAntisense(boolean antisense)
    {
        this.locus.antisense = antisense;
    }

    public void setStart(int Start)
    {
        this.locus.start = Start;
    }

    public void setEnd(int Stop)
    {
        this.locus.stop = Stop;
    }

    public String getGBType()
    {
        return gbType;
    }

    /**
     * Strips every character other than letters, digits, underscore, hyphen and apostrophe, so "3
     * 'UTR" becomes "3'UTR" and "@#" becomes empty, which then falls back to misc_feature. The
     * method is final because the constructor calls it.
     */
    public final void setGBType(String gbType)
    {
        if (gbType == null || gbType.length() == 0)
        {
            this.gbType = "misc_feature";
            return;
        }
        gbType = gbType.replaceAll("[^\\w\\-\']", "");
        this.gbType = gbType.length() == 0 ? "misc_feature" : gbType;

    }

    public int qualifierCount()
    {
        if (qualifiers != null)
        {
            return qualifiers.length;
        }
        return 0;
    }

    /**
     * Valid only when both coordinates are positive, so the default 0, 0 locus is invalid.
     */
    public boolean isValid()
    {
        return locus.start > 0 && locus.stop > 0;
    }

    public String toGBString()
    {
        return pToGBString(this);
    }

    private static String pToGBString(Annotation feature)
    {
        // The key is padded out to column 22 after the five-space indent; e.g. "gene" gets 13
        // spaces. A key of 17 or more characters still gets one space before the location.
        String outString = Annotation.FEATURESPACER + feature.gbType + repeat(' ', Math.max(1, 17 - feature.gbType.length())) + feature.locus.toGBString();
        // Each qualifier is rendered on its own line by its own toGBString.
        if (feature.qualifiers != null && feature.qualifiers.length > 0)
        {
            for (final Qualifier qual : feature.qualifiers)
            {
                if (qual != null)
                {
                    outString += "\n" + qual.toGBString();
                }
            }
        }
        return outString;
    }

    /**
     * num must not be negative; pToGBString always passes at least 1.
     */
    protected static String repeat(char chr, int num)
    {
        char[] chars = new char[num];
        Arrays.fill(chars, chr);
        return new String(chars);
    }
}
