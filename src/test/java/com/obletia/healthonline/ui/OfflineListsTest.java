/*
 * Opens six paged lists in turn with the active network removed, and checks that each one shows
 * the no-network toast. It then restores the network and expects a new refresh to start;
 * SmartRefreshLayout's autoRefresh returns true only when the layout is not already refreshing.
 * The user is signed in and a last app version is stored before the loop.
 */
package com.obletia.healthonline.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obletia.healthonline.AppTestCase;
import com.obletia.healthonline.R;
import com.obletia.healthonline.ui.activity.AnswerListActivity;
import com.obletia.healthonline.ui.activity.MainActivity;
import com.obletia.healthonline.ui.activity.MyCollectionActivity;
import com.obletia.healthonline.ui.activity.PublicSchoolActivity;
import com.obletia.healthonline.ui.activity.SearchResultActivity;
import com.obletia.healthonline.ui.activity.ShopActivity;
import com.obletia.healthonline.ui.fragment.MainFragment2;
import com.obletia.healthonline.ui.fragment.PublicSchoolFragment;
import com.obletia.healthonline.util.SpUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The paged lists opened without a network: a hint, and the refresh ends so the next pull loads. */
public class OfflineListsTest extends AppTestCase {

    /**
     * Two of the lists live in fragments, so their root is the view of the first fragment of that
     * class in the support fragment manager; the test fails if no such fragment is attached.
     */
    private static View fragment(FragmentActivity activity, Class<? extends Fragment> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    @Test
    public void eachListEndsItsRefreshWithoutANetwork() {
        signIn("1", "token-approved");
        SpUtils.putInt(RuntimeEnvironment.getApplication(), "last_app_version", 1);
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(manager);
        // The active network is kept here so that it can be restored after each screen has raised
        // its toast.
        NetworkInfo online = manager.getActiveNetworkInfo();
        String[] screens = {"answers", "shop", "search", "collections", "schools tab", "school"};
        for (String screen : screens) {
            // Clearing the active network before each start makes the screen's first load see no
            // connection.
            network.setActiveNetworkInfo(null);
            View root;
            switch (screen) {
                case "answers":
                    root = start(AnswerListActivity.class, intent(AnswerListActivity.class).putExtra("classify", "3")).getWindow().getDecorView();
                    break;
                case "shop":
                    root = start(ShopActivity.class).getWindow().getDecorView();
                    break;
                case "search":
                    root = start(SearchResultActivity.class, intent(SearchResultActivity.class)
                            .putExtra("search", "search_exam").putExtra("keywords", "2024")).getWindow().getDecorView();
                    break;
                case "collections":
                    root = start(MyCollectionActivity.class).getWindow().getDecorView();
                    break;
                case "schools tab":
                    MainActivity main = start(MainActivity.class);
                    // The schools list lives in the second main tab, so that tab is clicked before
                    // its fragment view is read.
                    click(main.findViewById(R.id.main_check2));
                    root = fragment(main, MainFragment2.class);
                    break;
                default:
                    root = fragment(start(PublicSchoolActivity.class, intent(PublicSchoolActivity.class)
                            .putExtra("title", "慢病防治学校").putExtra("id", "s1")), PublicSchoolFragment.class);
            }
            // The screen name is the assertion message, so a failure names the list that did not
            // toast.
            assertEquals(screen, "网络不可用，请检查网络设置", lastToast());
            network.setActiveNetworkInfo(online);
            // The shop screen uses its own refresh layout id; the other screens share
            // swipe_refresh.
            SmartRefreshLayout refresh = root.findViewById(screen.equals("shop") ? R.id.srl_shop : R.id.swipe_refresh);
            assertTrue(screen + " refresh has stopped", refresh.autoRefresh());
            // Idling lets the refresh started while online finish before the next screen starts
            // offline.
            idle();
        }
    }
}
