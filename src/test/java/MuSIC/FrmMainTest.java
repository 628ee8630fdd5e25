package MuSIC;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class FrmMainTest {

    @Test
    @Timeout(60)
    void mainShowsTheWindowWithTheProjectTree() throws Exception {
        FrmMain.main(new String[0]);
        while (Globals.mainForm == null || !Globals.mainForm.isShowing()) {
            Thread.sleep(100);
        }
        SwingUtilities.invokeAndWait(() -> { });
        FrmMain main = Globals.mainForm;
        try {
            assertNotNull(main.seqViewer);
            assertTrue(main.getJMenuBar().getMenuCount() >= 6);
            TreeNode root = (TreeNode) TreeNodes.tree.getModel().getRoot();
            assertSame(TreeNodes.nodeProject, root);
            for (TreeNode folder : new TreeNode[] {TreeNodes.nodeRefFolder, TreeNodes.nodeRefSeq,
                    TreeNodes.nodeROIFolder, TreeNodes.nodeEFiles, TreeNodes.nodeCloneFolder}) {
                TreeNode node = folder;
                while (node.getParent() != null) {
                    node = node.getParent();
                }
                assertSame(root, node);
            }
        } finally {
            SwingUtilities.invokeAndWait(() -> {
                for (Frame frame : Frame.getFrames()) {
                    frame.dispose();
                }
            });
        }
    }
}
