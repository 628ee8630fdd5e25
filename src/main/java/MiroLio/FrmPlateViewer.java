/*
 * Window that shows one Plate through a PlateMapPanel, next to a groups panel and a plate-format
 * chooser, and lets the user save the plate or copy it to the clipboard as tab-separated text.
 * setPlate loads a plate, selects the format button that matches its size and clears the changed
 * flag. setChanged keeps the title's "(Not saved)" prefix in step with that flag. Choosing a
 * format button, or leaving the custom row or column field, rebuilds the plate in the panel
 * through newPlate. Closing goes through OkToClose, which may offer to save and then asks
 * beforeClose, and the plate is closed once the window is disposed. Many methods read
 * plateView.plate, so a plate must be in place before they run.
 */
package MiroLio;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

import Clipboards.ClipBoard;

public class FrmPlateViewer extends javax.swing.JFrame 
{

	/**
	 * When false, OkToClose skips the save prompt even if the plate has unsaved changes.
	 */
	private boolean promptSave = true;
	private javax.swing.JButton cmdNew;
    private javax.swing.JButton cmdOpen;
    private javax.swing.JButton cmdSave;
    private javax.swing.JPanel groupPanel;
    /**
     * Public, so other code can reach the scroll pane that wraps the groups panel.
     */
    public javax.swing.JScrollPane groupScrollPane;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JMenu jMenu1;
    private javax.swing.JMenu jMenu2;
    private javax.swing.JMenuBar jMenuBar1;
    private javax.swing.JPopupMenu jPopupMenu1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JPopupMenu.Separator jSeparator3;
    private javax.swing.JMenuItem mnuCopyCSVHeaders;
    private javax.swing.JMenuItem mnuCopyCSVNoHeaders;
    private javax.swing.JMenuItem mnuExit;
    private javax.swing.JMenuItem mnuNew;
    private javax.swing.JMenuItem mnuOpen;
    private javax.swing.JMenuItem mnuSave;
    private javax.swing.JMenuItem mnuSaveAs;
    private javax.swing.JPopupMenu.Separator mnuSep1;
    private javax.swing.JPopupMenu.Separator mnuSep2;
    private javax.swing.JRadioButton op384;
    private javax.swing.JRadioButton op48;
    private javax.swing.JRadioButton op96;
    private javax.swing.JRadioButton opCustom;
    private javax.swing.ButtonGroup opPlateType;
    private javax.swing.JPanel panelPlateFormat;
    /**
     * Draws the plate and holds the current Plate in its plate field; the constructor links it
     * back to this frame and hands it the groups panel to fill.
     */
    public PlateMapPanel plateView;
    private javax.swing.JToolBar tlbMenuBar;
    /**
     * Custom plate size. Both fields start at 12 and are enabled only after Custom is chosen; the
     * format buttons disable them again.
     */
    private javax.swing.JTextField txtCols;
    private javax.swing.JTextField txtRows;

    public FrmPlateViewer() 
    {
        // Every control field is null until initComponents runs, so this call must come before any
        // use of them.
        initComponents();
        tlbMenuBar.setFloatable(false);
        
        // Only Save and Close stay visible in the File menu, and only Save on the toolbar.
        mnuNew.setVisible(false);
        mnuOpen.setVisible(false);
        mnuSaveAs.setVisible(false);
        mnuSep1.setVisible(false);
        mnuSep2.setVisible(false);
        cmdNew.setVisible(false);
        cmdOpen.setVisible(false);
        
        
        // On closing, the frame is disposed only if OkToClose approves. Disposal then fires
        // windowClosed, which closes the plate.
        this.addWindowListener(new java.awt.event.WindowListener() {
			
			@Override
			public void windowOpened(WindowEvent e) {
				
			}
			
			@Override
			public void windowIconified(WindowEvent e) {
				
			}
			
			@Override
			public void windowDeiconified(WindowEvent e) {
				
			}
			
			@Override
			public void windowDeactivated(WindowEvent e) {
				
			}
			
			@Override
			public void windowClosing(WindowEvent e) {
				if (FrmPlateViewer.this.OkToClose())
					FrmPlateViewer.this.dispose();
			}
			
			@Override
			public void windowClosed(WindowEvent e) {
				FrmPlateViewer.this.closePlate();

			}
			
			@Override
			public void windowActivated(WindowEvent e) {
				
			}
		});
        
        // Wires the panel to this frame and to the groups panel; this has to happen after
        // initComponents has built both.
        plateView.viewForm = this;
        plateView.setDisplayPanel(groupPanel);
        
        Image img = new ImageIcon(this.getClass().getResource("/Icons/24x24_MiroLio.png")).getImage();
        setIconImage(img);
        
        plateView.requestFocusInWindow();
    }
    
