/*
 * A leaf tree node holding one alignment: a list of aligned sequences, a list of regions of
 * interest, its own alignment options and a reference key and name. write emits an "align="
 * record, then one "aROI=" record per region, then one "aSeq=" record per sequence. Each record is
 * Ascii85 text of tab-separated fields. The static decoders rebuild these records. decodeToNode
 * attaches the alignment to its folder, and the row decoders attach rows to the alignment, each
 * found through TreeNodes.nodeKeys, so a parent must be decoded and registered before its rows.
 */
package MuSIC;

import Encoders.Ascii85;

import MiscTools.StringTools;

import java.awt.Color;
import java.awt.Image;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.TransferHandler;

import myTools.MyTools;

public final class NodeAlignment extends MuSICGraphicTreeNode implements Serializable {
    
    
	private static final long serialVersionUID = 1L;
	protected NodeReference mRef;
    /**
     * Created on the first double-click and reused after that; clone drops it so copies open their
     * own.
     */
    protected FrmAlignView editor;

    
    protected ArrayList<AlignedSequence> alignedItems = new ArrayList<>();
    protected ArrayList<AlignedROI> alignedROIs = new ArrayList<>();
    
    /**
     * Each alignment starts from a clone of the global options.
     */
    AlignmentOptions options = Globals.options.clone();
    
    /**
     * aRef is the reference key stored in the record; aRefName is the display name carried in the
     * settings block.
     */
    public String aRef = "";
    public String aRefName = "";
    /**
     * Set by decodeToNode and by decodeToAlignedROI when rows are loaded.
     */
    public boolean isAdjusted = false;
    
    /**
     * Only the first two constructors pick the alignment icon; the others take the icon passed in.
     */
    public NodeAlignment() {
        super("New Alignment");
        setIcon(IconTable.getAlignmentIcon("ALIGN"));
        clearAll();
    }
    
    public NodeAlignment(String caption) {
        super(caption);
        setIcon(IconTable.getAlignmentIcon("ALIGN"));
        clearAll();
    }
    
    public NodeAlignment(String caption, String DefaultIcon) {
        super(caption, DefaultIcon);
        clearAll();
    }
    
    public NodeAlignment(String caption, ImageIcon DefaultIcon) {
        super(caption, DefaultIcon);
        clearAll();
    }
    
    public NodeAlignment(String caption, ImageIcon DefaultIcon, ImageIcon IconOpened) {
        super(caption, DefaultIcon, IconOpened);
        clearAll();
    }
    
    public NodeAlignment(String caption, ImageIcon DefaultIcon, ImageIcon IconOpened, ImageIcon IconClosed) {
        super(caption, DefaultIcon, IconOpened, IconClosed);
        clearAll();
    }
    
    public NodeAlignment(String caption, Image DefaultIcon) {
        super(caption, DefaultIcon);
        clearAll();
    }
    
    public NodeAlignment(String caption, Image DefaultIcon, Image IconOpened) {
        super(caption, DefaultIcon, IconOpened);
        clearAll();
    }
    
    public NodeAlignment(String caption, Image DefaultIcon, Image IconOpened, Image IconClosed) {
        super(caption, DefaultIcon, IconOpened, IconClosed);
        clearAll();
    }
    
    /**
     * Region list and reference name are left as they are.
     */
    public void clearAll() {
        alignedItems.clear();
        aRef = "";
    }
    
    /**
     * When the list is empty or no reference is set, the sequence's aligned reference becomes the
     * alignment's reference.
     */
    public void addItem(AlignedSequence AlignedSeq) {
        if(alignedItems.isEmpty() || (aRef.length() == 0)) //set reference as first item
        {
            aRef = AlignedSeq.aRef;
        }
        alignedItems.add(AlignedSeq);
    }
    
      public void addItem(AlignedROI ROI) {    
        alignedROIs.add(ROI);
    }
      
