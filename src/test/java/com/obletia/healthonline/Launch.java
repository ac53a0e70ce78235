/*
 * Runs the Start test through JUnit outside a test suite, so the app's first screen is built under
 * Robolectric and its visible view tree is printed to standard output. The process exits with 0
 * when the run succeeded and 1 otherwise.
 */
package com.obletia.healthonline;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obletia.healthonline.ui.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app (WelcomeActivity) under Robolectric and prints what the screen shows:
 * mvn -q test-compile exec:exec@launch
 */
public class Launch {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Start {
        @Test
        public void start() {
            Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            // Idling the main looper first lets posted work finish, so the printed tree shows what
            // setup queued and not a half-built screen.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Screen: " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView(), "");
        }
    }

    static void print(View view, String indent) {
        // A hidden view is skipped together with its whole subtree, so no child of a GONE or
        // INVISIBLE group is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
