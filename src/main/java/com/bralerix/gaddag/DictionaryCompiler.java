/*
 * Reads a word list line by line into a GADDAG, minimizes it, and writes a binary dictionary. The
 * dictionary is a header (magic string, version, a zero int, the alphabet) followed by one 4-byte
 * record per node in breadth-first id order. After that it writes text dumps of paths and words,
 * and starts a background sort for each. A sample path is checked before and after minimizing. All
 * int writers share one 8-byte little-endian scratch buffer.
 */
package com.bralerix.gaddag;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

public class DictionaryCompiler {

    private GADDAG trie;
    private int wordCount;
    private String inFile;
    private String outFile;
    /**
     * Every writeInt, writeShort and writeNode call clears this buffer before use, so those calls
     * must not overlap.
     */
    private ByteBuffer buffer;
    /**
     * Incremented by writeNode2 and writeNode. A progress line is logged at each multiple of
     * 10,000.
     */
    private int writtenNodeCount;

    public static final int VERSION = 1;
    public static final int NODE_MARKER = 0xff;
    public static final byte FLAG_TERMINATOR = 1;

    public DictionaryCompiler(String inFile, String outFile) {
        this.trie = new GADDAG();
        this.inFile = inFile;
        this.outFile = outFile;
        buffer = ByteBuffer.allocate(8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * The order matters. Words are loaded before minimize, and the binary export runs before the
     * text dumps, so the logged write duration covers only exportToFile3.
     */
    public void compile() throws IOException {
        long start = System.currentTimeMillis();
        loadFromFile();
        log("Processed words: " + wordCount);
        log("Word count: " + trie.getWordCount());
        log("Node count: " + trie.getNodeCount());
        log("Root Node arc count: " + trie.getRoot().getKeys().length);
        String testPath1 = "D^EAF";
        // Checking the same path before and after minimize shows in the log whether minimize
        // changed where it ends.
        checkPaths(testPath1);
        log("Compressing graph...");
        long compressTime = System.currentTimeMillis();
        trie.minimize();
        log("Compress duration: " + ((System.currentTimeMillis() - compressTime) / 1000f) + " seconds");
        checkPaths(testPath1);
        log("Word count: " + trie.getWordCount());
        log("Node count: " + trie.getNodeCount());
        long writeTime = System.currentTimeMillis();
        exportToFile3();
        long exportTime = System.currentTimeMillis();
        exportPaths();
        exportWordList();
        log("Written nodes: " + writtenNodeCount);
        log("Write duration: " + ((exportTime - writeTime) / 1000f) + " seconds");
        // Integer division truncates here, so 2,500 ms logs as 2 seconds, unlike the fractional
        // compress duration.
        log("Total Time: " + ((System.currentTimeMillis() - start) / 1000) + " seconds.");
        log("Finished "+ new Date());
    }


    private void checkPaths(String... paths) {
        for (String path : paths) {
            log("Checking path " + path + ": "+ isTerminatorPath(path));
        }
    }

    /**
     * Returns false both for a path ending on a non-terminator node and for a path getNodeAtPath
     * cannot find. Only the second case logs a missing path.
     */
    private boolean isTerminatorPath(String path) {
        GraphNode node = trie.getRoot().getNodeAtPath(path);
        if (node != null)
            return node.isTerminator();

        log("Missing path: " + path);
        return false;
    }

    /**
     * Every line, including an empty one, is passed to addWord and counted in wordCount, whatever
     * addWord does with it.
     */
    private void loadFromFile() throws IOException {
        log("Loading word list from file. " + inFile);
        BufferedReader br = new BufferedReader(new FileReader(inFile));
        String line;
        try {
            while ((line = br.readLine()) != null) {

                trie.addWord(line);
                wordCount++;

                if (wordCount % 10000 == 0) {
                    log("Loaded " + wordCount + " words.");
                }
            }
        } finally {
            br.close();
        }
    }

    /**
     * Starts bash at a fixed Windows path to sort the file into a name where each ".txt" becomes
     * ".sorted.txt", for example dict.gdd.paths.txt becomes dict.gdd.paths.sorted.txt. The process
     * is not waited for, so the sorted file may not exist yet when this returns. An exec failure
     * is only printed.
     */
    private void sortTextFile(String filepath)
    {
        String cygwinFilePath = ExportFileData.cygwinPath(filepath);
        String destPath = cygwinFilePath.replace(".txt", ".sorted.txt");
        // Paths are passed as positional arguments so the shell never parses them
        String cmd = "cat \"$1\" | sort > \"$2\"";
        System.out.println("Sorting file: " + cygwinFilePath +",dest="+destPath);
        try {
            // The environment holds only PATH, so cat and sort come from that bin directory.
            // "sort" fills $0, and the two paths fill $1 and $2.
            Runtime.getRuntime().exec(
                    new String[] {"C:\\cygwin\\bin\\bash.exe", "-c", cmd, "sort", cygwinFilePath, destPath},
                    new String[] {"PATH=/cygdrive/c/cygwin/bin"}
                    );

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The writer is closed in finally even when the trie's export throws. The sort starts only
     * after a successful close.
     */
    private void exportPaths() throws IOException {
        String outFile = this.outFile + ".paths.txt";
        log("Saving paths to file. " + outFile);
        PrintWriter pw = new PrintWriter(new FileWriter(outFile));
        try {
            trie.exportPaths(pw);
        } finally {
            pw.close();
        }
        sortTextFile(outFile);
    }

    private void exportPaths(FileGraphNode trie) throws IOException {
        String outFile = this.outFile +".filepaths.txt";
        log("Saving paths to file. " + outFile);
        PrintWriter pw = new PrintWriter(new FileWriter(outFile));
        try {
            trie.exportPaths(pw, "", false);
        } finally {
            pw.close();
        }
        sortTextFile(outFile);
    }

    private void exportWordList() throws IOException {
        String outFile = this.outFile + ".words.txt";
        log("Saving wordlist to file. " + outFile);
        PrintWriter pw = new PrintWriter(new FileWriter(outFile));
        try {
            trie.exportWordList(pw);
        } finally {
            pw.close();
        }
        sortTextFile(outFile);
    }

    private void exportToFile2() throws IOException {
        log("Saving dictionary to file. " + outFile);
        AlphabetTable alphaTab = new AlphabetTable(trie.getRoot());
        alphaTab.addLetter('^');
        OutputStream out = new BufferedOutputStream(new FileOutputStream(outFile), 8192);
        try {
            Map<GraphNode, Integer> positions = new HashMap<GraphNode, Integer>();
            writeHeader(out, alphaTab);

            Queue<Object[]> queue = new ArrayDeque<Object[]>(10000);
            GraphNode root = trie.getRoot();
            queue.add(new Object[] {root, false});

            root.setId(0);
            positions.put(root, (int) root.getId());
            
            int nextId = 1;
            while(!queue.isEmpty()) {
                Object[] data = queue.poll();
                GraphNode node = (GraphNode) data[0];
                boolean closed = (boolean) data[1];
                char[] keys = node.getKeys();
                for( int i=0;i< keys.length; i++) {
                    GraphNode child = node.getChild(keys[i]);
                    if (!queue.contains(child) && !positions.containsKey(child)) {
                        queue.add(new Object[] {child, i+1 < keys.length});
                        child.setId(nextId);
                        positions.put(child, (int)child.getId());
                        nextId ++;
                    }
                }
                int c = 0;
                if (keys.length > 0) {
                    GraphNode child = node.getChild(keys[0]);
                    if (positions.containsKey(child)) {
                        c = positions.get(child);
                    }
                }
                writeNode2(out, node, (int) node.getId(), c, node.getLetter(), closed, alphaTab);
            }

        } finally {
            out.close();
        }

    }

    /**
     * Numbers nodes breadth-first from the root (id 0) and writes one record per node. Ids are
     * handed out in queue order and the queue is FIFO, so nodes come out in rising id order. A
     * node's record therefore sits at the header length plus 4 × id bytes.
     */
    private void exportToFile3() throws IOException {
        log("Saving dictionary to file. " + outFile);
        AlphabetTable alphaTab = new AlphabetTable(trie.getRoot());
        // The caret takes the id after all the sorted root letters. Root letters A, B, C give A=0,
        // B=1, C=2 and '^'=3.
        alphaTab.addLetter('^');
        OutputStream out = new BufferedOutputStream(new FileOutputStream(outFile), 8192);
        try {
            writeHeader(out, alphaTab);

            Queue<Object[]> queue = new ArrayDeque<Object[]>();
            GraphNode root = trie.getRoot();
            root.resetIds();
            queue.add(new Object[] { root, false });

            root.setId(0);
            int maxId = -1;
            int nextId = 1;
            while (!queue.isEmpty()) {
                Object[] data = queue.poll();
                GraphNode node = (GraphNode) data[0];
                boolean closed = (boolean) data[1];
                char[] keys = node.getKeys();
                for (int i = 0; i < keys.length; i++) {
                    GraphNode child = node.getChild(keys[i]);
                    // Only a child whose id is still -1 is queued and numbered. A child already
                    // given an id through an earlier parent is not queued again.
                    if (child.getId() == -1) {
                        // The flag says whether more keys follow this child in its parent's key
                        // order. For a node reached from several parents, the flag comes from the
                        // parent that queued it first.
                        queue.add(new Object[] { child, i+1 < keys.length });
                        child.setId(nextId);
                        nextId++;
                    }
                }
                int c = 0;
                if (keys.length > 0) {
                    GraphNode child = node.getChild(keys[0]);
                    if (child != null) {
                        c = (int) child.getId();
                    }
                }
                // maxId keeps the written ids strictly rising. A node polled with an id not above
                // the last written one is skipped.
                if (maxId < node.getId()) {
                    writeNode2(out, node, (int) node.getId(), c, node.getLetter(), closed, alphaTab);
                    maxId = (int) node.getId();
                }
            }

        } finally {
            out.close();
        }

    }

    // node format (4 bytes):
    // byte[0] bit 7 - terminator flag
    // byte[0] bit 6 - set when more siblings follow this node
    // byte[0] bits 0-5 - letter id (max 63 letters), 0x3f when the node has no letter
    // byte[1-3] - id of the first child node, little endian
    // 0 value means node has no arcs


    protected void writeNode2(OutputStream out, GraphNode node, int id, int pointer, char letter, boolean lastSibling, AlphabetTable table) throws IOException {
        // For example, a terminator 'B' with table id 1, more siblings after it and first child id
        // 0x012345 gets flags 0x80|0x40|0x01 = 0xC1 and is written as bytes C1 45 23 01.
        int flags = 0;
        writtenNodeCount ++;
        if (writtenNodeCount % 10000 == 0) {
            log("Written " + writtenNodeCount + " nodes.");
        }
        boolean terminator = node.isTerminator();
        if (terminator) {
            flags = 0x80;
        }

        if (lastSibling) {
            flags |= 0x40;
        }
        // A char of 0 marks a node with no letter. Any other letter must be in the table, or getId
        // returns null and unboxing throws.
        if (letter != 0) {
            // store lower 6 bits of the letter id in flags
            flags |= (table.getId(letter) & 0x3f);

        } else {
            flags |= 0x3f;
        }
        
        out.write(flags);
        // Only the low 24 bits of the pointer are kept, so ids must stay at or below 16,777,215.
        out.write(pointer & 0xff);
        out.write((pointer >> 8) & 0xff);
        out.write((pointer >> 16) & 0xff);
    }

    // 1 byte
    // string length
    // 3 bytes
    // "DCT"
    // 4 bytes
    // version
    // 4 bytes
    // written as 0
    // 1 byte
    // alpha size
    // for each item in alphaSize
    // 1 bytes
    // letter

    protected void writeHeader(OutputStream out, AlphabetTable alphaTabale) throws IOException {
        // The alphabet size and each letter go out as single bytes, so only their low 8 bits
        // survive.
        writeString(out, "DCT");
        writeInt(out, VERSION);
        writeInt(out, 0);
        // Alphabet
        System.out.println("Alphabet size=" + alphaTabale.size());
        out.write(alphaTabale.size());

        for (int i = 0; i < alphaTabale.size(); i++) {
            out.write((int) alphaTabale.getLetter(i));
        }
    }

    protected void writeHeader(RandomAccessFile out) throws IOException {
        out.writeByte(3);
        out.writeByte('D');
        out.writeByte('C');
        out.writeByte('T');
        // version
        writeInt(out, VERSION);
    }

    private void writeShort(RandomAccessFile out, short shRt) throws IOException {
        buffer.clear();
        buffer.putShort(shRt);
        buffer.flip();
        out.getChannel().write(buffer);
    }

    /**
     * The length byte counts chars, while getBytes uses the platform charset. The two agree only
     * when every char encodes to one byte, as with "DCT".
     */
    private void writeString(OutputStream out, String str) throws IOException {
        byte[] data;
        data = str.getBytes();
        out.write(str.length());
        out.write(data);
    }

    private void writeShort(OutputStream out, short shRt) throws IOException {
        buffer.clear();
        buffer.putShort(shRt);
        buffer.flip();
        out.write(buffer.get());
        out.write(buffer.get());
    }

    /**
     * Bytes come out little-endian because the constructor set the buffer's order, so 1 is written
     * as 01 00 00 00.
     */
    private void writeInt(OutputStream out, int i) throws IOException {
        buffer.clear();
        buffer.putInt(i);
        buffer.flip();
        out.write(buffer.get());
        out.write(buffer.get());
        out.write(buffer.get());
        out.write(buffer.get());
    }

    private void writeInt(RandomAccessFile out, int i) throws IOException {
        buffer.clear();
        buffer.putInt(i);
        buffer.flip();
        out.getChannel().write(buffer);
    }

    /**
     * Writes a node depth-first at the file pointer and returns its offset. A node already in
     * pointerMap is not written again, so shared nodes are stored once. The record is a header
     * byte (terminator bit, a zero bit, 6-bit key count) followed by one 4-byte arc per key: an
     * 8-bit key and a 24-bit child offset.
     */
    protected long writeNode(RandomAccessFile out, GraphNode node, Map<GraphNode, Long> pointerMap) throws IOException {
        if (pointerMap.containsKey(node)) {
            return pointerMap.get(node);
        }
        long pointer = out.getFilePointer();
        pointerMap.put(node, pointer);
        buffer.clear();
        BitBuffer bb = new BitBuffer(buffer);
        int flags = 0;
        if (node.isTerminator()) {
            flags = 1;
        }
        bb.writeBits(flags, 1);
        bb.writeBits(0, 1);

        char[] keys = node.getKeys();
        long[] arcs = new long[keys.length];

        //Byte 1: lowest order 6 bits will be the length. highest order 2 bits are bit flags
        bb.writeBits(keys.length, 6);
        bb.flush();
        buffer.flip();
        out.getChannel().write(buffer);
        long pos1 = out.getFilePointer();
        // The arc slots are skipped first and the children are written after them. The code then
        // seeks back to fill in the offsets, which are known only once each child call returns.
        long len = pos1 + (keys.length * 4);
        out.seek(len);
        writtenNodeCount++;
        if (writtenNodeCount % 10000 == 0) {
            log("Written " + writtenNodeCount + " nodes.");
        }

        for (int i = 0; i < keys.length; i++) {
            GraphNode child = node.getChild(keys[i]);
            if (child != null) {
                arcs[i] = writeNode(out, child, pointerMap);
            } else {
                log("Warning: no node defined for key: " + keys[i]);
            }

        }
        long endPos = out.getFilePointer();
        out.seek(pos1);


        bb = new BitBuffer(buffer);
        for (int i = 0; i < keys.length; i++) {
            buffer.clear();
            // Keys are cut to 8 bits and offsets to 24 bits, so offsets must stay below 16 MiB.
            bb.writeBits((char) keys[i], 8);
            bb.writeBits((int) arcs[i], 24);
            bb.flush();
            buffer.flip();
            out.getChannel().write(buffer);
        }

        out.seek(endPos);

        return pointer;

    }

    /**
     * Exits with status 0 after printing the usage line, so main never reads args after a wrong
     * argument count.
     */
    public static void printHelp() {
        System.err.println("Usage: DictionaryCompiler <input_file> <output_file>");
        System.exit(0);
    }

    public static void log(Object msg) {
        System.out.println(new Date() + " " + msg.toString());
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 2)
            printHelp();
        String inFile = args[0];
        String outFile = args[1];
        DictionaryCompiler compiler = new DictionaryCompiler(inFile, outFile);

        compiler.compile();
    }
}
