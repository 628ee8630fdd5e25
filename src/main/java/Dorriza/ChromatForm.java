/*
 * Builds a Swing window that shows a Chromatogram in a ChromatWindow and connects the controls
 * around it to that viewer. Construction runs initComponents to create every widget, menu and the
 * layout. It then adds ESC-to-close, a Ctrl/Meta mouse-wheel vertical zoom and starts with
 * autoscale on. setChromat later hands the data to the viewer. The find box and the Edit menu go
 * through SearchForText or the viewer's find and scroll methods, and the Peaks menu toggles the
 * per-base traces. Two sliders feed the vertical and horizontal scale into the viewer through
 * their valueChanged overrides, and a shared mouse listener moves menu tooltips into the status
 * label.
 */
package Dorriza;

import QuaveRel.Constants_2;

import JMScrollBars.JMSlider;

import MouseMenuListeners.Listeners;

import ScrollPanels.StatusLabel;

import Sequences.DNA;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.ChangeEvent;

import plaf.BaseRootPaneUI;

/**
 * Subclasses can hook beforeClose and reach menuBar, mnuFile, chromatViewer and menuMouseListener
 * to extend the window.
 */
public class ChromatForm extends javax.swing.JFrame {

    /**
     * Holds the Chromatogram last passed to setChromat; it stays null after the no-argument
     * constructor until setChromat runs, so getKey needs setChromat first.
     */
    protected Chromatogram chromat;

    /**
     * Get the treeKey from the underlying Chromatogram.
     * @return
     */
    public String getKey() {
        // Reads treeKey straight off the held Chromatogram; with no chromatogram set this
        // dereferences null.
        return chromat.treeKey;
    }

    /**
     * Creates new form ChromatForm
     */
    public ChromatForm() {
        // Leaves chromat null; the viewer is built and laid out but has nothing to draw.
        setupChromatViewer();
    }

    /**
     * Creates new form ChromatForm with a Chromatogram
     */
    public ChromatForm(Chromatogram srcChromat) {
        setupChromatViewer();
        setChromat(srcChromat); // This uses the underlying chromatViewer which needs to be created first (it is by initComponents()).
    }

    /**
     * Sets the viewer's orientation and also moves the toggle button, so its sense/antisense icon
     * matches; setSelected changes state without firing the button's action listener, so
     * cmdOrientationActionPerformed does not run again.
     */
    public void setAntisense(boolean sense) {
        chromatViewer.setAntisense(sense);
        cmdOrientation.setSelected(sense);
    }

