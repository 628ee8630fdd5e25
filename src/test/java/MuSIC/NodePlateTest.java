package MuSIC;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedWriter;
import java.io.StringWriter;

import javax.swing.JMenuItem;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import MiroLio.FrmPlateViewer;
import MiroLio.Plate;
import MiroLio.PlateMapPanel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class NodePlateTest {

    /**
     * Drags the mouse over the plate from one well to another with the given button. Well (row r,
     * column c) lies 30 + 30r to 55 + 30r down and 30 + 30c to 55 + 30c across.
     */
    private static void drag(PlateMapPanel view, int button, int x1, int y1, int x2, int y2) {
        // A press, one drag event and a release at the drag's end point, so the selection runs
        // from the first point to the second.
        view.mousePressed(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, 0, x1, y1, 1, false, button));
        view.mouseDragged(new MouseEvent(view, MouseEvent.MOUSE_DRAGGED, 0, 0, x2, y2, 1, false, button));
        view.mouseReleased(new MouseEvent(view, MouseEvent.MOUSE_RELEASED, 0, 0, x2, y2, 1, false, button));
    }

    /**
     * Clicks an entry of the popup menu that a right click on the selected wells shows.
     */
    private static void choose(PlateMapPanel view, String text) {
        // A right-button press and release at (40,40), inside well A1 by the layout above, opens
        // the popup menu.
        drag(view, MouseEvent.BUTTON3, 40, 40, 40, 40);
        // The first element of the selected path is taken to be the popup menu, so the menu must
        // already be open when this runs.
        Component menu = (Component) MenuSelectionManager.defaultManager().getSelectedPath()[0];
        for (Component item : ((java.awt.Container) menu).getComponents()) {
            // Every item with exactly this text is clicked. If no item matches, nothing happens
            // and the test goes on.
            if (item instanceof JMenuItem && text.equals(((JMenuItem) item).getText())) {
                ((JMenuItem) item).doClick();
            }
        }
        // Clearing the path closes the popup, so the next right click starts with no menu open.
        MenuSelectionManager.defaultManager().clearSelectedPath();
    }

    /**
     * The node as the project file gives it back: written, then read.
     */
    /** A new project with the plate "Screen", opened in its plate window. */
    private static NodePlate openPlate() {
        // A new main form and tree, with the header reset on that tree, give each test a project
        // holding only this plate.
        Globals.mainForm = new FrmMain();
        TreeNodes.tree = new MuSICGraphicTree();
        TreeNodes.resetTreeHeader();
        NodePlate node = new NodePlate("Screen");
        TreeNodes.nodeCloneFolder.add(node);
        // The double click opens the plate window, and the test then reads it through node.editor.
        node.DblClick();
        return node;
    }

    /**
     * The BufferedWriter passes every write(String) straight to the StringWriter, so nothing waits
     * in its buffer and no flush is needed.
     */
    private static NodePlate reload(NodePlate node) {
        StringWriter text = new StringWriter();
        node.write(new BufferedWriter(text) {
            @Override
            public void write(String s) {
                text.write(s);
            }
        });
        // Surrounding whitespace is trimmed, so the text must begin with "Plate=" for the cut to
        // leave only the encoded node.
        return NodePlate.decodeToNode(text.toString().trim().substring("Plate=".length()));
    }

    @Test
    void groupsMadeInThePlateWindowAreWrittenWithTheProject() throws Exception {
        // Swing is driven on the event dispatch thread. A failed assertion comes back out of
        // invokeAndWait as an InvocationTargetException and fails the test.
        SwingUtilities.invokeAndWait(() -> {
            NodePlate node = openPlate();
            FrmPlateViewer editor = node.editor;
            PlateMapPanel view = editor.plateView;
            try {
                // With no groups yet, the preview image still spans the wells and the legend.
                assertTrue(view.getImageSize().width > 12 * 30);
                // The 48 well format; the node keeps its plate until the window saves.
                view.newPlate(4, 6);
                assertEquals(8, node.plate.rows);
                Plate plate = editor.getPlate();
                // A1:B3 with ENTER make the first group, C1:D6 the second from the popup menu.
                drag(view, MouseEvent.BUTTON1, 40, 40, 100, 70);
                view.applySelection();
                view.clearSelection();
                // (40,100) lies in C1 and (190,130) in D6, which makes 2 x 6 = 12 wells, the count
                // checked for the second group.
                drag(view, MouseEvent.BUTTON1, 40, 100, 190, 130);
                choose(view, "Add wells to a new group");
                // A click on the first group's name makes it active again, and ENTER adds A4:A6.
                plate.setActiveGroup(plate.groups.get(0));
                // x 130 is in 120..145 (column 4) and x 190 in 180..205 (column 6), so A4:A6 adds
                // 3 wells to the first group's 6, giving 9.
                drag(view, MouseEvent.BUTTON1, 130, 40, 190, 40);
                view.applySelection();
                assertTrue(editor.getTitle().startsWith("(Not saved)"));
                // wells[row][column] counts from zero, so [1][1] is B2.
                plate.wells[1][1].text = "e";

                // The flag is cleared first so the check after savePlate shows that saving marked
                // the project changed.
                TreeNodes.nodeProject.setChanged(false);
                editor.savePlate();
                assertTrue(TreeNodes.nodeProject.isChanged());
                NodePlate saved = reload(node);
                saved.plate.open(new PlateMapPanel());
                assertEquals(4, saved.plate.rows);
                assertEquals(6, saved.plate.columns);
                assertEquals(2, saved.plate.groups.size());
                assertEquals(9, saved.plate.groups.get(0).wells.size());
                assertEquals(12, saved.plate.groups.get(1).wells.size());
                // Names, colours and well text come back; B6 is in no group.
                assertEquals(plate.groups.get(1).name, saved.plate.groups.get(1).name);
                assertEquals(plate.groups.get(1).color, saved.plate.groups.get(1).color);
                // B6 lies outside A1:B3, A4:A6 and C1:D6, so it belongs to the "NA" group.
                assertEquals("NA", saved.plate.wells[1][5].getGroup().name);
                assertEquals("e", saved.plate.wells[1][1].text);

                // A plate never opened, with no colours and no text, in bold.
                NodePlate empty = new NodePlate("Empty");
                TreeNodes.nodeCloneFolder.add(empty);
                empty.textBold = true;
                assertTrue(reload(empty).textBold);
            } finally {
                editor.dispose();
            }
        });
    }

    @Test
    void dragsFromAColumnNumberOrARowLetterSelectOneColumnOrRow() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            FrmPlateViewer editor = openPlate().editor;
            PlateMapPanel view = editor.plateView;
            try {
                // A1 to the gap past it, so the last corner lay on no column and no row.
                drag(view, MouseEvent.BUTTON1, 40, 40, 58, 58);
                view.clearSelection();
                // The drag starts at y 10, above row A on column 1's number, and ends below the
                // last row. On the default 8 x 12 plate this selects that column's 8 wells.
                drag(view, MouseEvent.BUTTON1, 42, 10, 42, 280);
                view.applySelection();
                assertEquals(8, editor.getPlate().groups.get(0).wells.size());
                view.clearSelection();
                // The drag starts at x 10, left of column 1 on row C's letter, and ends past
                // column 12, so the row's 12 wells are selected.
                drag(view, MouseEvent.BUTTON1, 10, 100, 400, 100);
                choose(view, "Add wells to a new group");
                assertEquals(12, editor.getPlate().groups.get(1).wells.size());
            } finally {
                // unsaved, so it is let go without the save prompt
                Globals.plateEditors.remove(editor);
                editor.dispose();
            }
        });
    }

    @Test
    @Timeout(60)
    void aPlateCopiedWithCtrlCIsPastedIntoACloneWithCtrlV() throws Exception {
        FrmMain main = WindowDriver.startMain();
        MuSICGraphicTree tree = main.tree;
        try {
            WindowDriver.onEDT(() -> {
                NodePlate node = new NodePlate("Screen");
                // The rows are changed from the default so the pasted copy shows that the plate
                // data was copied, not only the name.
                node.plate.rows = 4;
                tree.addNode(node, TreeNodes.nodeCloneFolder);
                NodeCloneFolder clone = tree.addFolder();
                tree.setSelectedNode(node);
                tree.dispatchEvent(new KeyEvent(tree, KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_C, KeyEvent.CHAR_UNDEFINED));
                tree.setSelectedNode(clone);
                tree.dispatchEvent(new KeyEvent(tree, KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_V, KeyEvent.CHAR_UNDEFINED));
                // The paste is expected as the first child of the newly added, empty clone folder.
                NodePlate pasted = (NodePlate) clone.getChildAt(0);
                assertEquals("Screen", pasted.getText());
                assertEquals(4, pasted.plate.rows);
            });
        } finally {
            WindowDriver.closeWindows();
        }
    }
}
