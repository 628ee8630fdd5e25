/*
 * Dialog for editing the global reference library as a tree beside a read-only sequence pane. The
 * constructor opens Globals.refLibrary if needed, loads it into nodeRoot, gives that root to the
 * MuSICRefLoadTree and hands the tree the pane's document so that selecting a node shows its
 * sequence. Menu actions then work on nodeRoot: opening another archive clears everything and
 * reloads, saving writes the library held by nodeRoot, and adding or removing goes through the
 * tree, which edits the same root and library. After any reload, resetTree must run so the tree
 * gets a model built on the current nodeRoot.
 */
package BrivoRa;

import Data.ReferenceLibrary;

import ZaltaTra.GhostTextPane;

import MuSIC.Globals;

import javax.swing.tree.DefaultTreeModel;

public class FrmLoadRef extends javax.swing.JDialog {

    /**
     * The root of the tree that is shown, built from the global library in the constructor.
     */
    private final NodeLoadedRoot nodeRoot = new NodeLoadedRoot();

    /**
     * Creates new form FrmLoadRef
     */
    public FrmLoadRef(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        // initComponents must run first: it creates tree, txtSeq and jScrollPane3, which every
        // later line of the constructor uses.
        initComponents();
        // Comes after the pack() in initComponents, so the centring uses the packed size.
        setLocationRelativeTo(parent);

        // Opens the library from its history value only when it is not loaded yet, so an already
        // open library is left as it is; failing that, the user is asked for the file.
        if (!Globals.refLibrary.isLoaded()) {
            Globals.refLibrary.open(Globals.refLibrary.getHistoryValue());
        }
        if (!Globals.refLibrary.isLoaded()) {
            Globals.refLibrary.openFile();
        }

        // Loads whatever state the global library ended in, even when still unloaded; the check at
        // the end of the constructor handles that case.
        nodeRoot.loadFile(Globals.refLibrary);
        // Replaces the placeholder NodeRoot that the tree's no-argument constructor installed. The
        // tree's category and removal code casts its root to NodeLoadedRoot, so this step is
        // required.
        tree.setRoot(nodeRoot);
        tree.setEditable(true);
        jScrollPane3.setViewportView(tree);
        tree.expandAll();
        tree.setExpandsSelectedPaths(true);
        tree.setVisible(true);

        // Must be set before any node is selected, because the tree's nodeSelected writes into
        // this document.
        tree.txtSeqDoc = txtSeq.getStyledDocument();

        // Still unloaded after both attempts: the library held by nodeRoot is emptied and the tree
        // is rebuilt, so the user starts from a blank archive.
        if (!Globals.refLibrary.isLoaded()) {
            MakeNewTree();
        }
    }

    /**
     * Clears the library held by nodeRoot in place, so a later save or save-as writes an empty
     * library, then installs a fresh model on the root.
     */
    private void MakeNewTree() {
        nodeRoot.file.clear();
        resetTree();
    }

    /**
     * Adds a category as the tree's popup does.
     */
    private void addNewCat() {
        tree.addNewCat();
    }

