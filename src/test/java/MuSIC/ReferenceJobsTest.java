/*
 * Drives the running main window through the jobs behind the project tree's popup menus, the ROI
 * editor, the preferences dialog and the caption colour chooser, then checks the written files,
 * the tree nodes and the globals. Each test starts the program with startMain and gets a fresh
 * temporary directory, and every frame is disposed after it. Jobs are started with invokeLater, so
 * the test thread stays free to find the file chooser, editor or prompt that the job opens and to
 * fill it in. The choose helper then waits until the status bar is hidden before the test reads
 * any result.
 */
package MuSIC;

import static MuSIC.SampleFiles.*;
import static MuSIC.WindowDriver.*;
import static org.junit.jupiter.api.Assertions.*;

import BrivaTec.FrmROIEditor;
import BrivaTec.ROI;

import DraleRa.GraphicTreeNode;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JColorChooser;
import javax.swing.JFileChooser;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * Jobs of the project tree's popup menus and of the Edit menu, run in the main window.
 */
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class ReferenceJobsTest {

    /**
     * JUnit creates a new directory for each test; all sample and output files are written there.
     */
    @TempDir
    Path dir;

    @AfterEach
    void close() throws Exception {
        // Disposing every frame matters because startMain waits for a main window other than the
        // one already held in Globals.mainForm.
        closeWindows();
    }

    /** Right-clicks the node in the project tree and clicks the item of its popup menu. */
    static void popup(GraphicTreeNode node, String text) throws Exception {
        // The item is found on the event thread, but its click is queued with invokeLater. A modal
        // dialog opened by the job then blocks that later event rather than onEDT's invokeAndWait,
        // and the test thread returns to answer it.
        onEDT(() -> SwingUtilities.invokeLater(popupItem(node, text)::doClick));
    }

    /** Waits for a showing window that holds a component of the type, and returns the component. */
    static <T extends Component> T shown(Class<T> type) throws Exception {
        // Polls every 50 ms with no limit of its own; the class's 60-second timeout ends a wait
        // for a component that never shows.
        while (true) {
            for (Window w : Window.getWindows()) {
                // Hidden windows are skipped, and find returns the first match in a depth-first
                // search, so only a showing chooser or panel is returned.
                T found = w.isShowing() ? find(w, type, null) : null;
                if (found != null) {
                    return found;
                }
            }
            Thread.sleep(50);
        }
    }

    /** Picks the file in the file chooser that the job shows, and waits for the job's progress dialog. */
    static void choose(File file) throws Exception {
        JFileChooser chooser = shown(JFileChooser.class);
        onEDT(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        // The empty step returns only after the event thread has handled everything queued before
        // it. The loop below then polls the status bar only after the approval has been processed.
        onEDT(() -> { });
        // If the status bar never shows, the wait ends at once.
        while (Globals.formStatusBar.isShowing()) {
            Thread.sleep(50);
        }
    }

    @Test
    void extractAllWritesTheEmbeddedFilesAndRemoveAllDropsThem() throws Exception {
        startMain();
        File a = write(dir, "a.txt", "first file"), b = write(dir, "b.gb", "second");
        File out = Files.createDirectory(dir.resolve("out")).toFile();
        onEDT(() -> {
            TreeNodes.tree.addNode(new NodeEmbeddedFile(a), TreeNodes.nodeEFiles);
            TreeNodes.tree.addNode(new NodeEmbeddedFile(b), TreeNodes.nodeEFiles);
        });
        // Extract All writes each embedded file into the chosen folder under its own name, as the
        // two reads below check.
        popup(TreeNodes.nodeEFiles, "Extract All Files");
        choose(out);
        assertEquals("first file", Files.readString(out.toPath().resolve("a.txt")));
        assertEquals("second", Files.readString(out.toPath().resolve("b.gb")));

        // Remove All asks first.
        popup(TreeNodes.nodeEFiles, "Remove All Files");
        // The confirmation prompt is modal, so a separate thread clicks Yes; join returns once the
        // click is made or after 10 seconds.
        answer("Yes").join();
        onEDT(() -> assertEquals(0, TreeNodes.nodeEFiles.getChildCount()));
    }

    @Test
    void anROIEditedInItsEditorTakesTheNewNameAndRange() throws Exception {
        startMain();
        NodeROI node = new NodeROI(new ROI("Old", 1, 3, false, Color.red, null));
        onEDT(() -> {
            // With the range changed to 4-9 below, bases 4 to 9 of this 18-base sequence are A, A,
            // A, C, C, C, which gives the AAACCC checked at the end.
            TreeNodes.nodeRefSeq.setSequence("ATGAAACCCGGGTTTTAG");
            TreeNodes.tree.addNode(node, TreeNodes.nodeROIFolder);
        });
        // Double-clicking the ROI opens its editor.
        SwingUtilities.invokeLater(() -> TreeNodes.tree.nodeDoubleClicked(node));
        // The double-click is queued with invokeLater so the test thread can wait here for the
        // editor while it shows.
        FrmROIEditor editor = waitFor(FrmROIEditor.class);
        onEDT(() -> {
            find(editor.getContentPane(), JTextField.class, null).setText("Lys-Pro");
            // The start and stop spinners are taken by their position in the content pane, so
            // changing the editor's layout order breaks these two casts.
            Component[] fields = editor.getContentPane().getComponents();
            ((JSpinner) fields[4]).setValue(4);
            ((JSpinner) fields[5]).setValue(9);
            find(editor.getContentPane(), AbstractButton.class, "OK").doClick();
        });
        assertEquals("Lys-Pro 4-9;", GlobalsTest.rois());
        assertEquals("AAACCC", node.getSequence());
        assertTrue(TreeNodes.nodeProject.isChanged());
    }

    @Test
    void anExportedReferenceComesBackThroughImportAfterAReset() throws Exception {
        startMain();
        File file = dir.resolve("pTest.gb").toFile();
        onEDT(() -> {
            TreeNodes.nodeRefSeq.setText("pTest");
            TreeNodes.nodeRefSeq.setSequence("GGATCCATGACCATGATTAC");
            TreeNodes.tree.addNode(new NodeROI(new ROI("lacZ", 2, 10, false, Color.red, null)), TreeNodes.nodeROIFolder);
            // The ROI built with true is listed with a c before its range, as the last assertion
            // shows: Plac c12-15.
            TreeNodes.tree.addNode(new NodeROI(new ROI("Plac", 12, 15, true, Color.blue, null)), TreeNodes.nodeROIFolder);
        });
        popup(TreeNodes.nodeRefSeq, "Export Reference");
        choose(file);
        // Reset must empty both the sequence and the ROI list, so the import can only pass by
        // reading them back from the exported file.
        popup(TreeNodes.nodeRefFolder, "Reset Reference");
        onEDT(() -> {
            assertEquals("", TreeNodes.nodeRefSeq.getSequence());
            assertEquals("", GlobalsTest.rois());
        });
        popup(TreeNodes.nodeRefFolder, "Import Reference");
        choose(file);
        assertEquals("pTest", TreeNodes.nodeRefSeq.getText());
        assertEquals("GGATCCATGACCATGATTAC", TreeNodes.nodeRefSeq.getSequence());
        assertEquals("lacZ 2-10;Plac c12-15;", GlobalsTest.rois());
    }

    @Test
    void theLibraryChosenInThePreferencesIsOpenedAndKept() throws Exception {
        FrmMain main = startMain();
        // The library open before the test is reopened in the finally block, so later tests still
        // see it.
        String before = Globals.refLibrary.getLoadedFilePath();
        // Holds one category line, then one tab-separated entry named pA, whose name the last
        // assertion reads back.
        File library = write(dir, "MuSIC_UserRefs.da2", "Cat=Plasmids\r\npA\tpA\tAACCGGTT\t\t1\t\t\t\t\tPlasmids\r\n");
        try {
            SwingUtilities.invokeLater(() -> clickMenu(main, "Edit preferences"));
            PrefsPanel prefs = shown(PrefsPanel.class);
            // The ... button opens the file chooser that choose fills in with the new library.
            SwingUtilities.invokeLater(() -> find(prefs, AbstractButton.class, "...").doClick());
            choose(library);
            onEDT(() -> find(prefs, AbstractButton.class, "OK").doClick());
            // OK stores the chosen path in the user preferences under userreflibpath.
            assertEquals(library.getPath(), Globals.history.getUserPref().get("userreflibpath", ""));
            assertEquals("pA", Globals.refLibrary.references.get(0).name);
        } finally {
            Globals.refLibrary.open(before);
        }
    }

    @Test
    void captionColourAndBoldAreSavedWithTheProject() throws Exception {
        FrmMain main = startMain();
        File file = dir.resolve("shown.mus").toFile();
        // A one-element array lets the lambda run on the event thread hand the new folder back to
        // the test thread.
        NodeCloneFolder[] folder = new NodeCloneFolder[1];
        onEDT(() -> folder[0] = main.tree.addFolder());
        popup(folder[0], "Change Caption Text Color");
        JColorChooser chooser = shown(JColorChooser.class);
        onEDT(() -> {
            chooser.setColor(Color.red);
            // OK is looked up in the window that holds the colour chooser, since that window is
            // where the dialog's buttons are.
            find(SwingUtilities.getWindowAncestor(chooser), AbstractButton.class, "OK").doClick();
        });
        popup(folder[0], "Toggle Caption Bold");
        SwingUtilities.invokeLater(() -> clickMenu(main, "Save"));
        choose(file);

        // Opened again, the folder shows as it was saved.
        SwingUtilities.invokeLater(() -> clickMenu(main, "Open an existing project"));
        choose(file);
        NodeCloneFolder opened = (NodeCloneFolder) TreeNodes.nodeCloneFolder.getChildAt(0);
        // A different node object shows that the folder was rebuilt from the saved file, not kept
        // from before.
        assertNotSame(folder[0], opened);
        assertEquals(Color.red, opened.getTextForeColor());
        assertTrue(opened.textBold);
    }
}
