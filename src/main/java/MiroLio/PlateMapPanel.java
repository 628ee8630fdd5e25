/*
 * Draws a plate as a grid of wells coloured by group, with row letters, column numbers and a
 * legend of each group's well count, and lets the user select wells and assign them to groups. A
 * left-button drag draws a rubber band, and on release the wells it covers are toggled in a
 * Selection, which keeps its list and each well's selected flag in step. Enter links the selected
 * wells to the active group and Escape clears the selection. A right click with a selection opens
 * a popup that is rebuilt each time from the group menu items. Each group's region is held in
 * regions and in a separate groups panel stacked by spaceGroups, so setDisplayPanel must come
 * before addGroup or setPlate with groups. Edits are reported through setChanged.
 */
package MiroLio;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Random;

import javax.swing.BorderFactory;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

public class PlateMapPanel extends JPanel implements  MouseListener, MouseMotionListener {

    /**
     * Captured in paintComponent and read by drawLegend, so it is only set once a paint has run.
     */
    private FontMetrics fm;
    /**
     * Holds each group's region, stacked vertically by spaceGroups; set through setDisplayPanel.
     */
    private JPanel groupsPanel;

    /**
     * Lets the anonymous ActionListener pass this panel as the dialog parent, where `this` would
     * be the listener.
     */
    private PlateMapPanel me() {
        return this;
    }

    /**
     * The live selection; its list and every listed well's selected flag are changed together.
     */
    Selection selectedWells = new Selection();

    /**
     * Mirrors the regions added to groupsPanel; replaced with an empty list by clearGroups.
     */
    private java.util.ArrayList<Region> regions = new ArrayList<>();

    /**
     * Side of a well square in pixels; paintComponent also uses it as the baseline of the column
     * headers.
     */
    private static final int CELLWIDTH = 25;
    private static final int CELLSPACER = 5;

    Plate plate;

    /**
     * (x1, y1) is the drag anchor set on press and (x2, y2) follows the mouse, in any order;
     * painting and selection both normalise them.
     */
    private int x1, x2, y1, y2;
    private boolean mouseDown;

    /**
     * Stands behind the "Add wells to a new group" menu item; it is never added to plate.groups
     * and has a null key.
     */
    final Group newGroup = new Group();

    public FrmPlateViewer viewForm = null;


    /**
     * Border of wells that are not selected; selected wells get a black border.
     */
    private Color UnSelectedBorderColor = new Color(0xA0,0xA0,0xA0);
    private Color SelectedBorderColor1 = new Color(0xE3,0xE3,0xE3);
    private Color SelectedBorderColor2 = new Color(0x69,0x69, 0x69);

    /**
     * Scratch results written by isOnWell, then copied into the start and stop fields by
     * SetWellsSelectedRect.
     */
    private int onRow, onCol, onRowStop, onColStop, onRowStart, onColStart;
    private boolean bOnCol, bOnRow, bOnColStart, bOnRowStart, bOnColStop, bOnRowStop;

    private javax.swing.JMenuItem mnuEditText;
    private javax.swing.JPopupMenu mPopupMenu;

    /**
     * When set, its height is the top offset for the first group region in spaceGroups; otherwise
     * stacking starts at 0.
     */
    private Region headerSelection;


    public void setDisplayPanel(JPanel SelDispPanel) {
        groupsPanel = SelDispPanel;
    }
    /**
     * Takes a 1-based index, so GroupIndex 1 returns the colour of plate.groups entry 0.
     */
    public Color getGroupColor(int GroupIndex){
        Group tmpGroup;
        tmpGroup = plate.groups.get((GroupIndex - 1));
        return tmpGroup.color;
    }
    /**
     * Needs at least one group, as does getLastGroupName.
     */
    public Color getLastGroupColor(){
        Group tmpGroup;
        tmpGroup = plate.groups.get(plate.groups.size() - 1);
        return tmpGroup.color;
    }
    public String getLastGroupName(){
        Group tmpGroup;
        tmpGroup = plate.groups.get(plate.groups.size() - 1);
        return tmpGroup.name;
    }
    /**
     * Gives -1 when the plate has no groups.
     */
    public int getLastGroupID() {return plate.groups.size() - 1;}

