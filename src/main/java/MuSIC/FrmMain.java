/*
 * Main window of a sequence-alignment program. It builds the toolbar, menus, project tree and
 * sequence view, and sends their actions to project loading and saving, sequence import, sorting
 * and alignment. Project state lives in shared static holders: TreeNodes holds the tree nodes, and
 * Globals holds the options, history, undo manager and status windows. The loaders clear and
 * refill this state, and the saver and aligners read it. Long jobs run through the status-bar
 * runner and report back through the static success flag. Startup goes from main to the splash
 * screen, which runs initMain, which calls initComponents before wiring everything else.
 */
package MuSIC;

import AbiFileReader.AbiFile;

import AboutWindow.AboutForm;

import BitString.BitString_2;

import BuildDater.BuildDate;

import Buttons.LongPressButton;
import Buttons.LongPressToggleButton;

import Dorriza.ChromatForm;
import Dorriza.Chromatogram;

import WelroVio.MenuScroller;

import Data.LoadedIcon;

import Encoders.Ascii85;
import Encoders.mHuffman;

import FileMaker.FileMakerItem;
import FileMaker.FileMaker_2;

import FileReaders.TextFileReader;

import Frame_DD_File_Handler.FormFileTransferHandler;

import ZaltaTra.GhostTextPane;

import DraleRa.GraphicTreeNode;

import QuaveRel.Constants_2;

import JMOptionPanes.JMOptionPane;

import JMScrollBars.JMProgressBar;
import JMScrollBars.PercentValueRenderer;
import JMScrollBars.ValueRenderer;

import MouseMenuListeners.Listeners;

import NotePad.NotePadWindow;

import MiroLio.FrmPlateViewer;
import MiroLio.Plate;

import BrivoRa.FrmLoadRef;

import Renderers.BasicGradientRenderer;
import Renderers.JavTRenderer;
import Renderers.Renderer;

import ScrollPanels.StatusLabel;

import BrivaTec.ROI;
import BrivaTec.SequenceDocument;
import BrivaTec.SequenceDocumentChangeListener;

import TorvoTix.SequenceViewer;

import StatusBarDialogs.FrmStatusBar;
import StatusBarDialogs.SplashScreen;
import StatusBarDialogs.ThreadRunner;

import StatusWindow.FrmStatus;

import Ralronix.PlateSelection;

import TorvoDex.RenderedMenuItemScrollUI;
import TorvoDex.RenderedMenuSeparatorUI;

import UndoRedo.ChangeEvent;
import UndoRedo.Undoable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.FocusManager;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.filechooser.FileSystemView;
import javax.swing.filechooser.FileView;
import javax.swing.text.BadLocationException;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

import plaf.BaseRootPaneUI;
import plaf.Defaults_2;
import plaf.Themes;

/**
 * The frame also listens to the undo manager once initMain registers it, and propertyChanged keeps
 * the undo and redo buttons and menu items in step with that manager.
 */
public class FrmMain extends JFrame implements SequenceDocumentChangeListener {

    /**
     * Radio items for the default reference topology. initMain puts both on the topology button
     * and groups them, so only one is selected at a time. Choosing either one also writes the
     * "circular" user preference that startup and clearAll read back.
     */
    JRadioButtonMenuItem mnuCirc = new JRadioButtonMenuItem("Set circular as default");
    JRadioButtonMenuItem mnuLin = new JRadioButtonMenuItem("Set linear as default");
    /**
     * Built and configured at the end of initMain. setViewer swaps it with the text pane as the
     * right half of the split panel, and clearAll empties it.
     */
    SequenceViewer seqViewer;
    /**
     * Assigned in initMain. It shows the hovered component's tooltip in the status label, and
     * mnuRecentMenuSelected adds it to every recent-file item each time that menu is rebuilt.
     */
    private MouseListener menuMouseListener;
    /**
     * Log window created in initMain and also published as Globals.frmStatus. The save, load and
     * alignment paths write their progress and errors to it.
     */
    private FrmStatus frmStatus;
    
    /**
     * Toolbar buttons paint a background only while the pointer is over them. Entering fills the
     * button only if it is enabled. Leaving always clears the fill, so a button disabled while
     * hovered still goes back to flat.
     */
    private MouseListener opaqueAdjuster = new MouseListener() {

        public void mouseClicked(MouseEvent e) {
        }

        public void mousePressed(MouseEvent e) {
        }

        public void mouseReleased(MouseEvent e) {
        }

        public void mouseEntered(MouseEvent e) {
            AbstractButton button = (AbstractButton) e.getSource();
            if (button.isEnabled()) {
                button.setOpaque(true);
                button.setContentAreaFilled(true);
            }
        }

        public void mouseExited(MouseEvent e) {
            AbstractButton button = (AbstractButton) e.getSource();
            button.setOpaque(false);
            button.setContentAreaFilled(false);
        }
    };
    
    /**
     * A global key hook, registered in initMain with the keyboard focus manager. It sees key
     * events before normal dispatch, so it acts whichever child of the frame has focus.
     */
    private KeyEventDispatcher keyDispatcher = new KeyEventDispatcher() {

        @Override
        public boolean dispatchKeyEvent(KeyEvent e) {
            // Only key presses are handled. Releases and typed events pass through untouched
            // because false is returned for them.
            if (e.getID() != KeyEvent.KEY_PRESSED) {
                return false;
            }
            // The shortcut applies only while this frame is the active window, so Ctrl+A in a
            // dialog or editor window keeps that window's own meaning.
            Window activeWindow = FocusManager.getCurrentManager().getActiveWindow();
            if (activeWindow != null
                    && activeWindow instanceof FrmMain) {
                switch (e.getKeyCode()) {
                    case KeyEvent.VK_A:
                        // Returning true consumes the press, so the Ctrl+A accelerator of the Save
                        // As menu item is not run a second time by normal dispatch.
                        if (e.isControlDown()) {
                            SaveProjectAs();
                            return true;
                        }
                }
            }
            // Every other key, and Ctrl+A while another window is active, goes on to normal
            // dispatch.
            return false;
        }
    };

    /**
     * Returns true when the current project may be discarded. Editor windows are closed first, and
     * if any refuses, nothing else happens. If the project has unsaved changes, the user then
     * picks Yes, No or Cancel. Open, new, recent-file, drop and close paths all call this before
     * replacing or leaving the project.
     */
    public boolean OkToClose() {
        if (!CloseWindows()) {
            return false;
        }
        if (TreeNodes.nodeProject.isChanged()) {
            // The prompt returns the chosen option as an Integer, which is compared with the
            // JOptionPane constants below.
            int retVal = ((Integer) JMOptionPane.showInputDialog(this,
                    new GradientPrompt("Save changes before closing?",
                            Globals.promptIcon,
                            JOptionPane.YES_NO_CANCEL_OPTION),
                    "Save changes?"));
            switch (retVal) {
                case JOptionPane.YES_OPTION:
                    // A failed or cancelled save keeps the project open. A successful save sweeps
                    // the editor windows once more before allowing the close.
                    return SaveProject() ? CloseWindows() : false;
                case JOptionPane.NO_OPTION:
                    return true;
            }
            // Cancel, or any value other than Yes or No, keeps the current project.
            return false;
        }
        return true;
    }

    /**
     * Closes the project's editor windows in a fixed order: note editors, chromatogram editors,
     * alignment editors, then plate editors. Note, alignment and plate editors may refuse. The
     * first refusal returns false at once, and windows already closed before it stay closed.
     * Returns true when every editor agreed or there were none.
     */
    private boolean CloseWindows() {
        if (!Globals.noteEditors.isEmpty()) {
            // A copy is walked, since beforeClose takes the editor off the list.
            for (NotePadWindow editor : new ArrayList<>(Globals.noteEditors)) {
                if (!editor.OkToClose()) {
                    return false;
                }
                // beforeClose runs only on an editor that has already agreed to close, and before
                // it is disposed.
                editor.beforeClose();
                editor.dispose();
            }
        }
        if (!Globals.seqEditors.isEmpty()) {
            // Chromatogram editors are disposed without being asked. The list is walked directly
            // and then cleared in one step after the loop.
            for (ChromatForm editor : Globals.seqEditors) {
                editor.dispose();
            }
            Globals.seqEditors.clear();
        }
        if (!Globals.alignmentEditors.isEmpty()) {
            // Alignment editors are asked one by one, and their list is cleared only once every
            // one of them has agreed.
            for (FrmAlignView editor : Globals.alignmentEditors) {
                if (!editor.OkToClose()) {
                    return false;
                }
                editor.dispose();
            }
            Globals.alignmentEditors.clear();
        }
        if (!Globals.plateEditors.isEmpty()) {
            // As with the note editors, a copy of the list is walked, and the list itself is not
            // cleared here.
            for (FrmPlateViewer editor : new ArrayList<>(Globals.plateEditors)) {
                if (!editor.OkToClose()) {
                    return false;
                }
                editor.dispose();
            }
        }
        return true;
    }

    /**
     * Creates new form FrmMain
     */
    public FrmMain() {
    }

    /**
     * Splash window shown during startup. initMain moves the bar and rewrites the status label as
     * each setup stage begins.
     */
    SplashScreen splashScreen;
    JMProgressBar bar;
    JLabel ssStatusLabel;

    /**
     * Builds the splash screen over its image, with a gradient progress bar and text labels placed
     * at fixed pixel positions. It then hands initMain to the splash screen's run as its job, so
     * the window's setup happens under the splash screen.
     */
    private void showSplashScreen() {
        Color endColor = Color.blue.brighter();
        Color startColor = Color.white;

        splashScreen = new SplashScreen(this,
                new ImageIcon(getClass().getResource("/images67/SplashScreen.png")));
        // The bar's x, y, width and height in splash-image pixels. The status label just above it
        // uses the same x and width of 215, so the two line up.
        bar = splashScreen.addJMProgressBar(208, 248, 215, 20);
        bar.setTrackStyle(Constants_2.DEFAULTRENDERERS.JavT);
        bar.setTrackColors(startColor);

        BasicGradientRenderer thumbRenderer = new BasicGradientRenderer();
        bar.setThumbRenderer(thumbRenderer);
        thumbRenderer.setStartColors(Color.white);
        thumbRenderer.setEndColors(endColor);

        splashScreen.addLabel("MuSIC-J", 208, 96, 152, 51, JLabel.LEFT, new Font("Segoe UI", Font.BOLD | Font.ITALIC, 36));

        splashScreen.addLabel("Alignment Tool", 208, 152, 195, 29, JLabel.LEFT, new Font("Segoe UI", Font.BOLD, 24));

        splashScreen.addLabel("Version " + Globals.getBuild(), 208, 192, 285, 29, JLabel.LEFT, new Font("Segoe UI", Font.BOLD, 18));

        // Kept in ssStatusLabel so that initMain can name each setup stage as it starts.
        ssStatusLabel = splashScreen.addLabel(
                "Initializing main window", 208, 224, 215, 17, JLabel.CENTER, new Font("Segoe UI", 0, 14));

        splashScreen.addLabel("Copyright Alex Sample", 208, 278, 215, 17, JLabel.CENTER, new Font("Segoe UI", 0, 12));

        splashScreen.run(new ThreadRunner() {
            @Override
            public void run() {
                initMain();
            }
        });
    }

    /**
     * Shared UIs for the up and down scroll items of the recent-projects menu, installed by
     * setRecentMenuScroller.
     */
    private RenderedMenuItemScrollUI menuSepUIUp = new RenderedMenuItemScrollUI(1, true);
    private RenderedMenuItemScrollUI menuSepUIDn = new RenderedMenuItemScrollUI(3, false);

    /**
     * Makes a long menu scroll by passing the visible item count, repeat interval and fixed top
     * and bottom item counts straight to MenuScroller.setScrollerFor. The two scroll items then
     * get the rendered UIs and the caption "Recent Files", and the up item loses its icon.
     */
    private void setRecentMenuScroller(JMenu menu, int scrollCount, int interval, int topFixedCount, int bottomFixedCount) {
        MenuScroller scroller = MenuScroller.setScrollerFor(menu, scrollCount, interval, topFixedCount, bottomFixedCount);
        scroller.getMenuScrollUpItem().setUI(menuSepUIUp);
        scroller.getMenuScrollDownItem().setUI(menuSepUIDn);
        scroller.getMenuScrollUpItem().setText("Recent Files");
        scroller.getMenuScrollDownItem().setText("Recent Files");
        scroller.setScrollTrigger(1);
        scroller.getMenuScrollUpItem().setIcon(null);
    }

