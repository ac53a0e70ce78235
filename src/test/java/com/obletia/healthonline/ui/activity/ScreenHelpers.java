package com.obletia.healthonline.ui.activity;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static com.obletia.healthonline.AppTestCase.text;
import static org.robolectric.Shadows.shadowOf;

/** View helpers for the tests of these screens. */
public final class ScreenHelpers {

    /** Collects the integers posted on the bus. */
    public static class Events {
        /**
         * Registered for the rest of the test; nothing here unregisters it.
         */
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
        // Child 2 is read as the right-hand text; a change in the row's child order breaks this
        // cast.
        return ((TextView) ((ViewGroup) row).getChildAt(2)).getText().toString();
    }

    /** Lays out the list and returns its row at position. */
    static View row(RecyclerView list, int position) {
        // Holders exist only after layout; a 20000 px height lets every row of these short lists
        // be laid out, so the lookup below does not return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns the text of view id in every row, in adapter order.
     */
    static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(text(row(list, i), id));
        }
        return out;
    }

    /** Grants the picture selector's permissions and returns a picked photo holding one byte. */
    static LocalMedia photo(byte content) throws Exception {
        // Without these grants the selector asks for permissions instead of going on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // One byte per file, so photos made with different bytes differ in content.
        File file = File.createTempFile("photo", ".jpg");
        Files.write(file.toPath(), new byte[]{content});
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        // Both paths point at the same file, so code reading either one finds it.
        media.setCompressPath(file.getPath());
        return media;
    }
}
