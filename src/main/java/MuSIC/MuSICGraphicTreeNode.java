/*
 * An abstract tree node that keeps its payload text in two forms, Ascii85-encoded and decoded, and
 * converts between them lazily on request. It keeps a global key index in step with the tree: each
 * non-system child is entered in TreeNodes.nodeKeys under its tree key when added and taken out
 * when removed. Keys fall back to a prefix plus class name plus hash when none was set. Nodes can
 * be linked in symmetric pairs. displayContents renders a subclass's getDisplayData into a
 * StyledDocument, as RTF or as plain text. Subclasses supply write and getDisplayData, and
 * writeChildren calls write on each child in order.
 */
package MuSIC;

import Data.LoadedIcon;

import Encoders.Ascii85;

import DraleRa.GraphicTreeNode;

import MiscTools.StringTools;

import java.awt.Image;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyledDocument;
import javax.swing.text.rtf.RTFEditorKit;

public abstract class MuSICGraphicTreeNode extends GraphicTreeNode implements Serializable {
    
    
    
    	private static final long serialVersionUID = 1L;
	/**
	 * Attribute set applied to plain-text display; each constructor creates a fresh one through
	 * initCustom.
	 */
	protected SimpleAttributeSet attrs;
        
        /**
         * First part of the default tree key; subclasses replace it through setPrefix.
         */
        private String prefix = "Node_";
        /**
         * Filled in by decoders; getParentKey does not read it and instead derives the key from
         * the live parent through Globals.parentID.
         */
        public String parentKey = "";
        private String mName = "";
        
        public String getParentKey() { return Globals.parentID(parent,false); }
        
        public abstract String getDisplayData();
        
        /**
         * Partner node; linkNodes and unlinkNodes keep the link symmetric, so A.linkedNode == B
         * implies B.linkedNode == A.
         */
        public MuSICGraphicTreeNode linkedNode = null;
        /**
         * Cached payload forms; either may be null, and each getter fills its own form from the
         * other when it is missing.
         */
        String decodedData = null;
        String encodedData = null;
        /**
         * Recomputed from the decoded text on every getDecodedData call, so its starting value
         * only holds until the first such call.
         */
        int dataType = 6;
        
        /**
         * System nodes are kept out of TreeNodes.nodeKeys by the add and remove overloads here.
         */
        public boolean isSystemNode = false;
        
       /**
        * When present, its lookup name and image take precedence over the inherited icon, each
        * field falling back on its own if null.
        */
       LoadedIcon lIcon = null;
       
      @Override
      public String getIconName() { 
          return (lIcon != null && lIcon.lookupname != null) ? lIcon.lookupname : super.getIconName();
           
      }  
      
      @Override
      public ImageIcon getIcon() { 
          return (lIcon != null && lIcon.icon != null) ? lIcon.icon : super.getIcon();
           
      }  
      
       void setIcon(LoadedIcon icon) {
          lIcon = icon;
      }
       
      public LoadedIcon getLoadedIcon()
       {return lIcon;}
         
       public boolean isLinked() {
        return linkedNode != null;
    }
       /**
        * Delegates with "QUESTION" as the default icon name handed to IconTable.
        */
       @Override
    public void setIcon(String iconName) {
        setIcon(iconName,"QUESTION");
      }
    
   /**
    * Clearing the decoded cache makes the next getDecodedData decode the new encoded text instead
    * of returning stale text.
    */
   void setData(String data) {
        encodedData = data; 
        decodedData = null;
    }
      
    /**
     * Matches by reference identity, not equals, so an equal but distinct node gives -1.
     */
    public int indexOf(MuSICGraphicTreeNode child)
    {
        for(int x = 0; x < children.size(); x++)
            if(children.elementAt(x) == child)
                return x;
        
        return -1;
    }  

    /**
     * Checks both forms without converting either; empty strings count as no data.
     */
    public boolean hasData() {
        return (encodedData != null && encodedData.length() > 0 ) ||
               (decodedData != null && decodedData.length() > 0 );
    }
    
    /**
     * Encodes once and caches, so later calls reuse the cached text; returns "" rather than null
     * when there is nothing.
     */
    String getEncodedData() {
        if(encodedData == null && decodedData != null && decodedData.length() > 0)
            encodedData = Ascii85.encode(decodedData); //encode string
        if(encodedData != null)
         return encodedData;
        return "";
    }
    
    /**
     * Decodes lazily and caches the result; returns "" rather than null when there is nothing.
     */
    String getDecodedData() {
        if(encodedData != null && decodedData == null)
            decodedData = StringTools.getDecodedData(encodedData);
        dataType = StringTools.getStringType(decodedData);  
        if(decodedData != null) 
            return decodedData; 
        return "";
    }

    
    /**
     * Any node's change flag is forwarded to the project node, so marking one node marks the whole
     * project.
     */
    @Override
    public void setChanged(boolean changed)
    {
        TreeNodes.nodeProject.setChanged(changed);
    }
    