    /**
     * Builds and wires the whole window. In order, it sets up components, theme menus, the status
     * window, topology items, the drop handler, icons, progress-bar renderers, hover listeners,
     * window and key listeners, saved preferences, the project tree and the sequence viewer.
     * Globals.mainForm, Globals.frmStatus and Globals.formStatusBar are first set here, so code
     * that reaches the form through Globals depends on this method having run.
     */
    private void initMain() {
        
        // Six stages share the splash bar. Integer division gives a step of 16. val starts at one
        // step and is advanced once more before the first stage, so the first stage shown sets the
        // bar to 32.
        final int loadedItemCount = 6;
        final int step = 100 / loadedItemCount;
        int val = step;
        bar.setValue(0);

        val += step;

        // The generated components must exist before anything below touches the menu bar, toolbar,
        // tree or text pane.
        initComponents();
        // The theme menus are registered under the key "music_theme", the same key main reads the
        // saved theme from at startup.
        Themes.setThemeMenus(mainMenuBar, "MuSIC Alignment Tool", "music_theme", this, true, -1);
        frmStatus = new FrmStatus();

        // Both the status window and this frame are passed to the root-pane UI's always-on-top
        // handling together with the hover listener field.
        BaseRootPaneUI.addAlwaysOnTop(frmStatus, menuMouseListener);
        BaseRootPaneUI.addAlwaysOnTop(this, menuMouseListener);

        // Ten entries are shown at a time with a 120 interval. The two fixed top items are the
        // separator and the "Remove dead file links" item that mnuRecentMenuSelected puts first
        // each time the menu is rebuilt.
        setRecentMenuScroller(mnuRecent, 10, 120, 2, 0);

        // The Project menu's popup border gets a caption made from the program name and the build
        // string.
        Defaults_2.getPopupMenuBorder().registerMenu(mnuProject, " MuSIC - " + Globals.getBuild());

        mainToolBar.setFloatable(false);

        // Choosing circular makes it both the saved default and the current option, and stores it
        // under the "circular" preference. It also deselects the topology toggle, whose selected
        // state means linear.
        mnuCirc.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent arg0) {
                Globals.defaultOptions.circular = true;
                Globals.options.circular = true;
                Globals.history.getUserPref().putBoolean("circular", true);
                cmdCircular.setSelected(false);
            }
        });

        // The linear item does the reverse: false goes into both option sets and the preference,
        // and the topology toggle is selected.
        mnuLin.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent arg0) {
                Globals.defaultOptions.circular = false;
                Globals.options.circular = false;
                Globals.history.getUserPref().putBoolean("circular", false);
                cmdCircular.setSelected(true);
            }
        });

        // Both radio items go onto the long-press topology button. The ButtonGroup below makes
        // them exclusive, so only one can be selected at a time.
        cmdCircular.add(mnuCirc);
        cmdCircular.add(mnuLin);

        ButtonGroup topologyGroup = new ButtonGroup();
        topologyGroup.add(mnuCirc);
        topologyGroup.add(mnuLin);

        // The status window's text pane gets a tiled background image.
        frmStatus.statusPane.setIcon("/TextBoxBackgrounds/DNATiled2.png");
        frmStatus.statusPane.setHorizontalIconAlignment(ZaltaTra.Constants_2.HorizontalAlignment.TILED);
        
        // Dropped files are routed by the lower-cased extension, from the last period on; a name
        // with no period is routed by the whole name and matches no case.
        setTransferHandler(new FormFileTransferHandler() {

            // Only the first dropped file is examined. For example, "Plasmid.GBK" becomes
            // "plasmid.gbk", lastIndexOf('.') returns 7, and the extension compared is ".gbk". For
            // "README", lastIndexOf returns -1, Math.max turns it into 0, and the whole name
            // "readme" is compared.
            @Override
            public void droppedFiles(List filesList, int x, int y) {
                // An empty drop does nothing, which also keeps the get(0) below from failing.
                if (filesList.isEmpty()) {
                    return;
                }
                File file = (File) filesList.get(0);
                String lcFileName = file.getName().toLowerCase();
                String extention = lcFileName.substring(Math.max(lcFileName.lastIndexOf('.'), 0));
                switch (extention) {
                    case ".mus":
                    case ".mu2":
                        // Projects and references are opened only when exactly one file is
                        // dropped, and a project only after the current one may be closed.
                        if (filesList.size() == 1 && OkToClose()) {
                            openFile(file);
                        }
                        break;
                    // Reference formats go to Globals.loadGBRef. As with projects, this happens
                    // only when exactly one file was dropped, so dropping several reference files
                    // loads none of them.
                    case ".gbk":
                    case ".gb":
                    case ".ape":
                    case ".dna": //SnapGene
                    case ".plt":
                    case ".cm5":
                        if (filesList.size() == 1) {
                            Globals.loadGBRef(file);
                        }
                        break;
                    case ".ab1": //AB1 Chromatogram file
                        break;
                }
            }
        });

        // Each stage follows the same pattern: set the splash label, show val on the bar, then
        // advance val by one step for the next stage.
        ssStatusLabel.setText("Setting up other components");
        bar.setValue(val);
        val += step;
        
        // The 64-pixel icon becomes the frame icon and is also passed to the About window. The
        // 32-pixel icon is the one shown in the save and overwrite prompts.
        Globals.icon = new ImageIcon(getClass().getResource("/images64/MuSIC.png"));
        Globals.promptIcon = new ImageIcon(getClass().getResource("/images32/MuSIC.png"));
        this.setIconImage(Globals.icon.getImage());
        // Globals.mainForm lets code outside the frame's own methods reach it; alignClone uses it
        // to get at the public tree.
        Globals.mainForm = this;
        // The runner dialog used for every long job here. Its range starts at 0 to 100, and each
        // job sets its own maximum before running.
        Globals.formStatusBar = new FrmStatusBar(this, true);
        Globals.formStatusBar.setValues(0, 100);

        // The light-grey track renderer with a white border is set as the JMProgressBar default
        // track.
        Renderer progRenderer = new JavTRenderer();
        progRenderer.setBorderColor(java.awt.Color.white);
        progRenderer.setColorNormal(java.awt.Color.lightGray);
        JMProgressBar.setDefaultTrackRenderer(progRenderer);

        // The thumb renderer is kept in Globals so each job can recolour it before running. Save
        // and load use saveLoadColor; alignment and embedding use alignColor.
        Globals.progBarThumbRenderer = new BasicGradientRenderer();
        Globals.progBarThumbRenderer.setStyle(1);
        Globals.progBarThumbRenderer.setStartColors(java.awt.Color.white);
        Globals.progBarThumbRenderer.setEndColors(Globals.saveLoadColor);
        Globals.progBarThumbRenderer.setBorderColor(java.awt.Color.white);
        JMProgressBar.setDefaultThumbRenderer(Globals.progBarThumbRenderer);

        // Percent text with two colours is set as the default value renderer for progress bars.
        ValueRenderer vRenderer = new PercentValueRenderer();
        vRenderer.setTextColor(java.awt.Color.black);
        vRenderer.setTextColor2(java.awt.Color.white);
        JMProgressBar.setDefaultValueRenderer(vRenderer);

        ssStatusLabel.setText("Setting up listeners");
        bar.setValue(val);
        val += step;
        
        // The status window takes this frame's icon, which has to be set just above before this
        // call.
        frmStatus.SetIcon(this.getIconImage());

        // Shows a hovered menu or toolbar item's tooltip in the status label instead of as a
        // popup. Tooltips are switched off globally on enter, the text is shown with a 3000
        // timeout argument, and tooltips are switched back on at exit. The source must be a
        // JComponent, as the cast requires.
        menuMouseListener = new MouseListener() {

            public void mouseClicked(MouseEvent arg0) {
            }

            public void mousePressed(MouseEvent arg0) {
            }

            public void mouseReleased(MouseEvent arg0) {
            }

            public void mouseEntered(MouseEvent arg0) {
                JComponent c = (JComponent) arg0.getComponent();
                ToolTipManager.sharedInstance().setEnabled(false);
                statusLabel.setText(c.getToolTipText(), 3000);
            }

            public void mouseExited(MouseEvent arg0) {
                // Leaving clears the status text and turns tooltips back on for the rest of the
                // program.
                statusLabel.setText("");
                ToolTipManager.sharedInstance().setEnabled(true);
            }
        };

        // The hover listener is added to the whole menu bar and the toolbar. The menus also get
        // rendered header and footer separators.
        Listeners.setMenuBarListeners(mainMenuBar, menuMouseListener);
        Defaults_2.setMenuBarHeaderFooterUIs(mainMenuBar,
                new RenderedMenuSeparatorUI(1),
                new RenderedMenuSeparatorUI(3));
        Listeners.setToolbarListeners(mainToolBar, menuMouseListener);
        // Toolbar buttons additionally get the fill-on-hover listener defined above.
        Listeners.setToolbarListeners(mainToolBar, opaqueAdjuster);

        // The generated code sets DO_NOTHING_ON_CLOSE, so closing the window only calls close().
        // close() switches to EXIT_ON_CLOSE only when the project may be discarded.
        addWindowListener(new WindowAdapter() {

            public void windowOpened(WindowEvent e) {

            }

            public void windowClosing(WindowEvent e) {
                close();
            }

            public void windowClosed(WindowEvent e) {
            }

            public void windowIconified(WindowEvent e) {
            }

            public void windowDeiconified(WindowEvent e) {
            }

            public void windowActivated(WindowEvent e) {
            }

            public void windowDeactivated(WindowEvent e) {
            }

            @Override
            public void windowStateChanged(WindowEvent e) {
            }

            public void windowGainedFocus(WindowEvent e) {
            }

            public void windowLostFocus(WindowEvent e) {
            }
        });

        // Registered with the global focus manager, so the Ctrl+A hook sees key presses for every
        // window of the program and filters by the active window itself.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().
                addKeyEventDispatcher(keyDispatcher);

        ssStatusLabel.setText("Getting history");
        bar.setValue(val);
        val += step;

        // The login name of the running user is kept in Globals.userName.
        Globals.userName = System.getProperty("user.name");
        // The Debug menu is hidden because isDebug is fixed to false here.
        boolean isDebug = false;
        mnuDebugging.setVisible(isDebug);
        // The saved default topology, or false when no preference is stored, becomes both the
        // default and the current option. Exactly one radio item is selected, and the toggle is
        // selected when the default is linear.
        Globals.defaultOptions.circular = Globals.history.getUserPref().getBoolean("circular", false);
        Globals.options.circular = Globals.defaultOptions.circular;
        mnuCirc.setSelected(Globals.defaultOptions.circular);
        mnuLin.setSelected(!Globals.defaultOptions.circular);
        cmdCircular.setSelected(!Globals.defaultOptions.circular);

        ssStatusLabel.setText("Setting up Status Window");
        bar.setValue(val);
        val += step;        
        
        // From here on Globals.frmStatus is set; addSeqFile, readyToAlign and the aligners log
        // through it.
        Globals.frmStatus = frmStatus;
        frmStatus.setVisible(true);
        frmStatus.setBold(true);
        frmStatus.addLog(" MuSIC initializing... ", Color.BLACK, Color.GREEN);
        frmStatus.setBold(false);
        frmStatus.setItalics(true);
        // The build date is stored in Globals before the log line that prints the build string.
        Globals.buildDate = BuildDate.getBuild();
        frmStatus.addLog("- Build: " + Globals.getBuild(), true, false, 1);

        frmStatus.setItalics(false);
        
        ssStatusLabel.setText("Setting up main tree");
        bar.setValue(val);
        val += step;
        
        // After the shared header nodes are reset, nodeProject becomes the tree's root, and
        // TreeNodes.tree is pointed at this tree for code that reaches the tree through TreeNodes.
        TreeNodes.resetTreeHeader();
        tree.setRoot(TreeNodes.nodeProject);
        TreeNodes.tree = tree;
        tree.setRowHeight(24);
        tree.setEditable(true);
        
        // Globals.txtSeqDoc is the text pane's document; clearAll empties it through this
        // reference.
        Globals.txtSeqDoc = txtSeq.getStyledDocument();
        
        treeFrame.setViewportView(tree);
        tree.expandAll();

        // Selecting a node expands its path. The discontiguous model lets several rows be selected
        // at once, which removeSelectedNodes and alignSelectedClones act on.
        tree.setExpandsSelectedPaths(true);
        tree.setSelectionModel(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        // The tree's own Ctrl+C and Ctrl+V would hide those of the Edit menu, which copy and paste
        // plates.
        tree.getInputMap().put(javax.swing.KeyStroke.getKeyStroke("ctrl C"), "none");
        tree.getInputMap().put(javax.swing.KeyStroke.getKeyStroke("ctrl V"), "none");

        // A fresh window is titled as a new project until a project is loaded or saved.
        this.setTitle("MuSIC - New Project");
        
        bar.setValue(val);
        val += step;

        // Passing null centres the frame on the screen.
        this.setLocationRelativeTo(null);
        tree.setSelectedNode(TreeNodes.nodeProject);
        Globals.seqBackIcon = new ImageIcon(getClass().getResource("/TextBoxBackgrounds/MuSIC.png"));
        // The sequence viewer is configured here but not placed; the text pane stays on the right
        // until setViewer(1). The viewer is read-only, shows Globals.seqBackIcon, blinks with a
        // 500 interval, uses selection alpha 80 and takes the text pane's background colour.
        seqViewer = new SequenceViewer();
        seqViewer.setShowNumbers(false);
        seqViewer.setAutoColumnCount(true);
        seqViewer.setIcon(Globals.seqBackIcon);
        seqViewer.setHorizontalIconAlignment(1);
        seqViewer.setVerticalIconAlignment(1);
        seqViewer.setBlinking(true, 500);
        seqViewer.setSelectionAlpha(80);
        seqViewer.setEditable(false);
        seqViewer.setBackground(txtSeq.getBackcolor());
        // The undo manager now reports to propertyChanged, which enables the undo and redo
        // controls that start out disabled.
        Globals.undoManager.setListener(this);
        frmStatus.addLog("MuSIC is ready");
        
        ssStatusLabel.setText("Initialization complete");
        bar.setValue(val);
    }

    /**
     * Lets the user pick one or more .ab1 files and loads each into a sequence node inside a new
     * folder called "New Clone". Files that fail to load are logged in orange and left out, so the
     * folder is added even if it ends up empty. The folder reaches the tree through an undoable
     * edit, so undo removes it.
     */
    private void addSeqFile() {
        NodeFolder folder = new NodeCloneFolder("New Clone");
        JFileChooser dlg = new JFileChooser();
        // The chooser shows each file with the operating system's own icon.
        dlg.setFileView(new FileView() {
            public Icon getIcon(File f) {
                return FileSystemView.getFileSystemView().getSystemIcon(f);
            }
        });
        dlg.setMultiSelectionEnabled(true);

        dlg.setFileFilter(MuSICFileDialogs.generateFilter("Abi", new String[]{"ab1"}));
        if (dlg.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            File[] files = dlg.getSelectedFiles();
            for (File file : files) {
                // The node name is the file name minus its last four characters, matching the
                // ".ab1" filter: "sample.ab1" gives "sample".
                NodeSeq newNode = new NodeSeq(file.getName().substring(0, file.getName().length() - 4));
                newNode.chromat = AbiFile.loadChromatogram(file);
                // The called bases move from the chromatogram to the node's seq, and the
                // chromatogram's copy is set to empty, so the sequence is held once.
                if (newNode.chromat != null) {
                    newNode.seq = newNode.chromat.sequence;
                    newNode.chromat.sequence = "";
                    folder.add(newNode);
                    Globals.frmStatus.addLog("  Loaded " + file.getName(),true,false);
                } else {
                    Globals.frmStatus.addLog("  Failed to load " + file.getName(),true,false, Color.ORANGE);
                }
            }
            // Undo removes the folder from the tree. Redo adds it under the clone root, expands it
            // and marks the project changed. Nothing else here adds the folder, so the edit passed
            // to the undo manager has to carry the add.
            Undoable edit = new Undoable() {
                @Override
                public boolean undo() {
                    tree.removeNode(folder);
                    return true;
                }

                @Override
                public boolean redo() {
                    tree.addNode(folder, TreeNodes.nodeCloneFolder);
                    tree.expandNode(folder);
                    TreeNodes.nodeProject.setChanged(true);
                    return true;
                }
            };
            Globals.undoManager.runEdit(edit);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        mainToolBar = new JToolBar();
        cmdNew = new JButton();
        cmdOpen = new JButton();
        cmdSave = new JButton();
        jSeparator1 = new JToolBar.Separator();
        cmdCircular = new LongPressToggleButton();
        cmdAddSequence = new LongPressButton();
        cmdRemFiles = new JButton();
        cmdAlign = new JButton();
        cmdIntAlign = new JButton();
        jSeparator2 = new JToolBar.Separator();
        cmdSortAZ = new JButton();
        cmdSortZA = new JButton();
        jSeparator3 = new JToolBar.Separator();
        cmdUndo = new JButton();
        cmdRedo = new JButton();
        jSeparator19 = new JToolBar.Separator();
        cmdExit = new JButton();
        splitPanel = new JSplitPane();
        treeFrame = new JScrollPane();
        tree = new MuSICGraphicTree();
        txtSeqFrame = new JScrollPane();
        txtSeq = new GhostTextPane();
        statusLabel = new StatusLabel();
        mainMenuBar = new JMenuBar();
        mnuProject = new JMenu();
        jSeparator4 = new javax.swing.JPopupMenu.Separator();
        mnuNew = new JMenuItem();
        mnuOpen = new JMenuItem();
        jSeparator5 = new javax.swing.JPopupMenu.Separator();
        mnuSave = new JMenuItem();
        mnuSaveAs = new JMenuItem();
        jSeparator6 = new javax.swing.JPopupMenu.Separator();
        mnuRecent = new JMenu();
        jSeparator7 = new javax.swing.JPopupMenu.Separator();
        mnuExit = new JMenuItem();
        jSeparator23 = new javax.swing.JPopupMenu.Separator();
        mnuEdit = new JMenu();
        jSeparator22 = new javax.swing.JPopupMenu.Separator();
        mnuUndo = new JMenuItem();
        mnuRedo = new JMenuItem();
        jSeparator21 = new javax.swing.JPopupMenu.Separator();
        mnuCopy = new JMenuItem();
        mnuPaste = new JMenuItem();
        jSeparator18 = new javax.swing.JPopupMenu.Separator();
        mnuFind = new JMenuItem();
        mnuFindNext = new JMenuItem();
        mnuReplace = new JMenuItem();
        jSeparator8 = new javax.swing.JPopupMenu.Separator();
        mnuAddClone = new JMenuItem();
        jSeparator9 = new javax.swing.JPopupMenu.Separator();
        mnuAddSeqs = new JMenuItem();
        mnuRemSeq = new JMenuItem();
        jSeparator10 = new javax.swing.JPopupMenu.Separator();
        mnuRename = new JMenuItem();
        jSeparator11 = new javax.swing.JPopupMenu.Separator();
        mnuEditRef = new JMenuItem();
        jSeparator12 = new javax.swing.JPopupMenu.Separator();
        mnuEditPrefs = new JMenuItem();
        jSeparator24 = new javax.swing.JPopupMenu.Separator();
        mnuTools = new JMenu();
        jSeparator15 = new javax.swing.JPopupMenu.Separator();
        mnuSortClonesAZ = new JMenuItem();
        mnuSortClonesZA = new JMenuItem();
        mnuSortClonesIconUp = new JMenuItem();
        mnuSortClonesIconDn = new JMenuItem();
        jSeparator13 = new javax.swing.JPopupMenu.Separator();
        mnuSortSeqAZ = new JMenuItem();
        mnuSortSeqZA = new JMenuItem();
        mnuSortSeqIconUp = new JMenuItem();
        mnuSortSeqIconDn = new JMenuItem();
        jSeparator14 = new javax.swing.JPopupMenu.Separator();
        mnuExportAlignments = new JMenuItem();
        mnuOutputFASTA = new JMenuItem();
        jSeparator25 = new javax.swing.JPopupMenu.Separator();
        mnuAlignment = new JMenu();
        jSeparator16 = new javax.swing.JPopupMenu.Separator();
        mnuAlign = new JMenuItem();
        mnuIntAlign = new JMenuItem();
        jSeparator26 = new javax.swing.JPopupMenu.Separator();
        mnuWindows = new JMenu();
        jSeparator27 = new javax.swing.JPopupMenu.Separator();
        mnuToggleStatus = new JMenuItem();
        jSeparator17 = new javax.swing.JPopupMenu.Separator();
        mnuDebugging = new JMenu();
        mnuHeaderEdit = new JMenuItem();
        mnuAbout = new JMenu();
        mnuAboutMuSIC = new JMenuItem();

        // The window never closes on its own. The closing listener set in initMain calls close(),
        // which decides whether to exit.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("MuSIC - Project");
        setBackground(new java.awt.Color(255, 255, 255));

        mainToolBar.setRollover(true);

        cmdNew.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/NEW.png"))); // NOI18N
        cmdNew.setToolTipText("Start a new project.");
        cmdNew.setContentAreaFilled(false);
        cmdNew.setFocusable(false);
        cmdNew.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdNew.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmdNew.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdNewActionPerformed(evt);
            }
        });
        mainToolBar.add(cmdNew);

        cmdOpen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/OPEN.png"))); // NOI18N
        cmdOpen.setToolTipText("Open an existing project.");
        cmdOpen.setContentAreaFilled(false);
        cmdOpen.setFocusable(false);
        cmdOpen.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdOpen.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmdOpen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdOpenActionPerformed(evt);
            }
        });
        mainToolBar.add(cmdOpen);

        cmdSave.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/SAVE.png"))); // NOI18N
        cmdSave.setToolTipText("Save the current project.");
        cmdSave.setContentAreaFilled(false);
        cmdSave.setFocusable(false);
        cmdSave.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdSave.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmdSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdSaveActionPerformed(evt);
            }
        });
        mainToolBar.add(cmdSave);
        mainToolBar.add(jSeparator1);

        cmdCircular.setArrowColor(new java.awt.Color(255, 153, 153));
        cmdCircular.setArrowHeight(4);
        cmdCircular.setArrowInset(2);
        cmdCircular.setArrowWidth(4);
        cmdCircular.setDelay(250);
        cmdCircular.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/Circle.png"))); // NOI18N
        cmdCircular.setMouseButtonMenuTrigger(3);
        cmdCircular.setShowArrow(true);
        cmdCircular.setToolTipText("Toggle reference topology between linear and circular.");
        cmdCircular.setContentAreaFilled(false);
        cmdCircular.setFocusable(false);
        cmdCircular.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdCircular.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/Circle.png"))); // NOI18N
        cmdCircular.setRolloverSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/Linear.png"))); // NOI18N
        // The selected state shows the linear image. cmdCircularActionPerformed turns selected
        // into circular = false, so the icon matches the topology in use.
        cmdCircular.setSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/Linear.png"))); // NOI18N
        cmdCircular.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmdCircular.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCircularActionPerformed(evt);
            }
        });
        mainToolBar.add(cmdCircular);

        cmdAddSequence.setArrowColor(new java.awt.Color(255, 153, 153));
        cmdAddSequence.setArrowHeight(4);
        cmdAddSequence.setArrowInset(2);
        cmdAddSequence.setArrowWidth(4);
        cmdAddSequence.setDelay(250);
        cmdAddSequence.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/PLUS.png"))); // NOI18N
        cmdAddSequence.setMouseButtonMenuTrigger(3);
        cmdAddSequence.setContentAreaFilled(false);
        cmdAddSequence.setFocusable(false);
        cmdAddSequence.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdAddSequence.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmdAddSequence.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdAddSequenceActionPerformed(evt);
            }
        });
        mainToolBar.add(cmdAddSequence);

        cmdRemFiles.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/MINUS.png"))); // NOI18N
        cmdRemFiles.setToolTipText("Remove selected items from the tree.");
        cmdRemFiles.setContentAreaFilled(false);
        cmdRemFiles.setFocusable(false);
        cmdRemFiles.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdRemFiles.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmdRemFiles.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdRemFilesActionPerformed(evt);
            }
        });
        mainToolBar.add(cmdRemFiles);

        cmdAlign.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/ALIGN.png"))); // NOI18N
        cmdAlign.setToolTipText("Align all clones in the project to the current reference.");
        cmdAlign.setContentAreaFilled(false);
        cmdAlign.setFocusable(false);
        cmdAlign.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdAlign.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmdAlign.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdAlignActionPerformed(evt);
            }
        });
        mainToolBar.add(cmdAlign);

        cmdIntAlign.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/ALIGN2.png"))); // NOI18N
        cmdIntAlign.setToolTipText("Interactively align all clones in the project to the current reference.");
        cmdIntAlign.setContentAreaFilled(false);
        cmdIntAlign.setFocusable(false);
        cmdIntAlign.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdIntAlign.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmdIntAlign.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdIntAlignActionPerformed(evt);
            }
        });
        mainToolBar.add(cmdIntAlign);
        mainToolBar.add(jSeparator2);

        cmdSortAZ.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/SORTAZ.png"))); // NOI18N
        cmdSortAZ.setToolTipText("Sort clone folders and sequences alphabetically from A-Z.");
        cmdSortAZ.setContentAreaFilled(false);
        cmdSortAZ.setFocusable(false);
        cmdSortAZ.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdSortAZ.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmdSortAZ.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdSortAZActionPerformed(evt);
            }
        });
        mainToolBar.add(cmdSortAZ);

        cmdSortZA.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/SORTZA.png"))); // NOI18N
        cmdSortZA.setToolTipText("Sort clone folders and sequences alphabetically from Z-A.");
        cmdSortZA.setContentAreaFilled(false);
        cmdSortZA.setFocusable(false);
        cmdSortZA.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdSortZA.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmdSortZA.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdSortZAActionPerformed(evt);
            }
        });
        mainToolBar.add(cmdSortZA);
        mainToolBar.add(jSeparator3);

        cmdUndo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/Undo.png"))); // NOI18N
        cmdUndo.setToolTipText("Undo");
        // Undo and redo start disabled. propertyChanged enables them once the undo manager reports
        // something to undo or redo.
        cmdUndo.setEnabled(false);
        cmdUndo.setFocusable(false);
        cmdUndo.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdUndo.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmdUndo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdUndoActionPerformed(evt);
            }
        });
        mainToolBar.add(cmdUndo);

        cmdRedo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/Redo.png"))); // NOI18N
        cmdRedo.setToolTipText("Redo");
        cmdRedo.setEnabled(false);
        cmdRedo.setFocusable(false);
        cmdRedo.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdRedo.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmdRedo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdRedoActionPerformed(evt);
            }
        });
        mainToolBar.add(cmdRedo);
        mainToolBar.add(jSeparator19);

        cmdExit.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/EXIT.png"))); // NOI18N
        cmdExit.setToolTipText("Exit MuSIC.  You will be prompted to save changed projects.");
        cmdExit.setContentAreaFilled(false);
        cmdExit.setFocusable(false);
        cmdExit.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdExit.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmdExit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdExitActionPerformed(evt);
            }
        });
        mainToolBar.add(cmdExit);

        // The tree gets the first 250 pixels of the split; setViewer keeps whatever position the
        // user has set since.
        splitPanel.setDividerLocation(250);

        treeFrame.setBackground(new java.awt.Color(255, 255, 255));

        tree.setDoubleBuffered(true);
        treeFrame.setViewportView(tree);

        splitPanel.setLeftComponent(treeFrame);

        txtSeq.setEditable(false);
        txtSeq.setBorder(null);
        txtSeq.setFont(new java.awt.Font("Monospaced", 0, 18)); // NOI18N
        txtSeq.setIcon(new javax.swing.ImageIcon(getClass().getResource("/TextBoxBackgrounds/MuSIC.png"))); // NOI18N
        txtSeqFrame.setViewportView(txtSeq);

        splitPanel.setRightComponent(txtSeqFrame);

        statusLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images16/MuSIC.png"))); // NOI18N

        javax.swing.GroupLayout statusLabelLayout = new javax.swing.GroupLayout(statusLabel);
        statusLabel.setLayout(statusLabelLayout);
        statusLabelLayout.setHorizontalGroup(
            statusLabelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        // The status label is laid out 20 pixels tall and may stretch wider.
        statusLabelLayout.setVerticalGroup(
            statusLabelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 20, Short.MAX_VALUE)
        );

        mnuProject.setText("Project");
        mnuProject.addMenuListener(new javax.swing.event.MenuListener() {
            public void menuCanceled(javax.swing.event.MenuEvent evt) {
            }
            public void menuDeselected(javax.swing.event.MenuEvent evt) {
            }
            // Each time the Project menu opens, its popup is switched to heavyweight. The Edit,
            // Tools and Alignment menus do the same in their own handlers.
            public void menuSelected(javax.swing.event.MenuEvent evt) {
                mnuProjectMenuSelected(evt);
            }
        });

        jSeparator4.setToolTipText("Open/Start New Projects");
        mnuProject.add(jSeparator4);

        mnuNew.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_N, java.awt.event.InputEvent.CTRL_DOWN_MASK));
        mnuNew.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/NEW.png"))); // NOI18N
        mnuNew.setText("New Project");
        mnuNew.setToolTipText("Start a new project");
        mnuNew.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuNewActionPerformed(evt);
            }
        });
        mnuProject.add(mnuNew);

        mnuOpen.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_O, java.awt.event.InputEvent.CTRL_DOWN_MASK));
        mnuOpen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/OPEN.png"))); // NOI18N
        mnuOpen.setText("Open an existing project");
        mnuOpen.setToolTipText("Open an existing project");
        mnuOpen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuOpenActionPerformed(evt);
            }
        });
        mnuProject.add(mnuOpen);

        jSeparator5.setToolTipText("Save Current Project File");
        mnuProject.add(jSeparator5);

        mnuSave.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_S, java.awt.event.InputEvent.CTRL_DOWN_MASK));
        mnuSave.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/SAVE.png"))); // NOI18N
        mnuSave.setText("Save");
        mnuSave.setToolTipText("Save the current project");
        mnuSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuSaveActionPerformed(evt);
            }
        });
        mnuProject.add(mnuSave);

        // Ctrl+A is also caught by the frame's key dispatcher, which calls SaveProjectAs and
        // consumes the press.
        mnuSaveAs.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_A, java.awt.event.InputEvent.CTRL_DOWN_MASK));
        mnuSaveAs.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/SAVE.png"))); // NOI18N
        mnuSaveAs.setText("Save as");
        mnuSaveAs.setToolTipText("Save the current project");
        mnuSaveAs.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuSaveAsActionPerformed(evt);
            }
        });
        mnuProject.add(mnuSaveAs);

        jSeparator6.setToolTipText("Open Recent Project");
        mnuProject.add(jSeparator6);

        // Recent Projects has no fixed items. mnuRecentMenuSelected rebuilds it from the history
        // each time it opens.
        mnuRecent.setText("Recent Projects");
        mnuRecent.addMenuListener(new javax.swing.event.MenuListener() {
            public void menuCanceled(javax.swing.event.MenuEvent evt) {
            }
            public void menuDeselected(javax.swing.event.MenuEvent evt) {
            }
            public void menuSelected(javax.swing.event.MenuEvent evt) {
                mnuRecentMenuSelected(evt);
            }
        });
        mnuProject.add(mnuRecent);

        jSeparator7.setToolTipText("Quit MuSIC");
        mnuProject.add(jSeparator7);

        mnuExit.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/EXIT.png"))); // NOI18N
        mnuExit.setText("Exit");
        mnuExit.setToolTipText("Exit MuSIC");
        mnuExit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuExitActionPerformed(evt);
            }
        });
        mnuProject.add(mnuExit);

        mnuProject.add(jSeparator23);

        mainMenuBar.add(mnuProject);

        mnuEdit.setText("Edit");
        mnuEdit.addMenuListener(new javax.swing.event.MenuListener() {
            public void menuCanceled(javax.swing.event.MenuEvent evt) {
            }
            public void menuDeselected(javax.swing.event.MenuEvent evt) {
            }
            public void menuSelected(javax.swing.event.MenuEvent evt) {
                mnuEditMenuSelected(evt);
            }
        });

        jSeparator22.setToolTipText("Undo/Redo");
        mnuEdit.add(jSeparator22);

        mnuUndo.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_Z, java.awt.event.InputEvent.CTRL_DOWN_MASK));
        mnuUndo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/Undo.png"))); // NOI18N
        mnuUndo.setText("Undo");
        // Like the toolbar buttons, the menu items start disabled until the undo manager reports
        // something to undo or redo.
        mnuUndo.setEnabled(false);
        mnuUndo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuUndoActionPerformed(evt);
            }
        });
        mnuEdit.add(mnuUndo);

        mnuRedo.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_Y, java.awt.event.InputEvent.CTRL_DOWN_MASK));
        mnuRedo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/Redo.png"))); // NOI18N
        mnuRedo.setText("Redo");
        mnuRedo.setEnabled(false);
        mnuRedo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuRedoActionPerformed(evt);
            }
        });
        mnuEdit.add(mnuRedo);

        jSeparator21.setToolTipText("Find/Repalce");
        mnuEdit.add(jSeparator21);

        // Copy and Paste act on plates only, as mnuCopyActionPerformed and mnuPasteActionPerformed
        // check. The tree's own Ctrl+C and Ctrl+V are removed in initMain so these accelerators
        // are the ones used.
        mnuCopy.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_C, java.awt.event.InputEvent.CTRL_DOWN_MASK));
        mnuCopy.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/Copy2.png"))); // NOI18N
        mnuCopy.setText("Copy");
        mnuCopy.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuCopyActionPerformed(evt);
            }
        });
        mnuEdit.add(mnuCopy);

        mnuPaste.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_V, java.awt.event.InputEvent.CTRL_DOWN_MASK));
        mnuPaste.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/Paste.png"))); // NOI18N
        mnuPaste.setText("Paste");
        mnuPaste.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuPasteActionPerformed(evt);
            }
        });
        mnuEdit.add(mnuPaste);

        jSeparator18.setToolTipText("Find/Repalce");
        mnuEdit.add(jSeparator18);

        mnuFind.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F, java.awt.event.InputEvent.CTRL_DOWN_MASK));
        mnuFind.setText("Find");
        mnuFind.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuFindActionPerformed(evt);
            }
        });
        mnuEdit.add(mnuFind);

        mnuFindNext.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F3, 0));
        mnuFindNext.setText("Find next");
        // F3 calls FrmFind.findNext directly, without opening the find dialog.
        mnuFindNext.addActionListener(evt -> FrmFind.findNext());
        mnuEdit.add(mnuFindNext);

        mnuReplace.setText("Replace");
        mnuReplace.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuReplaceActionPerformed(evt);
            }
        });
        mnuEdit.add(mnuReplace);

        jSeparator8.setToolTipText("Add a Clone Folder");
        mnuEdit.add(jSeparator8);

        mnuAddClone.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/PLUS.png"))); // NOI18N
        mnuAddClone.setText("Add a clone folder");
        mnuAddClone.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuAddCloneActionPerformed(evt);
            }
        });
        mnuEdit.add(mnuAddClone);

        jSeparator9.setToolTipText("Add / Remove Items");
        mnuEdit.add(jSeparator9);

        mnuAddSeqs.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/PLUS.png"))); // NOI18N
        mnuAddSeqs.setText("Add sequence(s)");
        mnuAddSeqs.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuAddSeqsActionPerformed(evt);
            }
        });
        mnuEdit.add(mnuAddSeqs);

        // The Delete key removes every selected tree item, the same as the minus toolbar button.
        mnuRemSeq.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_DELETE, 0));
        mnuRemSeq.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/MINUS.png"))); // NOI18N
        mnuRemSeq.setText("Remove selected items");
        mnuRemSeq.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuRemSeqActionPerformed(evt);
            }
        });
        mnuEdit.add(mnuRemSeq);

        jSeparator10.setToolTipText("Rename Item");
        mnuEdit.add(jSeparator10);

        mnuRename.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F2, 0));
        mnuRename.setText("Rename selected item");
        mnuRename.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuRenameActionPerformed(evt);
            }
        });
        mnuEdit.add(mnuRename);

        jSeparator11.setToolTipText("Reference Editing");
        mnuEdit.add(jSeparator11);

        mnuEditRef.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_R, java.awt.event.InputEvent.CTRL_DOWN_MASK));
        mnuEditRef.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/DNA.png"))); // NOI18N
        mnuEditRef.setText("Edit reference");
        mnuEditRef.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuEditRefActionPerformed(evt);
            }
        });
        mnuEdit.add(mnuEditRef);

        jSeparator12.setToolTipText("Preference Editing");
        mnuEdit.add(jSeparator12);

        mnuEditPrefs.setText("Edit preferences");
        mnuEditPrefs.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuEditPrefsActionPerformed(evt);
            }
        });
        mnuEdit.add(mnuEditPrefs);

        mnuEdit.add(jSeparator24);

        mainMenuBar.add(mnuEdit);

        mnuTools.setText("Tools");
        mnuTools.addMenuListener(new javax.swing.event.MenuListener() {
            public void menuCanceled(javax.swing.event.MenuEvent evt) {
            }
            public void menuDeselected(javax.swing.event.MenuEvent evt) {
            }
            public void menuSelected(javax.swing.event.MenuEvent evt) {
                mnuToolsMenuSelected(evt);
            }
        });

        jSeparator15.setToolTipText("Sort Clones and Folders");
        mnuTools.add(jSeparator15);

        mnuSortClonesAZ.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/SORTAZ.png"))); // NOI18N
        mnuSortClonesAZ.setText("Sort Clones by Name (A-Z)");
        mnuSortClonesAZ.setToolTipText("Sort clone folders alphabetically from A-Z.");
        mnuSortClonesAZ.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuSortClonesAZActionPerformed(evt);
            }
        });
        mnuTools.add(mnuSortClonesAZ);

        mnuSortClonesZA.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/SORTZA.png"))); // NOI18N
        mnuSortClonesZA.setText("Sort Clones by Name (Z-A)");
        mnuSortClonesZA.setToolTipText("Sort clone folders alphabetically from Z-A.");
        mnuSortClonesZA.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuSortClonesZAActionPerformed(evt);
            }
        });
        mnuTools.add(mnuSortClonesZA);

        mnuSortClonesIconUp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/SORTFUP.png"))); // NOI18N
        mnuSortClonesIconUp.setText("Sort Clones by Folder Icon");
        mnuSortClonesIconUp.setToolTipText("Sort clone folders alphabetically by icon name.");
        mnuSortClonesIconUp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuSortClonesIconUpActionPerformed(evt);
            }
        });
        mnuTools.add(mnuSortClonesIconUp);

        mnuSortClonesIconDn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/SORTFDN.png"))); // NOI18N
        mnuSortClonesIconDn.setText("Sort Clones by Folder Icon, Reverse");
        mnuSortClonesIconDn.setToolTipText("Sort clone folders in reverse alphabetical order by icon name.");
        mnuSortClonesIconDn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuSortClonesIconDnActionPerformed(evt);
            }
        });
        mnuTools.add(mnuSortClonesIconDn);

        jSeparator13.setToolTipText("Sort Sequences");
        mnuTools.add(jSeparator13);

        mnuSortSeqAZ.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/SORTAZ.png"))); // NOI18N
        mnuSortSeqAZ.setText("Sort Sequences by Name (A-Z)");
        mnuSortSeqAZ.setToolTipText("Sort clone sequences alphabetically from A-Z.");
        mnuSortSeqAZ.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuSortSeqAZActionPerformed(evt);
            }
        });
        mnuTools.add(mnuSortSeqAZ);

        mnuSortSeqZA.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/SORTZA.png"))); // NOI18N
        mnuSortSeqZA.setText("Sort Sequences by Name (Z-A)");
        mnuSortSeqZA.setToolTipText("Sort clone sequences alphabetically from Z-A.");
        mnuSortSeqZA.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuSortSeqZAActionPerformed(evt);
            }
        });
        mnuTools.add(mnuSortSeqZA);

        mnuSortSeqIconUp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/SORTFUP.png"))); // NOI18N
        mnuSortSeqIconUp.setText("Sort Sequences by Icon");
        mnuSortSeqIconUp.setToolTipText("Sort clone sequences alphabetically by icon name.");
        mnuSortSeqIconUp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuSortSeqIconUpActionPerformed(evt);
            }
        });
        mnuTools.add(mnuSortSeqIconUp);

        mnuSortSeqIconDn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/SORTFDN.png"))); // NOI18N
        mnuSortSeqIconDn.setText("Sort Sequences by Icon, Reverse");
        mnuSortSeqIconDn.setToolTipText("Sort clone sequences in reverse alphabetical order by icon name.");
        // false selects the reverse icon order in sortSequencesByIcon.
        mnuSortSeqIconDn.addActionListener(evt -> sortSequencesByIcon(false));
        mnuTools.add(mnuSortSeqIconDn);

        jSeparator14.setToolTipText("Exporting Data");
        mnuTools.add(jSeparator14);

        mnuExportAlignments.setText("Export Clone Alignments");
        mnuExportAlignments.setToolTipText("Export clone alignments to a Rich Text Format file.");
        mnuExportAlignments.setEnabled(false);
        mnuTools.add(mnuExportAlignments);

        mnuOutputFASTA.setText("Output Sequences as FASTA");
        mnuOutputFASTA.setToolTipText("Output all sequences in the project in a single FastA file.");
        mnuOutputFASTA.setEnabled(false);
        mnuTools.add(mnuOutputFASTA);

        mnuTools.add(jSeparator25);

        mainMenuBar.add(mnuTools);

        mnuAlignment.setText("Alignment");
        mnuAlignment.addMenuListener(new javax.swing.event.MenuListener() {
            public void menuCanceled(javax.swing.event.MenuEvent evt) {
            }
            public void menuDeselected(javax.swing.event.MenuEvent evt) {
            }
            public void menuSelected(javax.swing.event.MenuEvent evt) {
                mnuAlignmentMenuSelected(evt);
            }
        });

        jSeparator16.setToolTipText("Align Sequences");
        mnuAlignment.add(jSeparator16);

        mnuAlign.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_L, java.awt.event.InputEvent.CTRL_DOWN_MASK));
        mnuAlign.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/ALIGN.png"))); // NOI18N
        mnuAlign.setText("Align All Clones to Reference");
        mnuAlign.setToolTipText("Align all clones in the project to the current reference.");
        mnuAlign.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuAlignActionPerformed(evt);
            }
        });
        mnuAlignment.add(mnuAlign);

        mnuIntAlign.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_I, java.awt.event.InputEvent.CTRL_DOWN_MASK));
        mnuIntAlign.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/ALIGN2.png"))); // NOI18N
        mnuIntAlign.setText("Align Interactively");
        mnuIntAlign.setToolTipText("Interactively align all clones in the project to the current reference.");
        mnuIntAlign.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuIntAlignActionPerformed(evt);
            }
        });
        mnuAlignment.add(mnuIntAlign);

        mnuAlignment.add(jSeparator26);

        mainMenuBar.add(mnuAlignment);

        mnuWindows.setText("Windows");

        jSeparator27.setToolTipText("Show/Hide Windows");
        mnuWindows.add(jSeparator27);

        mnuToggleStatus.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/STATUS.png"))); // NOI18N
        mnuToggleStatus.setText("Toggle Status Window");
        mnuToggleStatus.setToolTipText("Show/hide the Status window.");
        mnuToggleStatus.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuToggleStatusActionPerformed(evt);
            }
        });
        mnuWindows.add(mnuToggleStatus);

        jSeparator17.setToolTipText("Show/Hide Windows");
        mnuWindows.add(jSeparator17);

        mainMenuBar.add(mnuWindows);

        mnuDebugging.setText("Debug");

        mnuHeaderEdit.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/STATUS.png"))); // NOI18N
        mnuHeaderEdit.setText("Edit header");
        mnuHeaderEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuHeaderEditActionPerformed(evt);
            }
        });
        mnuDebugging.add(mnuHeaderEdit);

        mainMenuBar.add(mnuDebugging);

        mnuAbout.setText("About");

        mnuAboutMuSIC.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/MUSIC.png"))); // NOI18N
        mnuAboutMuSIC.setText("About MuSIC");
        mnuAboutMuSIC.setToolTipText("Display information about the program.");
        mnuAboutMuSIC.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuAboutMuSICActionPerformed(evt);
            }
        });
        mnuAbout.add(mnuAboutMuSIC);

        mainMenuBar.add(mnuAbout);

        setJMenuBar(mainMenuBar);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The toolbar and status label span the full width, and the split panel is inset by 4
        // pixels on each side. Vertically, the split panel is the part that grows.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(mainToolBar, javax.swing.GroupLayout.DEFAULT_SIZE, 752, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addGap(4, 4, 4)
                .addComponent(splitPanel)
                .addGap(4, 4, 4))
            .addComponent(statusLabel, javax.swing.GroupLayout.DEFAULT_SIZE, 752, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(mainToolBar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(splitPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 473, Short.MAX_VALUE)
                .addGap(0, 0, 0)
                .addComponent(statusLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0))
        );

        // pack sizes the frame from these layouts before initMain centres it on screen.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void cmdSaveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdSaveActionPerformed
        SaveProject();
    }//GEN-LAST:event_cmdSaveActionPerformed

    /**
     * The current project must be closable, which may involve a save prompt, before the open
     * dialog is shown.
     */
    private void cmdOpenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdOpenActionPerformed
        if (OkToClose()) {
            openFile();
        }
    }//GEN-LAST:event_cmdOpenActionPerformed

    /**
     * If no file has been chosen yet, or the project was opened from a binary .mu2, this goes
     * through Save As. Otherwise it overwrites the current project file without asking.
     */
    private boolean SaveProject() {
        // A null project file means the project was never saved. A name ending in .mu2, in any
        // case, is not written back in place.
        if (Globals.projectFile == null || Globals.projectFile.getName().toLowerCase().endsWith(".mu2")) {
            if (SaveProjectAs()) {
                frmStatus.addLog("File saved successfully");
                return true;
            } else {
                frmStatus.addLog("File save failed", Color.RED);
                return false;
            }
        } else {
            return SaveProject(Globals.projectFile);
        }
    }

    /**
     * Shows the save dialog starting at the current project file and writes the project to the
     * chosen path. Returns false when the dialog is cancelled, nothing is chosen, or the user
     * declines to overwrite. The frame's Ctrl+A hook reaches this method as well as the Save As
     * menu item.
     */
    private boolean SaveProjectAs() {
        // A cancelled dialog and a missing selection both end without saving.
        if (!MuSICFileDialogs.showSave(this, Globals.projectFile)) {
            return false;
        }
        File file = MuSICFileDialogs.projectSaveDlg.getSelectedFile();
        if (file == null) {
            return false;
        }
        String absolutePath = file.getAbsoluteFile().toString();
        // The test ignores case. "run" becomes "run.mus" and "run.MUS" stays as it is, but
        // "run.mu2" becomes "run.mu2.mus", so this path only ever writes .mus names.
        if (!absolutePath.toUpperCase().endsWith(".MUS")) {
            absolutePath += ".mus";
            file = new File(absolutePath);
        }
        // The existence check runs on the final name, after the suffix is added. Only Yes
        // continues; No, Cancel or closing the prompt return false.
        if (file.exists()) {
            int retVal = ((Integer) JMOptionPane.showInputDialog(this,
                    new GradientPrompt("File exists.  Overwrite?",
                            Globals.promptIcon,
                            JOptionPane.YES_NO_CANCEL_OPTION),
                    "Overwrite existing file?"));
            switch (retVal) {
                case JOptionPane.YES_OPTION:
                    break;
                default:
                    return false;
            }
        }
        return SaveProject(file);
    }

    /**
     * Runs the write on the status-bar runner with percent display and the save colour, then reads
     * the outcome from the static success flag that the job sets. The flag is reset first, so a
     * job that never assigns it counts as a failure. The result is logged either way.
     */
    private boolean SaveProject(final File file) {
        success = false;
        frmStatus.addLog("Saving file " + file.getName());
        Globals.formStatusBar.setShowPercent(true);
        Globals.progBarThumbRenderer.setEndColors(Globals.saveLoadColor);
        Globals.formStatusBar.setTitle("Saving project");
        Globals.formStatusBar.run(new ThreadRunner() {
            @Override
            public void run() {
                success = SaveProjectThread(file);
            }
        });
        if (success) {
            frmStatus.addLog("   File saved successfully", true, false);
        } else {
            frmStatus.addLog("   An error occurred during file save", true, false, Color.RED);
        }
        return success;
    }

    /**
     * Writes the whole project as text by letting nodeProject write itself to the buffered writer.
     * Only after the writer has closed does it rename the root to the file name, set
     * Globals.projectFile, clear the changed flag and add the path to the recent-files history. An
     * IOException skips all of these and returns false.
     */
    private boolean SaveProjectThread(File file) {
        FileWriter fw = null;
        BufferedWriter writer = null;

        // The bar's maximum is one for the project, plus every node under the clone root, plus
        // each embedded file. With 8 nodes under the clone root and 2 embedded files, it is 11.
        Globals.formStatusBar.setMaximum(1
                + TreeNodes.nodeCloneFolder.getDecendentCount()
                + TreeNodes.nodeEFiles.getChildCount());

        try {
            fw = new FileWriter(file);
            writer = new BufferedWriter(fw);

            TreeNodes.nodeProject.write(writer);

            writer.close();

            TreeNodes.nodeProject.setText(file.getName());
            tree.notifyNodeChanged(TreeNodes.nodeProject);
            // From here on, SaveProject writes straight to this file instead of asking, unless its
            // name ends in .mu2.
            Globals.projectFile = file;

            TreeNodes.nodeProject.setChanged(false);
            // The history key "MuSIC_FilePath" and the limit 50 match those used by the
            // recent-projects menu and by the cleanup after a failed load.
            Globals.history.insert("MuSIC_FilePath", file.getAbsolutePath(), 1, 50);
            return true;
        } catch (IOException ex) {
            System.err.println("Save error: " + ex.getLocalizedMessage());
            return false;
        } finally {
            // The finally block closes the writer on the error path too, when the write threw
            // before the close above.
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException ex) {
                System.err.println("Writter close error: " + ex.getLocalizedMessage());
                return false;
            }
        }
    }

    /**
     * Opens the project chosen in the open dialog. The callers have already checked OkToClose, so
     * no prompt is shown here.
     */
    private void openFile() {
        if (MuSICFileDialogs.showOpen(this, Globals.projectFile)) {
            frmStatus.addLog("Loading file " + MuSICFileDialogs.projectOpenDlg.getSelectedFile().getName());
            openFile(MuSICFileDialogs.projectOpenDlg.getSelectedFile());
        }
    }

    /**
     * Static result slot for jobs run through the status-bar runner. Open, save and align reset it
     * to false before running, and the open and save paths read it right after run returns.
     */
    public static boolean success = false;
    private LongPressButton cmdAddSequence;
    private JButton cmdAlign;
    private LongPressToggleButton cmdCircular;
    private JButton cmdExit;
    private JButton cmdIntAlign;
    private JButton cmdNew;
    private JButton cmdOpen;
    private JButton cmdRedo;
    private JButton cmdRemFiles;
    private JButton cmdSave;
    private JButton cmdSortAZ;
    private JButton cmdSortZA;
    private JButton cmdUndo;
    private javax.swing.JToolBar.Separator jSeparator1;
    private javax.swing.JPopupMenu.Separator jSeparator10;
    private javax.swing.JPopupMenu.Separator jSeparator11;
    private javax.swing.JPopupMenu.Separator jSeparator12;
    private javax.swing.JPopupMenu.Separator jSeparator13;
    private javax.swing.JPopupMenu.Separator jSeparator14;
    private javax.swing.JPopupMenu.Separator jSeparator15;
    private javax.swing.JPopupMenu.Separator jSeparator16;
    private javax.swing.JPopupMenu.Separator jSeparator17;
    private javax.swing.JPopupMenu.Separator jSeparator18;
    private javax.swing.JToolBar.Separator jSeparator19;
    private javax.swing.JToolBar.Separator jSeparator2;
    private javax.swing.JPopupMenu.Separator jSeparator21;
    private javax.swing.JPopupMenu.Separator jSeparator22;
    private javax.swing.JPopupMenu.Separator jSeparator23;
    private javax.swing.JPopupMenu.Separator jSeparator24;
    private javax.swing.JPopupMenu.Separator jSeparator25;
    private javax.swing.JPopupMenu.Separator jSeparator26;
    private javax.swing.JPopupMenu.Separator jSeparator27;
    private javax.swing.JToolBar.Separator jSeparator3;
    private javax.swing.JPopupMenu.Separator jSeparator4;
    private javax.swing.JPopupMenu.Separator jSeparator5;
    private javax.swing.JPopupMenu.Separator jSeparator6;
    private javax.swing.JPopupMenu.Separator jSeparator7;
    private javax.swing.JPopupMenu.Separator jSeparator8;
    private javax.swing.JPopupMenu.Separator jSeparator9;
    private javax.swing.JMenuBar mainMenuBar;
    private javax.swing.JToolBar mainToolBar;
    private javax.swing.JMenu mnuAbout;
    private javax.swing.JMenuItem mnuAboutMuSIC;
    private javax.swing.JMenuItem mnuAddClone;
    private javax.swing.JMenuItem mnuAddSeqs;
    private javax.swing.JMenuItem mnuAlign;
    private javax.swing.JMenu mnuAlignment;
    private javax.swing.JMenuItem mnuCopy;
    private javax.swing.JMenu mnuDebugging;
    private javax.swing.JMenu mnuEdit;
    private javax.swing.JMenuItem mnuEditPrefs;
    private javax.swing.JMenuItem mnuEditRef;
    private javax.swing.JMenuItem mnuExit;
    private javax.swing.JMenuItem mnuExportAlignments;
    private javax.swing.JMenuItem mnuFind;
    private javax.swing.JMenuItem mnuFindNext;
    private javax.swing.JMenuItem mnuHeaderEdit;
    private javax.swing.JMenuItem mnuIntAlign;
    private javax.swing.JMenuItem mnuNew;
    private javax.swing.JMenuItem mnuOpen;
    private javax.swing.JMenuItem mnuOutputFASTA;
    private javax.swing.JMenuItem mnuPaste;
    private javax.swing.JMenu mnuProject;
    private javax.swing.JMenu mnuRecent;
    private javax.swing.JMenuItem mnuRedo;
    private javax.swing.JMenuItem mnuRemSeq;
    private javax.swing.JMenuItem mnuRename;
    private javax.swing.JMenuItem mnuReplace;
    private javax.swing.JMenuItem mnuSave;
    private javax.swing.JMenuItem mnuSaveAs;
    private javax.swing.JMenuItem mnuSortClonesAZ;
    private javax.swing.JMenuItem mnuSortClonesIconDn;
    private javax.swing.JMenuItem mnuSortClonesIconUp;
    private javax.swing.JMenuItem mnuSortClonesZA;
    private javax.swing.JMenuItem mnuSortSeqAZ;
    private javax.swing.JMenuItem mnuSortSeqIconDn;
    private javax.swing.JMenuItem mnuSortSeqIconUp;
    private javax.swing.JMenuItem mnuSortSeqZA;
    private javax.swing.JMenuItem mnuToggleStatus;
    private javax.swing.JMenu mnuTools;
    private javax.swing.JMenuItem mnuUndo;
    private javax.swing.JMenu mnuWindows;
    private JSplitPane splitPanel;
    private StatusLabel statusLabel;
    /**
     * Public so code outside the frame can reach the tree through Globals.mainForm, as alignClone
     * does.
     */
    public MuSICGraphicTree tree;
    public JScrollPane treeFrame;
    private GhostTextPane txtSeq;
    private JScrollPane txtSeqFrame;
    // End of variables declaration//GEN-END:variables

    public void openFile(final File file) {
        // A recent-projects choice comes from inside the Project menu, so that menu's popup is
        // hidden before the load starts.
        if (mnuProject.getPopupMenu().isShowing()) {
            mnuProject.getPopupMenu().setVisible(false);
        }
        // Reset here, so a file whose extension is neither .mus nor .mu2 leaves success false and
        // nothing below runs.
        success = false;
        Globals.formStatusBar.setShowPercent(true);
        Globals.progBarThumbRenderer.setEndColors(Globals.saveLoadColor);
        // Text projects are matched by a case-insensitive .mus suffix. On success the file is
        // remembered and added to the history, the fixed nodes are refreshed, the clone root is
        // expanded, and the project starts unchanged.
        if (file.getName().toLowerCase().endsWith(".mus")) {
            Globals.formStatusBar.run(new ThreadRunner() {
                @Override
                public void run() {
                    success = OpenTextProject(file);
                }
            });
            // The bookkeeping runs only when the loader reported success, so a failed open leaves
            // Globals.projectFile as it was.
            if (success) {
                Globals.projectFile = file;
                Globals.history.insert("MuSIC_FilePath", file.getAbsolutePath(), 1, 50);
                tree.notifyNodeChanged(TreeNodes.nodeProject);
                tree.notifyNodeChanged(TreeNodes.nodeCloneFolder);
                tree.notifyNodeChanged(TreeNodes.nodeVector5);
                tree.notifyNodeChanged(TreeNodes.nodeVector3);
                tree.expandNode(TreeNodes.nodeCloneFolder);
                TreeNodes.nodeProject.setChanged(false);
                frmStatus.addLog("File loaded successfully");
            }
        }
        // Binary .mu2 projects get the same bookkeeping as text ones, after their own loader.
        if (file.getName().toLowerCase().endsWith(".mu2")) {
            Globals.formStatusBar.run(new ThreadRunner() {
                @Override
                public void run() {
                    success = OpenBinaryProject(file);
                }
            });
            if (success) {
                Globals.projectFile = file;
                Globals.history.insert("MuSIC_FilePath", file.getAbsolutePath(), 1, 50);
                tree.notifyNodeChanged(TreeNodes.nodeProject);
                tree.notifyNodeChanged(TreeNodes.nodeCloneFolder);
                tree.notifyNodeChanged(TreeNodes.nodeVector5);
                tree.notifyNodeChanged(TreeNodes.nodeVector3);
                tree.expandNode(TreeNodes.nodeCloneFolder);
                TreeNodes.nodeProject.setChanged(false);
                frmStatus.addLog("File loaded successfully");
            }
        }
        // Folders saved as expanded are opened here, once their children have been loaded, and the
        // selected node, shown while it was still empty, is shown again.
        if (success) {
            for (int x = 0; x < TreeNodes.nodeCloneFolder.getChildCount(); x++) {
                GraphicTreeNode folder = (GraphicTreeNode) TreeNodes.nodeCloneFolder.getChildAt(x);
                if (folder.expanded) {
                    tree.expandNode(folder);
                }
            }
            tree.nodeSelected((GraphicTreeNode) tree.getLastSelectedPathComponent());
        }
    }

    /**
     * Resets everything to a new, untitled project. It resets the topology from the preference,
     * empties the text document and sequence viewer, shows the text pane, and clears the key map.
     * It also empties the clone, embedded-file and region folders, drops the project file and undo
     * history, resets the header, expands the tree and selects the root. It asks nothing, so
     * callers check OkToClose or CloseWindows first.
     */
    private void clearAll() {
        // Only the current option is reset from the preference; Globals.defaultOptions keeps its
        // value.
        Globals.options.circular = Globals.history.getUserPref().getBoolean("circular", false);
        try {
            // The document is null until initMain has stored it. A BadLocationException from
            // remove is ignored.
            if (Globals.txtSeqDoc != null) {
                Globals.txtSeqDoc.remove(0, Globals.txtSeqDoc.getLength());
            }
        } catch (BadLocationException ex) {
        }
        seqViewer.clear();
        seqViewer.setIcon(null);
        cmdCircular.setSelected(!Globals.options.circular);
        // The key map is emptied along with the folders, so keys from the old project cannot
        // resolve to its detached nodes while the next project loads.
        TreeNodes.nodeKeys.clear();
        // Viewer 0 puts the text pane back on the right, and setViewer clears the sequence viewer
        // it replaces.
        setViewer(0);
        TreeNodes.nodeCloneFolder.removeAllChildren();
        TreeNodes.nodeEFiles.removeAllChildren();
        TreeNodes.nodeROIFolder.removeAllChildren();
        Globals.projectFile = null;
        // Undo history is dropped along with the nodes. Edits such as the folder added by
        // addSeqFile refer to nodes that are no longer in the tree.
        Globals.undoManager.clear();
        TreeNodes.resetTreeHeader();
        tree.expandAll();
        tree.setSelectedNode(TreeNodes.nodeProject);
    }

    /**
     * Reads a .mu2 file of tagged entries. Editors are closed first. If the file cannot be loaded,
     * its path is removed from the history and the open project stays. Otherwise the project is
     * cleared and the entries are turned into nodes in file order. Most children find their parent
     * by key in TreeNodes.nodeKeys, so a parent entry has to come before its children.
     */
    private boolean OpenBinaryProject(File file) {
        if (!CloseWindows()) {
            return false;
        }
        // Alignment nodes in the order their entries appear. Aligned-sequence entries point at
        // them by this position rather than by key.
        ArrayList<NodeAlignment> aNodes = new ArrayList<NodeAlignment>();
        // Holds the selected-item key once its entry is read.
        String SelItem = new String();
        FileMaker_2 fm = new FileMaker_2();
        // The ID passed here is the same text as FileMakerEnums.TAG_SIGNATURE.
        fm.setFileID("MuSIC");
        if (!fm.LoadFile(file)) {
            frmStatus.addLog("File load failed, file " + file.getAbsolutePath() + " couldn't be opened. "
                    + fm.getError(), true, true, java.awt.Color.ORANGE);
            Globals.history.deleteByValue("MuSIC_FilePath", file.getAbsolutePath(), 50);
            return false;
        }
        // The project is cleared only after the file has loaded, so an unreadable file leaves the
        // open project in place.
        clearAll();
        for (int entryIndex = 0; entryIndex < fm.EntryCount(); entryIndex++) {
            FileMakerItem currentItem = fm.getEntry(entryIndex);

            switch (currentItem.tagName) {
                // Reference entry. One compressed string holds NUL-separated fields in this order:
                // name, reference sequence, nodeVector3 sequence, nodeVector5 sequence. Two fields
                // set only the name and sequence, and one field sets nothing. When at least three
                // bytes are present, they are the expanded flags of the reference, region and
                // clone folders, where 1 means expanded.
                case FileMakerEnums.TAG_REF: {
                    String decodedString = new String(mHuffman.decode(currentItem.strings.get(0)));
                    String tmpStrings[] = decodedString.split("\0");
                    if (tmpStrings.length > 1) {
                        TreeNodes.nodeRefSeq.setText(tmpStrings[0]);
                        TreeNodes.nodeRefSeq.seq = tmpStrings[1];
                        if (tmpStrings.length > 2) {
                            TreeNodes.nodeVector3.seq = tmpStrings[2];
                        }
                        if (tmpStrings.length > 3) {
                            TreeNodes.nodeVector5.seq = tmpStrings[3];
                        }
                    }
                    if (currentItem.bytes.length > 2) {
                        TreeNodes.nodeRefFolder.expanded = currentItem.bytes[0] == 1;
                        TreeNodes.nodeROIFolder.expanded = currentItem.bytes[1] == 1;
                        TreeNodes.nodeCloneFolder.expanded = currentItem.bytes[2] == 1;
                    }
                }
                break;
                // Region entry: name and tree key, then start, stop and colour, each taken only
                // when that many longs are present. The node goes straight under the region
                // folder; no parent lookup is made.
                case FileMakerEnums.TAG_ROI: {
                    ROI roi = new ROI();
                    NodeROI newROI = new NodeROI(roi);
                    roi.setName(new String(currentItem.strings.get(0)));
                    newROI.setTreeKey(new String(currentItem.strings.get(1)));
                    if (currentItem.longs.length > 0) {
                        roi.locus.start = currentItem.longs[0];
                    }
                    if (currentItem.longs.length > 1) {
                        roi.locus.stop = currentItem.longs[1];
                    }
                    if (currentItem.longs.length > 2) {
                        // stored color has red and blue swapped
                        java.awt.Color colorRev = new Color(currentItem.longs[2]);
                        roi.setColor(new Color(colorRev.getBlue(), colorRev.getGreen(), colorRev.getRed()));
                    }
                    TreeNodes.nodeROIFolder.add(newROI);
                }
                break;
                // Aligned region: name, key, parent key, start, stop and colour are all expected.
                // It is attached to its alignment by key, and dropped when no alignment with that
                // key has been read yet. Its colour is used as stored, without the swap applied to
                // regions.
                case FileMakerEnums.TAG_ALIGNROI: {
                    AlignedROI newaROI = new AlignedROI();
                    newaROI.Name = new String(currentItem.strings.get(0));
                    newaROI.Key = new String(currentItem.strings.get(1));
                    newaROI.parentKey = new String(currentItem.strings.get(2));
                    newaROI.start = currentItem.longs[0];
                    newaROI.stop = currentItem.longs[1];
                    newaROI.color = new Color(currentItem.longs[2]);

                    if (TreeNodes.nodeKeys.containsKey(newaROI.parentKey)) {
                        NodeAlignment ParentAlignNode = (NodeAlignment) TreeNodes.nodeKeys.get(newaROI.parentKey);
                        ParentAlignNode.addItem(newaROI);
                    }
                }
                break;
                // Aligned sequence. tagNum is the position of its alignment in aNodes, so 0 means
                // the first alignment entry read and 1 the second. A position past the alignments
                // read so far drops the entry. A third long of 1 sets the sense flag.
                case FileMakerEnums.TAG_ALIGNSEQ: {
                    int AsIndex = currentItem.tagNum;
                    if (AsIndex < aNodes.size()) {
                        NodeAlignment tmpAlignNode = aNodes.get(AsIndex);

                        AlignedSequence newaSeq = new AlignedSequence();
                        newaSeq.Name = new String(currentItem.strings.get(0));
                        newaSeq.Key = new String(currentItem.strings.get(1));
                        newaSeq.aSeq = new String(currentItem.strings.get(2));
                        newaSeq.AStart = currentItem.longs[0];
                        newaSeq.refOffset = currentItem.longs[1];
                        newaSeq.ASense = currentItem.longs[2] == 1;
                        // Added directly, as the text loader does: addItem would replace the
                        // alignment's reference and add the first row twice.
                        tmpAlignNode.alignedItems.add(newaSeq);
                    }
                }
                break;
                // The clone root's caption comes from its own entry.
                case FileMakerEnums.TAG_CLONEFOLDER:
                    TreeNodes.nodeCloneFolder.setText(new String(currentItem.strings.get(0)));
                    break;
                // Clone folder: name, key, icon name, text colour, then bold and expanded flags as
                // bytes. The icon is looked up upper-cased in IconTable.folderIcons. An unknown
                // name, or an entry without an image, falls back to "FOLDER". openFile expands
                // folders flagged as expanded once loading is done.
                case FileMakerEnums.TAG_CLONE: {
                    NodeCloneFolder newFolder = new NodeCloneFolder();
                    newFolder.setText(new String(currentItem.strings.get(0)));
                    newFolder.setTreeKey(new String(currentItem.strings.get(1)));
                    LoadedIcon icon = IconTable.folderIcons.get(new String(currentItem.strings.get(2)).toUpperCase());
                    if (icon != null && icon.icon != null) {
                        newFolder.setIcon(icon);
                    } else {
                        newFolder.setIcon(IconTable.getFolderIcon("FOLDER"));
                    }
                    newFolder.textForeColor = new Color(currentItem.longs[0]);
                    newFolder.textBold = currentItem.bytes[0] == 1;
                    newFolder.expanded = currentItem.bytes[1] == 1;
                    TreeNodes.nodeCloneFolder.add(newFolder);
                }
                break;
                // Sequence entry. The strings are name, key, parent key, icon name (default
                // "DNA"), the packed data, and optionally a linked key. The eight longs starting
                // at the third are the byte lengths of the pieces taken one after another from the
                // packed data. For example, with a sequence length of 600, the A trace begins
                // after those 600 bytes.
                case FileMakerEnums.TAG_SEQ: {
                    NodeSeq newSeq = new NodeSeq();
                    newSeq.setText(new String(currentItem.strings.get(0)));
                    newSeq.setTreeKey(new String(currentItem.strings.get(1)));
                    newSeq.parentKey = new String(currentItem.strings.get(2));
                    newSeq.setIcon(IconTable.getLoadedIcon(new String(currentItem.strings.get(3)), "DNA"));
                    if (currentItem.strings.size() > 5) {
                        String linkedKey = new String(currentItem.strings.get(5));
                        MuSICGraphicTreeNode.linkNodes(newSeq, linkedKey);
                    }
                    // The bold flag for sequences is stored as an integer, while folders store
                    // theirs as a byte.
                    newSeq.textBold = currentItem.integers[0] == 1;
                    newSeq.TStart = currentItem.longs[0];
                    newSeq.textForeColor = new Color(currentItem.longs[1]);
                    // sequence, traces, confidence, base positions and original sequence are packed in one compressed bit string
                    BitString_2 tmpBS = new BitString_2(mHuffman.decode(currentItem.strings.get(4)));
                    newSeq.seq = new String(tmpBS.getNBytes(currentItem.longs[2]));
                    newSeq.chromat = new Chromatogram();
                    // The raw trace bytes are kept as well, since a .mus save writes them.
                    newSeq.chromat.aTrace = BitString_2.BytesToShorts(newSeq.chromat.bytesATrace = tmpBS.getNBytes(currentItem.longs[3]));
                    newSeq.chromat.tTrace = BitString_2.BytesToShorts(newSeq.chromat.bytesTTrace = tmpBS.getNBytes(currentItem.longs[4]));
                    newSeq.chromat.cTrace = BitString_2.BytesToShorts(newSeq.chromat.bytesCTrace = tmpBS.getNBytes(currentItem.longs[5]));
                    newSeq.chromat.gTrace = BitString_2.BytesToShorts(newSeq.chromat.bytesGTrace = tmpBS.getNBytes(currentItem.longs[6]));
                    newSeq.chromat.conf = new String(tmpBS.getNBytes(currentItem.longs[7]));
                    newSeq.chromat.basePos = BitString_2.BytesToShorts(newSeq.chromat.bytesPeaks = tmpBS.getNBytes(currentItem.longs[8]));
                    newSeq.oSeq = new String(tmpBS.getNBytes(currentItem.longs[9]));
                    // A sequence is kept only when its parent folder's key is already in the key
                    // map; otherwise the node is built and dropped.
                    if (TreeNodes.nodeKeys.containsKey(newSeq.parentKey)) {
                        NodeFolder ParentFolder = (NodeFolder) TreeNodes.nodeKeys.get(newSeq.parentKey);
                        ParentFolder.add(newSeq);
                    }
                }
                break;
                // Alignment entry. The integers after the bold flag hold begin gap, gap, match,
                // mismatch, index size, trim quality, trim-N (1 means set) and trim length. The
                // text colour is read only when exactly one long is present. The node enters
                // aNodes before the parent check, so later aligned-sequence positions still line
                // up even when the alignment itself is dropped.
                case FileMakerEnums.TAG_ALIGNMENT:
                    NodeAlignment newAlign = new NodeAlignment();
                    newAlign.setText(new String(currentItem.strings.get(0)));
                    newAlign.setTreeKey(new String(currentItem.strings.get(1)));
                    newAlign.parentKey = new String(currentItem.strings.get(2));
                    newAlign.aRef = new String(currentItem.strings.get(3));
                    newAlign.setIcon(IconTable.getLoadedIcon(new String(currentItem.strings.get(4))));
                    newAlign.textBold = (currentItem.integers[0] == 1);
                    newAlign.options.beginGap = currentItem.integers[1];
                    newAlign.options.gap = currentItem.integers[2];
                    newAlign.options.match = currentItem.integers[3];
                    newAlign.options.mismatch = currentItem.integers[4];
                    newAlign.options.indexSize = currentItem.integers[5];
                    newAlign.options.trimQScore = currentItem.integers[6];
                    newAlign.options.trimN = (currentItem.integers[7] == 1);
                    newAlign.options.trimLen = currentItem.integers[8];
                    if (currentItem.longs.length == 1) {
                        newAlign.textForeColor = new Color(currentItem.longs[0]);
                    }
                    aNodes.add(newAlign);
                    if (TreeNodes.nodeKeys.containsKey(newAlign.parentKey)) {
                        NodeFolder ParentFolder = (NodeFolder) TreeNodes.nodeKeys.get(newAlign.parentKey);
                        ParentFolder.add(newAlign);
                    }
                    break;

                // Note entry. The parent key passes through Globals.parentID, and the note text is
                // decompressed only when userDef equals TAG_USER_COMPRESSED. Text colour,
                // background and bold are optional by the number of longs, and a background of 0
                // leaves the default. A parent key of "_Clones" that is not in the map puts the
                // note under the clone root.
                case FileMakerEnums.TAG_NOTE: {
                    NodeNote newNote = new NodeNote();
                    newNote.setText(new String(currentItem.strings.get(0)));
                    newNote.setTreeKey(new String(currentItem.strings.get(1)));
                    newNote.parentKey = Globals.parentID(new String(currentItem.strings.get(2)), true);
                    newNote.setIcon(IconTable.getLoadedIcon(new String(currentItem.strings.get(3)), "NOTES"));
                    if (currentItem.strings.size() > 4) {
                        if (currentItem.userDef == FileMakerEnums.TAG_USER_COMPRESSED) {
                            newNote.setNoteText(new String(mHuffman.decode(currentItem.strings.get(4))));
                        } else {
                            newNote.setNoteText(new String(currentItem.strings.get(4)));
                        }
                    }
                    if (currentItem.longs.length > 0) {
                        newNote.textForeColor = new Color(currentItem.longs[0]);
                        if (currentItem.longs.length > 1) {
                            if (currentItem.longs[1] != 0) {
                                newNote.setTextBackColor(new Color(currentItem.longs[1]));
                            }
                            if (currentItem.longs.length > 2) {
                                newNote.textBold = currentItem.longs[2] == 1;
                            }
                        }
                    }
                    if (TreeNodes.nodeKeys.containsKey(newNote.parentKey)) {
                        NodeFolder ParentFolder = (NodeFolder) TreeNodes.nodeKeys.get(newNote.parentKey);
                        ParentFolder.add(newNote);
                    } else if (newNote.parentKey.equals("_Clones")) {
                        TreeNodes.nodeCloneFolder.add(newNote);
                    }
                }
                break;

                // Plate entry: name, key, parent, icon (default "PLATE"), groups CSV and plate
                // CSV, followed by text colour, background, bold flag, columns and rows in the
                // first five longs. Placement falls back to the clone root for "_Clones", as with
                // notes.
                case FileMakerEnums.TAG_PLATE: {
                    NodePlate newPlate = new NodePlate();
                    newPlate.setText(new String(currentItem.strings.get(0)));
                    newPlate.setTreeKey(new String(currentItem.strings.get(1)));
                    newPlate.parentKey = Globals.parentID(new String(currentItem.strings.get(2)), true);
                    newPlate.setIcon(IconTable.getLoadedIcon(new String(currentItem.strings.get(3)), "PLATE"));
                    newPlate.plate.groupsCSV = new String(currentItem.strings.get(4));
                    newPlate.plate.plateCSV = new String(currentItem.strings.get(5));
                    newPlate.setTextForeColor(new Color(currentItem.longs[0]));
                    newPlate.setTextBackColor(new Color(currentItem.longs[1]));
                    newPlate.textBold = currentItem.longs[2] == 1;
                    newPlate.plate.columns = currentItem.longs[3];
                    newPlate.plate.rows = currentItem.longs[4];
                    if (TreeNodes.nodeKeys.containsKey(newPlate.parentKey)) {
                        NodeFolder ParentFolder = (NodeFolder) TreeNodes.nodeKeys.get(newPlate.parentKey);
                        ParentFolder.add(newPlate);
                    } else if (newPlate.parentKey.equals("_Clones")) {
                        TreeNodes.nodeCloneFolder.add(newPlate);
                    }
                }
                break;

                // Embedded file. It always goes under the embedded-files folder whatever parent
                // was stored, so the third string is not read. The caption doubles as the file
                // name, and a linked key is applied only when it is non-empty.
                case FileMakerEnums.TAG_FILE: {
                    NodeEmbeddedFile newFile = new NodeEmbeddedFile();
                    newFile.setText(new String(currentItem.strings.get(0)));
                    newFile.fileName = newFile.getText();
                    newFile.setTreeKey(new String(currentItem.strings.get(1)));
                    newFile.parentKey = TreeNodes.nodeEFiles.getTreeKey();
                    newFile.description = new String(currentItem.strings.get(3));
                    newFile.fileData = new String(currentItem.strings.get(4));
                    if (currentItem.strings.size() > 5) {
                        String linkedKey = new String(currentItem.strings.get(5));
                        if (linkedKey.length() > 0) {
                            MuSICGraphicTreeNode.linkNodes(newFile, linkedKey);
                        }
                    }
                    TreeNodes.nodeEFiles.add(newFile);
                }
                break;

                case FileMakerEnums.TAG_SELECTEDITEM:
                    SelItem = new String(currentItem.strings.get(0));
                    break;

                // Header fields stored one per entry. Locked and compress arrive as text and are
                // parsed as integers.
                case FileMakerEnums.TAG_HEADER_CREATED_BY:
                    TreeNodes.nodeProject.header.createdBy = new String(currentItem.strings.get(0));
                    break;

                case FileMakerEnums.TAG_HEADER_CREATED_DATE:
                    TreeNodes.nodeProject.header.createdDate = new String(currentItem.strings.get(0));
                    break;

                case FileMakerEnums.TAG_HEADER_CREATED_TIME:
                    TreeNodes.nodeProject.header.createdTime = new String(currentItem.strings.get(0));
                    break;

                case FileMakerEnums.TAG_HEADER_SAVED_BY:
                    TreeNodes.nodeProject.header.savedBy = new String(currentItem.strings.get(0));
                    break;

                case FileMakerEnums.TAG_HEADER_SAVED_DATE:
                    TreeNodes.nodeProject.header.savedDate = new String(currentItem.strings.get(0));
                    break;

                case FileMakerEnums.TAG_HEADER_SAVED_TIME:
                    TreeNodes.nodeProject.header.savedTime = new String(currentItem.strings.get(0));
                    break;

                case FileMakerEnums.TAG_HEADER_LOCKED:
                    TreeNodes.nodeProject.header.locked = Integer.parseInt(new String(currentItem.strings.get(0)));
                    break;

                case FileMakerEnums.TAG_HEADER_COMPRESS:
                    TreeNodes.nodeProject.header.compress = Integer.parseInt(new String(currentItem.strings.get(0)));
                    break;

                // Packed header: NUL-separated fields in the fixed order created-by, created date,
                // created time, saved-by, saved date, saved time, locked, compress. Fields missing
                // at the end leave those header values as they were; with three fields, only the
                // creation fields change.
                case FileMakerEnums.TAG_HEADER: {
                    String decodedhString = new String(mHuffman.decode(currentItem.strings.get(0)));
                    String tmpHStrings[] = decodedhString.split("\0");
                    if (tmpHStrings.length > 0) {
                        TreeNodes.nodeProject.header.createdBy = tmpHStrings[0];
                        if (tmpHStrings.length > 1) {
                            TreeNodes.nodeProject.header.createdDate = tmpHStrings[1];
                            if (tmpHStrings.length > 2) {
                                TreeNodes.nodeProject.header.createdTime = tmpHStrings[2];
                                if (tmpHStrings.length > 3) {
                                    TreeNodes.nodeProject.header.savedBy = tmpHStrings[3];
                                    if (tmpHStrings.length > 4) {
                                        TreeNodes.nodeProject.header.savedDate = tmpHStrings[4];
                                        if (tmpHStrings.length > 5) {
                                            TreeNodes.nodeProject.header.savedTime = tmpHStrings[5];
                                            if (tmpHStrings.length > 6) {
                                                TreeNodes.nodeProject.header.locked = Integer.parseInt(tmpHStrings[6]);
                                                if (tmpHStrings.length > 7) {
                                                    TreeNodes.nodeProject.header.compress = Integer.parseInt(tmpHStrings[7]);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                break;
                // Unknown tags are reported on standard error, and loading goes on with the next
                // entry.
                default:
                    System.err.println("Found unhandled Info");
                    break;
            }
        }
        aNodes = null;
        if (!SelItem.isEmpty()) {
        }
        fm.close();
        // Once all entries are read, the root is named after the file and the clone root is
        // expanded.
        TreeNodes.nodeProject.setText(file.getName());
        tree.nodeChanged(TreeNodes.nodeProject);
        tree.expandNode(TreeNodes.nodeCloneFolder);
        return true;
    }

    /**
     * Reads a .mus text project: a version line, then key=value lines. Editors are closed first.
     * An unreadable file is removed from the history, and an empty file or an unknown first line
     * returns false before anything is cleared. Otherwise the project is cleared and each line is
     * decoded by its key, in file order. Finally the root is named after the file and the saved
     * selection is restored.
     */
    public boolean OpenTextProject(File inFile) {
        if (!CloseWindows()) {
            return false;
        }
        TextFileReader mReader = new TextFileReader(inFile);
        if (!mReader.isOpen()) {
            frmStatus.addLog("File load failed, file " + inFile.getAbsolutePath() + " couldn't be opened. "
                    + mReader.getError(), true, true, java.awt.Color.ORANGE);
            // Same history cleanup as the binary loader, so a moved or deleted project drops out
            // of the recent-projects menu.
            Globals.history.deleteByValue("MuSIC_FilePath", inFile.getAbsolutePath(), 50);
            return false;
        }
        if (mReader.EOF()) {
            mReader.Close();
            frmStatus.addLog("File empty.", true, true, java.awt.Color.ORANGE);
            return false;
        }
        String inString = mReader.GetLine();
        int saveVer = 0;

        // The first line is compared without regard to case. "MuSIC_1" gives save version 1, and
        // both "MuSIC_2" and "MuSIC_3" give 2.
        switch (inString.toUpperCase()) {
            case "MUSIC_1":
                saveVer = 1;
                break;
            case "MUSIC_2":
                saveVer = 2;
                break;
            case "MUSIC_3":
                saveVer = 2;
                break;
            default: {
                return false;
            }
        }

        String key, val;
        int EqIndex;
        String selItemKey = "";
        // The old project is cleared only after the version line has been accepted.
        clearAll();
        TreeNodes.nodeProject.header.SaveVer = saveVer;
        // The bar runs from 0 to the file size, and each line read adds its character count.
        long TotalLen = mReader.getFileSize();
        long readLen = 0;
        Globals.formStatusBar.setValues(0L, TotalLen, 0L, "Opening project");
        // A fresh header with "Unknown" fields and last clone 1. A later "header" line replaces it
        // whole, and a "lastclone" line sets the clone count.
        TreeNodes.nodeProject.header = new ProjectHeader();
        TreeNodes.nodeProject.header.createdBy = "Unknown";
        TreeNodes.nodeProject.header.LastClone = 1;
        TreeNodes.nodeProject.header.createdDate = "Unknown";
        TreeNodes.nodeProject.header.createdTime = "Unknown";
        TreeNodes.nodeProject.header.savedBy = "Unknown";
        TreeNodes.nodeProject.header.savedDate = "Unknown";
        TreeNodes.nodeProject.header.savedTime = "Unknown";

        while (!mReader.EOF()) {
            inString = mReader.GetLine();
            readLen += inString.length();
            Globals.formStatusBar.setValue(readLen);
            // Lines split at the first '='. For example, "Topology=Circular" gives key "topology"
            // and value "Circular". The key is trimmed and lower-cased, and the value is kept
            // exactly, so it may itself contain '='. A line with no '=', or with '=' as its first
            // character, is skipped.
            EqIndex = inString.indexOf('=');
            if (EqIndex > 0) {
                key = inString.substring(0, EqIndex).trim().toLowerCase();
                val = inString.substring(EqIndex + 1);
                try {
                    switch (key) {
                        case "topology":
                            // Any value other than "circular", in any case, means linear, and the
                            // toggle is selected for linear.
                            Globals.options.circular = val.equalsIgnoreCase("circular");
                            cmdCircular.setSelected(!Globals.options.circular);
                            break;
                        case "header":
                            TreeNodes.nodeProject.header = ProjectHeader.decodeToProjectHeader(val);
                            break;
                        case "lastclone":
                            TreeNodes.nodeProject.setLastClone(Integer.parseInt(val));
                            break;
                        case "ref":
                            NodeReference.decodeToNode(val);
                            break;
                        case "projectnote":
                            NodeNote.decodeToProjectNote(val);
                            break;
                        case "rroi":
                            NodeROI.decodeToNode(val);
                            break;
                        case "aroi":
                            NodeAlignment.decodeToAlignedROI(val);
                            break;
                        case "clonef":
                            // The clone root's caption is stored Ascii85-encoded.
                            TreeNodes.nodeCloneFolder.setText(Ascii85.decode(val));
                            break;
                        case "expandref":
                            // Expansion flags expand the folder only for the exact value "1".
                            if (val.equals("1")) {
                                tree.expandNode(TreeNodes.nodeRefFolder);
                            }
                            break;
                        case "expandfclone":
                            if (val.equals("1")) {
                                tree.expandNode(TreeNodes.nodeCloneFolder);
                            }
                            break;
                        case "selecteditem":
                            // Only remembered here. It is applied after every node exists, at the
                            // end of the method.
                            selItemKey = val;
                            break;
                        case "expandorf":
                            if (val.equals("1")) {
                                tree.expandNode(TreeNodes.nodeROIFolder);
                            }
                            break;
                        // Folder expansion works only if the folder's "clone" line came earlier in
                        // the file. The value is written after a tab, which is dropped here.
                        case "expandedclone":
                            val = val.trim();
                            if (TreeNodes.nodeKeys.containsKey(val)) {
                                NodeFolder ExpandedFolder = (NodeFolder) TreeNodes.nodeKeys.get(val);
                                if (ExpandedFolder != null) {
                                    ExpandedFolder.expanded = true;
                                    tree.expandNode(ExpandedFolder);
                                }
                            }
                            break;
                        case "clone":
                            NodeCloneFolder.decodeToNode(val);
                            break;
                        case "clonenote":
                            NodeCloneFolder.decodeToCloneNote(val);
                            break;
                        case "file":
                            NodeEmbeddedFile.decodeToNode(val);
                            break;
                        case "seq":
                            NodeSeq.decodeToNode(val);
                            break;
                        case "atrace":
                            // Trace lines pass a code for their kind to NodeSeq.decodeToTraceItem:
                            // 1 A, 2 T, 3 C, 4 G, 5 base positions, 6 confidence, 7 linked key.
                            NodeSeq.decodeToTraceItem(val, 1);
                            break;
                        case "ttrace":
                            NodeSeq.decodeToTraceItem(val, 2);
                            break;
                        case "ctrace":
                            NodeSeq.decodeToTraceItem(val, 3);
                            break;
                        case "gtrace":
                            NodeSeq.decodeToTraceItem(val, 4);
                            break;
                        case "bpos":
                            NodeSeq.decodeToTraceItem(val, 5);
                            break;
                        case "conf":
                            NodeSeq.decodeToTraceItem(val, 6);
                            break;
                        case "lkey":
                            NodeSeq.decodeToTraceItem(val, 7);
                            break;
                        case "align":
                            NodeAlignment.decodeToNode(val);
                            break;
                        case "aseq":
                            NodeAlignment.decodeToAlignedSeq(val);
                            break;
                        case "notex":
                            NodeNote.decodeToXNode(val);
                            break;
                        case "note":
                            NodeNote.decodeToNode(val);
                            break;
                        case "plate":
                            NodePlate.decodeToNode(val);
                            break;
                    }
                } catch (NumberFormatException ex) {
                    frmStatus.addLog("Error opening file at ID = " + key, java.awt.Color.RED);
                    frmStatus.addLog("Error: " + ex.getLocalizedMessage(), java.awt.Color.RED);
                }
            }
        }
        mReader.Close();
        TreeNodes.nodeProject.setText(inFile.getName());
        tree.notifyNodeChanged(TreeNodes.nodeProject);
        // A saved selection whose key is known has its parent expanded and is then selected. An
        // empty or unknown key selects the project root instead.
        if (!(selItemKey.length() <= 0) && TreeNodes.nodeKeys.containsKey(selItemKey)) {
            GraphicTreeNode selNode = (GraphicTreeNode) TreeNodes.nodeKeys.get(selItemKey);
            if (selNode.getParent() != null) {
                tree.expandNode((GraphicTreeNode) selNode.getParent());
            }
            tree.setSelectedNode(selNode);
        } else {
            tree.setSelectedNode(TreeNodes.nodeProject);
        }

        // success is set here as well as returned; openFile also stores the returned value in it.
        success = true;
        return success;
    }

    /**
     * Once the project may be discarded, it is cleared and the changed flag is reset, so a new
     * project starts unmodified.
     */
    private void startNew() {
        if (OkToClose()) {
            clearAll();
            tree.setSelectedNode(TreeNodes.nodeProject);
            TreeNodes.nodeProject.setChanged(false);
        }
    }

    private void cmdNewActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdNewActionPerformed
        startNew();
    }//GEN-LAST:event_cmdNewActionPerformed

    /**
     * The toolbar exit button takes the same path as the Exit menu item.
     */
    private void cmdExitActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdExitActionPerformed
        mnuExitActionPerformed(null);
    }//GEN-LAST:event_cmdExitActionPerformed

    private void cmdAlignActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdAlignActionPerformed
        alignAll();
    }//GEN-LAST:event_cmdAlignActionPerformed

    /**
     * Works only when the selected node is a NodeFolder whose tree key starts with "Clone_". The
     * options dialog is shown, and on Align its options replace Globals.options for this alignment
     * only, with a copy of the previous options put back afterwards. Closing the dialog without
     * Align leaves the options untouched and aligns nothing.
     */
    public void AlignInteractively() {
        MuSICGraphicTreeNode node = tree.getSelectedNode();
        if (node == null || !(node instanceof NodeFolder) || !node.getTreeKey().startsWith("Clone_")) {
            Globals.frmStatus.addLog("Alignment failed. The selected item is not a clone folder.", Color.red);
            return;
        }

        FrmIntAlign f = new FrmIntAlign(this, true);
        f.setVisible(true);
        if (f.alignClicked()) {
            AlignmentOptions backup = Globals.options.clone();
            Globals.options = f.getOptions();
            // The alignment runs through the status runner before the backup is restored. The
            // restore assumes that the run has finished when the call returns. Only the clone
            // checked above is aligned.
            alignSelectedClones(new MuSICGraphicTreeNode[]{node});
            Globals.options = backup;
        }
        f.dispose();
    }

    private void cmdIntAlignActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdIntAlignActionPerformed
        AlignInteractively();
    }//GEN-LAST:event_cmdIntAlignActionPerformed

    private void cmdRemFilesActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdRemFilesActionPerformed
        // Removes every selected tree node, the same as the Delete menu item.
        tree.removeSelectedNodes();
    }//GEN-LAST:event_cmdRemFilesActionPerformed

    private void cmdSortAZActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdSortAZActionPerformed
        sortClonesAndSequences(true);
    }//GEN-LAST:event_cmdSortAZActionPerformed

    private void cmdSortZAActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdSortZAActionPerformed
        sortClonesAndSequences(false);
    }//GEN-LAST:event_cmdSortZAActionPerformed

    /**
     * The next alignments use a copy of these options; the topology button follows them.
     */
    public void useAlignmentOptions(AlignmentOptions options) {
        // A copy is stored, so later changes by the caller to its object do not reach
        // Globals.options.
        Globals.options = options.clone();
        cmdCircular.setSelected(!Globals.options.circular);
    }

    private void cmdCircularActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdCircularActionPerformed
        // A selected toggle means linear, so selecting it gives circular = false and deselecting
        // it gives true.
        Globals.options.circular = !cmdCircular.isSelected();
    }//GEN-LAST:event_cmdCircularActionPerformed

    private void cmdAddSequenceActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdAddSequenceActionPerformed
        addSeqFile();
    }//GEN-LAST:event_cmdAddSequenceActionPerformed

    private void mnuNewActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuNewActionPerformed
        startNew();
    }//GEN-LAST:event_mnuNewActionPerformed

     private void mnuOpenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuOpenActionPerformed
         cmdOpenActionPerformed(evt);
     }//GEN-LAST:event_mnuOpenActionPerformed

    private void mnuSaveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuSaveActionPerformed
        cmdSaveActionPerformed(evt);
    }//GEN-LAST:event_mnuSaveActionPerformed

    private void mnuSaveAsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuSaveAsActionPerformed
        SaveProjectAs();
    }//GEN-LAST:event_mnuSaveAsActionPerformed

    private void mnuExitActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuExitActionPerformed
        // close() runs the save prompt and saves the history; only when it allows the close does
        // the program exit with status 0.
        if (close()) {
            System.exit(0);
        }
    }//GEN-LAST:event_mnuExitActionPerformed

    /**
     * Rebuilds the menu from scratch each time it opens. A separator and "Remove dead file links"
     * come first, followed by one item per stored path. Each item is named after the file, shows
     * the full path as its tooltip and opens through FileActionListener. A null history leaves the
     * menu empty, and null or empty entries are skipped.
     */
    private void mnuRecentMenuSelected(javax.swing.event.MenuEvent evt) {//GEN-FIRST:event_mnuRecentMenuSelected
        mnuRecent.removeAll();
        String[] files = Globals.history.getAll("MuSIC_FilePath", 50);
        if (files == null) {
            return;
        }
        javax.swing.JPopupMenu.Separator filesSep = new javax.swing.JPopupMenu.Separator();
        filesSep.setToolTipText("History Cleanup");
        filesSep.setUI(new RenderedMenuSeparatorUI(1));
        filesSep.addMouseListener(menuMouseListener);
        mnuRecent.add(filesSep);
        final JMenuItem remDeadLinks = new JMenuItem("Remove dead file links", IconTable.getIcon("Remove"));
        remDeadLinks.setToolTipText("Remove links for files that no longer exist.");
        remDeadLinks.addMouseListener(menuMouseListener);
        mnuRecent.add(remDeadLinks);
        // Removes history entries whose files no longer exist, checking the list read when the
        // menu opened. The menu shows the change the next time it is rebuilt.
        remDeadLinks.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                File file;
                for (int x = 0; x < files.length; x++) {
                    if (files[x] != null && files[x].length() > 0) {
                        file = new File(files[x]);
                        if (!file.exists()) {
                            Globals.history.deleteByValue("MuSIC_FilePath", file.getAbsolutePath(), 50);
                        }
                    }
                }
            }
        });
        for (String file1 : files) {
            if (file1 != null && file1.length() > 0) {
                File file = new File(file1);
                JMenuItem newMenu = new JMenuItem(file.getName(), IconTable.getIcon("SaveFile"));
                // FileActionListener runs OkToClose before opening, as the other open paths do.
                newMenu.addActionListener(new FileActionListener(file));
                newMenu.setToolTipText(file.getAbsolutePath());
                newMenu.addMouseListener(menuMouseListener);
                mnuRecent.add(newMenu);
            }
        }
    }//GEN-LAST:event_mnuRecentMenuSelected

    private void mnuFindActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuFindActionPerformed
        // Find and Replace open the same dialog; only the starting tab differs, 0 for find and 1
        // for replace.
        FrmFind f = new FrmFind(this, true);
        f.tabPanel.setSelectedIndex(0);
        f.setVisible(true);
    }//GEN-LAST:event_mnuFindActionPerformed

    private void mnuReplaceActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuReplaceActionPerformed
        FrmFind f = new FrmFind(this, true);
        f.tabPanel.setSelectedIndex(1);
        f.setVisible(true);
    }//GEN-LAST:event_mnuReplaceActionPerformed

    private void mnuAddCloneActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuAddCloneActionPerformed
        // The project is marked changed only when addFolder returned a folder.
        if (tree.addFolder() != null) {
            TreeNodes.nodeProject.setChanged(true);
        }
    }//GEN-LAST:event_mnuAddCloneActionPerformed

    private void mnuRemSeqActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuRemSeqActionPerformed
        tree.removeSelectedNodes();
    }//GEN-LAST:event_mnuRemSeqActionPerformed

    private void mnuRenameActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuRenameActionPerformed
        tree.editSelectedNodeName();
    }//GEN-LAST:event_mnuRenameActionPerformed

    private void mnuEditRefActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuEditRefActionPerformed
        // Editing the reference does what a double-click on the reference node does.
        TreeNodes.nodeRefSeq.DblClick();
    }//GEN-LAST:event_mnuEditRefActionPerformed

    private void mnuEditPrefsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuEditPrefsActionPerformed
        // Preferences are shown in an input dialog, and its return value is not used.
        JMOptionPane.showInputDialog(this, new PrefsPanel(), "Preferences");
    }//GEN-LAST:event_mnuEditPrefsActionPerformed

    private void mnuSortClonesAZActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuSortClonesAZActionPerformed
        sortClonesAZ(true);
    }//GEN-LAST:event_mnuSortClonesAZActionPerformed

    private void mnuSortClonesZAActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuSortClonesZAActionPerformed
        sortClonesAZ(false);
    }//GEN-LAST:event_mnuSortClonesZAActionPerformed

    private void mnuSortClonesIconUpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuSortClonesIconUpActionPerformed
        // Folder icon names are compared upper-cased, so case is ignored. The Dn variant swaps the
        // arguments to reverse the order. The casts hold because sortClones passes only clone
        // folders.
        Comparator c = (Object o1, Object o2) -> {
            return ((NodeFolder) o1).getIconName().toUpperCase().compareTo(((NodeFolder) o2).getIconName().toUpperCase());
        };
        sortClones(c);
    }//GEN-LAST:event_mnuSortClonesIconUpActionPerformed

    private void mnuSortClonesIconDnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuSortClonesIconDnActionPerformed
        Comparator c = (Object o1, Object o2) -> {
            return ((NodeFolder) o2).getIconName().toUpperCase().compareTo(((NodeFolder) o1).getIconName().toUpperCase());
        };
        sortClones(c);
    }//GEN-LAST:event_mnuSortClonesIconDnActionPerformed

    private void mnuSortSeqAZActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuSortSeqAZActionPerformed
        sortSequences(true);
    }//GEN-LAST:event_mnuSortSeqAZActionPerformed

    private void mnuSortSeqZAActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuSortSeqZAActionPerformed
        sortSequences(false);
    }//GEN-LAST:event_mnuSortSeqZAActionPerformed

    private void mnuSortSeqIconUpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuSortSeqIconUpActionPerformed
        sortSequencesByIcon(true);
    }//GEN-LAST:event_mnuSortSeqIconUpActionPerformed

    /**
     * Sorts the sequences of every clone by icon name. As with sorting by name, they move below the
     * clone's other items.
     */
    private void sortSequencesByIcon(final boolean up) {
        // The comparison is multiplied by 1 for ascending order and by -1 for reverse. Icon names
        // "abi" and "dna" compare negative, so ascending puts the ABI-icon sequence first and
        // reverse puts the DNA-icon one first.
        Comparator<GraphicTreeNode> c = (o1, o2) -> (up ? 1 : -1) * o1.getIconName().toUpperCase().compareTo(o2.getIconName().toUpperCase());
        for (GraphicTreeNode folder : GraphicTreeNode.getChildNodes(TreeNodes.nodeCloneFolder, NodeCloneFolder.class)) {
            ArrayList<GraphicTreeNode> seqNodes = GraphicTreeNode.getChildNodes(folder, NodeSeq.class);
            seqNodes.sort(c);
            // Each add appends the node at the end of the folder. For example, [Alignment, S2, S1]
            // sorted as [S1, S2] becomes [Alignment, S2, S1] after S1 is added, then [Alignment,
            // S1, S2] after S2.
            for (GraphicTreeNode node : seqNodes) {
                folder.add(node);
            }
            ((DefaultTreeModel) tree.getModel()).nodeStructureChanged(folder);
        }
        // The project is marked changed even when there are no clones to sort.
        TreeNodes.nodeProject.setChanged(true);
    }

    private void mnuAlignActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuAlignActionPerformed
        alignAll();
    }//GEN-LAST:event_mnuAlignActionPerformed

    private void mnuIntAlignActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuIntAlignActionPerformed
        AlignInteractively();
    }//GEN-LAST:event_mnuIntAlignActionPerformed

    private void mnuToggleStatusActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuToggleStatusActionPerformed
        // Shows the status window if it is hidden and hides it if it is shown.
        if (frmStatus.isVisible()) {
            frmStatus.setVisible(false);
        } else {
            frmStatus.setVisible(true);
        }
    }//GEN-LAST:event_mnuToggleStatusActionPerformed

    private void mnuHeaderEditActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuHeaderEditActionPerformed
    }//GEN-LAST:event_mnuHeaderEditActionPerformed

    private void mnuProjectMenuSelected(javax.swing.event.MenuEvent evt) {//GEN-FIRST:event_mnuProjectMenuSelected
        // Each time the menu opens, its popup is switched to heavyweight.
        mnuProject.getPopupMenu().setLightWeightPopupEnabled(false);
    }//GEN-LAST:event_mnuProjectMenuSelected

    private void mnuEditMenuSelected(javax.swing.event.MenuEvent evt) {//GEN-FIRST:event_mnuEditMenuSelected
        mnuEdit.getPopupMenu().setLightWeightPopupEnabled(false);
    }//GEN-LAST:event_mnuEditMenuSelected

    private void mnuToolsMenuSelected(javax.swing.event.MenuEvent evt) {//GEN-FIRST:event_mnuToolsMenuSelected
        mnuTools.getPopupMenu().setLightWeightPopupEnabled(false);
    }//GEN-LAST:event_mnuToolsMenuSelected

    private void mnuAlignmentMenuSelected(javax.swing.event.MenuEvent evt) {//GEN-FIRST:event_mnuAlignmentMenuSelected
        mnuAlignment.getPopupMenu().setLightWeightPopupEnabled(false);
    }//GEN-LAST:event_mnuAlignmentMenuSelected

    private void mnuCopyActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuCopyActionPerformed
        // Copy acts only when the selected node is a plate; any other selection does nothing.
        if (tree.getSelectedNode() instanceof NodePlate) {
            copyCut(false);
        }
    }//GEN-LAST:event_mnuCopyActionPerformed

    /**
     * Puts the selected plate on the system clipboard as a PlateSelection, and with cut set,
     * removes its node from the tree as well. The caller must make sure the selection is a
     * NodePlate, as the cast requires; the Copy handler checks this and passes false.
     */
    private void copyCut(boolean cut) {
        // The plate takes the caption as its name, which otherwise only the plate window gives it.
        NodePlate node = (NodePlate) tree.getSelectedNode();
        node.plate.name = node.getText();
        PlateSelection pSel = new PlateSelection(node.plate);
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(pSel, null);
        if (cut) {
            tree.removeNode(tree.getSelectedNode());
        }
        statusLabel.setText("Copied to clipboard", 3000);
    }

    /**
     * Pastes only when the clipboard offers the plate flavour. The target is the selected node, or
     * the clone root when nothing is selected, and any target other than the clone root or a clone
     * folder cancels the paste. Clipboard errors are ignored, so a failed paste changes nothing.
     */
    private void mnuPasteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuPasteActionPerformed
        MuSICGraphicTreeNode parent = tree.getSelectedNode();
        if (Toolkit
                .getDefaultToolkit()
                .getSystemClipboard()
                .isDataFlavorAvailable(PlateSelection.copiedPlateMapFlavor)) {
            if (parent == null) {
                parent = TreeNodes.nodeCloneFolder;
            }
            if (parent != TreeNodes.nodeCloneFolder
                    && !(parent instanceof NodeCloneFolder)) {
                return;
            }
            try {
                Object oPlate = Toolkit.getDefaultToolkit().getSystemClipboard().
                        getData(PlateSelection.copiedPlateMapFlavor);
                if (oPlate instanceof Plate) {
                    // Each paste gets its own copy, so pasted plates are edited apart.
                    NodePlate node = new NodePlate(((Plate) oPlate).clone());

                    tree.addNode(node, parent);
                    tree.setSelectedNode(node);
                    TreeNodes.nodeProject.setChanged(true);
                }
            } catch (UnsupportedFlavorException | IOException e) {
            }
        }
    }//GEN-LAST:event_mnuPasteActionPerformed

    private void cmdUndoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdUndoActionPerformed
        undo();
    }//GEN-LAST:event_cmdUndoActionPerformed

    private void cmdRedoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdRedoActionPerformed
        redo();
    }//GEN-LAST:event_cmdRedoActionPerformed

    private void mnuUndoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuUndoActionPerformed
        undo();
    }//GEN-LAST:event_mnuUndoActionPerformed

    private void mnuRedoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuRedoActionPerformed
        redo();
    }//GEN-LAST:event_mnuRedoActionPerformed

    private void mnuAddSeqsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuAddSeqsActionPerformed
        addSeqFile();
    }//GEN-LAST:event_mnuAddSeqsActionPerformed

    private void mnuAboutMuSICActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuAboutMuSICActionPerformed
        // The About dialog shows the program name, the version from Globals.getBuild and the
        // 64-pixel icon stored by initMain.
        AboutForm f = new AboutForm(this, true);
        f.setInformation("MuSIC Alignment Tool",
                "Version: " + Globals.getBuild(),
                "Copyright Alex Sample (C) 2012 - 3012",
                "Go to the MuSIC Wiki page",
                "http://www.docs.example/MuSIC/doku.php",
                "",
                "",
                Globals.icon);
        f.setVisible(true);
    }//GEN-LAST:event_mnuAboutMuSICActionPerformed

    /**
     * Viewer 0 is the text pane and 1 is the sequence viewer; any other number does nothing, and
     * so does asking for the viewer already shown. The divider position is read before the swap
     * and written back after it, so the tree keeps its width. The viewer being replaced is
     * emptied: the sequence viewer is cleared and loses its icon, and the text pane's text is set
     * empty.
     */
    public void setViewer(int viewer) {
        Component currentViewer = splitPanel.getRightComponent();
        switch (viewer) {
            case 0: {
                if (currentViewer == txtSeqFrame) {
                    return;
                }
                int loc = splitPanel.getDividerLocation();
                splitPanel.remove(currentViewer);
                splitPanel.setRightComponent(txtSeqFrame);
                splitPanel.setDividerLocation(loc);
                if (currentViewer == seqViewer) {
                    seqViewer.setIcon(null);
                    seqViewer.clear();
                }
            }
            break;
            case 1: {
                if (currentViewer == seqViewer) {
                    return;
                }
                int loc = splitPanel.getDividerLocation();
                splitPanel.remove(currentViewer);
                splitPanel.setRightComponent(seqViewer);
                splitPanel.setDividerLocation(loc);
                if (currentViewer == txtSeqFrame) {
                    txtSeq.setText("");
                }
            }
            break;
        }
    }

    /**
     * Called by the window-closing listener and by Exit. When OkToClose allows it, the history is
     * saved and the close operation becomes EXIT_ON_CLOSE, so the closing event then ends the
     * program. Otherwise the operation goes back to doing nothing and the window stays open.
     */
    private boolean close() {
        if (OkToClose()) {
            Globals.history.save();
            this.setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
            return true;
        } else {
            this.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
            return false;
        }
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // The history store is tied to this class and the program name before anything reads it,
        // and the reference library shares the same history.
        Globals.history.setApp(FrmMain.class, "MuSIC");
        Globals.refLibrary.setHistory(Globals.history);
        // The saved theme under "music_theme" is applied, with "classic" used when none is stored.
        Defaults_2.setUI(Themes.getTheme("music_theme", "classic"));

        // Each base colour is replaced only when the theme defines its key; otherwise Globals
        // keeps its own value.
        java.awt.Color color = UIManager.getColor("MolBioTools.ChromatWindow.bordercolorG");
        if (color != null) {
            Globals.colorG = color;
        }
        color = UIManager.getColor("MolBioTools.ChromatWindow.bordercolorT");
        if (color != null) {
            Globals.colorT = color;
        }
        color = UIManager.getColor("MolBioTools.ChromatWindow.bordercolorC");
        if (color != null) {
            Globals.colorC = color;
        }
        color = UIManager.getColor("MolBioTools.ChromatWindow.bordercolorA");
        if (color != null) {
            Globals.colorA = color;
        }

        // The frame is built on the event thread. The splash screen runs initMain, then the frame
        // is shown and the title fonts are taken from its font. A project path given as the first
        // argument is opened without a prompt when the file exists, and openFile picks the loader
        // by extension.
        java.awt.EventQueue.invokeLater(() -> {
            FrmMain m = new FrmMain();
            m.showSplashScreen();
            m.setVisible(true);
            Globals.titleFont = m.getFont();
            Globals.titleFontBold = Globals.titleFont.deriveFont(java.awt.Font.BOLD);
            if (args.length > 0) {
                File file = new File(args[0]);
                if (file.exists()) {
                    m.openFile(file);
                }
            }
        });
    }
    
    public void loadSavedRef() {
        // Shows the saved-reference dialog and disposes it after setVisible returns.
        FrmLoadRef f = new FrmLoadRef(this, true);
        f.setVisible(true);
        f.dispose();
    }

    void goToTextPanelStart() {
        // Setting both ends of the selection to 0 collapses it and puts the caret at the start of
        // the text.
        txtSeq.setSelectionStart(0);
        txtSeq.setSelectionEnd(0);
    }

    /**
     * Embeds each file as a node under the embedded-files folder, on the status-bar runner with
     * the alignment colour. A null or empty array does nothing. The bar's maximum is the file
     * count, so three files advance it to 1, 2 and 3 of 3.
     */
    void embedFiles(final File[] files) {
        if (files == null || files.length == 0) {
            return;
        }
        Globals.formStatusBar.setShowPercent(true);
        Globals.progBarThumbRenderer.setEndColors(Globals.alignColor);
        Globals.formStatusBar.setTitle("Embedding files.");
        Globals.formStatusBar.setMaximum(files.length);
        Globals.formStatusBar.setValue(0);
        Globals.formStatusBar.run(new ThreadRunner() {
            @Override
            public void run() {
                pEmbedFiles(files);
            }
        });
    }

    /**
     * Single-file form of embedFiles, with a bar maximum of 1. A null file does nothing.
     */
    void embedFiles(final File file) {
        if (file == null) {
            return;
        }
        Globals.formStatusBar.setShowPercent(true);
        Globals.progBarThumbRenderer.setEndColors(Globals.alignColor);
        Globals.formStatusBar.setTitle("Embedding file.");
        Globals.formStatusBar.setMaximum(1);
        Globals.formStatusBar.setValue(0);
        Globals.formStatusBar.run(new ThreadRunner() {
            @Override
            public void run() {
                pEmbedFiles(file);
            }
        });
    }

    /**
     * Adds one embedded-file node per file and advances the bar after each one. The folder is then
     * refreshed and expanded, and the project marked changed.
     */
    private void pEmbedFiles(File[] files) {
        NodeEmbeddedFile newEFNode;
        int x = 0;
        for (File file : files) {
            newEFNode = new NodeEmbeddedFile(file);
            tree.addNode(newEFNode, TreeNodes.nodeEFiles);
            x++;
            Globals.formStatusBar.setValue(x);
        }
        tree.notifyNodeChanged(TreeNodes.nodeEFiles);
        tree.expandNode(TreeNodes.nodeEFiles);
        TreeNodes.nodeProject.setChanged(true);
    }

    private void pEmbedFiles(File file) {
        NodeEmbeddedFile newEFNode;
        int x = 0;
        newEFNode = new NodeEmbeddedFile(file);
        tree.addNode(newEFNode, TreeNodes.nodeEFiles);
        x++;
        Globals.formStatusBar.setValue(x);
        tree.notifyNodeChanged(TreeNodes.nodeEFiles);
        tree.expandNode(TreeNodes.nodeEFiles);
        TreeNodes.nodeProject.setChanged(true);
    }

    /**
     * Tag numbers for the entries of the binary project format, matched against each entry's
     * tagName in OpenBinaryProject. TAG_USER_COMPRESSED is compared with an entry's userDef
     * instead. Header fields arrive either one per entry with tags 26 to 33, or together in a
     * TAG_HEADER entry.
     */
    private class FileMakerEnums {

        public static final String TAG_SIGNATURE = "MuSIC";

        public static final int TAG_REF = 1;
        public static final int TAG_ROI = 2;
        public static final int TAG_TRIMSEQL = 3;
        public static final int TAG_TRIMSEQR = 4;
        public static final int TAG_CLONEFOLDER = 5;
        public static final int TAG_CLONE = 6;
        public static final int TAG_SEQ = 7;
        public static final int TAG_ALIGNMENT = 8;
        public static final int TAG_NOTE = 9;
        public static final int TAG_PLATE = 10;
        public static final int TAG_ALIGNROI = 11;
        public static final int TAG_ALIGNSEQ = 12;
        public static final int TAG_FILE = 13;
        public static final int TAG_SELECTEDITEM = 14;

        public static final int TAG_CHROMAT_NEW = 20;
        public static final int TAG_CHROMAT_SEQ = 21;
        public static final int TAG_CHROMAT_TRACE = 22;
        public static final int TAG_CHROMAT_CONF = 23;
        public static final int TAG_CHROMAT_BASEPOS = 24;
        public static final int TAG_CHROMAT_PEAKS = 25;

        public static final int TAG_HEADER_CREATED_BY = 26;
        public static final int TAG_HEADER_CREATED_DATE = 27;
        public static final int TAG_HEADER_CREATED_TIME = 28;
        public static final int TAG_HEADER_SAVED_BY = 29;
        public static final int TAG_HEADER_SAVED_DATE = 30;
        public static final int TAG_HEADER_SAVED_TIME = 31;
        public static final int TAG_HEADER_LOCKED = 32;
        public static final int TAG_HEADER_COMPRESS = 33;

        public static final int TAG_HEADER = 65535;

        public static final int TAG_USER_COMPRESSED = 100;
    }

    /**
     * One listener per recent-projects item. It holds that item's file and opens it after
     * OkToClose allows.
     */
    private class FileActionListener implements ActionListener {

        File file;

        public FileActionListener(File file) {
            this.file = file;
        }

        @Override
        public void actionPerformed(ActionEvent arg0) {
            if (OkToClose()) {
                openFile(file);
            }
        }
    }

    /**
     * Alignment needs a non-empty reference sequence; otherwise the failure is logged in red and
     * false is returned.
     */
    private boolean readyToAlign() {
        if (TreeNodes.nodeRefSeq.seq.length() == 0) {
            Globals.frmStatus.addLog("Alignment failed. No reference sequence provided.", Color.red);
            return false;
        }
        return true;
    }
    /**
     * Progress counters shared by the aligners. seqCount is the total number of sequences in the
     * current run, and seqAligned counts those tried so far across all clones, so the bar carries
     * on from one clone to the next.
     */
    private int seqAligned = 0;
    private int seqCount = 0;

    public void alignSelectedClones() {
        // Aligns whatever is selected in the tree; alignClones skips nodes that are not folders.
        alignSelectedClones(tree.getSelectedNodes());
    }

    /**
     * Checks the reference, logs the topology in use, then runs alignClones on these nodes through
     * the status-bar runner with the alignment colour. The reference is checked again inside the
     * job.
     */
    public void alignSelectedClones(final MuSICGraphicTreeNode[] selNodes) {
        if (!readyToAlign()) {
            return;
        }
        Globals.frmStatus.addLog("Aligning selected clones");
        Globals.frmStatus.addLog("   - Alignment reference sequence topology = "
                + (Globals.options.circular ? "circular" : "linear"), true, false);
        success = false;
        Globals.formStatusBar.setShowPercent(true);
        Globals.progBarThumbRenderer.setEndColors(Globals.alignColor);
        Globals.formStatusBar.setTitle("Aligning clones.");
        Globals.formStatusBar.run(new ThreadRunner() {
            @Override
            public void run() {
                alignClones(selNodes);
            }
        });
    }

    /**
     * Aligns every clone under the clone root on the status-bar runner. Logging and counting
     * happen inside the job.
     */
    public void alignAll() {
        if (!readyToAlign()) {
            return;
        }
        success = false;
        Globals.formStatusBar.setShowPercent(true);
        Globals.progBarThumbRenderer.setEndColors(Globals.alignColor);
        Globals.formStatusBar.setTitle("Aligning clones.");
        Globals.formStatusBar.run(new ThreadRunner() {
            @Override
            public void run() {
                alignClones();
            }
        });
    }

    /**
     * Aligns one clone, which must be a NodeFolder with a "Clone_" key. Its sequences are counted
     * before the job so the bar's maximum is set in advance. The project is marked changed once
     * run returns.
     */
    public void alignSingle(final NodeFolder clone) {
        if (!readyToAlign()) {
            return;
        }
        if (clone == null || !(clone instanceof NodeFolder) || !clone.getTreeKey().startsWith("Clone_")) {
            Globals.frmStatus.addLog("Alignment failed. The selected item is not a clone folder.", Color.red);
            return;
        }
        success = false;
        seqCount = 0;
        seqAligned = 0;
        seqCount = clone.getChildNodeCount(NodeSeq.class);
        Globals.formStatusBar.setShowPercent(true);
        Globals.progBarThumbRenderer.setEndColors(Globals.alignColor);
        Globals.formStatusBar.setValues(0, seqCount, 0, "Aligning clone.");
        Globals.formStatusBar.run(new ThreadRunner() {
            @Override
            public void run() {
                alignClone(clone);
            }
        });
        TreeNodes.nodeProject.setChanged(true);
    }

    /**
     * Totals the sequences over the selected folders, skipping other nodes. Selecting two clones
     * with 3 and 2 sequences plus a plate gives seqCount 5. A total of 0 logs a failure and leaves
     * the bar alone; otherwise each folder is aligned in turn.
     */
    private void alignClones(MuSICGraphicTreeNode[] selNodes) {
        if (!readyToAlign()) {
            return;
        }
        seqAligned = 0;
        seqCount = 0;
        for (MuSICGraphicTreeNode clone : selNodes) {
            if (clone instanceof NodeFolder) {
                seqCount += clone.getChildNodeCount(NodeSeq.class);
            }
        }
        if (seqCount == 0) {
            Globals.frmStatus.addLog("    Alignment failed. No sequences found to align.", true, false, Color.red);
            return;
        }
        Globals.formStatusBar.setValues(0, seqCount, 0, "Aligning all clones.");
        for (MuSICGraphicTreeNode clone : selNodes) {
            if (clone instanceof NodeFolder) {
                Globals.frmStatus.addLog("Aligning clone: " + clone.getText() + "...");
                alignClone((NodeFolder) clone);
            }
        }
        TreeNodes.nodeProject.setChanged(true);

    }

    /**
     * Like the selection form, but over every clone folder under the clone root, and the tree is
     * repainted at the end.
     */
    private void alignClones() {
        Globals.frmStatus.addLog("Aligning all clones.");
        Globals.frmStatus.addLog("   - Alignment reference sequence topology = "
                + (Globals.options.circular ? "circular" : "linear"), true, false);
        if (!readyToAlign()) {
            return;
        }
        seqAligned = 0;
        seqCount = 0;
        ArrayList<GraphicTreeNode> cloneNodes = GraphicTreeNode.getChildNodes(TreeNodes.nodeCloneFolder, NodeCloneFolder.class);
        if (!cloneNodes.isEmpty()) {
            for (GraphicTreeNode clone : cloneNodes) {
                    seqCount+=clone.getChildNodeCount(NodeSeq.class);
            }
        }
        if (seqCount == 0) {
            Globals.frmStatus.addLog("    Alignment failed. No sequences found to align.", true, false, Color.red);
            return;
        }

        Globals.formStatusBar.setValues(0, seqCount, 0, "Aligning all clones.");
        for (GraphicTreeNode node : cloneNodes) {
            NodeFolder clone = (NodeFolder) node;
            Globals.frmStatus.addLog("Aligning clone: " + clone.getText() + "...");
            alignClone(clone);
        }
        TreeNodes.nodeProject.setChanged(true);
        tree.repaint();
    }

    /**
     * Builds a new aligner for each clone from Globals.options and the reference node, aligns each
     * sequence, and passes the successes to the merger. An exception from one sequence is printed,
     * and that sequence does not advance the counter. With no aligned sequences nothing is added.
     * With one, the merge is skipped; with two or more, a failed merge adds nothing.
     */
    private void alignClone(NodeFolder clone) {
        SeqAligner SA = new SeqAligner(Globals.options);
        SA.setReference(TreeNodes.nodeRefSeq);
        Merger merger = new Merger();

        ArrayList<GraphicTreeNode> nodes = GraphicTreeNode.getChildNodes(clone, NodeSeq.class);
        for (GraphicTreeNode node : nodes) {
            NodeSeq seq = (NodeSeq) node;
            try {
                SA.setQuery(seq);
                if (SA.alignSequence()) {
                    Globals.frmStatus.addLog("   - Alignment of " + seq.getText() + " complete.", true, false, Color.GREEN);
                    merger.addAlignedSequence(SA.getAlignedSeqNode());
                } else {
                    Globals.frmStatus.addLog("   - Alignment of " + seq.getText() + " failed.", true, false, Color.ORANGE);
                }
                seqAligned++;
                Globals.formStatusBar.setValue(seqAligned);
            } catch (Exception e) {
                System.out.println(e.getLocalizedMessage());
            }
        }
        // seqCount is the run-wide total set by the caller, not this clone's own count.
        if (seqCount == 0) {
            Globals.frmStatus.addLog("   - Alignment of clone " + clone.getText() + " failed. No valid sequences found.", Color.ORANGE);
            return;
        } else if (merger.SequenceCount() == 0) {
            Globals.frmStatus.addLog("   - Alignment of clone " + clone.getText() + " failed. No valid sequences found.", Color.ORANGE);
            return;
        } else if (merger.SequenceCount() == 1) {
            Globals.frmStatus.addLog("   - Skipping merge, only 1 sequence was aligned.", true, false, Color.ORANGE);
        } else if (!merger.mergeAlignments()) {
            Globals.frmStatus.addLog("   - Merge failed.", true, false, Color.RED);
            return;
        } else {
            Globals.frmStatus.addLog("   - Merge complete.", true, false, Color.GREEN);
        }

        NodeAlignment node = merger.getAlignment();
        // The node name is the clone name, "_Alignment_", then year/month/day, a comma, a 24-hour
        // time and an AM/PM marker.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd ',' HH:mm:ss aa");
        Date date = new Date(System.currentTimeMillis());
        node.setText(clone.getText() + "_Alignment_" + formatter.format(date));
        // A copy is stored, so later changes to Globals.options do not alter the options saved
        // with this alignment.
        node.options = Globals.options.clone();
        // The new alignment goes under its clone, the clone is expanded if needed, and the new
        // node is selected.
        Globals.mainForm.tree.addNode(node, clone);
        if (!clone.expanded) {
            Globals.mainForm.tree.expandNode(clone);
        }
        Globals.mainForm.tree.notifyNodeChanged(clone);
        Globals.mainForm.tree.setSelectedNode(node);
        Globals.frmStatus.addLog("   - Alignment done.", true, false, Color.GREEN);

    }

    /**
     * Sorting reorders the clone folder in place: the sorted clones move to the top, and plates,
     * notes and any other children keep their order below them.
     */
    private void sortClones(Comparator c) {
        // Sorts only the clone folders under the clone root with the given comparator, then moves
        // them to the top.
        ArrayList<GraphicTreeNode> cloneNodes = GraphicTreeNode.getChildNodes(TreeNodes.nodeCloneFolder, NodeCloneFolder.class);
        cloneNodes.sort(c);
        NodeClonesFolder folder = TreeNodes.nodeCloneFolder;
        // insert moves each clone to position x. For example, children [Plate, B, A] with sorted
        // clones [A, B] become [A, Plate, B] after A, then [A, B, Plate] after B.
        for (int x = 0; x < cloneNodes.size(); x++) {
            folder.insert(cloneNodes.get(x), x);
        }
        ((DefaultTreeModel) tree.getModel()).nodeStructureChanged(folder);
        // The clone root is expanded again after the structure change.
        tree.expandNode(folder);
        for (GraphicTreeNode node : cloneNodes) {
            // Expansion is replayed from each node's own flag, because the structure change
            // collapses the clones in the tree.
            if (node.expanded) {
                tree.expandNode(node);
            }
        }
        TreeNodes.nodeProject.setChanged(true);
    }

    /**
     * Compares clone captions upper-cased, so case is ignored. Z-A swaps the arguments.
     */
    private void sortClonesAZ(final boolean AtoZ) {
        Comparator c;
        if (AtoZ) {
            c = (Object o1, Object o2) -> {
                return ((NodeFolder) o1).getText().toUpperCase().compareTo(((NodeFolder) o2).getText().toUpperCase());
            };
        } else {
            c = (Object o1, Object o2) -> {
                return ((NodeFolder) o2).getText().toUpperCase().compareTo(((NodeFolder) o1).getText().toUpperCase());
            };
        }
        sortClones(c);
    }

    /**
     * Sorts the clones, plates and notes under the clone root by caption, ignoring case, and also
     * sorts the sequences inside each clone in the same direction.
     */
    private void sortClonesAndSequences(final boolean AtoZ) {
        Comparator c;
        if (AtoZ) {
            c = (Object o1, Object o2) -> {
                return ((GraphicTreeNode) o1).getText().toUpperCase().compareTo(((GraphicTreeNode) o2).getText().toUpperCase());
            };
        } else {
            c = (Object o1, Object o2) -> {
                return ((GraphicTreeNode) o2).getText().toUpperCase().compareTo(((GraphicTreeNode) o1).getText().toUpperCase());
            };
        }
        // Clones, plates and notes move to the top of the folder, in that order. Any other child
        // type of the clone folder stays below them.
        ArrayList<GraphicTreeNode> cloneNodes = GraphicTreeNode.getChildNodes(TreeNodes.nodeCloneFolder, NodeCloneFolder.class);
        cloneNodes.sort(c);
        ArrayList<GraphicTreeNode> plateNodes = GraphicTreeNode.getChildNodes(TreeNodes.nodeCloneFolder, NodePlate.class);
        plateNodes.sort(c);
        ArrayList<GraphicTreeNode> noteNodes = GraphicTreeNode.getChildNodes(TreeNodes.nodeCloneFolder, NodeNote.class);
        noteNodes.sort(c);
        NodeClonesFolder folder = TreeNodes.nodeCloneFolder;
        // index runs on across the three groups. Two clones, one plate and two notes end up at
        // positions 0–1, 2 and 3–4.
        int index = 0;
        for (GraphicTreeNode node : cloneNodes) {
            folder.insert(node, index++);
            if (AtoZ) {
                ((NodeFolder) node).sortSequencesAtoZ();
            } else {
                ((NodeFolder) node).sortSequencesZtoA();
            }
        }
        for (GraphicTreeNode node : plateNodes) {
            folder.insert(node, index++);
        }
        for (GraphicTreeNode node : noteNodes) {
            folder.insert(node, index++);
        }
        ((DefaultTreeModel) tree.getModel()).nodeStructureChanged(folder);
        tree.expandNode(folder);
        for (GraphicTreeNode node : cloneNodes) {
            if (node.expanded) {
                tree.expandNode(node);
            }
        }
        TreeNodes.nodeProject.setChanged(true);
    }

    /**
     * Sorts the sequences inside every clone and refreshes each clone's subtree. With no clones it
     * returns without marking the project changed.
     */
    private void sortSequences(final boolean AtoZ) {
        ArrayList<GraphicTreeNode> cloneNodes = GraphicTreeNode.getChildNodes(TreeNodes.nodeCloneFolder, NodeCloneFolder.class);
        if (cloneNodes.isEmpty()) {
            return;
        }
        for (GraphicTreeNode node : cloneNodes) {
            if (AtoZ) {
                ((NodeFolder) node).sortSequencesAtoZ();
                ((DefaultTreeModel) tree.getModel()).nodeStructureChanged(node);
            } else {
                ((NodeFolder) node).sortSequencesZtoA();
                ((DefaultTreeModel) tree.getModel()).nodeStructureChanged(node);
            }
        }
        TreeNodes.nodeProject.setChanged(true);
    }

    /**
     * Redo goes through the undo manager, which then reports the new state to propertyChanged.
     */
    public void redo() {
        Globals.undoManager.redo();
    }

    /**
     * Undo goes through the undo manager in the same way.
     */
    public void undo() {
        Globals.undoManager.undo();
    }

    /**
     * Several events may arrive in one call, and each is handled in turn; property IDs other than
     * the undo-state one are ignored.
     */
    @Override
    public void propertyChanged(ChangeEvent... events) {
        for (ChangeEvent event : events) {
            // PROPERTY_UNDOREDO is the undo-state change. The undo and redo controls are enabled
            // and their tooltips set from the manager's current names.
            switch (event.propertyID) {
                case SequenceDocument.PROPERTY_UNDOREDO:
                    cmdUndo.setEnabled(Globals.undoManager.canUndo());
                    cmdUndo.setToolTipText(Globals.undoManager.getUndoName());
                    cmdRedo.setEnabled(Globals.undoManager.canRedo());
                    cmdRedo.setToolTipText(Globals.undoManager.getRedoName());
                    mnuUndo.setEnabled(Globals.undoManager.canUndo());
                    mnuUndo.setToolTipText(Globals.undoManager.getUndoName());
                    mnuRedo.setEnabled(Globals.undoManager.canRedo());
                    mnuRedo.setToolTipText(Globals.undoManager.getRedoName());
                    break;
            }
        }
    }

}
