package Sequences;

public class Protein extends Sequence 
{
	// Tags
	public static final String HA = "YPYDVPDYA";				// Hemagglutinin epitope (influenza virus)
	public static final String CMYC = "EQKLISEEDL";				// c-myc
	public static final String FLAG = "DYKDDDDK";				// FLAG epitope
	public static final String VSVG = "MNRLGK";					// Epitope from the G Protein of VSV (vesicular stomatitis virus)
	public static final String T7 = "MASMTGGQQMG";				// T7 tag
	public static final String S_TAG = "KETAAAKFERQHMDS";		// S tag, epitope from RNaseA
	public static final String HIS6 = "HHHHHH";					// His6 epitope
	public static final String HTTPHH = "HTTPHH";
	public static final String IRS = "RYIRS";
	public static final String PROTEINC = "EDQVDPRLIDGK";		// Fragment from protein C
	public static final String HSV = "QPELAPEDPED";				// Herpes Simplex Virus epitope
	public static final String SBP = "MDEKTTGWRGGHVVEGLAGELEQLRARLEHHPQGQREP"; // Streptavidin-binding peptide
	public static final String AU1 = "DTYRYI";					// From bovine papillomavirus
    public static final String AU5 = "TDFYLK";					// From bovine papillomavirus
    public static final String KT3 = "PPEPET";
    public static final String BTAG = "QYPALT";
    public static final String GLU_GLU = "EYMPME";			
    public static final String GLU_GLU2 = "EFMPME";			
    public static final String V5 = "GKPIPNPLLGLDST";
	
	// Standard Proteins
	public static final String GST = "MSPILGYWKIKGLVQPTRLLLEYLEEKYEEHLYERDEGDKWRNKKFELGLEFPNLPYYIDGDVKLTQSMAIIRYIADKHNMLGGCPKERAEISMLEGAVLDIRYGVSRIAYSKDFETLKVDFLSKLPEMLKMFEDRLCHKTYLNGDHVTHPDFMLYDALDVVLYMDPMCLDAFPKLVCFKKRIEAIPQIDKYLKSSKYIAWPLQGWQATFGGGDHPPKSDLVPRGSPGIHRD";
	public static final String GFP = "MSKGEELFTGVVPILVELDGDVNGHKFSVSGEGEGDATYGKLTLKFICTTGKLPVPWPTLVTTFSYGVQCFSRYPDHMKRHDFFKSAMPEGYVQERTIFFKDDGNYKTRAEVKFEGDTLVNRIELKGIDFKEDGNILGHKLEYNYNSHNVYIMADKQKNGIKVNFKIRHNIEDGSVQLADHYQQNTPIGDGPVLLPDNHYLSTQSALSKDPNEKRDHMVLLEFVTAAGITHGMDELYK";
			
	private static final String SEQUENCE_FILTER = "[^*ACDEFGHIKLMNPQRSTVWYacdefghiklmnpqrstvwy]"; // Used to filter out all invalid amino acids
	/**
	 * Indexed by letter minus 'A' (0..25). Letters the filter rejects hold 0.
	 */
	private static final float MOLWTS[] = {71.08f, 0f, 103.14f, 115.09f, 129.12f, 147.18f, 57.06f, 137.15f, 113.17f, 0f, 128.18f, 113.17f, 131.21f, 114.11f ,0f, 97.12f, 128.13f, 156.2f, 87.08f, 101.11f, 0f, 99.14f, 186.21f, 0f, 163.18f, 0f};
	/**
	 * Same letter-indexed layout as MOLWTS. Rejected letters hold 0.
	 */
	private static final float GRAVYTABLE[] = {1.8f,0,2.5f,-3.5f,-3.5f,2.8f,-0.4f,-3.2f,4.5f,0,-3.9f,3.8f,1.9f,-3.5f,0,-1.6f,-3.5f,-4.5f,-0.8f,-0.7f,0,4.2f,-0.9f,0,-1.3f,0};
	
	// pK value sets used by getIP
	public static final int EMBOSS = 0;
	public static final int DTASELECT = 1;
	
	/** Calculates the average hydropathy score (GRAVY) of the sequence, all non amino
	 *  acid characters in the submitted sequence will be ignored. For these values
	 *  purposes the sequence is case insensitive.
	 *  @param protein The amino acid sequence
	 */
	public static float getGRAVY(String protein)
	{
		// Uppercasing before filtering lets lowercase input score. '*' survives the filter and
		// counts in the divisor, but it adds no score.
		String fProtein = FilterSequence(protein.toUpperCase());
		float retVal = 0;
		char chr;
		
		for (int x=0; x<fProtein.length(); x++)
		{
			chr = fProtein.charAt(x);
			// Only 'A'..'Z' index the table, at chr - 65. For example 'I' is index 8.
			if (chr > '@' && chr < '[')
				retVal = retVal + GRAVYTABLE[chr - 65];
		}
		// An empty filtered sequence gives 0f/0, which is NaN.
		return retVal / fProtein.length();
	}
	
	// Filters non amino acid characters
	public static String FilterSequence(String Seq)
	{
		return Seq.replaceAll(SEQUENCE_FILTER, "");
	}
	
	public static String ReplaceSequence(String SrcSeq, int RepStart, int RepStop, String NewSeq)
	{
		return orEmpty(getSequence(SrcSeq, 1, RepStart-1)) + FilterSequence(NewSeq) + orEmpty(getSequence(SrcSeq, RepStop+1, SrcSeq.length()));
	}
	
