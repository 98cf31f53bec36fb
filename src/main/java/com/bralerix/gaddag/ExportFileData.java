/*
 * Opens a compiled dictionary file, checks the "DCT" magic, skips the two header ints and rebuilds
 * the alphabet table. It then hands the still-open file, with the offset just past the header, to
 * a FileGraphNode. exportFileData writes that node's paths to a text file and starts a background
 * sort of the result.
 */
package com.bralerix.gaddag;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Date;

public class ExportFileData {

    /**
     * Little-endian, matching the byte order the compiler uses for its header ints.
     */
    private ByteBuffer buffer;


    public ExportFileData() {
        buffer = ByteBuffer.allocate(8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
    }


    /**
     * Writes to outFile plus ".filepaths.txt", closing the writer in finally, then starts the
     * sort.
     */
    private void exportPaths(FileGraphNode trie, String outFile) throws IOException {

        outFile = outFile +".filepaths.txt";
        log("Saving paths to file. " + outFile);
        PrintWriter pw = new PrintWriter(new FileWriter(outFile));
        try {
            trie.exportPaths(pw, "", false);
        } finally {
            pw.close();
        }
        sortTextFile(outFile);
    }

    /**
     * Makes the path absolute and maps its drive letter to /cygdrive; a path without a drive is
     * used whole. DictionaryCompiler sorts its files through it too.
     */
    static String cygwinPath(String filepath) {
        // C:\dict\a.txt becomes /cygdrive/c/dict/a.txt. /home/u/a.txt has no colon and is returned
        // unchanged.
        String abs = new File(filepath).getAbsolutePath();
        int colon = abs.indexOf(':');
        if (colon < 1) {
            return abs.replace('\\', '/');
        }
        return "/cygdrive/"+Character.toLowerCase(abs.charAt(colon-1))+abs.substring(colon+1).replace('\\', '/');
    }

    /**
     * The sort runs in the background and is not waited for, so the sorted file may still be
     * missing when this returns.
     */
    private void sortTextFile(String filepath)
    {
        String cygwinFilePath = cygwinPath(filepath);
        String destPath = cygwinFilePath.replace(".txt", ".sorted.txt");
        // Paths are passed as positional arguments so the shell never parses them
        String cmd = "cat \"$1\" | sort > \"$2\"";
        System.out.println("Sorting file: " + cygwinFilePath +",dest="+destPath);
        try {
            Runtime.getRuntime().exec(
                    new String[] {"C:\\cygwin\\bin\\bash.exe", "-c", cmd, "sort", cygwinFilePath, destPath},
                    new String[] {"PATH=/cygdrive/c/cygwin/bin"}
                    );

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * fnode reads from the file that readFromFile2 opened, so close is called only after the
     * export finishes.
     */
    public void exportFileData(String gddFile, String outFile) throws IOException {
        FileGraphNode fnode = readFromFile2(gddFile);
        exportPaths(fnode, outFile);
        fnode.close();
    }

    public static void log(Object msg) {
        System.out.println(new Date() + " " + msg.toString());
    }

    private String readString(RandomAccessFile reader) throws IOException {
        // The first byte gives the length. At end of file read returns -1, and the array
        // allocation throws.
        byte[] b = new byte[reader.read()];
        reader.read(b);
        return new String(b, "UTF-8");
    }

    private int readShort(RandomAccessFile reader) throws IOException {
        buffer.clear();
        buffer.limit(2);
        reader.getChannel().read(buffer);
        buffer.flip();
        return buffer.getInt();
    }

    /**
     * The limit makes the channel read at most four bytes, which are decoded little-endian, so 01
     * 00 00 00 gives 1.
     */
    private int readInt(RandomAccessFile reader) throws IOException {
        buffer.clear();
        buffer.limit(4);
        reader.getChannel().read(buffer);
        buffer.flip();
        return buffer.getInt();
    }

    private FileGraphNode readFromFile2(String gddFile) throws IOException {
        log("Reading dictionary from file. " + gddFile);
        RandomAccessFile reader = new RandomAccessFile(gddFile, "r");
        if (!readString(reader).equals("DCT")) {
            throw new IOException("Not a valid Dictionary File.");
        }
        // Version
        readInt(reader);
        // Second header int, unused here
        readInt(reader);
        // Letters get ids 0, 1, 2 in file order, the same order in which writeHeader wrote them by
        // id.
        AlphabetTable alphaTab = new AlphabetTable();
        // Alphabet size
        int alphaSize = reader.read();
        // Alphabet letters
        for (int i = 0; i < alphaSize; i++) {
            alphaTab.addLetter((char)reader.read());
        }
        // Node data starts at the current file pointer, right after the last alphabet letter.
        return new FileGraphNode(reader, alphaTab, reader.getFilePointer(), 0);
    }


    public static void printHelp() {
        System.err.println("Usage: ExportFileData <input_file> <output_file>");
        System.exit(0);
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 2)
            printHelp();
        String inFile = args[0];
        String outFile = args[1];
        ExportFileData e = new ExportFileData();
        e.exportFileData(inFile, outFile);
    }
}
