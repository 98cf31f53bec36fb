// The stand-ins' TLS (GameServer's HTTPS, BeaconServer's HTTPS tunnel): one self-signed key and
// certificate for the hosts they stand in for (127.0.0.1, localhost, beaconpush.com,
// api.beaconpush.com), made at run time by the JDK's keytool into a temporary PKCS12 store, one per
// JVM (whichever class loader asks first), deleted at its exit; no key is kept in the sources.
// Clients trust that certificate as a device's user would install a test CA: in this JVM through
// trust(); a client in another JVM with
// -Djavax.net.ssl.trustStore=<store()> -Djavax.net.ssl.trustStorePassword=stand-in.
package stubs;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class Tls {
    public static final String PASSWORD = "stand-in";
    private static final String STORE_PROPERTY = "stubs.Tls.store";

    private static File store;
    private static SSLContext context;

    private Tls() {
    }

    /** The stand-ins' key and certificate (made on first use, kept for the run), trusting only that certificate. */
    public static synchronized SSLContext context() throws IOException {
        if (context == null) {
            try {
                // One key a JVM: a class loader of its own (each Robolectric sandbox) takes the store made first.
                String made = System.getProperty(STORE_PROPERTY);
                File file = made != null ? new File(made) : keytool();
                KeyStore keys = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(file)) {
                    keys.load(in, PASSWORD.toCharArray());
                }
                KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyManagers.init(keys, PASSWORD.toCharArray());
                TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagers.init(keys);
                SSLContext tls = SSLContext.getInstance("TLS");
                tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
                System.setProperty(STORE_PROPERTY, file.getPath());
                context = tls;
                store = file;
            } catch (GeneralSecurityException | InterruptedException e) {
                throw new IOException("Cannot make the stand-ins' TLS key", e);
            }
        }
        return context;
    }

    /** A new key and self-signed certificate for those hosts, made by the JDK's keytool in a temporary store. */
    private static File keytool() throws IOException, InterruptedException {
        File file = File.createTempFile("stand-in", ".p12");
        file.deleteOnExit();
        file.delete();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", file.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD, "-alias", "stand-in",
                "-keyalg", "EC", "-validity", "7", "-dname", "CN=localhost",
                "-ext", "SAN=ip:127.0.0.1,dns:localhost,dns:beaconpush.com,dns:api.beaconpush.com")
                .redirectErrorStream(true).start();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool: " + new String(keytool.getInputStream().readAllBytes()));
        }
        return file;
    }

    /** The PKCS12 store (password PASSWORD) of that key and certificate: the trust store to give a client. */
    public static synchronized File store() throws IOException {
        context();
        return store;
    }

    /**
     * Makes this JVM's clients trust the stand-ins' certificate (and only it): the default SSLContext and
     * HttpsURLConnection's factory, and javax.net.ssl.trustStore, which the platform's default trust
     * managers (OkHttp's among them) and the JVMs started with these properties read.
     */
    public static void trust() throws IOException {
        SSLContext tls = context();
        SSLContext.setDefault(tls);
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        System.setProperty("javax.net.ssl.trustStore", store().getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }
}
