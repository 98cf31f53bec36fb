/*
 * Turns a short string into one-line Base64 text and back, with one AES key per instance. Two
 * process-wide instances exist, each made on first use: getInstance gives the GCM form and
 * getLegacyInstance the ECB form. The constructor fixes each instance's key once. encrypt and
 * decrypt branch on the same legacy flag, so a value reads back only through an instance of the
 * form that wrote it. In the GCM form the bytes are the 12-byte IV, then the cipher text, then the
 * 16-byte tag.
 */
package com.bralerix.android.util;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reversible encryption of short strings (the stored password), as Base64 text. The current form
 * is AES-GCM with a random IV in front of the cipher text, so a value made with another key fails
 * to decrypt; its key is generated once and held by the Android Keystore (below API 23, which has no
 * keystore AES keys, it is still derived from a fixed seed). The legacy form, kept to read values
 * stored by earlier versions, is AES-ECB.
 */
public class CryptoCompat {
    /**
     * GCM nonce length: encrypt copies exactly this many IV bytes to the front and decrypt reads
     * exactly this many back, so the IV the provider generates must be this long.
     */
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;
    /**
     * Name of the keystore entry; later launches find the same key under it, which is what lets
     * them open earlier values, so changing it leaves those values undecryptable.
     */
    private static final String KEY_ALIAS = "com.bralerix.android.util.CryptoCompat";

    private static CryptoCompat sInstance;
    private static CryptoCompat sLegacyInstance;

    private final Key key;
    private final boolean legacy;

    private CryptoCompat(String seed, boolean legacy) {
        this.legacy = legacy;
        try {
            if (!legacy && Build.VERSION.SDK_INT >= 23) {
                KeyStore store = KeyStore.getInstance("AndroidKeyStore");
                // An AndroidKeyStore instance must be loaded, with no stream, before its entries
                // can be queried.
                store.load(null);
                if (!store.containsAlias(KEY_ALIAS)) {
                    KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
                    generator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                            .build());
                    generator.generateKey();
                }
                // Keystore keys take no password; the return skips the seed path, which would
                // otherwise assign the final field a second time.
                this.key = store.getKey(KEY_ALIAS, null);
                return;
            }
            // SHA-256 of the seed, cut to its first 16 bytes, gives an AES-128 key; the legacy
            // instance always comes here at any API level, and the two seeds differ, so the two
            // derived keys differ.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
            this.key = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Synchronized so that concurrent first calls build the instance, and touch the keystore, only
     * once.
     */
    public static synchronized CryptoCompat getInstance() {
        if (sInstance == null) {
            sInstance = new CryptoCompat("com.bralerix.android.util.CryptoCompat/2", false);
        }
        return sInstance;
    }

    public static synchronized CryptoCompat getLegacyInstance() {
        if (sLegacyInstance == null) {
            sLegacyInstance = new CryptoCompat("com.bralerix.android.util.CryptoCompat/1", true);
        }
        return sLegacyInstance;
    }

    public String encrypt(String plain) throws GeneralSecurityException {
        byte[] data = plain.getBytes(StandardCharsets.UTF_8);
        byte[] out;
        if (legacy) {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            out = cipher.doFinal(data);
        } else {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // The IV is read after init, where the cipher made a fresh random one, which is why
            // two encryptions of the same text differ.
            byte[] iv = cipher.getIV();
            byte[] sealed = cipher.doFinal(data);
            // Example: "s3cret!pass" is 11 UTF-8 bytes and is sealed to 11 + 16 = 27 bytes, so out
            // holds 12 + 27 = 39 bytes, which Base64 turns into 52 characters.
            out = new byte[IV_LENGTH + sealed.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
        }
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /**
     * @throws GeneralSecurityException when the value was not made by this instance's key and form
     */
    public String decrypt(String encrypted) throws GeneralSecurityException {
        byte[] data;
        try {
            data = Base64.decode(encrypted, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            // Bad Base64 surfaces as the same checked exception as a wrong key, so callers handle
            // one failure type.
            throw new GeneralSecurityException("Not Base64.", e);
        }
        byte[] plain;
        if (legacy) {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            plain = cipher.doFinal(data);
        } else {
            // A value of 12 bytes or fewer holds no tag; without this check, a shorter one would
            // fail in GCMParameterSpec with an unchecked IllegalArgumentException instead.
            if (data.length <= IV_LENGTH) {
                throw new GeneralSecurityException("Too short.");
            }
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH));
            // doFinal checks the tag before returning anything, so a value sealed under another
            // key, or altered in storage, throws AEADBadTagException, which is a
            // GeneralSecurityException.
            plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        }
        return new String(plain, StandardCharsets.UTF_8);
    }
}
