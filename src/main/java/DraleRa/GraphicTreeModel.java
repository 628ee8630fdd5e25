package DraleRa;

import java.util.ArrayList;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * DefaultTreeModel subclass backed directly by GraphicTreeNode. It keeps its own listener list and
 * also registers listeners with the superclass, so events fired by the superclass reach them too.
 */
public class GraphicTreeModel extends DefaultTreeModel {

  /**
   * This list mirrors the superclass listener list: only fireTreeStructureChanged notifies it, and
   * the inherited node events reach these listeners through the superclass list.
   */
  private ArrayList<TreeModelListener> treeModelListeners = new ArrayList<>();

  private GraphicTreeNode rootNode;

  public GraphicTreeModel(GraphicTreeNode root) {
    super(root);
    rootNode = root;
  }

  /*
   * Notifies the registered listeners that the structure below oldRoot
   * has changed.
   */
  protected void fireTreeStructureChanged(GraphicTreeNode oldRoot) {
    TreeModelEvent e = new TreeModelEvent(this, new Object[]{oldRoot});
    treeModelListeners.forEach((tml) -> {
      tml.treeStructureChanged(e);
    });
  }

  /**
   * Adds a listener for the TreeModelEvent posted after the tree changes.
   */
  @Override
  public void addTreeModelListener(TreeModelListener l) {
    treeModelListeners.add(l);
    super.addTreeModelListener(l);
  }

  /**
   * This overload takes the more specific GraphicTreeNode type, so calls made with that static
   * type do nothing and no event is fired.
   */
  public void nodeChanged(GraphicTreeNode node) {
    
      
  }

  @Override
  public void removeNodeFromParent(MutableTreeNode node) {
    GraphicTreeNode c = (GraphicTreeNode) node;
    if (c != null) {
      GraphicTreeNode p = (GraphicTreeNode) c.getParent();
      if (p != null) {
        // The node is detached directly and no removal event is fired, so views must be refreshed
        // by other means.
        p.remove(c);
      }
    }

  }

  /**
   * Returns the child of parent at index.
   */
  @Override
  public Object getChild(Object parent, int index) {

    GraphicTreeNode p = (GraphicTreeNode) parent;

    return p.getChildAt(index);

  }

  /**
   * Returns the number of children of parent. Returns 0 if the node is a
   * leaf or if it has no children.  Parent must be a node previously
   * obtained from this data source.
   */
  @Override
  public int getChildCount(Object parent) {

    GraphicTreeNode p = (GraphicTreeNode) parent;
    return p.getChildCount();

  }

  /**
   * Returns the index of child in parent.
   */
  @Override
  public int getIndexOfChild(Object parent, Object child) {
    return ((GraphicTreeNode) parent).getIndex((GraphicTreeNode) child);

  }

  /**
   * Returns the root of the tree. Returns null only if the tree has
   * no nodes.
   */
  @Override
  public Object getRoot() {
    // Returns the root given to the constructor; setRoot on the superclass does not change it.
    return rootNode;
  }

  /**
   * Returns true if node is a leaf.
   */
  @Override
  public boolean isLeaf(Object node) {

    GraphicTreeNode p = (GraphicTreeNode) node;
    return p.isLeaf();

  }

  @Override
  public void removeTreeModelListener(TreeModelListener l) {
    treeModelListeners.remove(l);
    super.removeTreeModelListener(l);
  }

  @Override
  public void valueForPathChanged(TreePath path, Object newValue) {
    GraphicTreeNode ChangedNode = (GraphicTreeNode) path.getLastPathComponent();
    ChangedNode.setText(newValue.toString());
    // Marks the node as changed before the superclass stores newValue as the node's user object.
    ChangedNode.setChanged(true);

    super.valueForPathChanged(path, newValue);
  }

  //----------------METODOS AÑADIDOS-----------------
  public void insertNodeInto(GraphicTreeNode node, GraphicTreeNode parent, int i) {
    // A plain insert with no insertion event; this overload takes effect only when the caller's
    // static types are GraphicTreeNode.
    parent.insert(node, i);
  }

} //fin class
