package Sequences;

import java.io.Serializable;
import java.util.Arrays;

public abstract class Sequence implements Serializable
{
    // Accessors and mutators
    public boolean isCircular() 
    {
        return circular;
    }
    public void setCircular(boolean circular) 
    {
        this.circular = circular;
    }
    public boolean isLocked() {
        return locked;
    }
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /** Replaces the passed region of a sequence with a new sequence
    *  @param SrcSeq The original sequence
    *  @param RepStart Start position of the replacement sequence
    *  @param RepStop Stop position of the replacement sequence
    *  @param NewSeq The replacement sequence
    */
   public static String replace(String SrcSeq, int RepStart, int RepStop, String NewSeq)
   {
       // Positions are 1-based and inclusive. getSequence yields null when the region touches
       // either end, so orEmpty turns that into "". For example "ABCDE", 2, 3, "xy" gives "AxyDE".
       return orEmpty(getSequence(SrcSeq, 1, RepStart-1)) + NewSeq + orEmpty(getSequence(SrcSeq, RepStop+1, SrcSeq.length()));
   }

   static String orEmpty(String s)
   {
       return s == null ? "" : s;
   }

   /** Returns the sequence in a specified range
    *  @param SrcString Source String
    * 	@param Start Start position
    * 	@param Stop End position (inclusive)
    */
   public static String getSequence(String SrcString, int Start, int Stop)
   {
       // Out-of-range positions return null rather than throwing.
       if (Start < 1 || Stop > SrcString.length() || Stop < 1 || Start > SrcString.length())
           return null;
       else
       {
           // When Start is after Stop the range wraps past the end, as for a circular sequence.
           // For example "ABCDE", 4, 2 gives "DEAB".
           if (Start <= Stop)
               return SrcString.substring(Start-1, Stop);
           else
               return SrcString.substring(Start-1) + SrcString.substring(0, Stop);
       }
   }

   public enum CompareDirection {LEFT_TO_RIGHT, RIGHT_TO_LEFT};
   public static String compareSequences(String reference, String query)
   {
       return compareSequences(reference, query, false, CompareDirection.LEFT_TO_RIGHT);
   }
   public static String compareSequences(String reference, String query, boolean caseSensitive)
   {
       return compareSequences(reference, query, caseSensitive, CompareDirection.LEFT_TO_RIGHT);
   }
   public static String compareSequences(String reference, String query, CompareDirection direction)
   {
       return compareSequences(reference, query, false, direction);
   }
   /**
    * Output has the shorter length. Each position holds '.' for a match, or the query character
    * where they differ. Without case sensitivity both inputs are uppercased, so the mismatch
    * characters come out uppercase.
    */
   public static String compareSequences(String reference, String query, boolean caseSensitive, CompareDirection direction)
   {
       if (reference == null || reference.length() == 0 || query == null || query.length() == 0)
           return "";
       else
       {
           char[] ref;
           char[] qry;
           
            if (caseSensitive)
            {
                ref = reference.toCharArray();
                qry = query.toCharArray();
            }
            else
            {
                ref = reference.toUpperCase().toCharArray();
                qry = query.toUpperCase().toCharArray();
            }

           int maxLen = Math.min(reference.length(), query.length());
           char[] out = new char[maxLen];
           if (direction.equals(CompareDirection.LEFT_TO_RIGHT))
           {
               for (int x=0; x<maxLen; ++x)
               {
                   if (qry[x] == ref[x])
                       out[x] = '.';
                   else
                       out[x] = qry[x];
               }
           }
           else
           {
               if (ref.length > qry.length)
               {
                   for (int x=0; x<(ref.length-qry.length) && x<maxLen; ++x)
                       out[x]=' ';
               }

               // Starts both indexes so the last characters line up. For example ref "ABCD" and
               // query "CX" compare C/C and D/X, giving ".X".
               for (int x=0,qIndex=qry.length-maxLen, rIndex=ref.length-maxLen; x < maxLen; ++x, ++rIndex, ++qIndex)
               {
                   if (qry[qIndex] == ref[rIndex])
                       out[x] = '.';
                   else
                       out[x] = qry[qIndex];
               }
           }
           return String.valueOf(out);
       }
   }

