package com.bralerix.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.GeneralSecurityException;

@RunWith(RobolectricTestRunner.class)
public class CryptoCompatTest {

    @Test
    public void passwordRoundTrip() throws Exception {
        CryptoCompat crypto = CryptoCompat.getInstance();
        String encrypted = crypto.encrypt("s3cret!pass");
        assertNotEquals("s3cret!pass", encrypted);
        // The same text encrypts differently each time, so encrypted values can't be compared;
        // only decrypt recovers the text.
        assertNotEquals(encrypted, crypto.encrypt("s3cret!pass"));
        assertEquals("s3cret!pass", crypto.decrypt(encrypted));
    }

    @Test
    public void legacyValueFailsTheCurrentKeyAndDecryptsWithTheLegacyOne() throws Exception {
        String legacyValue = CryptoCompat.getLegacyInstance().encrypt("old-password");
        try {
            // The current key rejects a legacy value with GeneralSecurityException, so a caller
            // can catch it and retry with the legacy instance.
            CryptoCompat.getInstance().decrypt(legacyValue);
            fail();
        } catch (GeneralSecurityException expected) {
        }
        assertEquals("old-password", CryptoCompat.getLegacyInstance().decrypt(legacyValue));
    }
}
