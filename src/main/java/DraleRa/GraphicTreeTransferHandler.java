package DraleRa;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

/**
 * Drag-and-drop for a GraphicTree. The selected movable nodes are dragged; a file list or dragged
 * nodes dropped on a node are handed to filesNodeDrop or nodesNodeDrop with that node, and the
 * subclass changes the model itself.
 */
public abstract class GraphicTreeTransferHandler extends TransferHandler {

  /**
   * The nodes of the drag this tree started, until exportDone. AWT hands a drop of a
   * serialized-object flavor such as graphicTreeNodeFlavor over as a serialized copy, even inside
   * one program, so the live nodes are taken from here; nodes dragged from another tree are
   * refused.
   */
  private GraphicTreeNode[] draggedNodes;

  /**
   * Nodes are only moved, never copied; the receiving tree re-parents them in nodesNodeDrop.
   */
  @Override
  public int getSourceActions(JComponent c) {
    return MOVE;
  }

  /**
   * Wraps the selected nodes that may be moved. The root and nodes whose Movable() is false stay
   * behind; with none left there is nothing to drag.
   */
  @Override
  protected Transferable createTransferable(JComponent c) {
    TreePath[] paths = ((JTree) c).getSelectionPaths();
    // getSelectionPaths gives null, not an empty array, when nothing is selected.
    if (paths == null) {
      return null;
    }
    ArrayList<GraphicTreeNode> nodes = new ArrayList<>();
    for (TreePath path : paths) {
      GraphicTreeNode node = (GraphicTreeNode) path.getLastPathComponent();
      if (node.Movable() && node.getParent() != null) {
        nodes.add(node);
      }
    }
    if (nodes.isEmpty()) {
      return null;
    }
    draggedNodes = nodes.toArray(new GraphicTreeNode[nodes.size()]);
    return new NodesTransferable(draggedNodes);
  }

  @Override
  protected void exportDone(JComponent source, Transferable data, int action) {
    // Cleared whether the drop was made, refused or cancelled, so a later drop of these nodes is
    // refused.
    draggedNodes = null;
  }

  /**
   * A drop is taken when it lands on a node whose acceptsDrop agrees and carries files, or nodes
   * of this tree's own drag that are not the target or one of its ancestors.
   */
  @Override
  public boolean canImport(TransferSupport support) {
    // A paste has no drop location, and getTargetNode needs one.
    if (!support.isDrop()) {
      return false;
    }
    GraphicTreeNode target = getTargetNode(support);
    if (target == null || !target.acceptsDrop(support)) {
      return false;
    }
    // Files are tested first, so a transfer offering both flavors is handled as a file drop.
    if (support.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
      return true;
    }
    // draggedNodes is null when the nodes come from another tree or when no drag from this tree is
    // running.
    if (draggedNodes == null || !support.isDataFlavorSupported(GraphicTreeNode.graphicTreeNodeFlavor)) {
      return false;
    }
    for (GraphicTreeNode node : draggedNodes) {
      // Moving a node under itself or under one of its own descendants would cut it off from the
      // tree, so that drop is refused.
      if (target.isNodeAncestor(node)) {
        return false;
      }
    }
    return true;
  }

  @Override
  public boolean importData(TransferSupport support) {
    // importData can be called without an earlier canImport, so the checks are repeated before the
    // model changes.
    if (!canImport(support)) {
      return false;
    }
    GraphicTreeNode target = getTargetNode(support);
    if (support.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
      try {
        // The list comes unchecked; under the file flavor its items are File objects.
        filesNodeDrop(target, (List) support.getTransferable().getTransferData(DataFlavor.javaFileListFlavor));
        return true;
      } catch (UnsupportedFlavorException | IOException ex) {
        return false;
      }
    }
    // These are the live nodes kept at drag start, not the copies the transferable would deliver.
    nodesNodeDrop(target, draggedNodes);
    return true;
  }

  /**
   * The node under the drop point; in insert mode JTree reports the parent the row would go into.
   */
  private GraphicTreeNode getTargetNode(TransferSupport support) {
    // Only drops get this far, and on a JTree the drop location is a JTree.DropLocation.
    TreePath path = ((JTree.DropLocation) support.getDropLocation()).getPath();
    // Null when the point is over no row, which refuses the drop.
    return path == null ? null : (GraphicTreeNode) path.getLastPathComponent();
  }

  //Un método es llamado cuando se suelta una lista de archivos sobre un nodo
  public abstract void filesNodeDrop(GraphicTreeNode target, java.util.List fileList);

  //Un método es llamado cuando se sueltan nodos sobre un nodo
  public abstract void nodesNodeDrop(GraphicTreeNode parent, GraphicTreeNode[] nodes);

  /**
   * Offers the dragged nodes under graphicTreeNodeFlavor.
   */
  private static class NodesTransferable implements Transferable {

    private final GraphicTreeNode[] nodes;

    NodesTransferable(GraphicTreeNode[] nodes) {
      this.nodes = nodes;
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
      return new DataFlavor[]{GraphicTreeNode.graphicTreeNodeFlavor};
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
      return GraphicTreeNode.graphicTreeNodeFlavor.equals(flavor);
    }

    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
      if (!isDataFlavorSupported(flavor)) {
        throw new UnsupportedFlavorException(flavor);
      }
      return nodes;
    }
  }
}
