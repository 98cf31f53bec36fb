/*
 * Builds a tree keyed by letter and terminator flag along chains that backMap links from node to
 * node. When an incoming node and the already stored node have equal child lists, the merge point
 * is asked to merge the stored node in. Each addPath call handles one step and recurses along the
 * chain until backMap has no entry.
 */
package com.bralerix.gaddag;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CompressorNode {

    protected List<CompressorNode> children;
    protected GraphNode node;

    public CompressorNode(GraphNode node) {
        this.children = new ArrayList<CompressorNode>(2);
        this.node = node;
    }

    public void addPath(GraphNode path, Map<GraphNode,GraphNode> backMap) {
        GraphNode mergePoint = backMap.get(path);
        CompressorNode child = getChild(getKey(path));

        // If a child exists but there is no merge point, nothing changes and the walk ends here.
        if (child != null && mergePoint != null) {
            // Check if nodes can be reduced
            if (canMerge(path, child.node) ) {
                GraphNode mergedNode = mergePoint.mergeChild(child.node);
                // Once removed from backMap, the merged node yields no merge point, so a later
                // walk that reaches it stops there.
                backMap.remove(mergedNode);
            }
        } else if (child == null) {
            child = new CompressorNode(path);
            children.add(child);
        }
        if(mergePoint != null) {
            child.addPath(mergePoint, backMap);
        }
    }

    private boolean canMerge(GraphNode n, GraphNode childNode) {
       return n.children.equals(childNode.children);
    }

    /**
     * Terminator nodes key on the negated letter code. 'A' (65) keys as -65 when terminal and as
     * 65 otherwise, which keeps the two apart.
     */
    public static int getKey(GraphNode path) {
        boolean t = path.isTerminator();
        int key = path.getLetter();
        return (t ? -key : key);
    }

    public int getKey() {
        return getKey(node);
    }

    public char getLetter() {
        return node.getLetter();
    }

    public boolean isTerminator() {
        return node.isTerminator();
    }


    public GraphNode getNode() {
        return node;
    }

    public CompressorNode getChild(int key) {
        CompressorNode child = null;
        for (int i=0; i< children.size(); i++) {
            child = children.get(i);
            if (child.getKey() == key) {
                return child;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        if (node == null) {
            return "<root>";
        }
        return node.toString();
    }
}
