/*
 * Loads a word list into a trie, one word per input line, and answers whether a string is one of
 * those words.
 */
package com.bralerix.games.wordsmith.core;

import com.bralerix.trie.Trie;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TrieDictionary implements Dictionary {

  private Trie trie;

  public TrieDictionary(InputStream is) throws IOException {
    trie = loadTrie(is);
  }

  private Trie loadTrie(InputStream is) throws IOException {
    Trie t = new Trie();
    BufferedReader br = new BufferedReader(new InputStreamReader(is));
    String line;
    while ((line = br.readLine()) != null) {
      t.addWord(line);
    }
    return t;
  }

  public boolean isWord(String w) {
    // Anything but lowercase a to z, such as "Cat" or an empty string, is rejected before the trie
    // lookup.
    if (!w.matches("[a-z]+")) {
      return false;
    }
    return trie.containsWord(w);
  }

}
