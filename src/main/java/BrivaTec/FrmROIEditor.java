/*
 * Edits one feature in a dialog: setROI copies the feature into the fields and controls, the user
 * edits them, and OK runs accept, which writes the controls back into that copy and closes the
 * dialog. getROI then hands out the copy, or null when Cancel or the window's close box ended the
 * dialog. setLength caps both spinners, which otherwise run from 1 with no upper bound. The colour
 * lives in its own field rather than in a control, so the chooser and setROI both go through
 * setColor to keep it and the swatch in step.
 */
package BrivaTec;

import java.awt.Color;
import java.awt.Dimension;
import java.text.ParseException;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * Modal editor of one feature: name, start and stop (one-based; stop before start wraps the
 * origin), strand and colour. It works on a copy; getROI returns that copy after OK and null after
 * Cancel.
 */
public class FrmROIEditor extends javax.swing.JDialog implements AnnotationEditor {

    /**
     * A default ROI until setROI replaces it with a copy, so accept still has an object to fill if
     * setROI was never called.
     */
    private ROI roi = new ROI();
    /**
     * Set only by accept and cleared by setROI; getROI returns the copy only while it is true.
     */
    private boolean accepted = false;
    /**
     * Null until setColor first runs; accept passes it to ROI.setColor, which ignores null, so the
     * copy keeps its own colour in that case.
     */
    private Color color;

    private final JTextField txtName = new JTextField(20);
    /**
     * Minimum 1 because positions are one-based; the maximum stays open until setLength.
     */
    private final SpinnerNumberModel startModel = new SpinnerNumberModel(1, 1, null, 1);
    private final SpinnerNumberModel stopModel = new SpinnerNumberModel(1, 1, null, 1);
    private final JSpinner spnStart = new JSpinner(startModel);
    private final JSpinner spnStop = new JSpinner(stopModel);
    private final JCheckBox chkAntisense = new JCheckBox("Complement strand");
    private final JLabel lblColor = new JLabel();

    public FrmROIEditor(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    private void initComponents() {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle("Feature");

        JLabel lblName = new JLabel("Name:");
        JLabel lblStart = new JLabel("Start:");
        JLabel lblStop = new JLabel("Stop:");
        lblColor.setOpaque(true);
        lblColor.setPreferredSize(new Dimension(40, 20));
        JButton cmdColor = new JButton("Colour...");
        // The chooser opens on the current colour; closing it without a choice gives null and
        // leaves the colour as it was.
        cmdColor.addActionListener(e -> {
            Color newColor = JColorChooser.showDialog(this, "Feature Colour", color);
            if (newColor != null) {
                setColor(newColor);
            }
        });
        JButton cmdOK = new JButton("OK");
        cmdOK.addActionListener(e -> accept());
        JButton cmdCancel = new JButton("Cancel");
        // Disposing without setting accepted makes getROI return null.
        cmdCancel.addActionListener(e -> dispose());
        // Pressing Enter anywhere in the dialog acts as OK.
        getRootPane().setDefaultButton(cmdOK);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup()
                                .addComponent(lblName)
                                .addComponent(lblStart)
                                .addComponent(lblStop))
                        .addGroup(layout.createParallelGroup()
                                .addComponent(txtName)
                                .addComponent(spnStart)
                                .addComponent(spnStop)
                                .addComponent(chkAntisense)
                                .addGroup(layout.createSequentialGroup()
                                        .addComponent(lblColor, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(cmdColor))))
                .addGroup(layout.createSequentialGroup()
                        .addComponent(cmdOK)
                        .addComponent(cmdCancel)));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(lblName)
                        .addComponent(txtName))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(lblStart)
                        .addComponent(spnStart))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(lblStop)
                        .addComponent(spnStop))
                .addComponent(chkAntisense)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                        .addComponent(lblColor, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(cmdColor))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(cmdOK)
                        .addComponent(cmdCancel)));
        layout.linkSize(cmdOK, cmdCancel);
        pack();
    }

    private void setColor(Color newColor) {
        color = newColor;
        lblColor.setBackground(newColor);
    }

    /**
     * The highest position start and stop may take, i.e. the sequence length.
     */
    public void setLength(int seqLen) {
        // Only the bounds change; a value already in a model is not clipped here.
        startModel.setMaximum(seqLen);
        stopModel.setMaximum(seqLen);
    }

    /**
     * Loads a copy of the feature; the passed ROI itself is never changed.
     */
    public void setROI(ROI src) {
        roi = src.clone();
        // Clearing this lets one dialog be reused: an OK given for an earlier feature does not
        // count for this one.
        accepted = false;
        txtName.setText(roi.name);
        startModel.setValue(roi.locus.start);
        stopModel.setValue(roi.locus.stop);
        chkAntisense.setSelected(roi.locus.antisense);
        // The clone always carries a colour, since ROI.setColor never stores null, so the swatch
        // is filled.
        setColor(roi.color);
    }

    @Override
    public ROI getROI() {
        return accepted ? roi : null;
    }

    /**
     * Takes the values of the controls into the copy and closes the dialog (the OK button).
     */
    protected void accept() {
        // A number still being typed counts; an unreadable one keeps the last good value.
        try {
            spnStart.commitEdit();
            spnStop.commitEdit();
        } catch (ParseException ex) {
        }
        roi.setName(txtName.getText());
        // Start and stop are stored as entered, with no reordering; for example 950 and 50 on a
        // 1000-base sequence stay 950 and 50, a feature that crosses the origin.
        roi.locus.set(startModel.getNumber().intValue(), stopModel.getNumber().intValue(), chkAntisense.isSelected());
        roi.setColor(color);
        accepted = true;
        // accepted is set before dispose, so a caller blocked in a modal setVisible reads the
        // result as soon as it resumes.
        dispose();
    }
}
