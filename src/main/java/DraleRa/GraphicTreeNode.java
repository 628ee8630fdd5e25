/*
 * Defines a Swing tree node that carries a caption, tooltip, colours, bold and italic flags and up
 * to four icons, plus lock, edit, move, drop and changed flags that other code reads and sets.
 * Icons can be supplied as Image, ImageIcon or resource names, and names without a slash resolve
 * against imagePath. getIcon chooses among the icons from the node's child count and its expanded
 * flag, and the renderer in the same package reads that choice together with the colours and font
 * flags. Static helpers walk the children list to collect or count nodes whose exact runtime class
 * is one of the given classes.
 */
package DraleRa;

import java.awt.Color;
import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public abstract class GraphicTreeNode extends DefaultMutableTreeNode {
    /**
     * Transfer flavour whose representation class is GraphicTreeNode, so drag-and-drop code can
     * recognise node transfers.
     */
    public static final DataFlavor graphicTreeNodeFlavor = new DataFlavor(GraphicTreeNode.class,"GraphicTreeNode");

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
    private String iconName = "";
    public boolean forcedLeaf = false;
    public boolean editable = true;
    /**
     * Kept by callers, not read from the tree; getIcon relies on it to choose between the opened
     * and closed icons.
     */
    public boolean expanded = false;
    private boolean locked = false;
    private String text = "New Item";
    public String toolTip = "";
    private Color textBackColor = null;
    public Color textForeColor = null;
    public Color selectedTextBackColor = null;
    public Color selectedTextForeColor = null;
    public boolean textBold;
    public boolean textItalics;
    public ImageIcon iconDefault;
    public ImageIcon iconOpened;
    public ImageIcon iconClosed;
    public ImageIcon iconLeaf;
    /**
     * An empty or null key makes getTreeKey fall back to the caption.
     */
    protected String treeKey = "";
    public String imagePath = "";
    private boolean m_Changed = false;

    public void setTreeKey(String key) {
        this.treeKey = key;
    }

    public String getIconName() {
        return iconName;
    }

    /**
     * A node with no key reports its caption, so two unkeyed nodes with the same caption produce
     * the same key.
     */
    public String getTreeKey() {
        if (treeKey != null && treeKey.length() > 0) {
            return treeKey;
        } else {
            return this.toString();
        }
    }

    @Override
    public GraphicTreeNode clone() {
        // The superclass clone returns a shallow copy with no parent or children, so every field
        // already matches the original and icons and colours are shared references; only treeKey
        // and the changed flag end up different.
        GraphicTreeNode outNode = (GraphicTreeNode) super.clone();
        outNode.editable = editable;
        outNode.expanded = expanded;
        outNode.text = text;
        outNode.toolTip = toolTip;
        outNode.setTextBackColor(this.getTextBackColor());
        outNode.textForeColor = textForeColor;
        outNode.textBold = textBold;
        outNode.textItalics = textItalics;
        outNode.iconDefault = iconDefault;
        outNode.iconOpened = iconOpened;
        outNode.iconClosed = iconClosed;
        outNode.iconLeaf = iconLeaf;
        // The copy drops the key, so getTreeKey on it falls back to the caption.
        outNode.treeKey = "";
        outNode.imagePath = imagePath;
        outNode.m_Changed = false;

        return outNode;
    }
    
    public boolean mAcceptDrop = true;
    public boolean mMovable = true;

    public void setMovable(boolean movable) {
        this.mMovable = movable;
    }
    public boolean Movable(){
        return mMovable;
    }
    
    public void setAcceptsDrop(boolean mAcceptDrop) {
        this.mAcceptDrop = mAcceptDrop;
    }

    public abstract boolean acceptsDrop(TransferHandler.TransferSupport support);

    public void setChanged(boolean changed) {
        m_Changed = changed;
    }

    public abstract void initNode();

    public boolean isChanged() {
        return m_Changed;
    }

    public Color getTextForeColor() {
        return textForeColor;

    }

    public Color getTextBackColor() {
        return textBackColor;
    }

    public void setTextForeColor(Color newcolor) {
        textForeColor = newcolor;
    }

    public void setTextBackColor(Color color) {
        textBackColor = color;
    }

    public void setImagePath(String path) {
        // Normalises the folder to end with a slash: "icons" becomes "icons/", "icons/" is kept,
        // and "" stays empty. A null path throws NullPointerException.
        if (path.length() == 0) imagePath = "";
        else if (!path.endsWith("/")) imagePath = path + "/";
        else imagePath = path;
    }

    public GraphicTreeNode() {
        text = "New Item";
    }

    public GraphicTreeNode(String caption) {
        text = caption;
    }

    /**
     * During construction imagePath is still "", so a name without a slash resolves relative to
     * the package of the concrete node class.
     */
    public GraphicTreeNode(String caption, String iconDefPath) {
        setText(caption);
        setIcon(iconDefPath);
    }

    /**
     * The opened image is used for both the opened and the closed icon; the Image and ImageIcon
     * variants below do the same.
     */
    public GraphicTreeNode(String caption, String iconDefPath, String iconOpenedPath) {
        setText(caption);
        setIcon(iconDefPath);
        setIconOpened(iconOpenedPath);
        setIconClosed(iconOpenedPath);
    }

    public GraphicTreeNode(String caption, String iconDefPath, String iconOpenedPath, String iconClosedPath) {
        setText(caption);
        setIcon(iconDefPath);
        setIconOpened(iconOpenedPath);
        setIconClosed(iconClosedPath);
    }

    public GraphicTreeNode(String caption, ImageIcon iconDef) {
        setText(caption);
        setIcon(iconDef);
    }

    public GraphicTreeNode(String caption, ImageIcon iconDef, ImageIcon iconOpenedPath) {
        setText(caption);
        setIcon(iconDef);
        setIconOpened(iconOpenedPath);
        setIconClosed(iconOpenedPath);
    }

    public GraphicTreeNode(String caption, ImageIcon iconDef, ImageIcon iconOpened, ImageIcon iconClosed) {
        setText(caption);
        setIcon(iconDef);
        setIconOpened(iconOpened);
        setIconClosed(iconClosed);
    }

    public GraphicTreeNode(String caption, Image iconDef) {
        setText(caption);
        setIcon(iconDef);
    }

    public GraphicTreeNode(String caption, Image iconDef, Image iconOpenedPath) {
        setText(caption);
        setIcon(iconDef);
        setIconOpened(iconOpenedPath);
        setIconClosed(iconOpenedPath);
    }

    public GraphicTreeNode(String caption, Image iconDef, Image iconOpened, Image iconClosed) {
        setText(caption);
        setIcon(iconDef);
        setIconOpened(iconOpened);
        setIconClosed(iconClosed);
    }

    public void setIcon(Image newIcon) {
        iconDefault = new ImageIcon(newIcon);
    }

    public void setIcon(ImageIcon newIcon) {
        iconDefault = newIcon;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    /**
     * The argument is ignored; this returns the stored name exactly as the single-argument getter
     * does.
     */
    public String getIconName(String iconName) {
        return this.iconName;
    }

    /**
     * iconName keeps the name as given, before ".png" is appended. For example, "folder" is looked
     * up as imagePath + "folder.png", while "/img/folder" is looked up as "/img/folder.png" and
     * ignores imagePath.
     */
    public void setIcon(String iconName) {
        this.iconName = iconName;

        if (!iconName.endsWith(".png")) {
            iconName = iconName + ".png";
        }

        // Any slash counts as a full path, so "sub/icon" skips imagePath and resolves relative to
        // the class's package.
        if (iconName.contains("/")) { // Full path
            iconDefault = new ImageIcon(getClass().getResource(iconName));
        } else {
            iconDefault = new ImageIcon(getClass().getResource(imagePath + iconName));
        }

    }

    public void setIconOpened(Image newIcon) {
        iconOpened = new ImageIcon(newIcon);
    }

    public void setIconOpened(ImageIcon newIcon) {
        iconOpened = newIcon;
    }

    /**
     * Unlike setIcon, this does not update iconName.
     */
    public void setIconOpened(String iconName) {
        if (!iconName.endsWith(".png")) {
            iconName = iconName + ".png";
        }

        if (iconName.contains("/")) { // Full path
            iconOpened = new ImageIcon(getClass().getResource(iconName));
        } else {
            iconOpened = new ImageIcon(getClass().getResource(imagePath + iconName));
        }

    }

    public void setIconClosed(Image newIcon) {
        iconClosed = new ImageIcon(newIcon);
    }

    public void setIconClosed(ImageIcon newIcon) {
        iconClosed = newIcon;
    }

    public void setIconClosed(String iconName) {
        if (!iconName.endsWith(".png")) {
            iconName = iconName + ".png";
        }

        if (iconName.contains("/")) { // Full path
            iconClosed = new ImageIcon(getClass().getResource(iconName));
        } else {
            iconClosed = new ImageIcon(getClass().getResource(imagePath + iconName));
        }
    }

    /**
     * The leaf test calls DefaultMutableTreeNode.isLeaf directly, so it only checks for children
     * and ignores forcedLeaf and any subclass override. A childless node always gets the default
     * icon. A parent uses the opened or closed icon that matches its expanded flag when that icon
     * is set, and otherwise falls back to the default.
     */
    public ImageIcon getIcon() {

        if (super.isLeaf()) {
            return iconDefault;
        }
        if (expanded & iconOpened != null) {
            return iconOpened;
        }
        if ((!expanded) & iconClosed != null) {
            return iconClosed;
        }
        return iconDefault;
    }

    public ImageIcon getIconDefault() {
        return iconDefault;
    }

    public ImageIcon getIconClosed() {
        return iconClosed;
    }

    public ImageIcon getIconOpened() {
        return iconOpened;
    }

    public String getText() {
        return text;
    }

    public void setText(String caption) {
        text = caption;
    }

    @Override
    public String toString() {
        return text;
    }

    public Color getSelectedTextForeColor() {

        return selectedTextForeColor;
    }

    public Color getSelectedTextBackColor() {

        return selectedTextBackColor;
    }

    /**
     * Adds the direct child count to each child's own descendant count. For a root with 2
     * children, one of which has 3 children, the result is 2 + 3 = 5. Every child must be a
     * GraphicTreeNode, or the cast fails.
     */
    public int getDecendentCount() {
        int cCount = getChildCount();
        for (int x = 0; x < this.getChildCount(); x++) {
            cCount = cCount + ((GraphicTreeNode) this.getChildAt(x)).getDecendentCount();
        }
        return cCount;
    }

    /**
     * Counts direct children only; deeper nodes are not visited.
     */
    public int getChildNodeCount(Class... nodeClasses) {
        return getChildNodesCountOf(this, nodeClasses);
    }
    
    /**
     * Results are in post-order: each child's matching descendants are added before the child
     * itself. For A → B → C with both classes listed, the list is [C, B].
     */
    public ArrayList<GraphicTreeNode> getDescendentNodes(Class... nodeClasses) {
        ArrayList<GraphicTreeNode> foundNodes = new ArrayList<>();
        getDescendantNodesOf(this, foundNodes, nodeClasses);
        return foundNodes;
    }

    public static ArrayList<GraphicTreeNode> getChildNodes(GraphicTreeNode parentNode, Class... nodeClasses) {
        ArrayList<GraphicTreeNode> foundNodes = new ArrayList<>();
        getChildNodesOf(parentNode, foundNodes, nodeClasses);
        return foundNodes;
    }

    public static void getChildNodesOf(GraphicTreeNode node, ArrayList<GraphicTreeNode> dest, Class... nodeClasses) {
        // children is the superclass's list, which stays null until a first child is added.
        if (node.children == null || node.children.isEmpty()) {
            return;
        }
        for (TreeNode child : node.children) {
            for (Class nodeClass : nodeClasses) {
                // The comparison requires exact class equality, so subclasses of a listed class do
                // not match. The break stops a child from being added twice when its class is
                // listed twice, and an empty class list matches nothing.
                if (child.getClass().equals(nodeClass)) {
                    dest.add((GraphicTreeNode) child);
                    break;
                }
            }
        }
    }

    public static int getChildNodesCountOf(GraphicTreeNode node, Class... nodeClasses) {
        if (node.children == null || node.children.isEmpty()) {
            return 0;
        }
        int count = 0;
        for (TreeNode child : node.children) {
            for (Class nodeClass : nodeClasses) {
                if (child.getClass().equals(nodeClass)) {
                    count++;
                    break;
                }
            }
        }
        return count;
    }

    public static int getDescendantNodesCountOf(GraphicTreeNode node, Class... nodeClasses) {
        if(node.children==null||node.children.isEmpty())return 0;
        int count=0;
        for( TreeNode child:node.children){
            // Every child is recursed into whether or not it matches, so matching nodes below
            // non-matching ones are still counted.
            count+=getDescendantNodesCountOf((GraphicTreeNode)child, nodeClasses);
            for(Class nodeClass:nodeClasses){
                if(child.getClass().equals(nodeClass)){
                    count++;
                    break;
                }
            }
        }
        return count;
    }
    
    public static void getDescendantNodesOf(GraphicTreeNode node, ArrayList<GraphicTreeNode> dest, Class... nodeClasses) {
        if (node.children == null || node.children.isEmpty()) {
            return;
        }
        for (TreeNode child : node.children) {
            // The recursion runs before the child's own test, which produces the post-order that
            // getDescendentNodes returns.
            getDescendantNodesOf((GraphicTreeNode) child, dest, nodeClasses);
            for (Class nodeClass : nodeClasses) {
                if (child.getClass().equals(nodeClass)) {
                    dest.add((GraphicTreeNode) child);
                    break;
                }
            }
        }
    }
}
