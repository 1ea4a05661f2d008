package com.mitevia.jzsq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ViewAnimator;

import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.controller.AppStatusManager;
import com.mitevia.jzsq.framework.standard.SplashActivity;
import com.mitevia.jzsq.framework.standard.TabMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.BindException;
import java.time.Duration;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Runs the app in Robolectric against the stand-in server on R.string.URL's port, started once and reset to its seed
 * data before each test; the app's static fields go back to their first values too, as in a new process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = AppTestBase.FrameworkViewAnimator.class)
public abstract class AppTestBase {
    /** ViewAnimator runs its own code: Robolectric's shadow of it divides by zero when an empty MarqueeView flips. */
    @Implements(ViewAnimator.class)
    public static class FrameworkViewAnimator extends ShadowViewGroup {
    }

    protected static StandInServer server;
    private static final Map<Field, Object> FIRST_VALUES = new HashMap<>();

    static {
        // Every static field of the app and its stand-ins (not the server), as first loaded.
        try {
            String staticBean = StaticBean.class.getName().replace('.', '/') + ".class";
            Path classes = Paths.get(AppTestBase.class.getClassLoader().getResource(staticBean).toURI()).getParent()
                    .getParent().getParent().getParent().getParent();
            try (Stream<Path> files = Files.walk(classes)) {
                for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    String name = classes.relativize(file).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
                    if (name.startsWith("standin.")) continue;
                    try {
                        for (Field f : Class.forName(name, true, AppTestBase.class.getClassLoader()).getDeclaredFields()) {
                            if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                                f.setAccessible(true);
                                FIRST_VALUES.put(f, copy(f.get(null)));
                            }
                        }
                    } catch (Throwable notLoadable) {
                        // a class that can't be initialised outside the app keeps its state
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object copy(Object value) throws ReflectiveOperationException {
        if (value instanceof Collection) {
            Collection c = (Collection) value.getClass().getDeclaredConstructor().newInstance();
            c.addAll((Collection) value);
            return c;
        }
        if (value instanceof Map) {
            Map m = (Map) value.getClass().getDeclaredConstructor().newInstance();
            m.putAll((Map) value);
            return m;
        }
        return value;
    }

    protected Context context;

    @Before
    public void setUpAppAndServer() throws Exception {
        if (server == null) {
            try {
                server = StandInServer.start();
            } catch (BindException inUse) {
                throw new IllegalStateException("port " + StandInServer.PORT + " is taken: stop the stand-in server first", inUse);
            }
        }
        server.store.reset();
        for (Map.Entry<Field, Object> e : FIRST_VALUES.entrySet()) {
            // the Application this test's run made has set its own (PolyApplication's context)
            if (!(e.getValue() instanceof Context)) e.getKey().set(null, copy(e.getValue()));
        }
        context = RuntimeEnvironment.getApplication();
    }

    /** Lets the test's last background replies land in this test, not in the next one's windows. */
    @After
    public void drainBackgroundReplies() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper, 50 ms of app time a step, until the condition holds (10 s at most), letting background requests finish. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Waits for the next activity the app starts, checks its class and builds it as the system would. */
    protected <T extends Activity> T follow(Class<T> expected) {
        return followScreen(expected).get();
    }

    /** As follow, keeping the screen's controller so the test can take it through its lifecycle. */
    protected <T extends Activity> ActivityController<T> followScreen(Class<T> expected) {
        Intent next = nextStarted(expected.getSimpleName());
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup();
    }

    /**
     * Destroys the screen, as leaving it does, and checks that no receiver of its class stays registered (the screen
     * being the only one of its kind alive).
     */
    protected static void assertDestroyReleasesItsReceivers(ActivityController<? extends Activity> screen) {
        Activity destroyed = screen.destroy().get();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .map(r -> r.getBroadcastReceiver().getClass().getEnclosingClass()).noneMatch(c -> c != null && c.isInstance(destroyed)));
    }

    /** Waits for the next activity the app starts and returns its intent. */
    protected Intent nextStarted(String what) {
        Intent[] next = new Intent[1];
        waitFor("the start of " + what, () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts a screen as the user reaches it: in a process the splash has started (app status 2). */
    protected <T extends Activity> T start(Class<T> activity) {
        return start(activity, new Intent());
    }

    protected <T extends Activity> T start(Class<T> activity, Intent intent) {
        AppStatusManager.getInstance().setAppStatus(2);
        return Robolectric.buildActivity(activity, intent.setClass(context, activity)).setup().get();
    }

    /** Launches the app with a remembered client code, as LoginActivity leaves it, and follows it to the main tabs. */
    protected TabMainActivity launchWithClientCode(String clientCode) {
        context.getSharedPreferences("longinvalue", Context.MODE_PRIVATE).edit().putBoolean("isrmb", true)
                .putInt("logintype", 3).putString("customenum", clientCode).apply();
        start(SplashActivity.class);
        TabMainActivity tabs = follow(TabMainActivity.class);
        assertTrue(StaticBean.LOGINBOO);
        return tabs;
    }

    /** Launches the app with a remembered account and password (REST log-in) and follows it to the main tabs. */
    protected TabMainActivity launchWithPassword(String user, String password) {
        context.getSharedPreferences("longinvalue", Context.MODE_PRIVATE).edit().putBoolean("isrmb", true)
                .putInt("logintype", 2).putString("name", user).putString("pass", password).apply();
        start(SplashActivity.class);
        return follow(TabMainActivity.class);
    }

    /**
     * Starts the activity of the tab shown: Robolectric's TabHost keeps a tab's intent without starting it, where the
     * device's TabHost starts it inside the tab.
     */
    protected Activity shownTab(TabActivity tabs) {
        Intent tab = shadowOf(shadowOf(tabs.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
        assertNotNull(tab);
        try {
            return Robolectric.buildActivity(Class.forName(tab.getComponent().getClassName()).asSubclass(Activity.class), tab).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
