package BranoZo;

import GalteRel.AlwaysOnTopButtonIconRenderer;
import GalteRel.CloseButtonIconRenderer;
import GalteRel.ControlButtonRenderer;
import GalteRel.DockIconRenderer;
import GalteRel.MinButtonIconRenderer;
import GalteRel.RestoreButtonIconRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.LayoutManager;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.BeanProperty;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingContainer;
import javax.swing.UIManager;

import plaf.BaseRootPaneUI;
import plaf.RenderedTitleButton;

@SwingContainer(delegate = "getContentPane")
public class DockPanel extends javax.swing.JPanel{
   public static String osname;
   public static String osarch;
   /** Platform flags detected when the class is loaded. */
   static boolean isMac, isWin, isLinux, is64Bit;
   /** The major java version we are running, ie: <code>8</code> */
   static int javaVersion;
   static {
       String osName = System.getProperty("os.name");
       // Mac is only reported when the name is not a Windows one.
       boolean iswin = osName.startsWith("Windows");
       isMac = !iswin && osName.startsWith("Mac");
       isLinux = osName.startsWith("Linux");
       osname = osName;
       isWin = iswin;
       String version = System.getProperty("java.version");
       // A missing or one-character version is treated as Java 8.
       if (version == null || version.length() < 2) version = "1.8";
       // Legacy "1.x" versions are matched by prefix; two-digit modern versions take the second
       // digit. For example "17.0.2" gives 10 + 7 = 17 and "21" gives 20 + 1 = 21. "1.6" is not
       // caught here because its second character is a dot.
       if (version.startsWith("1.8")) javaVersion = 8;
       else if (version.charAt(0) == '1' && Character.isDigit(version.charAt(1))) {
           javaVersion = 10 + (version.charAt(1) - '0');
       } else if (version.charAt(0) == '2' && Character.isDigit(version.charAt(1))) {
           javaVersion = 20 + (version.charAt(1) - '0');
       } else if (version.startsWith("1.6")) javaVersion = 6;
       else if (version.startsWith("1.9") || version.startsWith("9")) javaVersion = 9;
       else if (version.startsWith("1.7")) javaVersion = 7;
       else javaVersion = 8;
   }  
   
   public static boolean isMacintosh() {
       return isMac;
   }

   public static boolean isMacOSX() { return isMacintosh(); }
   
   public static boolean isWindows() {
       return isWin;
   }

   public static int javaVersion() { return javaVersion; }

   public static boolean isJava2() {
       return true;
   }

   public static boolean isJava14() {
       return true;
   }

   public static boolean isJava15() {
       return true;
   }

   public static boolean isJava16() {
       return javaVersion >= 6;
   }

   public static boolean isJava17() {
       return javaVersion >= 7;
   }

   public static boolean isJava18() {
       return javaVersion >= 8;
   }

   public static boolean isJava19() {
       return javaVersion >= 9;
   }   
   
   public enum ActionOnClose{
        DOCK,
        DISPOSE,
        HIDE,
        NOTHING;
    }
    
    private ActionOnClose closeAction = ActionOnClose.DOCK;
    
    boolean showClose = true,
    showMax = true,
    showMin = true,
    showDock = true,
    showUndock = true,
    showToggleTop = true,
    showUndockedBar = true,
    showDockedBar = true;
    
    private int dockedHt = 0, unDockedHt = 0;
    
    private static final int DEFAULT_HEIGHT =24;
    
    private RenderedTitleButton cmdAoT;
    private RenderedTitleButton cmdClose;
    private RenderedTitleButton cmdDock;
    private RenderedTitleButton cmdMaximize;
    private RenderedTitleButton cmdMinimize;
    
    public javax.swing.JPanel contentPanel;
    private GradientBar gradientBar;
    
    @BeanProperty(hidden=true)
    public RenderedTitleButton getCloseButton() {
        return cmdClose;
    }    
    
    @BeanProperty(hidden=true)
    public RenderedTitleButton getMaximizeButton() {
        return cmdMaximize;
    }    
    
    @BeanProperty(hidden=true)
    public RenderedTitleButton getMinimizeButton() {
        return cmdMinimize;
    }    
 
    @BeanProperty(hidden=true)
    public RenderedTitleButton getAlwaysOnTopButton() {
        return cmdAoT;
    }
    