    private void Refresh_rTree() {
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds the window: a split pane with the tree on the left and the sequence pane on the
        // right, plus File and Edit menus whose items call back into this dialog or into the tree.
        jSplitPane1 = new javax.swing.JSplitPane();
        jScrollPane1 = new javax.swing.JScrollPane();
        txtSeq = new GhostTextPane();
        jScrollPane3 = new javax.swing.JScrollPane();
        // Built with the no-argument constructor, so it starts on a placeholder root that the
        // dialog's constructor replaces.
        tree = new MuSICRefLoadTree();
        jMenuBar1 = new javax.swing.JMenuBar();
        mnuFile = new javax.swing.JMenu();
        jSeparator1 = new javax.swing.JPopupMenu.Separator();
        jMenuItem1 = new javax.swing.JMenuItem();
        jSeparator2 = new javax.swing.JPopupMenu.Separator();
        jMenuItem2 = new javax.swing.JMenuItem();
        jMenuItem3 = new javax.swing.JMenuItem();
        jSeparator3 = new javax.swing.JPopupMenu.Separator();
        jMenuItem4 = new javax.swing.JMenuItem();
        mnuEdit = new javax.swing.JMenu();
        jMenuItem5 = new javax.swing.JMenuItem();
        jMenuItem6 = new javax.swing.JMenuItem();

        // The tree gets the first 200 pixels of width, and the sequence pane gets the rest.
        jSplitPane1.setDividerLocation(200);

        // Read-only, because this pane only displays the sequence of the selected node.
        txtSeq.setEditable(false);
        // Style 0 is Font.PLAIN; a monospaced face keeps the characters of a sequence in
        // fixed-width columns.
        txtSeq.setFont(new java.awt.Font("Monospaced", 0, 18)); // NOI18N
        jScrollPane1.setViewportView(txtSeq);

        jSplitPane1.setRightComponent(jScrollPane1);

        jScrollPane3.setBackground(new java.awt.Color(255, 255, 255));
        jScrollPane3.setViewportBorder(new javax.swing.border.MatteBorder(null));

        tree.setBackground(new java.awt.Color(255, 255, 255));
        jScrollPane3.setViewportView(tree);

        jSplitPane1.setLeftComponent(jScrollPane3);

        mnuFile.setText("File");
        jSeparator1.setToolTipText("Open Archives");
        mnuFile.add(jSeparator1);

        jMenuItem1.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_O, java.awt.event.InputEvent.CTRL_DOWN_MASK));
        jMenuItem1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/OPEN.png"))); // NOI18N
        jMenuItem1.setText("Open Reference Archive");
        // A new ReferenceLibrary is used, so if openFile does not return true the current archive
        // and tree are left as they were; only on true is the current content replaced.
        jMenuItem1.addActionListener(evt -> {
            ReferenceLibrary file = new ReferenceLibrary();
            if (file.openFile()) {
                openArchive(file);
            }
        });
        mnuFile.add(jMenuItem1);

        jSeparator2.setToolTipText("Save Current Reference Archive");
        mnuFile.add(jSeparator2);

        jMenuItem2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/SAVE.png"))); // NOI18N
        jMenuItem2.setText("Save Reference Archive");
        // Saves the library held by nodeRoot, which the tree's add and remove actions also change,
        // so their edits are written too.
        jMenuItem2.addActionListener(evt -> nodeRoot.file.save());
        mnuFile.add(jMenuItem2);

        // Ctrl+Shift+A triggers Save As.
        jMenuItem3.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_A, java.awt.event.InputEvent.CTRL_DOWN_MASK | java.awt.event.InputEvent.SHIFT_DOWN_MASK));
        jMenuItem3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/SAVE.png"))); // NOI18N
        jMenuItem3.setText("Save Reference Archive As...");
        jMenuItem3.addActionListener(evt -> nodeRoot.file.saveAs());
        mnuFile.add(jMenuItem3);
        mnuFile.add(jSeparator3);

        jMenuItem4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/EXIT.png"))); // NOI18N
        jMenuItem4.setText("Exit Archive Editor");
        jMenuItem4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem4ActionPerformed(evt);
            }
        });
        mnuFile.add(jMenuItem4);

        jMenuBar1.add(mnuFile);

        mnuEdit.setText("Edit");

        jMenuItem5.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_N, java.awt.event.InputEvent.CTRL_DOWN_MASK));
        jMenuItem5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/PLUS.png"))); // NOI18N
        jMenuItem5.setText("Add New Category");
        jMenuItem5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem5ActionPerformed(evt);
            }
        });
        mnuEdit.add(jMenuItem5);

        jMenuItem6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images24/MINUS.png"))); // NOI18N
        jMenuItem6.setText("Remove Selected Item");
        // Acts on the tree's current selection; when no category, reference or ROI is selected,
        // nothing happens.
        jMenuItem6.addActionListener(evt -> tree.removeSelectedNode());
        mnuEdit.add(jMenuItem6);

        jMenuBar1.add(mnuEdit);

        setJMenuBar(jMenuBar1);

        // A single split pane fills the content pane with default gaps. It starts at 504 by 448
        // pixels and can grow without limit in both directions.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jSplitPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 504, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jSplitPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 448, Short.MAX_VALUE)
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents
// Variables declaration//GEN-BEGIN:variables
    private javax.swing.JMenuBar jMenuBar1;
    private javax.swing.JMenuItem jMenuItem1;
    private javax.swing.JMenuItem jMenuItem2;
    private javax.swing.JMenuItem jMenuItem3;
    private javax.swing.JMenuItem jMenuItem4;
    private javax.swing.JMenuItem jMenuItem5;
    private javax.swing.JMenuItem jMenuItem6;
    private javax.swing.JScrollPane jScrollPane1;
    /**
     * Public, unlike the other generated fields; the constructor sets its view to the tree again
     * after the root is installed.
     */
    public javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JPopupMenu.Separator jSeparator1;
    private javax.swing.JPopupMenu.Separator jSeparator2;
    private javax.swing.JPopupMenu.Separator jSeparator3;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JMenu mnuEdit;
    private javax.swing.JMenu mnuFile;
    /**
     * The editor tree; after the constructor has run, its root is nodeRoot.
     */
    private MuSICRefLoadTree tree;
    private ZaltaTra.GhostTextPane txtSeq;
    // End of variables declaration//GEN-END:variables

    private boolean isChanged = false;

    /**
     * Empties the shown tree, the sequence pane and both collections of nodeRoot, but leaves
     * nodeRoot.file as it is.
     */
    private void clearAll() {
        // Sets the tree's model to null, so the view is empty until resetTree installs a new
        // model.
        tree.ClearTree();
        txtSeq.setText("");
        nodeRoot.removeAllChildren();
        // The node lookups are emptied along with the children, so that checks such as the
        // duplicate-name test in addNewCat do not find entries from the previous archive.
        nodeRoot.references.clear();
        nodeRoot.categories.clear();
    }

    /**
     * Installs a new model on nodeRoot. This also replaces the null model left by clearAll, and it
     * hides the root so that categories appear as top-level rows.
     */
    private void resetTree() {
        tree.setRootVisible(false);
        tree.setModel(new DefaultTreeModel(nodeRoot));
    }

    /**
     * Replaces the current archive; the two-argument form is called with importArchive set to
     * false.
     */
    private boolean openArchive(ReferenceLibrary file) {
        return openArchive(file, false);
    }

    /**
     * With importArchive false, the old tree, pane and node collections are cleared before
     * loading; with true, nothing is cleared before loadFile runs. Always returns true, so callers
     * get no failure signal from here.
     */
    private boolean openArchive(ReferenceLibrary file, boolean importArchive) {
        if (!importArchive) {
            clearAll();
        }
        nodeRoot.loadFile(file);
        resetTree();
        // Shown expanded, as the library that the window opens with.
        tree.expandAll();
        return true;
    }

    private void jMenuItem4ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem4ActionPerformed
        // Hides the dialog rather than disposing it, so the window and its tree can be shown again
        // in the same state.
        this.setVisible(false);
    }//GEN-LAST:event_jMenuItem4ActionPerformed

    private void jMenuItem5ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem5ActionPerformed
        addNewCat();
    }//GEN-LAST:event_jMenuItem5ActionPerformed

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        /* If Nimbus is not available, stay with the default look and feel.
         */
        try {
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            // Each look-and-feel failure is only logged, and the dialog still opens with whatever
            // look and feel is current.
            java.util.logging.Logger.getLogger(FrmLoadRef.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(FrmLoadRef.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(FrmLoadRef.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(FrmLoadRef.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Standalone start: a new, never-shown JFrame serves as owner, and the dialog is
                // modal.
                FrmLoadRef dialog = new FrmLoadRef(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    @Override
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        // Exits on the window's close control. windowClosing is not fired by
                        // setVisible(false), so the Exit menu item does not reach this line.
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }
}
