/*
 * A file chooser whose dialog shows a GhostTextPane with fixed two-line text to the right of the
 * chooser.
 */
package GalsaVo;

import ZaltaTra.GhostTextPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.HeadlessException;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

public class testOFD extends JFileChooser{

    public testOFD() {
    }

    @Override
    protected JDialog createDialog(Component parent) throws HeadlessException {
        
        JDialog dialog = super.createDialog(parent);        
        
        GhostTextPane label = new GhostTextPane();
        label.setText("Test label\nLine 2.");
        Container contentPane = dialog.getContentPane();
        // A fresh BorderLayout knows nothing of the chooser already in the pane, so it is added
        // again with CENTER before the pane goes EAST.
        contentPane.setLayout(new BorderLayout());
        contentPane.add(this, BorderLayout.CENTER);
        
        
        contentPane.add(label, BorderLayout.EAST);
        
        
        dialog.pack();
        dialog.setLocationRelativeTo(parent);
        return dialog;
        
        
    }
    
    
    
}