    @Override
    public void setTreeKey(String key)
    {
        treeKey = key;
    }
    
    /**
     * For example, prefix "Align_" on a NodeAlignment gives "Align_MuSIC.NodeAlignment@" followed
     * by the hex hash; it depends on hashCode(), so set an explicit key when it must persist.
     */
    protected String getDefaultKey()
    {
      return prefix + this.getClass().getName() + "@" + Integer.toHexString(hashCode());
    }
    
    @Override
    public String getTreeKey()
    {
        // An empty treeKey means unset; treeKey must not be null here.
        if(treeKey.length() > 0)
          return treeKey;
               
        return getDefaultKey();
      
    }    
    
    public void setPrefix(String prefix)
    {
        this.prefix = prefix;
    }
    public String getPrefix()
    {
        return prefix;
    }
    
    public void add(MuSICGraphicTreeNode childNode)
    {
        this.add((GraphicTreeNode)childNode);
    }
    /**
     * The child is registered under the key it has at this moment; a later setTreeKey does not
     * update the index. A child that is not a MuSICGraphicTreeNode throws ClassCastException after
     * it has already been added.
     */
    public void add(GraphicTreeNode childNode)
    {
        super.add(childNode);
        if(!(((MuSICGraphicTreeNode)childNode).isSystemNode))
            TreeNodes.nodeKeys.put(childNode.getTreeKey(), childNode);
    }
    
    public void add(MuSICGraphicTreeNode childNode,boolean updateArrays)
    {
        this.add((GraphicTreeNode)childNode,updateArrays);
    }  
    /**
     * With updateArrays false the child joins the tree but is not registered in
     * TreeNodes.nodeKeys.
     */
    public void add(GraphicTreeNode childNode,boolean updateArrays)
    {
        super.add(childNode);
        if(updateArrays && !(((MuSICGraphicTreeNode)childNode).isSystemNode))
        TreeNodes.nodeKeys.put(childNode.getTreeKey(), childNode);
        
    }
    
    public void remove(MuSICGraphicTreeNode childNode)
    {
        this.remove((GraphicTreeNode)childNode);
    }
    /**
     * Unregisters by the child's current key, so a key changed after add leaves the old entry
     * behind.
     */
    public void remove(GraphicTreeNode childNode)
    {
        super.remove(childNode);
        if(!(((MuSICGraphicTreeNode)childNode).isSystemNode))
            if(TreeNodes.nodeKeys.containsKey(childNode.getTreeKey()))
            {  
             
        TreeNodes.nodeKeys.remove(childNode.getTreeKey());
            }
    }
    
    public abstract void write(BufferedWriter writer);
    
     public boolean exportableToWriter = true;
     
    
    public String getName()
    {
        return mName;
    }
    
    public void setName(String newName)
    {
        mName = newName;
    }
    
                
    /**
     * Each child must be a MuSICGraphicTreeNode, or the cast throws.
     */
    public void writeChildren(BufferedWriter writer)
    {
        for(int x = 0; x < getChildCount(); x++)
        {
            ((MuSICGraphicTreeNode)getChildAt(x)).write(writer);
        }
    }
         
             
    public void DblClick()
    {
        //no default function
    }
    
