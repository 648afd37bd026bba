/*
 * Inflates every generated view binding found beside RecyclerBinding.class through its static
 * inflate(LayoutInflater) and checks that each yields a root. It then inflates every XML file in
 * src/main/res/layout by its R.layout id into a throwaway FrameLayout. Failures are collected, not
 * thrown, so one run reports them all. A layout that fails on a ClassNotFoundException is excused
 * when left-out.txt lists that class.
 */
package app.binding;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import androidx.appcompat.app.AppCompatActivity;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import pl.mkonferencja.digitaluniversity.R;

/** Every layout of the app inflates in the app's theme, and every view binding finds its views in its layout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutsTest {
    /**
     * Follows getCause to the deepest throwable, because reflection and inflation wrap the real
     * error in InvocationTargetException or InflateException.
     */
    private static Throwable root(Throwable t) {
        while (t.getCause() != null) t = t.getCause();
        return t;
    }

    @Test
    public void everyLayoutInflatesThroughItsBinding() throws Exception {
        // The inflater is taken from this activity, so layouts resolve their attributes against
        // AppTheme.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        activity.setTheme(R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(activity);
        List<String> failed = new ArrayList<>();
        // Binding classes are listed from the directory holding RecyclerBinding.class; this works
        // only while classes sit as files on disk.
        File dir = new File(RecyclerBinding.class.getResource("RecyclerBinding.class").toURI()).getParentFile();
        int bindings = 0;
        for (String name : dir.list()) {
            if (!name.endsWith("Binding.class")) continue;
            Class<?> type = Class.forName("app.binding." + name.replace(".class", ""));
            Method inflate;
            try {
                // Classes without a one-argument inflate are skipped and not counted.
                inflate = type.getMethod("inflate", LayoutInflater.class);
            } catch (NoSuchMethodException e) {
                continue;
            }
            bindings++;
            try {
                Object binding = inflate.invoke(null, inflater);
                Object root;
                try {
                    // Accepts either a getRoot() method or a public root field.
                    root = type.getMethod("getRoot").invoke(binding);
                } catch (NoSuchMethodException e) {
                    root = type.getField("root").get(binding);
                }
                if (root == null) failed.add(type.getSimpleName() + ": no root");
            } catch (Throwable t) {
                failed.add(type.getSimpleName() + ": " + root(t));
            }
        }
        // Read relative to the working directory; each line is matched as a path prefix below.
        List<String> waiting = Files.readAllLines(Paths.get("left-out.txt"));
        for (String name : new File("src/main/res/layout").list()) {
            String layout = name.replace(".xml", "");
            try {
                inflater.inflate(R.layout.class.getField(layout).getInt(null), new FrameLayout(activity), false);
            } catch (Throwable t) {
                Throwable cause = root(t);
                // a layout whose custom view waits in left-out.txt inflates once that view is in the build
                String missing = cause instanceof ClassNotFoundException ? cause.getMessage().replace('.', '/') : "";
                if (missing.isEmpty() || waiting.stream().noneMatch(l -> l.startsWith(missing + "."))) {
                    failed.add("layout " + layout + ": " + cause);
                }
            }
        }
        // Guards against a directory lookup that finds too few bindings, which would let the loop
        // pass with little checked.
        assertTrue("bindings found: " + bindings, bindings > 30);
        // The message lists every collected failure, one per line.
        assertTrue(failed.size() + " failed:\n" + String.join("\n", failed), failed.isEmpty());
    }
}
