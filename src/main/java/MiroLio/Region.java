package MiroLio;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Swing panel showing one group as a fixed 170x30 strip: a trash button on the left and a name
 * that is drawn as text until the hidden text field is shown for editing.
 */
public class Region extends JPanel {
	
	//The group this region represents
	Group group;
	/**
	 * Shared by every region; filled lazily on the first setBordered call from the first region's
	 * text field font.
	 */
	private static Font fBold = null, fReg = null;
        
	/**
	 * Standard public constructor
	 */
	public Region() {
		initClass(new Group());
	}
	/**
	 * Uses parent group to set initial values
	 * @param parent Parent group this uses
	 */
	public Region(Group parent) {
		initClass(parent);
	}
	/**
	 * Erases all references in this class
	 */
	void dispose() {
		group = null;
	}
	
	//Initializes the class
	private void initClass(Group gParent) {
		//Initalize compenents then set values
		initComponents();
		cmdTrash.setOpaque(false);
		// Calls the overridden setFont so the text field picks up the panel font and the cached
		// text height is reset.
		this.setFont(this.getFont());
		group = gParent;
		txtGroupName.setText(gParent.name);
		setBackground(gParent.color);
		txtGroupName.setBackground(group.color);
		setSize(170, 30);
		// The field copies the panel background so, while editing, it blends into the region
		// instead of showing a separate box.
		txtGroupName.setBackground(getBackground());
		
		//Create a listener that performs editDone if enter is pressed, aborts on escape
		txtGroupName.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent e){}
			public void keyPressed(KeyEvent e) {}
			public void keyReleased(KeyEvent e) {
				switch(e.getKeyCode()) {
					case KeyEvent.VK_ENTER:
						editDone(true);
						break;
                    case KeyEvent.VK_ESCAPE:
                        editDone(false);
                        break;
				}
			}
		});
                
            //Add a focus listener to end editing when the text box loses focus.
            txtGroupName.addFocusListener(new FocusListener() {
                @Override
                public void focusGained(FocusEvent e) {}
                @Override
                public void focusLost(FocusEvent e) {
                    // Losing focus accepts the typed name, so clicking elsewhere commits rather
                    // than discards the edit.
                    editDone(true);
                }
            });
		
		//Listener for right-clicking and double-clicking
		this.addMouseListener(new MouseListener() {

			@Override
			public void mouseClicked(MouseEvent me) {
				//Make this region active if it isn't
				if(group.plate.activeGroup != group)
					group.plate.setActiveGroup(group);
				//If they right clicked open a color chooser
				if(me.getButton() == MouseEvent.BUTTON3) {
					//Open a colour picker to change the colour
					Color cNewColor = JColorChooser.showDialog(null, "Select new group color", group.color);

					// A null result means the chooser was cancelled; the colour is then left
					// unchanged.
					if(cNewColor != null) {
						//If a colour was selected, apply it and redraw.
						setColor(cNewColor);
						group.plate.viewer.setChanged();
						group.plate.viewer.repaint();
					}
				//If they left double clicked
				} else if(me.getClickCount() > 1)
					startEdit();
                else
                    requestFocus();
				
			}
			@Override
			public void mousePressed(MouseEvent me) { }
			@Override
			public void mouseReleased(MouseEvent me) { }
			@Override
			public void mouseEntered(MouseEvent me) { }
			@Override
			public void mouseExited(MouseEvent me) { }	
		});
	}
	/**
	 * When editing this text box this will handle exiting
	 * @param bAccept If true accepts the new name
	 */
	public void editDone(boolean bAccept) {
		//Failsafe in case a stray calls this event
		if(group.plate == null) 
			return;
		
		//Confirm replacement then hide the text box and redraw
		if (bAccept) group.name = txtGroupName.getText();
		// Runs for accept and cancel alike, so a cancelled edit restores the field text to the
		// stored name.
		this.setToolTipText(group.name);
		txtGroupName.setText(group.name);
		txtGroupName.setVisible(false);
		// Moves focus to the viewer so the field stops receiving keys once it is hidden.
		group.plate.viewer.requestFocusInWindow();
                
        if (bAccept) {
            group.plate.viewer.setChanged();
            group.plate.viewer.repaint();
        }
	}
	/**
	 * Sets group name
	 * @param NewName New name of the group
	 */
	public void setGroupName(String NewName) {
		txtGroupName.setText(NewName);
	}
	/**
	 * Sets groups bordered to show if selected
	 * @param bBordered If true border it
	 */
	public void setBordered(boolean bBordered) {
		// Captures the regular font only once; later calls reuse it even if this region's font
		// differs.
		if(fReg == null)
			fReg = txtGroupName.getFont();
		if(fBold == null)
			fBold = fReg.deriveFont(Font.BOLD);
		
		if(bBordered) {
			this.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
			this.setFont(fBold);
		} else {
			setBorder(null);
			this.setFont(fReg);
		}
	}
        
    /**
     * Returns the name of the group.
     * @return The text of the name field
     */
    @Override
    public String getName() {
        // Returns the field text, which can hold an unaccepted name while editing is in progress.
        return txtGroupName.getText();
    }
        
	/**
	 * Sets the color of the region
	 * @param cNewColor New color of the region
	 */
	public void setColor(Color cNewColor) {
		txtGroupName.setBackground(cNewColor);
		// Only updates the group when one is attached, since dispose() clears it.
		if(group != null)
			group.color = cNewColor;
		setBackground(cNewColor);
	}
	/**
	 * Starts editing the text box
	 */
	public void startEdit() {
		group.plate.setActiveGroup(group);
		txtGroupName.setVisible(true);
		// Places the field right of the trash button. With a 30 px button in a 170x30 panel this
		// gives x = 35, y = 1, width 134, height 28.
		txtGroupName.setBounds(cmdTrash.getWidth() + 5, 1, getWidth() - cmdTrash.getWidth() - 6, getHeight() - 2);
                System.out.println(txtGroupName.getSize());
		txtGroupName.requestFocus();
		// Selects the whole name so typing replaces it.
		txtGroupName.setSelectionStart(0);
		txtGroupName.setSelectionEnd(txtGroupName.getText().length());
	}
	private void initComponents() {
		cmdTrash = new JButton();
		txtGroupName = new JTextField();
		
		this.setBorder(BorderFactory.createLineBorder(new Color(0,0,0)));
		this.setFont(new Font("Monospaced", 0, 14));
		this.setMaximumSize(new Dimension(170, 30));
		this.setMinimumSize(new Dimension(170, 30));
		this.setPreferredSize(new Dimension(170, 30));

		cmdTrash.setIcon(new ImageIcon(getClass().getResource("/Icons/Trash.png")));
		cmdTrash.setToolTipText("Remove this group.");
		cmdTrash.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cmdTrashActionPerformed(evt);
			}
		});

		txtGroupName.setText("jTextField1");
		txtGroupName.setBorder(null);

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
					.addGap(1, 1, 1)
					.addComponent(cmdTrash, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
					.addGap(5, 5, 5)
					.addComponent(txtGroupName, GroupLayout.DEFAULT_SIZE, 129, Short.MAX_VALUE)
					.addGap(3, 3, 3))
		);
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
				.addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
					.addGap(1, 1, 1)
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
						.addComponent(cmdTrash, GroupLayout.DEFAULT_SIZE, 26, Short.MAX_VALUE)
						.addComponent(txtGroupName))
					.addGap(1, 1, 1))
		);
	}
	private void cmdTrashActionPerformed(ActionEvent evt) {
		group.plate.viewer.removeGroup(group);
	}

	public JButton cmdTrash;
	public JTextField txtGroupName;
	
    // Cached text metrics, reset whenever the font changes
    private int textHeight = 0;
    private int trashWidth = 0;
     
	@Override
	public void setFont(Font f) {
		super.setFont(f);
		if(txtGroupName != null) 
			txtGroupName.setFont(f);
        
        // Zero marks the cached metrics as stale; paint() recomputes them on its next call.
        textHeight = 0;
        repaint();
	}
	@Override
	public void paint(Graphics g) {
		super.paint(g);
		// While the field is hidden, the name is painted directly over the field's area instead.
		if(!txtGroupName.isVisible()) {
                if (textHeight == 0) {
                    FontMetrics fm = g.getFontMetrics();
                    // Computed once per font and reused as the text baseline y. The trash width is
                    // cached alongside it, so that value is only refreshed when the font changes.
                    textHeight = fm.getAscent() + fm.getDescent() + fm.getLeading();
                    trashWidth = cmdTrash.getWidth();
                }
                // Clear text space.
                g.setColor(group.color);
                g.fillRect(txtGroupName.getX(), txtGroupName.getY(), 
                        txtGroupName.getWidth(), txtGroupName.getHeight());
                // Draw text.
                g.setColor(getForecolor(group.color));
                // Starts the text 8 px after the trash button's width, leaving room for the layout
                // gap between them.
                g.drawString(txtGroupName.getText(), trashWidth + 8, textHeight);
            }     
	}
    
    
    // Picks black or white text for the given background, based on the
    // WCAG relative luminance of the background color.
    public static Color getForecolor(Color backcolor) {
        if (backcolor == null) return Color.black;
        double r = backcolor.getRed()/255.0;
        double g = backcolor.getGreen()/255.0;
        double b = backcolor.getBlue()/255.0;
        
        // Linearises each sRGB channel: values at or below 0.03928 scale linearly, higher ones use
        // the power curve.
        if(r <= 0.03928) r = r / 12.92; else r = Math.pow(((r + 0.055) / 1.055), 2.4);
        if(g <= 0.03928) g = g / 12.92; else g = Math.pow(((g + 0.055) / 1.055), 2.4);
        if(b <= 0.03928) b = b / 12.92; else b = Math.pow(((b + 0.055) / 1.055), 2.4);
        
        double l = 0.2126 * r + 0.7152 * g + 0.0722 * b;
        // Pure red works out to 0.2126, which is above the cut-off, so it gets black text. Pure
        // blue works out to 0.0722, so it gets white text.
        if (l > 0.179) return Color.black;
        else return Color.white;
    }
}
