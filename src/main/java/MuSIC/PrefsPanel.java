/*
 * Shows a dialog panel for choosing the user references library file and, on OK, reloading the
 * shared library from it. The path sits in a read-only text field. selectInitialValue fills it
 * from stored preferences. A dropped file, the file chooser button or the reset button can then
 * change it. OK checks a changed path, clears and reopens Globals.refLibrary when the path
 * differs, and hides the dialog. Cancel sets retVal to false and hides it, and getInputValue
 * reports retVal to the caller.
 */
package MuSIC;

import Frame_DD_File_Handler.ValidatingFormFileTransferHandler;

import ZaltaTra.GhostTextBox;

import JMOptionPanes.JMOptionPane;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.GroupLayout;
import javax.swing.InputMap;
import javax.swing.JFileChooser;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;

public class PrefsPanel extends JMOptionPane {

    public PrefsPanel() {
        initComponents();
        txtRefLib.setTransferHandler(new ValidatingFormFileTransferHandler() {
            @Override
            public void droppedFiles(List<File> filesList, int x, int y) {
                // Only the first dropped file is used, and the drop coordinates are ignored.
                txtRefLib.setText(filesList.get(0).getAbsolutePath());
            }

            @Override
            public boolean filesValid(List filesList) {
                // The check is a case-insensitive suffix test on the full path, so
                // "/data/MuSIC_UserRefs.DA2" passes while "/data/UserLibrary.da2" is rejected. An
                // empty list is rejected before get(0) is reached.
                return !filesList.isEmpty() && ((File) filesList.get(0)).getAbsolutePath().toLowerCase().endsWith("music_userrefs.da2");
            }
        });

        // set enter button as "OK"
        InputMap inputMap = getInputMap(WHEN_IN_FOCUSED_WINDOW);
        // With WHEN_IN_FOCUSED_WINDOW, Enter and Escape reach these actions while any component in
        // the window has focus, not only this panel.
        ActionMap actionMap = getActionMap();
        // The true argument binds the key release rather than the press, so OK runs when Enter is
        // let go.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0,true), "enter");
        actionMap.put("enter", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent paramActionEvent) {
                // Passes null as the event, which the OK handler never reads.
                cmdOKActionPerformed(null);
            }

        });
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0,true), "esc");
        actionMap.put("esc", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent paramActionEvent) {
                // Escape behaves exactly like the Cancel button.
                cmdCancelActionPerformed(null);
            }

        });
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    //GEN-BEGIN:initComponents
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        cmdResetUserLib = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        cmdUserLibrary = new javax.swing.JButton();
        txtRefLib = new GhostTextBox();
        jPanel2 = new javax.swing.JPanel();
        cmdOK = new javax.swing.JButton();
        cmdCancel = new javax.swing.JButton();

        // The panel uses BorderLayout, with the path row in the centre and the OK/Cancel strip
        // along the bottom.
        setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        setLayout(new java.awt.BorderLayout());

        cmdResetUserLib.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/Undo.png"))); // NOI18N
        cmdResetUserLib.setToolTipText("Reset path to last set file location.");
        cmdResetUserLib.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdResetUserLibActionPerformed(evt);
            }
        });

        jLabel1.setText("User references library");

        cmdUserLibrary.setText("...");
        cmdUserLibrary.setToolTipText("Click to select the location os your 'UserLibrary.da2' file.");
        cmdUserLibrary.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdUserLibraryActionPerformed(evt);
            }
        });

        // The field is not editable, so its text changes only through a drop, the chooser, the
        // reset button or selectInitialValue.
        txtRefLib.setEditable(false);
        txtRefLib.setBackground(new java.awt.Color(255, 255, 255));
        txtRefLib.setBlankText("Drop or use button to set the location of MuSIC_UserRefs.da2");
        txtRefLib.setToolTipText("Drag and drop or use button to set the location of UserLibrary.da2");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The text field has a fixed preferred width of 373 pixels. The unrelated gap before the
        // buttons can stretch up to Short.MAX_VALUE, so any extra width goes to that gap and the
        // buttons stay at the right.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(txtRefLib, GroupLayout.PREFERRED_SIZE, 373, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(cmdUserLibrary)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cmdResetUserLib)))
                .addGap(5, 5, 5))
        );
        // In the vertical group the field and both buttons share one centre-aligned row under the
        // label.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(cmdUserLibrary)
                    .addComponent(cmdResetUserLib)
                    .addComponent(txtRefLib, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addGap(14, 14, 14))
        );

        add(jPanel1, java.awt.BorderLayout.CENTER);

        jPanel2.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        // Height is capped at 35 pixels while width may grow up to Integer.MAX_VALUE.
        jPanel2.setMaximumSize(new java.awt.Dimension(2147483647, 35));
        jPanel2.setMinimumSize(new java.awt.Dimension(150, 35));
        // The grid has one row, any number of columns and a 5-pixel horizontal gap, so OK and
        // Cancel always get equal widths.
        jPanel2.setLayout(new java.awt.GridLayout(1, 0, 5, 0));

        cmdOK.setText("OK");
        cmdOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdOKActionPerformed(evt);
            }
        });
        jPanel2.add(cmdOK);

        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });
        jPanel2.add(cmdCancel);

        add(jPanel2, java.awt.BorderLayout.PAGE_END);
    }// </editor-fold>
    //GEN-END:initComponents

    private void cmdResetUserLibActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdResetUserLibActionPerformed
        // Discards the pending choice and shows the path of the library currently loaded in
        // Globals.refLibrary.
        txtRefLib.setText(Globals.refLibrary.getLoadedFilePath());
    }//GEN-LAST:event_cmdResetUserLibActionPerformed

    private void cmdUserLibraryActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdUserLibraryActionPerformed
        JFileChooser f = new JFileChooser();
        // Preselect the loaded library file, or "UserLibrary.da2" if none is loaded
        if (Globals.refLibrary.getLoadedFilePath().length() > 0) {
            f.setSelectedFile(new File(Globals.refLibrary.getLoadedFilePath()));
        } else {
            f.setSelectedFile(new File("UserLibrary.da2"));
        }
        // showOpenDialog blocks until the chooser closes, and only APPROVE_OPTION goes on to
        // update the field.
        int result = f.showOpenDialog(this);
        if (result == JFileChooser.APPROVE_OPTION) {
            // create a file from the returned value
            File file = f.getSelectedFile();
            // A chosen file that is missing, is a directory or is unreadable is ignored without a
            // message, and the field keeps its text. Unlike a drop, no file-name check is made
            // here.
            if (file != null && file.exists() && file.isFile() && file.canRead()) {
                txtRefLib.setText(file.getAbsolutePath());
            }
        }
    }//GEN-LAST:event_cmdUserLibraryActionPerformed
    /**
     * This is the result handed out by getInputValue: true when OK reloaded the library, false
     * after Cancel.
     */
    boolean retVal = false;
    /**
     * This public flag is set by OK once a path different from the loaded one is accepted, and it
     * decides retVal.
     */
    public boolean rLibChanged = false;
    /**
     * newFLibPath receives the trimmed path accepted by OK.
     */
    public String newFLibPath = "", newULibPath = "", newLLibPath = "";
    //GEN-BEGIN:variables
    private javax.swing.JButton cmdCancel;
    private javax.swing.JButton cmdOK;
    private javax.swing.JButton cmdResetUserLib;
    private javax.swing.JButton cmdUserLibrary;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private GhostTextBox txtRefLib;
    //GEN-END:variables

    private void cmdOKActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdOKActionPerformed
        // Leading and trailing spaces are trimmed before the path is compared and used.
        String fLib = txtRefLib.getText().trim();
        // The comparison ignores case, so "/Data/Refs.da2" against a loaded "/data/refs.da2"
        // counts as unchanged and skips the reload.
        if (!fLib.equalsIgnoreCase(Globals.refLibrary.getLoadedFilePath())) {
            // A non-empty path must be an existing, readable non-directory. On failure isFileValid
            // has already shown a message, and returning here keeps the dialog open. An empty path
            // skips this check and is accepted as a change.
            if (fLib.length() > 0 && !isFileValid(fLib, cmdUserLibrary)) {
                return;
            }
            newFLibPath = fLib;
            rLibChanged = true;
        }
        // retVal mirrors rLibChanged, so getInputValue reports whether the library was reloaded.
        retVal = rLibChanged;
        if (retVal) {
            // When the path changed, the library is emptied and opened from it.
            Globals.refLibrary.clear();
            Globals.refLibrary.open(fLib);
        }
        // Both accepting paths end here, and hideParentDialog is inherited from JMOptionPane.
        hideParentDialog();

    }//GEN-LAST:event_cmdOKActionPerformed

    /**
     * Returns true only for an existing, readable, non-directory path. Each failure shows a dialog
     * naming the path, moves focus to returnFocusComponent so the user can choose again, and
     * returns false.
     */
    private boolean isFileValid(String filePath, Component returnFocusComponent) {
        File file = new File(filePath);
        if (!file.exists() || file.isDirectory()) {
            JMOptionPane.showConfirmDialog(this, "<html>The specified file<br>" + filePath + "<br> does not exist.</html>", "File path error", null, 3);
            returnFocusComponent.requestFocus();
            return false;
        }
        if (!file.canRead()) {
            JMOptionPane.showConfirmDialog(this, "<html>The specified file<br>" + filePath + "<br> does not have read access.</html>", "File path error", null, 3);
            returnFocusComponent.requestFocus();
            return false;
        }
        return true;
    }

    private void cmdCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdCancelActionPerformed
        // Cancel leaves Globals.refLibrary untouched and makes getInputValue report false.
        retVal = false;
        hideParentDialog();
    }//GEN-LAST:event_cmdCancelActionPerformed

    @Override
    public Object getInputValue() {
        // The value is autoboxed to a Boolean that tells the caller whether OK reloaded the
        // library.
        return retVal;
    }

    /**
     * Selection values and the initial selection value are ignored here. The panel has a single
     * path field and takes its starting text from selectInitialValue instead.
     */
    @Override
    public void setSelectionValues(Object[] values) {
    }

    @Override
    public void setInitialSelectionValue(Object value) {
    }

    @Override
    public void selectInitialValue() {
        // Fills the field from the user preferences entry under the library's history key, or
        // leaves it empty when nothing is stored.
        txtRefLib.setText(Globals.history.getUserPref().get(Globals.refLibrary.getHistoryKey(), ""));
    }
}