    /**
     * Shared by both constructors; every later step uses fields that stay null until
     * initComponents has created them, so that call must come first.
     */
    private void setupChromatViewer() {

        initComponents();

        // menuMouseListener is a field initializer, so it already exists here even though the
        // constructor body has only just started.
        Listeners.setMenuBarListeners(menuBar, menuMouseListener);
        BaseRootPaneUI.addHorizontalSizer(this, menuMouseListener);

        // Make the ESC key close the window.
        JPanel contentPane = (JPanel) getContentPane();
        // WHEN_IN_FOCUSED_WINDOW makes the binding fire whichever child holds focus, including the
        // text field and the viewer.
        int condition = JComponent.WHEN_IN_FOCUSED_WINDOW;
        InputMap inputMap = contentPane.getInputMap(condition);
        ActionMap actionMap = contentPane.getActionMap();

        // The final true binds to the key release, so the window closes when ESC is let go, not
        // when it is pressed.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true), "esc");

        // Runs the same two steps as the Close menu item, in the same order, so subclasses get
        // beforeClose on ESC too.
        actionMap.put("esc", new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                beforeClose();
                ChromatForm.this.dispose();
            }
        });

        // Pushes the slider's starting value into the viewer so it has a vertical scale before any
        // chromatogram arrives.
        chromatViewer.setScaleY((int) vSlider.getValue());

        // Allow control + mousewheel to change the vertical scale
        chromatViewer.addMouseWheelListener(new MouseWheelListener() {

            @Override
            public void mouseWheelMoved(MouseWheelEvent evt) {
                // Only acts with Ctrl or Meta held; each wheel event moves the slider by exactly
                // 10 however far it rotated, so a value of 50 becomes 60 for a negative (upward)
                // rotation and 40 otherwise.
                if (evt.isControlDown() || evt.isMetaDown()) {
                    if (evt.getWheelRotation() < 0) {
                        vSlider.setValue(vSlider.getValue() + 10L);
                    } else {
                        vSlider.setValue(vSlider.getValue() - 10L);
                    }
                }
            }
        });

        // Matches chkAutoScale, which initComponents creates already ticked, and disables the
        // vertical slider from the start.
        setAutoScale(true);
        chromatViewer.requestFocus();
    }

    /**
     * Set the underlying Chromatogram.
     * @param chromat
     */
    public void setChromat(Chromatogram chromat) {
        // Order matters: both scales are written before setChromat so the viewer has them while
        // loading, and the slider is read back afterwards so it shows whatever vertical scale the
        // viewer holds after taking the data.
        this.chromat = chromat;

        chromatViewer.setScaleY((int) vSlider.getValue());
        chromatViewer.setScaleX((int) hSlider.getValue());
        chromatViewer.setChromat(chromat);

        vSlider.setValue(chromatViewer.getScaleY());
    }

    /**
     * Creates the form's components, menus and layout.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Creates every component field; no other method in the class may run before this one has.
        jLabel1 = new JLabel();
        txtFind = new JTextField();
        cmdFind = new JButton();
        cmdOrientation = new JToggleButton();
        chromatViewer = new ChromatWindow();
        // The override ignores its argument and rereads getValue, cutting the long to int before
        // handing it to the viewer as the vertical scale.
        vSlider = new JMSlider() {

            @Override
            public void valueChanged(long value) {
                chromatViewer.setScaleY((int) getValue());
            }
        };
        // Same pattern for the horizontal scale; this slider is limited to 1 through 10 below.
        hSlider = new JMSlider() {

            @Override
            public void valueChanged(long value) {
                chromatViewer.setScaleX((int) getValue());
            }
        };
        statusLabel = new StatusLabel();
        menuBar = new JMenuBar();
        mnuFile = new JMenu();
        jSeparator6 = new JPopupMenu.Separator();
        mnuClose = new JMenuItem();
        jSeparator7 = new JPopupMenu.Separator();
        mnuEdit = new JMenu();
        jSeparator4 = new JPopupMenu.Separator();
        mnuFind = new JMenuItem();
        mnuFindNext = new JMenuItem();
        mnuFindPrev = new JMenuItem();
        jSeparator1 = new JPopupMenu.Separator();
        mnuScrollStart = new JMenuItem();
        mnuScrollEnd = new JMenuItem();
        mnuScrollRight = new JMenuItem();
        mnuScrollLeft = new JMenuItem();
        jSeparator5 = new JPopupMenu.Separator();
        mnuPeaks = new JMenu();
        jSeparator2 = new JPopupMenu.Separator();
        mnuToggleA = new JMenuItem();
        mnuToggleC = new JMenuItem();
        mnuToggleG = new JMenuItem();
        mnuToggleT = new JMenuItem();
        jSeparator3 = new JPopupMenu.Separator();
        chkAutoScale = new JCheckBoxMenuItem();
        jSeparator8 = new JPopupMenu.Separator();

        // The title-bar close button disposes the window directly, without going through
        // beforeClose as ESC and the Close item do.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Chromatogram Viewer");

        jLabel1.setText("Find Sequence");

        // Tab order runs from the find field to the Find button, then the orientation toggle, then
        // the viewer.
        txtFind.setNextFocusableComponent(cmdFind);
        // When the field loses focus its text is replaced with DNA.filterSequence's result, so the
        // user sees the query as it will be searched.
        txtFind.addFocusListener(new java.awt.event.FocusAdapter() {

            @Override
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtFindFocusLost(evt);
            }
        });
        // Enter is caught on release, so the field can search without first losing focus.
        txtFind.addKeyListener(new java.awt.event.KeyAdapter() {

            @Override
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtFindKeyReleased(evt);
            }
        });

        cmdFind.setText("Find");
        cmdFind.setFocusPainted(false);
        cmdFind.setNextFocusableComponent(cmdOrientation);
        cmdFind.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdFindActionPerformed(evt);
            }
        });

        // Both icons are loaded from the classpath; a missing resource gives getResource a null
        // URL, which ImageIcon cannot accept.
        cmdOrientation.setIcon(new ImageIcon(getClass().getResource("/Icons/67x16_Sense.png")));
        cmdOrientation.setFocusPainted(false);
        cmdOrientation.setNextFocusableComponent(chromatViewer);
        // The selected icon shows while the toggle is down, which this form treats as antisense.
        cmdOrientation.setSelectedIcon(new ImageIcon(getClass().getResource("/Icons/67x16_Antisense.png")));
        cmdOrientation.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdOrientationActionPerformed(evt);
            }
        });

        chromatViewer.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        chromatViewer.setHighlightColor(new Color(51, 51, 255));
        chromatViewer.setScrollbarTrackColor(new Color(204, 204, 204));
        chromatViewer.setScrollbarTrackColorPressed(new Color(204, 204, 204));
        chromatViewer.setScrollbarTrackColorRollover(new Color(204, 204, 204));
        // Style 0 is Font.PLAIN, at 18 points.
        chromatViewer.setFont(new Font("DialogInput", 0, 18));

        // Only a minimum of 1 is set, so the vertical range's top comes from JMSlider's own
        // default.
        vSlider.setMinimum(1L);
        vSlider.setOrientation(1);
        vSlider.setRounded(true);
        vSlider.setThumbShape(3);
        vSlider.setTrackStyle(Constants_2.DEFAULTRENDERERS.Solid);

        // Horizontal scale runs from 1 to 10 and starts at 1.
        hSlider.setMaximum(10L);
        hSlider.setMinimum(1L);
        hSlider.setRounded(true);
        hSlider.setThumbShape(3);
        hSlider.setTrackStyle(Constants_2.DEFAULTRENDERERS.Solid);
        hSlider.setValue(1L);

        mnuFile.setText("File");
        jSeparator6.setToolTipText("Close");
        mnuFile.add(jSeparator6);

        mnuClose.setBackground(new Color(255, 255, 255));
        mnuClose.setText("Close Window");
        mnuClose.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuCloseActionPerformed(evt);
            }
        });
        mnuFile.add(mnuClose);

        mnuFile.add(jSeparator7);

        menuBar.add(mnuFile);

        mnuEdit.setText("Edit");
        jSeparator4.setToolTipText("Find");
        mnuEdit.add(jSeparator4);

        // Ctrl+F opens the search, F3 and Ctrl+F3 step forward and back through matches.
        mnuFind.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK));
        mnuFind.setBackground(new Color(255, 255, 255));
        mnuFind.setText("Find Sequence");
        mnuFind.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Selecting all the text lets a new query replace the old one as soon as the user
                // types.
                txtFind.requestFocusInWindow();
                txtFind.selectAll();
            }
        });
        mnuEdit.add(mnuFind);

        mnuFindNext.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0));
        mnuFindNext.setBackground(new Color(255, 255, 255));
        mnuFindNext.setText("Find Next");
        mnuFindNext.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuFindNextActionPerformed(evt);
            }
        });
        mnuEdit.add(mnuFindNext);

        mnuFindPrev.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F3, InputEvent.CTRL_DOWN_MASK));
        mnuFindPrev.setBackground(new Color(255, 255, 255));
        mnuFindPrev.setText("Find Previous");
        mnuFindPrev.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Goes straight to the viewer, whereas Find Next goes through a handler method;
                // both use the viewer's current search.
                chromatViewer.findPrevious();
            }
        });
        mnuEdit.add(mnuFindPrev);

        jSeparator1.setToolTipText("Scroll");
        mnuEdit.add(jSeparator1);

        // Home, End, Page Down and Page Up are accelerators, so they scroll the chromatogram
        // through the menu bar rather than through the viewer's own key handling.
        mnuScrollStart.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0));
        mnuScrollStart.setText("Scroll to Start");
        mnuScrollStart.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuScrollStartActionPerformed(evt);
            }
        });
        mnuEdit.add(mnuScrollStart);

        mnuScrollEnd.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_END, 0));
        mnuScrollEnd.setText("Scroll to End");
        mnuScrollEnd.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuScrollEndActionPerformed(evt);
            }
        });
        mnuEdit.add(mnuScrollEnd);

        mnuScrollRight.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0));
        mnuScrollRight.setBackground(new Color(255, 255, 255));
        mnuScrollRight.setText("Scroll Right");
        mnuScrollRight.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuScrollRightActionPerformed(evt);
            }
        });
        mnuEdit.add(mnuScrollRight);

        mnuScrollLeft.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0));
        mnuScrollLeft.setBackground(new Color(255, 255, 255));
        mnuScrollLeft.setText("Scroll Left");
        mnuScrollLeft.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuScrollLeftActionPerformed(evt);
            }
        });
        mnuEdit.add(mnuScrollLeft);

        mnuEdit.add(jSeparator5);

        menuBar.add(mnuEdit);

        mnuPeaks.setText("Peaks");
        // Fires when the Peaks menu's selection state changes, such as on opening, and resyncs the
        // autoscale checkbox before the user sees it.
        mnuPeaks.addChangeListener(new javax.swing.event.ChangeListener() {

            @Override
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                mnuPeaksStateChanged(evt);
            }
        });

        jSeparator2.setToolTipText("Toggle Peaks");
        mnuPeaks.add(jSeparator2);

        // Ctrl with A, C, G or T toggles the matching base's peaks in the viewer.
        mnuToggleA.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_DOWN_MASK));
        mnuToggleA.setBackground(new Color(255, 255, 255));
        mnuToggleA.setText("Toggle \"A\" Peaks");
        mnuToggleA.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuToggleAActionPerformed(evt);
            }
        });
        mnuPeaks.add(mnuToggleA);

        mnuToggleC.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK));
        mnuToggleC.setBackground(new Color(255, 255, 255));
        mnuToggleC.setText("Toggle \"C\" Peaks");
        mnuToggleC.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuToggleCActionPerformed(evt);
            }
        });
        mnuPeaks.add(mnuToggleC);

        mnuToggleG.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, InputEvent.CTRL_DOWN_MASK));
        mnuToggleG.setBackground(new Color(255, 255, 255));
        mnuToggleG.setText("Toggle \"G\" Peaks");
        mnuToggleG.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuToggleGActionPerformed(evt);
            }
        });
        mnuPeaks.add(mnuToggleG);

        mnuToggleT.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.CTRL_DOWN_MASK));
        mnuToggleT.setBackground(new Color(255, 255, 255));
        mnuToggleT.setText("Toggle \"T\" Peaks");
        mnuToggleT.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuToggleTActionPerformed(evt);
            }
        });
        mnuPeaks.add(mnuToggleT);

        jSeparator3.setToolTipText("Autoscale");
        mnuPeaks.add(jSeparator3);

        // Ctrl+P flips autoscale; the item starts ticked to match the setAutoScale(true) call in
        // setupChromatViewer.
        chkAutoScale.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_DOWN_MASK));
        chkAutoScale.setSelected(true);
        chkAutoScale.setText("Autoscale Peaks");
        chkAutoScale.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkAutoScaleActionPerformed(evt);
            }
        });
        mnuPeaks.add(chkAutoScale);

        jSeparator8.setToolTipText("");
        mnuPeaks.add(jSeparator8);

        menuBar.add(mnuPeaks);

        setJMenuBar(menuBar);

        // Horizontally, a 24-pixel vertical slider sits to the left of a column holding the find
        // row, the viewer and the horizontal slider, with the status label spanning the bottom;
        // vertically, the find row is baseline-aligned, then a 7-pixel gap, then the viewer
        // (preferred height 355) beside the vertical slider, then the 22-pixel horizontal slider
        // and the status label.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(statusLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addGroup(layout.createSequentialGroup().addComponent(vSlider, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE).addGap(0, 0, 0).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(jLabel1).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(txtFind, GroupLayout.PREFERRED_SIZE, 142, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(cmdFind).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(cmdOrientation)).addComponent(chromatViewer, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(hSlider, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))).addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel1).addComponent(txtFind, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(cmdFind).addComponent(cmdOrientation)).addGap(7, 7, 7).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(vSlider, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(chromatViewer, GroupLayout.DEFAULT_SIZE, 355, Short.MAX_VALUE)).addGap(0, 0, 0).addComponent(hSlider, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE).addGap(0, 0, 0).addComponent(statusLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));

        // Sizes the window from the components' preferred sizes set in the layout above.
        pack();
    }

    /**
     * Empty hook that subclasses override; it runs before disposal on ESC and on Close Window, but
     * not on the title-bar close.
     */
    protected void beforeClose() {
    }

    /**
     * beforeClose runs first so the hook still sees a live, undisposed window.
     */
    private void mnuCloseActionPerformed(ActionEvent evt) {
        beforeClose(); // Called before the window closes.
        dispose();
    }

    private void cmdFindActionPerformed(ActionEvent evt) {
        SearchForText();
    }

    private void mnuFindNextActionPerformed(ActionEvent evt) {
        chromatViewer.findNext();
    }

    /**
     * Filtering here only tidies the visible text; SearchForText filters again, because Enter
     * searches before the field ever loses focus.
     */
    private void txtFindFocusLost(FocusEvent evt) {
        txtFind.setText(DNA.filterSequence(txtFind.getText()));
    }

    private void txtFindKeyReleased(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            SearchForText();
        }
    }

    private void mnuScrollRightActionPerformed(ActionEvent evt) {
        chromatViewer.scrollRight();
    }

    private void mnuScrollLeftActionPerformed(ActionEvent evt) {
        chromatViewer.scrollLeft();
    }

    /**
     * Reads the toggle after the click has changed it, so selected means antisense is now on.
     */
    private void cmdOrientationActionPerformed(ActionEvent evt) {
        chromatViewer.setAntisense(cmdOrientation.isSelected());
    }

    private void mnuScrollStartActionPerformed(ActionEvent evt) {
        chromatViewer.scrollToStart();
    }

    private void mnuScrollEndActionPerformed(ActionEvent evt) {
        chromatViewer.scrollToEnd();
    }

    private void mnuToggleCActionPerformed(ActionEvent evt) {
        chromatViewer.TogglePeaksC();
    }

    private void mnuToggleAActionPerformed(ActionEvent evt) {
        chromatViewer.TogglePeaksA();
    }

    private void mnuToggleGActionPerformed(ActionEvent evt) {
        chromatViewer.TogglePeaksG();
    }

    private void mnuToggleTActionPerformed(ActionEvent evt) {
        chromatViewer.TogglePeaksT();
    }

    private void chkAutoScaleActionPerformed(ActionEvent evt) {
        setAutoScale(chkAutoScale.isSelected());
    }

    /**
     * The slider is disabled while autoscale is on, so the vertical scale cannot be set by hand;
     * turning autoscale off enables it again.
     */
    private void setAutoScale(boolean scale) {
        chromatViewer.setAutoScaled(scale);

        vSlider.setEnabled(!scale);
    }

    /**
     * Copies the viewer's autoscale flag into the checkbox only when the two differ, so the menu
     * reflects the viewer even if the flag changed without using the checkbox.
     */
    private void mnuPeaksStateChanged(ChangeEvent evt) {
        if (chkAutoScale.isSelected() != chromatViewer.isAutoScaled())
        {
            chkAutoScale.setSelected(chromatViewer.isAutoScaled());
        }
    }

    /**
     * Searches on the field's raw text; filtering happens in the overload, so an unfiltered field
     * still searches correctly.
     */
    public boolean SearchForText() {
        return SearchForText(txtFind.getText());
    }

    /**
     * Filters the query, then uppercases it before asking the viewer for the first match; focus
     * moves to the viewer whether or not a match was found, so F3 and the scroll keys act on it
     * next.
     */
    public boolean SearchForText(String seq) {
        seq = DNA.filterSequence(seq).toUpperCase();

        boolean retVal = chromatViewer.goToFirstMatch(seq);
        chromatViewer.requestFocus();

        return retVal;
    }
    /**
     * Shared with the menu bar and window sizer during setup; only the enter and exit events do
     * anything.
     */
    protected final MouseListener menuMouseListener = new MouseListener() {

        @Override
        public void mouseClicked(MouseEvent evt) {
        }

        @Override
        public void mousePressed(MouseEvent evt) {
        }

        @Override
        public void mouseReleased(MouseEvent evt) {
        }

        /* Show the menu item's tooltip in the status label instead of as a popup */
        @Override
        public void mouseEntered(MouseEvent evt) {
            JComponent c = (JComponent) evt.getComponent();
            // Turns off tooltips for the whole application through the shared ToolTipManager, not
            // just for this menu, until mouseExited turns them back on.
            ToolTipManager.sharedInstance().setEnabled(false);

            // Separators are skipped, so only real menu items put text into the status label.
            if (!(c instanceof javax.swing.JSeparator)) {
                statusLabel.setText(c.getToolTipText(), 3000);
            }
        }

        @Override
        public void mouseExited(MouseEvent evt) {
            // Clears the status text and restores normal tooltip popups everywhere.
            statusLabel.setText("");
            ToolTipManager.sharedInstance().setEnabled(true);
        }
    };

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // set the look and feel
        try {
            // Picks Nimbus if it is installed; otherwise the default look and feel stays, and any
            // failure is logged and the window still opens.
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(ChromatForm.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(ChromatForm.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(ChromatForm.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(ChromatForm.class.getName()).log(Level.SEVERE, null, ex);
        }

        java.awt.EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
                // Created on the event dispatch thread; this opens an empty viewer with no
                // chromatogram.
                new ChromatForm().setVisible(true);
            }
        });
    }
    // Variables declaration
    private JCheckBoxMenuItem chkAutoScale;
    /**
     * Public, so outside code can drive the viewer directly instead of going through the form.
     */
    public ChromatWindow chromatViewer;
    private JButton cmdFind;
    private JToggleButton cmdOrientation;
    private JMSlider hSlider;
    private JLabel jLabel1;
    private JPopupMenu.Separator jSeparator1;
    private JPopupMenu.Separator jSeparator2;
    private JPopupMenu.Separator jSeparator3;
    private JPopupMenu.Separator jSeparator4;
    private JPopupMenu.Separator jSeparator5;
    private JPopupMenu.Separator jSeparator6;
    private JPopupMenu.Separator jSeparator7;
    private JPopupMenu.Separator jSeparator8;
    /**
     * Protected so subclasses can add their own menus and File items to the bar.
     */
    protected JMenuBar menuBar;
    private JMenuItem mnuClose;
    private JMenu mnuEdit;
    protected JMenu mnuFile;
    private JMenuItem mnuFind;
    private JMenuItem mnuFindNext;
    private JMenuItem mnuFindPrev;
    private JMenu mnuPeaks;
    private JMenuItem mnuScrollEnd;
    private JMenuItem mnuScrollLeft;
    private JMenuItem mnuScrollRight;
    private JMenuItem mnuScrollStart;
    private JMenuItem mnuToggleA;
    private JMenuItem mnuToggleC;
    private JMenuItem mnuToggleG;
    private JMenuItem mnuToggleT;
    private StatusLabel statusLabel;
    private JTextField txtFind;
    private JMSlider vSlider;
}