   private static String repeat( char chr, int num )
   {
       char[] chars = new char[ num ];
       Arrays.fill( chars, chr );
       return new String( chars );
   }

   /*******************************************************************************************/
   /**																						  *
    * 	                              F I E L D S                                             *
    *                                                                                         */
   
   protected String name;			// Name of the sequence
   protected boolean locked = false; 
   protected boolean circular = false;
   
   // Stores the sequence
   protected String sequence = "";
    
   /*******************************************************************************************/
   /**																						  *
    * 	         C O N S T R U C T O R S   &    O V E R L O A D E D   F U N C T I O N S       *
    *                                                                                         */
   public Sequence()
   {
       super();
   }
    
   public Sequence(String sequence)
   {
       super();
       // filterSeq runs before any subclass field initializers or constructor body. Overrides must
       // therefore not rely on instance fields.
       this.sequence = filterSeq(sequence);
   }
    
   public String getName()
   {
        return name;
   }
    
   public void setName(String name)
   {
        // Stored trimmed. A null name throws.
        this.name = name.trim();
   }
   
   public int length()
   {
       return sequence.length();
   }
   
   /** Changes all letters to uppercase and makes it possible
   *  for subclasses to adjust sequence options
   */
   public void toUppercase()
   {
       sequence = sequence.toUpperCase();
   }
   
   public void toUppercase(int start, int end)
   {
	   if (sequence.isEmpty()) return;
	   // 32 is the ASCII distance between a letter's lowercase and uppercase forms. Only 'a'..'z'
	   // or 'A'..'Z' are shifted.
	   sequence = changeCase(sequence, start, end, 'a', 'z', -32);
   }
   
   /** Changes all letters to lowercase and makes it possible
   *  for subclasses to adjust sequence options
   */
   public void toLowercase()
   {
       sequence = sequence.toLowerCase();
   }
   
   public void toLowercase(int start, int end)
   {
	   if (sequence.isEmpty()) return;
	   sequence = changeCase(sequence, start, end, 'A', 'Z', 32);
   }
   
   private static String changeCase(String seq, int start, int end, int lowestChar, int highestChar, int modNum)
   {
	   char[] strChars = seq.toCharArray();
	   // start is 1-based and end is inclusive. start > end wraps, changing from start to the end
	   // of the string and then from the beginning up to end.
	   if (start > end)
	   {
		   for (int x=start-1; x<strChars.length; x++)
		   {
			   if (strChars[x] >= lowestChar && strChars[x] <= highestChar)
				   strChars[x] += modNum;
		   }
		   for (int x=0; x<end; x++)
		   {
			   if (strChars[x] >= lowestChar && strChars[x] <= highestChar)
				   strChars[x] += modNum;
		   }
	   }
	   else
	   {
		   for (int x=start-1; x<end; x++)
		   {
			   if (strChars[x] >= lowestChar && strChars[x] <= highestChar)
				   strChars[x] +=modNum;
		   }
	   }
	   return new String(strChars);
   }

   /** Appends the passed sequence by filtering it using the 
   *  function in the inheritor
   */
   public void append(String seq)
   {
       String fSeq = filterSeq(seq);
       // Input that filters to nothing leaves the sequence and the stored variables untouched.
       if (fSeq.length()>0)
       {
           sequence = sequence + fSeq;
           resetStoredVariables();
       }
   }
   
   /********************************************************************************************/
   /**																						   *
    * 	                 A B S T R A C T   F U N C T I O N S                                    *
    *                                                                                          */

   /** Overwrite this function in a deriving class to filter 
   *  sequence data.
   */
   public abstract String filterSeq(String seq);

   /** Overwrite this function in a deriving class to reset stored variables
   *  when a new sequence is set.
   */
   public abstract void resetStoredVariables();
   
   /********************************************************************************************/
   /**																						   *
    * 	S E Q U E N C E   F E T C H I N G   A N D   M A N I P U L A T I O N   F U N C T I O N S
    *                                                                                          */
   
