/*
 * Base class for the loaded-library tree nodes: the constructor sets caption and icon, and add
 * silently drops any child that the subclass's isChildNodeValid rejects, with no error raised.
 */
package BrivoRa;

import DraleRa.GraphicTreeNode;

import javax.swing.ImageIcon;
import javax.swing.tree.MutableTreeNode;

public abstract class AbstractLoadedNode extends GraphicTreeNode {

    public AbstractLoadedNode(String caption, ImageIcon iconDefPath) {
        setText(caption);
        setIcon(iconDefPath);
    }

    @Override
    public void add(MutableTreeNode childNode) {
        if (isChildNodeValid(childNode)) {
            super.add(childNode);
        }
    }

    public abstract boolean isChildNodeValid(MutableTreeNode node);
}
