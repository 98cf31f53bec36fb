/*
 * Inflates the properties_sample XML resource into a map and checks key order and each value's
 * Java type: String, Integer, Long, Float and Boolean. It also checks a key that is kept with a
 * null value.
 */
package com.bralerix.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bralerix.games.wordsmith.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PropertiesInflaterTest {

    @Test
    public void readsTypedValues() {
        Map<String, Object> map = new PropertiesInflater(RuntimeEnvironment.getApplication()).inflate(R.xml.properties_sample);
        // Key order is asserted exactly, so the map must give a fixed iteration order matching
        // this list.
        assertEquals("[greeting, max_friends, install_date, ratio, ads_enabled, cleared]", map.keySet().toString());
        assertEquals("Hello, world", map.get("greeting"));
        assertEquals(100, map.get("max_friends"));
        assertEquals(1700000000000L, map.get("install_date"));
        assertEquals(0.5f, map.get("ratio"));
        assertEquals(Boolean.FALSE, map.get("ads_enabled"));
        // containsKey together with a null value tells an entry that is present but empty apart
        // from a missing one.
        assertTrue(map.containsKey("cleared"));
        assertNull(map.get("cleared"));
    }
}
