package com.bralerix.games.wordsmith;

import android.content.ContentProvider;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.bralerix.games.wordsmith.provider.WordsmithSQLiteOpenHelper;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.lang.reflect.Field;
import java.security.Security;

import java.util.Arrays;
import java.util.Comparator;

import stubs.Tls;
import stubs.keystore.AndroidKeyStoreProvider;

/**
 * The host's part under Robolectric (named in robolectric.properties): as Android does before an
 * application's onCreate, creates every content provider of the merged manifest, the libraries'
 * (Firebase, Picasso, Facebook, androidx.startup) and the app's own, highest initOrder first.
 * Each test is a fresh start of the app, as a new process would be: the database helper the
 * previous test's process held open is let go first. The device's Android Keystore is the
 * stand-in stubs.keystore.AndroidKeyStoreProvider (one per Robolectric sandbox, whose classes differ).
 * Before the app starts, the host trusts the stand-ins' self-signed certificate (stubs.Tls), as a
 * device's user would install a test CA.
 */
public class HostApplication extends WordsmithApplication {

    @Override
    public void onCreate() {
        if (!(Security.getProvider("AndroidKeyStore") instanceof AndroidKeyStoreProvider)) {
            Security.removeProvider("AndroidKeyStore");
            Security.addProvider(new AndroidKeyStoreProvider());
        }
        try {
            Tls.trust();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot trust the stand-ins' certificate", e);
        }
        try {
            Field helper = WordsmithSQLiteOpenHelper.class.getDeclaredField("sInstance");
            helper.setAccessible(true);
            helper.set(null, null);
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS);
            ProviderInfo[] providers = info.providers == null ? new ProviderInfo[0] : info.providers;
            Arrays.sort(providers, Comparator.comparingInt((ProviderInfo p) -> p.initOrder).reversed());
            for (ProviderInfo provider : providers) {
                @SuppressWarnings("unchecked")
                Class<? extends ContentProvider> type = (Class<? extends ContentProvider>) Class.forName(provider.name);
                Robolectric.buildContentProvider(type).create(provider);
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create the manifest's content providers", e);
        }
        super.onCreate();
    }
}
