/*
 * Builds a small GraphicTree in a frame beside a label that exports a java file list, then drags
 * with the Robot and records what the tree's nodeFilesDrop and nodeNodesDrop callbacks receive.
 * Tree overrides the two drop callbacks to store their arguments and leaves the other callbacks
 * empty. onScreen and row turn a component area or a node's row bounds into screen points on the
 * event thread, and drag moves the mouse between two such points in steps. The test runs three
 * drags in order: files onto a row, a selected node onto another row, and a folder onto its own
 * child.
 */
package DraleRa;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Real drags with the mouse (under Xvfb), so GraphicTree's transfer handler gets the TransferSupport
 * that Swing builds for a drop.
 */
class GraphicTreeDropTest {

    static class Node extends GraphicTreeNode {
        Node(String caption) {
            super(caption);
        }

        /**
         * Accepts or rejects by the inherited mAcceptDrop field, which this test never changes.
         */
        @Override
        public boolean acceptsDrop(TransferHandler.TransferSupport support) {
            return mAcceptDrop;
        }

        @Override
        public void initNode() {
        }
    }

    static class Tree extends GraphicTree {
        /**
         * These stay null until a drop callback runs; the test reads them after each drag and
         * clears nodesTarget before the last one.
         */
        GraphicTreeNode filesTarget, nodesTarget;
        List<?> files;
        GraphicTreeNode[] nodes;

        Tree(GraphicTreeNode root) {
            super(root);
        }

        /**
         * The raw List from the callback is kept as List<?> so it can be compared with the files
         * that were dragged.
         */
        @Override public void nodeFilesDrop(GraphicTreeNode target, List fileList) {
            filesTarget = target;
            files = fileList;
        }

        @Override public void nodeNodesDrop(GraphicTreeNode parent, GraphicTreeNode[] dropped) {
            nodesTarget = parent;
            nodes = dropped;
        }

        @Override public void nodeCollapsed(GraphicTreeNode node) {}
        @Override public void nodeExpanded(GraphicTreeNode node) {}
        @Override public void nodeRightClicked(GraphicTreeNode node, int x, int y) {}
        @Override public void nodeLeftClicked(GraphicTreeNode node, int x, int y) {}
        @Override public void nodeDoubleClicked(GraphicTreeNode node) {}
        @Override public void nodeSelected(GraphicTreeNode node) {}
        @Override public void nodeChanged(GraphicTreeNode node) {}
        @Override public void nodeRenamed(GraphicTreeNode node) {}
    }

    /** A label that drags a file list, as a file manager does. */
    static JLabel fileSource(List<File> files) {
        JLabel label = new JLabel("files");
        label.setTransferHandler(new TransferHandler() {
            // Only COPY is offered, and exportAsDrag below asks for COPY as well.
            @Override public int getSourceActions(JComponent c) {
                return COPY;
            }

            @Override protected Transferable createTransferable(JComponent c) {
                return new Transferable() {
                    public DataFlavor[] getTransferDataFlavors() {
                        return new DataFlavor[]{DataFlavor.javaFileListFlavor};
                    }

                    public boolean isDataFlavorSupported(DataFlavor f) {
                        return DataFlavor.javaFileListFlavor.equals(f);
                    }

                    // Any flavor other than javaFileListFlavor is refused; for the file list
                    // flavor the same list object given to fileSource is returned.
                    public Object getTransferData(DataFlavor f) throws UnsupportedFlavorException {
                        if (!isDataFlavorSupported(f)) throw new UnsupportedFlavorException(f);
                        return files;
                    }
                };
            }
        });
        // The drag is started on the press itself, and the robot's moves after the press carry it
        // onto the tree.
        label.addMouseListener(new MouseAdapter() {
            @Override public void mousePressed(MouseEvent e) {
                label.getTransferHandler().exportAsDrag(label, e, TransferHandler.COPY);
            }
        });
        return label;
    }

    Tree tree;
    JLabel source;
    Robot robot;

