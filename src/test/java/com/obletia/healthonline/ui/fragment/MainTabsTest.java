/*
 * Robolectric tests of the main screen's four tabs: home with banners, schools, own plans, points
 * and news pages; the school grid; the plan list; and the profile tab. Tests find fragments
 * through the activity's fragment manager, click rows by their text, and check the intent each
 * click starts against the fake server's `ApiServer.state`. `EventBus` codes 1 and 5 are posted to
 * make tabs reload plans and the name. `tab` and `news` read the `activity` field, so each test
 * sets it before calling them.
 */
package com.obletia.healthonline.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.RadioButton;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.obletia.healthonline.AppTestCase;
import com.obletia.healthonline.R;
import com.obletia.healthonline.ui.activity.AnswerActivity;
import com.obletia.healthonline.ui.activity.ExamActivity;
import com.obletia.healthonline.ui.activity.FeedbackActivity;
import com.obletia.healthonline.ui.activity.MainActivity;
import com.obletia.healthonline.ui.activity.MyCollectionActivity;
import com.obletia.healthonline.ui.activity.MyInfoActivity;
import com.obletia.healthonline.ui.activity.MyScoreActivity;
import com.obletia.healthonline.ui.activity.MyStudyPlanActivity;
import com.obletia.healthonline.ui.activity.PublicSchoolActivity;
import com.obletia.healthonline.ui.activity.SearchActivity;
import com.obletia.healthonline.ui.activity.SettingActivity;
import com.obletia.healthonline.ui.activity.SignInActivity;
import com.obletia.healthonline.ui.activity.StudyPlanManagerActivity;
import com.obletia.healthonline.ui.activity.WebActivity;
import com.obletia.healthonline.ui.activity.WhiteWebActivity;
import com.obletia.healthonline.util.SpUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.time.LocalDate;

