/*
 * Builds and resets the fixed skeleton of the project tree. A root node holds a notes node, a
 * reference folder, an EF folder and a clones folder; the reference folder holds the reference
 * sequence, an ROI folder and two vector border nodes. The gen methods each make one node with its
 * key, icons and flags. regenReference and the reset methods assemble these nodes into static
 * fields shared across the program. resetReference reuses the notes, EF and clones nodes, so
 * resetTreeHeader must run first; otherwise those fields are still null when they are added.
 */
package MuSIC;

import java.util.HashMap;

import javax.swing.tree.DefaultTreeModel;

public class TreeNodes {
    /**
     * Starts null; resetTreeHeader(true) leaves the model alone while it is null, but
     * resetReference does not check it.
     */
    public static MuSICGraphicTree tree = null;
    /**
	 * Project node is the root node of the MuSIC project tree.
	 */
	public static NodeRoot nodeProject;
	public static NodeFolder nodeRefFolder;
	public static NodeReference nodeRefSeq;
	public static NodeFolder nodeROIFolder;
    public static NodeNote nodeProjectNotes;
    public static NodeBaseSeq nodeVector5;
	public static NodeBaseSeq nodeVector3;
	public static NodeEFFolder nodeEFiles;
	public static NodeClonesFolder nodeCloneFolder;
	
	
	/* An easy way to retrive tree node */
	public static HashMap<String, Object> nodeKeys = new HashMap<> ();
	
	public static NodeFolder genRefFolder(){
		NodeFolder node = new NodeFolder("Reference", 
				IconTable.getIcon("RFolder"), IconTable.getIcon("RFolder"), 
				IconTable.getIcon("FolderRClosed"));
		node.setTreeKey("_RefSeq");
		// These flags make the folder a fixed system node that cannot be edited and is left out of
		// writer export.
		node.editable = false;
		node.isSystemNode = true;
		node.exportableToWriter = false;
		return node;
	}
	
	public static NodeReference genRefSeq(){
		NodeReference node = new NodeReference("Reference Sequence", IconTable.getIcon("Ref"));
		node.setTreeKey("_RefSequence");
		node.setMovable(false);
		node.isSystemNode = true;
		node.exportableToWriter = false;
		return node;
	}
	
	public static NodeFolder genROIFolder(){
		NodeFolder node = new NodeFolder("ROI(s)", 
				IconTable.getIcon("RFolder"), IconTable.getIcon("RFolder"), 
				IconTable.getIcon("FolderRClosed"));
		node.setTreeKey("_ORFFolder");
		node.editable = false;
		node.isSystemNode = true;
		node.exportableToWriter = false;
		return node;
	}
	
	public static NodeBaseSeq genV5Folder(){
		NodeBaseSeq node = new NodeBaseSeq("[Optional] 5' Vector Border", IconTable.getIcon("SHelixL"));
		node.setTreeKey("_VectorLB");
		node.setMovable(false);
		node.isSystemNode = true;
		// Both vector border nodes refuse drops, while the reference sequence node keeps its
		// default.
		node.mAcceptDrop = false;
		node.editable = false;
		node.exportableToWriter = false;
		return node;
	}
	
	public static NodeBaseSeq genV3Folder(){
		NodeBaseSeq node = new NodeBaseSeq("[Optional] 3' Vector Border", IconTable.getIcon("SHelixR"));
		node.setTreeKey("_VectorRB");
		node.setMovable(false);
		node.isSystemNode = true;
		node.editable = false;
		node.mAcceptDrop = false;
		node.exportableToWriter = false;
		return node;
	}
		
	public static NodeRoot genProjectNode(){
		NodeRoot node = new NodeRoot ("Project", IconTable.getIcon("Music"));
		node.setTreeKey("_Project");
		node.mAcceptDrop = false;
		node.editable = false;
		node.header = new ProjectHeader();
		return node;
	}
	
    /**
     * Unlike the reference nodes, this node gets no tree key here.
     */
    public static NodeNote genProjectNote(){
        NodeNote note = new NodeNote("Project Notes", 
                IconTable.getIcon("ProjectNotes"));
        note.isSystemNode = true;
        note.mAcceptDrop = false;
        note.mMovable = false;
        return note;
    }

    /**
     * The label, icons and key come from the folder's own constructor.
     */
    public static NodeEFFolder genEFFolder(){
		NodeEFFolder folder = new NodeEFFolder ();
		folder.isSystemNode = true;
		folder.editable = false;
		return folder;
	}
	
	public static NodeClonesFolder genClonesFolder(){
		NodeClonesFolder folder = new NodeClonesFolder ();
		folder.isSystemNode = true;
		return folder;
	}
	
	private static NodeFolder regenReference(){
		// On the first call both fields are null and nothing is cleared. Later calls empty the old
		// ROI and reference folders and take the old reference folder out of the graphic tree.
		if (nodeROIFolder != null){
			nodeROIFolder.removeAllChildren();
			if (tree != null)
			    tree.removeNode(TreeNodes.nodeRefFolder);
		}
		if (nodeRefFolder != null)
			nodeRefFolder.removeAllChildren();
		// re-instantiate all reference related nodes
		nodeRefFolder = TreeNodes.genRefFolder();
		nodeRefSeq = TreeNodes.genRefSeq();
		nodeROIFolder = TreeNodes.genROIFolder();
		nodeVector5 = TreeNodes.genV5Folder();
		nodeVector3 = TreeNodes.genV3Folder();
		// The order of adding fixes the child indices: sequence 0, ROI 1, 5' border 2, 3' border
		// 3.
		nodeRefFolder.add(nodeRefSeq); 
		nodeRefFolder.add(nodeROIFolder);
		nodeRefFolder.add(nodeVector5);
		nodeRefFolder.add(nodeVector3);
		return nodeRefFolder;
	}
	
	public static void resetReference(){
	    // Only the root and the reference subtree are rebuilt, so the notes, EF and clones nodes
	    // keep their contents.
	    nodeProject = genProjectNode();
		NodeFolder node = regenReference();
		TreeNodes.nodeProject.add(TreeNodes.nodeProjectNotes);
		TreeNodes.nodeProject.add(node);
		TreeNodes.nodeProject.add(TreeNodes.nodeEFiles);
		TreeNodes.nodeProject.add(TreeNodes.nodeCloneFolder);
		TreeNodes.tree.setModel(new DefaultTreeModel (TreeNodes.nodeProject));
	}
	
	public static void resetTreeHeader(){
	    resetTreeHeader(true);
	}

	/**
	 * If setModel is false, or tree is null, the fresh nodes are built but the displayed model
	 * stays unchanged.
	 */
	public static void resetTreeHeader(boolean setModel){		
		nodeProject = genProjectNode();
		nodeProjectNotes = genProjectNote();
		NodeFolder node = regenReference();
		nodeEFiles = genEFFolder();
		nodeCloneFolder = genClonesFolder();
		// Child order is notes 0, reference 1, EF 2, clones 3, the same as in resetReference.
		nodeProject.add(nodeProjectNotes);
		nodeProject.add(node);
		nodeProject.add(nodeEFiles);
		nodeProject.add(nodeCloneFolder);
		if (setModel && tree != null)
		    tree.setModel(new DefaultTreeModel (nodeProject));
	}

}
