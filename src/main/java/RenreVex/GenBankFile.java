/*
 * Parses GenBank flat-file text from a local file, a string or an NCBI efetch download into a
 * record made of a Header, a sequence string and Annotation features. Files ending in .dna or .cm5
 * go to other readers instead. Each text path ends in the private loadString. It splits the lines,
 * reads LOCUS from the first line, finds the ORIGIN..// block from the end, scans upward from
 * ORIGIN for the FEATURES line, parses features and their qualifiers by regex, and then mines the
 * remaining header lines for COMMENT entries. Failures return null and leave a message in the
 * static error field.
 */
package RenreVex;

import ZenvaDex.CloneManagerReader;

import FileProgressListeners.FileLoadListener;

import BrivaTec.ExtensibleArray;

import Sequences.DNA;

import RalbeVel.SnapGeneReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class GenBankFile {

    //NCBI efetch query for a GenBank entry, split around the entry id; the system property
    //GENBANK_URL_PROPERTY, when set, replaces the part before the id
    public static final String GENBANK_URL_PROPERTY = "music.genbank.url";
    private static final String GENBANK_GET_GB_URL1 = "https://eutils.ncbi.nlm.nih.gov/entrez/eutils/efetch.fcgi?db=nuccore&id=";
    private static final String GENBANK_GET_GB_URL2 = "&rettype=gb&retmode=text";

    /**
     * Body of a character class (word characters, hyphen and apostrophe), given without its
     * enclosing brackets.
     */
    public static final String GB_NAME_FILTER = "\\w\\-\'";

    //This is a group of regular expressions used by the GenBank File Reader and/or writer
    public static final String GB_IS_HEADER = "(?i:^\\s*LOCUS\\s+(?<name>\\S+.*)\\s+\\b\\d+\\s*\\bbp\\s+(?<dataType>(ss-|ds-)?[RD]NA)\\s*(?<circular>linear|circular)?)"
            + "(?<date>[^\\n]*)$";

    /**
     * Captures the LOCUS name, data type and topology, then everything up to the FEATURES (or KEY)
     * Location/Qualifiers line.
     */
    public static final String GB_GET_HEADER_BLOCK = "(?i:\\s*LOCUS\\s+(?<name>\\S+.*).*\\b\\d+\\s*\\bbp\\s+(?<dataType>(ss-|ds-)?[RD]NA)\\s*(?<circular>linear|circular)?)([^\\n]*)$"
            + "(.*)"
            + "(?i:(features|key)\\s+(location\\/qualifiers))\\s*$";

    /**
     * Matches a feature line with a single start..stop location, optionally wrapped in
     * complement(; here the antisense group is empty, not absent, when there is no complement.
     */
    public static final String GB_IS_FEATURE_ENTRY = "^\\s*(?<GBType>[\\w-]+)\\s+"
            + "(?<antisense>(complement\\()?)(?<start>\\d+)\\.\\.(?<stop>\\d+)\\)?"; //Used to check if a line contains a feature

    /**
     * Captures the two numbers of a start..stop range as groups 1 and 2.
     */
    public static final String GB_GET_LOCATION = "\\b(\\d+)\\.\\.(\\d+)\\b";
    public static final String GB_FEATURES_START = "(?i:(features|key)\\s+(location\\/qualifiers))\\s*\\n";

    public static final String GB_GET_SEQUENCE = "(?i)(?<=^ORIGIN)(?s)(?<sequence>(.*))(?=\\/\\/)";
    /**
     * Main feature expression used by loadString: key, optional complement( and join( or order(,
     * then the first range's start and the last range's stop, with middle ranges skipped; e.g.
     * "CDS complement(join(10..20,30..40))" gives start 10, stop 40 and a non-null antisense
     * group. The qualifiers group runs lazily up to the next feature location line or an ORIGIN
     * line, so a location with no start..stop range is not matched as its own feature.
     */
    public static final String GB_GET_FEATURE_AND_QUALIFIERS = "^\\s*(?<GBType>[\\w-]+)\\s+"
            + "((?<antisense>complement\\()?)(?:(?:join|order)\\()?<?(?<start>\\d+)\\.\\.(?:[\\d.,<>\\s]*,\\s*<?\\d+\\.\\.)?>?(?<stop>\\d+)\\)*"
            + "(?s)(?<qualifiers>.*?)(?=(^\\s*[\\w-]+\\s+(?i:(?:complement\\()?)(?:(?:join|order)\\()?<?\\d+\\.\\.>?\\d+|^ORIGIN$))";

    /**
     * Same expression that GBQualifier compiles; the value group keeps a quoted value's quotes.
     */
    public static final String GB_GET_QUALIFIER = "^\\s*\\/(?<key>.+)=(?<value>(?:(?:[^\"]+?)$)|(?:(?:\"(?:[^\"]*?)\")))";//Group 1= key and 2 is value

    /**
     * Captures everything between the FEATURES Location/Qualifiers line and the ORIGIN line.
     */
    public static final String GB_GET_FEATURE_BLOCK = "^(?i:(features|key))\\s+(?i:(location\\/qualifiers))$(([.\\n\\s\\S\\W\\w])*)^[\\s]*ORIGIN[\\s]*$";

    /**
     * Matches one CSV field after a comma, a newline or the start of input; group 2 holds a quoted
     * field (doubled quotes inside) and group 3 an unquoted one.
     */
    public static final String CSV_PARSE = "(\\,|\\n|^)(?:\"([^\"]*(?:\"\"[^\"]*)*)\"|([^\"\\,\\n]*))";

    /**
     * Captures the number and base range of a line such as "REFERENCE 1 (bases 1 to 500)".
     */
    public static final String GB_REF_START = "\\s*(?i:reference)\\s+(?<refnum>\\d+)+\\s*\\(bases\\s+(?<refstart>\\d+)+\\s+to\\s+(?<refend>\\d+)\\)";

    public static final String PLOT_GET_ENZYME_MIX = "^COMMENT ENZMIX \\= \\[(?<mixname>.*)\\],\\[(?<mixseqs>.*)\\]$";
    public static final String PLOT_GET_ENZYME = "^\\s*COMMENT\\s+ENZYME\\s*=\\s*(?<rename>.*)$";
    /**
     * Reads a tab-separated restriction filter line: min, max, start and stop.
     */
    public static final String PLOT_GET_ENZYME_FILTER = "^COMMENT RE_Filter\\:\\t(?<min>\\d+)\\t(?<max>\\d+)\\t(?<start>\\d+)\\t(?<stop>\\d+)$";

    public static final String PLOT_COMMENT = "^\\s*COMMENT Note\\: (?<note>.*)$";

    public static final String GET_UPPERCASE_BLOCKS = "([A-Z])+(?=[a-z])*";

    public static final String PLOT_GET_CODON_TABLE = "^\\s*COMMENT\\s+Project Codon Table\\s*=\\s*(?<orgname>.*)$";

    public static final String SNAPGENE_COLOR_NOTE = "(?i)\\/note\\s*=\\s*\"color:\\s* (?<hexcolor>#[0-9a-f]*)(\\s*;\\s*direction:\\s*(?<direction>(LEFT)||(RIGHT))){0,1}\\s*\"$";

    /**
     * Captures the same color and optional direction as SNAPGENE_COLOR_NOTE, but without requiring
     * the /note=" wrapper or the line end.
     */
    public static final String SNAPGENE_COLOR_NOTE2 = "(?i)(?:color:\\s*)(?<hexcolor>#[0-9a-f]*)(?:\\s*;\\s*direction:\\s*(?<direction>(?:LEFT)||(?:RIGHT))){0,1}\\s*";

    /**
     * MULTILINE makes ^ and $ match at each line of a feature's qualifier block.
     */
    private static Pattern GBQualifier = Pattern.compile("^\\s*\\/(?<key>.+)=(?<value>(?:(?:[^\"]+?)$)|(?:(?:\"(?:[^\"]*?)\")))", Pattern.MULTILINE);

    private static Pattern headerBlockPattern = Pattern.compile(GB_GET_HEADER_BLOCK, Pattern.MULTILINE | Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
    private static Pattern SeqPattern = Pattern.compile(GB_GET_SEQUENCE, Pattern.MULTILINE | Pattern.DOTALL);
    private static Pattern FeaturesBlockPattern = Pattern.compile(GB_GET_FEATURE_BLOCK, Pattern.MULTILINE | Pattern.DOTALL);
    private static Pattern FeaturesPattern = Pattern.compile(GB_GET_FEATURE_AND_QUALIFIERS, Pattern.MULTILINE | Pattern.DOTALL);
    /**
     * Finds the first number in a string, allowing a leading minus and a fractional part.
     */
    private static Pattern NumberMatcher = Pattern.compile("(?<value>(?:\\-?)\\d+(?:[.]{0,1}\\d+)?)");

    /**
     * Shared by all loads and reassigned for each feature block parsed.
     */
    private static Matcher featureMatcher;

    /**
     * Message of the most recent failure from any load; each failure overwrites it, and a
     * successful load does not reset it.
     */
    private static String error = "";

    /**
     * Becomes true only at the end of a successful loadString.
     */
    private boolean isLoaded = false;

    //Variables for line endings
    public static final int EOL_WINDOWS = 0;
    public static final int EOL_UNIX = 1;
    public static final int EOL_MAC = 2;

    /**
     * Selects the line ending for text output; codes other than the three EOL_ constants leave the
     * current value unchanged.
     */
    public void setEOL(int eol) {
        switch (eol) {
            case EOL_WINDOWS:
                EOL = "\r\n";
                break;
            case EOL_UNIX:
                EOL = "\n";
                break;
            case EOL_MAC:
                EOL = "\r";
                break;
        }
    }

    /**
     * Stays null for records loaded from a string or a URL; only pLoadGBFile sets it.
     */
    private File file = null;
    public Header header = new Header();
    /**
     * Features in the order they appear in the FEATURES block.
     */
    public ExtensibleArray<Annotation> features = new ExtensibleArray<>(Annotation.class);
    public String sequence = "";
    /**
     * Windows line ending until setEOL changes it.
     */
    private String EOL = "\r\n";

    //Information Extraction Methods
    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    /**
     * Returns 0 instead of failing when features has been set to null.
     */
    public int FeatureCount() {
        if (features != null) {
            return features.size();
        }
        return 0;
    }

    public boolean isCircular() {
        return header.circular;
    }

    public String getName() {//Getters
        return header.name;
    }

    public String getSequence() {
        return sequence;
    }

    public String getOrg() {
        return header.organism;
    }

    public String getAccession() {
        return header.accession;
    }

    public String getSource() {
        return header.source;
    }

    public boolean loaded() {
        return isLoaded;
    }

    //Getters
    public String getComments() {
        // Empty string when no COMMENT Note lines were found.
        return (header.notes != null) ? header.notes.toString() : "";
    }

    public String getDataType() {
        return header.dataType;
    }

    /**
     * Static, so after a null return the message may come from a different load.
     */
    public static String getErrorMessage() {
        return error;
    }

    public static GenBankFile getGenBankEntry(String genBankID) {
        return getGenBankEntry(genBankID, false);
    }

    /**
     * Downloads the entry as text and parses it. The URL is the NCBI efetch prefix, or the prefix
     * in the GENBANK_URL_PROPERTY system property, followed by the trimmed id and the
     * rettype/retmode suffix. Returns null with error set if the URL is invalid or reading fails;
     * with convertUracil, U/u in RNA entries become T/t.
     */
    public static GenBankFile getGenBankEntry(String genBankID, boolean convertUracil) {
        URL url;
        try {
            url = new URL(System.getProperty(GENBANK_URL_PROPERTY, GENBANK_GET_GB_URL1) + genBankID.trim() + GENBANK_GET_GB_URL2);
        } catch (MalformedURLException ex) {
            error = ex.getMessage();
            return null;
        }
        String GBContents;
        //Get the web results for the request
        try {
            InputStream in = url.openStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            // Rejoining with the platform separator lets loadString's line-ending detection split
            // the text back into lines.
            GBContents = reader.lines().collect(Collectors.joining(System.lineSeparator()));
        } catch (IOException ex) {
            error = ex.getMessage();
            return null;
        }
        //Process the results
        return loadString(GBContents, convertUracil, null);
    }

    public static GenBankFile loadFile(File file) {
        return pLoadFile(file, null);
    }

    public static GenBankFile loadFile(File file, FileLoadListener listener) {
        return pLoadFile(file, listener); //This checks for the file type
    }

    public static GenBankFile loadString(String fileContent) {
        return loadString(fileContent, false, null);
    }

    public static GenBankFile loadString(String fileContent, FileLoadListener listener) {
        return loadString(fileContent, false, listener);
    }

    private static String getExtension(File file) {//Used in pLoad file
        return getExtension(file.getName());
    }

    /**
     * Returns the extension with its dot, taken after the last dot; e.g. "pBR322.gb" gives ".gb",
     * "a.tar.gz" gives ".gz", and a name with no dot gives "".
     */
    private static String getExtension(String filename) {
        int lestPer = filename.lastIndexOf(".");
        if (lestPer > -1) {
            return filename.substring(lestPer);
        }
        return "";
    }

    private static GenBankFile pLoadFile(File file, FileLoadListener listener) {
        String extention = getExtension(file); //Early tests are for any "master" file type ie; snapgene or CM5 files
        // String switch is case-sensitive, so "X.DNA" falls through to the GenBank text parser.
        switch (extention) {
            case ".dna":
                return SnapGeneReader.loadSnapGeneFile(file);
            case ".cm5":
                return CloneManagerReader.loadCM5File(file);
            default:
                return pLoadGBFile(file, listener);
        }
    }

    private static GenBankFile pLoadGBFile(File file, FileLoadListener listener) {//Internal method for opening the file
        String fileContent;
        try {
            // The bytes are decoded with the platform default charset.
            fileContent = new String(Files.readAllBytes(Paths.get(file.getCanonicalPath())));
        } catch (IOException ex) {
            if (ex instanceof NoSuchFileException) {
                error = "File could not be found.";
            } else {
                error = ex.getLocalizedMessage();
            }
            return null;
        }

        GenBankFile retFile = loadString(fileContent, listener);
        if (retFile != null) {
            // Only file-based loads record their source file.
            retFile.file = file;
        }
        return retFile;
    }

    /**
     * Each qualifier value is either unquoted text up to the end of its line, or a quoted string,
     * kept without its quotes. Because [^"] also matches newlines, a quoted value may span several
     * lines.
     */
    private static void genFeature(Annotation feature, String QualBlock) {//Creates a feature (Sub of loadFileContents
        Matcher matcher2 = GBQualifier.matcher(QualBlock);
        ArrayList<Qualifier> qualifiers = new ArrayList<>();
        while (matcher2.find()) {//Load each feature section into a qualifier
            Qualifier sQual = new Qualifier(matcher2.group("key"), matcher2.group("value").replaceAll("^\"|\"$", ""));
            qualifiers.add(sQual);
        }
        Qualifier[] outArray = new Qualifier[qualifiers.size()];
        for (int x = 0; x < outArray.length; x++) {
            outArray[x] = qualifiers.get(x);
        }
        feature.qualifiers = outArray;//Attach the qualifiers.
    }

    /**
     * Scans the header lines (after LOCUS, before FEATURES or ORIGIN) for COMMENT entries. Notes
     * go into header.notes, joined by newlines; the rest become header qualifiers in a fixed
     * order: every ENZYME, then every ENZMIX, then every RE_FILTER, then at most one Codon_Table.
     */
    private static void processHeaderBlock(String headerBlock, GenBankFile outFile) {//Processes qualifiers from header block
        //Collect all comment notes into the header notes
        Matcher headerMatcher = Pattern.compile(PLOT_COMMENT, Pattern.MULTILINE).matcher(headerBlock);
        while (headerMatcher.find()) {
            if (outFile.header.notes != null && outFile.header.notes.length() != 0) {
                outFile.header.notes = outFile.header.notes + "\n" + headerMatcher.group("note");//Multiple comments.
            } else {
                outFile.header.notes = headerMatcher.group("note");//Single comment
            }
        }
        //Parse out the enzymes
        headerMatcher = Pattern.compile(PLOT_GET_ENZYME, Pattern.MULTILINE).matcher(headerBlock);
        ArrayList<Qualifier> headerQualifiers = new ArrayList<>();
        while (headerMatcher.find()) {
            Qualifier sQual = new Qualifier("ENZYME", headerMatcher.group("rename"));//Attach all enzymes.
            headerQualifiers.add(sQual);
        }
        headerMatcher = Pattern.compile(PLOT_GET_ENZYME_MIX, Pattern.MULTILINE).matcher(headerBlock);
        while (headerMatcher.find()) {
            // Only the mix name is kept; the mixseqs group is not read.
            Qualifier sQual = new Qualifier("ENZMIX", headerMatcher.group("mixname"));//Attach all enzyme mixes
            headerQualifiers.add(sQual);
        }

        //Add the filters
        headerMatcher = Pattern.compile(PLOT_GET_ENZYME_FILTER, Pattern.MULTILINE).matcher(headerBlock);
        while (headerMatcher.find()) {
            // The four numbers are rejoined with tabs, e.g. "COMMENT RE_Filter:\t1\t2\t0\t100"
            // gives the value "1\t2\t0\t100".
            Qualifier sQual = new Qualifier("RE_FILTER", headerMatcher.group("min") + "\t" + headerMatcher.group("max") + "\t" + headerMatcher.group("start") + "\t" + headerMatcher.group("stop"));
            headerQualifiers.add(sQual);
        }
        headerMatcher = Pattern.compile(PLOT_GET_CODON_TABLE, Pattern.MULTILINE).matcher(headerBlock);
        // An if rather than a loop, so only the first codon table line is used.
        if (headerMatcher.find()) {
            Qualifier sQual = new Qualifier("Codon_Table", headerMatcher.group("orgname"));//Get the codon table, if any
            headerQualifiers.add(sQual);
        }
        Qualifier[] outArray = new Qualifier[headerQualifiers.size()];
        for (int x = 0; x < outArray.length; x++) {
            outArray[x] = headerQualifiers.get(x);
        }
        outFile.header.qualifiers = outArray;
    }

    /**
     * Returns the first integer found in the string, e.g. "<120" gives 120; null, empty or
     * digit-free input gives defaultErrNum.
     */
    private static int FilterStringToInt(String number, int defaultErrNum) {//used by filters in the Header
        if (number == null || number.length() == 0) {
            return defaultErrNum;
        }
        Matcher numMatcher = NumberMatcher.matcher(number);
        if (numMatcher.find()) {
            return Integer.parseInt(numMatcher.group(1));
        }
        return defaultErrNum;

    }

    /**
     * Needs at least one line break, since text with none returns null. The first line must be the
     * LOCUS header, and the text needs an ORIGIN line followed later by a "//" line; otherwise it
     * returns null with error set.
     */
    private static GenBankFile loadString(String fileContent, boolean convertUracil, FileLoadListener listener) {

        //This is the setup
        String[] lines;
        //Determine the line endings
        if (fileContent.contains("\r\n")) {//Windows
            lines = fileContent.split("\r\n");
        } else {
            if (fileContent.contains("\n")) {//UNIX
                lines = fileContent.split("\n");
            } else {
                if (fileContent.contains("\r")) {//OS CLASSIC
                    lines = fileContent.split("\r");
                } else {//Not a file;
                    return null;
                }
            }
        }

        //This is the Genbank Loader
        //To Parse:Header->sequence->Features->other qualifiers/notes
        //Step 1, initialize header
        GenBankFile outFile = new GenBankFile();
        // The header must be on the very first line, so leading blank lines make the load fail.
        if (!parseHeader(lines[0], outFile)) {
            error = "Did not recognize file format.  Header not recognized";
            System.err.println(error);
            return null;
        }

        //Step 2, Parse out the sequence
        int seqStartLine = parseSequence(lines, outFile);
        if (seqStartLine == -1) {
            error = "Sequence block could not be found";
            return null;
        }

        if (convertUracil) {
            // dataType is whatever parseHeader cut from the LOCUS line, so its case is normalized
            // before comparing.
            switch (outFile.header.dataType.toUpperCase()) {
                case "RNA":
                case "SS-RNA":
                case "DS-RNA":
                    //Replace Us with Ts
                    outFile.sequence = outFile.sequence.replace("u", "t");
                    outFile.sequence = outFile.sequence.replace("U", "T");
                    break;
                default:
                    break;
            }
        }

        //Step 3, Find the beginning of the Feature block
        int featuresStart = getFeaturesStart(lines, seqStartLine - 1);
        int headerEnd;
        if (featuresStart > -1) {
            // Header lines run from the line after LOCUS to the line before FEATURES; with no
            // FEATURES line they run up to the line before ORIGIN.
            headerEnd = featuresStart - 1;
            String featuresBlock = getDataBlock(lines, featuresStart + 1, seqStartLine - 1);
            // The appended ORIGIN line gives the last feature's qualifiers a terminator for the
            // pattern's lookahead.
            featureMatcher = FeaturesPattern.matcher(featuresBlock + "\nORIGIN");
            while (featureMatcher.find()) {
                // Missing or non-numeric positions become 0.
                int Start = FilterStringToInt(featureMatcher.group("start"), 0);
                int Stop = FilterStringToInt(featureMatcher.group("stop"), 0);
                // The antisense group is null unless complement( was present.
                Annotation feature = new Annotation(featureMatcher.group("GBType"), Start, Stop, featureMatcher.group("antisense") != null);
                outFile.features.append(feature);
                genFeature(feature, featureMatcher.group("qualifiers"));
            }
        } else {
            headerEnd = seqStartLine - 1;
        }
        processHeaderBlock(getDataBlock(lines, 1, headerEnd), outFile);
        outFile.isLoaded = true;
        return outFile;
    }

    private static int getFeaturesStart(String[] data, int startLine) {//Finds the start of the Features section
        for (int x = startLine; x > -1; x--) {
            String line = data[x].trim().toLowerCase();
            if ((line.startsWith("features") && line.endsWith("location/qualifiers")) || line.equals("features")) {
                return x;
            }
        }
        return -1;
    }

    /**
     * Joins lines startLine..stopLine inclusive, each followed by "\n"; returns "" when startLine
     * is greater than stopLine.
     */
    private static String getDataBlock(String[] data, int startLine, int stopLine) {//Does exactly as the name states
        StringBuilder outString = new StringBuilder();
        for (int x = startLine; x <= stopLine; x++) {
            outString.append(data[x]).append("\n");
        }
        return outString.toString();
    }

    /**
     * Finds the last line that is exactly "//" after trimming, then the nearest line above it that
     * is exactly "ORIGIN" (case-sensitive). The lines between them go to DNA, whose getSequence
     * becomes the record's sequence. Returns the ORIGIN line index, or -1 if either marker is
     * missing.
     */
    private static int parseSequence(String[] data, GenBankFile outFile) {
        int blockEnd = -1;
        int blockStart = -1;
        for (int x = data.length - 1; x > -1; x--) {//Get position for the "//" close of the sequence block
            if (data[x].trim().equals("//")) {
                blockEnd = x;
                break;
            }
        }
        if (blockEnd == -1) {
            return -1;
        }
        for (int x = blockEnd - 1; x > -1; x--) {//Get position for the "ORIGIN"
            if (data[x].trim().equals("ORIGIN")) {
                blockStart = x;
                break;
            }
        }
        if (blockStart == -1) {
            return -1;
        }
        DNA sequence = new DNA(getDataBlock(data, blockStart + 1, blockEnd - 1));
        outFile.sequence = sequence.getSequence();//Set file's sequence
        return blockStart;
    }

    /**
     * Positions are found in a lower-cased copy and text is cut from the original, so the name
     * keeps its case. For "LOCUS pUC19 2686 bp DNA circular SYN": "circular" is at 24, "dna" at 20
     * and "bp" at 17. The backward scan finds digits 15 down to 12 and stops at the space, so
     * startLen is 12, giving name "pUC19", dataType "DNA", date "SYN" and circular true.
     */
    private static boolean parseHeader(String gbHeader, GenBankFile outFile) {//Sets the file's header
        gbHeader = gbHeader.trim();
        String header = gbHeader.toLowerCase();
        int locus = header.lastIndexOf("locus");
        // Using lastIndexOf means "locus" must occur only at the start, so a name containing
        // "locus" fails.
        if (locus != 0) {
            return false;
        }
        int linear = header.lastIndexOf("linear");
        int circular = header.lastIndexOf("circular");
        int topology = Math.max(linear, circular);
        if (topology < 0) {
            return false;
        }
        // First space after the topology word; everything from there on is kept as the date.
        int startDate = header.indexOf(" ", topology);
        int dna = header.lastIndexOf("dna", topology);
        int rna = header.lastIndexOf("rna", topology);
        int type = Math.max(dna, rna);
        // Moves type back over a "ds-" or "ss-" prefix so that dataType keeps it, e.g. "ds-DNA".
        if (type > 3) {
            String p3 = header.substring(type - 3, type);
            if (p3.equals("ds-") || p3.equals("ss-")) {
                type -= 3;
            }
        }
        if (type < 0) {
            return false;
        }

        // The length unit is the last "bp" or "aa" before the data type.
        int bp = header.lastIndexOf("bp", type);
        int aa = header.lastIndexOf("aa", type);
        int bps = Math.max(bp, aa);
        if (bps < 0) {
            return false;
        }
        //Get the start-end of the name.
        boolean foundNum = false;
        int startLen = 0;
        int endLen = 0;
        // Walks left from the unit. The first digit marks the number's end; digits and commas are
        // then skipped until another character marks its start, so "1,234 bp" is read as one
        // length.
        for (int x = bps - 1; x > 0; x--) {
            char cChar = header.charAt(x);
            if (!foundNum && cChar >= '0' && cChar <= '9') {
                foundNum = true;
                endLen = x;
            } else if (foundNum && !(cChar >= '0' && cChar <= '9') && cChar != ',') {
                startLen = x + 1;
                break;
            }
        }
        // Both stay 0 if no number precedes the unit, and the header is rejected.
        if (startLen != 0 && endLen != 0) {
            // Skips the five letters of "LOCUS" and one following character.
            outFile.header.name = gbHeader.substring(locus + 6, startLen).trim();
            outFile.header.dataType = gbHeader.substring(type, topology).trim();
            if (startDate > -1) {
                outFile.header.date = gbHeader.substring(startDate).trim();
                outFile.header.circular = topology == circular;
            } else {
                outFile.header.date = "";
                outFile.header.circular = topology == circular;
            }
        } else {
            return false;
        }

        return true;
    }

}