    @Override
    public void write(BufferedWriter writer)
    {
        
        // Field order of the align record: key, caption, parent key, aRef, two zeros, icon name,
        // bold, colour, settings. The two zeros fill the slots decodeToNode reads as a single
        // region's start and stop, and zero makes it skip them.
        try {
            String mKey = getTreeKey();
            // Settings are Ascii85-encoded again inside the outer record; their order matches the
            // indices read back in decodeToNode, with the tenth field matched case-insensitively
            // against "Circular".
            String tmpSettings = Ascii85.encode(options.beginGap + "\t" + options.gap + "\t" +
             options.match + "\t" + options.mismatch + "\t" + options.trimQScore + "\t" + options.trimLen + "\t" +
             options.trimN + "\t" +options.indexSize + "\t" + aRefName + "\t" + 
                    ((options.circular)? "circular" : "linear"));
           
             
             // A line break goes before every record, so the output starts with one.
             writer.write("\r\n");
            writer.write("align=" + Ascii85.encode(
                   mKey + "\t" + this.getText() + "\t" + this.getParentKey() + "\t" + aRef + "\t0\t0\t"
                   + getIconName().toUpperCase()
                   + "\t" + textBold  + "\t" + MyTools.colorToIntString(textForeColor) +
                     "\t" + tmpSettings));
            if(!this.alignedROIs.isEmpty())
             for(AlignedROI roi : alignedROIs)
             {
             writer.write("\r\n");                
             // The alignment key comes first so decodeToAlignedROI can find the parent.
             writer.write("aROI=" + Ascii85.encode(
                    mKey + "\t" + roi.Name + "\t" + roi.Key + "\t" + roi.start + "\t" + roi.stop + "\t" +
                            MyTools.colorToIntString(roi.color) 
            ));
             }
            if(!this.alignedItems.isEmpty())
             for(AlignedSequence seq : alignedItems)
             {
                // For example, "   ACGT" trims to "ACGT", giving a count of 7 - 4 = 3, and
                // decodeToAlignedSeq restores three spaces.
                String lTrimmedSeq = Globals.lTrim(seq.aSeq);
             writer.write("\r\n");                
             // leading spaces are stored as a count followed by the trimmed sequence
             writer.write("aSeq=" + "\t" + Ascii85.encode(
                    seq.Key + "\t" + seq.Name + "\t" + mKey + "\t" + seq.ASense + "\t" + seq.AStart + "\t" + (seq.aSeq.length() - lTrimmedSeq.length()) + "\t" + lTrimmedSeq
            ));
                
             }

            } catch (IOException ex) {
           // Errors are logged in red, not rethrown, and records already written stay in the
           // output.
           Globals.frmStatus.addLog("Error writing " + this.getText()+ ": " +ex.getLocalizedMessage(),Color.red);
        }
        
    }
   
 
    
  

    /**
     * Paired with forcedLeaf in initNode, this keeps alignments as leaves.
     */
    @Override
    public boolean getAllowsChildren() {
        return false;
    }
    
    
    
     
  /**
   * Returns the inherited flag, without looking at the dragged data.
   */
  @Override
    public boolean acceptsDrop(TransferHandler.TransferSupport info)
    {
        return mAcceptDrop;
    }
    
    @Override
    public void initNode()
    {
        mMovable = true;
        forcedLeaf = true;
        // Default keys for alignments therefore start with "Align_" instead of "Node_".
        setPrefix("Align_");  
        setAllowsChildren(false);
    }
    
    /**
     * Returns true when no editor was opened; otherwise returns the editor's own close result.
     */
    public boolean closeEditor()
    {
        if(editor == null) return true;
        return editor.close();       
    }
    
   /**
    * The copy has its own lists and options, and no editor; the aligned rows themselves are shared,
    * since the editor saves new ones rather than changing them.
    */
   @Override
   public MuSICGraphicTreeNode clone()
   {
       NodeAlignment outNode = (NodeAlignment)super.clone();
       outNode.editor = null;
       outNode.alignedItems = new ArrayList<>(alignedItems);
       outNode.alignedROIs = new ArrayList<>(alignedROIs);
       outNode.options = options.clone();
       return outNode;
   }
   
