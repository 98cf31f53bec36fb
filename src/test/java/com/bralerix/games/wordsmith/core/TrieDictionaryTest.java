/*
 * Checks that a TrieDictionary loaded from a word list matches whole listed words only, and that
 * odd or empty lines do not break loading.
 */
package com.bralerix.games.wordsmith.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TrieDictionaryTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Each argument becomes one UTF-8 line in a temporary file, and the stream is closed once the
     * dictionary has been built from it.
     */
    private TrieDictionary load(String... lines) throws Exception {
        File f = tmp.newFile();
        Files.write(f.toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
        try (InputStream in = new FileInputStream(f)) {
            return new TrieDictionary(in);
        }
    }

    @Test
    public void acceptsListedWordsAndRefusesOthers() throws Exception {
        TrieDictionary d = load("car", "care", "ice cream", "Apple", "");

        assertTrue(d.isWord("car"));
        assertTrue(d.isWord("care"));
        // ca is a prefix of car and care but was not listed, so it does not count as a word.
        assertFalse(d.isWord("ca"));
        assertFalse(d.isWord("cart"));
        // Lines outside the trie's alphabet load without error and never match.
        assertFalse(d.isWord("icekcream"));
        assertFalse(d.isWord("apple"));
    }

    @Test
    public void emptyListAcceptsNothing() throws Exception {
        // No lines give an empty file, and the dictionary built from it refuses every word.
        assertFalse(load().isWord("car"));
    }
}
