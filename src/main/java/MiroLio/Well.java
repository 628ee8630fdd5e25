package MiroLio;

/**
 * One plate position with its coordinates, drawing rect, selection flag, label text and assigned
 * group.
 */
public class Well {

    public int x;
    public int y;
    private Group group;

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group g) {
        group = g;
    }
    public Rect rct = new Rect();
    public boolean selected;
    public String text = "";

    /**
     * Returns a copy of this well; the group is shared, the rect is cloned
     */
    @Override
    public Well clone() {
        Well newWell = new Well();
        newWell.x = x;
        newWell.y = y;
        newWell.group = this.group;
        newWell.rct = this.rct.clone();
        newWell.selected = this.selected;
        newWell.text = this.text;
        return newWell;
    }
}
