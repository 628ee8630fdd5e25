/*
 * Searches a DNA sequence for an amino-acid query by translating it in all three reading frames of
 * the sense strand, of the antisense strand, or of both. Each hit is then mapped back to base-pair
 * coordinates. The constructor normalises and stores the sequence. find builds the six
 * translations on first use, caches them, and collects the hits in matches. setCodonTable clears
 * that cache, so the next find retranslates with the new table.
 */
package SolviLia;

import AbstractClasses.AbstractGappedFinder;

import RenreVex.Locus;

import Sequences.DNA;

public class AAGappedFinder extends AbstractGappedFinder {
    
    /**
     * Antisense copy of the working sequence, built on the first antisense search and kept for
     * later ones.
     */
    String  aSequence= null;
    
    /**
     * Cached sense-strand translations for frames 1 to 3; null until the first sense search.
     */
    String AAFrame1S = null;
    String AAFrame2S = null;
    String AAFrame3S = null;
    
    String AAFrame1AS = null;
    String AAFrame2AS = null;
    String AAFrame3AS = null;
    
    protected int refLen = 0;
    
    private CodonTable table = null;
    
    public void setCodonTable(CodonTable codontable) {
        // Clearing only the frame-1 fields is enough, because find checks just those to decide
        // whether all three frames of a strand are retranslated.
        AAFrame1S = null;
        AAFrame1AS = null;
        table = codontable;        
        
    }

    
    public AAGappedFinder() {

    }
    
    public AAGappedFinder(String sequence){
        
        this(sequence, false);    
    }

    public AAGappedFinder(String sequence, boolean circular) {
        
        this(sequence, circular, false);
    }
    
    public AAGappedFinder(String sequence, boolean circular, boolean caseSensitive) {
        isCircular = circular;
        isCaseSensitive = caseSensitive;
        
        // refLen is taken before any doubling, so searchLimit and antisense mapping use the real
        // length; e.g. 300 bases give a searchLimit of 100 even when circular storage holds 600.
        refLen = sequence.length();
        searchLimit = refLen/3;

        if (!isCaseSensitive) sequence = sequence.toUpperCase();  
        // Circular sequences are stored twice over, so a match can run across the end and back
        // into the start.
        if (circular) {
            this.sequence = sequence + sequence;
        } else {
            this.sequence = sequence;
        }
    }
    
    @Override
    public String stringToDegenerate(String qry) {
        return AminoAcid.AAtoRegex(qry);
    }
    
    @Override
    public boolean find(String qry, boolean searchSense, boolean searchAntisense) {
        matches.clear();
        
        // With neither strand requested, matches is left empty and nothing is translated.
        if (!searchSense && !searchAntisense) return false;
        
        // A default table is created on first use when setCodonTable was never called.
        if (table == null) table = new CodonTable();
        
        if (searchSense) {
            // prepare
            if (AAFrame1S == null) {        
                AAFrame1S = table.translate(sequence, 1, CodonTable.LetterCode.e1_Letter_Code);
                AAFrame2S = table.translate(sequence, 2, CodonTable.LetterCode.e1_Letter_Code);
                AAFrame3S = table.translate(sequence, 3, CodonTable.LetterCode.e1_Letter_Code);
            }
            
            // find
            Locus[] senseResults1 = findOnStrand(AAFrame1S, qry);
            if (senseResults1 != null) {
                for (Locus loc : senseResults1) {
                    loc.start = DNA.codonNumberToBpStart(loc.start);
                    loc.stop = loc.stop * 3;
                }
                matches.append(senseResults1);
            }
            
            Locus[] senseResults2 = findOnStrand(AAFrame2S, qry);
            if (senseResults2 != null) {
                for (Locus loc : senseResults2) {
                    // Frame 2 starts one base in, so both ends shift by 1; e.g. a stop of codon 4
                    // becomes 4*3+1 = 13. Frame 3 shifts by 2 the same way.
                    loc.start = DNA.codonNumberToBpStart(loc.start) + 1;
                    loc.stop = loc.stop * 3 + 1;
                }
                matches.append(senseResults2);
            }
            
            Locus[] senseResults3 = findOnStrand(AAFrame3S, qry);
            if (senseResults3 != null) {
                for (Locus loc : senseResults3) {
                    loc.start = DNA.codonNumberToBpStart(loc.start) + 2;
                    loc.stop = loc.stop * 3 + 2;
                }
                matches.append(senseResults3);
            }
            
        }
        
        if (searchAntisense) {
            if (AAFrame1AS == null) {
                // prepare
                if (aSequence == null) {
                    // Antisense translation reuses the same caching rule as the sense strand, so
                    // setCodonTable retranslates this copy without rebuilding it.
                    aSequence = DNA.getAntisense(sequence);
                }                  
                AAFrame1AS = table.translate(aSequence, 1, CodonTable.LetterCode.e1_Letter_Code);
                AAFrame2AS = table.translate(aSequence, 2, CodonTable.LetterCode.e1_Letter_Code);
                AAFrame3AS = table.translate(aSequence, 3, CodonTable.LetterCode.e1_Letter_Code);
            }
            
            // find
            Locus[] aSenseResults1 = findOnStrand(AAFrame1AS, qry);
            if (aSenseResults1 != null) {
                for (Locus loc : aSenseResults1) {
                    loc.start = DNA.codonNumberToBpStart(loc.start) ;                
                    loc.stop = loc.stop * 3;
                    // The frame offset is applied first, in antisense-strand coordinates, and then
                    // each locus goes to antisense with the undoubled length refLen.
                    loc.antisense(refLen);
                }
                matches.append(aSenseResults1);
            }
            
            Locus[] aSenseResults2 = findOnStrand(AAFrame2AS, qry);
            if (aSenseResults2 != null) {
                for (Locus loc : aSenseResults2) {
                    loc.start = DNA.codonNumberToBpStart(loc.start) + 1;                
                    loc.stop = loc.stop * 3 + 1;
                    loc.antisense(refLen);
                }
                matches.append(aSenseResults2);
            }
            
            Locus[] aSenseResults3 = findOnStrand(AAFrame3AS, qry);
            if (aSenseResults3 != null) {
                for (Locus loc : aSenseResults3) {
                    loc.start = DNA.codonNumberToBpStart(loc.start) + 2;                
                    loc.stop = loc.stop * 3 + 2;
                    loc.antisense(refLen);
                }
                matches.append(aSenseResults3);
            }
        }

        // Reflects only hits from this call, since matches was cleared at the start.
        return !matches.isEmpty();
    }
    
}
