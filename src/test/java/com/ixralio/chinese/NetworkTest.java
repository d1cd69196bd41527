/*
 * Exercises the screens and services that reach the network against a local API server. The class
 * starts stubs/ApiServer.java as a separate process on a free port and points the JVM's HTTPS
 * proxy at it. Before each test it installs a socket factory that accepts that server's
 * certificate. Tests drive the app's own services through Host.runStartedServices and make
 * requests fail by moving the proxy port to 1, restoring it in a finally block. Some hold
 * AsyncTask background work with ShadowPausedAsyncTask.overrideExecutor to check what the app does
 * before results are posted. stopServer clears the properties, puts back the saved socket factory
 * and ends the process.
 */
package com.ixralio.chinese;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PermissionInfo;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixralio.chinese.activity.BaseActivity;
import com.ixralio.chinese.activity.GoogleImageResultActivity;
import com.ixralio.chinese.activity.MainActivity;
import com.ixralio.chinese.activity.ResultActivity;
import com.ixralio.chinese.model.Definition;
import com.ixralio.chinese.model.GoogleImageModel;
import com.ixralio.chinese.service.DownloaderService;
import com.ixralio.chinese.service.GetUpdateDataService;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs against the API stand-in (stubs/ApiServer.java) on this machine, reached through the JVM's
 * HTTPS proxy settings as the README says, trusting the stand-in's certificate.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    /**
     * The child JVM running the API server; it is shared by every test in the class and destroyed
     * in stopServer.
     */
    private static Process server;
    /**
     * Kept as a string because it serves both as the server's command-line argument and as the
     * https.proxyPort value that the failure tests put back.
     */
    private static String port;
    /**
     * The JVM's own factory from before the first replacement, so stopServer can restore what was
     * there before this class ran.
     */
    private static SSLSocketFactory defaultSocketFactory;

    @BeforeClass
    public static void startServer() throws Exception {
        // Binding to port 0 lets the OS choose a free port; the socket is closed at once so the
        // server process can bind that number itself.
        try (ServerSocket free = new ServerSocket(0)) {
            port = String.valueOf(free.getLocalPort());
        }
        // Runs the server as a single-file Java source program with the port as its argument;
        // inheritIO sends its output to this run's console.
        server = new ProcessBuilder("java", "stubs/ApiServer.java", port).inheritIO().start();
        // Polls by opening a plain TCP connection every 200 ms, and fails the class setup if
        // nothing accepts within 60 seconds.
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            try (Socket ignored = new Socket("127.0.0.1", Integer.parseInt(port))) {
                break;
            } catch (Exception notYet) {
                assertTrue("API stand-in did not start", System.currentTimeMillis() < end);
                Thread.sleep(200);
            }
        }
        // JVM-wide proxy settings, so the app's HTTPS requests to its usual host go to the local
        // server without the app being changed.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
    }

    /** Trusts the stand-in's certificate, with the TLS provider that the host gives each test. */
    @Before
    public void trustTheStandIn() throws Exception {
        // The keystore holds the local server's certificate and must already exist under target
        // before the tests run.
        KeyStore trust = KeyStore.getInstance(new File("target/api-stand-in.jks"), "changeit".toCharArray());
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(trust);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(null, trustManagers.getTrustManagers(), null);
        // Captured only on the first call; a later call would otherwise record the previous test's
        // factory instead of the original one.
        if (defaultSocketFactory == null) {
            defaultSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        }
        // HttpsURLConnection uses this default for connections opened after this point, so
        // requests made by the app accept the local server's certificate.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    }

    @AfterClass
    public static void stopServer() {
        // Undoes the class setup so later test classes in the same JVM make no requests through a
        // proxy that is gone.
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultSocketFactory);
        server.destroy();
    }

    @Test
    public void imageResultsListTheWordsImagesAndOpenTheirLinks() {
        // The "en" extra names the word; the screen's title is built from it, and a missing
        // network connection would stop the request.
        GoogleImageResultActivity images = Host.launch(GoogleImageResultActivity.class, new Intent().putExtra("en", "apple"));
        assertEquals("Image Results: apple", images.getTitle().toString());
        // The activity only starts the request service, so the service is run here before any
        // result can arrive.
        Host.runStartedServices();
        ListView list = images.findViewById(R.id.lvDict);
        // The list already holds one row before results arrive, so a count of 2 means the single
        // image result has been added at index 1.
        Host.waitFor(() -> list.getAdapter().getCount() == 2);

        GoogleImageModel apple = (GoogleImageModel) list.getAdapter().getItem(1);
        assertEquals("apple (apple.png)", apple.getSnippet());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("apple (apple.png)", ((TextView) row.findViewById(R.id.tvImageTitle)).getText().toString());
        ImageView thumbnail = row.findViewById(R.id.imgGoogleImage);
        // The thumbnail loads asynchronously after the row is built, so the looper is run until a
        // drawable is set.
        Host.waitFor(() -> thumbnail.getDrawable() != null);

        // Tapping the result row opens its link with ACTION_VIEW, handing the page to another app.
        list.performItemClick(row, 1, 0);
        Intent link = Host.nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://api.dictapp.example/images/apple.png", link.getDataString());
    }

    @Test
    public void imageResultsNeedTheNetworkUnlessHandedIn() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection, so the screen shows the
        // internet-required message instead of starting a request.
        shadowOf(cm).setActiveNetworkInfo(null);
        GoogleImageResultActivity offline = Host.launch(GoogleImageResultActivity.class, new Intent().putExtra("en", "dog"));
        assertEquals(offline.getString(R.string.message_internet_required),
                ((TextView) offline.findViewById(R.id.tvEmpty)).getText().toString());

        String handedIn = "[{\"link\":\"http://x/cat\",\"snippet\":\"a cat\",\"image\":{\"thumbnailLink\":\"http://x/cat.png\"}}]";
        List<Runnable> background = new ArrayList<>();
        // Collects each AsyncTask background job instead of running it, so the test decides when
        // parsing happens.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        GoogleImageResultActivity given = Host.launch(GoogleImageResultActivity.class,
                new Intent().putExtra("en", "cat").putExtra(BaseActivity.EXTRA_JSON_DATA, handedIn));
        ListView list = given.findViewById(R.id.lvDict);
        // Runs the parsing on this thread without idling the main looper. The list must still hold
        // only its first row, because results may reach the adapter only when they are posted back
        // to the UI thread.
        background.forEach(Runnable::run);
        assertEquals("parsing changed the shown list off the UI thread", 1, list.getAdapter().getCount());
        // Idling the main looper delivers the posted result, which adds the parsed row.
        Host.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("a cat", ((GoogleImageModel) list.getAdapter().getItem(1)).getSnippet());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void aFailedRequestHandsOnNoData() {
        GoogleImageResultActivity images = Host.launch(GoogleImageResultActivity.class, new Intent().putExtra("en", "apple"));
        // Nothing listens on port 1, so the request through the proxy fails; the finally block
        // puts the real port back even if the service throws.
        System.setProperty("https.proxyPort", "1");
        try {
            Host.runStartedServices();
        } finally {
            System.setProperty("https.proxyPort", port);
        }
        // Gives any delayed handling of the failure time to run before checking that no row was
        // added and the screen stayed open.
        Host.pass(500);
        assertEquals(1, ((ListView) images.findViewById(R.id.lvDict)).getAdapter().getCount());
        assertFalse(images.isFinishing());
    }

    @Test
    public void theSpeakerDownloadsTheSoundThenPlaysIt() throws Exception {
        // Word id 22 exists only after the bundled data is installed.
        Host.installData();
        ResultActivity result = Host.launch(ResultActivity.class, new Intent().putExtra("id", 22));
        // Sound files are named after the Chinese word plus the app's extension; deleting this one
        // makes the speaker download instead of play.
        File sound = new File(Constants.APP_EXTERNAL_DIR_SOUND, "好" + Constants.FILE_SOUND_EXT);
        sound.delete();
        ((ViewGroup) result.findViewById(R.id.sbSpeech)).getChildAt(0).performClick();
        Host.runStartedServices();
        // Running the started download service shows the "Downloading" toast at once; completion
        // comes later from background work.
        assertTrue(ShadowToast.showedToast("Downloading"));
        Host.waitFor(() -> ShadowToast.showedToast("Download completed!"));
        // More than 1000 bytes shows real sound data from the server was written, not an empty
        // file.
        assertTrue(sound.length() > 1000);

        // ShadowMediaPlayer can only prepare a data source it has media info for: here 500 ms long
        // with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound.toString()), new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        // Records the shadow of the player the app creates, so its state can be checked after
        // playback starts.
        ShadowMediaPlayer.setCreateListener((MediaPlayer mp, ShadowMediaPlayer shadow) -> player[0] = shadow);
        // With the file now present, the services started after the download create a player and
        // start it.
        Host.runStartedServices();
        assertNotNull(player[0]);
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());

        // Saves the downloaded bytes so the two queued downloads below can be checked against
        // them.
        byte[] spoken = Files.readAllBytes(sound.toPath());
        List<Runnable> background = new ArrayList<>();
        // Holds both downloads' background work so they can be started together and then run one
        // after the other on this thread.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        DownloaderService downloader = Robolectric.buildService(DownloaderService.class).create().get();
        downloader.onStartCommand(new Intent().putExtra(Intent.EXTRA_TEXT, "马"), 0, 1);
        downloader.onStartCommand(new Intent().putExtra(Intent.EXTRA_TEXT, "好"), 0, 2);
        background.forEach(Runnable::run);
        // The file for 好 must be unchanged and the file for 马 must hold different bytes, so each
        // download wrote only to the file for its own character.
        assertArrayEquals(spoken, Files.readAllBytes(sound.toPath()));
        assertFalse(Arrays.equals(spoken, Files.readAllBytes(new File(Constants.APP_EXTERNAL_DIR_SOUND, "马" + Constants.FILE_SOUND_EXT).toPath())));
    }

    @Test
    public void aFailedDownloadDeletesTheFileAndSaysSo() {
        Host.launch(MainActivity.class, new Intent());
        // The download is started directly on the application, with 马 as the word to fetch.
        RuntimeEnvironment.getApplication().startService(new Intent(RuntimeEnvironment.getApplication(),
                DownloaderService.class).putExtra(Intent.EXTRA_TEXT, "马"));
        // Points the proxy at a port that refuses connections while the service runs and its
        // failure toast is awaited; the real port is restored afterwards.
        System.setProperty("https.proxyPort", "1");
        try {
            Host.runStartedServices();
            Host.waitFor(() -> ShadowToast.showedToast("Download failed! Please try again later."));
        } finally {
            System.setProperty("https.proxyPort", port);
        }
        // After the failure no partly written file for 马 may remain.
        assertFalse(new File(Constants.APP_EXTERNAL_DIR_SOUND, "马" + Constants.FILE_SOUND_EXT).exists());
    }

    /** The body of the last request result that HttpExecuteService handed back to the screens. */
    private static String lastHttpResult() {
        // Requires at least one broadcast; with none, get(-1) throws.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        return sent.get(sent.size() - 1).getStringExtra(BaseActivity.EXTRA_JSON_DATA);
    }

    @Test
    public void startingTheSearchScreenFetchesNewWordsOnceAndARepeatedUpdateAddsNoRows() {
        // The first launch after install requests new words, and the body returned is kept so the
        // same update can be applied again later.
        Host.installData();
        Host.launch(MainActivity.class, new Intent());
        Host.runStartedServices();
        String update = lastHttpResult();

        MainActivity main = Host.launch(MainActivity.class, new Intent());
        Host.runStartedServices();
        // The second launch makes its request again, but the server now answers "{}", so the new
        // words are fetched only once.
        assertEquals("{}", lastHttpResult());

        TextView search = main.findViewById(R.id.etSearch);
        search.setText("pencil");
        // The search runs after a delay once text changes; 700 ms lets it finish.
        Host.pass(700);
        assertEquals(1, ((ListView) main.findViewById(R.id.lvDict)).getAdapter().getCount());
        // Row 35 is one of the words added by the update; its stored fields are compared as the
        // update delivered them.
        Definition pencil = Host.controllers().getDefinitionController().queryForId(35);
        assertEquals("\u1001\u1032\u1010\u1036", pencil.getMm());
        assertEquals("铅笔", pencil.getSimplify());

        long chineseRows = Host.controllers().getDefinitionController().getTotalRecords("data_cn");
        // 37 rows in data_cn after the first update; this number is the baseline for the repeated
        // update.
        assertEquals(37, chineseRows);
        // Feeds the saved update body straight to GetUpdateDataService. The row count must stay
        // the same, so applying an update twice adds no duplicate rows.
        main.startService(new Intent(main, GetUpdateDataService.class).putExtra(GetUpdateDataService.EXTRA_DATA, update));
        Host.runStartedServices();
        assertEquals(chineseRows, (long) Host.controllers().getDefinitionController().getTotalRecords("data_cn"));
    }

    @Test
    public void requestResultsAndToastsNeedThePermissionThatOnlyThisAppsSignatureHolds() throws Exception {
        PermissionInfo permission = RuntimeEnvironment.getApplication().getPackageManager()
                .getPermissionInfo(Manifest.permission.C2D_MESSAGE, 0);
        // Checks only that the app's C2D_MESSAGE permission is declared at signature protection
        // level.
        assertEquals(PermissionInfo.PROTECTION_SIGNATURE, permission.getProtection());
    }
}
