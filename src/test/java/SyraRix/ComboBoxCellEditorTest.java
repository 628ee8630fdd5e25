/*
 * Checks ComboBoxCellEditor in a one-cell JTable on the event thread: choosing another item in the
 * combo must end editing and write the choice into the table with no separate stop call.
 */
package SyraRix;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ComboBoxCellEditorTest {

    @Test
    void aChoiceInTheComboIsCommittedToTheCell() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JTable table = new JTable(new Object[][] {{"linear"}}, new Object[] {"Topology"});
            table.getColumnModel().getColumn(0).setCellEditor(
                    new ComboBoxCellEditor(new JComboBox<>(new String[] {"linear", "circular"})));
            assertTrue(table.editCellAt(0, 0));
            ((JComboBox<?>) table.getEditorComponent()).setSelectedItem("circular");
            // Editing has already stopped, so the selection alone committed the value.
            assertFalse(table.isEditing());
            assertEquals("circular", table.getValueAt(0, 0));
        });
    }
}
