/*
 * Holds a plate map of rows by columns wells and stores it as three NUL-separated strings: group
 * names with colours, each well's group number, and each well's text. Only those strings, the
 * plate's size and its display fields are serialized. open rebuilds the transient wells, groups
 * and ungrouped placeholder from the strings for a PlateMapPanel, and save writes the live state
 * back. link and unLink keep each group's well list and each well's group reference in step. A
 * plate must be opened before its wells or groups are used or it is saved.
 */
package MiroLio;

import java.awt.Color;
import java.io.Serializable;
import java.util.ArrayList;

public class Plate implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    public String name = "New Plate map";
    /**
     * Indexed [row][column]; this and the other transient fields are rebuilt by open, so a
     * deserialized plate has only its size, display fields and CSV strings until it is opened.
     */
    public transient Well wells[][];
    public transient ArrayList<Group> groups;
    public transient Group activeGroup = null;
    public transient Rect rct;
    /**
     * Placeholder for wells with no group; it is kept out of groups, so loadPlateFromCSV maps any
     * out-of-range group number to it.
     */
    protected transient Group ungrouped;
    /**
     * Running counter behind group keys and default names; removeGroup does not decrement it, so
     * keys are not reused.
     */
    protected transient int totalGroupCount = 0;
    protected transient PlateMapPanel viewer;
    private transient boolean changed = false;
    public int rows = 8;
    public int columns = 12;
    /**
     * Values in these strings are separated by NUL characters, not commas; plateToCSV shows the
     * layout.
     */
    public String groupsCSV = "", plateCSV = "", textCSV = "";
    public String key = "";
    public String parentID = "";
    public String icon = "";
    public int bold = 0;
    public java.awt.Color color = null;
    public java.awt.Color backColor = null;

    /**
     * Copies the persisted fields and CSV strings but not groups or the open state; opening the
     * copy rebuilds wells and groups from its strings and replaces any well copies made here.
     */
    public Plate clone() {

        Plate plate = new Plate();

        plate.name = name;
        plate.rows = rows;
        plate.columns = columns;

        plate.groupsCSV = groupsCSV;
        plate.plateCSV = plateCSV;
        plate.textCSV = textCSV;

        plate.key = key;
        plate.parentID = parentID;
        plate.icon = icon;
        plate.bold = bold;
        plate.color = color;
        plate.backColor = backColor;

        if (wells != null) {
            plate.wells = new Well[rows][columns];
            for (int col = 0; col < columns; col++) {
                for (int row = 0; row < rows; row++) {
                    plate.wells[row][col] = wells[row][col].clone();
                }
            }
        }

        return plate;
    }

    public Plate() {

    }

    public Plate(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
    }

    public void save() { //saves all data to CSV strings

        plateToCSV(this);
        setChanged(false);

    }

    private boolean opened = false;

    private static final char CHR0 = '\0';
    private static final String SEP = "\0";
    private static final int CELLWIDTH = 25;
    private static final int CELLSPACER = 5;

    public boolean isOpen() {
        return opened;
    }

    /**
     * Closes first, so reopening discards the previous live groups; with a null viewer the plate
     * stays closed.
     */
    public void open(PlateMapPanel viewer) {

        close();

        if (viewer == null) {
            return;
        }

        this.viewer = viewer;

        ungrouped = new Group();
        ungrouped.color = new java.awt.Color(240, 240, 240);
        ungrouped.name = "NA";
        ungrouped.key = "Group_0";
        ungrouped.key = null;

        groups = new ArrayList<>();

        rct = new Rect();

        wells = new Well[rows][columns];
        for (int x = 0; x < columns; x++) {
            for (int y = 0; y < rows; y++) {
                wells[y][x] = new Well();
            }
        }

        // Groups must load before the plate string, because each well's saved number refers to a
        // position in the list these calls build.
        loadGroupsfromCSV(this);
        loadPlateFromCSV(this);
        loadTextFromCSV(this);

        // Runs last so that any well still without a group, as when plateCSV is empty, is attached
        // to ungrouped.
        initPlateRects(this);

        opened = true;

    }

    public void close() {

        if (groups != null) {
            for (Group group : groups) {
                group.dispose();
            }
            groups.clear();
            groups = null;
        }

        if (ungrouped != null) {
            ungrouped.dispose();
            ungrouped = null;
        }

        activeGroup = null;
        rct = null;
        opened = false;
        viewer = null;
    }

    public void setActiveGroup(int index) {

        if (!opened) {
            return;
        }

        // An out-of-range index or an empty list leaves activeGroup null and the groups' selection
        // flags unchanged.
        activeGroup = null;
        if (groups == null || groups.isEmpty()) {
            return;
        }
        if (index >= 0 && index <= (groups.size() - 1)) {
            setActiveGroup(groups.get(index));
        } else {
            return;
        }

    }

    /**
     * Marks only the given group selected and clears the flag on every other group; a null or
     * foreign group leaves none selected.
     */
    public void setActiveGroup(Group group) {

        if (!opened) {
            return;
        }

        for (Group cGroup : groups) {
            cGroup.setSelected(cGroup == group);
        }

    }

    /**
     * Wells are moved to ungrouped before the group leaves the list, so no well keeps a reference
     * to a removed group.
     */
    void removeGroup(Group group) {
        if (group == null) {
            return;
        }
        //set any wells in this group to NA!
        for (int col = 0; col < columns; col++) {
            for (int row = 0; row < rows; row++) {
                if (wells[row][col].getGroup() == group) {
                    unLink(wells[row][col], this);
                }
            }
        }
        //remove group
        groups.remove(group);
        if (activeGroup == group) {
            activeGroup = null;
        }
    }

    Group addGroup(String GroupName, java.awt.Color GroupColor) {

        Group group = new Group();
        group.plate = this;
        group.name = GroupName;
        group.color = GroupColor;

        // Keys come from the running counter, so after removals they need not match list
        // positions; saving uses list positions, not keys.
        group.key = "Group_" + totalGroupCount;
        totalGroupCount++;

        groups.add(group);

        group.region = new Region(group);
        group.region.setVisible(true);

        group.plate = this;

        return group;
    }

    private static void initPlateRects(Plate plate) {
        // Setup Rectangles for Wells in plate
        int AdjustXY = CELLSPACER * 6;

        //this gives intial position on canvas prior to scaling
        for (int col = 0; col < plate.columns; col++) {
            for (int row = 0; row < plate.rows; row++) {

                //default On-Screen Rectangle (no scaling)
                plate.wells[row][col].rct.left = (col * (CELLWIDTH + CELLSPACER)) + AdjustXY;
                // With CELLWIDTH 25 and CELLSPACER 5, cells step 30 pixels from a 30-pixel margin;
                // the well at row 0, column 1 spans left 60 to right 85 and top 30 to bottom 55.
                plate.wells[row][col].rct.top = (row * (CELLWIDTH + CELLSPACER)) + AdjustXY;
                plate.wells[row][col].rct.bottom = plate.wells[row][col].rct.top + CELLWIDTH;
                plate.wells[row][col].rct.right = plate.wells[row][col].rct.left + CELLWIDTH;

                if (plate.wells[row][col].getGroup() == null) {
                    plate.wells[row][col].setGroup(plate.ungrouped);
                    plate.ungrouped.wells.add(plate.wells[row][col]);
                }

            }
        }

        plate.rct.top = AdjustXY;
        plate.rct.left = AdjustXY;
        // The plate bounds come from the last column's right edge and the last row's bottom edge;
        // for 8 by 12 wells that is right 385 and bottom 265.
        plate.rct.right = plate.wells[0][plate.columns - 1].rct.right;
        plate.rct.bottom = plate.wells[plate.rows - 1][0].rct.bottom;
    }

    private static void loadPlateFromCSV(Plate plate) {
        if (plate.plateCSV.length() == 0) {
            return;
        }
        String[] sVals;
        // Values are read in row-major order, the order plateToCSV writes them, and at least rows
        // times columns values are expected.
        sVals = plate.plateCSV.split(SEP);
        int gIndex = 0;

        for (int x = 0; x < plate.rows; x++) {
            for (int y = 0; y < plate.columns; y++) {

                // Saved numbers are 1-based group positions: 2 picks groups.get(1), while 0 or any
                // number past the list falls to ungrouped.
                int gIndex2 = Integer.parseInt(sVals[gIndex]) - 1;
                if (gIndex2 > -1 && gIndex2 < plate.groups.size()) {
                    Group group = plate.groups.get(gIndex2);
                    link(plate.wells[x][y], group, plate);
                } else {
                    link(plate.wells[x][y], plate.ungrouped, plate);
                }

                gIndex++;
            }
        }
    }

    private static void loadGroupsfromCSV(Plate plate) {


//format:{Name,color,Name,color,name, color,...}
        if (plate.groupsCSV.length() == 0) {
            return;
        }
        String[] groupsCSV = plate.groupsCSV.split(SEP);
        // Entries come in name and colour pairs; addGroup appends them in saved order, so
        // positions match the numbers in plateCSV.
        for (int index = 0; index < groupsCSV.length; index += 2) {
            plate.addGroup(groupsCSV[index], intToColor(groupsCSV[index + 1]));
        }

    }

    private static void loadTextFromCSV(Plate plate) {
        if (plate.textCSV.length() == 0) {
            return;
        }
        String[] textCSV = plate.textCSV.split(SEP);
        int tIndex = 0;

        for (int x = 0; x < plate.rows; x++) {
            // String.split drops trailing empty strings, so wells whose saved text was empty at
            // the end keep their default text; the tIndex check stops reading once the values run
            // out.
            for (int y = 0; y < plate.columns && tIndex < textCSV.length; tIndex++, y++) {
                plate.wells[x][y].text = textCSV[tIndex];
            }
        }
    }

    /**
     * The well leaves its old group's list before joining the new one; a null group means
     * ungrouped, and relinking to the current group does nothing.
     */
    private static void link(Well well, Group group, Plate plate) {
        if (group == well.getGroup()) {
            return;
        }
        if (well.getGroup() != null) {
            well.getGroup().wells.remove(well);
        }
        if (group == null) {
            group = plate.ungrouped;
        }
        group.wells.add(well);
        well.setGroup(group);
    }

    private static void unLink(Well well, Plate plate) {
        if (well.getGroup() != null && well.getGroup() != plate.ungrouped) {
            well.getGroup().wells.remove(well);
        }
        well.setGroup(plate.ungrouped);
        plate.ungrouped.wells.add(well);
    }

    private static void plateToCSV(Plate plate) {

        int x, y;
        StringBuilder outString = new StringBuilder();
        Group group;
        if (!plate.groups.isEmpty()) {
            for (x = 0; x < plate.groups.size(); x++) {
                if (x > 0) {
                    outString.append(CHR0);
                }
                group = plate.groups.get(x);
                // Numbers groups from 1 in list order; each well writes its group's number, and
                // wells in ungrouped write whatever index ungrouped holds.
                group.index = x + 1;
                outString.append(group.name).append(CHR0).append(colorToInt(group.color));
            }
        }
        plate.groupsCSV = outString.toString();

        StringBuilder groupString = new StringBuilder();
        StringBuilder textString = new StringBuilder();
        for (x = 0; x < plate.rows; x++) {
            for (y = 0; y < plate.columns; y++) {
                // A NUL goes before every entry except the first, so 8 by 12 wells give 96 values
                // and 95 separators.
                if (y > 0 || x > 0) {
                    groupString.append(CHR0);
                    textString.append(CHR0);
                }
                groupString.append(plate.wells[x][y].getGroup().index);
                textString.append(plate.wells[x][y].text);
            }
        }
        plate.plateCSV = groupString.toString();
        plate.textCSV = textString.toString();
    }

    private static java.awt.Color intToColor(int col) {
        int R = col & 0xff;
        int G = (col & 0xff00) / 256;
        int B = (col & 0xff0000) / 65536;
        return new java.awt.Color(R, G, B);
    }

    private static java.awt.Color intToColor(String intString) {
        int col = Integer.parseInt(intString);
        int R = col & 0xff;
        int G = (col & 0xff00) / 256;
        int B = (col & 0xff0000) / 65536;
        return new java.awt.Color(R, G, B);
    }

    private static java.awt.Color intToColor(String intString, int Alpha) {
        int col = Integer.parseInt(intString);
        int R = col & 0xff;
        int G = (col & 0xff00) / 256;
        int B = (col & 0xff0000) / 65536;
        return new java.awt.Color(R, G, B, Alpha);
    }

    private static java.awt.Color intToColor(int col, int Alpha) {
        int R = col & 0xff;
        int G = (col & 0xff00) / 256;
        int B = (col & 0xff0000) / 65536;
        return new java.awt.Color(R, G, B, Alpha);
    }

    /**
     * Red goes in the low byte, green in the next and blue above; red 10, green 20, blue 30 gives
     * 10 + 5120 + 1966080 = 1971210, which intToColor splits back into the same channels.
     */
    private static int colorToInt(Color color) {
        return color.getRed() + (color.getGreen() * 256) + (color.getBlue() * 65536);
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public boolean isChanged() {
        return changed;
    }

}