    /**
     * Returns 0 rather than failing while no plate is set, as getColumns does.
     */
    public int getRows(){return plate != null ? plate.rows : 0;}
    public int getColumns(){return plate != null ? plate.columns : 0;}

    public int getPlateWidth() {return plate.rct.right;}
    public int getPlateHeight() {return plate.rct.bottom;}

    /**
     * A null argument is replaced by a fresh Plate. The plate is opened with this panel, and then
     * the ungrouped group and each group get menu items. Each group's region is added to the list
     * and the panel, the regions are stacked, and group 0 becomes active. Existing regions are not
     * removed here; newPlate calls clearGroups first.
     */
    public void setPlate(Plate plate) {
        if(plate == null) {
            plate = new Plate();
        }

        this.plate = plate;

        plate.open(this);

        plate.ungrouped.menuItem = new GroupMenuItem("Remove wells from groups", this);
        plate.ungrouped.menuItem.group = plate.ungrouped;

        // Each group gets its own menu item with the group's colour as background, and its region
        // goes both into regions and onto the groups panel.
        for (Group group : plate.groups) {
            GroupMenuItem newMenu = new GroupMenuItem(this);
            group.menuItem = newMenu;
            newMenu.group = group;
            newMenu.setBackground(group.color);

            regions.add(group.region);
            groupsPanel.add(group.region);
            groupsPanel.revalidate();
        }

        // Stacked once, after every region is on the panel.
        spaceGroups();

        plate.setActiveGroup(0);

        repaint();
    }

    /**
     * Gives the plate a new format with no groups, wells or text. The Plate object stays the same,
     * so its owner saves the new format.
     */
    public void newPlate(int rows, int columns) {
        // Clearing first takes the old regions off the groups panel before setPlate adds the
        // regions again.
        clearGroups();
        plate.columns = columns;
        plate.rows = rows;
        plate.groupsCSV = plate.plateCSV = plate.textCSV = "";

        setPlate(plate);
        // Marked changed only after setPlate has rebuilt the groups and repainted.
        setChanged();
    }

    /**
     * Marks the plate changed, and the title of its window with it.
     */
    void setChanged() {
        // The viewer window is preferred so its title follows; without one the plate is flagged
        // directly.
        if (viewForm != null) {
            viewForm.setChanged(true);
        } else {
            plate.setChanged(true);
        }
    }

    /**
     * Set when the text dialog opens, so the next key release in the panel is swallowed and the
     * key that closed the dialog does not also apply or clear the selection.
     */
    private boolean inputShown = false;

