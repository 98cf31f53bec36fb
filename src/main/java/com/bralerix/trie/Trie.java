package com.bralerix.trie;

/**
 * A trie of words over {@link TrieNode}'s alphabet, 'a'-'z' and '0'-'9'.
 */
public class Trie {

	private TrieNode root = new TrieNode();

	/**
	 * Adds a word. A word that is empty or holds a character outside the alphabet is skipped, so
	 * it can never match.
	 * @param word  The word to add.
	 */
	public void addWord(String word) {
		if(inAlphabet(word))
			root.addWord(word);
	}

	/**
	 * Gets whether the word was added.
	 * @param word  The word to look up.
	 * @return Whether the word was added.
	 */
	public boolean containsWord(String word) {
		if(!inAlphabet(word))
			return false;
		TrieNode node = root;
		// Stops at the first missing character, leaving node null.
		for(int i = 0; i < word.length() && node != null; i++)
			node = node.getNode(word.charAt(i));
		// A prefix of an added word matches only if it was added itself.
		return node != null && node.isWord();
	}

	private static boolean inAlphabet(String word) {
		// The whole string must match and + rules out empty, so upper case fails: "Cat" is never
		// found.
		return word.matches("[a-z0-9]+");
	}
}
