/*
 * Holds one sequence-variant annotation and converts between text such as c.A1678G, p.F7G or
 * c.100_102delACG and numeric fields: a start and optional stop in both base and codon
 * coordinates, the original and new residues, a change kind, and whether the annotation is DNA or
 * amino acid. Text enters either through the string constructor, which tries three regular
 * expressions in turn, or through setMutation, which resets all fields and runs a hand-written
 * character scan. Both paths end in setValid, which sets valid and the error message. Whichever
 * coordinate system the text uses, the other is derived with BpToCodon or CodonToBp. getAnnotation
 * turns the fields back into text, and the shift and intron methods move positions in place.
 */
package AldeTor;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MutationAnnotation {
	/**
	 * Matches an optional c. or p. prefix, a one-to-three-letter old residue, a position and a
	 * one-to-three-letter new residue, as in c.A1678G or Phe7Gly; a new residue of del or dup is
	 * later read as a deletion or duplication.
	 */
	static final String  ANNOTATION_STYLE_1 = "(\\s*)(?:(?<type>[cp]).){0,1}(?:\\s*)(?<oldRes>[A-Za-z]{1,3})" + 
			"(?:\\s*)(?<position>\\d+)(?:\\s*)(?<newRes>[A-Za-z]{1,3})";
	/**
	 * Matches the position-first form with an arrow, as in c.1678A>G or 1678A>G.
	 */
	static final String  ANNOTATION_STYLE_2 = "(?:(?<type>[cp]).){0,1}(?<position>\\d+)(?:\\s*)" + 
			"(?<oldRes>[A-Za-z]{1,3})(?:\\s*)>(?:\\s*)(?:\\s*)(?<newRes>[A-Za-z]{1,3})";
	/**
	 * Matches a required c. or p. prefix, a start, an optional _stop, then del or dup and optional
	 * deleted residues, as in c.100_102delACG; it has no oldRes or newRes group.
	 */
	static final String  ANNOTATION_STYLE_3 = "(?<type>[cp]).(?:\\s*)(?<start>\\d+)(?:\\s*)(?:_(?<stop>\\d+)){0,1}" +
			"(?:\\s*)(?<deldup>del|dup)(?:\\s*)(?<deletedRes>[A-Za-z]+)*";


	/**
	 * Compiled case-insensitive, so a C. or P. prefix and upper-case DEL or DUP also match; the
	 * extractors lower-case the type and keyword before comparing.
	 */
	private static Pattern ANNOTATION_PATTERN_1 = Pattern.compile(ANNOTATION_STYLE_1, Pattern.CASE_INSENSITIVE);
	private static Pattern ANNOTATION_PATTERN_2 = Pattern.compile(ANNOTATION_STYLE_2, Pattern.CASE_INSENSITIVE);
	private static Pattern ANNOTATION_PATTERN_3 = Pattern.compile(ANNOTATION_STYLE_3, Pattern.CASE_INSENSITIVE);
	/**
	 * Reassigned by each regex parse and shared by all instances.
	 */
	private static Matcher matcher;

	public static final int TYPE_DNA = 0;
	public static final int TYPE_AA = 1;
    /**
     * UNKNOWN serves as the unset value for both AnnotationType and MutationType.
     */
    public static final int UNKNOWN = 99;

    public static final int CHANGE_SUBSTITUTION = 0;
    public static final int CHANGE_INSERTION = 1;
    public static final int CHANGE_DELETION = 2;
    public static final int CHANGE_DUPLICATION = 3;

    
    public String sequenceName = "";
    boolean valid = false;
    private String Mutation = "";
    int MutationType = UNKNOWN;
    int AnnotationType = UNKNOWN;
    /**
     * Stop fields stay 0 for a single-position annotation; the formatters print a _stop range only
     * when the stop is above 0.
     */
    int DNAStart = 0;
    int DNAStop = 0;
    int AAStart = 0;
    int AAStop = 0;
    /**
     * After a regex parse these hold the parsed start and stop numbers; after setMutation they
     * hold the character indices of the first digit run in the text, so their meaning depends on
     * which parser filled them.
     */
    int NumStart = 0;
    int NumStop = 0;
    String OriginalResidue = "";
    String NewResidue = "";
    String name = null;
    /**
     * Replaced by setValid or a parser; set to empty only when setValid succeeds or clearAll runs.
     */
    String m_Error = "No mutation set";
    
    
    @Override
    public String toString()
    {
    	return getAnnotation();
    }
    
    public boolean isValid()
    {
    	return valid;
    }
    
    public int getMutationType()
    {
    	return MutationType;
    }
    
    
    public int getAnnotationType()
    {
    	return AnnotationType;
    }
    
    public String getError()
    {
    	return m_Error;
    }
    
    public int get_DNAStart()
    {
    	return DNAStart;
    }
    
    public int get_DNAStop()
    {
    	return DNAStop;
    }

    public int get_AAStart()
    {
    	return AAStart;
    }
    public int get_AAStop()
    {
    	return AAStop;
    }

    public int getNumStart()
    {
    	return NumStart;
    }

    public int getNumStop()
    {
    	return NumStop;
    }

    
    public void setName(String name)
    {
    	this.name = name;
    }

    public String getName()
    {
    	// Falls back to the formatted annotation when no name has been set.
    	if (name != null)
    		return name;
    	else
    		return getAnnotation();
    }

    
    public MutationAnnotation()
    {
    	;
    }
    
    public String getAnnotation()
    {

		// Annotations whose type is UNKNOWN are formatted as DNA.
		if (AnnotationType == MutationAnnotation.TYPE_AA)
			return getAnnotationAA();
		else
			return getAnnotationDNA();

    }
    
    public String getAnnotationDNA()
    {
    	// The original residue goes before the position, so A at 1678 to G yields c.A1678G, and
    	// the deletion c.100_102delACG, which carries ACG in OriginalResidue, yields
    	// c.ACG100_102Del(ACG).
    	String outString = "c." + OriginalResidue + DNAStart;
    	
    	if (DNAStop > 0)
    		outString = outString + "_" + DNAStop;
    	
		switch (MutationType)
		{
		// The default branch also catches MutationType UNKNOWN, which setMutation leaves in place
		// because its scanner never sets a change kind.
		default: // Same as substitution
		case CHANGE_SUBSTITUTION:
			return  outString +  NewResidue;
		case CHANGE_INSERTION:
			return   outString +  OriginalResidue + NewResidue;
		case CHANGE_DELETION:
			if (OriginalResidue.length() > 0)
				return   outString + "Del(" + OriginalResidue + ")";
			else
				return outString + "Del";
		case CHANGE_DUPLICATION:
			return   outString +  "Dup(" + OriginalResidue + ")";
		}
    	
    }
    
    
    public String getAnnotationAA()
    {
    	// ProperCap turns three-letter codes into title case, so PHE at 7 to GLY yields p.Phe7Gly.
    	String outString = "p." + ProperCap(OriginalResidue) + AAStart;
    	
    	if (AAStop > 0)
    		outString = outString + "_" + AAStop;
    	
		switch (MutationType)
		{
		default: // Same as substitution
		case CHANGE_SUBSTITUTION:
			return  outString +  ProperCap(NewResidue);
		case CHANGE_INSERTION:
			return   outString +  OriginalResidue + NewResidue;
		case CHANGE_DELETION:
			if (OriginalResidue.length() > 0)
				return   outString + "Del(" + OriginalResidue + ")";
			else
				return outString + "Del";
		case CHANGE_DUPLICATION:
			return   outString +  "Dup(" + OriginalResidue + ")";
		}
    }
    
    /**
     * Intron is used only through its start and length fields. DNA positions at or past the intron
     * start move right by its length: with start 100 and length 50, a DNAStart of 150 becomes 200
     * while 90 stays put.
     */
    public void adjustForIntron(Intron intron)
    {

       if (AnnotationType == MutationAnnotation.TYPE_DNA)
        {
        	if (DNAStart >= intron.start)
        		DNAStart += intron.length;
        	
        	if (DNAStop >= intron.start)
        		DNAStop += intron.length;
        	
        }
        else if (AnnotationType == MutationAnnotation.TYPE_AA)
        {
	        	// Amino acid coordinates are not adjusted; with short introns
	        	// the codons at the exon boundaries can be split.
        }
    }
    
    /**
     * Adds the shift to both DNA start and stop, and does nothing for annotations that are not
     * DNA.
     */
    public void shiftDNACoordinates(int shiftValue)
    {
       if (AnnotationType == MutationAnnotation.TYPE_DNA)
        {
        	DNAStart += shiftValue;
        	DNAStop += shiftValue;
        }
    }
    
    /**
     * Counterpart for amino-acid annotations; DNA fields are left unchanged.
     */
    public void shiftAACoordinates(int shiftValue)
    {
    	if (AnnotationType == MutationAnnotation.TYPE_AA)
       {
       	AAStart += shiftValue;
       	AAStop += shiftValue;
       }
    }

    public String getOriginalResidue()
    {
    	return OriginalResidue;
    }

    public void setOriginalResidue(String OriginalBase)
    {
    	OriginalResidue = OriginalBase;
    }
       
    public String getNewResidue()
    {
    	return NewResidue;
    }
    /**
     * Reads only its two arguments, not this, and compares DNA coordinates only. Example: a span
     * 10 to 12 and a point at 12 overlap because neither 10 > 12 nor 12 < 12 holds.
     */
    public boolean overlap(MutationAnnotation annotation1, MutationAnnotation annotation2)
    {
    	// Treats both spans as closed ranges. A point annotation (DNAStop 0) ends at its start.
    	return !(annotation1.DNAStart > Math.max(annotation2.DNAStart, annotation2.DNAStop)
    			|| Math.max(annotation1.DNAStart, annotation1.DNAStop) < annotation2.DNAStart);
    }

    public void setNewResidue(String NewResidue)
    {
    	this.NewResidue = NewResidue;
    } 


    /**
     * Maps a 1-based base position to the 1-based codon containing it by stepping back to the
     * codon's first base: bases 1 to 3 give 1, base 4 gives 2, and 1678 gives (1678 - 0 - 1) / 3 +
     * 1 = 560.
     */
    private static int BpToCodon(int Pos)
    {
		return (((Pos-((Pos-1)%3))-1)/3)+1;
    }

    /**
     * Backs the numeric constructors: the position is read in the system named by annotationType
     * and the other coordinate is derived. Any other annotationType returns at once, leaving the
     * object invalid with the error No mutation set. Stop fields are not touched, so these
     * annotations are single-position.
     */
    private void pSetMutation(int Pos, String originalResidue, String newResidue, int annotationType, int changeType)
    {
		int bpPos = 0;
		int aaPos = 0;
		switch (annotationType)
		{
		case TYPE_DNA:
			bpPos = Pos;
			aaPos = BpToCodon(Pos);
			break;
		case TYPE_AA:
			aaPos = Pos;
			bpPos = CodonToBp(Pos);
			break;
			default:
				return;
		}

		// Residues are upper-cased on this path, while the regex parser stores them as typed.
		this.OriginalResidue = originalResidue.toUpperCase();
		this.NewResidue = newResidue.toUpperCase();

		this.DNAStart = bpPos;
		this.AAStart = aaPos;
		
		this.AnnotationType = annotationType;
		
		this.MutationType = changeType;

		setValid();
    }
    
    /**
     * Stores and returns the verdict. Deletions and duplications skip the same-residue test
     * because the del/dup parser puts the deleted residues in both fields.
     */
    private boolean setValid()
    {
    	// Check to see if they are the same
		if (this.MutationType != CHANGE_DELETION && this.MutationType != CHANGE_DUPLICATION
				&& this.OriginalResidue.equals(this.NewResidue))
    	{
			m_Error = "Original residue and mutant residue are the same";
	    	this.valid = false;
			return this.valid;
    	} 
    	
    	// Make sure they are valid bases
		if (this.DNAStart < 1 || this.AAStart < 1)
    	{
			m_Error = "Invalid base specified";
			this.valid = false;
			return this.valid;
    	} 

		m_Error = "";
		this.valid = true;
		
		return this.valid;
    }
    
    public MutationAnnotation(int Pos, String originalResidue, String newResidue)
    {
    	pSetMutation(Pos, originalResidue, newResidue, TYPE_DNA, CHANGE_SUBSTITUTION); 
    }
    public MutationAnnotation(int Pos, String originalResidue, String newResidue, int AA_Or_DNA, int changeType)
    {
    	pSetMutation(Pos, originalResidue, newResidue, AA_Or_DNA, changeType);
    }


    public MutationAnnotation(int Pos, String originalResidue, String newResidue, int AA_Or_DNA)
    {
        pSetMutation(Pos, originalResidue, newResidue, AA_Or_DNA, CHANGE_SUBSTITUTION);
    }
    
    /**
     * Unlike setMutation, this uses the regex parser.
     */
    public MutationAnnotation(String annotation)
    {
    	// Because of &&, setValid runs only when parsing succeeded; on failure the object stays
    	// invalid and the reason is printed to standard error.
    	boolean success = ExtractMutPosRegex(annotation.trim(), this) && setValid();
    	if (!success)
    		System.err.println("Failed for: " + annotation + ", " + m_Error);
    }
        
    public boolean setMutation(String Annotation)
    {
		// Reset first so fields from an earlier annotation cannot leak into a failed or partial
		// parse. This includes MutationType and the stop fields.
		clearAll();
		
		// ExtractMutPos never sets MutationType, so it stays UNKNOWN after the reset and setValid
		// applies the same-residue test.
		if (ExtractMutPos(Annotation.trim(), this))
		  return setValid();
		else {
			this.m_Error = "Failed to parse mutation annotation";
			return false;
		}

    }
    
    private void clearAll()
    {
        this.AnnotationType = UNKNOWN;
        this.MutationType = UNKNOWN;
        this.DNAStop = 0;
        this.AAStop = 0;
        this.NumStart = 0;
        this.NumStop = 0;
        this.OriginalResidue = "";
        this.NewResidue = "";
        this.m_Error = "";
        this.DNAStart = 0;
        this.AAStart = 0;
        this.valid = false;
    }
    
    /**
     * Returns false both when the pattern has no group of that name and when the group took no
     * part in the match; call only after a successful find.
     */
    private static boolean matcherHasGroup(Matcher matcher, String groupname)
    {
    	boolean hasGroup = true;
    	try {
    		hasGroup = (matcher.group(groupname) != null);
    	} 
    	catch(IllegalArgumentException e) {
    		hasGroup = false;
    	}
    	
    	return hasGroup;
    }
    
    /**
     * Asking for a group name the pattern lacks yields the default instead of an exception, which
     * lets ExtractMutPosRegex3 ask pattern 3 for oldRes.
     */
    private static String getMatcherGroupValue(Matcher matcher, String groupname, String defaultValue)
    {
    	String groupValue = null;
    	try {
    		groupValue = matcher.group(groupname);
    	}
    	catch(IllegalArgumentException e) {
    		return defaultValue;
    	}
    	
    	if (groupValue != null) {
    		return groupValue;
    	}
    	else {
    		return defaultValue;
    	}
    }
    
    /**
     * Same lookup parsed as an int; a digit run too large for int makes Integer.parseInt throw
     * NumberFormatException, which is not caught here.
     */
    private static int getMatcherGroupValue(Matcher matcher, String groupname, int defaultValue)
    {
		String groupValue = null;
    	try {
			groupValue = matcher.group(groupname);
		}
		catch(IllegalArgumentException e) {
			return defaultValue;
		}

		if (groupValue != null) {
		return Integer.parseInt(groupValue);
		}
		else {
			return defaultValue;
		}
    }
    
    /**
     * Shared by patterns 1 and 2, which both have position, oldRes, newRes and optional type
     * groups. find searches anywhere in the text, so surrounding characters are ignored. Returns
     * false when nothing matches or when the type cannot be deduced from the residues.
     */
    private  static boolean ExtractMutPosRegex12(Matcher matcher, MutationAnnotation dst)
    {
	    if (matcher.find()) {

	    	dst.NumStart = getMatcherGroupValue(matcher,  "position",  0);
	    	
	    	dst.OriginalResidue = getMatcherGroupValue(matcher,  "oldRes",  "");
	    	dst.NewResidue = getMatcherGroupValue(matcher,  "newRes",  "");

	    	// Determine if this is a deletion or duplication
	    	switch(dst.NewResidue.toLowerCase()) {
	    	case "del"	:
	    	case "" :
	    		dst.MutationType = CHANGE_DELETION;
	    		break;
	    	case "dup" :
	    		dst.MutationType = CHANGE_DUPLICATION;
	    		break;
	    	default	:
	    		dst.MutationType = CHANGE_SUBSTITUTION;
	    	}
	    	
	    	// Determine what type of annotation type this is
	    	String type = getMatcherGroupValue(matcher, "type", "").toLowerCase();
	    	switch (type) {
	    	case "c" :
		    	dst.AnnotationType = MutationAnnotation.TYPE_DNA;
		    	return true;
	    	case "p" :
		    	dst.AnnotationType = MutationAnnotation.TYPE_AA;
	    		return true;
	    	default :
		    	// Without a prefix the residues decide: A4G is deduced as DNA and F7G as amino
		    	// acid.
		    	return deduceType(dst);
	    	}
	    }
    
	    return false;
    }

    /**
     * Worked example: c.100_102delACG sets NumStart 100, NumStop 102, deleted residues ACG, a
     * deletion, and TYPE_DNA.
     */
    private static boolean ExtractMutPosRegex3(Matcher matcher, MutationAnnotation dst) 
    {
	    if (matcher.find()) {
	    	dst.NumStart = getMatcherGroupValue(matcher,  "start",  0);
	    	
	    	// A start of 0 rejects this form, so the caller falls through to patterns 1 and 2.
	    	if (dst.NumStart == 0)
	    		return false;
	    	
		   	dst.NumStop = getMatcherGroupValue(matcher,  "stop", 0);

	    	// Pattern 3 has no oldRes group, so this lookup returns the empty default.
	    	dst.OriginalResidue = getMatcherGroupValue(matcher,  "oldRes", "");
	    	dst.NewResidue = getMatcherGroupValue(matcher,  "deletedRes", "");
	    	
	    	// When only deleted residues were captured they are copied into OriginalResidue, which
	    	// the formatters print inside Del( ) and Dup( ).
	    	if ((dst.OriginalResidue.length() > 0) && (dst.NewResidue.length() == 0))
	    		dst.OriginalResidue = dst.NewResidue;
	    	else if ((dst.OriginalResidue.length() == 0) && (dst.NewResidue.length() > 0))
	    		dst.OriginalResidue = dst.NewResidue;

	    	String cmp = getMatcherGroupValue(matcher,  "deldup",  "").toLowerCase();
	    	switch (cmp) {
	    	case "del" :
	    		dst.MutationType = CHANGE_DELETION;
		    	break;
	    	case "dup" :
	    		dst.MutationType = CHANGE_DUPLICATION;
	    		break;
	    	default :
	    		break;
	    	}
	
			// Determine what type of annotation type this is
			String type = getMatcherGroupValue(matcher, "type", "").toLowerCase();
			switch (type) {
			case "c" :
			    	dst.AnnotationType = MutationAnnotation.TYPE_DNA;
			    	return true;
			case "p" :
			    	dst.AnnotationType = MutationAnnotation.TYPE_AA;
			    	return true;
			default :
			    	return deduceType(dst);
			}
	    }
		return false;
    }
    
    
    /**
     * Residues made only of A, C, G, T or N are tested as DNA first; since those letters are also
     * amino-acid codes, this order is what makes A4G DNA. Fails with UNKNOWN and an error when a
     * residue has a letter outside the amino-acid set.
     */
    private static boolean deduceType(MutationAnnotation dst)
    {
    	if (dst.OriginalResidue != null && dst.NewResidue != null) {
	    	if (isDNA(dst.OriginalResidue) && isDNA(dst.NewResidue)){
	    		dst.AnnotationType = MutationAnnotation.TYPE_DNA;
	    		return true;
	    	}
	    	else if (isAA(dst.OriginalResidue) && isAA(dst.NewResidue)) {
	    		dst.AnnotationType = MutationAnnotation.TYPE_AA;
	    		return true;
	    	}
    	}
    	else if (dst.OriginalResidue != null) {
	    	if (isDNA(dst.OriginalResidue)) {
	    		dst.AnnotationType = MutationAnnotation.TYPE_DNA;
	    		return true;
	    	}
	    	else if (isAA(dst.OriginalResidue)) {
	    		dst.AnnotationType = MutationAnnotation.TYPE_AA;
	    		return true;
	    	}
    	}
    	else if (dst.NewResidue != null) {
	    	if (isDNA(dst.NewResidue)){
	    		dst.AnnotationType = MutationAnnotation.TYPE_DNA;
	    		return true;
	    	}
	    	else if (isAA(dst.NewResidue)) {
	    		dst.AnnotationType = MutationAnnotation.TYPE_AA;
	    		return true;
	    	}
    	}
    	dst.AnnotationType = MutationAnnotation.UNKNOWN;
		dst.m_Error = "Could not parse mutation annotation";
		return false;
    }
 
    /**
     * Tries pattern 3, then 1, then 2, stopping at the first that yields an annotation; a failed
     * attempt can leave fields such as NumStart partly written.
     */
    private static boolean ExtractMutPosRegex(String MutString, MutationAnnotation dst)
    {
 		// First check for annotation type 3
		matcher = ANNOTATION_PATTERN_3.matcher(MutString);
		if (!ExtractMutPosRegex3(matcher,  dst)) {
		
			// Then check for annotation type 1
			matcher = (ANNOTATION_PATTERN_1).matcher(MutString);
			if (!ExtractMutPosRegex12(matcher,  dst)) {
				//  Next, check for annotation type 2
		    	matcher = ANNOTATION_PATTERN_2.matcher(MutString);
		    	if (!ExtractMutPosRegex12(matcher,  dst)) {
		    		dst.m_Error = "Could not parse mutation annotation";
		    		return false;
		    	}
			}
		}
    	
		// Fills both coordinate systems from the parsed numbers: c.A1678G gives DNAStart 1678 and
		// AAStart 560, p.F7G gives AAStart 7 and DNAStart 19, and c.100_102del gives AAStart and
		// AAStop 34.
		switch(dst.AnnotationType) {
    	case MutationAnnotation.TYPE_DNA : 
    		dst.DNAStart = dst.NumStart;
    		dst.AAStart = BpToCodon(dst.NumStart);
    		if (dst.NumStop > 0) {
    			dst.AAStop = BpToCodon(dst.NumStop);
    			dst.DNAStop = dst.NumStop;
    		}
    		break;
    	case MutationAnnotation.TYPE_AA :
    		dst.AAStart = dst.NumStart;
    		dst.DNAStart = CodonToBp(dst.NumStart);
    		if (dst.NumStop > 0) {
    			dst.AAStop = dst.NumStop;
    			dst.DNAStop = CodonToBp(dst.NumStop);
    		}
    		break;
    	case MutationAnnotation.UNKNOWN :
    		break;
    	default	:
    		dst.m_Error = "Could not parse mutation annotation";
    		return false;
    	}
    	
    	return true;
    }
    
    
    /**
     * Hand-written parser used by setMutation. It upper-cases the text, finds the first run of
     * digits, stores its character bounds in NumStart and NumStop, and then picks the residues and
     * the annotation type from the prefix and from where that run starts. It never sets
     * MutationType or stop coordinates.
     */
    private static boolean ExtractMutPos(String MutString, MutationAnnotation dst)
    {
    	 //  Don't have to be type AA or DNA.  Can be any of the following:
    	 //
    	 //   p.A
    	 //   c.A1678G
    	 //   p.F7G
    	 //   A4G
    	 //   Y167*

		MutString = MutString.toUpperCase();
		boolean FoundNum = false;
		boolean FoundEnd = false;
		int Pos = 0;

		// Get Position

		if (MutString.length() < 2)
			return false;

		for (int x = 0; x < MutString.length(); x++)
		{
			// Characters between '/' and ':' are exactly the digits 0 to 9.
			if ((MutString.charAt(x) > '/') && (MutString.charAt(x) < ':'))
			{
				if (!FoundNum)
				{
					FoundNum = true;
					dst.NumStart = x;
				}
			}
			else
			{
				if (FoundNum)
				{
					FoundEnd = true;
					// NumStop is the index just past the run; the loop stops at the first
					// non-digit after it, so any later digits are ignored.
					dst.NumStop = x;
				}
			}
			if (FoundEnd)
				break;
		}

		if (!FoundNum)
			return false;

		// A run reaching the end of the text ends at the text's length, e.g. C.A1678 gives indices
		// 3 to 7.
		if (FoundNum && (!FoundEnd))
		{
			dst.NumStop = MutString.length();
		}

		dst.AnnotationType = MutationAnnotation.UNKNOWN;

		// Parses the digit run; one too long for int throws NumberFormatException.
		Pos = Integer.valueOf(MutString.substring(dst.NumStart, dst.NumStop));

		// Needs the original residue before the number, so P.F7G gives F, G and codon 7 at base
		// 19, while P.7 is rejected.
		if (MutString.substring(0, 2).equals("P."))
		{
			if (dst.NumStart <= 2)
			{
				dst.m_Error = "Could not parse mutation annotation";
				return false;
			}
			dst.OriginalResidue = MutString.substring(2, dst.NumStart);
			dst.NewResidue = MutString.substring(dst.NumStop);
			dst.AnnotationType = MutationAnnotation.TYPE_AA;
			dst.AAStart = Pos;
            dst.DNAStart = CodonToBp(Pos);
		}
		else if (MutString.substring(0, 2).equalsIgnoreCase("C."))
		{
			// C.A1678G uses the residue-before-number form: NumStart 3, NumStop 7, original A, new
			// G.
			if (dst.NumStart > 2)
			{
				dst.OriginalResidue = MutString.substring(2, dst.NumStart);
				dst.NewResidue = MutString.substring(dst.NumStop);
			}
			else if (dst.NumStart == 2)
			{
				if (!MutString.contains(">"))
					return false;

				int ToIndex = MutString.indexOf(">");
				if (ToIndex < dst.NumStop + 1)
					return false;

				dst.OriginalResidue = MutString.substring(dst.NumStop, ToIndex);
				dst.NewResidue = MutString.substring(ToIndex + 1);
			}                
			dst.AnnotationType = MutationAnnotation.TYPE_DNA;
			dst.DNAStart = Pos;
            dst.AAStart = BpToCodon(Pos);
		}
		else
		{
			// Without a prefix the shape decides: an arrow means DNA, a number starting at index 3
			// means a three-letter residue, and a number at index 1 a one-letter residue; any
			// other start, including a bare number, fails.
			if (MutString.contains(">"))
			{
				int ToIndex = MutString.indexOf(">");
				if (ToIndex < dst.NumStop + 1)
					return false;

				dst.OriginalResidue = MutString.substring(dst.NumStop, ToIndex);
				dst.NewResidue = MutString.substring(ToIndex + 1);
				dst.AnnotationType = MutationAnnotation.TYPE_DNA;
				dst.DNAStart = Pos;
                dst.AAStart = BpToCodon(Pos);

			}
			else if (dst.NumStart == 3)
			{
				// Three letter residue
				dst.OriginalResidue = MutString.substring(0, dst.NumStart);
				dst.NewResidue = MutString.substring(dst.NumStop);
				dst.AnnotationType = MutationAnnotation.TYPE_AA;
				dst.AAStart = Pos;
                dst.DNAStart = CodonToBp(Pos);
			}
			else if (dst.NumStart == 1)
			{
				// Y167* gives Y and *, which are not both DNA, so it becomes amino-acid codon 167
				// at base 499; A4G becomes DNA base 4 in codon 2.
				dst.OriginalResidue = MutString.substring(0, 1).trim();
				dst.NewResidue = MutString.substring(dst.NumStop);

				if (MutationAnnotation.isDNA(dst.OriginalResidue) && MutationAnnotation.isDNA(dst.NewResidue))
					{
					;
					}
				else
				{
					dst.AnnotationType = MutationAnnotation.TYPE_AA;
					dst.AAStart = Pos;
                    dst.DNAStart = CodonToBp(Pos);
				}
				
				if (MutationAnnotation.isDNA(dst.OriginalResidue) && MutationAnnotation.isDNA(dst.NewResidue))
				{
					dst.AnnotationType = MutationAnnotation.TYPE_DNA;
					dst.DNAStart = Pos;
                    dst.AAStart = BpToCodon(Pos);
				}
			}
			else
			{
				// Positions are filled in before failing, but setMutation then returns false with
				// a generic parse error.
				dst.AnnotationType = MutationAnnotation.UNKNOWN;
				dst.DNAStart = Pos;
                dst.AAStart = BpToCodon(Pos);
				return false;
			}
		}


		dst.OriginalResidue = dst.OriginalResidue.trim();
		dst.NewResidue = dst.NewResidue.trim();

		return true;

    }

    /**
     * True only when every character is one of the 20 one-letter amino-acid codes or *, in either
     * case.
     */
    private static boolean isAA(String Seq)
    {
		String tmpString = Seq.replaceAll("[^*ACDEFGHIKLMNPQRSTVWYacdefghiklmnpqrstvwy]", "");
		return ((Seq.length() == tmpString.length()) && Seq.equals(tmpString));
    }

	/**
	 * True only when every character is A, T, G, C or N, in either case.
	 */
	private static boolean isDNA(String Seq)
	{
		String tmpString = Seq.replaceAll("[^atgcnATGCN]", "");
		return ((Seq.length() == tmpString.length()) && Seq.equals(tmpString));
	}

    /**
     * PHE becomes Phe; a single letter is just upper-cased.
     */
    private static String ProperCap(String inString)
    {
    	if (inString.length() < 2)
    		return inString.toUpperCase();
    	else
    		return inString.substring(0,  1).toUpperCase() + inString.substring(1).toLowerCase();
    }
    
    /**
     * Returns the first base of a 1-based codon: codon 1 is base 1, and codon 560 is base 1678.
     */
    private static int CodonToBp(int CodonNum)
    {
        return (CodonNum * 3) - 2;
    }
    
}
