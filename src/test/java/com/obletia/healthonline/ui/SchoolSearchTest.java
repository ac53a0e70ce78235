/*
 * Covers the school screen's tab pages, the search page with its stored history, and the result
 * pages for school and exam searches, mostly by finding rows through their text. withText finds a
 * label and row() takes its parent as the clickable row. search() types into the box and presses
 * Enter, and tabs() collects the tab fragments' views. The history tests start SearchActivity
 * again from the same intent to read what was stored.
 */
package com.obletia.healthonline.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obletia.healthonline.AppTestCase;
import com.obletia.healthonline.R;
import com.obletia.healthonline.ui.activity.PublicSchoolActivity;
import com.obletia.healthonline.ui.activity.SearchActivity;
import com.obletia.healthonline.ui.activity.SearchResultActivity;
import com.obletia.healthonline.ui.activity.WebActivity;
import com.obletia.healthonline.ui.activity.WhiteWebActivity;
import com.obletia.healthonline.ui.fragment.PublicSchoolFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;
import apiserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 13 and 14: a school's tabbed articles, the search box with its history, and search results. */
public class SchoolSearchTest extends AppTestCase {

    /**
     * Counts the adapter items of the recycle_list under root, not the rows laid out on screen.
     */
    private static int rows(View root) {
        return ((RecyclerView) root.findViewById(R.id.recycle_list)).getAdapter().getItemCount();
    }