import apiserver.ApiServer;
import apiserver.State;
import cn.bingoogolapple.bgabanner.BGABanner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainTabsTest extends AppTestCase {

    private MainActivity activity;

    @Before
    public void signedInAfterPrivacy() {
        signIn("1", "token-approved");
        // Stored before any test starts the main activity.
        SpUtils.putInt(RuntimeEnvironment.getApplication(), "last_app_version", 1);
    }

    /**
     * Takes tab numbers 1 to 4; index 0 in both arrays is a placeholder so the numbers line up.
     * Home is not clicked because it is shown on start. Each fragment is found by a tag equal to
     * its class name.
     */
    private View tab(int tab) {
        if (tab > 1) {
            click(activity.findViewById(new int[]{0, R.id.main_check1, R.id.main_check2, R.id.main_check3, R.id.main_check4}[tab]));
        }
        Class<?> cls = new Class<?>[]{null, MainFragment.class, MainFragment2.class, MainFragment3.class, MainFragment4.class}[tab];
        return activity.getSupportFragmentManager().findFragmentByTag(cls.getName()).getView();
    }

    private View news(int index) {
        // Finds a news page by the tag `FragmentPagerAdapter` gives its pages:
        // "android:switcher:", the pager id, and the index.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + index).getView();
    }


    private static int rows(View root) {
        return ((RecyclerView) root.findViewById(R.id.recycle_list)).getAdapter().getItemCount();
    }

    /** Clicks the row (the clickable view) around the given text. */
    private static void clickRow(View root, String text) {
        View view = withText(root, text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        click(view);
    }

    private void assertStarted(Class<?> cls, String... extras) {
        Intent intent = started(activity);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        for (int i = 0; i < extras.length; i += 2) {
            assertEquals(extras[i], extras[i + 1], String.valueOf(intent.getExtras().get(extras[i])));
        }
    }

    private static State.User user1() {
        return ApiServer.state.users.get(0);
    }

    /**
     * Ids are "n", the folder, then the index, so folder "18", item 0 gives "n180".
     */
    private static void addNews(String folder, int count) {
        for (int i = 0; i < count; i++) {
            State.Article a = new State.Article();
            a.id = "n" + folder + i;
            a.folderId = folder;
            a.classify = "6";
            a.title = "资讯" + folder + "-" + i;
            ApiServer.state.articles.add(a);
        }
    }

    @Test
    public void homeShowsBannersSchoolsPlansPointsAndNews() {
        // A cached total of 100 is replaced by the server's 260 once home loads points.
        SpUtils.putString(RuntimeEnvironment.getApplication(), "total_point", "100");
        activity = start(MainActivity.class);
        View home = tab(1);
        assertEquals("[第1周健康知识周测, 健康在线,伴您左右, 夏季防暑小贴士]", ((BGABanner) home.findViewById(R.id.main_banner)).getTips().toString());
        assertEquals(4, ((RecyclerView) home.findViewById(R.id.rv_main_school)).getAdapter().getItemCount());
        assertEquals("进度:2/4节", text(home, R.id.tv_item_study_progress));
        assertEquals("积分:260", text(home, R.id.tv_nav_right));
        assertEquals("260", SpUtils.getString(activity, "total_point"));
        assertEquals("全民健康生活方式行动启动", text(news(0), R.id.tv_item_news_title));
        assertEquals("睡眠与健康", text(news(1), R.id.tv_item_news_title));

        clickRow(home, "妇幼健康学校");
        assertStarted(PublicSchoolActivity.class, "id", "s2", "title", "妇幼健康学校");
        clickRow(home, "高血压自我管理");
        assertStarted(WebActivity.class, "tag", "plan", "id", "1", "isFinish", "1", "title", "高血压自我管理");
        clickRow(news(1), "科学减重的误区");
        assertStarted(WebActivity.class, "tag", "school", "id", "a11", "category", "6");
        click(home.findViewById(R.id.tv_nav_right));
        assertStarted(MyScoreActivity.class);
        // The study and school buttons switch to tabs 3 and 2 by checking their radio buttons.
        click(home.findViewById(R.id.stv_main_study));
        assertTrue(((RadioButton) activity.findViewById(R.id.main_check3)).isChecked());
        click(home.findViewById(R.id.stv_main_school));
        assertTrue(((RadioButton) activity.findViewById(R.id.main_check2)).isChecked());

        // back on home, the label shows the cached total
        SpUtils.putString(activity, "total_point", "300");
        click(activity.findViewById(R.id.main_check1));
        assertEquals("积分:300", text(home, R.id.tv_nav_right));
    }

    @Test
    public void bannerClickOpensAdOrPaperOrNothingAndPlaysWithSeveral() {
        activity = start(MainActivity.class);
        BGABanner banner = tab(1).findViewById(R.id.main_banner);
        banner.setCurrentItem(0);
        click(banner.getItemView(0));
        assertStarted(WhiteWebActivity.class, "tag", "exam", "id", "p4", "mustFresh", "true", "title", "第1周健康知识周测");
        banner.setCurrentItem(1);
        click(banner.getItemView(1));
        // The second banner opens nothing.
        assertNull("flag 2 opens nothing", started(activity));
        banner.setCurrentItem(2);
        click(banner.getItemView(2));
        // The ad URL is built from the "api.base.url" system property and the banner id.
        assertStarted(WebActivity.class, "tag", "ads", "title", "夏季防暑小贴士",
                "url", System.getProperty("api.base.url") + "page/ad?id=b3");

        int item = banner.getCurrentItem();
        // With several banners, five seconds of looper time moves the banner on by itself.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNotEquals("several banners play", item, banner.getCurrentItem());

        // An answer with start and end times recorded for paper p4 makes the first banner open
        // "lookError", with no "mustFresh" extra.
        State.Answer done = new State.Answer();
        done.startTime = done.endTime = "2024-06-05 10:00:00";
        user1().answers.put("p4", done);
        activity = start(MainActivity.class);
        banner = tab(1).findViewById(R.id.main_banner);
        banner.setCurrentItem(0);
        click(banner.getItemView(0));
        assertStarted(WhiteWebActivity.class, "tag", "lookError", "id", "p4", "mustFresh", "null");
    }

    @Test
    public void homeShowsTheFirstTwoOwnPlansInTheirColoursAndReloadsThemOnEvent1() {
        activity = start(MainActivity.class);
        RecyclerView plans = tab(1).findViewById(R.id.rv_main_study);
        // User 1 has one own plan at first.
        assertEquals(1, plans.getAdapter().getItemCount());

        // An empty colour for the second plan makes its item fall back to the main colour.
        ApiServer.state.plans.get(1).backColor = "";
        // With three own plans, home shows only the first two.
        for (String id : new String[]{"2", "3"}) {
            State.MyPlan mp = new State.MyPlan();
            mp.planId = id;
            user1().plans.add(mp);
        }
        EventBus.getDefault().post(1);
        idle();
        assertEquals(2, plans.getAdapter().getItemCount());
        // Measuring and laying out creates the child views whose backgrounds are read below.
        plans.measure(0, 0);
        plans.layout(0, 0, 1000, 1000);
        int[] first = ((GradientDrawable) plans.getChildAt(0).getBackground()).getColors();
        int[] second = ((GradientDrawable) plans.getChildAt(1).getBackground()).getColors();
        assertEquals(Color.parseColor("#3F8CFF"), first[0]);
        assertEquals(ContextCompat.getColor(activity, R.color.main_color), second[0]);
        assertEquals("糖尿病饮食指导", text(plans.getChildAt(1), R.id.tv_item_study_title));

        // a colour the parser can't read (short hex) takes the main colour too
        ApiServer.state.plans.get(0).backColor = "#FFF";
        EventBus.getDefault().post(1);
        idle();
        plans.layout(0, 0, 1000, 1000);
        assertEquals(second[0], ((GradientDrawable) plans.getChildAt(0).getBackground()).getColors()[0]);
    }

    @Test
    public void newsTabsPageAndPullToRefreshReloadsTheSelectedOne() {
        // Twelve articles in folder 18 fill the first page with 10; loading more gives 14 in all
        // for this tab.
        addNews("18", 12);
        activity = start(MainActivity.class);
        assertEquals(10, rows(news(0)));
        ((SmartRefreshLayout) news(0).findViewById(R.id.swipe_refresh)).autoLoadMore();
        idle();
        assertEquals(14, rows(news(0)));
        clickRow(news(0), "资讯18-0");
        assertStarted(WebActivity.class, "tag", "school", "id", "n180", "category", "5");

        ((TabLayout) tab(1).findViewById(R.id.tabs)).getTabAt(1).select();
        // Editing one article and refreshing home changes news page 1, which is selected, while
        // page 0 keeps its 14 rows.
        ApiServer.state.articles.get(9).title = "睡眠与健康(更新)";
        SmartRefreshLayout refresh = tab(1).findViewById(R.id.srl_main);
        assertTrue(refresh.autoRefresh());
        idle();
        assertEquals("睡眠与健康(更新)", text(news(1), R.id.tv_item_news_title));
        assertEquals(14, rows(news(0)));
        // `autoRefresh` returning true again means the previous refresh has ended.
        assertTrue("the refresh has stopped", refresh.autoRefresh());
    }

    @Test
    public void homeRefreshStillStopsAfterRecreation() {
        // Recreating the activity must not stop the home refresh from finishing.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        controller.recreate();
        idle();
        activity = controller.get();
        ApiServer.state.articles.get(7).title = "全民健康生活方式行动(更新)";
        SmartRefreshLayout refresh = tab(1).findViewById(R.id.srl_main);
        assertTrue(refresh.autoRefresh());
        idle();
        assertEquals("全民健康生活方式行动(更新)", text(news(0), R.id.tv_item_news_title));
        assertTrue("the refresh has stopped", refresh.autoRefresh());
    }

    @Test
    public void schoolTabPagesItsGridAndOpensSchoolsAndSearch() {
        activity = start(MainActivity.class);
        View schools = tab(2);
        RecyclerView grid = schools.findViewById(R.id.recycle_list);
        // The school grid has 3 columns, shows 10 schools first, and 12 after loading more; a
        // refresh goes back to the first 10.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(10, rows(schools));
        SmartRefreshLayout refresh = schools.findViewById(R.id.swipe_refresh);
        refresh.autoLoadMore();
        idle();
        assertEquals(12, rows(schools));
        refresh.autoRefresh();
        idle();
        assertEquals(10, rows(schools));

        clickRow(schools, "妇幼健康学校");
        assertStarted(PublicSchoolActivity.class, "id", "s2", "title", "妇幼健康学校");
        click(schools.findViewById(R.id.ll_frag2_search));
        assertStarted(SearchActivity.class, "search", "search_school");

        // With no schools, the empty view replaces the grid.
        ApiServer.state.schools.clear();
        refresh.autoRefresh();
        idle();
        assertEquals(View.VISIBLE, schools.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
    }

    @Test
    public void planTabListsPlansOpensThemAndReloadsOnEvent1() {
        activity = start(MainActivity.class);
        View plans = tab(3);
        // Three plans are listed; the first shows 2 of 4 lessons done and one participant.
        assertEquals(3, rows(plans));
        assertEquals("进度:2/4节", text(plans, R.id.tv_item_plan_progress));
        assertEquals("1人已参加", text(plans, R.id.tv_item_plan_join));

        clickRow(plans, "糖尿病饮食指导");
        assertStarted(WebActivity.class, "tag", "plan", "id", "2", "title", "糖尿病饮食指导",
                "url", System.getProperty("api.base.url") + "page/plan?planId=2&lesson=1");
        click(plans.findViewById(R.id.btn_study_plan));
        assertStarted(StudyPlanManagerActivity.class);

        // a new view for the same fragment, as detach and attach give it
        Fragment tab3 = activity.getSupportFragmentManager().findFragmentByTag(MainFragment3.class.getName());
        activity.getSupportFragmentManager().beginTransaction().detach(tab3).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(tab3).commitNow();
        idle();
        // The detached and reattached fragment has a new view, so it is read again before event 1
        // is posted.
        plans = tab3.getView();

        ApiServer.state.plans.clear();
        EventBus.getDefault().post(1);
        idle();
        assertEquals(View.VISIBLE, plans.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, plans.findViewById(R.id.recycle_list).getVisibility());
    }

    @Test
    public void mineTabShowsProfileCountsAndSignedStateAndOpensEveryEntry() {
        activity = start(MainActivity.class);
        View mine = tab(4);
        assertEquals("张伟", text(mine, R.id.tv_frag4_name));
        assertNotNull("plan count", withText(mine.findViewById(R.id.tv_frag4_subscribe), "1"));
        assertNotNull("collection count", withText(mine.findViewById(R.id.tv_frag4_collect), "2"));
        assertEquals("签到", text(mine, R.id.tv_nav_right));

        // `ids` and `screens` are parallel arrays: tapping `ids[i]` must start `screens[i]`.
        int[] ids = {R.id.ll_frag4_info, R.id.tv_nav_right, R.id.tv_frag4_subscribe, R.id.tv_frag4_collect, R.id.tv_frag4_exam,
                R.id.tv_frag4_answer, R.id.tv_frag4_score, R.id.tv_frag4_suggestion, R.id.tv_frag4_setting};
        Class<?>[] screens = {MyInfoActivity.class, SignInActivity.class, MyStudyPlanActivity.class, MyCollectionActivity.class,
                ExamActivity.class, AnswerActivity.class, MyScoreActivity.class, FeedbackActivity.class, SettingActivity.class};
        for (int i = 0; i < ids.length; i++) {
            click(mine.findViewById(ids[i]));
            assertStarted(screens[i]);
        }

        SpUtils.putString(activity, "user_name", "张伟伟");
        // Event 5 makes the profile tab reread the stored name.
        EventBus.getDefault().post(5);
        idle();
        assertEquals("张伟伟", text(mine, R.id.tv_frag4_name));

        // a fresh points load (home resumes) brings the signed state and new counts
        user1().signDays.add(LocalDate.now().toString());
        user1().collects.clear();
        activity = start(MainActivity.class);
        mine = tab(4);
        assertEquals("已签到", text(mine, R.id.tv_nav_right));
        assertNotNull(withText(mine.findViewById(R.id.tv_frag4_collect), "0"));
    }
}
