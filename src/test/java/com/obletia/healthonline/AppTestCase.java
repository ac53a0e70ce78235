package com.obletia.healthonline;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.obletia.healthonline.util.IntentUtils;
import com.obletia.healthonline.util.SpUtils;
import com.obletia.healthonline.util.ToastUtils;
import com.obletia.healthonline.util.VerifyCodeHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the stand-in API server runs in-process on a free port (once per run; its
 * state is reloaded from the seed before each test), requests run on the calling thread and countdowns
 * on a virtual clock ({@link #clock}).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * Static so it outlives each test instance; 0 means the server has not been started in this
     * JVM yet.
     */
    private static int port;
    protected final TestScheduler clock = new TestScheduler();

    @Before
    public void startServer() throws Exception {
        // The server starts only on the first test of the run, and later tests reuse it.
        if (port == 0) {
            // Port 0 lets the server take any free port, and the port it actually bound is used
            // for the base URL.
            port = ApiServer.start(0);
            // Set only once, so every test in the run talks to the same server.
            System.setProperty("api.base.url", "http://127.0.0.1:" + port + "/");
        }
        // Reload the seed state before each test so answers, papers or points added by one test
        // never reach the next.
        ApiServer.reset();
        // I/O work runs inline on the calling thread, so a request has finished and delivered its
        // result by the time idle() returns.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Timers on the computation and single schedulers move only when a test advances clock, so
        // countdowns never wait on real time.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        RxJavaPlugins.setSingleSchedulerHandler(scheduler -> clock);
    }

    @After
    public void clearStatics() throws Exception {
        // Drop this test's handlers; clock belongs to this instance, and the next test installs
        // its own.
        RxJavaPlugins.reset();
        // Activities and the toast kept in statics would otherwise reach the next test.
        IntentUtils.activities.clear();
        ToastUtils.toast = null;
        // EventBus has no public reset, so the default instance is cleared through its private
        // field. This drops every subscriber this test's screens registered, and a later post
        // cannot reach them.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // Stop the countdown before the singleton is dropped, because clearing the field alone
        // would leave the old countdown running.
        VerifyCodeHelper.getInstance().stopCountdown();
        // Clearing the field makes the next getInstance() build a fresh helper.
        Field helper = VerifyCodeHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
    }

    /** Stores a seeded user as signed in, the way a sign-in leaves it. */
    protected static void signIn(String userId, String token) {
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "is_login", true);
        SpUtils.putString(RuntimeEnvironment.getApplication(), "user_id", userId);
        SpUtils.putString(RuntimeEnvironment.getApplication(), "login_token", token);
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() runs create, start and resume. idle() then runs the work those steps queued on
        // the main looper.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        idle();
        return controller.get();
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, intent(cls));
    }

    /** An intent that opens the given screen, for adding extras. */
    protected static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    public static void idle() {
        // Runs everything queued on the main looper until it is empty. It does not advance clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view and lets the main looper run what the click started. */
    public static void click(View view) {
        view.performClick();
        idle();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The activity that the given one started last, or null. */
    protected static Intent started(Activity activity) {
        // Each call removes the intent it returns, so a second call moves on and gives null once
        // none are left.
        return shadowOf(activity).getNextStartedActivity();
    }

    public static String text(View root, int id) {
        // Throws if id is missing or is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Clicks the view of the latest dialog that shows the given text. */
    public static void clickText(String text) {
        // Searches only the latest dialog. If no view shows the text, click gets null and throws.
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
    }

    /** Sets each column of the latest options picker to the given index and confirms. */
    public static void pick(int... indexes) {
        // Columns are collected in depth-first view order, and indexes match that order. Extra
        // columns keep their value, and extra indexes throw.
        List<NumberPicker> columns = new ArrayList<>();
        pickers(ShadowDialog.getLatestDialog().getWindow().getDecorView(), columns);
        for (int i = 0; i < indexes.length; i++) {
            columns.get(i).setValue(indexes[i]);
        }
        // Confirms by the dialog button's label.
        clickText("确定");
    }

    private static void pickers(View view, List<NumberPicker> out) {
        if (view instanceof NumberPicker) {
            out.add((NumberPicker) view);
        }
        // The instanceof check in the condition means a plain view has no children walked.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            pickers(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Swipes the row at position through the ItemTouchHelper that the screen attached. */
    public static void swipe(RecyclerView list, int position) throws Exception {
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                // ItemTouchHelper exposes no getter for its callback, so the private field is
                // read. The swipe goes straight to the callback without a gesture.
                Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
                callback.setAccessible(true);
                ((ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(i)))
                        .onSwiped(list.findViewHolderForAdapterPosition(position), ItemTouchHelper.RIGHT);
                idle();
                return;
            }
        }
        throw new AssertionError("no ItemTouchHelper attached");
    }

    /** Finds the first view under root showing the given text. */
    public static View withText(View root, String text) {
        // Checks the parent before its children (depth-first). contentEquals compares characters,
        // so styled text still matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
