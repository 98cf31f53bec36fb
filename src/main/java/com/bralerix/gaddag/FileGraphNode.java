/*
 * Reads a graph stored as a binary file, one node at a time, where each node is a 4-byte record at
 * rootLocation + nodeId*4 and the children of a node sit in consecutive records starting at its
 * first-child id. Every node created from another shares the same RandomAccessFile and seeks it
 * before each read, so calling close on any node closes the file for all of them. getChildren
 * reads and caches the children, keyed by letter. unloadChildren drops that cache, and exportPaths
 * calls it after each subtree, so a walk keeps only the current path in memory.
 */
package com.bralerix.gaddag;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class FileGraphNode {
    private int nodeId;
    private boolean terminator;
    private boolean hasNext;
    private char letter;
    /**
     * Record index of the first child. Zero means no children to getChildren, and id 0 is also the
     * node to which exportPaths adds no letter.
     */
    private int firstChild;
    private long firstChildLocation;
    private RandomAccessFile file;
    private Map<Character,FileGraphNode> children = new HashMap<>(2);
    private boolean childrenLoaded;
    private long rootLocation;
    private AlphabetTable alphabet;

    public FileGraphNode(RandomAccessFile file, AlphabetTable alphabet, long rootLocation, int nodeId) throws IOException {
        this.alphabet = alphabet;
        this.nodeId=nodeId;
        this.file = file;
        // After the four reads the file pointer sits on the next record, and getChildren relies on
        // that to find the next sibling.
        file.seek(rootLocation + (nodeId*4));
        int n1 = file.read();
        int n2 = file.read();
        int n3 = file.read();
        int n4 = file.read();
        // one bit for terminator
        // one bit for has_next
        // six bits for letter (0x3f means no letter)
        // 24 bits for children
        terminator = (n1 & 0x80) != 0;
        hasNext = (n1 & 0x40) != 0;
        int letterValue = n1 & 0x3f;
        // When the low six bits are 0x3f, letter keeps its default zero char.
        if (letterValue != 0x3f) {
          letter = alphabet.getLetter(letterValue);
        }
        // The 24-bit child id is little-endian in the last three bytes. For example, bytes 0x05,
        // 0x01, 0x00 give 5 + 256 = 261, whose record starts at rootLocation + 1044.
        firstChild = (n2 & 0xff) | ((n3 & 0xff) << 8) | ((n4 & 0xff) << 16);
        firstChildLocation = rootLocation+(firstChild*4);
        // This only warns and the node is still built; getChildren repeats the check before it
        // follows firstChild.
        if (firstChildLocation + 4 > file.length()) {
          System.err.println("firstChildLocation is past end of file. nodeId=" + nodeId + ",firstChild=" + firstChild);
        }
        this.rootLocation = rootLocation;
    }

    public void close() throws IOException {
        file.close();
    }

    public boolean isTerminator() {
        return terminator;
    }

    public String printTree() {
      HashMap<FileGraphNode,Integer> nodes = new HashMap<>();
      StringBuilder sb = new StringBuilder();
      printTree(sb, nodes, "<base>", "", false);
      return sb.toString();
    }

    public Map<Character,FileGraphNode> getChildren() {
      if (!childrenLoaded) {
        try {
          // The flag is set before loading, so a load that fails part way is not retried until
          // unloadChildren resets it.
          childrenLoaded = true;
          FileGraphNode first = null;
          if (firstChild != 0) {
            if (firstChildLocation + 4 <= file.length()) {
              first = new FileGraphNode(file, alphabet,rootLocation,firstChild);
              children.put(first.letter, first);
            } else {
            System.err.println("firstChildLocation is past end of file. firstChild=" + firstChild);
          }
        }
          // siblings are stored consecutively after the first child
          int offset=1;
          // Siblings are read while the last one read has its has-next bit set. A sibling whose
          // letter is already in the map replaces the earlier entry.
          while (first!=null && first.hasNext) {
            // The previous constructor call left the pointer just past the previous sibling, which
            // is record firstChild+offset, so this checks that the record fits before it is read.
            long nextLocation = file.getFilePointer();
            if (nextLocation + 4 > file.length()) {
              System.err.println("nextLocation reads past end of file. nextLocation=" + nextLocation);
              // Clearing first ends the loop at the end of the file.
              first=null;
            } else {
              first = new FileGraphNode(file, alphabet, rootLocation, firstChild+offset);
              children.put(first.letter, first);
            }
            offset+=1;
          }
        } catch (IOException e) {
          System.err.println("Cannot load children of FileGraphNode: rootLocation=" + rootLocation + ",nodeId=" + nodeId);
          e.printStackTrace();
        }
      }
      return children;
  }

  public void unloadChildren() {
    children.clear();
    childrenLoaded = false;
  }

  /**
   * Each node object is written once; an object met again is marked with *** and its children are
   * not repeated. Revisits are detected by Object identity because equals is not overridden here,
   * so the same id loaded as two objects prints twice.
   */
  private void printTree(StringBuilder sb, Map<FileGraphNode,Integer> objects, String key, String spaces, boolean last) {
    sb.append(spaces);
    if (last) {
      sb.append("\\-");
      spaces += "  ";
    } else {
      sb.append("|-");
      spaces += "| ";
    }
    if (objects.containsKey(this)) {
      sb.append(key);
      sb.append(" ");
      sb.append(this.nodeId);
      sb.append(" *** (attached to " + nodeId + ")");
      sb.append('\n');
    } else {
      objects.put(this, objects.size() + 1);
      sb.append(key);
      sb.append(" ");
      sb.append(this.nodeId);
      sb.append('\n');
      int i = 0;
      for (Map.Entry<Character,FileGraphNode> s : getChildren().entrySet()) {
        s.getValue().printTree(sb, objects, "[" + s.getKey() + "]", spaces, i==children.size()-1);
        i++;
      }
    }
  }

  protected void exportPaths(PrintWriter pw, String base, boolean lowerCase) {
    exportPaths(pw, base, lowerCase, new HashSet<Integer>());
  }

  /**
   * Depth-first walk that prints the path of each terminator. visitedNodeIds holds only the ids on
   * the current path, so a node reached by two paths is exported on both, and only a path that
   * returns to one of its own ids throws.
   */
  private void exportPaths(PrintWriter pw, String base, boolean lowerCase, Set<Integer> visitedNodeIds) {
    if (this.nodeId != 0) {
      base+=Character.toString(letter);
    }
    if (visitedNodeIds.contains(nodeId)) {
      throw new IllegalStateException("Detected node loop");
    }
    visitedNodeIds.add(nodeId);
    if (terminator) {
      pw.println(lowerCase?base.toLowerCase():base);
    }
    for (FileGraphNode fgn : getChildren().values()) {
      fgn.exportPaths(pw, base, lowerCase, visitedNodeIds);
    }
    // Releasing the children once the subtree is done keeps memory to the current path, at the
    // cost of reading them again if this node is walked again.
    unloadChildren();
    visitedNodeIds.remove(nodeId);
  }

  @Override
  public String toString() {
      return "<"+letter+":"+nodeId+">";
  }

}