	/** Returns the molecular weight of a protein divided by 100, only valid amino acid
	 *	characters are included
	 */
	public static float getMwt(String protein)
	{
		String fProtein = FilterSequence(protein.toUpperCase());
		float mwt = 0;
		char chr;
		
		for (int x=0; x<fProtein.length(); x++)
		{
			chr = fProtein.charAt(x);
			if (chr > '@' && chr < '[')
				mwt = mwt + MOLWTS[chr - 65];
		}
		// 18.015 is added once per chain, so "A" gives (71.08 + 18.015) / 100 = 0.89095 and an
		// empty sequence gives 0.18015.
		return (mwt + 18.015f) / 100f;
	}
	
	/** Returns true if the passed String is a valid protein sequence. It isn't
	 *  case sensitive and invalid characters are determined by the SEQUENCE_FILTER
	 */
	public static boolean isValidSequence(String Seq)
	{
		// True when the filter removes nothing, so an empty string and '*' are both valid.
		return Seq.length() == FilterSequence(Seq).length();
	}
	
	public Protein()
	{
		super();
	}
	
	public Protein(String seq)
	{
		super();
		sequence = FilterSequence(seq);
	}
	
	/** Returns the Isoelectric Point of the passed protein sequence using
	 * 	the EMBOSS pK value set.
	 */
	public static float getIP(String protein)
	{
		return getIP(protein, 0);
	}
	
	/** Returns the Isoelectric Point of the passed protein sequence, searching
	 * 	the pH by bisection with the chosen pK value set (EMBOSS or DTASELECT).
	 */
	public static float getIP(String protein, int valueSet)
	{
		// Bisection starts at 7 with a first step of 3.5. The steps sum to less than 7, so pH
		// stays inside (0, 14).
		float pH = 7;
		float step = 3.5f;
		double charge = 0;
		double last_charge = 0;
		float N_term_pK;
		float K_pK;
		float R_pK;
		float H_pK;
		float D_pK;
		float E_pK;
		float C_pK;
		float Y_pK;
		float C_term_pK;
		
		// Any value other than DTASELECT falls back to the EMBOSS set.
		if (valueSet == DTASELECT)
		{
			N_term_pK = 8;
			K_pK = 10;
			R_pK = 12;
			H_pK = 6.5f;
			D_pK = 4.4f;
			E_pK = 4.4f;
			C_pK = 8.5f;
			Y_pK = 10;
			C_term_pK = 3.1f;
		}
		else
		{
			N_term_pK = 8.6f ;
			K_pK = 10.8f;
			R_pK = 12.5f;
			H_pK = 6.5f;
			D_pK = 3.9f;
			E_pK = 4.1f;
			C_pK = 8.5f;
			Y_pK = 10.1f;
			C_term_pK = 3.6f;	
		}
		
		int K_count = 0;
		int R_count = 0;
		int H_count = 0;
		int D_count = 0;
		int E_count = 0;
		int C_count = 0;
		int Y_count = 0;
		
		char chr;
		// Only C, D, E, H, K, R and Y are counted. The two termini always contribute once, even
		// for an empty sequence.
		String fSeq = Protein.FilterSequence(protein).toUpperCase();
		for (int x=0; x<fSeq.length(); x++)
		{
			chr = fSeq.charAt(x);
			switch (chr)
			{
				case 'C':
					C_count++;
					break;
				case 'D':
					D_count++;
					break;
				case 'E':
					E_count++;
					break;
				case 'H':
					H_count++;
					break;
				case 'K':
					K_count++;
					break;
				case 'R':
					R_count++;
					break;
				case 'Y':
					Y_count++;
					break;
			}
		}
		
		while(true)
		{
			// Basic groups use 10^(pK-pH) and acidic groups use the reversed arguments. Each group
			// is exactly half charged when pH equals its pK.
			charge = partial_charge(N_term_pK, pH) + K_count * partial_charge(K_pK, pH) + R_count * partial_charge(R_pK, pH) + H_count * partial_charge(H_pK, pH) - D_count * partial_charge(pH, D_pK) - E_count * partial_charge(pH, E_pK) - C_count * partial_charge(pH, C_pK) - Y_count * partial_charge(pH, Y_pK) - partial_charge(pH, C_term_pK);
			
			// The step is halved on every pass, so the step bound ends the search after at most 17
			// charge evaluations (3.5 / 2^16 < 0.0001).
			if (round(charge) == round(last_charge*100) || step < 0.0001f)
				return pH;
			// A positive net charge means the pH is still below the isoelectric point, so the
			// search moves up.
			if (charge > 0)
				pH += step;
			else
				pH -= step;
			step = step / 2;
			last_charge = charge;
		}
	}
	
	/** Used by the Isoelectric point estimation function
	 */
	private static float partial_charge(float first, float second)
	{
		// Returns x/(x+1) with x = 10^(first-second). For example first = second gives 0.5.
		double charge = Math.pow(10, first - second);
		return (float)(charge / (charge + 1));
	}
	
	/** Rounds a double to 2 digits
	 */
	private static double round(double number)
	{
		// For example 1.236 becomes 1.24.
		return ((double)Math.round(number * 100))/100;
	}
	
	@Override
	public String filterSeq(String seq) {
		return FilterSequence(seq);
	}
	@Override
	public void resetStoredVariables() {
	}
}
