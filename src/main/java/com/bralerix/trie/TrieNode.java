package com.bralerix.trie;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A node in a {@link Trie Trie}.
 */
public class TrieNode implements Iterable<TrieNode> {

	/**
	 * 36 slots: 'a'-'z' map to 0-25 and '0'-'9' map to 26-35.
	 */
	private TrieNode[] children = new TrieNode[36];
	private boolean isLeaf = true;
	private boolean isWord = false;
	private char character;
	private TrieNode parent;

	/**
	 * Constructs a blank node.
	 */
	public TrieNode() {
	}

	/**
	 * Constructs a node with the given character.
	 * 
	 * @param character  The character the node represents.
	 */
	public TrieNode(char character) {
		this();
		this.character = character;
	}

	/**
	 * Adds a word to the node.
	 * @param word  The word to add.
	 */
	protected void addWord(String word) {
		// A node stops being a leaf once any word passes through it; nothing sets it back.
		isLeaf = false;

		// Word must be non-empty; an empty string throws from charAt.
		int pos = getCharPos(word.charAt(0));
		if(children[pos] == null) {
			children[pos] = new TrieNode(word.charAt(0));
			children[pos].parent = this;
		}

		if(word.length() > 1) {
			children[pos].addWord(word.substring(1));
		} else {
			children[pos].isWord = true;
		}
	}

	/**
	 * Gets the child node with the given character.
	 * @param character The character for the node to get.
	 * @return The child node with the given character.
	 */
	protected TrieNode getNode(char character) {
		try {
			return children[getCharPos(character)];
		} catch(ArrayIndexOutOfBoundsException e) {
			throw e;
		}
	}

	/**
	 * Gets all of the words under this node (including child nodes).
	 * @return All of the words under this node (including child nodes).
	 */
	protected List<String> getWords() {
		List<String> words = new ArrayList<String>();

		// The word is rebuilt from the path to the root, so the root itself never contributes a
		// word.
		if(isWord)
			words.add(toString());

		if(!isLeaf) {
			for(int i = 0; i < children.length; i++) {
				if(children[i] != null)
					words.addAll(children[i].getWords());
			}
		}

		return words;
	}

	@Override
	public String toString() {
		// The root holds no character, so it yields an empty string.
		if(parent == null)
			return "";

		StringBuilder builder = new StringBuilder();
		toString(builder);
		return builder.toString();
	}

	protected void toString(StringBuilder builder) {
		if(parent != null) {
			parent.toString(builder);
			builder.append(character);
		}
	}

	@Override
	public Iterator<TrieNode> iterator() {
		return new ChildNodeIterator();
	}

	/**
	 * Gets whether the node is a leaf node. A leaf node has no children.
	 * @return Whether the node is a leaf node.
	 */
	public boolean isLeaf() {
		return isLeaf;
	}

	/**
	 * Gets whether the node represents the end of a word.
	 * @return Whether the node represents a word.
	 */
	public boolean isWord() {
		return isWord;
	}

	/**
	 * Gets the character the node represents.
	 * @return The character the node represents.
	 */
	public char getCharacter() {
		return character;
	}

	/**
	 * Gets the parent node of this node.
	 * @return The parent node of this node.
	 */
	public TrieNode getParent() {
		return parent;
	}

	private int getCharPos(char character) {
		// Lower-case letters give 0-25; anything below 'a' is treated as a digit, so '0' gives 26
		// and '9' gives 35.
		int pos = (int)character - 97;
		if(pos < 0)
			pos = (int)character + 26 - 48;
		return pos;
	}

	private class ChildNodeIterator implements Iterator<TrieNode> {

		private int index = -1;

		public ChildNodeIterator() {
			findNext();
		}

		/**
		 * Skips to the next non-null child; index equal to the array length means the iterator is
		 * exhausted.
		 */
		private void findNext() {
			index++;
			while(index < children.length && children[index] == null) {
				index++;
			}
		}

		@Override
		public boolean hasNext() {
			return index < children.length;
		}

		@Override
		public TrieNode next() {
			TrieNode node = children[index];
			findNext();
			return node;
		}

		@Override
		public void remove() {
			throw new UnsupportedOperationException();
		}
		
	}

}
