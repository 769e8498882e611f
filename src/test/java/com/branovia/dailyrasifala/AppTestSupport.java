/*
 * Gives each test a fresh DataServer, started before it and stopped after it, plus helpers for
 * what Robolectric does not do on its own. Volley's answers come from real threads but are
 * delivered through the main looper. That is why waitFor and settle keep idling that looper while
 * real time passes. serveWith changes the served data by restarting the server on a private copy.
 * goOffline makes the shadow connectivity manager report no network. The request counters read the
 * server's request log.
 */
package com.branovia.dailyrasifala;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.DataServer;

/** The tests' common ground: the stand-in server, waiting for its answers, going offline. */
public abstract class AppTestSupport {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    protected DataServer server;
    /**
     * The copy of the served data. It is made on a test's first serveWith call and reused by later
     * calls, so several changes add up.
     */
    private Path data;

    @Before
    public void startServer() throws IOException {
        server = new DataServer().start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Serves a copy of stubs/data in which the file rel holds content (null: the file is gone). */
    protected void serveWith(String rel, String content) throws IOException {
        // JUnit makes a new instance for every test, so data starts null and the copy is made once
        // per test, in that test's own temporary folder.
        if (data == null) {
            data = tmp.newFolder("data").toPath();
            Path from = Paths.get("stubs/data");
            try (Stream<Path> files = Files.walk(from)) {
                // Files.walk lists each directory before its contents, so the directory exists by
                // the time its files are copied.
                for (Path f : (Iterable<Path>) files::iterator) {
                    Path to = data.resolve(from.relativize(f).toString());
                    if (Files.isDirectory(f)) Files.createDirectories(to); else Files.copy(f, to);
                }
            }
        }
        // The old server is replaced by one serving the copy. server then points to the new
        // instance, so stopServer stops the right one.
        server.stop();
        // rel is relative to the data root. Null deletes the file, so requests for it find
        // nothing.
        if (content == null) Files.delete(data.resolve(rel)); else Files.writeString(data.resolve(rel), content);
        server = new DataServer(data).start();
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    protected static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // The looper is idled before the check, so the condition sees what was delivered. The
            // check comes before the timeout, so a condition met on the last pass still passes.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Lets the server's answers arrive for a while, for checks that nothing more happens. */
    protected static void settle() throws InterruptedException {
        // Unlike waitFor there is no condition: it always runs the full 1.5 seconds. It suits
        // checks that no further request or change happens.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static void goOffline() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Mobile and Wi-Fi are both marked disconnected and the active network is cleared, so a
        // check through ConnectivityManager finds no network.
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            cm.setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0,
                    false, NetworkInfo.State.DISCONNECTED));
        }
        cm.setActiveNetworkInfo(null);
    }

    /** How many of Volley's network threads are running. */
    protected static long volleyThreads() {
        // Counts live NetworkDispatcher threads in the whole JVM, so a test can tell whether a
        // retry built a new request queue.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof com.android.volley.NetworkDispatcher).count();
    }

    /** How many times the server was asked for an address that starts with url. */
    protected long requests(String url) {
        // Each logged request is a method, a space, then the address. Only the part after the
        // first space is compared with url.
        return server.requests().stream().filter(r -> r.substring(r.indexOf(' ') + 1).startsWith(url)).count();
    }

    /** Whether the server was asked for an address that starts with url. */
    protected boolean requested(String url) {
        return requests(url) > 0;
    }
}