   @Override
   public void DblClick()
   {
        if(editor != null)
            editor.setVisible(true);
        else
        {
        editor = new FrmAlignView(this);       
        editor.setVisible(true);
        } 

   }
   
       
   /**
    * The summary is built only while decodedData is null; after that the cached text is returned
    * even if the options change.
    */
   @Override
    public String getDisplayData()
    {
        if(decodedData == null)
            decodedData = "  Alignment Settings for Alignment - " + this.getText() + "\r\n ----------------------------------- \r\n" +
                    "         Reference : " + aRefName + "\r\n" +
                    " Reference Topology: " + ((options.circular) ? "Circular" : "Linear") + "\r\n" +
                    "          Gap Score: " + options.gap + "\r\n" +
                    "        Match Score: " + options.match + "\r\n" +
                    "     Mismatch Score: " + options.mismatch + "\r\n" +
                    "   Gap Open Penalty: " + options.beginGap + "\r\n" +
                    "    Min. Match Size: " + options.indexSize + "\r\n" +
                    "\r\n" +
                    "  Sequence Trim Settings" + "\r\n ----------------------------------- \r\n" +
                    "          Trim by N: " + options.trimN + "\r\n" +
                    "    Trim by Quality: " + options.trimQ + "\r\n" +
                    " Trim Vector Border: " + options.trimV;
                    
        return decodedData;
    }


    /**
     * Fewer than five fields gives null. Fields 4 and 5, when both are positive, become one region
     * "ROI_1" marked oldVersion, so "...\t120\t340\t..." gives a region from 120 to 340; records
     * from write carry 0 and 0 and add none. Later fields are optional, and each has its own
     * length check.
     */
    public static NodeAlignment decodeToNode(String EncodedString)
    {
        NodeAlignment outNode = new NodeAlignment();
      
        String[] Entries = Ascii85.decode(EncodedString).split("\t");
        if(Entries.length < 5) return null;
         outNode.setTreeKey(Entries[0]);
         outNode.setText(Entries[1]);
         outNode.parentKey = Globals.parentID(Entries[2],true);
         outNode.aRef = Entries[3];
         outNode.isAdjusted = true;
         if(Entries.length >= 6 && Integer.parseInt(Entries[4]) > 0 && Integer.parseInt(Entries[5]) > 0)
         {
            AlignedROI aroi = new AlignedROI();
            aroi.Name="ROI";
            aroi.Key="ROI_1";
            aroi.start = Integer.parseInt(Entries[4]);
            aroi.stop = Integer.parseInt(Entries[5]);
            aroi.oldVersion=true;
            outNode.alignedROIs.add(aroi);
         }
          if(Entries.length >= 7)
         outNode.setIcon(IconTable.getAlignmentIcon(Entries[6]));
         // Only the bold flag depends on this check; the colour and settings lines below make
         // their own.
         if(Entries.length >= 8)
             outNode.textBold = MyTools.stringToBoolean(Entries[7]);
             // "0" is written for no color, so it leaves the default text color.
             if(Entries.length >= 9 && !"0".equals(Entries[8]))
             outNode.setTextForeColor(MyTools.intToColor(Entries[8]));
             if(Entries.length >= 10)
             {
             // The nested settings need more than seven fields to apply at all; the name and
             // topology fields are read only when present.
             String settingString = Ascii85.decode(Entries[9]);
               if(settingString.length() > 0)
               {
                 String[] settingStrings = settingString.split("\t");
                 if(settingStrings.length > 7)
                 {
                     outNode.options.beginGap = StringTools.filterStringToInt(settingStrings[0]);
                     outNode.options.gap = StringTools.filterStringToInt(settingStrings[1]);
                     outNode.options.match = StringTools.filterStringToInt(settingStrings[2]);
                     outNode.options.mismatch = StringTools.filterStringToInt(settingStrings[3]);
                     outNode.options.trimQScore = StringTools.filterStringToInt(settingStrings[4]);
                     outNode.options.trimLen = StringTools.filterStringToInt(settingStrings[5]);
                     // parseBoolean yields false for anything but "true" in any case.
                     outNode.options.trimN = Boolean.parseBoolean(settingStrings[6]);
                     outNode.options.indexSize = StringTools.filterStringToInt(settingStrings[7]);
                     if(settingStrings.length > 8)
                       outNode.aRefName = settingStrings[8];
                     if(settingStrings.length > 9)
                       outNode.options.circular = settingStrings[9].equalsIgnoreCase("Circular");
                 }
               }
             }
        // The parent must already be registered and be a NodeFolder; if it is missing, the node is
        // still returned but not attached.
        NodeFolder AlignFolder = (NodeFolder)TreeNodes.nodeKeys.get(outNode.parentKey);
        if(AlignFolder != null)
            AlignFolder.add(outNode);
        else
            System.err.println("Could not find folder key: " + outNode.parentKey);
        
        return outNode;
    }
    