   /**
    * The document is cleared before loading; a failed clear is ignored. Text starting with "{\rtf"
    * is parsed as UTF-8 RTF, and anything else is inserted as plain text with attrs. Errors are
    * logged, not thrown, and the viewer is switched and scrolled to the start either way.
    */
   public void displayContents(StyledDocument targetDoc) {
        if (targetDoc == null) 
            return;  
        String displayString = getDisplayData();
                 Globals.mainForm.setViewer(0); 
        try {targetDoc.remove(0,targetDoc.getLength());}
       catch (BadLocationException e) {};
        if (displayString != null && displayString.length() > 0) {
            if (displayString.startsWith("{\\rtf")) {
                InputStream stream = new ByteArrayInputStream(displayString.getBytes(StandardCharsets.UTF_8));
                RTFEditorKit kit = new RTFEditorKit();
                try {
                    kit.read(stream, targetDoc, 0);
                }
                catch (IOException | BadLocationException ex) {
                    Logger.getLogger(NodeNote.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            else
            {
                try {
                    targetDoc.insertString(0, displayString,attrs);
                }
                catch (BadLocationException ex) {
                    Logger.getLogger(NodeSeq.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }   
                 Globals.mainForm.goToTextPanelStart();

    }       
           
    
    /**
     * Each constructor calls this right after super() so attrs exists before any caption or icon
     * is set.
     */
    protected void initCustom()
    {
      attrs = new SimpleAttributeSet();
      setImagePath("/images24/");
    }    
    
    public void setIcon(String iconName,String DefIconName)
    {
        setIcon(IconTable.getLoadedIcon(iconName,DefIconName));
    }
    
    public MuSICGraphicTreeNode()
    {          
        super();   
        this.initCustom();
        setText("New Item");
    }
    
     public MuSICGraphicTreeNode(String caption)
    {          
        super();   
        this.initCustom();
        setText(caption);
    }
   
     
    /**
     * The icon and state constructors all follow one order: base setup, initCustom, caption, then
     * default, opened and closed icons.
     */
    public MuSICGraphicTreeNode(String caption,String iconDefPath)
    {          
        super();   
        this.initCustom();
        setText(caption);       
        setIcon(iconDefPath);
    }
    
    public MuSICGraphicTreeNode(String caption,String iconDefPath,String iconOpenedPath)
    {          
        super();   
        this.initCustom();
        setText(caption);       
        setIcon(iconDefPath);
        setIconOpened(iconOpenedPath);
    }
    
     public MuSICGraphicTreeNode(String caption,String iconDefPath,String iconOpenedPath,String iconClosedPath)
    {          
        super();  
        this.initCustom();
        setText(caption);       
        setIcon(iconDefPath);
        setIconOpened(iconOpenedPath);
        setIconClosed(iconClosedPath);
    }
     
    public MuSICGraphicTreeNode(String caption,ImageIcon iconDefPath)
    {
        super();   
        this.initCustom();
        setText(caption);       
        setIcon(iconDefPath);
 
    }
    
    public MuSICGraphicTreeNode(String caption,ImageIcon iconDefPath,ImageIcon iconOpenedPath)
    {
        super();   
        this.initCustom();
        setText(caption);       
        setIcon(iconDefPath);
        setIconOpened(iconOpenedPath);
        
    }
    public MuSICGraphicTreeNode(String caption,ImageIcon iconDefPath,ImageIcon iconOpenedPath,ImageIcon iconClosedPath)
    {
        super();   
        this.initCustom();
        setText(caption);       
        setIcon(iconDefPath);
        setIconOpened(iconOpenedPath);
        setIconClosed(iconClosedPath);
    }
    
     public MuSICGraphicTreeNode(String caption,Image iconDefPath)
    {
        super();   
        this.initCustom();
        setText(caption);       
        setIcon(iconDefPath);
    }
    
    public MuSICGraphicTreeNode(String caption,Image iconDefPath,Image iconOpenedPath)
    {
        super();   
        this.initCustom();
        setText(caption);       
        setIcon(iconDefPath);
        setIconOpened(iconOpenedPath);
        
    }
    public MuSICGraphicTreeNode(String caption,Image iconDefPath,Image iconOpenedPath,Image iconClosedPath)
    {
        super();   
        this.initCustom();
        setText(caption);       
        setIcon(iconDefPath);
        setIconOpened(iconOpenedPath);
        setIconClosed(iconClosedPath);
    }
    
    /**
     * Does nothing when either key is empty or not registered in TreeNodes.nodeKeys.
     */
    public static void linkNodes(String node1Key, String node2Key)
    {
        if(node1Key == null || node2Key == null || 
                node1Key.length() == 0 || node2Key.length() == 0)
                return;
        
        if(TreeNodes.nodeKeys.containsKey(node1Key) &&
           TreeNodes.nodeKeys.containsKey(node2Key))
            linkNodes((MuSICGraphicTreeNode)TreeNodes.nodeKeys.get(node1Key),(MuSICGraphicTreeNode)TreeNodes.nodeKeys.get(node2Key));
    }
    public static void linkNodes(MuSICGraphicTreeNode node1, String node2Key)
    {
         if(node1 == null ||
                node2Key == null || 
                node2Key.length() == 0)
                return;
        
         if(node2Key != null && node2Key.length() != 0)
         {
             if(TreeNodes.nodeKeys.containsKey(node2Key))
             {
              MuSICGraphicTreeNode node2 = (MuSICGraphicTreeNode)TreeNodes.nodeKeys.get(node2Key);
              linkNodes(node1,node2); 
             }
         }
    }
     /**
      * Both nodes are first freed from their old partners so no third node keeps a stale
      * back-reference; if A-B and C-D were linked, linkNodes(A,C) leaves B and D unlinked and A-C
      * linked. Passing null as node2 just unlinks node1.
      */
     public static void linkNodes(MuSICGraphicTreeNode node1, MuSICGraphicTreeNode node2)
    {
        if(node1 != null)
          unlinkNodes(node1);
        if(node2 != null)
           unlinkNodes(node2);
        if(node1 != null)
         node1.linkedNode = node2;
        if(node2 != null)
         node2.linkedNode = node1;
    }
     /**
      * Clears both ends of the link at once.
      */
     public static void unlinkNodes(MuSICGraphicTreeNode node)
    {
      if(node != null && node.linkedNode != null)  
      {     
          node.linkedNode.linkedNode = null;
          node.linkedNode = null;
      }
         
    }
     
    
}