    @BeanProperty(hidden=true)
    public RenderedTitleButton getDockButton() {
        return cmdDock;
    }    

    @BeanProperty(hidden=true)
    public Container getContentPane() {
        return contentPanel;
    }
        
    
    @Override
    public void setFont(Font font) {
        // The bar is null while the superclass constructor runs, which can call setFont before
        // initComponents.
        if (gradientBar != null) gradientBar.setFont(font);        
        super.setFont(font);
    }

    @BeanProperty(hidden = true)
    public void setActionOnClose(ActionOnClose action){
        closeAction = action;
    }
    
    @BeanProperty(hidden = true)
    public ActionOnClose getActionOnClose(){
        return closeAction;
    }
    
    /**
     * Called before a maximise action. If you return false, maximising will not happen
     * @return 
     */
    public boolean beforeMaximize() { return true; }
    
    /**
     * Called after the panel is maximised
     */
    public void afterMaximized() {}

    /**
     * Called before a minimise action. If you return false, minimising will not happen
     * @return 
     */
    public boolean beforeMinimize() { return true; }
    
    /**
     * Called after minimising
     */
    public void afterMinimized() { }
    
    /**
     * Called before a close action. If you return false, it won't close.
     * @return 
     */
    public boolean beforeClose() { return true; }
    
    /**
     * Called after closing takes place.
     */
    public void afterClosed() { }
    
    /**
     * Called before docking takes place. If you return false docking won't happen.
     * @return 
     */
    public boolean beforeDock() { return true; }
    
    /**
     * Called after docking takes place.
     */
    public void afterDocked() {}
    
    /**
     * Called before undocking takes place. If you return false, undocking won't
     * happen
     * @return 
     */
    public boolean beforeUndock() { return true; }
    
    /**
     * Called after undocking is complete.
     */
    public void afterUndocked() {}
    
    /**
     * Creates new form DockPanel
     */
    public DockPanel() {
        initComponents();  
        
        // This replaces the GroupLayout set on the bar in initComponents, so the bar's buttons are
        // placed by GradientTitleBarLayout and not by the generated group.
        gradientBar.setLayout(new GradientTitleBarLayout());
        
        // UIManager.getInt yields 0 when the key is missing, so any value of zero or below falls
        // through to the title pane height and then to 24.
        dockedHt = UIManager.getInt("DockingFrame.titlebar.docked.height");
        // Only an explicit docked height fixes the bar's preferred height here; the fallback
        // heights are used just by the layout.
        if (dockedHt > 0){            
            gradientBar.setPreferredSize(new Dimension(gradientBar.getPreferredSize().width, dockedHt));
        }else{
            int titlePaneHt = UIManager.getInt("RenderedUI.TitlePane.height");
            if (titlePaneHt > 0) dockedHt = titlePaneHt;
            else dockedHt = DEFAULT_HEIGHT;
        }
        unDockedHt = UIManager.getInt("DockingFrame.titlebar.undocked.height");
        
        // With no undocked height set, the undocked bar uses the docked height.
        if (unDockedHt == 0) unDockedHt = dockedHt;
        
        // A missing boolean key reads as false, so both bars show unless the look and feel hides
        // them.
        showDockedBar = ! UIManager.getBoolean("DockingFrame.titlebar.hidedocked");        
        showUndockedBar = ! UIManager.getBoolean("DockingFrame.titlebar.hideundocked");                
        if (!showDockedBar)
            gradientBar.setVisible(false);
        
        gradientBar.setFont(this.getFont());
        
        // Each button takes the look and feel renderer when one of the right type is installed,
        // and the built-in renderer otherwise.
        Object uiRenderer = UIManager.get("RenderedUI.TitlePaneButton.iconify.renderer");
        if (uiRenderer instanceof ControlButtonRenderer) cmdMinimize.setRenderer((ControlButtonRenderer)uiRenderer);
        else cmdMinimize.setRenderer(new MinButtonIconRenderer());
        
        uiRenderer = UIManager.get("RenderedUI.TitlePaneButton.maximize.renderer");
        if (uiRenderer instanceof ControlButtonRenderer) cmdMaximize.setRenderer((ControlButtonRenderer)uiRenderer);
        else cmdMaximize.setRenderer(new RestoreButtonIconRenderer());
        
        uiRenderer = UIManager.get("RenderedUI.TitlePaneButton.close.renderer");
        if (uiRenderer instanceof ControlButtonRenderer) cmdClose.setRenderer((ControlButtonRenderer)uiRenderer);
        else cmdClose.setRenderer(new CloseButtonIconRenderer());
        
        uiRenderer = UIManager.get("RenderedUI.TitlePaneButton.alwaysontop.renderer");
        if (uiRenderer instanceof ControlButtonRenderer) cmdAoT.setRenderer((ControlButtonRenderer)uiRenderer);
        else cmdAoT.setRenderer(new AlwaysOnTopButtonIconRenderer());
        
        uiRenderer = UIManager.get("RenderedUI.TitlePaneButton.dock.renderer");
        if (uiRenderer instanceof ControlButtonRenderer) cmdDock.setRenderer((ControlButtonRenderer)uiRenderer);
        else cmdDock.setRenderer(new DockIconRenderer());
        
        cmdAoT.setToolTipText("Toggle window always on top.");
        cmdAoT.setButtonName("alwaysontop");
        
        cmdDock.setButtonName("Dock");
        
        // A new panel is assumed docked, so only the undock button can show at first.
        setButtonVisibilities(true);        
    }