    /** The clickable row holding the text. */
    private static View row(View root, String text) {
        // Assumes the label sits directly inside the clickable row; if the text is missing,
        // withText returns null and this line throws.
        return (View) withText(root, text).getParent();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The views of the school's tab pages, in tab order. */
    private static List<View> tabs(PublicSchoolActivity activity) {
        List<View> pages = new ArrayList<>();
        // The order is the fragment manager's order; any other fragments in the activity are
        // skipped.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PublicSchoolFragment) {
                pages.add(f.getView());
            }
        }
        return pages;
    }

    /** Types the words into the search box and presses Enter. */
    private static void search(SearchActivity activity, String words) {
        EditText box = activity.findViewById(R.id.et_search);
        box.setText(words);
        // Only the key-down Enter is dispatched; the page acts on it without a matching key-up.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle();
    }

    @Test
    public void schoolShowsItsArticlesByTabAndSearchesTheCurrentTab() {
        signIn("1", "token-approved");
        PublicSchoolActivity activity = start(PublicSchoolActivity.class,
                intent(PublicSchoolActivity.class).putExtra("title", "慢病防治学校").putExtra("id", "s1"));
        assertEquals("慢病防治学校", text(activity.findViewById(R.id.tv_nav_title)));
        List<View> tabs = tabs(activity);
        // School s1 has three tabs: the first holds two articles, and each of the others is
        // checked by one title.
        assertEquals(3, tabs.size());
        assertEquals(2, rows(tabs.get(0)));
        assertNotNull(withText(tabs.get(1), "慢病患者的合理用药"));
        assertNotNull(withText(tabs.get(2), "慢病防治视频课:血压测量"));

        click(row(tabs.get(1), "慢病患者的合理用药"));
        // Tapping an article row opens WebActivity with the article id as an extra.
        Intent article = started(activity);
        assertEquals(WebActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("a3", article.getStringExtra("id"));

        // Selecting the third tab by its label before tapping the search icon makes the search
        // intent carry type 3 along with the school id.
        click(withText(activity.findViewById(R.id.tl_school), "课件"));
        click(activity.findViewById(R.id.iv_nav_right));
        Intent search = started(activity);
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("search_school_second", search.getStringExtra("search"));
        assertEquals(3, search.getIntExtra("type", 0));
        assertEquals("s1", search.getStringExtra("id"));
    }

    @Test
    public void schoolTabsPageTheirArticlesAndShowTheEmptyView() {
        signIn("1", "token-approved");
        // Started without extras, the screen falls back to a default title, and its first tab
        // shows the empty view.
        PublicSchoolActivity none = start(PublicSchoolActivity.class);
        assertEquals("健康学堂", text(none.findViewById(R.id.tv_nav_title)));
        View empty = tabs(none).get(0);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.empty_view).getVisibility());

        // Ten added class-1 articles in s1, together with the tab's two seeded ones, make 12. A
        // page of 10 and one load-more bring in the other 2, and a refresh then goes back to the
        // first 10.
        for (int i = 0; i < 10; i++) {
            State.Article a = new State.Article();
            a.id = "x" + i;
            a.folderId = "s1";
            a.classify = "1";
            a.title = "规范" + i;
            ApiServer.state.articles.add(a);
        }
        PublicSchoolActivity activity = start(PublicSchoolActivity.class,
                intent(PublicSchoolActivity.class).putExtra("title", "慢病防治学校").putExtra("id", "s1"));
        View tab = tabs(activity).get(0);
        SmartRefreshLayout refresh = tab.findViewById(R.id.swipe_refresh);
        assertEquals(10, rows(tab));
        refresh.autoLoadMore();
        idle();
        assertEquals(12, rows(tab));
        refresh.autoRefresh();
        idle();
        assertEquals(10, rows(tab));
        assertEquals(View.GONE, tab.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void searchOpensResultsAndTheWordsBarGoesBackWithTheWords() {
        signIn("1", "token-approved");
        SearchActivity activity = start(SearchActivity.class, intent(SearchActivity.class)
                .putExtra("search", "search_school_second").putExtra("id", "s1").putExtra("type", 2));
        // In the search_school_second mode the toolbar is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar).getVisibility());
        // A search finishes the search page and hands the words to the results page it starts.
        search(activity, "合理");
        Intent results = started(activity);
        assertTrue(activity.isFinishing());
        assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());

        SearchResultActivity page = start(SearchResultActivity.class, results);
        View root = page.getWindow().getDecorView();
        assertEquals("合理", text(page.findViewById(R.id.tv_search_result)));
        assertEquals(1, rows(root));
        click(row(root, "慢病患者的合理用药"));
        Intent article = started(page);
        assertEquals("school", article.getStringExtra("tag"));
        assertEquals("a3", article.getStringExtra("id"));

        // Tapping the words bar finishes the results page and reopens search with the same type
        // and school id, and the box shows the words again.
        click(page.findViewById(R.id.tv_search_result));
        Intent back = started(page);
        assertTrue(page.isFinishing());
        assertEquals(2, back.getIntExtra("type", 0));
        assertEquals("s1", back.getStringExtra("id"));
        SearchActivity again = start(SearchActivity.class, back);
        assertEquals("合理", text(again.findViewById(R.id.et_search)));

        // a tap on the clear icon's place empties the box only while the icon shows
        EditText box = again.findViewById(R.id.et_search);
        // Focus is moved to the cancel view first, so the first tap reaches the box while it is
        // unfocused.
        View other = again.findViewById(R.id.tv_search_cancel);
        other.setFocusableInTouchMode(true);
        other.requestFocus();
        assertFalse(box.hasFocus());
        float x = box.getWidth() - box.getPaddingRight() - 1;
        box.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
        assertEquals("合理", text(box));
        box.requestFocus();
        box.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
        assertEquals("", text(box));
        // Clearing the box leaves the history alone; the earlier search is still its first entry.
        assertEquals("合理", ((ListView) again.findViewById(R.id.list_view)).getAdapter().getItem(0));
    }

    @Test
    public void historyIsNewestFirstReusedOnTapAndDeletedOrCleared() {
        Intent open = intent(SearchActivity.class).putExtra("search", "search_school");
        SearchActivity activity = start(SearchActivity.class, open);
        // Words made only of spaces count as empty: the page toasts and starts no results page.
        search(activity, "  ");
        assertEquals("请输入关键字", lastToast());
        assertNull(started(activity));
        search(activity, "慢病");
        search(activity, "学校");
        // Repeating a stored word adds no entry and does not move it, so the history stays at two
        // entries with the second word first.
        search(activity, "慢病");

        activity = start(SearchActivity.class, open);
        ListView list = activity.findViewById(R.id.list_view);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("学校", list.getAdapter().getItem(0));
        assertEquals("慢病", list.getAdapter().getItem(1));
        // Tapping a history row searches its words again, and the started intent carries them as
        // keywords.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        idle();
        assertEquals("慢病", started(activity).getStringExtra("keywords"));

        // a row's delete icon removes it from the stored history too, the last one included
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.iv_item_search));
        // Both clicks target position 0 because the list shifts up after each delete.
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.iv_item_search));
        activity = start(SearchActivity.class, open);
        list = activity.findViewById(R.id.list_view);
        assertEquals(0, list.getAdapter().getCount());
        // With no history left, the clear-all label is made INVISIBLE, so it keeps its space.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_search_clear).getVisibility());

        search(activity, "口腔");
        activity = start(SearchActivity.class, open);
        assertEquals(1, ((ListView) activity.findViewById(R.id.list_view)).getAdapter().getCount());
        // Clear-all empties both the list on screen and the stored history, as the fresh start
        // below confirms.
        click(activity.findViewById(R.id.tv_search_clear));
        assertEquals(0, ((ListView) activity.findViewById(R.id.list_view)).getAdapter().getCount());
        activity = start(SearchActivity.class, open);
        assertEquals(0, ((ListView) activity.findViewById(R.id.list_view)).getAdapter().getCount());
    }

    @Test
    public void schoolSearchPagesShowsTheEmptyViewAndBackClosesResults() {
        signIn("1", "token-approved");
        SearchResultActivity page = start(SearchResultActivity.class, intent(SearchResultActivity.class)
                .putExtra("search", "search_school").putExtra("keywords", "学校"));
        View root = page.getWindow().getDecorView();
        SmartRefreshLayout refresh = page.findViewById(R.id.swipe_refresh);
        // This school search yields 12 results, paged ten at a time like the tab lists.
        assertEquals(10, rows(root));
        refresh.autoLoadMore();
        idle();
        assertEquals(12, rows(root));
        refresh.autoRefresh();
        idle();
        assertEquals(10, rows(root));
        click(row(root, "慢病防治学校"));
        Intent school = started(page);
        assertEquals(PublicSchoolActivity.class.getName(), school.getComponent().getClassName());
        assertEquals("s1", school.getStringExtra("id"));

        SearchResultActivity none = start(SearchResultActivity.class, intent(SearchResultActivity.class)
                .putExtra("search", "search_school").putExtra("keywords", "无此学校"));
        assertEquals(View.VISIBLE, none.findViewById(R.id.empty_view).getVisibility());
        // Without a search extra the page still shows the keywords in its bar.
        SearchResultActivity untyped = start(SearchResultActivity.class, intent(SearchResultActivity.class).putExtra("keywords", "学校"));
        assertEquals("学校", text(untyped.findViewById(R.id.tv_search_result)));

        // the box's 16sp, at twice the density: 32px, scaled once
        RuntimeEnvironment.setQualifiers("+xhdpi");
        // Qualifiers apply to screens started afterwards, which is why this search page is started
        // after setQualifiers.
        SearchActivity search = start(SearchActivity.class, intent(SearchActivity.class).putExtra("search", "search_school"));
        assertEquals(32f, ((EditText) search.findViewById(R.id.et_search)).getTextSize(), 0.01f);
        // Cancel on the search page finishes it and also, as asserted, the two result pages opened
        // earlier in this test.
        click(search.findViewById(R.id.tv_search_cancel));
        assertTrue(search.isFinishing());
        assertTrue(page.isFinishing());
        assertTrue(none.isFinishing());
    }

    @Test
    public void examSearchStartsOrReviewsPapersAndReloadsWhenAnExamEnds() {
        signIn("1", "token-approved");
        SearchResultActivity page = start(SearchResultActivity.class, intent(SearchResultActivity.class)
                .putExtra("search", "search_exam").putExtra("keywords", "2024"));
        RecyclerView list = page.findViewById(R.id.recycle_list);
        assertEquals(1, list.getAdapter().getItemCount());
        // getChildAt(0) is the first laid-out row, which is the only row here.
        assertEquals("开始答题", text(list.getChildAt(0).findViewById(R.id.tv_item_exam_start)));

        click(list.getChildAt(0).findViewById(R.id.tv_item_exam_start));
        Intent exam = started(page);
        assertEquals(WhiteWebActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals("exam", exam.getStringExtra("tag"));
        assertEquals("p1", exam.getStringExtra("id"));
        click(list.getChildAt(0).findViewById(R.id.tv_item_exam_analyze));
        assertEquals("lookError", started(page).getStringExtra("tag"));

        // Changing p1's end time and posting 4 leaves the row as it was. Posting 3 reloads it, and
        // the row then offers review with its time line hidden.
        ApiServer.state.user("1").answers.get("p1").endTime = "2024-06-05 09:30:00";
        EventBus.getDefault().post(4);
        idle();
        assertEquals("开始答题", text(list.getChildAt(0).findViewById(R.id.tv_item_exam_start)));
        EventBus.getDefault().post(3);
        idle();
        assertEquals("查看解析", text(list.getChildAt(0).findViewById(R.id.tv_item_exam_start)));
        assertFalse(list.getChildAt(0).findViewById(R.id.tv_item_exam_time).isShown());
    }
}
