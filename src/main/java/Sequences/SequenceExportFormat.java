/*
 * Packages a sequence string with its name, topology, annotation regions and qualifiers as a
 * copyable payload. SequenceTransferable offers one or many of these payloads under three
 * clipboard flavors. fromGenbankFile builds a payload from a parsed GenBank file, keeping only
 * features that fit the sequence. antisense flips the sequence and remaps its annotations, and
 * merge joins several payloads into one, shifting each annotation by the length of the sequences
 * before it.
 */
package Sequences;

import RenreVex.Annotation;
import RenreVex.GenBankFile;
import RenreVex.Qualifier;

import BrivaTec.ExtensibleArray;
import BrivaTec.ROI;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.Serializable;

/** Wraps the sequence to a format that can be copied by the GUI,
 *  together with its name, topology, annotations and qualifiers.
 */
public class SequenceExportFormat implements Serializable
{
	private static final long serialVersionUID = 1L;

	public static final DataFlavor copiedSequenceFlavor = new DataFlavor(SequenceExportFormat.class,"Copied Sequence"); 
	public static final DataFlavor copiedSequencesFlavor = new DataFlavor(SequenceExportFormat[].class,"Copied Sequences");
	public String sequence;
	public boolean circular = false;
	public String name;
	public ROI[] annotations;
	public Qualifier[] qualifiers;
	
	public SequenceExportFormat()
	{
		super();
	}
	
	public SequenceExportFormat(String seq)
	{
		super();
		sequence = seq;
		name = "New Sequence";
	}
	
	public SequenceExportFormat(String seq, String name)
	{
		super();
		sequence = seq;
		this.name = name;
	}
	
	public static SequenceTransferable createTransferable(SequenceExportFormat data)
	{
		return new SequenceTransferable(data);
	}
	
	public static SequenceTransferable createTransferable(SequenceExportFormat[] data)
	{
		return new SequenceTransferable(data);
	}
	
	public static class SequenceTransferable implements Transferable
	{
		/**
		 * Single-item constructors wrap their payload in a one-element array, so the first element
		 * decides whether any flavor is supported.
		 */
		SequenceExportFormat data[] = null;

		public SequenceTransferable(SequenceExportFormat seq)
		{
			super();
			data = new SequenceExportFormat[1];
			data[0] = seq;
		}

		public SequenceTransferable(SequenceExportFormat[] seq)
		{
			super();
			data = seq;
		}
		
		public SequenceTransferable(String seq)
		{
			super();
			data = new SequenceExportFormat[1];
			data[0] = new SequenceExportFormat();
			data[0].sequence = seq;
		}

		public DataFlavor[] getTransferDataFlavors()
		{
			return new DataFlavor[]{copiedSequenceFlavor,copiedSequencesFlavor,DataFlavor.stringFlavor};
		}

		public boolean isDataFlavorSupported(DataFlavor flavor)
		{
			if (data != null && data[0].sequence != null)
				return copiedSequenceFlavor.equals(flavor) || copiedSequencesFlavor.equals(flavor) || DataFlavor.stringFlavor.equals(flavor); 
			else
				return false;
		}

		public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException
		{
			// A null or empty payload yields null instead of throwing, whatever flavor is asked
			// for.
			if (data==null || data.length == 0) return null;
			
			if (copiedSequenceFlavor.equals(flavor))
		    	return data[0];
		    else if (copiedSequencesFlavor.equals(flavor))
				return data;
		    else if (DataFlavor.stringFlavor.equals(flavor))
		    {
		    	// For text, one item gives its bare sequence and several give FASTA-style records
		    	// split by a blank line, e.g. "a"/ACG and "b"/TT give ">a\nACG\n\n>b\nTT".
		    	if (data.length == 1)
		    		return data[0].sequence;
		    	else if (data.length > 1)
		    	{
		    		String outStrings = "";
		    		for (SequenceExportFormat sef : data)
		    		{
		    			if (outStrings.length() > 0) outStrings += "\n\n";
		    			outStrings += ">"+sef.name+"\n"+sef.sequence;
		    		}
		    		return outStrings;
		    	}
		    	else return "";
		    }
		    else
		        throw new UnsupportedFlavorException(flavor);
		}
	}
	
