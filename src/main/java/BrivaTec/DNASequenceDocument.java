/*
 * Holds an editable DNA sequence as an array of Base objects, together with a list of annotated
 * regions (ROI) and a codon table, and keeps the three consistent across edits. Each Base caches
 * the amino acid of the codon that starts at it. Insert, delete, replace, append and antisense
 * therefore re-run genAA on the bases whose codons changed, shift or trim feature loci, and then
 * fire ChangeEvents. Base-pair arguments of most public methods are 1-based and are turned into
 * 0-based array indices on entry; a range whose start is greater than its stop wraps across the
 * origin. It also converts to and from GenBankFile and SequenceExportFormat and builds GenBank
 * header, feature and ORIGIN text.
 */
package BrivaTec;

import RenreVex.Annotation;
import RenreVex.GenBankFile;
import RenreVex.Locus;
import RenreVex.Qualifier;

import SolviLia.AminoAcids;
import SolviLia.CodonTable;

import Sequences.DNA;
import Sequences.SequenceExportFormat;

import UndoRedo.ChangeEvent;

import java.awt.Color;
import java.beans.BeanProperty;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DNASequenceDocument extends SequenceDocument<Base>
{
    /**
     * Event codes for features being added or removed; PROPERTY_LAST_PROPERTY equals the highest
     * code defined here.
     */
    public static final int PROPERTY_ROI_ADDED = 101;
    public static final int PROPERTY_ROI_REMOVED = 102;
    public static final int PROPERTY_LAST_PROPERTY = 102;
    
    /**
     * Only indices below sequence.length hold live bases; main_setSeq allocates extra buffer slots
     * past that, so items.length can exceed the sequence length.
     */
    public final ExtensibleArray<Base> sequence = new ExtensibleArray<>(Base.class);
    /**
     * Feature loci are 1-based; a locus with start greater than stop runs from start to the end
     * and then from base 1 to stop.
     */
    public final ExtensibleArray<ROI> features = new ExtensibleArray<>(ROI.class);
    /**
     * genAA reads this table to fill each Base's cached amino acid, so the cached values follow
     * whichever table was set when genAA last ran.
     */
    protected CodonTable codonTable = new CodonTable();
    
    @Override
    public AminoAcids getAminoAcids()
    {
        return codonTable.getAminoAcids();
    }
    
    protected boolean locked = false;
    protected int baseOffset = 1;

    /** the accession should never be null, use a period instead */
    public String accession = ".";

    /** the organism should never be null, use a period instead */
    protected String organism = ".";

    /** the source should never be null, use a period instead */
    public String source = ".";
    
    public String notes = "";

    @Override
    public int length()
    {
        return sequence != null ? sequence.length : 0;
    }

    @Override
    public boolean isValidBp(int bp) { return bp > 0 && bp <= sequence.length; }
    
    
    public DNASequenceDocument() 
    { 
        // Starts with no bases and no features; the codon table is the default-constructed one.
        sequence.clear(); 
    }

    public DNASequenceDocument(String sequence) 
    { 
        // Goes through setSequence, so an empty or null string leaves the document empty and fires
        // no events.
        setSequence(sequence); 
    }

    public void setBaseOffset(int offset) { baseOffset = offset; }

    public int getBaseOffset() { return baseOffset; }

    public int getFeatureCount() { return features.length; }

    /**
     * Index is 0-based into the feature list; an out-of-range index yields null rather than an
     * exception.
     */
    public ROI getFeature(int index)
    {
        if (features.isIndexValid(index))
        {
            return features.items[index];
        }
        return null;
    }

    public CodonTable getCodonTable() { return codonTable; }

    public void setCodonTable(CodonTable codonTable)
    {
        // Acts only on a non-null table that is a different instance. The old organism name is
        // read before the swap so that the event can carry both the old and the new name.
        if (codonTable != null && this.codonTable != codonTable)
        {
            String oldOrg = this.codonTable.getOrganismName();
            String newOrg = codonTable.getOrganismName();
            
            this.codonTable = codonTable;
            fireEvents(new ChangeEvent[]{new ChangeEvent(PROPERTY_CODON_TABLE_CHANGED, oldOrg, newOrg),
                        new ChangeEvent(PROPERTY_DOCUMENT_CHANGED)});
        }
    }
    public String getAccession() 
    { return accession; }
    
    /**
     * The old value is captured before main_setAccession overwrites it; events fire only when the
     * value actually changed.
     */
    public void setAccession(String accession) 
    {
        String oldValue = this.accession;
        
        if (main_setAccession(accession))
        {
            fireEvents(new ChangeEvent[]{new ChangeEvent(PROPERTY_ACCESSION, oldValue, this.accession),
                        new ChangeEvent(PROPERTY_DOCUMENT_CHANGED)});
        }
    }
    public String getSource() 
    { return source; }

    /**
     * Same pattern as setAccession: null or an unchanged value is ignored and no event fires.
     */
    public void setSource(String source) 
    {
        String oldValue = this.source;
        
        if (main_setSrc(source))
        {
            fireEvents(new ChangeEvent[]{new ChangeEvent(PROPERTY_SOURCE, oldValue, this.source),
                        new ChangeEvent(PROPERTY_DOCUMENT_CHANGED)});
        }
    }
    
    public String getOrganism() {return organism;}
    
    /**
     * Unlike the accession and source setters, this stores the value directly and fires no event.
     */
    public void setOrganism(String organism) {this.organism = organism;}
    
    public int getCodonTableIndex() { return codonTable.getOrganismIndex(); }
    
    /**
     * Null or empty names are ignored; otherwise the name is looked up to an organism index and
     * handled by the int overload.
     */
    public void setCodonTable(String organism)
    {
        if (organism != null && organism.length() > 0)
            setCodonTable(CodonTable.getOrganismIndex(organism));
    }
    
    public void setCodonTable(int organism)
    {
        // main_setCodonTable returns true in every case, so both events fire on every call, even
        // when the organism index is the same as before.
        if (main_setCodonTable(organism))
            fireEvents(new ChangeEvent[]{new ChangeEvent(PROPERTY_CODON_TABLE_CHANGED),
                            new ChangeEvent(PROPERTY_DOCUMENT_CHANGED)});
    }
    
    /**
     * Sets an amino acid sequence
     * @param seq the amino acid sequence
     * @return true if the sequence was filtered and set
     */
    public boolean setAASequence(String seq)
    {
        // Filtering can drop every character, and the method then returns false without touching
        // the sequence. Each residue is back-translated to the codon getHighestCodon returns, so a
        // 2-residue input such as "MK" becomes a 6-base sequence.
        String fseq = CodonTable.filterAA(seq);
        
        if (fseq.length() > 0)
        {
            StringBuilder sb = new StringBuilder();
            for (int x = 0; x < fseq.length(); x++)
            {
                String codon = codonTable.getHighestCodon(fseq.charAt(x));
                sb.append(codon);
            }
            return setSequence(sb.toString());
        }
        return false;
    }
    
    public boolean setSequence(String newSeq)
    {
        // A non-empty sequence replaces the bases, drops every feature because their loci no
        // longer apply, and fires the events. An empty or null string still empties the sequence
        // inside main_setSeq but returns false, so the features stay and no event fires.
        if (main_setSeq(newSeq))
        {
            features.clear();
            fireEvents(new ChangeEvent[]{new ChangeEvent(PROPERTY_SEQUENCE_CHANGED),
                            new ChangeEvent(PROPERTY_DOCUMENT_CHANGED)});
            return true;
        }
        return false;
    }
    
    /**
     * Replaces the bases, name, circular flag and features from the export object in one step, and
     * fires only the sequence-changed event. Features are cleared even when the export carries no
     * annotations.
     */
    public void setSequence(SequenceExportFormat data)
    {
        main_setSeq(data.sequence);
        this.name = data.name;
        this.circular = data.circular;
        features.clear();
        if (data.annotations != null)
        {
            for (ROI f : data.annotations)
                features.append(f);
        }
        fireEvents(new ChangeEvent[]{new ChangeEvent(PROPERTY_SEQUENCE_CHANGED)});
    }
    
    /**
     * position is 1-based; main_setOrigin rotates the array so that this base becomes the first
     * one.
     */
    public boolean setOrigin(int position)
    {
        if (main_setOrigin(position))
        {
            fireEvents(new ChangeEvent[]{new ChangeEvent(PROPERTY_SEQUENCE_CHANGED)});
            return true;
        }
        return false;
    }
    
    /**
     * Converts the 1-based bounds to 0-based; start greater than stop returns the wrapped stretch
     * through the origin.
     */
    public String getSequence(int start, int stop)
    { return getSequenceMain(start - 1, stop - 1, false); }

    /**
     * 
     * @param start base pair start, 1-based
     * @param stop base pair stop, 1-based
     * @param antisense if true, will return the antisense sequence
     * @return 
     */
    public String getSequence(int start, int stop, boolean antisense)
    { return getSequenceMain(start - 1, stop - 1, antisense); }

    /**
     * On an empty sequence the stop index is -1, but getSequenceChar returns null first, so the
     * result is "".
     */
    public String getSequence()
    { return getSequenceMain(0, sequence.length - 1, false); }

    @BeanProperty(hidden = true)
    public String getTranslation(int start, int stop)
    {
        // Nothing can be translated from an empty sequence, and the clamping below would otherwise
        // produce index 0 with no base behind it.
        if (sequence.length == 0) return "";
        // Length is computed after clamping and counts the wrap across the origin, e.g. start 9,
        // stop 2 on 10 bases gives 4 bp and one residue.
        int bpLen;

        // Clamps both 1-based bounds into 1..length before converting them, so out-of-range input
        // is pulled to the nearest end instead of failing.
        if (start < 1) start = 1;
        else if (start > sequence.length) start = sequence.length;

        if (stop < 1) stop = 1;
        else if (stop > sequence.length) stop = sequence.length;

        start--;
        stop--;
        bpLen = (stop < start) ? sequence.length - start + stop + 1 : stop - start + 1;

        // Trailing bases that do not fill a codon are dropped, e.g. 8 bp gives 2 residues.
        int tLen = bpLen / 3;
        char[] tSeq = new char[tLen];
        int tIndex = 0;

        // Wrapping range: reads every third base from start while a full codon still fits before
        // the end, and continues from index 1 only when that stride stops exactly two bases before
        // the end.
        if (stop < start)
        {
            int x = start;

            for (; x < sequence.length - 2; x += 3)
            {
                // abbr1 is the one-letter code of the amino acid that genAA cached on this base.
                tSeq[tIndex] = sequence.items[x].AA.abbr1;
                tIndex++;
            }
            if (x == sequence.length - 2)
                for (x = 1; x < stop; x += 3)
                {
                    tSeq[tIndex] = sequence.items[x].AA.abbr1;
                    tIndex++;
                }
        }
        else
        {
            int x = 0;

            while ( x < tSeq.length)
            {
                // Reads the stored amino acid at every third base from start; the count comes from
                // the clamped length, so start plus 3 times the count stays within the
                // sequence.
                tSeq[tIndex] = sequence.items[start].AA.abbr1;
                tIndex++;
                x++;
                start += 3;
             }
        }
        return String.valueOf(tSeq);
    }

    /**
     * Takes 0-based inclusive indices; an empty sequence yields "", and antisense output comes
     * from DNA.getAntisense on the copied characters.
     */
    String getSequenceMain(int start, int stop, boolean antisense)
    {
        char[] chars = getSequenceChar(start, stop);

        if (chars == null) return "";

        if (!antisense) return String.valueOf(chars);
        
        return DNA.getAntisense(chars);
    }

    /**
     * Uses 0-based inclusive indices clamped to 0..length-1, and returns null on an empty
     * sequence. When start is greater than stop the copy wraps: on 10 bases, start 8 and stop 1
     * give indices 8, 9, 0, 1, which is 4 characters.
     */
    public char[] getSequenceChar(int start, int stop)
    {
        if (sequence == null || sequence.length == 0) return null;

        if (start < 0) start = 0;
        else if (start > sequence.length - 1) start = sequence.length - 1;

        if (stop < 0) stop = 0;
        else if (stop > sequence.length - 1) stop = sequence.length - 1;

        // Same wrap formula as getTranslation: on 10 bases, start 8 and stop 1 give 10 - 8 + 1 + 1
        // = 4.
        int bpLen = (stop < start) ? sequence.length - start + stop + 1 : stop - start + 1;
        char[] chars = new char[bpLen];

        int wIndex = 0;

        if (start > stop)
        {
            for (int x = start; x <= sequence.length - 1; x++)
            {
                chars[wIndex] = sequence.items[x].base;
                wIndex++;
            }

            for (int x = 0; x <= stop; x++)
            {
                chars[wIndex] = sequence.items[x].base;
                wIndex++;
            }
        }
        else
            for (int x = start; x <= stop; x++)
            {
                chars[wIndex] = sequence.items[x].base;
                wIndex++;
            }
        return chars;
    }
    
    /**
     * Reverse-complements in place by swapping mirror pairs and calling complement on each Base
     * object as it moves. For 5 bases (lastIndex 4, mid 2) it swaps 0/4 and 1/3 and then
     * complements index 2 alone; for 4 bases (mid 1) it swaps 0/3 and 1/2. Returns false on an
     * empty sequence, and antisense then does nothing.
     */
    protected static boolean main_AntisenseSeq(ExtensibleArray<Base> sequence)
    {
        if (sequence == null || sequence.length == 0) return false;
        
        final int lastIndex = sequence.length - 1;
        final int mid = lastIndex / 2;
        Base leftBase, rightBase;
        
        for (int i = 0; i <= mid; i++)
        {
            final int mirrorIndex = lastIndex - i;
            
            leftBase = sequence.items[i];
            rightBase = sequence.items[mirrorIndex];
            // The right-hand base moves to the left slot and is complemented there before the left
            // base is written into the mirror slot.
            sequence.items[i] = rightBase;
            rightBase.complement();
            // the middle base of an odd-length sequence is only complemented once
            if (i == mirrorIndex)
                break;

            sequence.items[mirrorIndex] = leftBase;
            leftBase.complement();
        }
        return true;
    }

    
    /**
     * Each locus remaps itself through Locus.antisense against the full sequence length; returns
     * false when there are no features.
     */
    public static boolean main_AntisenseFeatures(ExtensibleArray<ROI> features, int seqLen)
    {
        if (features.length > 0)
        {
            for(ROI r : features)
                r.locus.antisense(seqLen);
            return true;
        }
        return false;
    }
    
    /**
     * rotateTo takes a 0-based index, while each locus is rotated with the 1-based newStart and
     * the unchanged length. Loci are touched only when the rotation succeeded.
     */
    public boolean main_setOrigin(int newStart)
    {
        if (sequence.rotateTo(newStart - 1))
        {
            if (features.length > 0)
                for(ROI r : features)
                    r.locus.rotateOrigin(newStart, sequence.length);
            return true;
        }
        return false;
    }

    protected boolean main_setSeq(String seq)
    {
        // Null is treated as empty, and the old array is discarded in every case, so even a failed
        // call leaves the sequence empty.
        if (seq == null) seq = "";
        int seqLen = seq.length();
        
        sequence.length = 0;
        sequence.items = new Base[seqLen + sequence.getBufferSize()];
        
        if (seqLen > 0)
        {
            for(int x = 0; x < seqLen; x++)
            {
                Base base = new Base(seq.charAt(x));
                sequence.items[x] = base;
            }
            // length is set before the genAA pass because genAA checks cIndex against
            // sequence.length; with length still 0, every base would get a null amino acid.
            sequence.length = seqLen;
            for(int x = 0; x < sequence.length; x++) genAA(x);
            return true;
        }
        return false;
    }
    
    protected boolean main_setAccession(String accession) 
    {
        // Rejects null so that the accession never becomes null, and reports true only on an
        // actual change.
        if (accession != null && !this.accession.equals(accession))
        {
            this.accession = accession;
            return true;
        }
        return false;
        
    }
    
    protected boolean main_setSrc(String source) 
    {
        if (source != null && !this.source.equals(source))
        {
            this.source = source;
            return true;
        }
        return false; 
    }
    
    /**
     * Switches the organism and then re-translates every base so that the cached amino acids match
     * the new table. The loop stops at the first null slot. Returns true whatever happened.
     */
    protected boolean main_setCodonTable(int index)
    {
        codonTable.setOrganism(index);
        
        if (sequence != null && sequence.length > 0)
        {
            for(int x = 0; x < sequence.length; x++)
            {
                if (sequence.items[x] == null) return true;
                genAA(x);
            }
        }

        return true;
    }
    
    /**
     * Same as the index overload but selects the organism by name.
     */
    protected boolean main_setCodonTable(String orgName)
    {
        codonTable.setOrganism(orgName);
        
        if (sequence != null && sequence.length > 0)
        {
            for(int x = 0; x < sequence.length; x++)
            {
                if (sequence.items[x] == null) return true;
                genAA(x);
            }
        }

        return true;
    }
    


    /**
     * first and last are 1-based and must both lie in 1..length, otherwise nothing changes. If
     * first is greater than last, the range wraps: on 10 bases, 9 and 2 touch indices 8, 9, 0, 1.
     * Codes 97 to 122 are ASCII 'a' to 'z'. Returns true if any base changed.
     */
    protected static boolean main_uppercase(ExtensibleArray<Base> sequence, int first, int last)
    {
        if (first < 1 || last < 1 || first > sequence.length || last > sequence.length) return false;
        boolean retVal = false;
        int index;

        if (first > last)
        {
            for (index = first - 1; index < sequence.length; index++)
            {
                if (sequence.items[index].base > 96 && sequence.items[index].base < 123)
                {
                    sequence.items[index].uppercase();
                    retVal = true;
                }
            }
            for (index = 0; index < last; index++)
            {
                if (sequence.items[index].base > 96 && sequence.items[index].base < 123)
                {
                    sequence.items[index].uppercase();
                    retVal = true;
                }
            }
        }
        else
        {
            for (index = first - 1; index < last; index++)
            {
                if (sequence.items[index].base > 96 && sequence.items[index].base < 123)
                {
                    sequence.items[index].uppercase();
                    retVal = true;
                }
            }
        }
        return retVal;
    }

    /**
     * Mirror of main_uppercase: codes 65 to 90 are ASCII 'A' to 'Z', and the same 1-based bounds
     * check and wrap handling apply.
     */
    public static boolean main_lowercase(ExtensibleArray<Base> sequence, int first, int last)
    {
        if (first < 1 || last < 1 || first > sequence.length || last > sequence.length) return false;
        boolean retVal = false;
        int index;

        if (first > last)
        {
            for (index = first - 1; index < sequence.length; index++)
            {
                if (sequence.items[index].base > 64 && sequence.items[index].base < 91)
                {
                    sequence.items[index].lowercase();
                    retVal = true;
                }
            }
            for (index = 0; index < last; index++)
            {
                if (sequence.items[index].base > 64 && sequence.items[index].base < 91)
                {
                    sequence.items[index].lowercase();
                    retVal = true;
                }
            }
        }
        else
        {
            for (index = first - 1; index < last; index++)
            {
                if (sequence.items[index].base > 64 && sequence.items[index].base < 91)
                {
                    sequence.items[index].lowercase();
                    retVal = true;
                }
            }
        }
        return retVal;
    }
    
    /**
     * The event carries the 0-based indices of the new entries: with 3 features and 2 appended,
     * the length becomes 5 and the event spans 3 to 4.
     */
    public void appendROI(ROI... roi)
    {
        if (features.append(roi))
        {
            fireEvents(new ChangeEvent[]{new ChangeEvent(
                                    PROPERTY_ROI_ADDED, 
                                    features.length - roi.length, 
                                    features.length - 1),
                            new ChangeEvent(PROPERTY_DOCUMENT_CHANGED)});
        }
    }

    /**
     * A call with a single ROI argument resolves to this overload rather than the varargs one.
     */
    public void appendROI(ROI roi)
    {
        if (features.append(roi))
        {
            fireEvents(new ChangeEvent[]{new ChangeEvent(
                                    PROPERTY_ROI_ADDED,
                                    features.length,
                                    features.length - 1),
                            new ChangeEvent(PROPERTY_DOCUMENT_CHANGED)});
        }
    }
    
    public void removeROI(ROI roi)
    {
        // A ROI not found in the list (index -1) is ignored.
        int index = features.indexOf(roi);
        
        if (index > -1)
            removeROI(index);
    }

    public void removeROI(int index)
    {
        // The event reports the removed 0-based index as both bounds.
        if (features.delete(index))
        {
            fireEvents(new ChangeEvent[]{new ChangeEvent(
                                    PROPERTY_ROI_REMOVED, 
                                    index,
                                    index),
                            new ChangeEvent(PROPERTY_DOCUMENT_CHANGED)});
        }
    }
    
    /**
     * start and stop are 1-based. Because length is stop - start + 1, a wrapped selection (start
     * greater than stop) gives a non-positive length and returns without changes.
     */
    public void unannotateSelection(int start, int stop)
    {
        final int length = stop - start + 1;
        boolean changed = false;
        
        // exit if no features or length is not positive
        if (features.isEmpty() || length <= 0)
            return;
        
        boolean deletedROI = false;

        for(ROI roi : features)
        {
            if (ROIcontains(roi, start, stop))
            {
                unannotateROI(this, roi, start, stop);
                // Records whether any ROI ended up invalid, so that removal runs once after the
                // loop instead of changing the list while it is being iterated.
                deletedROI |= !roi.isValid();
                changed = true;
            }
        }
        if (changed)
        {
            if (deletedROI)
            {
                // roiValidator keeps only ROIs whose hasSequence() is true; the plain ROI_REMOVED
                // event is fired before the ranged one below.
                features.removeInvalid(roiValidator);
                fireEvents(new ChangeEvent[]{new ChangeEvent(PROPERTY_ROI_REMOVED)});
            }
            fireEvents(new ChangeEvent[]{new ChangeEvent(
                                    PROPERTY_ROI_REMOVED, 
                                    start,
                                    stop),
                            new ChangeEvent(PROPERTY_DOCUMENT_CHANGED)});
        }
    }

    /**
     * Trims the removed 1-based range first..last out of one ROI's locus, splitting it into a
     * second ROI when the range falls strictly inside. Wrapping loci are first unfolded by adding
     * the sequence length, so plain comparisons work, and values above the length are folded back
     * at the end.
     */
    private static void unannotateROI(DNASequenceDocument doc, ROI roi, int first, int last)
    {
        //First, fix to "stop < start" case
        if (roi.locus.stop < roi.locus.start)
        {
            // Unfolding example on 10 bases: locus 8..3 becomes 8..13, and removing 2..4 becomes
            // 12..14. The only-the-stop-in-range branch then sets stop to 11, which folds back to
            // 1, so the result is 8..1.
            if (first <= roi.locus.stop)
                first = first + doc.sequence.length;
            roi.locus.stop += doc.sequence.length;

            //if the last is less than the start, then bump it too.
            if (last < roi.locus.start)
                last = last + doc.sequence.length;
        }
        // A locus that lies wholly inside the range is invalidated here and removed by the
        // caller's removeInvalid pass.
        if (roi.locus.start >= first && roi.locus.stop <= last)
        {
            //Both the start and stop are in the range.
            roi.locus.invalidate();
        }
        else if (roi.locus.stop >= first && roi.locus.start >= last)
        {
            //In this case, the start and stop are on opposite sides of the last field
            roi.locus.stop = first - 1;
            roi.locus.start = last + 1;
        }

        //Handle Splitting first
        else if (roi.locus.start < first && roi.locus.stop > last)
        {
            //Annotation will be split
            ROI newROI = roi.clone();
            roi.locus.stop = first - 1;
            newROI.locus.start = last + 1;
            if (newROI.locus.start > doc.sequence.length) newROI.locus.start -= doc.sequence.length;
            if (newROI.locus.stop > doc.sequence.length) newROI.locus.stop -= doc.sequence.length;
            doc.appendROI(newROI);
        }
        else if (roi.locus.start < first && roi.locus.stop <= last)
        {
            //Only the stop is in the range
            roi.locus.stop = first - 1;
        }
        else if (roi.locus.start >= first && roi.locus.start <= last)
        {
            //Only the start is in the range
            roi.locus.start = last + 1;
        }
        // Folds unfolded coordinates back into 1..length.
        if (roi.locus.start > doc.sequence.length) 
            roi.locus.start -= doc.sequence.length;
        if (roi.locus.stop > doc.sequence.length) 
            roi.locus.stop -= doc.sequence.length;
    }
    
    /**
     * index is 0-based and is turned into a 1-based position. A wrapping locus is treated as
     * wrapping only when the document is circular.
     */
    private boolean ROIcontains(ROI roi, int index)
    {
        if (!roi.isValid()) return false;
        index++;
        if (circular && roi.locus.start > roi.locus.stop)
            return index <= roi.locus.stop || index >= roi.locus.start;
        else
            return roi.locus.start <= index && roi.locus.stop >= index;
    }    
    
    /**
     * Overlap test between a 1-based range and a locus. Two wrapping intervals always overlap
     * because both include the origin. For a plain locus and a plain range, any of the three
     * clauses suffices: e.g. locus 5..10 and range 7..8 match through the range end lying inside
     * the locus.
     */
    private boolean ROIcontains(ROI roi, int first, int last)
    {
        if (!roi.isValid()) return false;
        if (roi.locus.start > roi.locus.stop)
            return first > last
                    || first <= roi.locus.stop
                    || last >= roi.locus.start;
        else
            if (first > last)
                return last >= roi.locus.start
                        || first <= roi.locus.stop;        
            else
                return (first <= roi.locus.start && last >= roi.locus.start)
                        || (last >= roi.locus.start && last <= roi.locus.stop)
                        || (first <= roi.locus.stop && last >= roi.locus.stop);
    }
    
    /**
     * Shared filter passed to removeInvalid after edits; a ROI survives if hasSequence() is true.
     */
    private static final ExtensibleArrayValidator<ROI> roiValidator = new ExtensibleArrayValidator<ROI>()
    {
        @Override
        public boolean isValid(ROI item) { return item.hasSequence(); }
    };

    /**
     * Creates a new DNASequenceDocument from the GenBankFile
     * @param src
     * @return 
     */
    public static DNASequenceDocument fromGenbank(GenBankFile src)
    {
        // A null source or one whose filtered sequence is empty gives an empty document.
        DNASequenceDocument dest = new DNASequenceDocument();
        fromGenbankFile(src, dest);
        return dest;
    }
    
    private static void fromGenbankFile(GenBankFile src, DNASequenceDocument dest)
    {
        if (src != null)
        {
            // Characters that DNA.filterSequence rejects are dropped before uppercasing, so
            // feature bounds are checked against the filtered length.
            String seq = DNA.filterSequence(src.getSequence()).toUpperCase();
            int seqLen = seq.length();
            
            if (seqLen == 0) return;
            
            // Name and circular flag are set before setSequence fires its events, so listeners
            // already see them.
            dest.name = src.getName();
            dest.circular = src.isCircular();
            dest.setSequence(seq);
            
            if (src.header.qualifiers != null && src.header.qualifiers.length > 0)
            {
                for (int x = 0; x < src.header.qualifiers.length; x++)
                {
                    // Only the first codon_table qualifier in the header is applied.
                    if (src.header.qualifiers[x].key.equalsIgnoreCase("codon_table"))
                    {
                        dest.setCodonTable(src.header.qualifiers[x].value);
                        break;
                    }                    
                }
            }

            for (Annotation feature : src.features)
            {
                // Features that start at or below 0 or stop past the filtered length are skipped
                // rather than clamped.
                if (feature.locus.start <= 0 || feature.locus.stop > seqLen)
                    continue;
                ROI roi = ROI.fromAnnotation(feature);
                
                // Unnamed features are numbered from the current count, e.g. the third feature
                // kept becomes "ROI 3".
                if (roi.name.length() == 0)
                    roi.name = "ROI " + (dest.features.length + 1);
                
                // Appended straight to the array, so no ROI_ADDED event fires during import.
                dest.features.append(roi);
            }
        }
    }
    
    /**
     * Creates a new GenBankFile from the DNASequenceDocument
     * @param src
     * @return 
     */
    public static GenBankFile toGenbank(DNASequenceDocument src)
    {
        // An empty document yields a GenBankFile with nothing filled in.
        GenBankFile dest = new GenBankFile();
        toGenbankFile(src, dest);
        return dest;
    }
    
    public boolean antisense()
    {
        // The cached amino acids are rebuilt after the reversal because every codon now reads
        // different bases; loci are remapped against the unchanged length.
        if (main_AntisenseSeq(sequence))
        {
            main_AntisenseFeatures(features, sequence.length);
            regenAA();
            fireEvents(new int[]{PROPERTY_SEQUENCE_CHANGED, PROPERTY_DOCUMENT_CHANGED});
            return true;
        }
        return false;
    }
    /**
     * Works as cut and paste: the range is copied with its clipped annotations,
     * reverse-complemented in that copy, deleted from the document and reinserted at startBp.
     * Returns true without checking the steps.
     */
    public boolean antisense(int startBp, int stopBp)
    {
        SequenceExportFormat selection = getSEF(startBp, stopBp);
        selection.antisense();
        delete(startBp, stopBp);
        insert(startBp, selection);
        return true;
    }

    /**
     * Copies the name, circular flag, full sequence and every feature converted by
     * ROI.toAnnotation; an empty document leaves dest untouched.
     */
    private static void toGenbankFile(DNASequenceDocument src, GenBankFile dest)
    {
        if (src != null)
        {
            final int seqLen = src.length();
            
            if (seqLen == 0) return;
            
            String seq = src.getSequence();

        //Header
            dest.header.name = src.getName();
            dest.header.circular = src.isCircular();
        //Sequence
            dest.sequence= seq;

        //Add Features
            for (ROI roi : src.features)
                dest.features.append(ROI.toAnnotation(roi));
        }
    }

    public boolean insert(int index, String seq)
    {
        // Null or empty input is rejected before conversion; Base.toBaseArray can also return
        // null, and that too yields false.
        if (seq == null || seq.length() == 0) return false;
        return insert(index, seq.toCharArray());
    }
    
    public boolean insert(int index, SequenceExportFormat sef)
    {
        // The bases go in through insertFiltered, then each annotation has index added to both
        // ends and is appended directly, with no ROI_ADDED event.
        if (sef != null && sef.sequence.length() != 0)
        {
            if (insertFiltered(index, sef.sequence.toCharArray()))
            {
                if (sef.annotations != null)
                {
                    for(ROI roi : sef.annotations)
                    {
                        roi.locus.start += index;
                        roi.locus.stop += index;
                        features.append(roi);
                    }
                }
                return true;
            }
            return false;
        }
        return false;
    }

    public boolean insert(int index, char[] seq)
    {
        Base[] insBases = Base.toBaseArray(seq);
        return insBases == null ? false : insert(index, insBases);
    }

    /**
     * Wraps every char in a new Base without checking it, unlike insert(int, char[]), which goes
     * through Base.toBaseArray.
     */
    protected boolean insertFiltered(int index, char[] seq)
    {
        if (seq.length == 0) return false;
        Base[] insBases = new Base[seq.length];
        for(int x = 0; x < seq.length; x++)
            insBases[x] = new Base(seq[x]);
        
        return insert(index, insBases);
    }
    /**
     * index is the 1-based position the new bases take. An index past the end appends, and loci
     * are then left alone because nothing follows the insertion.
     */
    public boolean insert(int index, Base... seq)
    {
        boolean adjustROI = true;
        
        if (index > sequence.length)
        {
            index = sequence.length;
            adjustROI = false;
        }
        else index--;
        
        if (sequence.insert(index, seq))
        {
            // Every base from the insertion point on is re-translated, as are the two bases before
            // it, whose codons now reach into the new bases: inserting at bp 5 (index 4) re-reads
            // indices 2 and 3.
            for(int x = index; x < sequence.length; x++)
                genAA(x);
            if (index > 0)
            {
                genAA(index - 1);
                if (index > 1) genAA(index - 2);
            }
            
            //Adjust to traditional basepair notation
            if (adjustROI)
            {
                // Back to 1-based so that ROIinsert shifts every locus end at or after the
                // insertion point.
                index++;
                for (ROI r : features)
                {
                    if (r.isValid())
                        ROIinsert(r, index, seq.length);
                }
            }
            
            fireEvents(new ChangeEvent[]{new ChangeEvent(PROPERTY_DOCUMENT_CHANGED, true, true)});
            return true;
        }
        
        return false;
    }
    
    /**
     * Appends a single character to the sequence
     * 
     * @param base
     * @return true if the character was valid and appended, false otherwise
     */
    public boolean append(char base)
    {
        // Characters failing Base.isCharValid are rejected without changing anything.
        return Base.isCharValid(base) ? append(new Base(base)) : false;
    }

    public boolean append(Base base)
    {
        if (sequence.append(base))
        {
            // Refreshes the cached amino acid of the last two bases, because their codons changed
            // when the new base arrived.
            if (sequence.length > 1)
            {
                genAA(sequence.length - 1);
                if (sequence.length > 2) genAA(sequence.length - 2);
            }            
            fireEvents(new ChangeEvent[]{new ChangeEvent(PROPERTY_DOCUMENT_CHANGED, true, true)});
            return true;
        }
        return false;
    }
    
    /**
     * Deletes a single character for the sequence
     * @param bp
     * @return true if the character was deleted, false otherwise
     */
    public boolean delete(int bp)
    {
        // bp is 1-based; the array delete uses the 0-based index.
        bp--;
        
        if (sequence.delete(bp))
        {
            // Bases from the gap onward and the two before it are re-translated, since their
            // codons now read across the gap.
            for (int x = bp; x < sequence.length; x++) 
                genAA(x);
            
            if (bp > 0)
            {
                genAA(bp - 1);
                if (bp > 1) genAA(bp - 2);
            }
            
            bp++;
            boolean deletedROI = false;
            
            for (ROI roi : features)
            {
                if (roi.isValid())
                    deletedROI |= ROIdelRange(roi.locus, bp, bp, sequence.length);
            }
            
            if (deletedROI)
            {
                features.removeInvalid(roiValidator);
                fireEvents(new ChangeEvent[]{new ChangeEvent(PROPERTY_ROI_REMOVED)});
            }
            
            fireEvents(new ChangeEvent[]{new ChangeEvent(PROPERTY_SEQUENCE_CHANGED), new ChangeEvent(PROPERTY_DOCUMENT_CHANGED)});
            return true;
            
        }
        return false;
    }
    
    /**
     * Deletes a range of characters from the sequence
     * @param start the base pair (1-based) to start deleting from, inclusive
     * @param stop the base pair (1-based) to stop deleting from, inclusive
     * @return true if the character was deleted, false otherwise
     */
    public boolean delete(int start, int stop)
    {
        start--;
        stop--;
            
        // Converted to 0-based for the array delete; start greater than stop is passed on as
        // given.
        if (sequence.delete(start, stop))
        {
            for(int index = stop + 1; index < sequence.length; index++)
                genAA(index);
            
            // The two bases before the cut now have codons that run into the bases that followed
            // the deleted range.
            if (start > 0)
            {
                genAA(start - 1);
                if (start > 1) genAA(start - 2);
            }

            //Adjust start and stop to conform to traditional bp notation
            //All items from start to stop should be invalidated
            start++;
            stop++;
            boolean deletedROI = false;

            for (ROI roi : features)
            {
                if (roi.isValid())
                    deletedROI |= ROIdelRange(roi.locus, start, stop, sequence.length);
            }
            
            if (deletedROI)
            {
                features.removeInvalid(roiValidator);
                fireEvents(new ChangeEvent[]{new ChangeEvent(PROPERTY_ROI_REMOVED)});
            }
            
            fireEvents(new ChangeEvent[]{new ChangeEvent(PROPERTY_SEQUENCE_CHANGED), new ChangeEvent(PROPERTY_DOCUMENT_CHANGED)});
            return true;    
        }
        return false;
    }
    
    /**
     * Changes a single character for the sequence
     * @param index base pair, 1-based
     * @param base
     * @return true if the character was replaced, false otherwise
     */
    public boolean replace(int index, char base)
    {
        return Base.isCharValid(base) ? replace(index, new Base(base)) : false;
    }

    public boolean replace(int index, Base newBase)
    {
        // index is 1-based. The length does not change, so loci need no adjustment.
        index--;

        if (sequence.isIndexValid(index))
        {
            sequence.items[index] = newBase;

            // Replacing bp 5 (index 4) changes the codons starting at indices 2, 3 and 4; the
            // guard skips the new base's own codon when fewer than two bases follow it.
            if (index < sequence.length - 2) genAA(index);
            if (index > 0)
            {
                genAA(index - 1);
                if (index > 1) genAA(index - 2);
            }
            fireEvents(new ChangeEvent[]{new ChangeEvent(PROPERTY_SEQUENCE_CHANGED), new ChangeEvent(PROPERTY_DOCUMENT_CHANGED)});
            return true;

        }
        return false;
    }
    
    /**
     * Replaces a range of characters in the sequence with "replacement"
     * @param repStart, 1-based base pair to start replacing
     * @param repLength the length of the sequence to replace
     * @param replacement the replacement sequence
     * @return 
     */
    public boolean replace(int repStart, int repLength, String replacement)
    {
        // The replacement is filtered first, so rejected characters shrink the inserted length.
        String filtered = DNA.filterSequence(replacement);
        Base[] insBases = Base.toBaseArray(filtered.toCharArray());
        return replace(repStart, repLength, insBases);        
    }
    
    /**
     * Replaces a range of characters in the sequence with "replacement"
     * @param repStart, 1-based base pair to start replacing
     * @param repLength the length of the sequence to replace
     * @param replacementBases the characters to replace
     * @return 
     */
    public boolean replace(int repStart, int repLength, Base... replacementBases)
    {
        boolean deletedROI = false;
        // Decided on the 1-based start before it is decremented: a replacement starting at the
        // last base or beyond leaves loci unchanged.
        boolean adjustROI = repStart < sequence.length;
        
        repStart--;
        
        if (sequence.replace(repStart, repLength, replacementBases))
        {
            int repBaseLen = replacementBases != null ? replacementBases.length : 0;
            
            // Bases from the start of the replacement onward, and the two before it, are
            // re-translated because their codons may read replaced or shifted bases.
            for(int x = repStart; x < sequence.length; x++)
                genAA(x);
            if (repStart > 0)
            {
                genAA(repStart - 1);
                if (repStart > 1) genAA(repStart - 2);
            }
            
            //Adjust to traditional basepair notation
            if (adjustROI)
            {
                // replaceEnd is the 1-based last replaced base: start 4 (index 3) with length 3
                // gives 6, so loci lose 4..6 and are then shifted by the number of inserted bases.
                int replaceEnd = repStart + repLength;
                repStart++;
                for (ROI roi : features)
                {
                    if (roi.isValid())
                    {
                        if (repLength > 0)
                        {
                            if (ROIdelRange(roi.locus, repStart, replaceEnd, sequence.length))
                                deletedROI = true;
                        }
                        if (repBaseLen > 0)
                            ROIinsert(roi, repStart, repBaseLen);                        
                    }
                }
            }
            
            if (deletedROI)
            {
                features.removeInvalid(roiValidator);
                fireEvents(new ChangeEvent[]{
                            new ChangeEvent(PROPERTY_ROI_REMOVED),
                            new ChangeEvent(PROPERTY_SEQUENCE_CHANGED),
                            new ChangeEvent(PROPERTY_DOCUMENT_CHANGED)});            
            }
            else
                fireEvents(new ChangeEvent[]{
                            new ChangeEvent(PROPERTY_SEQUENCE_CHANGED),
                            new ChangeEvent(PROPERTY_DOCUMENT_CHANGED)});
            return true;
            
        }
        return false;
    }
    
    /**
     * Generates the amino acid by starting at cIndex, and cIndex + 1, and 
     * cIndex + 2
     */
    protected void genAA(int cIndex)
    {
        if (cIndex < sequence.length - 2 && sequence.items[cIndex] != null && sequence.items[cIndex + 1] != null && sequence.items[cIndex + 2] != null)
            sequence.items[cIndex].AA = codonTable.translateCodonX(sequence.items[cIndex].base,
                                                            sequence.items[cIndex + 1].base,
                                                            sequence.items[cIndex + 2].base);
        else if (sequence.items[cIndex] != null)
            sequence.items[cIndex].AA = null;
    }
    
    /**
     * Reads red from the low byte, green from the next byte and blue from the third, ignoring
     * higher bits: 1056832 gives R 64, G 32, B 16.
     */
    static java.awt.Color intToColor(int col)
    {
        int R, G, B;
        R = col & 255;
        G = (col & 65280) / 256;
        B = (col & 16711680) / 65536;
        return new java.awt.Color(R, G, B);
    }
    
    /**
     * Parses a decimal string with Integer.parseInt, which throws NumberFormatException on
     * non-numeric text, then splits the channels as above.
     */
    static java.awt.Color intToColor(String intString)
    {
        int col = Integer.parseInt(intString);
        int R, G, B;
        R = col & 255;
        G = (col & 65280) / 256;
        B = (col & 16711680) / 65536;
        return new java.awt.Color(R, G, B);
    }
    
    /**
     * Same decoding as the String overload, with the given alpha attached.
     */
    static java.awt.Color intToColor(String intString, int Alpha)
    {
        int col = Integer.parseInt(intString);
        int R, G, B;
        R = col & 255;
        G = (col & 65280) / 256;
        B = (col & 16711680) / 65536;
        return new java.awt.Color(R, G, B, Alpha);
    }

    /**
     * Converts the integer to a color
     * @param col the color, 8 bits per channel with red in the lowest byte
     * @param Alpha the alpha, from 0 to 255
     * @return a color
     */
    static Color intToColor(int col, int Alpha)
    {
        int R, G, B;
        R = col & 255;
        G = (col & 65280) / 256;
        B = (col & 16711680) / 65536;
        return new java.awt.Color(R, G, B, Alpha);
    }
    
    /**
     * Inverse of intToColor: alpha is dropped, so red 64, green 32 and blue 16 give back 1056832.
     */
    static int colorToInt(java.awt.Color color)
    {
        return color.getRed() + color.getGreen() * 256 + color.getBlue() * 65536;
    }

    /**
     * True only for "1" or "true" in any letter case; every other string is false.
     */
    static boolean stringToBoolean(String inString)
    {
        return (inString.equals("1") || inString.toLowerCase().equals("true"));
    }
    
    /**
     * Builds the LOCUS, ACCESSION, SOURCE, ORGANISM and COMMENT lines; the molecule type is fixed
     * as dsDNA and the date is the current time formatted as month-day-year.
     */
    public String getGenbankHeader()
    {
        final String dataType = "dsDNA";
        
        StringBuilder sb = new StringBuilder();

        String date = new SimpleDateFormat("MM-dd-yyyy").format(new Date(System.currentTimeMillis()));
        
        sb.append("LOCUS        ").append(name).append("        ").append(sequence.length).append(" bp       ").append(dataType).append("        ").append((circular ? "circular      " : "linear      ")).append(date);
        // A null or empty accession is written as "." so the field is never blank.
        sb.append("\nACCESSION    ").append(accession == null || accession.length() <= 0 ? "." : accession);
        sb.append("\nSOURCE       ").append(source);
        sb.append("\nORGANISM     ").append(organism);
        
        sb.append("\nCOMMENT Project Codon Table = ").append(codonTable.getOrganismName());
        
        return sb.toString();
    }
    
    public String getGenbankAnnotations()
    {
        StringBuilder sb = new StringBuilder();

        sb.append("FEATURES             Location/Qualifiers");
        
        //Add Features
        if (features.length > 0)
        {
            // Null entries are skipped; each feature writes its own text through toGBString.
            for(ROI roi : features)
                if (roi != null) sb.append("\n").append(roi.toGBString());
        }
        return sb.toString();
    }
    
    public String getGenbankSequence()
    {
        StringBuilder sb = new StringBuilder();
        
        // The ORIGIN block ends with the "//" record terminator.
        sb.append("ORIGIN\n");
        sb.append(DNA.getFormattedSequence(getSequence(), 10));
        sb.append("//");
        return sb.toString();
    }
    
    /**
     * Adjusts a locus for a deleted range of the sequence
     * @param locus
     * @param delStart (1-based)
     * @param delStop (1-based)
     * @param parentSeqLen
     * @return true if the locus was invalidated, false otherwise
     */
    private boolean ROIdelRange(Locus locus, int delStart, int delStop, int parentSeqLen)
    {
        if (!locus.isValid()) return false;
        
        // Inclusive length: deleting 5..7 removes 3 bases.
        final int delLen = (delStop - delStart) + 1;

        // Wrapping locus, running from start to the end and on from 1 to stop; the branches below
        // split on whether the deleted range itself wraps.
        if (locus.start > locus.stop)
        {
            //OPERATION
            if (delStart <= delStop) //Which is delStop/ delStart first?
            {
                //Adjust the start_index and stop_index
                if (delStart >= locus.start) return false;
                if (delStart < locus.start && delStop < locus.start) locus.start -= delLen;
                else if (delStart < locus.start && delStop >= locus.start)
                {
                    //must be 0, not index + 1 because sequence.length has already been changed
                    if (delStop == sequence.length - 1)
                        locus.start = 0;
                    else
                        locus.start = delStart;
                }

                if (delStart <= locus.stop && delStop >= locus.stop)
                {
                    if (delStart == 0)
                        locus.stop = sequence.length - 1;
                    else 
                        locus.stop = delStart - 1;
                }
                else if (delStart <= locus.stop && delStop <= locus.stop)
                    locus.stop = delStart;
                else if (delStart <= locus.stop && delStop >= locus.start)
                {
                    locus.start = delStart;
                    locus.stop = delStart - 1;
                }
            }
            else if (delStart > delStop)
            {
                //OPERATION 6
                if (delStart <= locus.start && delStop >= locus.stop)
                {
                    locus.invalidate();
                }
                //OPERATION 7
                else if (delStart <= locus.start && delStop < locus.stop)
                {
                    locus.start = 1;
                    locus.stop -= delStop;
                }
                //OPERATION 8
                else if (delStop < locus.stop)
                {
                    locus.stop -= delStop;
                }
                //OPERATION 9
                else if (delStop >= locus.stop)
                {
                    //Length has already been updated, use val
                    locus.stop = parentSeqLen;
                }
            }
        }
        else if (delStart >= locus.start && delStop < locus.stop)
        {
            //OPERATION 3
            locus.stop -= delLen;
        }
        else if (delStart <= locus.start)
        {
            if (delStop < locus.start)
            {
                //OPERATION 2
                locus.start -= delLen;
                locus.stop -= delLen;
            }
            else if (delStop >= locus.stop)
            {
                //OPERATION 4
                locus.invalidate();
                return true;
            }
            else if (delStop < locus.stop)
            {
                //OPERATION 5
                locus.start = delStart;
                locus.stop -= delLen;
            }
        }
        else if (delStart <= locus.stop)
        {
            if (delStop >= locus.stop)
            {
                locus.stop = delStart - 1;
            }
            else
            {
                locus.stop -= delLen;
            }
        }
        return false;
    }
    
    /**
     * Shifts the locus of the ROI for an inserted range of the sequence
     * @param roi
     * @param insStart
     * @param insLen
     */
    private void ROIinsert(ROI roi, int insStart, int insLen)
    {
        if (roi.locus.isValid())
        {
            if (roi.locus.start >= insStart)
                roi.locus.start += insLen;
            
            if (roi.locus.stop >= insStart)
                roi.locus.stop += insLen;
        }
    }
    
    /**
     * Changes all characters in the DNASequence to uppercase
     * @return true if any characters were changed, false otherwise
     */
    public boolean uppercase()
    { return main_uppercase(sequence, 1,  sequence.length); }

    /**
     * Changes a range of characters in the DNASequen to uppercase
     * @param first
     * @param last
     * @return 
     */
    public boolean uppercase(int first, int last)
    { return main_uppercase(sequence, first,  last); }
    
    /**
     * Changes all characters in the DNASequence to lowercase
     * @return true if any characters were changed, false otherwise
     */
    public boolean lowercase()
    { return main_lowercase(sequence, 1,  sequence.length); }

    /**
     * Changes a range of characters in the DNASequen to lowercase
     * @param first
     * @param last
     * @return 
     */
    public boolean lowercase(int first, int last)
    { return main_lowercase(sequence, first,  last); }
    
    /**
     * Returns a SequenceExportFormat object that is used to copy and paste sequences
     * @param first base pair, 1-based
     * @param last base pair, 1-based
     * @return a SequenceExportFormat
     */
    public SequenceExportFormat getSEF(int first, int last)
    {
        if (first < 1 || first > sequence.length + 1 || last < 1 || last > sequence.length + 1)
            return null;
        
        //1 based
        String seq = getSequenceMain(first - 1, last - 1, false);
        
        SequenceExportFormat fSel = new SequenceExportFormat(seq);
        
        fSel.qualifiers = genSEFQualifiers();
        fSel.name = this.name;
        fSel.circular = this.circular;
        fSel.annotations = getAnnotations(first, last);

        return fSel;
    }
    
    /**
     * Packs the source, organism and codon table organism name as qualifiers for the exported
     * selection.
     */
    protected Qualifier[] genSEFQualifiers()
    {
        return new Qualifier[]
            {
                new Qualifier("source", source),
                new Qualifier("organism", organism),
                new Qualifier("codon_table", codonTable.getOrganismName())
            };
    }
    
    /**
     * 
     * @param start
     * @param stop
     * @return 
     */
    private ROI[] getAnnotations(int start, int stop)
    {
        if (features.isEmpty())
            return null;
        ArrayList<ROI> list = new ArrayList<>();
        Locus selection = new Locus(start, stop, true);
        
        for (ROI f : features)
        {
            if (f == null)
                break;
            if (selection.intersects(f.locus))
            {
                ROI newSEF = f.clone();
                Locus.adjustForSelection(newSEF.locus, selection);
                list.add(newSEF);
            }
        }
        if (list.isEmpty())
            return null;
        ROI[] outArray = new ROI[list.size()];
        int x = 0;
        
        for (ROI f : list)
        {
            outArray[x] = f;
            x++;
        }
        return outArray;
    }
    
    /**
     * Returns the backing array itself, including buffer slots past length, so writes through it
     * change the document without events or amino acid refresh.
     */
    public Base[] getSequenceBaseArray()
    {
        return sequence.items;
    }
    
    /**
     * Re-translates every base from the current codon table and bases; antisense calls this after
     * reversing.
     */
    public void regenAA()
    {
        for(int x = 0; x < sequence.length; x++)
            genAA(x);
    }
}
