/*
 * Edits node names in place, listening to its own editing events and writing the typed text into
 * the edited GraphicTreeNode. Both ending an edit and cancelling it apply the text, except when
 * the cancel follows an Escape key press. A change is applied only when the text differs from the
 * node's current text. In that case the model is updated and the owning GraphicTree is told
 * through nodeRenamed.
 */
package DraleRa;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.EventObject;

import javax.swing.JTree;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellEditor;

public class GraphicTreeCellEditor extends DefaultTreeCellEditor implements CellEditorListener {

  /**
   * The editing component is reused across edits, so its focus and key listeners are attached only
   * once, on the first edit.
   */
  boolean added = false;
  /**
   * Set by Escape and reset at the start of each edit; it makes editingCanceled discard the typed
   * text.
   */
  boolean cancelled = false;

  public GraphicTreeCellEditor(JTree tree, DefaultTreeCellRenderer renderer) {
    super(tree, renderer);
    // The editor listens to itself, so its own stop and cancel events lead to applyEdit.
    addCellEditorListener(this);

  }

  public GraphicTreeCellEditor(JTree tree, DefaultTreeCellRenderer renderer, TreeCellEditor editor) {
    super(tree, renderer, editor);
    addCellEditorListener(this);
  }

  @Override
  public void editingStopped(ChangeEvent e) {
    if (lastPath != null) {
      applyEdit((GraphicTreeNode) lastPath.getLastPathComponent(), (String) getCellEditorValue());
    }
  }

  @Override
  public void editingCanceled(ChangeEvent e) {
    // A cancel that was not caused by Escape, such as one from the tree, still applies the typed
    // text.
    if (!cancelled && lastPath != null) {
      applyEdit((GraphicTreeNode) lastPath.getLastPathComponent(), (String) getCellEditorValue());
    }
  }

  /**
   * While a name is being edited, lastPath stays on the edited node: a selection made meanwhile by
   * the program, such as a Find, ends the edit, which must still rename the edited node.
   */
  @Override
  public void valueChanged(TreeSelectionEvent e) {
    if (!tree.isEditing()) {
      super.valueChanged(e);
    }
  }

  @Override
  protected void prepareForEditing() {
    if (editingComponent != null) {
      editingContainer.add(editingComponent);

      // lastPath points at the node being edited because the selection override keeps it fixed
      // while editing.
      GraphicTreeNode editedNode = (GraphicTreeNode) lastPath.getLastPathComponent();

      editingIcon = editedNode.getIcon();

      // Fills the field with the node's text, which is not necessarily its toString value.
      if (editingComponent instanceof JTextComponent) {
        ((JTextComponent) editingComponent).setText(editedNode.getText());
      }
      cancelled = false;

      if (added == false) {
        editingComponent.addFocusListener(new FocusListener() {

          @Override
          public void focusGained(FocusEvent e) {

          }

          @Override
          public void focusLost(FocusEvent e) {

            // Losing focus ends the edit through stopEditing, which leads to editingStopped and
            // applyEdit, so clicking away keeps the typed name.
            tree.stopEditing();
            if (editingComponent != null) {
              editingComponent.setVisible(false);
            }

          }
        });

        editingComponent.addKeyListener(new KeyListener() {

          @Override
          public void keyTyped(KeyEvent event) {

          }

          @Override
          public void keyPressed(KeyEvent event) {
            if (event.getKeyCode() == KeyEvent.VK_ESCAPE) {
              cancelled = true;
            }
          }

          @Override
          public void keyReleased(KeyEvent event) {
            

          }
        });

        added = true;
      }

      editingComponent.setVisible(true);

    }

  }

  /**
   * Returns early when the text is unchanged, so nodeRenamed is only called for a real change. A
   * null newVal throws a NullPointerException at the comparison. The model update uses lastPath,
   * the path of the node being edited.
   */
  public void applyEdit(GraphicTreeNode node, String newVal) {

    String oldVal = node.getText();
    if (newVal.equals(oldVal)) {
      return;
    }

    node.setText(newVal);

    tree.getModel().valueForPathChanged(lastPath, getCellEditorValue());
    ((GraphicTree) tree).nodeRenamed(node);

  }

  @Override
  public boolean isCellEditable(EventObject event) {

    return super.isCellEditable(event);

  }              

}//fin class
