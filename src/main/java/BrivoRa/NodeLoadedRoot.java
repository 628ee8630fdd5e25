/*
 * Builds the root of a library tree from a ReferenceLibrary: one category node per category, each
 * holding nodes for the references assigned to that category, plus a "No Category" node for
 * references with no category. add mirrors new category and reference children into side
 * collections, and loadFile clears those collections before rebuilding from the file.
 */
package BrivoRa;

import BinaryTrees.BinaryChain;

import Data.Category;
import Data.LoadedReference;
import Data.ReferenceLibrary;

import MuSIC.IconTable;

import java.util.ArrayList;

import javax.swing.TransferHandler;
import javax.swing.tree.MutableTreeNode;

public class NodeLoadedRoot extends AbstractLoadedNode {

	/**
	 * Category children keyed by name; add checks it so a second category with an existing name is
	 * dropped.
	 */
	final BinaryChain<NodeLoadedCat> categories = new BinaryChain<>();

	final ArrayList<NodeLoadedRef> references = new ArrayList<NodeLoadedRef>();

	ReferenceLibrary file;

	final NodeLoadedCat noCatNode = new NodeLoadedCat(new Category("No Category"));


	public NodeLoadedRoot() {
		super("New Library", IconTable.getIcon("FOLDER"));
	}

	/**
	 * Adds a child node. Category nodes whose name is already present are ignored.
	 */
	public void add(MutableTreeNode node) {
		if(node instanceof NodeLoadedCat && categories.containsKey(((NodeLoadedCat) node).item.name)) {
			return;
		}
		super.add(node);
		if(node instanceof NodeLoadedCat) {
			categories.add((NodeLoadedCat) node);
		} else if(node instanceof NodeLoadedRef) {
			references.add((NodeLoadedRef) node);
		}

	}

	/**
	 *
	 * @param info
	 * @return
	 */
	public boolean acceptsDrop(TransferHandler.TransferSupport info) {
		return true;

	}

	public void loadFile(ReferenceLibrary file) {

		categories.clear();
		references.clear();

		noCatNode.removeAllChildren();

		this.file = file;

		for(Category cat: file.categories) {

			NodeLoadedCat catNode = new NodeLoadedCat(cat);
			catNode.setText(cat.name);
			add(catNode);

			for (LoadedReference ref : file.references) {
				// References are matched to their category by identity, not equality, and the
				// reference list is scanned once per category.
				if (ref.category==cat) {
					NodeLoadedRef refNode = new NodeLoadedRef(ref);
					refNode.mMovable = true;
					catNode.add(refNode);
				}
			}

		}

		// references without a category go below the "No Category" node
		for (LoadedReference ref : file.references) {
			if (ref.category==null) {
				NodeLoadedRef refNode = new NodeLoadedRef(ref);
				refNode.mMovable = true;
				noCatNode.add(refNode);
			}
		}
		// super.add skips the duplicate-name check and keeps noCatNode out of categories; the node
		// is attached only when at least one reference lacks a category.
		if (noCatNode.getChildCount() > 0) super.add(noCatNode);

		setText(file.getLoadedFilePath());

	}

	/**
	 * Creates a new root for the given loaded file.
	 *
	 * @param file The file to create a root for.
	 */
	public NodeLoadedRoot(ReferenceLibrary file) {
		super("Library", IconTable.getIcon("FOLDER"));
		loadFile(file);
	}

	public boolean isChildNodeValid(MutableTreeNode node) {
		// Only reference and category nodes are accepted as children.
		return (node instanceof NodeLoadedRef) || (node instanceof NodeLoadedCat);
	}

	public void initNode() {
		setText("Root");
	}

}
