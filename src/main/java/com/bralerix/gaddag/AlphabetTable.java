/*
 * Maps letters to consecutive int ids from 0, in the order they are added, and maps ids back to
 * letters. The root-based constructor numbers the root's child letters in sorted order.
 */
package com.bralerix.gaddag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlphabetTable {

    private Map<Integer, Character> letterMap;
    private Map<Character, Integer> idMap;
    private int nextId;

    public AlphabetTable() {
        this.nextId = 0;
        this.letterMap = new HashMap<Integer, Character>();
        this.idMap = new HashMap<Character, Integer>();
    }

    public AlphabetTable(GraphNode root) {
        this();
        List<Character> keys = new ArrayList<Character>();
        for(GraphNode child :  root.children) {
            keys.add(child.letter);
        }
        Collections.sort(keys);

        for (Character key : keys) {
            addLetter(key);
        }
    }

    /**
     * Adding a letter again gives it a new id. Adding 'A', 'B', 'A' yields ids 0, 1 and 2,
     * getId('A') returns 2, and size() counts 3.
     */
    public void addLetter(char c) {
        int id = nextId++;
        letterMap.put(id, c);
        idMap.put(c, id);
    }

    public int size() {
        return letterMap.size();
    }

    public Integer getId(char c) {
        return idMap.get(c);
    }

    public char getLetter(int id) {
        return letterMap.get(id).charValue();
    }
}
