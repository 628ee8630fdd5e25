package BinaryTrees;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Objects;
import java.util.function.Consumer;

/**
 * A linked list whose items are also mapped by key in a binary tree.
 * New items are appended to the tail of the list.
 */
public class BinaryChain<T> implements Iterable<T>, Serializable{
	private static final long	serialVersionUID	= 1L;
	/**
	 * Each node is both a chain link (previous/next) and a trie position (bParent/bNodeL/bNodeR);
	 * the trie path is the node's key bits, so a node's place in the tree never moves when the
	 * chain is reordered.
	 */
	private class Node<T> implements Serializable{
		private static final long	serialVersionUID	= 1L;
		public Node<T> previous;
		public Node<T> next;
		public byte[] key;

		public T object;

		Node<T> bParent;
		Node<T> bNodeL = null;
		Node<T> bNodeR = null;
		
		public Node(){}
		public Node(T obj){this(); this.object = obj;}
	}
	transient Node<T> iteratorNode = null;
	transient Node<T> lastIteratorRet = null;
	/**
	 * The root is the trie's top and also the chain's sentinel: root.next is the first item and
	 * root.previous the last, while the first item's previous is null rather than root.
	 */
	transient Node<T> root;
	private int count = 0;
	private transient Node<T> currentNode = null;

	/**
	 * Constructor for BinaryChain class
	 */
	@SuppressWarnings("unchecked")
	public BinaryChain(){
		// A fresh root is an empty trie and an empty chain at once; clear and readObject rely on
		// replacing it rather than emptying it.
		root = new Node<T>();
	}

	/**
	 * Gets all current items in the BinaryChain and returns them in an
	 * array.  The array type will match the type of the first item.
	 * @return All current items in the chain
	 */
	@SuppressWarnings("unchecked")
	public T[] toArray(){
		T[] items = null;
		if(count > 0 && root.next != null){
			// The array's component type comes from the first item's runtime class, so a later
			// item of a sibling type throws ArrayStoreException; on empty this returns null, not a
			// zero-length array.
			items = (T[])Array.newInstance(root.next.object.getClass(), count);
			Node<T> node = root.next;
			for(int x = 0; x < count; ++x, node = node.next){
				items[x] = node.object;
			}
		}
		return items;
	}

	/**
	 * Gets all current items in this BinaryChain and returns them in an
	 * Object array
	 * @return Array of objects
	 */
	public Object[] toObjectArray(){
		// Empty yields null rather than an empty array, matching toArray.
		if(count == 0){ return null;}
		Object[]items = new Object[count];
		Node<T> node = root.next;
		for(int x = 0; x < count; ++x, node = node.next){
			items[x] = node.object;
		}
		return items;
	}
	/**
	 * @return The number of items in this BinaryChain
	 */
	public int size(){
		return count;
	}

