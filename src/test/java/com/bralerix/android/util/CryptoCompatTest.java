/*
 * Checks three things: the current form round-trips with a fresh IV each time, its key is not the
 * one the seed in the code would give, and legacy values read back only through the legacy
 * instance.
 */
package com.bralerix.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.AEADBadTagException;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class CryptoCompatTest {

    @Test
    public void passwordRoundTrip() throws Exception {
        CryptoCompat crypto = CryptoCompat.getInstance();
        String encrypted = crypto.encrypt("s3cret!pass");
        assertNotEquals("s3cret!pass", encrypted);
        // Two encryptions of the same password differ because each gets a new random IV.
        assertNotEquals(encrypted, crypto.encrypt("s3cret!pass"));
        assertEquals("s3cret!pass", crypto.decrypt(encrypted));
    }

    @Test
    public void passwordDoesNotDecryptWithTheKeyDerivedFromTheSeedInTheCode() throws Exception {
        byte[] data = Base64.decode(CryptoCompat.getInstance().encrypt("s3cret!pass"), Base64.NO_WRAP);
        // Rebuilds the key that the seed path would derive for the current instance; the tag check
        // must fail, which holds only when getInstance took its key from the keystore.
        byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest("com.bralerix.android.util.CryptoCompat/2".getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(digest, 16), "AES"),
                new GCMParameterSpec(128, data, 0, 12));
        try {
            cipher.doFinal(data, 12, data.length - 12);
            fail();
        } catch (AEADBadTagException expected) {
        }
    }

    @Test
    public void legacyValueFailsTheCurrentKeyAndDecryptsWithTheLegacyOne() throws Exception {
        String legacyValue = CryptoCompat.getLegacyInstance().encrypt("old-password");
        try {
            // "old-password" is 12 bytes and ECB pads it to 16; the GCM path takes 12 of them as
            // the IV and leaves 4 bytes, too few for a 16-byte tag, so decryption throws.
            CryptoCompat.getInstance().decrypt(legacyValue);
            fail();
        } catch (GeneralSecurityException expected) {
        }
        assertEquals("old-password", CryptoCompat.getLegacyInstance().decrypt(legacyValue));
    }
}
