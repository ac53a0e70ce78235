/*
 * Tests the collections list under Robolectric against the in-process ApiServer, whose user record
 * holds the collected article ids. The first test opens a collection and cancels one through a
 * swipe-and-confirm dialog. The second fills the collections with every article to exercise
 * paging, checks which EventBus posts reload the list, and checks the swap between the empty view
 * and the list.
 */
package com.obletia.healthonline.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obletia.healthonline.AppTestCase;
import com.obletia.healthonline.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import apiserver.ApiServer;
import apiserver.State;

import static com.obletia.healthonline.ui.activity.ScreenHelpers.texts;
import static org.junit.Assert.assertEquals;

/** Job 24: my collections. */
public class MyCollectionActivityTest extends AppTestCase {

    /**
     * The title text view in each list row, used to read the list contents.
     */
    private static final int TITLE = R.id.tv_item_school_detail_title;

    @Test
    public void listsOpensAndCancelsCollections() throws Exception {
        signIn("1", "token-approved");
        MyCollectionActivity activity = start(MyCollectionActivity.class);
        RecyclerView list = activity.findViewById(R.id.recycle_list);
        // Seeded user 1 collects two articles, listed in this order.
        assertEquals(Arrays.asList("高血压的早期信号", "夏季食品安全提示"), texts(list, TITLE));

        ScreenHelpers.row(list, 0).performClick();
        Intent web = started(activity);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // Tapping a row opens WebActivity with the article's id and the tag "school".
        assertEquals("a1", web.getStringExtra("id"));
        assertEquals("school", web.getStringExtra("tag"));

        swipe(list, 0);
        // Cancelling the confirm dialog leaves both the list and the server's collections
        // unchanged.
        clickText("取消");
        assertEquals(2, texts(list, TITLE).size());
        assertEquals(Arrays.asList("a1", "a9"), ApiServer.state.users.get(0).collects);
        swipe(list, 0);
        // Confirming removes the article from the server and from the list.
        clickText("确定");
        assertEquals("已取消", lastToast());
        assertEquals(Collections.singletonList("夏季食品安全提示"), texts(list, TITLE));
        assertEquals(Collections.singletonList("a9"), ApiServer.state.users.get(0).collects);
    }

    @Test
    public void pagesReloadsOnEventTwoAndShowsTheEmptyView() {
        signIn("1", "token-approved");
        // The test edits the server's list in place, so later loads see the change.
        List<String> collects = ApiServer.state.users.get(0).collects;
        collects.clear();
        for (State.Article a : ApiServer.state.articles) {
            collects.add(a.id);
        }
        MyCollectionActivity activity = start(MyCollectionActivity.class);
        RecyclerView list = activity.findViewById(R.id.recycle_list);
        SmartRefreshLayout refresh = activity.findViewById(R.id.swipe_refresh);
        // The first page shows ten rows.
        assertEquals(10, list.getAdapter().getItemCount());
        refresh.autoLoadMore();
        idle();
        // Loading more adds an eleventh row.
        assertEquals("科学减重的误区", texts(list, TITLE).get(10));

        collects.clear();
        EventBus.getDefault().post(1);
        idle();
        // Posting 1 does not reload: the list keeps all 11 rows although the server's collections
        // are empty.
        assertEquals(11, list.getAdapter().getItemCount());
        EventBus.getDefault().post(2);
        idle();
        // Posting 2 reloads, finds nothing, and swaps the list for the empty view.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        collects.add("a2");
        // A pull refresh reloads, shows the one collection, and hides the empty view again.
        refresh.autoRefresh();
        idle();
        assertEquals(Collections.singletonList("糖尿病患者如何控制血糖"), texts(list, TITLE));
        assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());
    }
}
