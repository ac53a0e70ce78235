package com.obletia.healthonline.ui.activity;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** View helpers for the tests of these screens. */
public final class ScreenHelpers {

    /** Collects the integers posted on the bus. */
    public static class Events {
        final List<Integer> got = new ArrayList<>();

        Events() {
            EventBus.getDefault().register(this);
        }

        @Subscribe
        public void on(Integer code) {
            got.add(code);
        }
    }

    /** The right text of a SuperTextView row. */
    static String right(View row) {
        return ((TextView) ((ViewGroup) row).getChildAt(2)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Sets each column of the latest options picker to the given index and confirms. */
    static void pick(int... indexes) {
        List<View> cols = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), null, cols);
        for (int i = 0; i < indexes.length; i++) {
            ((NumberPicker) cols.get(i)).setValue(indexes[i]);
        }
        clickText("确定");
    }

    /** Clicks the view of the latest dialog that shows the given text. */
    static void clickText(String text) {
        List<View> found = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text, found);
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void collect(View v, String text, List<View> out) {
        if (text == null ? v instanceof NumberPicker : v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            out.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), text, out);
        }
    }

    /** Swipes the row at position through the ItemTouchHelper that the screen attached. */
    static void swipe(RecyclerView list, int position) throws Exception {
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
                f.setAccessible(true);
                ((ItemTouchHelper.Callback) f.get(list.getItemDecorationAt(i)))
                        .onSwiped(list.findViewHolderForAdapterPosition(position), ItemTouchHelper.RIGHT);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no ItemTouchHelper attached");
    }

    /** Lays out the list and returns its row at position. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(text(row(list, i), id));
        }
        return out;
    }

    /** Grants the picture selector's permissions and returns a picked photo holding one byte. */
    static LocalMedia photo(byte content) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        File file = File.createTempFile("photo", ".jpg");
        Files.write(file.toPath(), new byte[]{content});
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setCompressPath(file.getPath());
        return media;
    }
}