	/**
	 * Clears the current datastore and binary nodes and sets the count to zero
	 */
	@SuppressWarnings("unchecked")
	public void clear(){
		if(isEmpty()){ return;}
		clearBinaryNode(root);
		root.next = null;
		root.previous = null;
		// A new root drops every trie path, so any node still held by an iterator is detached from
		// this chain.
		root = new Node<T>();
		count = 0;
		currentNode = null;
	}
	/**
	 * Gets the first Item of the list (the one after the root node)
	 * and sets the iterator to the first position and
	 * returns the object
	 * @return The first position in the list
	 */
	public T getFirst(){
		if(isEmpty()){ return null;}
		currentNode = root.next;
		return root.next.object;
	}
	/**
	 * Gets the last Item of the list (the one before the root node)
	 * and sets the iterator to the last position and
	 * returns the object
	 * @return The last position in the list
	 */
	public T getLast(){
		if(isEmpty()){ return null;}
		currentNode = root.previous;
		return root.previous.object;
	}
	/**
	 * Gets the next item in the list and increments the iterator
	 * @return Next position in the list
	 */
	public T getNext(){
		if(isEmpty()){ return null;}
		if(currentNode != null){
			// The test against root.next stops a walk that would wrap around; reaching the end
			// resets the cursor, so the next call starts again at the first item.
			if(currentNode.next == null || currentNode.next == root.next){currentNode = null; return null;}
			currentNode = currentNode.next;
			return currentNode.object;
		}
		else if(currentNode == null){
			return getFirst();
		}
		return null;
	}
	/**
	 * Gets the previous item in the list and decrements the iterator
	 * @return Previous position in the list
	 */
	public T getPrevious(){
		if(isEmpty()){ return null;}
		if(currentNode != null){
			// The first item's previous is null, so this reset happens on stepping back past the
			// first item.
			if(currentNode.previous == null || currentNode.previous == root){currentNode = null; return null;}
			currentNode = currentNode.previous;
			return currentNode.object;
		}
		else if(currentNode == null){
			return getLast();
		}
		return null;
	}
	/**
	 * @return True if empty
	 */
	public boolean isEmpty(){
		return count == 0;
	}
	/**
	 * @return True if there is a next item
	 */
	public boolean hasNext(){
		if(isEmpty()){ return false;}
		// With no cursor the first item is the next one, and the cursor is left unset so getNext
		// still returns the first item afterwards.
		if(currentNode == null){ return root.next != null;}
		return currentNode != null && currentNode.next != null && currentNode.next != root.next;
	}
	/**
	 * @return True if there is a previous item
	 */
	public boolean hasPrevious(){
		return isEmpty() ? false : currentNode != null &&
			   currentNode.previous != null && currentNode != root.next;
	}
	/**
	 * Adds a new object before a target object
	 * @param obj The object to add
	 * @param key An id associated with the object
	 * @param targetKey The id of the object to insert before
	 */
	public void addBefore(T obj, String key, String targetKey){
		this.addBeforeAfter(obj, key, targetKey, true);
	}
	/**
	 * Adds a new object after a target object
	 * @param obj The object to add
	 * @param key An id associated with the object
	 * @param targetKey The id of the object to insert after
	 */
	public void addAfter(T obj, String key, String targetKey){
		this.addBeforeAfter(obj, key, targetKey, false);
	}
	/**
	 * Adds a new object to the linked list keyed by its toString() value,
	 * an existing object with the same key is overwritten
	 * @param obj The object to add
	 * @return True if successful
	 */
	public boolean add(T obj){
		return this.addObject(obj, obj.toString(), true);
	}
	/**
	 * Adds a new object to the linked list, an existing object with the
	 * same key is overwritten
	 * @param obj The object to add
	 * @param key An id associated with the object
	 * @return True if successful
	 */
	public boolean add(T obj, String key){
		return this.addObject(obj, key, true);
	}
	/**
	 * Adds a new object to the linked list only IF
	 * the new object key is not already in use.
	 * @param obj The object to add
	 * @return True if added, false if failed
	 */
	public boolean addIfAbsent(T obj){
		return this.addObject(obj, obj.toString(), false);
	}
	/**
	 * Adds a new object to the linked list only IF
	 * the new object key is not already in use.
	 * @param obj The object to add
	 * @param key An id associated with the object
	 * @return True if added, false if failed
	 */
	public boolean addIfAbsent(T obj, String key){
		return this.addObject(obj, key, false);
	}
	/**
	 * Adds a new object to the linked list
	 * @param obj The object to add
	 * @param key An id associated with the object
	 * @param overwrite If true, existing object id's will be overwritten
	 * @return True if successful
	 */
	private boolean addObject(T obj, final byte[] key, boolean overwrite){
		if(obj == null || key == null || key.length == 0){ return false;}
		// The trie node for the key is created on lookup, so an occupied node means the key is
		// already present and no chain link is made.
		Node<T> node = this.getBinaryNode(key, true);
		if(node.object != null){
			if(overwrite){
				node.object = obj;
				return true;
			}
			return false;
		}
		node.object = obj;
		// The first item must point root at itself both ways; setFirstNode also sets count to 1,
		// which is why count is only bumped in the else branch.
		if(count == 0){
			setFirstNode(node);
		}
		else{
			node.previous = this.root.previous;
			if(this.root.previous != null){this.root.previous.next = node;}
			node.next = null;
			this.root.previous = node;
			count+=1;
		}
		return true;
	}
	/**
	 * Adds a new object to the chain
	 * @param obj The object to add
	 * @param key A String to key the object with
	 * @param overwrite if true, object with same key is overwritten
	 * @return True if success
	 */
	private boolean addObject(T obj, String key, boolean overwrite){
		if(obj == null || key == null || key.length() == 0){ return false;}
		// Only the key's hashCode is stored, so two distinct strings with equal hash codes share
		// one node and the second overwrites or is refused.
		Node<T> node = this.getBinaryNode(numberToKey(key.hashCode()), true);
		if(node.object != null){
			if(overwrite){
				node.object = obj;
				return true;
			}
			return false;
		}
		node.object = obj;
		if(count == 0){
			setFirstNode(node);
		}
		else{
			node.previous = this.root.previous;
			if(this.root.previous != null){this.root.previous.next = node;}
			node.next = null;
			this.root.previous = node;
			count+=1;
		}
		return true;
	}
	/**
	 * Adds the object as the first item in the list
	 * @param obj The object to add
	 * @return True if successfully added
	 */
	public boolean addAsFirst(T obj){
		return this.addAsFirst(obj, obj.toString());
	}
	/**
	 * Adds the object as the first item in the list (and datastore)
	 * @param obj The object to add
	 * @param key The datastore id for the object
	 * @return True if successfully added
	 */
	public boolean addAsFirst(T obj, String key){
		if(obj == null){ return false;}
		// putBinary returns null when the key already holds an object, so an existing key is
		// overwritten in place and reported as not added.
		Node<T> node = this.putBinary(obj, key.hashCode());
		if(node == null){ return false;}
		node.next = root.next;
		// On an empty chain setFirstNode handles root and count, so the later count check is never
		// reached with zero.
		if(count == 0){setFirstNode(node); return true;}
		if(root.next != null){ root.next.previous = node;}
		root.next = node;
		if(count == 0){ root.previous = node;}
		++count;
		return true;
	}
	/**
	 * Sorts the items inside this BinaryChain using the supplied comparator
	 * @param c Comparator
	 */
	public void sort(Comparator c){
		if(count < 2){ return;}
		int x = 0, highIndex;
		// Selection sort over an array of the nodes; only chain links are rebuilt, trie positions
		// stay put, so key lookups still work afterwards.
		Node<T>[] nodes = new Node[count];
		Node<T> node = root;
		// fill array with nodes
		for(x = 0; x < count; ++x){
			nodes[x] = node.next;
			node = node.next;
		}
		for(x = 0; x < count-1; ++x){
			highIndex = x;
			for(int y = x + 1; y < count; ++y){
				// Picks the smallest remaining item each pass, giving ascending order by the
				// comparator.
				if(c.compare(nodes[highIndex].object, nodes[y].object) > 0){ highIndex = y;}
			}
			if(highIndex != x){
				Node<T> node1 = nodes[x];
				Node<T> node2 = nodes[highIndex];
				nodes[x] = node2;
				nodes[highIndex] = node1;
			}
		}
		// rebuild the chain
		root.next = nodes[0];
		root.previous = nodes[count-1];
		// The first item's previous is null, keeping the sentinel rule that root is not linked
		// from the chain.
		nodes[0].previous = null;
		nodes[count-1].next = null;
		for(x = 0; x < count-1; ++x){
			nodes[x].next = nodes[x+1];
			nodes[x+1].previous = nodes[x];
		}
		nodes[count-1].previous = nodes[count-2];
		currentNode = null;
	}
	/**
	 * Sorts in place by swapping nodes within the chain
	 * @param c Comparator
	 */
	public void sort2(Comparator c){
		if(count < 2){ return;}
		int cmp;
		// Unlike sort, this keeps the item comparing greatest first, giving descending order.
		for(Node<T> cNode = root.next; cNode != null && cNode.next != null;cNode = cNode.next){
			Node<T> highNode = cNode;
			for(Node<T> nNode = cNode.next; nNode != null; nNode = nNode.next){
				cmp = c.compare(nNode.object, highNode.object);
				if(cmp > 0){ highNode = nNode;}
			}
			if(highNode != cNode){
				if(cNode == root.next){ root.next = highNode;}
				if(highNode == root.previous){ root.previous = cNode;}
				Node<T> l1 = cNode.previous;
				Node<T> r1 = cNode.next;
				Node<T> l2 = highNode.previous;
				Node<T> r2 = highNode.next;
				if(l1 != null){ l1.next = highNode;}
				if(r1 != null){ r1.previous = highNode;}
				highNode.previous = l1;
				highNode.next = r1;
				if(l2 != null){ l2.next = cNode;}
				if(r2 != null){ r2.previous = cNode;}
				cNode.previous = l2;
				cNode.next = r2;
				if(r1 == highNode){ highNode.next = cNode; cNode.previous = highNode;}
				// After the swap highNode occupies cNode's slot, so the outer loop continues from
				// it rather than from the node that moved away.
				cNode = highNode;
			}
		}
		currentNode = null;
	}
	/**
	 * Removes duplicates from list based on a comparison (slow!)
	 * @param c Comparator
	 */
	public void removeDuplicates(Comparator c){
		if(count < 2){ return;}
		Node<T> node2;
		Node<T> node3;
		for(Node<T> node1 = root.next; node1.next != null && node1 != root.previous; node1 = node1.next){
			node2 = node1.next;
			while(node2 != null){
				if(c.compare(node1.object, node2.object) == 0){
					node3 = node2.next;
					// removeNode already clears the trie entry; the following removeBinaryNode
					// repeats that on the same node.
					this.removeNode(node2);
					this.removeBinaryNode(node2);
					node2 = node3;
				}
				else{
					node2 = node2.next;
				}
			}
		}
	}
	/**
	 * Adds an object before or after a target node
	 * @param obj The object to insert
	 * @param key The key for the node o be added
	 * @param targetKey The key for the target node
	 * @param addBefore Set true to add before, false to add after
	 */
	private void addBeforeAfter(T obj, String key, String targetKey, boolean addBefore){
		if(obj == null || key == null || key.length() == 0 || targetKey == null || targetKey.length() == 0){ return;}
		// The target must already exist; nothing is created for a missing target key.
		Node<T> dst = this.getBinaryNode(targetKey, false);
		if( dst == null || dst.object == null){ return;}
		Node<T> newNode = this.getBinaryNode(key, true);
		// An existing key is left untouched and the object is silently dropped.
		if(newNode.object == null){
			newNode.object = obj;
			if(addBefore){this.addBefore(newNode, dst);}
			else{this.addAfter(newNode, dst);}
		}
	}
	/**
	 * Adds a Node before the given destination node
	 * @param node The new node to add
	 * @param dstNode The node to add it before
	 */
	private void addBefore(Node<T> node, Node<T> dstNode){
		if(node == null || dstNode == null){ return;}
		node.previous = dstNode.previous;
		node.next = dstNode;
		if(dstNode.previous != null){dstNode.previous.next = node;}
		dstNode.previous = node;
		// The sentinel's head pointer must follow an insert before the first item, since the first
		// item has no previous link to root.
		if(root.next == dstNode){ root.next = node;}
		++count;
	}
	/**
	 * Adds a Node after the given destination node
	 * @param node The new node to add
	 * @param dstNode The node to add it after
	 */
	private void addAfter(Node<T> node, Node<T> dstNode){
		if(node == null || dstNode == null){ return;}
		node.previous = dstNode;
		node.next = dstNode.next;
		if(dstNode.next != null){dstNode.next.previous = node;}
		dstNode.next = node;
		// Likewise the tail pointer must follow an insert after the last item.
		if(root.previous == dstNode){ root.previous = node;}
		++count;
	}
	/**
	 * Sets the current node to the first node
	 * @param node New Node
	 */
	private void setFirstNode(Node<T> node){
		root.next = node;
		root.previous = node;
		count = 1;
	}
	/**
	 * Removes a node from the list and deletes it from the binary datastore
	 * @param node The Node
	 * @return True If successful
	 */
	private boolean removeNode(Node<T> node){
		if(node == null){ return false;}
		this.cut(node);
		this.removeBinaryNode(node);
		return true;
	}
	/**
	 * Removes a node from the list (and datastore) and returns true if successful
	 * @param index The index of the node to remove
	 * @return True if success
	 */
	public boolean remove(int index){
		return this.removeNode(this.getChainNode(index));
	}
	/**
	 * Removes a node from linked list and datastore
	 * @param key Node's data store id (object name)
	 * @return True if successful
	 */
	public boolean remove(String key){
		if(isEmpty() || key == null || key.length() == 0){ return false;}
		Node<T> node = this.getBinaryNode(key, false);
		if(node == null || node.object == null){ return false;}
		this.cut(node);
		removeBinaryNode(node);
		return true;
	}
	public T extract(String key){
		if(isEmpty() || key == null || key.length() == 0){ return null;}
		Node<T> node = this.getBinaryNode(key, false);
		if(node == null || node.object == null){ return null;}
		this.cut(node);
		removeBinaryNode(node);
		return node.object;
	}
	/**
	 * Removes a Node from the chain
	 * @param node The node to cut from the chain
	 * @return the cut node for recycling if desired
	 */
	private Node<T> cut(Node<T> node){
		// are we cutting an iterator?
		if(iteratorNode != null && node == iteratorNode){
			// If the iterator's current node is removed, it steps back to the previous node (or
			// root) so the following next() still yields the item after the removed one.
			if(iteratorNode == root.next){
				iteratorNode = root;
				lastIteratorRet = null;
			}
			else{
				iteratorNode = lastIteratorRet;
				lastIteratorRet = iteratorNode.previous;
			}
		}
		// last node is simpler to remove
		if(node.next == node){
			root.next = null;
			root.previous = null;
		}
		else{
			if(node.previous != null){node.previous.next = node.next;}
			if(node.next != null){node.next.previous = node.previous;}
			if(root.previous == node){ root.previous = node.previous;}
			if(root.next == node){ root.next = node.next;}
		}
		// clean the node for recycling?
		node.next = null;
		node.previous = null;
		// was it the one remembered?
		if(node == currentNode){ currentNode = null;}
		// The count is decremented unconditionally; the node must already be in the chain.
		--count;
		return node;
	}
	/**
	 * Removes the last item from the list and returns the object
	 * @return Last item
	 */
	public T popLast(){
		if(root.previous == null){ return null;}
		Node<T> item = this.cut(root.previous);
		T obj = item.object;
		this.removeBinaryNode(item);
		// The object is read out before the trie entry is cleared, because removeBinaryNode nulls
		// it.
		item.object = null;
		return obj;
	}
	/**
	 * Removes the first item from the chain and returns the object
	 * @return first item
	 */
	public T popFirst(){
		if(root.next == null){ return null;}
		Node<T> item = this.cut(root.next);
		T obj = item.object;
		this.removeBinaryNode(item);
		item.object = null;
		return obj;
	}
	
