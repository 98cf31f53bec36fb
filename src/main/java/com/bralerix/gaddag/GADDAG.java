/*
 * Builds a GADDAG in memory from GraphNode objects, storing each word once per split point as a
 * reversed prefix, then SEPARATOR, then the remaining suffix. Several methods rewire child links
 * so equal subtrees are shared, using a child-to-parent index built by buildIndex: compress works
 * bottom-up by level, compress2 passes leaves to a CompressorNode, and minimize links matching
 * separator branches. Other methods export paths or words. find drives gen and goOn, which walk
 * the graph leftward from an anchor square and then rightward after the separator. They ask
 * PlacementConstraints about the board and print each word found.
 */
package com.bralerix.gaddag;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GADDAG {
  public static final char SEPARATOR = '^';
  private GraphNode root = new GraphNode();

  /**
   * Adds a word to this GADDAG.
   */
  public void addWord(String str) {
    // Words are stored upper-cased. A blank line adds nothing, which also keeps addPath from
    // getting an empty path.
    str = str.toUpperCase().trim();
    if (str.length() == 0) {
      return;
    }
    StringBuilder sb1 = new StringBuilder();
    StringBuilder sb2 = new StringBuilder();
    // sb1 grows as the reversed prefix, and each step adds one path. For CAT: i=0 gives C^AT, i=1
    // gives AC^T, and i=2 gives TAC with no separator, the path for the word ending at the anchor.
    for (int i = 0, len = str.length(); i < len; i++) {
      sb1.insert(0, str.charAt(i));
      sb2.setLength(0);
      sb2.append(sb1);
      if (i + 1 < len) {
        sb2.append(SEPARATOR);
        sb2.append(str.subSequence(i + 1, len));
      }
      root.addPath(sb2.toString());
    }
  }

  public GraphNode getRoot() {
    return root;
  }

  /**
   * Only i=0 paths from addWord start with a letter followed by the separator, so this counts one
   * terminator per distinct word of two or more letters. One-letter words have no such path and
   * are not counted.
   */
  public int getWordCount() {
    int t = 0;
    char[] keys = root.getKeys();
    for (char k : keys) {
      GraphNode cn = root.getChild(k);
      if (cn != null) {
        GraphNode en = cn.getChild(SEPARATOR);
        if (en != null) {
          int c = en.getTerminatorCount();
          t += c;
        }
      }
    }
    return t;
  }

  public void exportPaths(PrintWriter pw) {
    getRoot().exportPaths(pw, "", false);
  }

  /**
   * Rebuilds words from those same i=0 paths: the first letter comes from the root child and the
   * rest from below its separator node, printed in lower case.
   */
  public void exportWordList(PrintWriter pw) {
    char[] keys = root.getKeys();
    for (char k : keys) {
      GraphNode cn = root.getChild(k);
      if (cn != null) {
        GraphNode en = cn.getChild(SEPARATOR);
        if (en != null) {
          for (GraphNode gn : en.children) {
            gn.exportPaths(pw, Character.toString(cn.getLetter()), true);
          }
        }
      }
    }
  }

  /**
   * Passes each leaf, with the child-to-parent index, to a new CompressorNode, logging every 10000
   * leaves. The local root here is that CompressorNode, not the field.
   */
  public void compress2() {
    nodeCount = 0;
    HashMap<GraphNode,GraphNode> mapToParent = new HashMap<>(1000);
    List<GraphNode> leaves = new ArrayList<>();
    buildIndex(mapToParent, leaves, root);
    CompressorNode root = new CompressorNode(null);

    for (GraphNode gn : leaves) {
      buildPath(gn, mapToParent);
      root.addPath(gn, mapToParent);
      nodeCount += 1;
      if (nodeCount % 10000 == 0) {
        System.out.println(new Date() + " Compressed processed " + nodeCount + " nodes.");
      }
    }
  }

  /**
   * Climbs parents until the letterless root. For a leaf T under A under C with ids 3, 2 and 1
   * respectively, this gives "CAT (1,2,3,)".
   */
  private String buildPath(GraphNode gn, Map<GraphNode,GraphNode> mapToParent) {
    String path = "";
    String ids = ")";
    GraphNode curr = gn;
    while (curr != null && curr.getLetter() != '\0') {
      path = curr.getLetter() + path;
      ids = curr.getId() + "," + ids;
      curr = mapToParent.get(curr);
    }
    path = path + " (" + ids;
    return path;
  }

  /**
   * Merges the tree bottom-up: first the leaves, then one level of parents per compressLevel call.
   * Leaves are merged by letter alone, which lets later levels treat nodes as equal only when
   * their children lists hold the very same objects.
   */
  public void compress() {
    // build map and compress terminator nodes
    nodeCount = 0;
    Map<GraphNode,GraphNode> mapToParent = new HashMap<GraphNode,GraphNode>(1000);
    List<GraphNode> leaves = new ArrayList<GraphNode>();
    buildIndex(mapToParent, leaves, root);
    List<GraphNode> previousLevelRemainingNodes = new ArrayList<GraphNode>();
    Map<Character,GraphNode> nodeByLetterPreviousLevel = new HashMap<Character,GraphNode>();
    // Each leaf adds its parent to the next level once, so a parent with several leaves appears
    // several times.
    for (GraphNode gn : leaves) {
      GraphNode modifiedParent = mapToParent.get(gn);
      if (modifiedParent != null) {
        previousLevelRemainingNodes.add(modifiedParent);
      }
      GraphNode previousLevelNode = nodeByLetterPreviousLevel.get(gn.letter);
      if (previousLevelNode != null) {
        // migrate gn parent children to previousLevelNode
        // and update map with new child->parent relationship
        mapToParent.remove(modifiedParent.mergeChild(previousLevelNode));
        mapToParent.put(previousLevelNode, modifiedParent);
        // gn should now be unreferenced, cleared up for GC
      } else {
        nodeByLetterPreviousLevel.put(gn.letter, gn);
      }
      nodeCount += 1;
      if (nodeCount % 10000 == 0) {
        System.out.println(new Date() + " Compressed processed " + nodeCount + " nodes.");
      }
    }
    nodeByLetterPreviousLevel.clear();
    compressLevel(mapToParent, new HashMap<>(previousLevelRemainingNodes.size()), previousLevelRemainingNodes);
  }

  /**
   * Buckets this level's nodes by hash, then in each node's parent replaces the node with an
   * identical twin that is still attached. It then recurses on the parents collected, while there
   * are more than one. The same hashMap is cleared and reused for each level.
   */
  private void compressLevel(Map<GraphNode,GraphNode> mapToParent, Map<Integer,List<GraphNode>> hashMap, List<GraphNode> upperLevelRemainingNodes) {
    List<GraphNode> lowerLevelRemainingNodes = new ArrayList<GraphNode>(upperLevelRemainingNodes.size() / 2 + 1);
    hashMap.clear(); // we don't care about that level any more.
    for (GraphNode upperLevelNode : upperLevelRemainingNodes) {
      int hash = hash(upperLevelNode);
      List<GraphNode> hashList = hashMap.get(hash);
      if (hashList == null) {
        hashList = new ArrayList<GraphNode>();
        hashMap.put(hash, hashList);
      }
      hashList.add(upperLevelNode);
    }
    for (GraphNode gn : upperLevelRemainingNodes) {
      GraphNode modifiedParent = mapToParent.get(gn);
      // Only the root and nodes already replaced by a twin lack an entry, since buildIndex records
      // every child.
      if (modifiedParent == null) {
        continue;
      }
      lowerLevelRemainingNodes.add(modifiedParent);
      GraphNode identicalMatch = getIdenticalMatch(mapToParent, hashMap, gn);
      if (identicalMatch != null) {
        // migrate gn parent children to identicalMatch
        // and update map with new child->parent relationship
        mapToParent.remove(modifiedParent.mergeChild(identicalMatch));
        mapToParent.put(identicalMatch, modifiedParent);
        // gn should now be unreferenced, cleared up for GC
      }
      nodeCount += 1;
      if (nodeCount % 10000 == 0) {
        System.out.println(new Date() + " Compressed processed " + nodeCount + " nodes.");
      }
    }
    if (lowerLevelRemainingNodes.size() > 1) {
      compressLevel(mapToParent, hashMap, lowerLevelRemainingNodes);
    }
  }

  /**
   * Progress counter shared by compress, compressLevel and compress2, and reset by compress and
   * compress2.
   */
  private int nodeCount = 0;

  /**
   * Order-free fingerprint: the letter, negated for a terminator, XORed with each child object's
   * identity hash. For example, a terminator S with no children hashes to -83. Equal hashes still
   * need the full check in getIdenticalMatch.
   */
  private int hash(GraphNode gn) {
    int hash = gn.terminator ? -gn.letter : gn.letter;
    for (GraphNode child : gn.children) {
      hash ^= child.hashCode();
    }
    return hash;
  }

  private GraphNode getIdenticalMatch(Map<GraphNode,GraphNode> mapToParent, Map<Integer,List<GraphNode>> hashMap, GraphNode gn) {
    int hash = hash(gn);
    List<GraphNode> candidates = hashMap.get(hash);
    if (candidates != null) {
      for (GraphNode candidate : candidates) {
        // A candidate without a parent entry was already replaced or is the root, so it is
        // skipped. The children lists are equal only when they hold the same objects in the same
        // order, because GraphNode has no equals.
        if (candidate != gn && mapToParent.get(candidate) != null) {
          if (candidate.terminator == gn.terminator && candidate.letter == gn.letter) {
            // compare children
            if (candidate.children.equals(gn.children)) {
              return candidate;
            }
          }
        }
      }
    }
    return null;
  }

  /**
   * Depth-first from n, recording each child's parent and collecting childless nodes. A node
   * reached twice keeps the parent written last.
   */
  private void buildIndex(Map<GraphNode,GraphNode> map, List<GraphNode> leaves, GraphNode n) {
    if (n.children.isEmpty()) {
      if (!n.terminator) {
        System.err.println("Found a leaf node that is not a terminator.");
      }
      leaves.add(n);
    }
    for (GraphNode child : n.children) {
      map.put(child, n);
      buildIndex(map, leaves, child);
    }
  }

  /**
   * For first letter k and each letter x under k's separator, makes the subtree below xk^ share
   * the nodes below k^x. For CAT, gn is A under C^, p is "AC", and the T under AC^ becomes the T
   * object under C^A. Always returns 0.
   */
  public int minimize() {
    char[] keys = root.getKeys();
    for (char k : keys) {
      GraphNode cn = root.getChild(k);
      if (cn != null) {
        GraphNode en = cn.getChild(SEPARATOR);
        if (en != null) {
          for (GraphNode gn : en.children) {
            String p = Character.toString(gn.letter) + Character.toString(k);
            mergeChildren(p, gn);
          }
        }
      }
    }
    return 0;
  }

  /**
   * path is the reversed prefix read so far. For each child letter k, the node at path plus
   * SEPARATOR is pointed at the same child object, then k is prepended to path. Where no such node
   * exists, nothing is merged at that level but the walk still goes deeper.
   */
  private void mergeChildren(String path, GraphNode cn) {
    char[] keys = cn.getKeys();
    for (char k : keys) {
      GraphNode c = cn.getChild(k);
      GraphNode en = root.getNodeAtPath(path + Character.toString(SEPARATOR));
      if (en != null) {
        GraphNode ec = en.getChild(k);
        if (ec != null) {
          // A merge that replaces a child of a different size would change the language, so it
          // stops here, before the merge.
          if (ec.getNodeCount() != c.getNodeCount()) {
            throw new IllegalStateException("Merge failed.");
          }
        }
        en.mergeChild(c);
      }
      mergeChildren(Character.toString(k) + path, c);
    }
  }

  /**
   * Starts with an empty Word at the root, moving left from the anchor square. The square right of
   * the anchor is where the rightward part resumes.
   */
  public void find(PlacementConstraints pc, List<Character> hand, char letter, Position horizontalPosition) {
    gen(pc, new Word(), root, hand, horizontalPosition.right(), horizontalPosition, true);
  }

  /**
   * A board letter on the square is the only letter followed. Otherwise each rack letter is tried
   * on a copy of the rack with that letter taken out, so a rack with a repeated letter tries each
   * copy and can print the same word twice.
   */
  public void gen(PlacementConstraints pc, Word word, GraphNode gn, List<Character> availableLetters, Position restrictingFinalPosition, Position from, boolean left) {
    /* If there is a letter from the Board */
    Character c = pc.getLetterAtPosition(from);
    if (c != null) {
      goOn(pc, c, word, gn.getChild(c), gn, availableLetters, restrictingFinalPosition, from, left);
    }
    /* If there is no letter from the Board */
    else {
      if (availableLetters.isEmpty()) {
        return;
      }
      for (Character letter : availableLetters) {
        List<Character> newRackLetters = new ArrayList<Character>(availableLetters);
        // With a Character argument, remove(Object) drops the first equal element, not an element
        // at an index.
        newRackLetters.remove(letter);
        goOn(pc, letter, word, gn.getChild(letter), gn, newRackLetters, restrictingFinalPosition, from, left);
      }
    }
  }

  public void goOn(PlacementConstraints pc, char L, Word word, GraphNode childNext, GraphNode gnWithPrevLevel, List<Character> availableLetters, Position restrictingFinalPosition, Position from, boolean left) {
    if (childNext != null) {
      if (left) {
        Word preA = word.prepend(L, from);
        Position preApos = from.left();
        // On the leftward branch, a terminator is a whole reversed word with no separator, so the
        // word ends at the anchor. It is printed only if the square left of the prefix and the
        // square right of the anchor are both empty.
        if (childNext.isTerminator()) {
          if (pc.getLetterAtPosition(preApos) == null && pc.getLetterAtPosition(restrictingFinalPosition) == null) {
            System.out.println("Found word: " + preA);
          }
        }
        if (pc.isPlacementAllowed(preApos)) {
          gen(pc, preA, childNext, availableLetters, restrictingFinalPosition, preApos, left);
        }
        // After the prefix is built leftward, the separator branch moves on rightward from the
        // fixed anchor position, once the square left of the prefix is empty or off the board.
        GraphNode gnSeparator = childNext.getChild(SEPARATOR);
        if (gnSeparator != null && pc.getLetterAtPosition(preApos) == null) {
          // continue to the right of the starting position
          gen(pc, preA, gnSeparator, availableLetters, restrictingFinalPosition, restrictingFinalPosition, false);
        }
      } else {
        Word postA = word.append(L, from);
        Position postApos = from.right();
        // Rightward, a terminator completes the word only when the next square is empty.
        if (childNext.isTerminator()) {
          if (pc.getLetterAtPosition(postApos) == null) {
            System.out.println("Found word: " + postA);
          }
        }
        if (pc.isPlacementAllowed(postApos)) {
          gen(pc, postA, childNext, availableLetters, restrictingFinalPosition, postApos, left);
        }
      }
    }
  }

  public int getNodeCount() {
    return root.getNodeCount();
  }

  /**
   * Demo driver: adds each line of a word-list file as a word, logging every 3000 lines, prints
   * the word and node counts, then runs one search with two board letters and a four-letter rack.
   */
  public static void main(String[] args) throws Exception {
    GADDAG g = new GADDAG();
    System.out.println("Loading from file. " + new Date());
    BufferedReader br = new BufferedReader(new FileReader("C:\\java\\wordlists\\yawl\\word.list.game"));
    int count = 0;
    String line = br.readLine();
    while (line != null) {
      g.addWord(line);
      count += 1;
      if (count % 3000 == 0) {
        System.out.println(new Date() + " ... count=" + count);
      }
      line = br.readLine();
    }
    System.out.println("Finished " + new Date());
    System.out.println("Word count " + count);
    System.out.println("Node count " + g.getNodeCount());
    { 
      PlacementConstraints pc = new PlacementConstraints();
      pc.add('R', new Position(7,7));
      pc.add('C',new Position(7,5));
      g.find(pc, Arrays.asList(Character.valueOf('L'),Character.valueOf('A'),Character.valueOf('E'),Character.valueOf('R')), 'R', new Position(7,7));
    }
  }
}
