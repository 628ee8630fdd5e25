package AboutWindow;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * About box: the program's icon, title, version and copyright, and up to two links that open in
 * the browser. A link with empty text is not shown.
 */
public class AboutForm extends javax.swing.JDialog {

    private final JLabel lblIcon = new JLabel();
    private final JLabel lblTitle = new JLabel();
    private final JLabel lblVersion = new JLabel();
    private final JLabel lblCopyright = new JLabel();
    private final JLabel lblLink = new JLabel();
    private final JLabel lblLink2 = new JLabel();
    /**
     * Both addresses start empty until setInformation replaces them; the listener reads these
     * fields at click time, not when it is created.
     */
    private String linkUrl = "";
    private String link2Url = "";

    public AboutForm(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    private void initComponents() {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setResizable(false);

        // The bold 18 point font is derived from the label's own font, so the family still follows
        // the look and feel.
        lblTitle.setFont(lblTitle.getFont().deriveFont(Font.BOLD, 18f));
        JPanel textPanel = new JPanel();
        textPanel.setLayout(new BoxLayout(textPanel, BoxLayout.Y_AXIS));
        textPanel.add(lblTitle);
        textPanel.add(Box.createVerticalStrut(8));
        textPanel.add(lblVersion);
        textPanel.add(lblCopyright);
        textPanel.add(Box.createVerticalStrut(8));
        textPanel.add(lblLink);
        textPanel.add(lblLink2);

        MouseAdapter linkListener = new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // One listener serves both labels and tells them apart by the clicked component;
                // any component other than the first link opens the second address.
                browse(e.getComponent() == lblLink ? linkUrl : link2Url);
            }
        };
        lblLink.addMouseListener(linkListener);
        lblLink2.addMouseListener(linkListener);
        lblLink.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        lblLink2.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

        JButton cmdOK = new JButton("OK");
        cmdOK.addActionListener(e -> dispose());
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(cmdOK);
        // Pressing Enter fires OK, which disposes the dialog.
        getRootPane().setDefaultButton(cmdOK);

        lblIcon.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 16));
        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(16, 16, 8, 16));
        mainPanel.add(lblIcon, BorderLayout.WEST);
        mainPanel.add(textPanel, BorderLayout.CENTER);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);
        getContentPane().add(mainPanel);
    }

    public void setInformation(String title, String version, String copyright, String linkText, String linkUrl,
            String link2Text, String link2Url, ImageIcon icon) {
        setTitle("About " + title);
        lblTitle.setText(title);
        lblVersion.setText(version);
        lblCopyright.setText(copyright);
        setLink(lblLink, linkText, linkUrl);
        setLink(lblLink2, link2Text, link2Url);
        // The parameters share the fields' names, so "this." is what stores them.
        this.linkUrl = linkUrl;
        this.link2Url = link2Url;
        lblIcon.setIcon(icon);
        // Packing after all texts and the icon are set sizes the dialog to them; placing it after
        // the pack centres the final size over the parent.
        pack();
        setLocationRelativeTo(getParent());
    }

    private void setLink(JLabel label, String text, String url) {
        label.setText("<html><u>" + text + "</u></html>");
        label.setToolTipText(url);
        // A null or empty text hides the label, so pack leaves no room for it.
        label.setVisible(text != null && text.length() > 0);
    }

    /**
     * Opens the address in the browser, where the desktop allows it.
     */
    private void browse(String url) {
        // Without desktop or browse support a click does nothing.
        if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            return;
        }
        try {
            Desktop.getDesktop().browse(new URI(url));
        } catch (IOException | URISyntaxException ex) {
            // A malformed address or a failed browser launch is only logged at SEVERE; the user
            // sees nothing.
            Logger.getLogger(AboutForm.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
