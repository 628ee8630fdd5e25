/*
 * Provides an abstract Swing tree whose nodes are GraphicTreeNode objects, and turns mouse,
 * selection, expansion and drag-and-drop activity into calls to abstract hooks that a subclass
 * implements. Construction always runs initTree, which installs the shared GraphicTreeRenderer and
 * GraphicTreeCellEditor and registers the listeners. Structural edits go through the tree's
 * DefaultTreeModel so that the view is notified. Fonts set on the tree are copied into the
 * renderer in plain, bold, italic and bold-italic forms.
 */
package DraleRa;

import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.BeanProperty;
import java.util.List;

import javax.swing.DropMode;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public abstract class GraphicTree extends JTree implements TreeModelListener, TreeExpansionListener, TreeSelectionListener {

  /**
   * Kept so that font changes can be passed on to it; the cell editor is built around the same
   * renderer.
   */
  protected GraphicTreeRenderer renderer;
  protected GraphicTreeCellEditor editor;

  public GraphicTree() {
    initTree();
  }

  public GraphicTree(GraphicTreeNode node) {
    super(node);
    initTree();
  }

  public void setRoot(GraphicTreeNode node) {
    setModel(new DefaultTreeModel(node));
  }

  public GraphicTreeNode getRoot() {
    return (GraphicTreeNode) getModel().getRoot();
  }

  public void ResetModel(GraphicTreeNode rootnode) {
    setModel(new DefaultTreeModel(rootnode));
  }

  /**
   * Requires the installed model to be a DefaultTreeModel, as set by setRoot and ResetModel; any
   * other model type causes a ClassCastException here and in the add and remove methods.
   */
  public void notifyNodeChanged(GraphicTreeNode node) {
    ((DefaultTreeModel) getModel()).nodeChanged(node);
  }

  public void setSelectionModel(int selectionMode) {
    getSelectionModel().setSelectionMode(selectionMode);
  }

  @Override
  public void setFont(Font font) {
    super.setFont(font);
    updateFonts();
  }

  @Override
  @BeanProperty(description = "The TreeCellRenderer that will be used to draw each cell.")
  public void setCellRenderer(TreeCellRenderer x) {
    super.setCellRenderer(x);
    updateFonts();
  }

  private void updateFonts() {
    // renderer is null until initTree assigns it, so font or renderer changes made before then,
    // including any from the superclass constructor, are skipped.
    if (renderer != null) {
      renderer.setDefFont(getFont());
      renderer.setBoldFont(getFont().deriveFont(Font.BOLD));
      renderer.setItalFont(getFont().deriveFont(Font.ITALIC));
      // BOLD + ITALIC gives style 1 + 2 = 3, the combined bold-italic style.
      renderer.setItalBoldFont(getFont().deriveFont(Font.BOLD + Font.ITALIC));
    }
  }

  private void initTree() {
    getSelectionModel().setSelectionMode(TreeSelectionModel.CONTIGUOUS_TREE_SELECTION);

    renderer = new GraphicTreeRenderer();
    // Runs after renderer is assigned, so the overridden setCellRenderer copies the tree's current
    // fonts into it.
    setCellRenderer(renderer);

    editor = new GraphicTreeCellEditor(this, renderer);
    setCellEditor(editor);

    this.addMouseListener(new MouseAdapter() {

      @Override
      public void mouseClicked(MouseEvent me) {
        // Plain clicks go to treeMouseClicked, which dispatches on the node selected at that
        // moment.
        me.consume();
        treeMouseClicked(me);
      }

      @Override
      public void mousePressed(MouseEvent e) {
        // The popup trigger can arrive on either press or release depending on the platform, so
        // both handlers check it.
        if (e.isPopupTrigger()) {
          ClickEvent(e);
        }

      }

      @Override
      public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
          ClickEvent(e);
        }
      }

      // Prepares the selection for a popup: a right click on an unselected row replaces the
      // selection with that row, while a click on an already selected row keeps a multi-row
      // selection intact.
      private void ClickEvent(MouseEvent e) {

        int x = e.getX();

        int y = e.getY();

        // localizar row bajo el cursor
        JTree tree = (JTree) e.getSource();
        TreePath path = tree.getPathForLocation(x, y);
        // A click below the last row or beside the rows hits no path, and the selection is left
        // unchanged.
        if (path == null) {
          return;
        }

        // ver si cursor está sobre un nodo seleccionado.
        TreePath[] selectionPaths = tree.getSelectionPaths();

        boolean isSelected = false;
        if (selectionPaths != null) {
          for (TreePath selectionPath : selectionPaths) {
            if (selectionPath.equals(path)) {
              isSelected = true;
            }
          }
        }

        // Si está sobre nodo seleccionado la mantiene como seleccionada.
        // Si no la selecciona (borra selecciones anteriores) 
        if (!isSelected) {
          tree.setSelectionPath(path);
        }

        e.consume();
      }
    });
   
    addTreeExpansionListener(this);
    addTreeSelectionListener(this);
    setDragEnabled(true);
    setDropMode(DropMode.ON_OR_INSERT);
    // Drops onto the tree are passed from the transfer handler to the nodeFilesDrop and
    // nodeNodesDrop hooks.
    setTransferHandler(new GraphicTreeTransferHandler() {
      @Override
      public void filesNodeDrop(GraphicTreeNode target, java.util.List fileList) {
        nodeFilesDrop(target, fileList);
      }

      @Override
      public void nodesNodeDrop(GraphicTreeNode parent, GraphicTreeNode[] nodes) {
        nodeNodesDrop(parent, nodes);
      }
    });

  }

  @Override
  public void valueChanged(TreeSelectionEvent e) {
    // The new lead path is the node the user selected last; it is null when nothing is left
    // selected.
    TreePath path = e.getNewLeadSelectionPath();
    if (path != null) {
      nodeSelected((GraphicTreeNode) path.getLastPathComponent());
    }
  }

  @Override
  public void treeExpanded(TreeExpansionEvent event) {
    TreePath path = event.getPath();

    // The hook is only called when the event carries a path to a node.
    if (path != null) {
      GraphicTreeNode node = (GraphicTreeNode) path.getLastPathComponent();
      if (node != null) {
        nodeExpanded(node);
      }
    }
  }

  @Override
  public void treeCollapsed(TreeExpansionEvent event) {
    TreePath path = event.getPath();

    if (path != null) {
      GraphicTreeNode node = (GraphicTreeNode) path.getLastPathComponent();
      if (node != null) {
        nodeCollapsed(node);
      }
    }
  }

  @Override
  public void treeNodesChanged(TreeModelEvent event) {
    GraphicTreeNode node
            = (GraphicTreeNode) (event.getTreePath().getLastPathComponent());

    System.out.println("The user has finished editing the node.");
    System.out.println("New value: " + node.getText());
  }

  @Override
  public void treeNodesInserted(TreeModelEvent event) {
  }

  @Override
  public void treeNodesRemoved(TreeModelEvent event) {
  }

  @Override
  public void treeStructureChanged(TreeModelEvent event) {
  }

  //----------------METODOS AÑADIDOS-----------
  public void addNode(GraphicTreeNode node) {
    addNode(node, getRoot());
  }

  public void addNode(GraphicTreeNode node, GraphicTreeNode parentNode) {
    // Appends the node: a parent with 3 children gives index 3, placing the new node after them.
    addNode(node, parentNode, parentNode.getChildCount());
  }

  public void addNode(GraphicTreeNode node, GraphicTreeNode parentNode, int index) {
    ((DefaultTreeModel) getModel()).insertNodeInto(node, parentNode, index);
  }

  public void removeNode(GraphicTreeNode node) {
    // The root has no parent, and removing it from a parent is not possible, so the call returns
    // without doing anything.
    if (node == getRoot()) {
      return;
    }
    ((DefaultTreeModel) getModel()).removeNodeFromParent(node);
    notifyNodeChanged(node);
  }

  public void setSelectedNode(GraphicTreeNode node) {
    // A null node leaves the selection as it is; otherwise the selection listener then reports the
    // node through nodeSelected.
    if (node != null) {
      getSelectionModel().setSelectionPath(new TreePath(node.getPath()));
    }
  }

  public void setNodeText(GraphicTreeNode node, String text) {
    node.setText(text);
    notifyNodeChanged(node);
  }

  public void collapseAll() {
    // Works from the last row upward because collapsing a row hides the rows below it; counting
    // down keeps the lower indexes valid, and every row visible at the start gets collapsed.
    int row = getRowCount() - 1;
    while (row >= 0) {
      collapseRow(row);
      row--;
    }
  }

  public void expandAll() {
    int row = 0;
    // getRowCount is read again on each pass, so rows revealed by an expansion are expanded later
    // in the loop. For example, expanding the root at row 0 shows children A and B at rows 1 and
    // 2, which are then expanded in turn.
    while (row < getRowCount()) {
      expandRow(row);
      row++;
    }
  }

  /**
   * Expands in pre-order, the node before its children, so each subtree is opened from the top
   * down.
   */
  private void expandNodePath(GraphicTreeNode node) {
    expandNode(node);

    for (int x = 0; x < node.getChildCount(); x++) {
      GraphicTreeNode cNode = (GraphicTreeNode) node.getChildAt(x);
      expandNodePath(cNode);
    }
  }

  /**
   * Collapses in post-order, children before the node, so descendants are collapsed as well and
   * stay closed when the node is opened again.
   */
  private void collapseNodePath(GraphicTreeNode node) {
    for (int x = 0; x < node.getChildCount(); x++) {
      GraphicTreeNode cNode = (GraphicTreeNode) node.getChildAt(x);
      collapseNodePath(cNode);
    }

    collapseNode(node);

  }

  /**
   * Expands the node and every node beneath it.
   */
  public void expandChildren(GraphicTreeNode node) {
    expandNode(node);
    for (int x = 0; x < node.getChildCount(); x++) {
      GraphicTreeNode cNode = (GraphicTreeNode) node.getChildAt(x);
      expandNodePath(cNode);
    }
  }

  /**
   * Collapses every descendant but leaves the node itself in its current state.
   */
  public void collapseChildren(GraphicTreeNode node) {
    for (int x = 0; x < node.getChildCount(); x++) {
      TreeNode cNode = node.getChildAt(x);
      collapseNodePath((GraphicTreeNode) cNode);
    }
  }

  public void collapseNode(GraphicTreeNode node) {
    collapsePath(new TreePath(node.getPath()));
  }

  public void expandNode(GraphicTreeNode node) {
    expandPath(new TreePath(node.getPath()));
  }

  public void expandNodeParent(GraphicTreeNode node) {
    GraphicTreeNode parent = (GraphicTreeNode) node.getParent();
    if (parent != null) {
      TreePath tmpPath = new TreePath(parent.getPath());
      if (tmpPath != null) {
        expandPath(tmpPath);
      }
    }
  }

  /**
   * The check uses the last selected node rather than the node in selectionpath, so editing only
   * starts when the selected node is editable.
   */
  @Override
  public void startEditingAtPath(TreePath selectionpath) { //solo edita si el nodo seleccionado es editable
    GraphicTreeNode node = (GraphicTreeNode) this.getLastSelectedPathComponent();
    if (node != null && node.editable) {
      super.startEditingAtPath(selectionpath);
    }
  }

  public void editSelectedNodeName() {

    GraphicTreeNode node = (GraphicTreeNode) this.getLastSelectedPathComponent();
    if (node == null || !node.editable) {
      return;
    }

    TreePath tr = this.getSelectionPath();
    if (tr != null) {

      startEditingAtPath(tr);
      ((DefaultTreeModel) this.getModel()).nodeChanged(node);
    }
  }

  /**
   * Acts on the last selected node, not the node under the cursor, and does nothing when no node
   * is selected. Single and double left clicks and single right clicks go to their own hooks along
   * with the click's coordinates in the tree.
   */
  private void treeMouseClicked(MouseEvent me) { //llamada desde el listener

    GraphicTreeNode node = (GraphicTreeNode) this.getLastSelectedPathComponent();

    if (node != null) {
      if (me.getButton() == MouseEvent.BUTTON1) { //SIMPLE BOTON IZQ
        if (me.getClickCount() == 1) {

          nodeLeftClicked(node, me.getX(), me.getY());
          me.consume();
        } else if (me.getClickCount() == 2) {
          nodeDoubleClicked(node);
          me.consume();

        }
      } else if (me.getButton() == MouseEvent.BUTTON3) {
        if (me.getClickCount() == 1) {
          nodeRightClicked(node, me.getX(), me.getY());
          me.consume();
        }
      }
    }

  }

  //Metodos abstractos
  abstract public void nodeCollapsed(GraphicTreeNode node);

  /**
   * Called from the expansion listener with the node whose path was expanded.
   */
  abstract public void nodeExpanded(GraphicTreeNode node);

  /**
   * The x and y values are the mouse position in tree coordinates, taken from the click event.
   */
  abstract public void nodeRightClicked(GraphicTreeNode node, int x, int y);

  abstract public void nodeLeftClicked(GraphicTreeNode node, int x, int y);

  /**
   * Only a left-button click with a click count of exactly 2 reaches this hook.
   */
  abstract public void nodeDoubleClicked(GraphicTreeNode node);

  //«nodeSelected», when the user selects a node;
  abstract public void nodeSelected(GraphicTreeNode node);

  //Un método es llamado cuando se cambia un nodo.
  abstract public void nodeChanged(GraphicTreeNode node);

  //Un método es llamado cuando se suelta un archivo sobre un nodo
  abstract public void nodeFilesDrop(GraphicTreeNode target, java.util.List fileList);

  //Un método es llamado cuando se suelta un nodo y sus hijos sobre un nodo 
  abstract public void nodeNodesDrop(GraphicTreeNode parent, GraphicTreeNode[] nodes);

  //Un método es llamado cuando se ha renombrado un nodo
  abstract public void nodeRenamed(GraphicTreeNode node);
}//fin class
