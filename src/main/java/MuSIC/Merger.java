/*
 * Merges several pairwise alignments made against a shared reference into one gapped multiple
 * alignment. The expected order is addAlignedSequence for each input, then mergeAlignments, then
 * reading results through getAlignedRef, getAlignedItemSequence or getAlignment. getAlignedRef
 * needs the StringBuilder that only mergeAlignments creates. mergeAlignments sorts the items by
 * AStart, rebuilds the working strings mR and mQ from the stored originals, and has MatchGaps
 * insert gap characters so every reference copy carries the same gaps column by column, with each
 * query shifted alongside. getAlignment packs the working strings into a NodeAlignment and
 * converts each region of interest from reference positions to alignment columns.
 */
package MuSIC;

import DraleRa.GraphicTreeNode;

import java.util.ArrayList;

public class Merger
{
    private int MaxOffset = 0;
    /**
     * Column bound for MatchGaps; mergeAlignments sets it to the longest reference or query
     * string, and it is raised whenever an insert lengthens a reference.
     */
    private int maxLength = 0;
    private StringBuilder AlignedRef;
    /**
     * Initial capacity and growth step of mergeItems; a new value only takes effect at the next
     * clear or growth.
     */
    private int bufferSize = 25;
    /**
     * Index of the last stored item, not a count: -1 when empty, which is why SequenceCount adds
     * one.
     */
    private int itemCount = -1;
    private mergeItem[] mergeItems;
    private int refShift = 0;
    private int totalEntryCount;
    
