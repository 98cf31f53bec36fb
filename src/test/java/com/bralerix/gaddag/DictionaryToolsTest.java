/*
 * Checks the dictionary tools end to end. DictionaryCompiler writes a .dct file plus text lists of
 * its paths and words, ExportFileData reads the .dct back into a path list, and the two path lists
 * must match as sets. Usage errors and the demo run in a child JVM from the temporary folder.
 * GADDAG.find is checked directly on small boards by capturing what it prints.
 */
package com.bralerix.gaddag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DictionaryToolsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File list(String name, String... words) throws Exception {
        File f = new File(tmp.getRoot(), name);
        Files.write(f.toPath(), Arrays.asList(words), StandardCharsets.UTF_8);
        return f;
    }

    /**
     * Sorting makes comparisons independent of the order in which the tools write lines.
     */
    private static List<String> sortedLines(File f) throws Exception {
        List<String> lines = new ArrayList<>(Files.readAllLines(f.toPath()));
        Collections.sort(lines);
        return lines;
    }

    /** Runs a main in its own JVM, from dir, and returns what it printed. */
    private static String run(File dir, String... args) throws Exception {
        // The classpath is wherever GADDAG's classes were loaded from, so the child runs the same
        // build.
        List<String> cmd = new ArrayList<>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
                new File(GADDAG.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath()));
        cmd.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The child's output is the failure message, and usage errors must still exit with 0.
        assertEquals(out, 0, p.waitFor());
        return out;
    }

    private void roundTrip(String... words) throws Exception {
        String out = new File(tmp.getRoot(), "dict.dct").getPath();
        String prefix = new File(tmp.getRoot(), "back").getPath();
        // The compiler writes dict.dct.paths.txt and dict.dct.words.txt beside the dictionary;
        // ExportFileData writes back.filepaths.txt.
        DictionaryCompiler.main(new String[] {list("words.txt", words).getPath(), out});
        ExportFileData.main(new String[] {out, prefix});

        List<String> paths = sortedLines(new File(out + ".paths.txt"));
        assertEquals(paths, sortedLines(new File(prefix + ".filepaths.txt")));
        List<String> expected = new ArrayList<>(Arrays.asList(words));
        Collections.sort(expected);
        assertEquals(expected, sortedLines(new File(out + ".words.txt")));
    }

    @Test
    public void compiledDictionaryReadsBackTheSamePaths() throws Exception {
        roundTrip("car", "care", "ear");
        // For CAR anchored on A, the path is the reversed prefix AC, then the '^' separator, then
        // the rest, R.
        assertTrue(sortedLines(new File(tmp.getRoot(), "dict.dct.paths.txt")).contains("AC^R"));
    }

    @Test
    public void emptyListCompilesAndReadsBackEmpty() throws Exception {
        // An empty list must still produce the files, all of them empty.
        roundTrip();
    }

    @Test
    public void wrongArgumentCountPrintsUsage() throws Exception {
        assertTrue(run(tmp.getRoot(), "com.bralerix.gaddag.DictionaryCompiler", "only-one").contains("Usage: DictionaryCompiler"));
        assertTrue(run(tmp.getRoot(), "com.bralerix.gaddag.ExportFileData").contains("Usage: ExportFileData"));
        // Neither main wrote any file into its working folder.
        assertEquals(0, tmp.getRoot().list().length);
    }

    @Test
    public void demoFindsWordsThroughThePlacedLetters() throws Exception {
        // On a POSIX file system the whole string is one file name inside the temporary folder,
        // which is the demo's working directory, and "Word count 7" shows the demo read these
        // seven words from it.
        list("C:\\java\\wordlists\\yawl\\word.list.game", "car", "care", "ear", "ar", "real", "are", "era");
        List<String> lines = Arrays.asList(run(tmp.getRoot(), "com.bralerix.gaddag.GADDAG").split("\n"));

        assertTrue(lines.contains("Word count 7"));
        assertTrue(lines.containsAll(Arrays.asList("Found word: CAR", "Found word: CARE", "Found word: REAL")));
        // EAR needs the square that holds C; AR would touch that C.
        assertFalse(lines.contains("Found word: EAR"));
        assertFalse(lines.contains("Found word: AR"));
        // ARE and ERA would start beside that C, through the separator branch.
        assertFalse(lines.contains("Found word: ARE") || lines.contains("Found word: ERA"));
    }

    @Test
    public void wordIsNotFoundWhenALetterFollowsIt() throws Exception {
        GADDAG g = new GADDAG();
        g.addWord("car");
        g.addWord("care");
        PlacementConstraints pc = new PlacementConstraints();
        pc.add('C', new Position(7, 5));
        pc.add('R', new Position(7, 7));
        pc.add('S', new Position(7, 9));
        // CARE would run into the S: the play would spell CARES.
        assertEquals("Found word: CAR" + System.lineSeparator(), find(g, pc, Arrays.asList('A', 'E'), 'R', new Position(7, 7)));
    }

    @Test
    public void wordIsFoundRightwardFromALetterOnTheBoardsEdge() throws Exception {
        GADDAG g = new GADDAG();
        g.addWord("car");
        PlacementConstraints pc = new PlacementConstraints();
        // C sits at index 0, so no square lies before it and the word can only run rightward.
        pc.add('C', new Position(7, 0));
        assertEquals("Found word: CAR" + System.lineSeparator(), find(g, pc, Arrays.asList('A', 'R'), 'C', new Position(7, 0)));
    }

    /** What GADDAG.find prints. */
    private static String find(GADDAG g, PlacementConstraints pc, List<Character> hand, char letter, Position position) {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        PrintStream old = System.out;
        // find prints its results, so System.out is swapped for an autoflushing buffer and
        // restored in finally, even if find throws.
        System.setOut(new PrintStream(buf, true));
        try {
            g.find(pc, hand, letter, position);
        } finally {
            System.setOut(old);
        }
        return buf.toString();
    }
}