	// --- datastore section -------------------------------------------------

	/**
	 * Adds or replaces object
	 * @param object Object to store
	 * @param key ID to use as reference
	 * @return Node if newly stored, else null
	 */
	private Node<T> putBinary(T object, long key){
		return this.putBinaryNode(object, numberToKey(key), true);
	}
	/**
	 * Gets an object based on its key
	 * @param key Key
	 * @return Object or null
	 */
	public T get(String key){
		Node<T> node = this.getBinaryNode(numberToKey(key.hashCode()), false);
		return node == null ? null : node.object;
	}
	/**
	 * Gets an object based on its position
	 * @param index Position in chain
	 * @return Object or null
	 */
	public T get(int index){
		Node<T> node = this.getChainNode(index);
		return node == null ? null : node.object;
	}
	/**
	 * Inserts object at a position, overwriting an object with the same key
	 * @param obj Object to store
	 * @param index Position in chain
	 * @return True if successful
	 */
	public boolean insert(T obj, int index){
		return this.insertObject(obj, obj.toString(), index, true);
	}
	/**
	 * Inserts object at a position, overwriting an object with the same key
	 * @param obj Object to store
	 * @param key Key
	 * @param index Position in chain
	 * @return True if successful
	 */
	public boolean insert(T obj, String key, int index){
		return this.insertObject(obj, key, index, true);
	}
	/**
	 * Inserts object at a position.
	 * @param obj Object to store
	 * @param key Key
	 * @param index Position in chain
	 * @param overwrite Allow existing chain nodes to be overwritten
	 * @return True if successful
	 */
	private boolean insertObject(T obj, String key, int index, boolean overwrite){
		if(index < 0 || index > count){ return false;}
		if(index == 0){
			this.addAsFirst(obj, key);
			return true;
		}
		if(index == count){
			this.add(obj, key);
			return true;
		}
		Node<T> preNode = this.getChainNode(index);    // get existing node at index
		if(preNode == null){ return false;}                  // node must exists.  Only happens if out of bounds
		Node<T> newNode = this.getBinaryNode(numberToKey(key.hashCode()), true);  // search binary for new object
		if(newNode == null){ return false; }                                // should never happen
		if(newNode.object != null){                                         // existing key keeps its place in the chain
			if(overwrite){ newNode.object = obj; return true;}
			return false;
		}
		if(overwrite || newNode.object == null){            // if overwrite enabled or node is empty
			newNode.object = obj;                                             // assign object to node
			this.addBefore(newNode, preNode);                                 // insert node into chain
			return true;
		}
		return false;
	}
	/**
	 * Checks if the Binary key exists
	 * @param key Key
	 * @return true if object exists, else false
	 */
	public boolean containsKey(String key){
		Node<T> node = this.getBinaryNode(numberToKey(key.hashCode()), false);
		return node != null && node.object != null;
	}
	/**
	 * Return the position of an object in the chain
	 * @param obj Object value
	 * @return Index of object
	 */
	public int indexOf(T obj){
		Node<T> cNode = this.root.next;
		int x;
		for(x = 0; x < count; ++x){
			if(cNode.object == obj){ return x;}
			cNode = cNode.next;
		}
		return -1;
	}
	/**
	 * Gets a node based on the index supplied
	 * @param index Position to obtain
	 * @return Node at position
	 */
	private Node<T> getChainNode(int index){
		if(index < 0 || index >= count){ return null;}
		Node<T> cNode = this.root;
		// Walks from whichever end is nearer; for count 10 and index 7 it steps back three times
		// from root.previous.
		if(index <= count/2){
			for(int x = 0; x <= index; ++x){ cNode = cNode.next;}
		}
		else{
			for(int x = count-1; x >= index; --x){ cNode = cNode.previous;}
		}
		return cNode;
	}
	/**
	 * Removes all nodes from the binary datastore
	 * @param node Starting node
	 */
	private void clearBinaryNode(Node<T> node){
		if(node != null){
			if(node.bNodeL != null){
				clearBinaryNode(node.bNodeL);
				node.bNodeL = null;
			}
			if(node.bNodeR != null){
				clearBinaryNode(node.bNodeR);
				node.bNodeR = null;
			}
			node.object = null;
			node.bParent = null;
			node.next = null;
			node.previous = null;
		}
	}
	/**
	 * Removes a binary node from the store
	 * @param node Node to remove
	 */
	private void removeBinaryNode(Node<T> node){
		if(node == null){ return; }
		node.object = null;
		// Empty leaf nodes are pruned upward until a node with another child or the root is
		// reached; a node with children keeps its place with a null object.
		for(Node<T> n = node; n.bNodeL == null && n.bNodeR == null && n.bParent != null; n = n.bParent){
			if(n.bParent.bNodeL == n){n.bParent.bNodeL = null;}
			else{n.bParent.bNodeR = null;}
		}
	}
	/**
	 * Adds an object to the datastore
	 * @param object Object to add
	 * @param key Key byte array
	 * @param overwrite if true then other object is overwritten
	 * @return Node if newly stored, else null
	 */
	private Node<T> putBinaryNode(T object, final byte[] key, boolean overwrite){
		Node<T> node = getBinaryNode(key, true);
		if(node.object == null){
			node.object = object;
			return node;
		}
		if(!overwrite){ return null;}
		node.object = object;
		return null;
	}
	/**
	 * Gets BinaryNode based on String Key
	 * @param key The key
	 * @param create Create if not found
	 * @return Node
	 */
	private Node<T> getBinaryNode(String key, boolean create){
		return this.getBinaryNode(numberToKey(key.hashCode()), create);
	}
	/**
	 * Gets BinaryNode based on Key
	 * @param key The key
	 * @param create Create if not found
	 * @return Node
	 */
	private Node<T> getBinaryNode(final byte[] key, boolean create){
		// Each key byte chooses a branch: 0 goes left, 1 goes right, and other values leave the
		// path unchanged.
		Node<T> cNode = root;
		int charIndex = 0;
		for(charIndex = 0; charIndex < key.length; ++charIndex){
			byte c = key[charIndex];
			if(c == 0){
				if(cNode.bNodeL == null){
					if(create){ cNode.bNodeL = new Node<T>(); }
					else{ return null; }
				}
				cNode = cNode.bNodeL;
			}
			else if(c == 1){
				if(cNode.bNodeR == null){
					if(create){ cNode.bNodeR = new Node<T>(); }
					else{ return null; }
				}
				cNode = cNode.bNodeR;
			}
		}
		if(cNode.key == null){ cNode.key = key;}
		return cNode;
	}
	/**
	 * Converts a number to a binary key used for storage
	 * @param key Number
	 * @return BinaryKey
	 */
	private byte[] numberToKey(long key){
		return toRevBinaryArray(key);
	}
	/**
	 * Digit characters used when converting a number into its digits
	 */
	private static final char[] digits = new char[36];
	static {
		for (int i = 0; i < 10; i++)
			digits[i] =(char)('0' + i);

		for (int i = 10, j = 0; i < 36; i++, j++)
			digits[i] =(char)('a' + j);
	}