    public Merger()
    {
        clear();
    }
    public void setBufferSize(int newBufferSize)
    {
        bufferSize = newBufferSize;
    }
    public int SequenceCount()
    {
        return itemCount + 1;
    }
    public String getAlignedRef()
    {
        return AlignedRef.toString();
    }
    public String getAlignedItemSequence(int Index)
    {
        return mergeItems[Index].mQ.toString();
    }
    private String RefName = "";
    public void clear()
    {
       // Allocating a fresh array also makes every slot past itemCount null, which getAlignment
       // relies on to find the end.
       itemCount = -1;
       RefName = "";
       mergeItems = new mergeItem[bufferSize];
    }
    public void addAlignedSequence(AlignedSequence alignedSeqs)
    {
        // Incrementing first makes itemCount the target slot, and growth is checked against it, so
        // an array of 25 grows to 50 when the 26th item (index 25) arrives.
        itemCount++;
        // The reference name comes only from the first sequence added after clear.
        if (RefName.length()==0) RefName = alignedSeqs.refName;
        if (itemCount >= mergeItems.length) incArray(bufferSize);
        mergeItem newItem = new mergeItem();
        newItem.sQry = alignedSeqs.aSeq;
        newItem.sRef = alignedSeqs.aRef;
        newItem.name = alignedSeqs.Name;
        newItem.key = alignedSeqs.Key;
        newItem.ASense = alignedSeqs.ASense;
        newItem.AStart = alignedSeqs.AStart;
        // Working copies start as the raw strings so the accessors have something to return before
        // any merge.
        newItem.mR = new StringBuilder(newItem.sRef);
        newItem.mQ = new StringBuilder(newItem.sQry);
        mergeItems[itemCount] = newItem;
    }

    
    public NodeAlignment getAlignment()
    {
        NodeAlignment node = new NodeAlignment();
        // After mergeAlignments this is the reference of the item with the lowest AStart, and it
        // serves as the shared reference.
        node.aRef = mergeItems[0].mR.toString();
    
        for (mergeItem mItem : mergeItems)
        {
            // Slots after the last added item are null, so the loop ends there.
            if (mItem == null) break;
            AlignedSequence item = new AlignedSequence();
            item.aSeq = mItem.mQ.toString();
            item.Name = mItem.name;
            item.ASense = mItem.ASense;
            item.AStart = mItem.AStart;
            item.Key = mItem.key;
            node.alignedItems.add(item);
        }
        node.setTreeKey("Align_" + node.getDefaultKey());
        node.aRefName = RefName;
        // ROI positions are remapped, and isAdjusted is set, only when the ROI folder holds at
        // least one ROI node.
        ArrayList<GraphicTreeNode> roiNodes = GraphicTreeNode.getChildNodes(TreeNodes.nodeROIFolder, NodeROI.class);
        if (!roiNodes.isEmpty())
        {
            for (int x = 0; x < roiNodes.size(); x++)
            {
                NodeROI rNode = (NodeROI) roiNodes.get(x);
                AlignedROI newROI = new AlignedROI();
                newROI.Name = rNode.getText();
                newROI.start = rNode.getROI().locus.start;
                newROI.stop = rNode.getROI().locus.stop;
                newROI.color = rNode.getROIColor();
                node.alignedROIs.add(newROI);
            }
            adjustROIs(node);
            node.isAdjusted = true;
        }

        return node;
 
    }
    /**
     * Rewrites each ROI's start and stop from 1-based ungapped reference positions into 1-based
     * columns of node.aRef, counting only characters other than space and '-'. Example: aRef
     * "--AC-GT" with ROI 2..3 gives lastRefNt 7 and firstGap 2. 'A' is nucleotide 1, and 'C' is
     * nucleotide 2 at index 3, so start becomes 4. 'G' is nucleotide 3 at index 5, so stop becomes
     * 6.
     */
    private static void adjustROIs(NodeAlignment node)
    {
        //first isolate the start and stop of the reference sequence.
        //need to adjust end to account for non space characters. I believe start is fine by this method as it is.
        int lastRefNt =  node.aRef.length()-1;
        // Scans back for the exclusive end, one past the last nucleotide; if none is found from
        // the end down to index 1, lastRefNt stays at length - 1.
        for (int x = lastRefNt; x > 0; x--)
        {
            char chr =  node.aRef.charAt(x);
            if (chr != ' ' && chr != '-')
            {
                lastRefNt = x+1;
                break;
            }
        }
        //find the first nuclieotide 
        int firstGap = 0;
        // firstGap ends up as the index of the first nucleotide, so leading padding is skipped by
        // the mapping loop.
        for (int x = 0; x < lastRefNt; x++)
        {
            char chr =  node.aRef.charAt(x);
            if (chr != ' ' && chr != '-')
            {
               firstGap = x;
               break;
            }
        }

        //map each ROI's reference positions onto the gapped alignment positions
        for (AlignedROI aroi : node.alignedROIs)
        {
            //don't bother wasting time if the start is BEFORE the sequence
            if (aroi.start > 0)
            {
                int cIndex = 0;
                boolean needStart = true;
                // Stop is searched only after start is found. When start equals stop, the same
                // nucleotide sets both, because needStop is tested right after it is set.
                boolean needStop = false;
                for (int x = firstGap; x < lastRefNt; x++)
                {
                    char chr =  node.aRef.charAt(x);
                    if (chr != ' ' && chr != '-')
                    {
                        cIndex++;
                        if (needStart&&cIndex == aroi.start)
                        {
                             aroi.start = x+1;
                             needStart = false;
                             needStop = true;
                        }
                        if (needStop && cIndex == aroi.stop)
                        {
                            aroi.stop = x+1;
                            break;
                        }  
                    }
                }
            }
        }
    }
    