    /**
     * With no enclosing Frame the component counts as active, so buttons paint in their active
     * look outside any window.
     */
    static boolean isActive(Component c){
        Frame parent = getParentWindow(c);        
        return parent != null ? parent.isActive() : true;
    }

    private boolean isActive(){
        Frame parent = getParentWindow();
        return parent != null ? parent.isActive() : true;
    }

    /**
     * Dock and always-on-top ask from cmdAoT's own parents, because these two buttons can be moved
     * into the undocked window's title bar, where their parent chain differs from this panel's.
     */
    private boolean isActiveAoT(){
        Frame parent = getParentWindow(cmdAoT);
        return parent != null ? parent.isActive() : true;
    }    
    /**
     * Text to display in the gradiant bar
     * @param text
     */
    @BeanProperty(preferred = true, description = "Optional text to display on the bar.")
    public void setTitle(String text){
        gradientBar.setText(text);
    }
    
    public String getTitle(){
        return gradientBar.getText();
    }
    
    /**
     * Icon to display in the gradiant bar
     * @param icon
     */
    @BeanProperty(preferred = true, description = "Optional icon to display on the bar.")    
    public void setIcon(Icon icon){
        gradientBar.setIcon(icon);
    }
    
    public Icon getIcon(){
        return gradientBar.getIcon();
    }
    
