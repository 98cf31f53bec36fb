/*
 * Mutable trie node holding a letter, a terminator flag, and children kept sorted by letter, with
 * an id taken from a static counter. addPath and getChild with create grow the tree. mergeChild
 * lets GADDAG swap a child for another node with the same letter, after which one node can sit
 * under several parents. getNodeCount and printTree count each object once, while
 * getTerminatorCount, resetIds and exportPaths visit a shared node once per path through it.
 */
package com.bralerix.gaddag;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GraphNode {
    private static long nextId;
    /**
     * The counter is static, so ids start at 1 and are unique across every node made in the
     * process until setId or resetIds changes them.
     */
    private long id = ++nextId;
    protected char letter;
    protected boolean terminator;
    protected List<GraphNode> children = new ArrayList<>(2);

    /**
     * Descends one letter per call, creating missing children, and marks the node of the last
     * letter as terminal. path must not be empty, since charAt(0) is read first.
     */
    public void addPath(CharSequence path) {
      GraphNode gn = getChild(path.charAt(0), true);
      if (path.length() > 1) {
        gn.addPath(path.subSequence(1, path.length()));
      } else {
        gn.terminator = true;
      }
    }

    /**
     * Returns null at the first missing letter. Like addPath, it needs a non-empty path.
     */
    public GraphNode getNodeAtPath(CharSequence path) {
      GraphNode gn = getChild(path.charAt(0), false);
      if (gn == null) {
        return null;
      }
      if (path.length() > 1) {
        return gn.getNodeAtPath(path.subSequence(1, path.length()));
      }
      return gn;
    }

    /**
     * Replaces the child that has n's letter in place, which keeps the order, and returns the old
     * child. If there is no such child, n is inserted in order and null is returned.
     */
    protected GraphNode mergeChild(GraphNode n) {
      int idx = 0;
      for (GraphNode gn : children) {
        if (gn.letter == n.letter) {
          children.set(idx, n);
          return gn;
        }
        idx += 1;
      }
      addChild(n);
      return null;
    }

    public long getId() {
      return id;
    }

    public void setId(long id) {
      this.id = id;
    }

    public void resetIds() {
      setId(-1);
      for (GraphNode gn : children) {
        gn.resetIds();
      }
    }

    /**
     * binarySearch returns -(insertion point)-1 for a missing letter. With children A and C,
     * adding B gives -2, so B goes in at index 1. A letter already present would give a negative
     * index, and every caller checks for that first.
     */
    private void addChild(GraphNode e) {
      int ix = Collections.binarySearch(children, e, new Comparator<GraphNode>() {
        public int compare(GraphNode o1, GraphNode o2) {
          return o1.letter - o2.letter;
        }
      });
      children.add(-ix - 1, e);
    }

    public GraphNode getChild(char c) {
      return getChild(c, false);
    }

    /**
     * A linear scan; with create set, a missing letter gets a new node inserted in its sorted
     * place.
     */
    protected GraphNode getChild(char c, boolean create) {
      GraphNode first = null;
      for (int i = 0, size = children.size(); i < size; i++) {
        GraphNode t = children.get(i);
        if (t.letter == c) {
          first = t;
          break;
        }
      }
      if (first == null && create) {
        first = new GraphNode();
        first.setLetter(c);
        addChild(first);
      }
      return first;
    }

    /**
     * Letters come out in ascending order, as addChild keeps them.
     */
    public char[] getKeys() {
      char[] c = new char[children.size()];
      int i = 0;
      for (Iterator<GraphNode> iterator = children.iterator(); iterator.hasNext(); i++) {
        GraphNode type = iterator.next();
        c[i] = type.letter;
      }
      return c;
    }

    public boolean containsKey(char c) {
      return getChild(c) != null;
    }

    public boolean isTerminator() {
      return terminator;
    }

    public int getNodeCount() {
      return getNodeCount(new HashSet<GraphNode>());
    }

    /**
     * nodes holds the objects already counted, so a node shared by several parents counts once.
     */
    private int getNodeCount(Set<GraphNode> nodes) {
      if (nodes.contains(this)) {
        return 0;
      }
      nodes.add(this);
      int count = 0;
      for (GraphNode gn : children) {
        if (gn != null) {
          count += gn.getNodeCount(nodes);
        }
      }
      count += 1;
      return count;
    }

    /**
     * There is no visited set, so a subtree shared by two parents is counted once for each path
     * that reaches it.
     */
    public int getTerminatorCount() {
      int count = 0;
      for (GraphNode gn : children) {
        if (gn != null) {
          count += gn.getTerminatorCount();
        }
      }
      return (terminator ? 1 : 0) + count;
    }

    public String printTree() {
      HashMap<GraphNode,Integer> nodes = new HashMap<GraphNode,Integer>();
      StringBuilder sb = new StringBuilder();
      printTree(sb, nodes, "<base>", "", false);
      return sb.toString();
    }

    /**
     * Uses the same layout as FileGraphNode.printTree: an object seen before is marked with ***
     * and not expanded, and the last flag picks the branch glyph and the indent.
     */
    private void printTree(StringBuilder sb, Map<GraphNode,Integer> objects, String key, String spaces, boolean last) {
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
        sb.append(this.id);
        sb.append(" *** (attached to " + id + ")");
        sb.append('\n');
      } else {
        objects.put(this, objects.size() + 1);
        sb.append(key);
        sb.append(" ");
        sb.append(this.id);
        sb.append('\n');
        int i = 0;
        for (GraphNode s : children) {
          s.printTree(sb, objects, "[" + s.letter + "]", spaces, i == children.size() - 1);
          i++;
        }
      }
    }

    @Override
    public String toString() {
      return "<" + Character.toString(letter) + ">";
    }

    public char getLetter() {
      return letter;
    }

    public void setLetter(char letter) {
      this.letter = letter;
    }

    public void setTerminator(boolean terminator) {
      this.terminator = terminator;
    }

    /**
     * The root's letter is the zero char, so it adds nothing to base. A node shared by several
     * parents is written once per path through it.
     */
    protected void exportPaths(PrintWriter pw, String base, boolean lowerCase) {
      if (letter != '\0') {
        base += Character.toString(letter);
      }
      if (terminator) {
        pw.println(lowerCase ? base.toLowerCase() : base);
      }
      for (GraphNode gn : children) {
        gn.exportPaths(pw, base, lowerCase);
      }
    }
}