     /**
      * At least six fields are needed, since colour is the sixth.
      */
     public static AlignedROI decodeToAlignedROI(String EncodedString) {
        AlignedROI OutNode = new AlignedROI();
        
        String[] Entries = Ascii85.decode(EncodedString).split("\t");
         if(Entries.length <= 5) return null;
        
         OutNode.parentKey = Entries[0];
         OutNode.Name = Entries[1];
         OutNode.Key = Entries[2];  
         OutNode.start = StringTools.filterStringToInt(Entries[3]);
         OutNode.stop = StringTools.filterStringToInt(Entries[4]);
         OutNode.color = MyTools.intToColor(Entries[5]);          
  
        // The parent is looked up by the raw key, unlike sequences, which pass their key through
        // Globals.parentID first.
        NodeAlignment ROIParentAlignment = (NodeAlignment)TreeNodes.nodeKeys.get(OutNode.parentKey);
        if(ROIParentAlignment != null)
        {
            ROIParentAlignment.alignedROIs.add(OutNode);
            ROIParentAlignment.isAdjusted = true;
        }
        else
            System.err.println("Could not find alignment with key: " + OutNode.parentKey);
        
        return OutNode;
    }
          /**
           * Records with six or more fields carry a leading-space count plus the trimmed sequence;
           * five-field records use the parent key as written. Fewer than five gives null.
           */
          public static AlignedSequence decodeToAlignedSeq(String EncodedString) {
        AlignedSequence OutNode = new AlignedSequence();
        
        String[] Entries = Ascii85.decode(EncodedString).split("\t");
        if(Entries.length >= 6)
        {
         OutNode.Key = Entries[0];
         OutNode.Name = Entries[1];
         OutNode.parentKey = Globals.parentID(Entries[2],true);
         OutNode.ASense = MyTools.stringToBoolean(Entries[3]);
         OutNode.AStart = StringTools.filterStringToInt(Entries[4]);
         int spaces = StringTools.filterStringToInt(Entries[5]);
         // String.split drops trailing empty strings, so an empty trimmed sequence arrives as a
         // six-field record; this guard turns it into "".
         String trimmedSeq = (Entries.length > 6) ? Entries[6] : "";
         if(spaces > 0)
             OutNode.aSeq = StringTools.repeat(" ",spaces) + trimmedSeq;
         else
          OutNode.aSeq = trimmedSeq;
        }
        else if(Entries.length >= 5)
        {
         OutNode.Key = Entries[0];
         OutNode.Name = Entries[1];
         OutNode.parentKey = Entries[2];
         OutNode.ASense = MyTools.stringToBoolean(Entries[3]);
         OutNode.AStart = StringTools.filterStringToInt(Entries[4]);
       
          OutNode.aSeq = (Entries.length > 5) ? Entries[5] : "";
        }
        else return null;
        
        // A missing parent is reported, but the row is still returned unattached.
        NodeAlignment ParentAlignment = (NodeAlignment)TreeNodes.nodeKeys.get(OutNode.parentKey);
        if(ParentAlignment != null)
          ParentAlignment.alignedItems.add(OutNode);
        else
            System.err.println("Could not find alignment with key: " + OutNode.parentKey);
        
        return OutNode;
    }   
    
}
