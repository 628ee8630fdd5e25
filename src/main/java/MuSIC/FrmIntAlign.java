/*
 * Lets the user change alignment scores and trimming for one interactive alignment. The
 * constructor builds the controls and then copies each matching value from Globals.options into
 * them. The caller shows the dialog, then checks alignClicked before calling getOptions, which
 * reads the controls back into a clone. Align and Cancel both only hide the dialog, and only Align
 * sets the flag, so Cancel and the window's close button leave it false.
 */
package MuSIC;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Alignment settings for Align Interactively. The controls start from Globals.options; after Align
 * is clicked, getOptions returns a copy of those options with the values set here.
 */
public class FrmIntAlign extends javax.swing.JDialog {

    private boolean alignClicked = false;

    public FrmIntAlign(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        // This must come first: it creates the spinners and check boxes that the following lines
        // fill.
        initComponents();
        AlignmentOptions options = Globals.options;
        // The values are set after the models are built, so each spinner starts at its global
        // value rather than at its minimum.
        spnMatch.setValue(options.match);
        spnMismatch.setValue(options.mismatch);
        spnGap.setValue(options.gap);
        spnBeginGap.setValue(options.beginGap);
        spnEndGap.setValue(options.endGap);
        chkTrimQ.setSelected(options.trimQ);
        spnTrimQScore.setValue(options.trimQScore);
        chkTrimN.setSelected(options.trimN);
        spnTrimLen.setValue(options.trimLen);
        chkTrimNonRef.setSelected(options.trimNonRef);
        chkCircular.setSelected(options.circular);
        // This runs after the pack in initComponents, so the centring uses the dialog's final
        // size.
        setLocationRelativeTo(parent);
    }

    /**
     * True only when the dialog was closed with the Align button.
     */
    public boolean alignClicked() {
        return alignClicked;
    }

    /**
     * A clone of Globals.options carrying the values of the controls; fields without a control
     * keep their global values.
     */
    public AlignmentOptions getOptions() {
        // The control values go into the clone, not into Globals.options itself.
        AlignmentOptions options = Globals.options.clone();
        // These casts hold because genSpinner builds every model from int arguments, so its values
        // are Integers.
        options.match = (Integer) spnMatch.getValue();
        options.mismatch = (Integer) spnMismatch.getValue();
        options.gap = (Integer) spnGap.getValue();
        options.beginGap = (Integer) spnBeginGap.getValue();
        options.endGap = (Integer) spnEndGap.getValue();
        options.trimQ = chkTrimQ.isSelected();
        options.trimQScore = (Integer) spnTrimQScore.getValue();
        options.trimN = chkTrimN.isSelected();
        options.trimLen = (Integer) spnTrimLen.getValue();
        options.trimNonRef = chkTrimNonRef.isSelected();
        options.circular = chkCircular.isSelected();
        return options;
    }

    private static JSpinner genSpinner(int min) {
        // The spinner starts at min, with min as its floor, 9999 as its ceiling and a step of 1;
        // for example, genSpinner(1) allows 1 to 9999.
        return new JSpinner(new SpinnerNumberModel(min, min, 9999, 1));
    }

    private void initComponents() {
        spnMatch = genSpinner(0);
        spnMismatch = genSpinner(0);
        spnGap = genSpinner(0);
        spnBeginGap = genSpinner(0);
        spnEndGap = genSpinner(0);
        chkTrimQ = new JCheckBox("Trim by quality, minimum score");
        spnTrimQScore = genSpinner(0);
        chkTrimN = new JCheckBox("Trim by N");
        // A run length of 0 would drop a base at each trimmed end (see AlignmentOptions).
        spnTrimLen = genSpinner(1);
        chkTrimNonRef = new JCheckBox("Trim where the read runs past the reference");
        chkCircular = new JCheckBox("Circular reference");
        cmdAlign = new JButton("Align");
        cmdCancel = new JButton("Cancel");

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Align Interactively");

        // Zero rows lets the grid grow as cells are added, two per row. The empty labels fill the
        // right-hand cell beside controls that have no partner, so every later label and control
        // pair stays aligned.
        JPanel panelOptions = new JPanel(new GridLayout(0, 2, 10, 5));
        panelOptions.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        panelOptions.add(new JLabel("Match score"));
        panelOptions.add(spnMatch);
        panelOptions.add(new JLabel("Mismatch penalty"));
        panelOptions.add(spnMismatch);
        panelOptions.add(new JLabel("Internal gap penalty"));
        panelOptions.add(spnGap);
        panelOptions.add(new JLabel("Begin gap penalty"));
        panelOptions.add(spnBeginGap);
        panelOptions.add(new JLabel("End gap penalty"));
        panelOptions.add(spnEndGap);
        panelOptions.add(chkTrimQ);
        panelOptions.add(spnTrimQScore);
        panelOptions.add(chkTrimN);
        panelOptions.add(new JLabel());
        panelOptions.add(new JLabel("Trim run length (good bases)"));
        panelOptions.add(spnTrimLen);
        panelOptions.add(chkTrimNonRef);
        panelOptions.add(new JLabel());
        panelOptions.add(chkCircular);
        panelOptions.add(new JLabel());

        // Both buttons hide the dialog rather than dispose it, so a modal setVisible(true) returns
        // to the caller, which then reads alignClicked and getOptions. Only this button sets the
        // flag.
        cmdAlign.addActionListener((java.awt.event.ActionEvent evt) -> {
            alignClicked = true;
            setVisible(false);
        });
        cmdCancel.addActionListener((java.awt.event.ActionEvent evt) -> setVisible(false));
        JPanel panelButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        panelButtons.add(cmdAlign);
        panelButtons.add(cmdCancel);
        // Pressing Enter in any control clicks Align.
        getRootPane().setDefaultButton(cmdAlign);

        getContentPane().add(panelOptions, BorderLayout.CENTER);
        getContentPane().add(panelButtons, BorderLayout.SOUTH);
        pack();
    }

    JSpinner spnMatch;
    JSpinner spnMismatch;
    JSpinner spnGap;
    JSpinner spnBeginGap;
    JSpinner spnEndGap;
    JCheckBox chkTrimQ;
    JSpinner spnTrimQScore;
    JCheckBox chkTrimN;
    JSpinner spnTrimLen;
    JCheckBox chkTrimNonRef;
    JCheckBox chkCircular;
    JButton cmdAlign;
    JButton cmdCancel;
}
