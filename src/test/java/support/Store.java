package support;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import stubs.StoreStub;
import util.RemoteUrl;

/**
 * Serves a copy of stubs/data through the store stand-in, points RemoteUrl at it and puts the
 * device on Wi-Fi. Tests change the copy with {@link #write}. AsyncTasks run when the test calls
 * {@link #awaitTasks}.
 */
public class Store extends ExternalResource {

    private final TemporaryFolder folder = new TemporaryFolder();
    /** AsyncTasks wait here until awaitTasks runs them. */
    private static PausedExecutorService tasks;
    private StoreStub stub;
    private File data;

    @Override
    protected void before() throws Throwable {
        folder.create();
        data = folder.newFolder("data");
        File source = new File(System.getProperty("stub.data"));
        new File(data, "images").mkdir();
        for (String name : new String[]{"books", "books_preview", "audios", "videos", "news", "freeread"}) {
            copy(new File(source, name + ".json"), new File(data, name + ".json"));
        }
        for (File image : new File(source, "images").listFiles()) {
            copy(image, new File(data, "images/" + image.getName()));
        }
        stub = new StoreStub(data);
        RemoteUrl.BOOKS_URL = url("ge4t_a92llb41mod05ks.php");
        RemoteUrl.BOOKS_PREVIEW_URL = url("ge9t_a92llb14mod05ks99Pre.php");
        RemoteUrl.AUDIOS_URL = url("ge4t_a92llb41mod05au.php");
        RemoteUrl.VIDEOS_URL = url("ge4t_a92llb41mod05vi.php");
        RemoteUrl.FREE_READ_URL = url("ge4t_a92llb415frd.php");
        RemoteUrl.NEWS_URL = url("ge4t_a92llb41mod05ns.php");
        setNetwork(ConnectivityManager.TYPE_WIFI, 0);
        tasks = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(tasks);
    }

    @Override
    protected void after() {
        tasks.shutdown();
        stub.stop();
        folder.delete();
    }

    private String url(String page) {
        return stub.base() + StoreStub.DIRECTORY + page;
    }

    private static void copy(File from, File to) throws Exception {
        Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    public String base() {
        return stub.base();
    }

    /** Replaces a table's data file, e.g. write("news", "[]"). */
    public void write(String table, String text) throws Exception {
        Files.write(new File(data, table + ".json").toPath(), text.getBytes("UTF-8"));
    }

    public String read(String table) throws Exception {
        return new String(Files.readAllBytes(new File(data, table + ".json").toPath()), "UTF-8");
    }

    /** A connected network of the given type, e.g. TYPE_MOBILE with NETWORK_TYPE_EDGE for 2G. */
    public static void setNetwork(int type, int subType) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subType, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Runs the AsyncTasks that were started, and the main looper, until no task is left: what their
     * onPostExecute starts runs too.
     */
    public static void awaitTasks() {
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (tasks.runAll() > 0);
    }
}