    public PlateMapPanel() {

        // Needed for the key listener to receive events; mousePressed requests focus so Enter and
        // Escape reach it.
        setFocusable(true);

        addKeyListener(new KeyListener() {
            @Override
            public void keyTyped(KeyEvent arg0) {}

            @Override
            public void keyPressed(KeyEvent arg0) {}

            @Override
            public void keyReleased(KeyEvent arg0) {

                if(inputShown) {
                    inputShown = false;
                    return;
                }

                switch (arg0.getKeyCode()) {
                    // Enter assigns the selection to the active group, creating one if needed,
                    // then deselects everything.
                    case KeyEvent.VK_ENTER:
                        applySelection();
                        selectedWells.clear();
                        break;

                    case KeyEvent.VK_ESCAPE:
                        selectedWells.clear();
                        break;
                }
            }
        });

        setBackground(Color.WHITE);
        setBorder(BorderFactory.createLineBorder(new Color(0,0,0)));

        addMouseListener(this);
        addMouseMotionListener(this);

        mPopupMenu = new JPopupMenu();

        // A default plate lets the panel paint before setPlate is called.
        plate = new Plate();
        plate.open(this);

        plate.ungrouped.menuItem = new GroupMenuItem("Remove wells from groups", this);
        plate.ungrouped.menuItem.group = plate.ungrouped;

        // The placeholder group is wired to its menu item both ways, so the item can reach the
        // group it stands for.
        newGroup.name = "New Group";
        newGroup.menuItem = new GroupMenuItem("Add wells to a new group", this);
        newGroup.key = null;
        newGroup.menuItem.group = newGroup;



        mnuEditText = new JMenuItem("Edit Well Text(s)");
        mnuEditText.addActionListener(
                new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent arg0) {

                        inputShown = true;

                        // The initial value is the first selected well's text; the popup is only
                        // shown with a non-empty selection, so entry 0 exists. Cancel returns null
                        // and leaves every text unchanged.
                        String newText = (String) JOptionPane.showInputDialog(
                                me(),
                                "Enter new cell text",
                                "Edit Cell Text",
                                JOptionPane.PLAIN_MESSAGE,
                                null,
                                null,
                                selectedWells.selectedWells.get(0).text);

                        if(newText == null) return;

                        // Wells are found by their selected flag rather than the list, and every
                        // selected well receives the same text.
                        for (int col = 0; col < plate.columns; col++) {
                            for (int row = 0; row < plate.rows; row++) {
                                if(plate.wells[row][col].selected)
                                    plate.wells[row][col].text = newText;
                            }
                        }
                        setChanged();
                        repaint();
                    }
                }
        );
    }

    /**
     * Begins editing the new group's name by default.
     */
    Group addGroup(String GroupName, Color GroupColor){
        return addGroup(GroupName, GroupColor, true);
    }
    /**
     * Adds the group to the plate, gives it a menu item in its colour, and puts its region into
     * regions and onto the groups panel before restacking. startEdit opens the region's name
     * editor; otherwise editDone(false) is called on it. Returns the plate's new group.
     */
    Group addGroup(String GroupName, Color GroupColor, boolean startEdit){

        Group group = plate.addGroup(GroupName, GroupColor);

        GroupMenuItem newMenu = new GroupMenuItem(this);
        group.menuItem = newMenu;
        newMenu.group = group;
        newMenu.setBackground(GroupColor);

        regions.add(group.region);
        groupsPanel.add(group.region);
        groupsPanel.revalidate();

        spaceGroups();

        if(startEdit) {
            group.region.startEdit();
        }
        else {
            group.region.editDone(false);
        }

        setChanged();

        return group;
    }

    /**
     * Places regions top to bottom in plate.groups order, each at the running sum of the heights
     * above it. For example, a header 20 high and regions 30 and 40 high put the regions at y 20
     * and 50. Groups without a region are skipped without leaving a gap.
     */
    private void spaceGroups() {
        int sIndex;

        int y;

        int sCount;

        sCount = plate.groups.size();


        if (headerSelection != null) {
            y = headerSelection.getHeight();

        } else {
            y = 0;
        }

        for (sIndex = 0; sIndex < sCount; sIndex++) {

            if (plate.groups.get(sIndex).region != null) {
                plate.groups.get(sIndex).region.setLocation(0, y);
                y = y + plate.groups.get(sIndex).region.getHeight();
            }
        }

        if (groupsPanel != null) {
            groupsPanel.validate();
            groupsPanel.repaint();
        }

    }


    /**
     * Detaches every region, empties the popup and the regions list, resets the group counter, and
     * empties the plate's groups and ungrouped wells. It neither marks the plate changed nor
     * repaints this panel.
     */
    public void clearGroups() {

        plate.activeGroup = null;

        plate.groups.forEach(Sel -> remSelection(Sel));

        if (groupsPanel != null) {
            groupsPanel.repaint();
        }

        if (mPopupMenu != null) {
            mPopupMenu.removeAll();
        }

        regions = null;

        regions = new java.util.ArrayList<>();

        // Auto-created groups are named from this counter, so after a clear they are numbered from
        // 0 again.
        plate.totalGroupCount = 0;
        plate.groups.clear();
        plate.ungrouped.wells.clear();
    }

    /**
     * Only detaches the region; the group itself stays in plate.groups until clearGroups empties
     * it.
     */
    private void remSelection(Group group) {
        if (group.region == null) return;

        regions.remove(group.region);
        groupsPanel.remove(group.region);
        group.region = null;
    }

    /**
     * Null is ignored. The links from menu item and region back to the group are cut in both
     * directions before the plate drops the group.
     */
    public void removeGroup(Group group) {
        if (group == null) {
            return;
        }

        if (group.menuItem != null) {
            // The popup may hold this item, so it is emptied; populateMenu rebuilds it before
            // every show.
            mPopupMenu.removeAll();

            group.menuItem.group = null;
            group.menuItem = null;
        }

        if (group.region != null) {
            group.region.group = null;

            regions.remove(group.region);
            groupsPanel.remove(group.region);
            group.region = null;
        }

        plate.removeGroup(group);
        setChanged();

        if (groupsPanel != null) {
            spaceGroups();
        }

        repaint();
    }

    /**
     * With no active group, one is created with a random colour, each RGB channel from 0 to 255,
     * named after totalGroupCount, and name editing is started.
     */
    public void applySelection() {

        if(plate.activeGroup == null) {
            Random rand = new Random();
            plate.activeGroup = addGroup("Group " + plate.totalGroupCount, new Color(rand.nextInt(256),rand.nextInt(256),rand.nextInt(256)));
        }

        applySelection(plate.activeGroup);
    }

    /**
     * Does nothing on an empty selection. Selected wells are found by flag in a column-by-column
     * scan and each is moved to the group through link. The selection is left in place; the Enter
     * handler clears it.
     */
    public void applySelection(Group group) {

        if(selectedWells.selectedWells.isEmpty()) return;

        for (int col = 0; col < plate.columns; col++) {
            for (int row = 0; row < plate.rows; row++) {
                if(plate.wells[row][col].selected)
                    link(plate.wells[row][col], group);
            }
        }

        setChanged();
        repaint();
    }

    public void clearSelection() {
        selectedWells.clear();
    }


    /**
     * Maps a pixel to a cell: at X 95, 95 / 30 - 1 gives column 2. The result is true only when
     * both indexes fall inside the grid and the point lies within that cell's rectangle. Indexes
     * and flags are left in onRow, onCol, bOnRow and bOnCol for the caller.
     */
    private boolean isOnWell(int MouseX, int MouseY) {
        // Cells sit on a 30-pixel pitch, shifted by one cell for the headers
        onRow = MouseY / 30 - 1;
        onCol = MouseX / 30 - 1;

        bOnCol = false;
        bOnRow = false;

        // The column and the row are tested apart, on the first row and column, so a corner
        // beside the plate still tells whether it lies on a row, and one above or below it
        // whether it lies on a column.
        if (onCol >= 0 && onCol < plate.columns && MouseX >= plate.wells[0][onCol].rct.left && MouseX <= plate.wells[0][onCol].rct.right)
            bOnCol = true;
        if (onRow >= 0 && onRow < plate.rows && MouseY >= plate.wells[onRow][0].rct.top && MouseY <= plate.wells[onRow][0].rct.bottom)
            bOnRow = true;

        if (bOnCol && bOnRow) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * BufferedImage rejects a zero size, so a 0 width or height is raised to 1. The image is
     * filled white and the panel's own paint code is drawn onto it.
     */
    public BufferedImage genPlateImage(int width, int height) {

        if (width == 0) {
            width++;
        }
        if (height == 0) {
            height++;
        }

        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics g = img.getGraphics();
        g.setFont(getFont());
        g.setColor(Color.white);

        g.fillRect(0, 0, width, height);

        paintComponent(g);

        return img;
    }


    /**
     * Draws each column header and, on the first column's pass, each row letter. Every well is
     * filled with its group colour, given its clipped text and given its border. The legend and
     * any rubber band follow.
     */
    @Override
    public void paintComponent(Graphics gfx) {

        super.paintComponent(gfx);

        // Stored for drawLegend, which has no metrics of its own and must run after this.
        fm = gfx.getFontMetrics();

        // The width of '-' stands in for every character when centring text.
        int charWd = fm.charWidth('-');

        // Row letters sit left of the first column by the spacer plus one character width.
        int rowLeft = plate.wells[0][0].rct.left - CELLSPACER - charWd;

        Shape oClip = gfx.getClip();

        for (int Col = 0; Col < plate.columns; Col++) {

            gfx.setColor(Color.BLACK);

            String ColHeader = String.valueOf(Col + 1);

            // Centred by estimate: a cell from 30 to 55 with header "10" and charWd 7 gives x =
            // (30 + 55 - 14) / 2 = 35.
            gfx.drawString(ColHeader,
                    (plate.wells[0][Col].rct.left + plate.wells[0][Col].rct.right - charWd * ColHeader.length()) / 2,
                    CELLWIDTH);

            for (int Row = 0; Row < plate.rows; Row++) {

                if (Col == 0) {
                    gfx.setColor(Color.BLACK);

                    // Row 0 is labelled 'A', row 1 'B', and so on.
                    gfx.drawString(
                            "" + ((char) (Row + 65)),
                            rowLeft,
                            plate.wells[Row][0].rct.top + CELLWIDTH * 2 / 3);
                }

                gfx.setColor(plate.wells[Row][Col].getGroup().color);
                gfx.fillRect(plate.wells[Row][Col].rct.left, plate.wells[Row][Col].rct.top, CELLWIDTH, CELLWIDTH);

                if (plate.wells[Row][Col].text.length() > 0) {
                    gfx.setColor(Color.BLACK);

                    // Clipped to the cell so long text does not spill into neighbours; the
                    // original clip is restored right after.
                    gfx.clipRect(plate.wells[Row][Col].rct.left, plate.wells[Row][Col].rct.top, CELLWIDTH, CELLWIDTH);

                    gfx.drawString(plate.wells[Row][Col].text,
                            plate.wells[Row][Col].rct.left + CELLWIDTH / 2 - plate.wells[Row][Col].text.length() * charWd / 2,
                            plate.wells[Row][Col].rct.top + CELLWIDTH * 2 / 3);
                    gfx.setClip(oClip);
                }

                if (!plate.wells[Row][Col].selected) {
                    gfx.setColor(UnSelectedBorderColor);
                    gfx.drawRect(plate.wells[Row][Col].rct.left, plate.wells[Row][Col].rct.top, CELLWIDTH, CELLWIDTH);
                } else {
                    gfx.setColor(Color.black);
                    gfx.drawRect(plate.wells[Row][Col].rct.left, plate.wells[Row][Col].rct.top, CELLWIDTH, CELLWIDTH);
                }
            }
        }

        drawLegend((Graphics2D) gfx);

        // The band is drawn from its top-left corner whichever way the drag went.
        if (mouseDown) {
            int Left;
            int Top;

            if (x1 < x2) {
                Left = x1;
            } else {
                Left = x2;
            }

            if (y1 < y2) {
                Top = y1;
            } else {
                Top = y2;
            }

            gfx.setColor(Color.BLACK);
            gfx.drawRect(Left, Top, Math.abs(x1 - x2), Math.abs(y1 - y2));
        }
    }

    /**
     * Rebuilt on every right click: the three fixed items first, then, if any groups exist, a
     * separator and one item per group with its text refreshed from the group's current name.
     */
    private void populateMenu() {

        mPopupMenu.removeAll();

        mPopupMenu.add(newGroup.menuItem);
        mPopupMenu.add(plate.ungrouped.menuItem);
        mPopupMenu.add(mnuEditText);

        if (!plate.groups.isEmpty()) {
            mPopupMenu.add(new JSeparator());

            for (Group group : plate.groups) {
                mPopupMenu.add(group.menuItem);
                group.menuItem.setText("Add Wells to " + group.name);
            }
        }
    }

    /**
     * Mirrors drawLegend's layout to size an image that holds the plate and its legend. The height
     * is the larger of the legend's bottom and the last row's top plus 50. It reads getGraphics,
     * so the panel must be displayable, and it needs at least one row and column.
     */
    public Dimension getImageSize() {
        Graphics2D gfx = (Graphics2D) getGraphics();
        gfx.setFont(getFont());
        FontMetrics fm = gfx.getFontMetrics();

        int textHeight = fm.getAscent() + fm.getDescent() + fm.getLeading();

        int x = plate.wells[0][plate.columns - 1].rct.right + 25;
        int y = plate.wells[0][plate.columns - 1].rct.top;

        // The legend holds the heading, the ungrouped line and one line per group; with textHeight
        // 16 and 3 groups it ends 80 below y.
        int bottom = y + textHeight * (plate.groups.size() + 2);
        // The legend is at least as wide as its heading and the ungrouped entry.
        int right = x + Math.max(fm.stringWidth("Groups"), fm.stringWidth(plate.ungrouped.name + " (" + plate.ungrouped.wells.size() + ")"));

        // The width grows to the widest group line.
        for (Group group : plate.groups) {
            String lText = group.name + " (" + group.wells.size() + ")";
            Rectangle2D rect = fm.getStringBounds(lText, gfx);

            int wd = (int) rect.getWidth();
            int rt = x + wd;
            if (right < rt) {
                right = rt;
            }
        }

        int bot2 = plate.wells[plate.rows - 1][plate.columns - 1].rct.top + 50;

        return new Dimension(right, Math.max(bottom, bot2));
    }

    /**
     * The legend starts 25 pixels right of the last column, with its first baseline at the top of
     * row 0. Each line moves down by textHeight.
     */
    private void drawLegend(Graphics2D gfx) {

        int textHeight = fm.getAscent() + fm.getDescent() + fm.getLeading();

        int x = plate.wells[0][plate.columns - 1].rct.right + 25;
        int y = plate.wells[0][plate.columns - 1].rct.top;

        gfx.setColor(Color.black);
        gfx.drawString("Groups", x, y);
        y += textHeight;

        if (plate.ungrouped == null) {
            System.out.println("Error, group null");
        } else {
            gfx.drawString(plate.ungrouped.name + " (" + plate.ungrouped.wells.size() + ")", x, y);
            y += textHeight;
        }

        for (Group group : plate.groups) {
            String lText = group.name + " (" + group.wells.size() + ")";
            Rectangle2D rect = fm.getStringBounds(lText, gfx);
            gfx.setColor(group.color);
            int wd = (int) rect.getWidth();
            // The colour bar starts three quarters of a line above the baseline; with textHeight
            // 16 it starts 12 pixels up and is 16 tall.
            gfx.fillRect(x, y - textHeight * 3 / 4, wd, textHeight);
            gfx.setColor(Color.black);
            gfx.drawString(lText, x, y);
            y += textHeight;
        }
    }

    @Override
    public void mouseClicked(MouseEvent me) {}

    @Override
    public void mouseEntered(MouseEvent me) {}

    @Override
    public void mouseExited(MouseEvent me) {}

    /**
     * Takes focus so Enter and Escape reach the key listener. Only the left button starts a band;
     * any other button cancels one.
     */
    @Override
    public void mousePressed(MouseEvent me) {

        requestFocusInWindow();

        if (me.getButton() == MouseEvent.BUTTON1) {
            mouseDown = true;
            x1 = me.getX();
            y1 = me.getY();
            x2 = x1;
            y2 = y1;
        } else {
            mouseDown = false;
        }

        repaint();
    }

    /**
     * Left release after a left press toggles the wells under the band. Right release shows the
     * popup only when wells are selected, and every other case ends the drag.
     */
    @Override
    public void mouseReleased(MouseEvent me) {

        if (me.getButton() == MouseEvent.BUTTON1 && mouseDown) {
            mouseDown = false;
            selectedWells.SetWellsSelectedRect(x1, y1, x2, y2);
            repaint();
        }
        else if (me.getButton() == MouseEvent.BUTTON3) {
            mouseDown = false;
            if (!selectedWells.selectedWells.isEmpty()) {
                populateMenu();
                mPopupMenu.show(this, me.getX(), me.getY());
            }
        } else {
            mouseDown = false;
        }
    }

    /**
     * Tracks the pointer for any button; the band is only drawn while mouseDown is set.
     */
    @Override
    public void mouseDragged(MouseEvent me) {

        x2 = me.getX();
        y2 = me.getY();
        repaint();
    }

    @Override
    public void mouseMoved(MouseEvent me) {}


    /**
     * Does nothing if the well is already in the group. Otherwise the well leaves its old group's
     * list and joins the new one, with null meaning ungrouped. The well's own group reference is
     * updated last.
     */
    void link(Well well, Group group) {
        if (group == well.getGroup()) return;

        if (well.getGroup() != null)
            well.getGroup().wells.remove(well);

        if (group == null) group = plate.ungrouped;
        group.wells.add(well);

        well.setGroup(group);
    }

    /**
     * Removes the well from its group's list unless that group is ungrouped, then adds it to the
     * ungrouped list and points it there.
     */
    void unLink(Well well) {
        if (well.getGroup() != null && well.getGroup() != plate.ungrouped) {
            well.getGroup().wells.remove(well);
        }
        well.setGroup(plate.ungrouped);
        plate.ungrouped.wells.add(well);
    }

    class Selection {
        public ArrayList<Well> selectedWells = new ArrayList<>();

        /**
         * Repaints only when something was deselected.
         */
        public void clear() {

            if(!selectedWells.isEmpty()) {
                for (Well well : selectedWells)
                    well.selected = false;

                selectedWells.clear();

                repaint();
            }
        }

        /**
         * Toggles every well whose cell the band touches. It returns early when the band lies
         * wholly to one side of the plate's rectangle.
         */
        public void SetWellsSelectedRect(int x1, int y1, int x2, int y2) {

            if (x1 < plate.rct.left && x2 < plate.rct.left) return;
            if (x1 > plate.rct.right && x2 > plate.rct.right) return;
            if (y1 < plate.rct.top && y2 < plate.rct.top) return;
            if (y1 > plate.rct.bottom && y2 > plate.rct.bottom) return;


            int StartX;
            int StopX;

            if (x1 < x2) {
                StartX = x1;
                StopX = x2;
            } else {
                StartX = x2;
                StopX = x1;
            }

            int StartY;
            int StopY;

            if (y1 < y2) {
                StartY = y1;
                StopY = y2;
            } else {
                StartY = y2;
                StopY = y1;
            }

            // The normalised corners are the top-left and bottom-right of the band.
            isOnWell(StartX, StartY);
            onRowStart = onRow;
            onColStart = onCol;
            bOnColStart = bOnCol;
            bOnRowStart = bOnRow;

            isOnWell(StopX, StopY);
            onRowStop = onRow;
            onColStop = onCol;
            bOnColStop = bOnCol;
            bOnRowStop = bOnRow;

            // Both corners in the same gap column, or below in the same gap row, means the band
            // covers no whole cell in that direction.
            if (!bOnColStart && !bOnColStop && onColStart == onColStop) {
                return;
            } else {
                if (!bOnRowStart && !bOnRowStop && onRowStart == onRowStop) {
                    return;
                } else {
                    // A start in the gap after a cell carries that cell's index, so it moves to
                    // the next cell. For example, X 58 gives index 0 past cell 0, and the start
                    // becomes column 1. A stop in a gap keeps the cell before it, which is the
                    // last one covered.
                    if (!bOnColStart) {
                        onColStart = onColStart + 1;
                    }
                    if (!bOnRowStart) {
                        onRowStart = onRowStart + 1;
                    }

                    // Clamps corners outside the plate onto its first and last row and column.
                    if (onColStart < 0) {
                        onColStart = 0;
                    }
                    if (onRowStart < 0) {
                        onRowStart = 0;
                    }

                    if (onColStop > plate.columns - 1) {
                        onColStop = plate.columns - 1;
                    }
                    if (onRowStop > plate.rows - 1) {
                        onRowStop = plate.rows - 1;
                    }

                    int ColStart;
                    int ColStop;
                    if (onColStart < onColStop) {
                        ColStart = onColStart;
                        ColStop = onColStop;
                    } else {
                        ColStart = onColStop;
                        ColStop = onColStart;
                    }
                    int RowStart;
                    int RowStop;
                    if (onRowStart < onRowStop) {
                        RowStart = onRowStart;
                        RowStop = onRowStop;
                    } else {
                        RowStart = onRowStop;
                        RowStop = onRowStart;
                    }

                    // Wells already selected are deselected, so dragging twice over the same wells
                    // undoes the first drag.
                    for (int x = ColStart; x <= ColStop; x++) {
                        for (int y = RowStart; y <= RowStop; y++) {

                            if(selectedWells.contains(plate.wells[y][x])) {
                                selectedWells.remove(plate.wells[y][x]);
                                plate.wells[y][x].selected = false;
                            } else {
                                selectedWells.add(plate.wells[y][x]);
                                plate.wells[y][x].selected = true;
                            }
                        }
                    }

                    repaint();
                }
            }
        }
    }

}
