/*
 * Exercises the main window and its menus: the tree built at startup, sorting, opening a project
 * from an argument and from Recent Projects, the other windows' main methods, the unsaved-changes
 * prompt, and the status window, About and topology default. Each test gets its main window from
 * startMain and closes every window in finally. Menu commands are chosen by caption through
 * clickMenu on the event thread. Results are read from the static TreeNodes, Globals and user
 * preferences that all tests share, so each test undoes what it changes: preferences, options and
 * the look and feel.
 */
package MuSIC;

import static MuSIC.WindowDriver.*;
import static org.junit.jupiter.api.Assertions.*;

import AboutWindow.AboutForm;
import BrivoRa.FrmLoadRef;
import Buttons.LongPressToggleButton;
import Dorriza.ChromatForm;
import MiroLio.FrmPlateViewer;
import StatusWindow.FrmStatus;

import java.io.File;
import java.nio.file.Path;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.TreeNode;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

class FrmMainTest {

    @Test
    @Timeout(60)
    void mainShowsTheWindowWithTheProjectTree() throws Exception {
        FrmMain main = startMain();
        try {
            assertNotNull(main.seqViewer);
            // The menu bar must offer at least six top-level menus.
            assertTrue(main.getJMenuBar().getMenuCount() >= 6);
            TreeNode root = (TreeNode) TreeNodes.tree.getModel().getRoot();
            assertSame(TreeNodes.nodeProject, root);
            // Each system node is walked up through its parents. Reaching the model's root proves
            // it hangs somewhere under the project node.
            for (TreeNode folder : new TreeNode[] {TreeNodes.nodeRefFolder, TreeNodes.nodeRefSeq,
                    TreeNodes.nodeROIFolder, TreeNodes.nodeEFiles, TreeNodes.nodeCloneFolder}) {
                TreeNode node = folder;
                while (node.getParent() != null) {
                    node = node.getParent();
                }
                assertSame(root, node);
            }
        } finally {
            closeWindows();
        }
    }

    @Test
    @Timeout(60)
    void sortingKeepsThePlatesAndNotesOfTheClonesFolder() throws Exception {
        FrmMain main = startMain();
        try {
            // The whole test body runs in one invokeAndWait, so each menu click completes before
            // the assertions that follow it.
            SwingUtilities.invokeAndWait(() -> {
                MuSICGraphicTree tree = main.tree;
                NodeClonesFolder clones = TreeNodes.nodeCloneFolder;
                NodeNote note = new NodeNote("Note");
                NodePlate plate = new NodePlate("Plate");
                // The insertion order is note, folder B, plate, folder A, so the sort has to move
                // both folders.
                tree.addNode(note, clones);
                NodeCloneFolder cloneB = tree.addFolder("B");
                tree.addNode(plate, clones);
                NodeCloneFolder cloneA = tree.addFolder("A");
                NodeSeq read1 = new NodeSeq("read1", "ACGT");
                NodeSeq read2 = new NodeSeq("read2", "ACGT");
                read1.setIcon("TSHELIX");
                tree.addNode(read1, cloneA);
                tree.addNode(read2, cloneA);

                clickMenu(main, "Sort Clones by Name (A-Z)");
                // Sorting keeps the same clones-folder object in TreeNodes and keeps it a system
                // node.
                assertSame(clones, TreeNodes.nodeCloneFolder);
                assertTrue(clones.isSystemNode);
                // The clone folders come first, sorted A then B, and the note and plate follow in
                // their original order.
                assertSame(cloneA, clones.getChildAt(0));
                assertSame(cloneB, clones.getChildAt(1));
                assertSame(note, clones.getChildAt(2));
                assertSame(plate, clones.getChildAt(3));

                clickMenu(main, "Sort Sequences by Icon");
                // read2, which has no icon set here, sorts ahead of read1.
                assertSame(read2, cloneA.getChildAt(0));
                assertSame(read1, cloneA.getChildAt(1));
            });
        } finally {
            closeWindows();
        }
    }