    @BeanProperty(hidden = true)
    public GradientBar getGradientBar(){
        return gradientBar;
    }
    
    
    private void initComponents() {
        contentPanel = new JPanel();
        gradientBar = new GradientBar();
        // Each button reports the window's active state so its renderer can paint active and
        // inactive looks.
        cmdClose = new RenderedTitleButton(){
            @Override
            public boolean isWindowActive() {
                return DockPanel.this.isActive();
            }            
        };
        cmdMinimize = new RenderedTitleButton(){
            @Override
            public boolean isWindowActive() {
                return DockPanel.this.isActive();
            }
        };
        cmdMaximize = new RenderedTitleButton(){
            @Override
            public boolean isWindowActive() {
                return DockPanel.this.isActive();
            }
        };
        cmdDock = new RenderedTitleButton(){
            @Override
            public boolean isWindowActive() {
                return DockPanel.this.isActiveAoT();
            }
        };
        cmdAoT = new RenderedTitleButton(){
            @Override
            public boolean isWindowActive() {
                return DockPanel.this.isActiveAoT();
            }
        };

        setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));

        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 379, Short.MAX_VALUE)
        );
        contentPanelLayout.setVerticalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 263, Short.MAX_VALUE)
        );

        gradientBar.setForeground(new Color(0, 0, 0));
        gradientBar.setText("Docking Pane");
                
        cmdClose.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cmdCloseActionPerformed(evt);
            }
        });

        cmdMinimize.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cmdMinimizeActionPerformed(evt);
            }
        });

        cmdMaximize.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cmdMaximizeActionPerformed(evt);
            }
        });

        cmdDock.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cmdDockActionPerformed(evt);
            }
        });

        cmdAoT.setToolTipText("Toggle always on top");
        cmdAoT.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cmdAoTActionPerformed(evt);
            }
        });

        GroupLayout gradientBarLayout = new GroupLayout(gradientBar);
        gradientBar.setLayout(gradientBarLayout);
        gradientBarLayout.setHorizontalGroup(
            gradientBarLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, gradientBarLayout.createSequentialGroup()
                .addContainerGap(-1, Short.MAX_VALUE)
                .addComponent(cmdAoT, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(cmdDock, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(cmdMinimize, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(cmdMaximize, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(cmdClose, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0))
        );
        gradientBarLayout.setVerticalGroup(
            gradientBarLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(cmdClose, GroupLayout.Alignment.TRAILING, -1, 32, Short.MAX_VALUE)
            .addComponent(cmdMinimize, -1, -1, Short.MAX_VALUE)
            .addComponent(cmdMaximize, -1, -1, Short.MAX_VALUE)
            .addComponent(cmdDock, -1, -1, Short.MAX_VALUE)
            .addComponent(cmdAoT, -1, -1, Short.MAX_VALUE)
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(contentPanel, -1, -1, Short.MAX_VALUE)
            .addComponent(gradientBar, -1, -1, Short.MAX_VALUE)
        );
        // The bar keeps its preferred height and the content panel takes all remaining space below
        // it.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(gradientBar, -2, -1, -2)
                .addGap(0, 0, 0)
                .addComponent(contentPanel, -1, -1, Short.MAX_VALUE))
        );
    }
  
    
    private void cmdCloseActionPerformed(ActionEvent evt) {
        close();
    }

    private void cmdMaximizeActionPerformed(ActionEvent evt) {
        max();
        
    }

    private void cmdMinimizeActionPerformed(ActionEvent evt) {
        min();
    }

    private void cmdDockActionPerformed(ActionEvent evt) {
        toggleDocked();
    }

    private void cmdAoTActionPerformed(ActionEvent evt) {
        toggleAoT();
    }

    
    /**
     * Minimising only acts on an undocked window; when docked this just runs the hooks.
     */
    private void min(){
        if (!beforeMinimize()) return;
        DockingWindow f = DockingWindow.getUndockedWindow(this);
        if (f != null){            
            f.setState(Frame.ICONIFIED);            
        }        
        afterMinimized();
    }
    
    /**
     * Only NORMAL goes to maximised; every other state, including iconified or a one-way maximise,
     * goes back to NORMAL. Nothing changes when the panel is docked, but afterMaximized still
     * runs.
     */
    private void max(){
        if (!beforeMaximize()) return;
        DockingWindow f = DockingWindow.getUndockedWindow(this);
        if (f != null){
             int currentState = f.getExtendedState();
             switch(currentState){                
                 case Frame.NORMAL:                    
                     f.setExtendedState(Frame.MAXIMIZED_BOTH);
                     break;
                 default:
                     f.setExtendedState(Frame.NORMAL);                                 
                     break;
             }       
        }
        afterMaximized();
    }
    
    /**
     * afterClosed runs whenever beforeClose allows it, even if HIDE or DISPOSE found no undocked
     * window or the action is NOTHING.
     */
    private void close(){
        if (!beforeClose()) return;
        switch(closeAction){
            // DOCK returns the panel to its docked place instead of closing anything.
            case DOCK:
                setDocked(true);
            break;
            case HIDE:{
                DockingWindow f = DockingWindow.getUndockedWindow(this);
                if (f != null) f.setVisible(false);
                break;
            }
            case DISPOSE:{
                DockingWindow f = DockingWindow.getUndockedWindow(this);
                if (f != null) f.dispose();
                break;
            }
            default:
                //Do nothing in this case
                break;
        }
        afterClosed();
    }
    
    private void toggleDocked(){
        setDocked(!isDocked());
    }
    
    private void toggleAoT(){
        DockingWindow w = DockingWindow.getUndockedWindow(this);
        if (w == null) return;
        w.setAlwaysOnTop(!w.isAlwaysOnTop());
    }
    
    /**
     * Is this window in a docked state or not
     * @return True if the window is docked.
     */
    public boolean isDocked(){
        return DockingWindow.isDocked(this);
    }
    
    /**
     * Set the docked state
     * @param docked if True, the window is docked, else undocked.
     */
    public void setDocked(boolean docked){
        // The property change fires only when the state actually changed to the requested one.
        if (docked != isDocked()) {
            if (docked) dock(); else detach();
            if (docked == isDocked()) firePropertyChange("docked", !docked, docked);
        }
    }
    
    /**
     * Is the frame's window always on top.
     * @return true if the undocked window is always on top.
     */
    public boolean isAlwaysOnTop(){
        DockingWindow w = DockingWindow.getUndockedWindow(this);
        return w == null ? false : w.isAlwaysOnTop();
    }

    /*
    * Set the always on top state
    * @param onTop true if the undocked window should always on top
    */
    public void setAlwaysOnTop(boolean onTop){
        DockingWindow w = DockingWindow.getUndockedWindow(this);
        if (w == null) return;
        w.setAlwaysOnTop(onTop);
    }
    
    private void dock(){
        if (!beforeDock()) return;
        // If the docked parent is hidden, showing it is used in place of DockingWindow.dock.
        if (getParent().isVisible()) {
            DockingWindow.dock(this);
        }else getParent().setVisible(true);
        
        if (showDockedBar){
            gradientBar.setVisible(true);
            gradientBar.setPreferredSize(new Dimension(gradientBar.getWidth(), dockedHt));        
        } else gradientBar.setVisible(false);
        // Adding the two buttons back takes them out of the undocked window's title bar if they
        // were moved there during detach.
        gradientBar.add(cmdAoT);
        gradientBar.add(cmdDock);
        setButtonVisibilities(true);    
        afterDocked();
    }
    
    private void detach(){
        if (!beforeUndock()) return;
        // Closing the undocked window toggles the panel back, which docks it.
        DockRunOnClose toolCloser = new DockRunOnClose() {
            @Override
            public void runOnClose() {
                toggleDocked();
            }
        };                
        if (DockingWindow.unDock(this, gradientBar.getText(), toolCloser, gradientBar.getIcon() instanceof ImageIcon ? (ImageIcon)gradientBar.getIcon() : null )){
            DockingWindow f = DockingWindow.getUndockedWindow(this);
            // When the window has a BaseRootPaneUI title bar, or the undocked bar is hidden, this
            // panel's own bar is hidden and the window's title bar is used instead; the
            // always-on-top and dock buttons move there.
            if (f != null)
                if (BaseRootPaneUI.hasBaseRootPane(f) || !showUndockedBar){
                    if (showDockedBar) gradientBar.setVisible(false);
                    f.cr.deregisterComponents();
                    if (BaseRootPaneUI.hasBaseRootPane(f)){                        
                        BaseRootPaneUI.setTitleBarButtons(f, cmdAoT, cmdDock);
                    }
                }else{
                    // Otherwise the gradient bar stays and becomes the handle for dragging the
                    // undocked window.
                    gradientBar.setVisible(true);
                    f.setMoveComponent(gradientBar);                                
                    gradientBar.setPreferredSize(new Dimension(gradientBar.getWidth(), unDockedHt));           
                }
        }
        setButtonVisibilities(false);
        afterUndocked();
    }
    
    
    /**
     * Reads the current docked state, so the show setters take effect at once in either state.
     */
    private void setButtonVisibilities(){
        setButtonVisibilities(DockingWindow.isDocked(this));
    }
    
    private void setButtonVisibilities(boolean isDocked){
        // Docked panels show only the dock button, acting as undock; every other button is hidden
        // whatever its show flag says.
        if (isDocked){
            cmdMaximize.setVisible(false);
            cmdMinimize.setVisible(false);
            cmdClose.setVisible(false);
            cmdAoT.setVisible(false);
            cmdDock.setVisible(showUndock);
            cmdDock.setToolTipText("Undock");  
        }else{
            cmdMaximize.setVisible(showMax);
            cmdMinimize.setVisible(showMin);
            cmdClose.setVisible(showClose);
            cmdDock.setVisible(showDock);
            cmdAoT.setVisible(showToggleTop);            
            cmdDock.setToolTipText("Dock");        
        }
    }
    
    /**
     * Return whether or not the maximise button in the title bar will be visible
     * @return True if the button is visible in the title bar
     */
    public boolean isShowMaxButton(){
        return showMax;
    }
    
    /**
     * Return whether or not the minimise button in the title bar will be visible
     * @return True if the button is visible in the title bar
     */
    public boolean isShowMinButton(){
        return showMin;
    }
    
    /**
     * Return whether or not the close button in the title bar will be visible
     * @return True if the button is visible in the title bar
     */
    public boolean isShowCloseButton(){
        return showClose;
    }
    
    /**
     * Return whether or not the dock button in the title bar will be visible
     * @return True if the button is visible in the title bar
     */
    public boolean isShowDockButton(){
        return showDock;
    }

    /**
     * Return whether or not the undock button in the title bar will be visible
     * @return True if the button is visible in the title bar
     */
    public boolean isShowUndockButton(){
        return showUndock;
    }

    
    /**
     * Get whether or not to show the title bar when docked
     * @return True if the title bar is visible when docked
     */    
    public boolean isShowDockedTitleBar(){
        return showDockedBar;
    }
    
    /**
     * Get whether or not to show the title bar when undocked
     * @return True if the title bar is visible when undocked
     */        
    public boolean isShowUndockedTitleBar(){
        return showUndockedBar;
    }
    
    //Methods for toggling the buttons
    
    /**
     * Set whether or not to show the Maximize button in the gradient bar
     * @param show True if the button is to be shown.
     */
    @BeanProperty(preferred = true, description = "Whether or not to show the Maximize button in the gradient bar.")
    public void setShowMaxButton(boolean show){
        showMax = show;
        setButtonVisibilities();
    }
    
    /**
     * Whether or not to show the title bar when docked.
     * @param show if True the title bar will show when docked, else it will not.
     */
    @BeanProperty(preferred = true, description = "Whether or not to show the title bar when docked.")    
    public void setShowDockedTitleBar(boolean show){
        // The flag is always stored, but the bar only changes now when docked; an undocked panel
        // picks it up on the next dock.
        showDockedBar = show;    
        if (isDocked()){
            gradientBar.setVisible(show);        
        }
    }

    /**
     * Whether or not to show the title bar when undocked
     * @param show if True the title bar will show when undocked, else it will not.
     */
    @BeanProperty(preferred = true, description = "Whether or not to show the title bar when undocked.")    
    public void setShowUndockedTitleBar(boolean show){
        // The flag is always stored, but the bar only changes now when undocked; a docked panel
        // picks it up on the next detach.
        showUndockedBar = show;    
        if (!isDocked()){
            gradientBar.setVisible(show);        
        }
    }

    
    
    /**
     * Set whether or not to show the Minimize button in the gradient bar
     * @param show True if the button is to be shown.
     */
    @BeanProperty(preferred = true, description = "Whether or not to show the Minimize button in the gradient bar then the panel is not docked.")
    public void setShowMinButton(boolean show){
        showMin = show;
        setButtonVisibilities();
    }    
    
    /**
     * Set whether or not to show the Close button in the gradient bar
     * @param show True if the button is to be shown.
     */    
    @BeanProperty(preferred = true, description = "Whether or not to show the Maximize button in the gradient bar then the panel is not docked.")
    public void setShowCloseButton(boolean show){
        showClose = show;
        setButtonVisibilities();
    }        
    
    /**
     * Set whether or not to show the dock button in the gradient bar
     * @param show True if the button is to be shown.
     */    
    @BeanProperty(preferred = true, description = "Whether or not to show the Dock button in the gradient bar then the panel is not docked.")    
    public void setShowDockButton(boolean show){
        showDock = show;
        setButtonVisibilities();
    }        

    /**
     * Set whether or not to show the undock button in the gradient bar
     * @param show True if the button is to be shown.
     */    
    @BeanProperty(preferred = true, description = "Whether or not to show the Undock button in the gradient bar then the panel is docked.")    
    public void setShowUndockButton(boolean show){
        showUndock = show;
        setButtonVisibilities();
    }        

    
    /**
     * Toggle whether or not to show the always on top button
     * @param show True if the button is to be shown.
     */    
    @BeanProperty(preferred = true, description = "Whether or not to show the Always On Top button in the gradient bar then the panel is not docked.")    
    public void setShowAlwaysOnTop(boolean show){
        showToggleTop = show;
        setButtonVisibilities();
    }
    
    /**
     * Get whether or not to show the always on top button
     * @return True if the button is to be shown.
     */  
    public boolean isShowAlwaysOnTop(){
        return showToggleTop;
    }
    
    /**
     * Get the parent window of this window and all components contained in this window
     * @return the parent window or null if no parent window could be found.
     */
    public Frame getParentWindow(){
        return getParentWindow(this);
    }
    
    /**
     * Walks up the parent chain one level per call until a Frame is found; reaching the top
     * without one gives null.
     */
    static Frame getParentWindow(Component c){
            Container p = c.getParent();
            while(p != null){
                if (p instanceof Frame){
                    return (Frame)p;
                }else if(p instanceof Component){
                    return getParentWindow(p);
                }else return null;
            }
            return null;  
    }

    protected boolean isLeftToRight(){
        Frame window = getParentWindow();        
        // Without a Frame the root pane's orientation is used, so this needs the panel to be
        // inside a root pane.
        return window == null ? getRootPane().getComponentOrientation().isLeftToRight(): window.getComponentOrientation().isLeftToRight();
    }

   protected class GradientTitleBarLayout implements LayoutManager {

       public GradientTitleBarLayout() {
       }

       @Override
       public void addLayoutComponent(String name, Component c) {
       }

       @Override
       public void removeLayoutComponent(Component c) {
       }

       /**
        * The preferred size is square, height by height; the real width comes from the parent
        * layout stretching the bar across the panel.
        */
       @Override
       public Dimension preferredLayoutSize(Container c) {
           int height = computeHeight();
           return new Dimension(height, height);
       }

       @Override
       public Dimension minimumLayoutSize(Container c) {
           return preferredLayoutSize(c);
       }

       protected int computeHeight() {
           return isDocked() ? dockedHt : unDockedHt;
       }
       
       @Override
       public void layoutContainer(Container c) {
           layoutDefault(c);
       }              
       
       /**
        * Buttons are square, as tall as the bar, and packed with no spacing from the trailing edge
        * in the order close, maximise, minimise, always on top, dock. For example with a bar 300
        * wide and 24 high left to right, close sits at x 276, maximise at 252 and minimise at 228.
        * Hidden buttons take no slot, so the rest close up.
        */
       public void layoutDefault(Container c){
           boolean lToR = isLeftToRight();
           int spacing = 0;
           int x = 0, y = 0, w = gradientBar.getWidth(), h = computeHeight();
           int btnHeight, btnWidth;
           btnHeight = h;
           btnWidth = btnHeight;
           // buttons are laid out from the trailing edge of the bar
           x = lToR ? w : 0;
           // Since btnHeight equals h this is max(0, -1), so buttons always sit at the top edge;
           // the formula only centres if button height is ever made smaller than the bar.
           y = Math.max(0, (h - btnHeight) / 2 - 1);

           if (cmdClose.isVisible()) {
               x = x + (lToR ? -btnWidth : spacing);
               cmdClose.setBounds(x, y, btnWidth, btnHeight);
               if (!lToR) {
                   x += btnWidth;
               }
           }

           // Maximise is skipped when the platform cannot maximise both ways, and the next button
           // takes its slot.
           if (cmdMaximize.isVisible() && cmdMaximize.getParent() != null
                   && Toolkit.getDefaultToolkit().isFrameStateSupported(Frame.MAXIMIZED_BOTH)) {
               x = x + (lToR ? (-spacing - btnWidth) : spacing);
               cmdMaximize.setBounds(x, y, btnWidth, btnHeight);
               if (!lToR) {
                   x += btnWidth;
               }
           }

           if (cmdMinimize.isVisible() && cmdMinimize.getParent() != null) {
               x = x + (lToR ? (-spacing - btnWidth) : spacing);
               cmdMinimize.setBounds(x, y, btnWidth, btnHeight);
               if (!lToR) {
                   x += btnWidth;
               }
           }
           
           if (cmdAoT.isVisible() && cmdAoT.getParent() != null) {
               x = x + (lToR ? (-spacing - btnWidth) : spacing);
               cmdAoT.setBounds(x, y, btnWidth, btnHeight);
               if (!lToR) {
                   x += btnWidth;
               }
           }
           if (cmdDock.isVisible() && cmdDock.getParent() != null) {
               x = x + (lToR ? (-spacing - btnWidth) : spacing);
               cmdDock.setBounds(x, y, btnWidth, btnHeight);
               if (!lToR) {
                   x += btnWidth;
               }
           }
       }
   }    
}