   /** Assigns the passed sequence to the class after filtering it using 
   *  the filterSeq method.
   */
   public void setSequence(String sequence)
   {
       this.sequence = filterSeq(sequence);
       resetStoredVariables();
   }

   public void setSequence(Sequence sequence)
   {
       // The other object's text is refiltered with this class's filterSeq, so copying between
       // subclasses drops characters this type rejects.
       setSequence(sequence.sequence);
       resetStoredVariables();
   }

   /** Extracts a portion of a sequence from another one
   *  @param sequence Source sequence
   *  @param Start Start position of extracted sequence
   *  @param Stop Stop position of extracted sequence
   */
   public void setSequence(Sequence sequence, int Start, int Stop)
   {
          resetStoredVariables();
      this.sequence = sequence.getSequence(Start, Stop);
   }

   /** Returns the sequence in the class
    */
   public String getSequence()
   {
       return sequence;
   }
   
   /** Returns the sequence in a specified range
   * 	@param start Start position
   * 	@param stop End position (inclusive)
   */
   public String getSequence(int start, int stop)
   {
       return getSequence(sequence, start, stop);
   }

   /** Replaces the passed region of a sequence with a new String sequence
   *  @param start The position of the first residue to be replaced in the original sequence
   *  @param stop The position of the last residue to be replaced in the original sequence
   *  @param newSeq Contains the sequence that will be used to replace the area
   */
   public void replace(int start, int stop, String newSeq)
   {
       sequence = replace(sequence, start, stop, filterSeq(newSeq));
       resetStoredVariables();
   }

   /** Replaces the passed region of a sequence with a new character
   *  @param start The position of the first residue to be replaced in the original sequence
   *  @param stop The position of the last residue to be replaced in the original sequence
   *  @param newSeq Contains the character that will be used to replace the area
   */
   public void replace(int start, int stop, char newSeq)
   {
       // If the character is filtered out, the region is simply deleted.
       sequence = replace(sequence, start, stop, filterSeq(String.valueOf(newSeq)));
       resetStoredVariables();
   }

   /** Inserts a sequence at the passed position
   *  @param position Position to insert the sequence
   *  @param seq Sequence to insert
   */
   public void insertAt(int position, String seq)
   {
       insertFilteredAt(position, filterSeq(seq));
   }

   /** Inserts a sequence at the passed position
   *  @param position Position to insert the sequence
   *  @param seq Sequence to insert
   */
   public void insertAt(int position, Sequence seq)
   {
       // The other sequence's text is inserted without being passed through this class's
       // filterSeq.
       insertFilteredAt(position, seq.sequence);
   }

   /** Inserts a filtered sequence at the passed position
   */
   private void insertFilteredAt(int position, String filteredSeq)
   {
       // An empty insert changes nothing and does not reset stored variables.
       if (filteredSeq.length() > 0)
       {
           if (this.length() == 0)
        	   sequence = filteredSeq;
           else
           {
           	// position counts the residues before the insertion point: 0 is the front and length()
           	// is the end. For example "ABCD", 2, "xy" gives "ABxyCD".
           	if (position == 0)							// Insert at the front of the sequence
           		sequence = filteredSeq + sequence;
           	else if (position == length())				// Insert at the end of the sequence
               sequence = sequence + filteredSeq;
           	else
           		sequence = getSequence(1, position)+filteredSeq+getSequence(position+1, sequence.length());
           }
           resetStoredVariables();
       }
   }

   /** Deletes sequence from the sequence
   *  @param start Start position to delete sequence, inclusive
   *  @param stop Stop position to delete sequence, inclusive
   */
   public void delSeq(int start, int stop)
   {
       // start <= stop removes that inclusive range. Otherwise the range wraps round the end, and
       // only stop+1..start-1 is kept. For example "ABCDEF", 5, 2 keeps "CD".
       if (start <= stop)
            sequence = orEmpty(getSequence(1, start-1))+orEmpty(getSequence(stop+1, sequence.length()));
       else
            sequence = getSequence(stop+1, start-1);
       resetStoredVariables();
   }
}