    @Test
    @Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void aProjectGivenAsTheFirstArgumentOpensAndRecentProjectsReopenIt(@TempDir Path dir) throws Exception {
        File saved = dir.resolve("saved.mus").toFile();
        File dead = dir.resolve("dead.mus").toFile();
        FrmMain first = startMain();
        try {
            onEDT(() -> {
                first.tree.addFolder("Kept");
                // Saving to dead.mus and then to saved.mus puts both files in the recent list.
                // projectFile is set before each Save so the save goes to that file.
                for (File file : new File[] {dead, saved}) {
                    Globals.projectFile = file;
                    clickMenu(first, "Save");
                }
            });
            // the saved project given as the first argument opens behind a progress dialog
            closeWindows();
            // Clearing projectFile lets the loop below tell when the project given on the command
            // line has been loaded.
            Globals.projectFile = null;
            FrmMain main = startMain(saved.getPath());
            // The load runs behind a progress dialog, so the test polls every 50 ms until it sets
            // projectFile.
            while (Globals.projectFile == null) {
                Thread.sleep(50);
            }
            assertEquals(saved, Globals.projectFile);
            assertEquals("Kept", ((NodeCloneFolder) TreeNodes.nodeCloneFolder.getChildAt(0)).getText());
            // Deleting dead.mus turns its recent entry into a dead link.
            assertTrue(dead.delete());
            JMenu recent = find(main.getJMenuBar(), JMenu.class, "Recent Projects");
            // Recent Projects reopens it after New Project, and drops the deleted one
            onEDT(() -> {
                clickMenu(main, "New Project");
                assertEquals(0, TreeNodes.nodeCloneFolder.getChildCount());
                // The menu is selected before its items are searched, so its items are listed at
                // that moment.
                recent.setSelected(true);
                // The deleted file is still listed until the dead links are removed.
                assertNotNull(find(recent, JMenuItem.class, "dead.mus"));
                find(recent, JMenuItem.class, "saved.mus").doClick();
                assertEquals("Kept", ((NodeCloneFolder) TreeNodes.nodeCloneFolder.getChildAt(0)).getText());
                find(recent, JMenuItem.class, "Remove dead file links").doClick();
                // Deselecting and reselecting the menu lists its items again after the removal.
                recent.setSelected(false);
                recent.setSelected(true);
                assertNull(find(recent, JMenuItem.class, "dead.mus"));
                assertNotNull(find(recent, JMenuItem.class, "saved.mus"));
            });
        } finally {
            closeWindows();
        }
    }

    @Test
    @Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void theOtherMainsOpenTheirWindows(@TempDir Path dir) throws Exception {
        // The current look and feel is saved and restored in finally, so a window opened by one of
        // the mains cannot leave it changed for later tests.
        LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
        // A reference library file holding one category line is opened before the windows start.
        Globals.refLibrary.open(SampleFiles.write(dir, "refs.da2", "Cat=Plasmids\r\n").getPath());
        try {
            // Each main is called with null arguments, and the test waits until that window exists
            // before it starts the next one.
            FrmStatus.main(null);
            waitFor(FrmStatus.class);
            FrmAlignView.main(null);
            waitFor(FrmAlignView.class);
            FrmPlateViewer.main(null);
            waitFor(FrmPlateViewer.class);
            ChromatForm.main(null);
            waitFor(ChromatForm.class);
            FrmLoadRef.main(null);
            waitFor(FrmLoadRef.class);
        } finally {
            closeWindows();
            UIManager.setLookAndFeel(lookAndFeel);
        }
    }

    @Test
    @Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void newProjectWithUnsavedChangesCancelKeepsItAndNoDiscardsIt() throws Exception {
        FrmMain main = startMain();
        try {
            // Adding a folder marks the project as changed, so New Project has to ask whether to
            // save.
            onEDT(() -> main.tree.addFolder("Unsaved"));
            // Save changes? Cancel keeps the project, No discards it
            Thread answer = answer("Cancel");
            // The answering thread was started before the click so it can press Cancel in the save
            // prompt. join waits until it has done so.
            onEDT(() -> clickMenu(main, "New Project"));
            answer.join();
            // After Cancel the folder and the changed flag are both kept.
            assertEquals(1, TreeNodes.nodeCloneFolder.getChildCount());
            assertTrue(TreeNodes.nodeProject.isChanged());
            answer = answer("No");
            onEDT(() -> clickMenu(main, "New Project"));
            answer.join();
            // After No the project is discarded: no clone folders and no changed flag.
            assertEquals(0, TreeNodes.nodeCloneFolder.getChildCount());
            assertFalse(TreeNodes.nodeProject.isChanged());
        } finally {
            closeWindows();
        }
    }

    @Test
    @Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void statusWindowToggleAboutAndTheDefaultTopologyKeptAsPreference() throws Exception {
        FrmMain main = startMain();
        try {
            onEDT(() -> {
                // The first toggle hides the status window and the second shows it again.
                clickMenu(main, "Toggle Status Window");
                assertFalse(Globals.frmStatus.isVisible());
                clickMenu(main, "Toggle Status Window");
                assertTrue(Globals.frmStatus.isVisible());
                // About is posted so this onEDT block returns and the test thread can wait for the
                // AboutForm.
                SwingUtilities.invokeLater(() -> clickMenu(main, "About MuSIC"));
            });
            AboutForm about = waitFor(AboutForm.class);
            assertEquals("About MuSIC Alignment Tool", about.getTitle());
            onEDT(() -> {
                about.dispose();
                // the default comes back on New Project after the button set the topology
                main.mnuCirc.doClick();
                find(main.getContentPane(), LongPressToggleButton.class, null).doClick();
                assertFalse(Globals.options.circular);
                clickMenu(main, "New Project");
                assertTrue(Globals.options.circular);
            });
            // the next start takes the default from the preference
            closeWindows();
            FrmMain again = startMain();
            // The new main window reads circular from the saved preference, and its menu shows
            // that choice.
            assertTrue(Globals.options.circular);
            assertTrue(again.mnuCirc.isSelected());
            onEDT(again.mnuLin::doClick);
            // Choosing linear writes false under "circular" in the user preferences.
            assertFalse(Globals.history.getUserPref().getBoolean("circular", true));
        } finally {
            // The preference is removed in finally so it does not carry over to later runs.
            Globals.history.getUserPref().remove("circular");
            closeWindows();
        }
    }
}