    public void setPlate(Plate plate)
    {
		// Closes any plate already shown before the new one replaces it.
		if (plateView.plate != null)
			this.closePlate();
    	
    	plateView.setPlate(plate);
    	
    	// Picks the format button from the plate's size. For example, 16 rows by 24 columns
    	// selects 384, 8 by 12 selects 96, and 4 by 6 selects 48. A size of zero in either
    	// direction also selects 96, and any other size selects Custom. setSelected fires no
    	// ActionEvent, so the format handlers do not run and the loaded plate is not rebuilt.
    	if ((plateView.plate.columns == 24) && (plateView.plate.rows == 16))
    		op384.setSelected(true);
    	else if (((plateView.plate.columns == 12) && (plateView.plate.rows == 8)) || 
    			(plateView.plate.columns == 0) || (plateView.plate.rows == 0))
    		op96.setSelected(true);
    	else if ((plateView.plate.columns == 6) && (plateView.plate.rows == 4))
    		op48.setSelected(true);
    	else
    		opCustom.setSelected(true);
    	
    	// A freshly loaded plate counts as saved, which also sets the title without the "(Not
    	// saved)" prefix.
    	this.setChanged(false);
    }
    
    public void setChanged(boolean changed)
    {
    	// Stores the flag on the plate first, then rebuilds the title from the plate's name. The
    	// method needs a plate to be set.
    	this.plateView.plate.setChanged(changed);
    	if (!changed)
    		this.setTitle("Plate Map - " + plateView.plate.name);
    	else
    		this.setTitle("(Not saved) Plate Map - " + plateView.plate.name); 
    }
    
    public Plate getPlate()
    {
    	return plateView.plate;
    }
    
    /**
     * Returns whether the window may close, and sets the default close operation to match the
     * answer.
     */
    public boolean OkToClose()
    {
    	// Starts as NO_OPTION, so an unchanged plate, or promptSave being false, goes straight to
    	// the beforeClose check.
    	int confirm = JOptionPane.NO_OPTION;
    	boolean closeMe = true;
    	if (this.plateView.plate.isChanged() && promptSave)
    	{
    		// With a null parent the dialog is centred on the screen rather than on this frame.
    		confirm = JOptionPane.showOptionDialog(null, 
    				"Save changes before closing?", "Save changes?", 
    				JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, 
    				null, null, null);
    		// Yes saves and No discards, and both let the window close. Cancel keeps it open.
    		// Closing the dialog without choosing returns CLOSED_OPTION, which matches no case, so
    		// closeMe stays true.
    		switch (confirm)
    		{
	    		case JOptionPane.YES_OPTION:
	    			savePlate();
	    			// savePlate has already cleared the flag; the repeat only sets the title
	    			// again.
	    			this.setChanged(false);
	    			closeMe = true;
	    			break;
	    		case JOptionPane.NO_OPTION:
	    			closeMe = true;
	    			// Clears the flag so the discarded changes are not offered for saving a second
	    			// time.
	    			this.setChanged(false);
	    			break;
	    		case JOptionPane.CANCEL_OPTION:
	    			closeMe = false;
	    			break;
    		}
    	}
    	
    	// beforeClose is asked only when the user has not cancelled; if it returns false, the
    	// window stays open.
    	if ((closeMe) && (this.beforeClose()))
    	{
	        // Lets the frame's own close handling dispose the window once approval is given.
	        this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			return true;
    	}
    	else
    	{
	        // Keeps the frame open when closing is refused.
	        this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			return false;
    	}
    }