    /**
     * At the first reference with a gap (' ' or '-') in a column, inserts that same gap character
     * at that column into every reference that has a nucleotide there. All references long enough
     * then share the gap, and their later columns shift right. References shorter than the column
     * are left untouched.
     */
    private void MatchGaps()
    {

        // maxLength grows as inserts lengthen the references, so every column is checked.
        for (int charIndex = 0; charIndex < maxLength; charIndex++)
        {
            for (int refIndex = 0; refIndex <= itemCount; refIndex++)
            {   
                if (mergeItems[refIndex].mR.length()>charIndex)
                {
                    char Char = mergeItems[refIndex].mR.charAt(charIndex);
                    if (Char == ' ' || Char == '-')
                    {
                        for (int refIndex2 = 0; refIndex2 <= itemCount; refIndex2++)
                        {
                            if (mergeItems[refIndex2].mR.length() > charIndex)
                            {
                                char testChar = mergeItems[refIndex2].mR.charAt(charIndex);
                                if (testChar != '-' && testChar != ' ')
                                {
                                    mergeItems[refIndex2].mR.insert(charIndex, Char);
                                    maxLength = Math.max(maxLength, mergeItems[refIndex2].mR.length());
                                    // The query gets a matching insert only if it reaches this
                                    // column. It is a space when the preceding query character is
                                    // a space, the reference's gap character when the query has a
                                    // non-space here, and a space otherwise.
                                    if (mergeItems[refIndex2].mQ.length()>charIndex)
                                    {
                                        if (charIndex>0&&mergeItems[refIndex2].mQ.charAt(charIndex-1)==' ')
                                        {
                                           mergeItems[refIndex2].mQ.insert(charIndex, ' ');
                                        }
                                        else if (mergeItems[refIndex2].mQ.charAt(charIndex) != ' ')
                                        {
                                            mergeItems[refIndex2].mQ.insert(charIndex, Char);
                                        }
                                        else mergeItems[refIndex2].mQ.insert(charIndex, ' ');
                                    }
                                }
                            }
                        }
                        break;//a gap at this position has been matched across all references
                    }
                }   
            }
        }
    }

    /**
     * Selection sort of items 0..itemCount by ascending AStart, so the item with the earliest
     * start comes first and supplies AlignedRef.
     */
    private void sortSequences()
    {
        for (int Index = 0; Index < itemCount; Index++)
        {
            int lowestIndex = Index;
            for (int Index2 = Index + 1; Index2 <= itemCount; Index2++)
            {
                if (mergeItems[Index2].AStart < mergeItems[lowestIndex].AStart)
                {
                    lowestIndex = Index2;
                }
            }
            if (lowestIndex != Index)
            {
                mergeItem tmpItem = mergeItems[Index];
                mergeItems[Index] = mergeItems[lowestIndex];
                mergeItems[lowestIndex] = tmpItem;
            }
        }
    }

    /**
     * Returns false, leaving AlignedRef empty, unless at least two items are stored. Working
     * copies are rebuilt from sRef and sQry on every call, so a repeated merge starts from the
     * originals instead of adding gaps on top of earlier ones.
     */
    public boolean mergeAlignments()
    {
        AlignedRef = new StringBuilder();
        if (itemCount<1) return false;
        sortSequences();
        maxLength = 0;
        for (int Index = 0; Index <= itemCount; Index++)
        {
            mergeItems[Index].mR = new StringBuilder(mergeItems[Index].sRef);
            maxLength = Math.max(maxLength, mergeItems[Index].mR.length());
            mergeItems[Index].mQ = new StringBuilder(mergeItems[Index].sQry);
            maxLength = Math.max(maxLength, mergeItems[Index].mQ.length());
        }
        MatchGaps();
        AlignedRef.append(mergeItems[0].mR);

        
        return true;
    }
    private void incArray(int incBySize)
    {
        // The copy loop stops below itemCount, which addAlignedSequence has already incremented,
        // so it carries over exactly the items stored so far.
        totalEntryCount = mergeItems.length + incBySize;
        mergeItem[] tmpMergeitems = new mergeItem[totalEntryCount];
        for (int i = 0; i < itemCount; i++)
        {
           tmpMergeitems[i] = mergeItems[i];
        }
        mergeItems = tmpMergeitems;
    }
    /**
     * Holds one input's original reference and query strings (sRef, sQry) and the working copies
     * (mR, mQ) that merging edits.
     */
    private class mergeItem
    {
        public String sRef;
        public String sQry;
        public char[] ref;
        public char[] qry;
        public String name = "";
        public String key = "";
        public StringBuilder mR = new StringBuilder();
        public StringBuilder mQ = new StringBuilder();
        public boolean ASense = false;
        public int AStart = 0;
        public int alignedOffset;
        public mergeItem()
        {
 
        }
    }

}