	/**
	 * Converts a number into its binary digits (0 or 1), least significant bit first
	 * @param val Number
	 * @return Array of binary digits
	 */
	private static byte[] toRevBinaryArray(long val) {
		int shift = 1;
		// mag is the count of significant bits, at least 1, so 0 gives [0] and 6 (binary 110)
		// gives [0,1,1]; negative numbers always give 64 digits.
		int mag = 64 - Long.numberOfLeadingZeros(val);
		int chars = Math.max(((mag + (shift - 1)) / shift), 1);
		byte[] buf = new byte[chars];
		int charPos = 0;
		int radix = 1 << shift;
		int mask = radix -1;
		do {
			// The digits table maps 0 and 1 to '0' and '1', and subtracting 48 turns those
			// characters back into the bytes 0 and 1.
			buf[charPos] = (byte)(digits[(int)val & mask] - 48);
			charPos++;
			val >>>= shift;
		} while (charPos < buf.length);
		return buf;
	}
	// ---- Iterable perks ----------------------------------------------------
	/**
	 * @return Iterator for this BinaryChain
	 */
	@Override
	public Iterator<T> iterator() {
		return new Itr();
	}
	/**
	 * Iterator for BinaryChain class
	 *
	 */
	private class Itr implements Iterator<T> {
		/**
		 * Constructor for Itr class
		 */
		public Itr(){
			// Iterator state lives on the chain itself, so two live iterators over the same chain
			// share one position.
			iteratorNode = root;
		}
		/**
		 * @return True if there is another item in the BinaryChain
		 */
		@Override
		public boolean hasNext() {
			return iteratorNode != null && iteratorNode.next != null;
		}
		/**
		 * @return Next item in the BinaryChain
		 */
		@Override
		public T next() {
			if(!this.hasNext()){ return null;}
			lastIteratorRet = iteratorNode;
			iteratorNode = iteratorNode.next;
			return iteratorNode.object;
		}
		/**
		 * Removes the current item
		 */
		@Override
		public void remove() {
			// Removes the item last returned by next(); cut steps the cursor back so the next
			// next() yields the item that followed it.
			if(iteratorNode == null || iteratorNode == root){ return;}
			removeNode(iteratorNode);
		}
	    @Override
	    /**
	     * Performs the given action on each remaining element
	     * @param action The action to apply on each element
	     */
		public void forEachRemaining(Consumer<? super T> action) {
			Node<T> cursor = iteratorNode;
	        Objects.requireNonNull(action);
	        if (cursor != null) {
	            lastIteratorRet = cursor;
	            while(cursor.next != null){
	            	cursor = cursor.next;
					action.accept(cursor.object);
		        }
	        }
	        // The iterator is spent afterwards; hasNext reports false until a new one is made.
	        iteratorNode = null;
	        lastIteratorRet = null;
		}
	}
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString(){
		return "BinaryChain, count="+count;
	}
	private void writeObject(ObjectOutputStream s) throws java.io.IOException{
		// count is written by defaultWriteObject and tells readObject how many key and object
		// pairs follow.
		s.defaultWriteObject();
		Node<T>node = root.next;
		while(node != null){
			// Nodes with a null object are skipped, so the written count would exceed the pairs
			// written if any chain node were empty.
			if(node.object != null){
				s.writeObject(node.key);
				s.writeObject(node.object);
			}
			node = node.next;
		}
	}
	@SuppressWarnings("unchecked")
	private void readObject(ObjectInputStream s) throws java.io.IOException, ClassNotFoundException{
		this.clear();
		s.defaultReadObject();
		root = new Node<T>();
		// count came from the stream; it is reset so addObject can rebuild it while relinking each
		// item in stored order.
		int entries = count;
		count = 0;
		for(int x = 0; x < entries; ++x){
			byte[] key = (byte[])s.readObject();
			T obj = (T)s.readObject();
			if(obj != null){ this.addObject(obj, key, true); }
		}
	}
}