    /** The centre of the area on the screen, read on the event thread. */
    Point onScreen(JComponent c, Supplier<Rectangle> area) throws Exception {
        // One-element array so the event-thread lambda can return the point to the caller.
        Point[] p = new Point[1];
        SwingUtilities.invokeAndWait(() -> {
            Rectangle r = area.get();
            Point s = c.getLocationOnScreen();
            // The area is relative to c, so its centre is added to c's screen origin; e.g. c at
            // (50, 80) with area (0, 20, 100, 16) gives (100, 108).
            p[0] = new Point(s.x + r.x + r.width / 2, s.y + r.y + r.height / 2);
        });
        return p[0];
    }

    Point row(GraphicTreeNode node) throws Exception {
        // Uses the bounds of the node's row in tree coordinates, which is why the tree is fully
        // expanded first.
        return onScreen(tree, () -> tree.getPathBounds(new TreePath(node.getPath())));
    }

    void drag(Point from, Point to) throws Exception {
        robot.mouseMove(from.x, from.y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        // Idle waiting is off between press and release, so the 20 moves follow each other at the
        // 20 ms pace alone; it is turned back on after the release.
        robot.setAutoWaitForIdle(false);
        for (int i = 1; i <= 20; i++) {
            // Step i lands i/20 of the way, e.g. from x = 100 to x = 300 step 5 is 100 + 200·5/20
            // = 150, and step 20 ends exactly on the target.
            robot.mouseMove(from.x + (to.x - from.x) * i / 20, from.y + (to.y - from.y) * i / 20);
            robot.delay(20);
        }
        // The pause before release lets the last position register over the target row.
        robot.delay(200);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.setAutoWaitForIdle(true);
        robot.delay(300);
        // An empty task on the event thread returns only after the events queued before it, so the
        // drop callbacks have run before the assertions.
        SwingUtilities.invokeAndWait(() -> {});
    }

    @Test
    @Timeout(value = 30, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void filesAndNodesDroppedOnANodeReachTheTreeWithThatNode() throws Exception {
        // root holds folder and other; folder holds child, so child is in folder's subtree but not
        // in other's.
        Node root = new Node("root"), folder = new Node("folder"), other = new Node("other"), child = new Node("child");
        root.add(folder);
        root.add(other);
        folder.add(child);
        // The files need not exist on disk; only the list object passes through the transfer.
        List<File> files = List.of(new File("A01.ab1"), new File("A02.ab1"));
        JFrame frame = new JFrame();
        SwingUtilities.invokeAndWait(() -> {
            tree = new Tree(root);
            tree.expandAll();
            source = fileSource(files);
            frame.add(tree, BorderLayout.CENTER);
            frame.add(source, BorderLayout.SOUTH);
            frame.setBounds(50, 50, 300, 300);
            frame.setVisible(true);
        });
        robot = new Robot();
        robot.setAutoWaitForIdle(true);
        for (int i = 0; i < 50 && !frame.isFocused(); i++) {
            robot.delay(100);
        }
        try {
            // The source's area is its whole size at its own origin, so the drag starts at the
            // label's centre.
            drag(onScreen(source, () -> new Rectangle(source.getSize())), row(other));
            assertSame(other, tree.filesTarget);
            assertEquals(files, tree.files);

            // The tree's own nodes arrive, not copies.
            SwingUtilities.invokeAndWait(() -> tree.setSelectionPath(new TreePath(child.getPath())));
            drag(row(child), row(other));
            assertSame(other, tree.nodesTarget);
            assertArrayEquals(new GraphicTreeNode[]{child}, tree.nodes);

            // A node is not dropped into its own subtree.
            tree.nodesTarget = null;
            SwingUtilities.invokeAndWait(() -> tree.setSelectionPath(new TreePath(folder.getPath())));
            drag(row(folder), row(child));
            assertNull(tree.nodesTarget);
        } finally {
            // The frame is disposed on the event thread even when an assertion fails.
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }
}