	public static SequenceExportFormat fromGenbankFile(GenBankFile src)
	{
		if (src != null)
		{
			SequenceExportFormat dest;
			int x;
			String seq;
			int seqLen;
			
			// The sequence is filtered with the DNA rules and uppercased before use, so its
			// length, not the raw text's, bounds the features below.
			seq = DNA.filterSequence(src.getSequence()).toUpperCase();
			seqLen = seq.length();
			// An empty filtered sequence returns null, as a null file does, so callers must check
			// for null.
			if (seqLen == 0) return null;
			dest = new SequenceExportFormat();
			dest.name = src.getName();
			dest.circular = src.isCircular();
			dest.sequence = seq;
			
			if (src.header.qualifiers != null && src.header.qualifiers.length > 0)
			{
				for (x=0; x<src.header.qualifiers.length; x++)
				{
					if (src.header.qualifiers[x].key.equalsIgnoreCase("codon_table"))
						break;
				}
			}
			
			if (!src.features.isEmpty())
			{
				Annotation annotation;
				ROI roi;
				
				ExtensibleArray<ROI> rois = new ExtensibleArray<ROI>(ROI.class);
				
				for (x=0; x<src.features.size(); x++)
				{
					annotation = src.features.get(x);
					// Only features whose locus starts at 1 or later and stops within the filtered
					// length are kept, and unnamed ones get the name misc_feature.
					if (annotation.locus.start > 0 && annotation.locus.stop <= seqLen)
					{
						roi = ROI.fromAnnotation(annotation);
						if (roi.name.length() == 0) roi.name = "misc_feature";
						rois.append(roi);
					}
				}
				// When the file has no features this line is skipped and annotations stays null.
				dest.annotations = rois.toArray();
			}
			return dest;
		}
		else return null;
	}
	
	public void antisense()
	{
		if (sequence == null || sequence.length() == 0)
			return;
		sequence = DNA.getAntisense(sequence);
		if (annotations != null && annotations.length > 0)
		{
			// Loci are remapped against the length of the new strand so that they point to the
			// same bases after reversal.
			int seqLen = sequence.length();
			for (ROI roi : annotations)
				roi.locus.antisense(seqLen);
		}
	}
	
	public boolean hasQualifiers()
	{
		return qualifiers != null && qualifiers.length > 0;
	}
	
	@Override
	public String toString()
	{
		return "Name: "+name+", Sequence: "+sequence.length()+", annotations: "+(annotations == null || annotations.length == 0 ? "0" : annotations.length);
	}
	
	public static SequenceExportFormat merge(SequenceExportFormat... sequences)
	{
		if (sequences == null || sequences.length == 0)
			return null;
		else if (sequences.length == 1)
			return sequences[0];
		else
		{
			ExtensibleArray<ROI> rois = new ExtensibleArray<ROI>(ROI.class);
			int offset = 0;
			// The merged result keeps the default name, topology and qualifiers, since only
			// sequences and annotations are carried over.
			SequenceExportFormat outSeq = new SequenceExportFormat();
			outSeq.sequence = "";
			for (SequenceExportFormat seq : sequences)
			{
				outSeq.sequence += seq.sequence;
				if (seq.annotations != null)
				{
					for (ROI roi : seq.annotations)
					{
						// Loci are shifted on the input objects themselves, so the inputs'
						// annotations change too; e.g. if the first sequence is 100 long, a 5..20
						// feature on the second becomes 105..120.
						roi.locus.stop += offset;
						roi.locus.start += offset;
						rois.append(roi);
					}
				}
				offset += seq.sequence.length();
			}
			outSeq.annotations = rois.toArray();
			return outSeq;
		}
	}
}
