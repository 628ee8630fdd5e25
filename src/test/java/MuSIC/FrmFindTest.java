package MuSIC;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import DraleRa.GraphicTreeNode;

import org.junit.jupiter.api.Test;

class FrmFindTest {

    /**
     * The project tree as FrmMain sets it up. Selecting a node would show it in the main window's
     * sequence viewer, which can't be built under Xvfb (its tool tip needs a translucent window),
     * so here a selection only stays a selection, and the main window is left unbuilt (the tree
     * only sets its title).
     */
    static class ProjectTree extends MuSICGraphicTree {
        @Override
        public void nodeSelected(GraphicTreeNode node) {
        }
    }

    static <T extends Component> T control(Container container, Class<T> type, String text) {
        for (Component c : container.getComponents()) {
            if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = control((Container) c, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Object selected() {
        return TreeNodes.tree.getSelectionPath().getLastPathComponent();
    }

    /**
     * GTTRCCA (R = A or G) runs across the origin of the circular reference, on the sense strand
     * of read2 and on the antisense strand of read3 (TGGCAAC); read1 has no hit.
     */
    @Test
    void findSelectsTheSequencesOfTheMotifInTurn() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Globals.mainForm = new FrmMain();
            MuSICGraphicTree tree = new ProjectTree();
            TreeNodes.resetTreeHeader();
            tree.setRoot(TreeNodes.nodeProject);
            TreeNodes.tree = tree;
            Globals.options.circular = true;
            TreeNodes.nodeRefSeq.setSequence("CCATTTTTTTTTTGTTG");
            NodeCloneFolder clone = tree.addFolder();
            NodeSeq read1 = new NodeSeq("read1", "ACGTACGTACGTACGT");
            NodeSeq read2 = new NodeSeq("read2", "TTTTGTTACCATTTT");
            NodeSeq read3 = new NodeSeq("read3", "AAAATGGCAACAAAA");
            tree.addNode(read1, clone);
            tree.addNode(read2, clone);
            tree.addNode(read3, clone);

            FrmFind find = new FrmFind(null, true);
            find.tabPanel.setSelectedIndex(0);
            Container findTab = (Container) find.tabPanel.getComponentAt(0);
            JTextComponent motif = control(findTab, JTextField.class, null);
            AbstractButton cmdFind = control(findTab, AbstractButton.class, "Find");
            AbstractButton cmdFindNext = control(findTab, AbstractButton.class, "Find Next");
            motif.setText("gttrcca");
            try {
                cmdFind.doClick();
                assertSame(TreeNodes.nodeRefSeq, selected());
                cmdFindNext.doClick();
                assertSame(read2, selected());
                cmdFindNext.doClick();
                assertSame(read3, selected());
                // No further hit: the selection stays, and the next search starts from the top.
                cmdFindNext.doClick();
                assertSame(read3, selected());
                cmdFindNext.doClick();
                assertSame(TreeNodes.nodeRefSeq, selected());

                Globals.options.circular = false;
                cmdFind.doClick();
                assertSame(read2, selected());

                // A replacement typed in lower case goes in as upper case bases.
                FrmFind.replaceAll("gttrcca", "aaa");
                assertEquals("TTTTAAATTTT", read2.getSequence());
            } finally {
                Globals.options.circular = false;
                find.dispose();
            }
        });
    }
}