    /**
     * Builds every control, registers its listeners and lays the window out. The constructor
     * depends on this running first.
     */
    private void initComponents() 
    {
        opPlateType = new javax.swing.ButtonGroup();
        jPopupMenu1 = new javax.swing.JPopupMenu();
        tlbMenuBar = new javax.swing.JToolBar();
        cmdNew = new javax.swing.JButton();
        cmdOpen = new javax.swing.JButton();
        cmdSave = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        plateView = new PlateMapPanel();
        groupScrollPane = new javax.swing.JScrollPane();
        groupPanel = new javax.swing.JPanel();
        panelPlateFormat = new javax.swing.JPanel();
        op48 = new javax.swing.JRadioButton();
        op96 = new javax.swing.JRadioButton();
        op384 = new javax.swing.JRadioButton();
        opCustom = new javax.swing.JRadioButton();
        txtRows = new javax.swing.JTextField();
        txtCols = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        jMenuBar1 = new javax.swing.JMenuBar();
        jMenu1 = new javax.swing.JMenu();
        mnuNew = new javax.swing.JMenuItem();
        mnuSep1 = new javax.swing.JPopupMenu.Separator();
        mnuOpen = new javax.swing.JMenuItem();
        mnuSep2 = new javax.swing.JPopupMenu.Separator();
        mnuSave = new javax.swing.JMenuItem();
        mnuSaveAs = new javax.swing.JMenuItem();
        jSeparator3 = new javax.swing.JPopupMenu.Separator();
        mnuExit = new javax.swing.JMenuItem();
        jMenu2 = new javax.swing.JMenu();
        mnuCopyCSVHeaders = new javax.swing.JMenuItem();
        mnuCopyCSVNoHeaders = new javax.swing.JMenuItem();

        // DO_NOTHING_ON_CLOSE hands the close decision to the window listeners; OkToClose changes
        // this setting later.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("MiroLio");
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        tlbMenuBar.setRollover(true);

        cmdNew.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icons/24x24_New.png")));
        cmdNew.setActionCommand("cmdNew");
        cmdNew.setFocusable(false);
        cmdNew.setHorizontalTextPosition(SwingConstants.CENTER);
        cmdNew.setVerticalTextPosition(SwingConstants.BOTTOM);
        tlbMenuBar.add(cmdNew);

        cmdOpen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icons/24x24_Open.png")));
        cmdOpen.setToolTipText("Reset plate");
        cmdOpen.setActionCommand("cmdNew");
        cmdOpen.setFocusable(false);
        cmdOpen.setHorizontalTextPosition(SwingConstants.CENTER);
        cmdOpen.setVerticalTextPosition(SwingConstants.BOTTOM);
        tlbMenuBar.add(cmdOpen);

        cmdSave.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icons/24x24_Save.png")));
        cmdSave.setActionCommand("cmdOpen");
        cmdSave.setFocusable(false);
        cmdSave.setHorizontalTextPosition(SwingConstants.CENTER);
        cmdSave.setVerticalTextPosition(SwingConstants.BOTTOM);
        cmdSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdSaveActionPerformed(evt);
            }
        });
        tlbMenuBar.add(cmdSave);

        jScrollPane1.setBackground(new java.awt.Color(255, 255, 255));
        jScrollPane1.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jScrollPane1.setViewportBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));

        plateView.setFont(new java.awt.Font("Monospaced", 0, 16)); // NOI18N

        javax.swing.GroupLayout plateViewLayout = new javax.swing.GroupLayout(plateView);
        plateView.setLayout(plateViewLayout);
        plateViewLayout.setHorizontalGroup(plateViewLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 783, Short.MAX_VALUE)
        );
        plateViewLayout.setVerticalGroup(plateViewLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 497, Short.MAX_VALUE)
        );

        jScrollPane1.setViewportView(plateView);

        groupScrollPane.setBorder(javax.swing.BorderFactory.createTitledBorder("Groups"));
        groupScrollPane.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                groupScrollPaneFocusLost(evt);
            }
        });

        // Equal minimum and maximum widths of 202 fix the groups panel's width, while its height
        // can still grow.
        groupPanel.setMaximumSize(new java.awt.Dimension(202, 32767));
        groupPanel.setMinimumSize(new java.awt.Dimension(202, 0));
        groupPanel.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                groupPanelMouseClicked(evt);
            }
        });

        javax.swing.GroupLayout groupPanelLayout = new javax.swing.GroupLayout(groupPanel);
        groupPanel.setLayout(groupPanelLayout);
        groupPanelLayout.setHorizontalGroup(
            groupPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 202, Short.MAX_VALUE)
        );
        groupPanelLayout.setVerticalGroup(
            groupPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 311, Short.MAX_VALUE)
        );

        groupScrollPane.setViewportView(groupPanel);

        panelPlateFormat.setBorder(javax.swing.BorderFactory.createTitledBorder("Plate Format"));
        panelPlateFormat.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                panelPlateFormatMouseClicked(evt);
            }
        });

        opPlateType.add(op48);
        op48.setText("48 Well Plate");
        op48.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                op48ActionPerformed(evt);
            }
        });

        opPlateType.add(op96);
        // 96 wells is the format selected when the window first opens.
        op96.setSelected(true);
        op96.setText("96 Well Plate");
        op96.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                op96ActionPerformed(evt);
            }
        });

        opPlateType.add(op384);
        op384.setText("384 Well Plate");
        op384.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                op384ActionPerformed(evt);
            }
        });

        opPlateType.add(opCustom);
        opCustom.setText("Custom");
        opCustom.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                opCustomActionPerformed(evt);
            }
        });

        // Default custom size, read when Custom is chosen.
        txtRows.setText("12");
        txtRows.setEnabled(false);
        // Leaving the row field rebuilds the plate at the size in both fields.
        txtRows.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                txtRowsFocusLost(e);
            }
        });
        txtRows.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtRowsActionPerformed(evt);
            }
        });

        txtCols.setText("12");
        txtCols.setEnabled(false);
        txtCols.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                txtColsFocusLost(e);
            }
        });

        // Shown between the row and column fields, as in "rows X columns".
        jLabel1.setText("X");

        javax.swing.GroupLayout panelPlateFormatLayout = new javax.swing.GroupLayout(panelPlateFormat);
        panelPlateFormat.setLayout(panelPlateFormatLayout);
        panelPlateFormatLayout.setHorizontalGroup(
            panelPlateFormatLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panelPlateFormatLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(panelPlateFormatLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(op48)
                    .addComponent(op96)
                    .addComponent(op384)
                    .addComponent(opCustom)
                    .addGroup(panelPlateFormatLayout.createSequentialGroup()
                        .addGap(21, 21, 21)
                        .addComponent(txtRows, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(2, 2, 2)
                        .addComponent(jLabel1)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtCols, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        panelPlateFormatLayout.setVerticalGroup(
            panelPlateFormatLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panelPlateFormatLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(op48)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(op96)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(op384)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(opCustom)
                .addGap(10, 10, 10)
                .addGroup(panelPlateFormatLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(txtRows, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtCols, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jMenu1.setText("File");

        // Shortcuts are Ctrl+N, Ctrl+O, Ctrl+S and Ctrl+A. A menu item that is hidden cannot be
        // reached by its shortcut either.
        mnuNew.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_N, java.awt.event.InputEvent.CTRL_DOWN_MASK));
        mnuNew.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icons/24x24_New.png")));
        mnuNew.setText("New");
        mnuNew.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuNewActionPerformed(evt);
            }
        });
        jMenu1.add(mnuNew);
        jMenu1.add(mnuSep1);

        mnuOpen.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_O, java.awt.event.InputEvent.CTRL_DOWN_MASK));
        mnuOpen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icons/24x24_Open.png")));
        mnuOpen.setText("Open");
        mnuOpen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuOpenActionPerformed(evt);
            }
        });
        jMenu1.add(mnuOpen);
        jMenu1.add(mnuSep2);

        mnuSave.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_S, java.awt.event.InputEvent.CTRL_DOWN_MASK));
        mnuSave.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icons/24x24_Save.png")));
        mnuSave.setText("Save");
        mnuSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuSaveActionPerformed(evt);
            }
        });
        jMenu1.add(mnuSave);

        mnuSaveAs.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_A, java.awt.event.InputEvent.CTRL_DOWN_MASK));
        mnuSaveAs.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icons/24x24_Save.png")));
        mnuSaveAs.setText("Save As...");
        mnuSaveAs.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuSaveAsActionPerformed(evt);
            }
        });
        jMenu1.add(mnuSaveAs);
        jMenu1.add(jSeparator3);

        mnuExit.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icons/24x24_Exit.png")));
        // Labelled Close; it disposes only this window and does not end the program.
        mnuExit.setText("Close");
        mnuExit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuExitActionPerformed(evt);
            }
        });
        jMenu1.add(mnuExit);

        jMenuBar1.add(jMenu1);

        jMenu2.setText("Edit");

        mnuCopyCSVHeaders.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icons/24x24_CSV.png")));
        // Despite "CSV" in the names, both Edit items copy tab-separated text, with and without
        // row and column headers.
        mnuCopyCSVHeaders.setText("Copy as Plate TSV w/Headers");
        mnuCopyCSVHeaders.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuCopyCSVHeadersActionPerformed(evt);
            }
        });
        jMenu2.add(mnuCopyCSVHeaders);

        mnuCopyCSVNoHeaders.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icons/24x24_CSV.png")));
        mnuCopyCSVNoHeaders.setText("Copy as Plate TSV w/o Headers");
        mnuCopyCSVNoHeaders.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuCopyCSVNoHeadersActionPerformed(evt);
            }
        });
        jMenu2.add(mnuCopyCSVNoHeaders);

        jMenuBar1.add(jMenu2);

        setJMenuBar(jMenuBar1);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // A toolbar sits on top. Below it, the format panel stacks above the groups list on the
        // left, and the plate view fills the rest on the right.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(tlbMenuBar, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(groupScrollPane)
                    .addComponent(panelPlateFormat, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(tlbMenuBar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(panelPlateFormat, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(groupScrollPane))))
        );

        getAccessibleContext().setAccessibleDescription("");

        pack();
    }

    private void mnuOpenActionPerformed(java.awt.event.ActionEvent evt) 
    {

    }

    private void mnuSaveAsActionPerformed(java.awt.event.ActionEvent evt) 
    {

    }

    private void mnuNewActionPerformed(java.awt.event.ActionEvent evt) 
    {
        
    }

    private void mnuExitActionPerformed(java.awt.event.ActionEvent evt) 
    {
        // Disposes directly, without going through OkToClose. Disposal fires windowClosed, which
        // closes the plate.
        this.dispose();
    }                                       

    private void plateMapMousePressed(java.awt.event.MouseEvent evt) {

    }

    private void plateMapKeyTyped(java.awt.event.KeyEvent evt) {

    }

    private void txtColsFocusLost(java.awt.event.FocusEvent evt) 
    {
    	// Rebuilds from both fields whenever the column field loses focus. Text that is not a
    	// whole number makes Integer.parseInt throw NumberFormatException, so no plate is built.
    	plateView.newPlate(Integer.parseInt(txtRows.getText()),Integer.parseInt(txtCols.getText()));
    }

    private void txtRowsActionPerformed(java.awt.event.ActionEvent evt) 
    {

    }

    private void txtRowsFocusLost(java.awt.event.FocusEvent evt) 
    {
    	// Same rebuild as for the column field, so editing either field resizes the plate.
    	plateView.newPlate(Integer.parseInt(txtRows.getText()),Integer.parseInt(txtCols.getText()));
    }

    private void opCustomActionPerformed(java.awt.event.ActionEvent evt) 
    {
    	// Builds the plate from the current field values first, 12 by 12 by default, and only then
    	// opens the fields for editing.
    	plateView.newPlate(Integer.parseInt(txtRows.getText()),Integer.parseInt(txtCols.getText()));
    	this.txtRows.setEnabled(true);
    	this.txtCols.setEnabled(true);
    	// Hands focus back to the plate map so that keys go to it.
    	this.plateView.requestFocusInWindow();
    }

    private void op384ActionPerformed(java.awt.event.ActionEvent evt) 
    {
    	// 16 rows by 24 columns, the order newPlate takes and setPlate checks.
    	this.plateView.newPlate(16, 24);
    	this.txtRows.setEnabled(false);
    	this.txtCols.setEnabled(false);
    	this.plateView.requestFocusInWindow();
    }

    private void op96ActionPerformed(java.awt.event.ActionEvent evt) 
    {
    	// 8 rows by 12 columns.
    	this.plateView.newPlate(8, 12);
    	this.txtRows.setEnabled(false);
    	this.txtCols.setEnabled(false);
    	this.plateView.requestFocusInWindow();
    }

    private void op48ActionPerformed(java.awt.event.ActionEvent evt) 
    {
    	// 4 rows by 6 columns, the size setPlate maps back to this button.
    	this.plateView.newPlate(4, 6);
    	this.txtRows.setEnabled(false);
    	this.txtCols.setEnabled(false);
    	this.plateView.requestFocusInWindow();
    }

    private void mnuCopyCSVHeadersActionPerformed(java.awt.event.ActionEvent evt) 
    {
    	copyPlateTSV(true);
    }

    private void mnuCopyCSVNoHeadersActionPerformed(java.awt.event.ActionEvent evt) 
    {
    	copyPlateTSV(false);
    }

    /**
     * Puts the plate map on the clipboard as tab-separated text, one line per row of wells, each
     * well giving its group's name. Headers add the column numbers and the row letters.
     */
    private void copyPlateTSV(boolean headers)
    {
    	// Walks rows first and then columns, reading each well's group name through
    	// plate.wells[row][col].
    	Plate plate = plateView.plate;
    	StringBuilder tsv = new StringBuilder();
    	if (headers)
    	{
    		// The header line starts with a tab, so its first cell, above the row letters, stays
    		// empty.
    		for (int col = 0; col < plate.columns; col++)
    			tsv.append('\t').append(col + 1);
    		tsv.append('\n');
    	}
    	for (int row = 0; row < plate.rows; row++)
    	{
    		if (headers)
    			tsv.append((char) (row + 65)).append('\t');
    		// A tab goes before every cell except the first. For a plate of 1 row by 2 columns
    		// with headers, the text is "\t1\t2\nA\tg1\tg2\n", where g1 and g2 are the group
    		// names.
    		for (int col = 0; col < plate.columns; col++)
    			tsv.append(col > 0 ? "\t" : "").append(plate.wells[row][col].getGroup().name);
    		tsv.append('\n');
    	}
    	ClipBoard.setText(tsv.toString());
    }

    private void groupScrollPaneFocusLost(FocusEvent evt) 
    {
    	// Only prints a trace line to standard output.
    	System.out.println("scrollpane lost focus");
    }

    private void formWindowClosing(java.awt.event.WindowEvent evt) 
    {
    	// If closing is approved, the plate is closed first and the window is disposed afterwards.
    	if (OkToClose())
    	{
    		closePlate();
    		dispose();
    	}
    }
    
    public void savePlate()
    {
    	// Saving clears the changed flag, which also drops "(Not saved)" from the title.
    	this.plateView.plate.save();
    	this.setChanged(false);
    }
    
    public void closePlate()
    {
    	this.plateView.plate.close();
    }

    private void cmdSaveActionPerformed(java.awt.event.ActionEvent evt) 
    {
    	savePlate();
    }

    private void mnuSaveActionPerformed(java.awt.event.ActionEvent evt) 
    {
    	savePlate();
    }

    private void panelPlateFormatMouseClicked(MouseEvent evt) 
    {
		// Lets a click on the panel's empty area take keyboard focus, so focus leaves the control
		// that held it.
		panelPlateFormat.requestFocusInWindow();
    }

    private void groupPanelMouseClicked(MouseEvent evt) 
    {
    	// Same focus handling for clicks in the groups panel.
    	groupPanel.requestFocusInWindow();
    }
    
    public static void main(String args[]) {

        // Uses the platform's look and feel. If it cannot be loaded, the failure is ignored and
        // Swing's default look stays.
        try {
            javax.swing.UIManager.setLookAndFeel(javax.swing.UIManager.getSystemLookAndFeelClassName());
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException | javax.swing.UnsupportedLookAndFeelException e) 
        {

        }

        // Creates and shows the frame on the event dispatch thread, where Swing components must be
        // built.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new FrmPlateViewer().setVisible(true);
            }
        });
    }

	/**
	 * Gives OkToClose its last answer once any save prompt is past; returning false keeps the
	 * window open. Here it always allows closing.
	 */
	public boolean beforeClose() 
	{
		return true;		
	}




}
