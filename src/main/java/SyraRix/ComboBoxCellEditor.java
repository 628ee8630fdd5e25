package SyraRix;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Wraps a combo box so the edited value is always the combo's current selection.
 */
public class ComboBoxCellEditor extends AbstractCellEditor implements TableCellEditor {
    JComboBox cmbBox;
    DefaultCellEditor comboBox;
    public ComboBoxCellEditor(JComboBox cmbBox) {
        super();
        this.cmbBox = cmbBox;

        // The DefaultCellEditor supplies the click handling and the editor component for the same
        // combo. The table listens to this editor, so a choice in the combo stops editing here.
        comboBox = new DefaultCellEditor(this.cmbBox);
        this.cmbBox.addActionListener(e -> stopCellEditing());
    }

    @Override
    public Object getCellEditorValue() {
       return cmbBox.getSelectedItem();
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // Preselect the cell's value before the combo is shown.
        cmbBox.setSelectedItem(value);
        return comboBox.getTableCellEditorComponent(table, value, isSelected, row, column);
    }
}
