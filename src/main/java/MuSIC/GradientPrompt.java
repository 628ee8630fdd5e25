/*
 * Shows a prompt text and optional icon above a row of buttons inside a JMOptionPane, and records
 * which button or key the user chose. Each constructor builds the layout first, then
 * initComponents2 sets the text and icon, removes the buttons the style does not use and binds
 * matching keyboard shortcuts. Yes, OK, Enter and the Y or O keys all go through confirm, while
 * No, Cancel and Escape set their own answer. Every path stores a JOptionPane constant in retVal
 * and calls the inherited hideParentDialog, and getInputValue hands retVal back, so it reads
 * CLOSED_OPTION until a choice is made.
 */
package MuSIC;

import Buttons.RenderedButton;

import JMOptionPanes.JMOptionPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class GradientPrompt extends JMOptionPane {

    /**
     * Creates new form Gradient Prompt
     * The visible buttons and key bindings depend on the style
     * @param style int Fixed choice style
     */
    public GradientPrompt(int style) {
        // initComponents must run first: it creates the labels, panelButtons and the four buttons
        // that initComponents2 fills in and removes, which would otherwise still be null.
        initComponents();
        initComponents2("",null,style);
    }

    /**
     * Same as the style-only form but with prompt text; a null prompt is shown as empty text.
     */
    public GradientPrompt(String prompt,int style) {
        initComponents();
        initComponents2(prompt,null, style);
    }

    /**
     * Adds an icon left of the prompt; a null icon leaves the icon label blank.
     */
    public GradientPrompt(String prompt,Icon icon,int style) {
        initComponents();
        initComponents2(prompt,icon, style);
    }

    private void initComponents2(String prompt, Icon icon,int style) {
        if (prompt == null) {
            prompt="";
        }
        lblPrompt.setText(prompt);
        lblIcon.setIcon(icon);
        // WHEN_IN_FOCUSED_WINDOW makes the shortcuts fire whichever child of the window holds
        // focus, so they work without this panel itself being focused.
        InputMap inputMap = getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap actionMap = getActionMap();

        // Each key below acts when it comes up, and only once a key went down while the prompt is
        // open (the loop after the switch binds the presses), so the release of the key that
        // opened the prompt answers nothing.
        actionMap.put("pressed", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                keyPressed = true;
            }
        });

        // Shared by Enter and by the Y or O shortcut, so a key gives the same YES_OPTION answer as
        // the Yes or OK button.
        AbstractAction confirmAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                if (keyPressed) {
                    confirm();
                }
            }
        };

        AbstractAction cancelAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                if (keyPressed) {
                    cancel();
                }
            }
        };

        // Passes null as the event because cmdNoActionPerformed ignores its argument and only sets
        // NO_OPTION and hides the dialog.
        AbstractAction noAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                if (keyPressed) {
                    cmdNoActionPerformed(null);
                }
            }
        };

        // Always default ENTER to OK/Yes
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0,true),"enter");
        actionMap.put("enter", confirmAction);

        // Example: style 0 keeps Yes and No with keys Y and N; style 2 keeps OK and Cancel with O
        // and Escape; style 3 keeps only OK with O; any other value keeps Yes, No and Cancel with
        // Y, N and Escape.
        switch (style) {
            case 0: {
                // hide OK and Cancel
                panelButtons.remove(cmdOK);
                panelButtons.remove(cmdCancel);
                // make Y = Yes and N = No
                inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_Y, 0,true),"YesOK");
                actionMap.put("YesOK", confirmAction);
                inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_N, 0,true),"No");
                actionMap.put("No", noAction);
                break;
            }
            case 2: {
                // remove YES and NO
                panelButtons.remove(cmdYes);
                panelButtons.remove(cmdNo);
                // make O = OK and ESC = Cancel
                inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_O, 0,true),"YesOK");
                actionMap.put("YesOK", confirmAction);
                inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0,true),"esc");
                actionMap.put("esc", cancelAction);

                break;
            }
            case 3: {
                // remove YES, NO and Cancel
                panelButtons.remove(cmdYes);
                panelButtons.remove(cmdNo);
                panelButtons.remove(cmdCancel);
                // make O= OK 
                inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_O, 0,true),"YesOK");
                actionMap.put("YesOK", confirmAction);

                break;
            }
            default: {
                // remove OK
                panelButtons.remove(cmdOK);
                // make ESC = Cancel
                inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0,true),"esc");
                actionMap.put("esc", cancelAction);
                // make Y = Yes and N = No
                inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_Y, 0,true),"YesOK");
                actionMap.put("YesOK", confirmAction);
                inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_N, 0,true),"No");
                actionMap.put("No", noAction);
            }
        }
        // inputMap.keys() returns an array, so adding entries inside the loop does not disturb it;
        // each stroke in this map gets a press stroke with no modifiers mapped to "pressed".
        // Example for style 0: the releases of Enter, Y and N gain presses of Enter, Y and N.
        for (KeyStroke key : inputMap.keys()) {
            inputMap.put(KeyStroke.getKeyStroke(key.getKeyCode(), 0), "pressed");
        }
        // Set after the bindings so the pane starts at CLOSED_OPTION, which getInputValue reports
        // if the dialog is closed without a button or key.
        retVal=JOptionPane.CLOSED_OPTION;
    }

    @SuppressWarnings("unchecked")
    //<editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds a left-to-right row: the icon panel, then a main panel with the prompt in its
        // centre and the button row along its bottom edge.
        jPanel1 = new JPanel();
        lblIcon = new JLabel();
        panelMain = new JPanel();
        jPanel2 = new JPanel();
        lblPrompt = new JLabel();
        panelButtons = new JPanel();
        cmdYes = new RenderedButton();
        cmdOK = new RenderedButton();
        cmdNo = new RenderedButton();
        cmdCancel = new RenderedButton();

        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));

        jPanel1.add(lblIcon);

        add(jPanel1);

        panelMain.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        panelMain.setLayout(new BorderLayout());

        jPanel2.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.LINE_AXIS));

        lblPrompt.setText("Prompt");
        jPanel2.add(lblPrompt);

        panelMain.add(jPanel2, BorderLayout.CENTER);

        panelButtons.setMaximumSize(new Dimension(Integer.MAX_VALUE, 35));
        panelButtons.setMinimumSize(new Dimension(150, 35));
        // One row with as many columns as there are buttons, 5 pixels apart, so buttons removed by
        // initComponents2 leave no gaps and the rest share the width.
        panelButtons.setLayout(new GridLayout(1, 0, 5, 0));

        cmdYes.setText("Yes");
        cmdYes.setColorHot(new Color(153, 153, 255));
        cmdYes.setColorNormal(new Color(153, 153, 255));
        cmdYes.setColorPressed(new Color(153, 153, 255));
        cmdYes.setPreferredSize(new Dimension(72, 30));
        cmdYes.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cmdYesActionPerformed(evt);
            }
        });
        panelButtons.add(cmdYes);

        cmdOK.setText("OK");
        cmdOK.setColorHot(new Color(153, 153, 255));
        cmdOK.setColorNormal(new Color(153, 153, 255));
        cmdOK.setColorPressed(new Color(153, 153, 255));
        cmdOK.setPreferredSize(new Dimension(72, 30));
        cmdOK.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cmdOKActionPerformed(evt);
            }
        });
        panelButtons.add(cmdOK);

        cmdNo.setText("No");
        cmdNo.setColorHot(new Color(153, 153, 255));
        cmdNo.setColorNormal(new Color(153, 153, 255));
        cmdNo.setColorPressed(new Color(153, 153, 255));
        cmdNo.setPreferredSize(new Dimension(72, 30));
        cmdNo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cmdNoActionPerformed(evt);
            }
        });
        panelButtons.add(cmdNo);

        cmdCancel.setText("Cancel");
        // Cancel uses red for all three colour states, where Yes, OK and No use one blue.
        cmdCancel.setColorHot(new Color(255, 51, 51));
        cmdCancel.setColorNormal(new Color(255, 51, 51));
        cmdCancel.setColorPressed(new Color(255, 51, 51));
        cmdCancel.setPreferredSize(new Dimension(72, 30));
        cmdCancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });
        panelButtons.add(cmdCancel);

        panelMain.add(panelButtons, BorderLayout.PAGE_END);

        add(panelMain);
    }//</editor-fold>//GEN-END:initComponents
    /**
     * Holds the answer as a JOptionPane constant: -1 until initComponents2 resets it to
     * CLOSED_OPTION (also -1), then YES_OPTION 0, NO_OPTION 1 or CANCEL_OPTION 2 once chosen.
     */
    int retVal = -1;
    /**
     * Set once a bound key goes down while the prompt is open.
     */
    private boolean keyPressed;
    public boolean rLibChanged = false;

    /**
     * Both Yes and OK answer YES_OPTION, which JOptionPane defines with the same value as
     * OK_OPTION, so callers can test either.
     */
    private void confirm() {
        retVal = JOptionPane.YES_OPTION;
        hideParentDialog();
    }

    /**
     * Used by the Escape binding; the Cancel button sets the same CANCEL_OPTION through
     * cmdCancelActionPerformed.
     */
    private void cancel() {        retVal = JOptionPane.CANCEL_OPTION;
        hideParentDialog();

    }

    private void cmdYesActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmdYesActionPerformed
    {//GEN-HEADEREND:event_cmdYesActionPerformed
        confirm();
    }//GEN-LAST:event_cmdYesActionPerformed

    private void cmdOKActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmdOKActionPerformed
    {//GEN-HEADEREND:event_cmdOKActionPerformed
        confirm();
    }//GEN-LAST:event_cmdOKActionPerformed

    private void cmdCancelActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmdCancelActionPerformed
    {//GEN-HEADEREND:event_cmdCancelActionPerformed
        retVal = JOptionPane.CANCEL_OPTION;
        hideParentDialog();
    }//GEN-LAST:event_cmdCancelActionPerformed

    private void cmdNoActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmdNoActionPerformed
    {//GEN-HEADEREND:event_cmdNoActionPerformed
        // Reached from the No button and from the N key through noAction.
        retVal = JOptionPane.NO_OPTION;
        hideParentDialog();
    }//GEN-LAST:event_cmdNoActionPerformed

    /**
     * Left empty, so selection values passed in have no effect; the answer comes only from the
     * buttons and keys.
     */
    @Override
    public void setSelectionValues(Object[] values) {
        // dummy
    }

    /**
     * Boxed as an Integer; the prompt has no input field, so this is the chosen option rather than
     * typed text.
     */
    @Override
    public Object getInputValue() {
        return retVal;
    }

    @Override
    public void setInitialSelectionValue(Object value) {
        // dummy
    }

    @Override
    public void selectInitialValue() {
        // dummy
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private RenderedButton cmdCancel;
    private RenderedButton cmdNo;
    private RenderedButton cmdOK;
    private RenderedButton cmdYes;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JLabel lblIcon;
    private JLabel lblPrompt;
    private JPanel panelButtons;
    private JPanel panelMain;
    // End of variables declaration//GEN-END:variables

}
