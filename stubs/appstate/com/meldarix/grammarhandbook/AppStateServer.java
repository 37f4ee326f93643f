package com.meldarix.grammarhandbook;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * Local stand-in of the app-state server (config.example cannot be reached here). The app's URL
 * stays as it is: the JVM's own settings route it here. https.proxyHost/https.proxyPort send the
 * request through this server as an HTTPS proxy, and javax.net.ssl.trustStore trusts the
 * certificate it presents for config.example.
 */
public final class AppStateServer implements Closeable {
    private static final String[] PROPERTIES = {"https.proxyHost", "https.proxyPort",
            "javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType"};

    private final MockWebServer server = new MockWebServer();
    private final Path trustStore;
    private final String[] saved = new String[PROPERTIES.length];

    public AppStateServer(String json) throws Exception {
        HeldCertificate certificate = new HeldCertificate.Builder()
                .addSubjectAlternativeName("config.example")
                .build();
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build()
                .sslSocketFactory(), true);
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END).clearHeaders());
        server.enqueue(new MockResponse().setBody(json));
        server.start(InetAddress.getLoopbackAddress(), 0);

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(null, null);
        keyStore.setCertificateEntry("app-state", certificate.certificate());
        trustStore = Files.createTempFile("app-state", ".p12");
        try (OutputStream out = Files.newOutputStream(trustStore)) {
            keyStore.store(out, "changeit".toCharArray());
        }
        String[] values = {server.getHostName(), String.valueOf(server.getPort()), trustStore.toString(),
                "changeit", "PKCS12"};
        for (int i = 0; i < PROPERTIES.length; i++) {
            saved[i] = System.setProperty(PROPERTIES[i], values[i]);
        }
    }

    /** The app's request for the state, after the proxy's CONNECT; null if none came in time. */
    public RecordedRequest takeStateRequest() throws InterruptedException {
        return server.takeRequest(10, TimeUnit.SECONDS) == null ? null : server.takeRequest(10, TimeUnit.SECONDS);
    }

    @Override
    public void close() throws IOException {
        for (int i = 0; i < PROPERTIES.length; i++) {
            if (saved[i] == null) {
                System.clearProperty(PROPERTIES[i]);
            } else {
                System.setProperty(PROPERTIES[i], saved[i]);
            }
        }
        server.shutdown();
        Files.deleteIfExists(trustStore);
    }
}
