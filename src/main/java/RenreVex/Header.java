/*
 * Holds a GenBank record's LOCUS-line values, accession, source, organism, header qualifiers and
 * references, and renders them as GenBank-style header text.
 */
package RenreVex;

public class Header {
    
    public String dataType = "DNA"; //DNA or RNA of some type
    public String version = "";
    public boolean seqFree = false;
    public boolean circular = false;
    public String name = "";
    public String organism = "";
    public String source = "";
    public String accession = "";
    public String date = "";
    public String notes;
    public Qualifier[] qualifiers;
    public Reference[] references;
    
    /**
     * Builds the LOCUS, ACCESSION, SOURCE and ORGANISM lines from the fields and seqLen, then one
     * line per qualifier and per reference (numbered by its index). Lines are joined by "\n" with
     * no trailing newline, and null qualifiers or references are skipped.
     */
    public String toGBString(int seqLen) {//Save the header info
        StringBuilder retVal = new StringBuilder("LOCUS        " + name + "        " + seqLen + " bp       "+dataType+"        "+(circular ? "circular" : "linear") + "      " + date +"\n"
                + "ACCESSION    " + accession + "\n"
                + "SOURCE       " + source + "\n"
                + "ORGANISM     "+organism);
        if (qualifiers != null && qualifiers.length > 0) {
            for (Qualifier qualifier : qualifiers) {//Qualifiers like the comments and enzymes added to the file.
                retVal.append("\n").append(qualifier.toGBString());
            }
        }
        if (references != null && references.length > 0) {
            for (int x = 0; x < references.length; x++) {
                retVal.append("\n").append(references[x].toGBString(x));
            }
        }

        return retVal.toString();
    }

}
