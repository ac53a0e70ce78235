/*
 * Tests the tag-driven WebActivity (school articles, ads, plan lessons and noShare documents), the
 * paper pages in WhiteWebActivity (exam, answer, lookError) and AboutActivity against the fake
 * ApiServer. Helpers build launch intents from the application context and read, through
 * Robolectric shadows, the WebView's last loaded URL, its "app" JavaScript interface and the
 * latest dialog. Integer events posted on the default EventBus are collected in order by an Events
 * subscriber, so tests can assert which numbers a page posted. After each action, points,
 * collects, earnings, plans and answers are read back from ApiServer.state.
 */
package com.obletia.healthonline.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obletia.healthonline.AppTestCase;
import com.obletia.healthonline.R;
import com.obletia.healthonline.ui.activity.AboutActivity;
import com.obletia.healthonline.ui.activity.AnswerActivity;
import com.obletia.healthonline.ui.activity.ExamActivity;
import com.obletia.healthonline.ui.activity.WebActivity;
import com.obletia.healthonline.ui.activity.WhiteWebActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apiserver.ApiServer;
import apiserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 15-17: article, ad, document and plan pages, paper pages, and About. */
public class WebPagesTest extends AppTestCase {

    /**
     * Collects every Integer posted on the default EventBus, in posting order; events() registers
     * a fresh one per test.
     */
    public static class Events {
        final List<Integer> got = new ArrayList<>();

        @Subscribe
        public void on(Integer event) {
            got.add(event);
        }
    }

    private static Events events() {
        Events events = new Events();
        EventBus.getDefault().register(events);
        return events;
    }

    private static Intent web(String tag) {
        // Uses the application context, so the intent does not depend on any running activity.
        return new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("tag", tag);
    }

    private static Intent paper(String tag, String id) {
        return new Intent(RuntimeEnvironment.getApplication(), WhiteWebActivity.class).putExtra("tag", tag).putExtra("id", id);
    }

    private static Intent article(String id, String category) {
        // Across the tests, the title shown for an article follows the category extra rather than
        // this title extra.
        return web("school").putExtra("id", id).putExtra("category", category).putExtra("title", "文章");
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_nav_title)).getText().toString();
    }

    private static String loaded(Activity activity) {
        // Robolectric records each loadUrl call, so the page URL can be checked without any
        // network access.
        return shadowOf((WebView) activity.findViewById(R.id.web)).getLastLoadedUrl();
    }

    private static Object bridge(Activity activity) {
        // Returns the object the page registered under the JavaScript name "app"; tests cast it to
        // the page's JsBridge type and call its methods directly.
        return shadowOf((WebView) activity.findViewById(R.id.web)).getJavascriptInterface("app");
    }

    private static View dialog() {
        // The latest dialog's decor view is the root that withText searches.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Taps the share icon and picks the platform; returns the share that was sent. */
    private static Intent share(Activity activity, int platform) {
        click(activity.findViewById(R.id.iv_nav_right));
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("分享到", shadowOf(board).getTitle().toString());
        // The platform is the index of the item in the share board's list.
        shadowOf(board).clickOnItem(platform);
        // Lets work posted by the click run before the started intent is read.
        idle();
        return started(activity);
    }

    private static int points() {
        return ApiServer.state.user("1").points;
    }

    private static int collectIcon(Activity activity) {
        // The resource id the drawable was created from tells the normal collect icon apart from
        // the pressed one.
        return shadowOf(((ImageView) activity.findViewById(R.id.nav_collect)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void articleLoadsItsPageTogglesCollectAndSharesForPoints() {
        signIn("1", "token-approved");
        Events events = events();
        WebActivity page = start(WebActivity.class, article("a2", "3"));
        assertEquals("健康学堂", title(page));
        // The article URL carries both the id extra and the signed-in user's id.
        assertEquals("http://content.example/api/tbArticle/articleShow?id=a2&userId=1", loaded(page));
        assertEquals(R.mipmap.xt_shoucang_normal, collectIcon(page));

        click(page.findViewById(R.id.nav_collect));
        assertEquals("已收藏", lastToast());
        assertEquals(R.mipmap.xt_shoucang_pressed, collectIcon(page));
        assertTrue(ApiServer.state.user("1").collects.contains("a2"));
        // A successful collect posts event 2 and nothing else.
        assertEquals(Arrays.asList(2), events.got);

        Intent sent = share(page, 0);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("articleShare?id=a2"));
        // Sharing a category-3 article leaves 262 points, and the reward dialog shows the +2.
        assertEquals(262, points());
        assertNotNull(withText(dialog(), "+2"));
    }

    @Test
    public void articleTitleCollectStateAndShareRewardFollowTheCategory() {
        signIn("1", "token-approved");
        assertEquals("热点资讯", title(start(WebActivity.class, article("a2", "5"))));
        WebActivity views = start(WebActivity.class, article("a9", "6"));
        assertEquals("健管视界", title(views));
        // Article a9 is already collected for this user, so the icon starts pressed and the tap
        // removes it.
        assertEquals(R.mipmap.xt_shoucang_pressed, collectIcon(views));
        click(views.findViewById(R.id.nav_collect));
        assertEquals("已取消", lastToast());
        assertFalse(ApiServer.state.user("1").collects.contains("a9"));
        share(views, 2);
        List<State.Earn> earned = ApiServer.state.user("1").earned;
        // The share is logged with type 6, the article's category, while the total stays at 262.
        assertEquals(6, earned.get(earned.size() - 1).type);
        assertEquals(262, points());

        // no points left for school shares today: the plain toast
        for (State.Task t : ApiServer.state.tasks) {
            // Zeroing the limit on every type-3 task sets up a share with no reward left, so the
            // article with a null category below gets the plain toast and no points.
            if (t.type == 3) {
                t.limitPoint = 0;
            }
        }
        share(start(WebActivity.class, article("a1", null)), 1);
        assertEquals("分享成功啦", lastToast());
        assertEquals(262, points());

        // an ad shares its own link and earns nothing
        WebActivity ad = start(WebActivity.class, web("ads").putExtra("url", "http://ads.example/b3").putExtra("title", "夏季防暑小贴士"));
        assertEquals("夏季防暑小贴士", title(ad));
        assertEquals("http://ads.example/b3", loaded(ad));
        assertTrue(share(ad, 3).getStringExtra(Intent.EXTRA_TEXT).contains("http://ads.example/b3"));
        assertEquals("分享成功啦", lastToast());
        assertEquals(262, points());
    }

    @Test
    public void planButtonFinishesTodaysLessonOrAddsThePlan() {
        signIn("1", "token-approved");
        Events events = events();
        WebActivity lesson = start(WebActivity.class, web("plan").putExtra("id", "1").putExtra("title", "高血压自我管理")
                .putExtra("url", "http://plans.example/1/3").putExtra("isFinish", "1").putExtra("isTodayFinished", "1"));
        TextView button = lesson.findViewById(R.id.btn_web_bottom_button);
        assertEquals(View.VISIBLE, lesson.findViewById(R.id.ll_web_bottom_button).getVisibility());
        assertEquals("我完成啦", button.getText().toString());
        click(button);
        // The first tap moves the WebView on to lesson 4 of plan 1, shows a +10 dialog and posts
        // event 1.
        assertTrue(loaded(lesson).endsWith("/page/plan?planId=1&lesson=4"));
        assertNotNull(withText(dialog(), "+10"));
        assertEquals(Arrays.asList(1), events.got);
        click(button);
        // The second tap disables the button, and the server's progress for the plan then reads 5.
        assertEquals("已完成", button.getText().toString());
        assertFalse(button.isEnabled());
        assertEquals(5, ApiServer.state.user("1").plans.get(0).progress);

        Intent done = web("plan").putExtra("id", "1").putExtra("isFinish", "0");
        // isFinish "0" leaves the bottom button disabled from the start.
        assertFalse(start(WebActivity.class, done).findViewById(R.id.btn_web_bottom_button).isEnabled());

        WebActivity add = start(WebActivity.class, web("plan").putExtra("id", "2").putExtra("isAdded", "1")
                .putExtra("isTodayFinished", "1"));
        button = add.findViewById(R.id.btn_web_bottom_button);
        assertEquals("添加计划", button.getText().toString());
        click(button);
        assertEquals("已添加学习计划", button.getText().toString());
        assertFalse(button.isEnabled());
        // The added plan is appended after the user's existing plan, at index 1.
        assertEquals("2", ApiServer.state.user("1").plans.get(1).planId);
        add.finish();
        // Finishing after an add returns RESULT_OK, the result the plan manager waits for on
        // request 2000.
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
    }

    @Test
    public void documentPageHasNoShareAndItsBridgeOffersExamsOrAnswers() {
        signIn("1", "token-approved");
        WebActivity page = start(WebActivity.class, web("noShare").putExtra("url", "http://docs.example/terms"));
        // With no title extra, a noShare page shows the app's default title and hides the share
        // icon.
        assertEquals("公卫在线", title(page));
        assertEquals("http://docs.example/terms", loaded(page));
        assertEquals(View.GONE, page.findViewById(R.id.iv_nav_right).getVisibility());

        WebActivity.JsBridge bridge = (WebActivity.JsBridge) bridge(page);
        // Bridge calls are followed by idle so that any work they post has run before the dialog
        // is read.
        bridge.goBack("skipExamination");
        idle();
        assertNotNull(withText(dialog(), "进入考试"));
        click(withText(dialog(), "取消"));
        // Choosing cancel in the exam prompt starts nothing.
        assertNull(started(page));
        bridge.goBack("skipExamination");
        idle();
        click(withText(dialog(), "进入"));
        assertEquals(ExamActivity.class.getName(), started(page).getComponent().getClassName());
        // "skipActivity" shows a different prompt whose enter button opens AnswerActivity instead
        // of ExamActivity.
        bridge.goBack("skipActivity");
        idle();
        assertNotNull(withText(dialog(), "进入答题活动"));
        click(withText(dialog(), "进入"));
        assertEquals(AnswerActivity.class.getName(), started(page).getComponent().getClassName());
    }

    @Test
    public void examPageFetchesItsStatusAndEndingItClosesWithEvent3() {
        signIn("1", "token-approved");
        Events events = events();
        Intent exam = paper("exam", "p1").putExtra("mustFresh", true).putExtra("isAnswer", "0");
        WhiteWebActivity page = start(WhiteWebActivity.class, exam);
        // The flag in the start URL matches isAnswer: "0" here gives flag=0, while the quiz below
        // passes "1" and gets flag=1.
        assertEquals("http://school.example/api/exam/startExam?userId=1&paperId=p1&flag=0", loaded(page));

        page.onBackPressed();
        idle();
        assertNotNull(withText(dialog(), "要终止此次考试吗?"));
        click(withText(dialog(), "取消"));
        assertFalse(page.isFinishing());
        // Backing out of the end prompt must leave the exam open and its endTime unset on the
        // server.
        assertNull(ApiServer.state.user("1").answers.get("p1").endTime);
        page.onBackPressed();
        idle();
        click(withText(dialog(), "确定"));
        assertEquals("本次考试已结束", lastToast());
        assertTrue(page.isFinishing());
        assertEquals(Arrays.asList(3), events.got);
        // Confirming ends the exam: a toast, finishing, event 3 and an endTime stored for paper
        // p1.
        assertNotNull(ApiServer.state.user("1").answers.get("p1").endTime);

        WhiteWebActivity review = start(WhiteWebActivity.class, exam);
        // Once p1 has an endTime, the same intent loads the error review instead of starting the
        // exam, and back then closes the page with no prompt.
        assertEquals("http://school.example/api/exam/lookError?userId=1&paperId=p1", loaded(review));
        review.onBackPressed();
        assertTrue(review.isFinishing());
    }

    @Test
    public void quizPagesBuildTheirUrlAndBackReportsDoneOrOffersRetry() {
        signIn("1", "token-approved");
        Events events = events();
        WhiteWebActivity quiz = start(WhiteWebActivity.class, paper("answer", "p3").putExtra("isAnswer", "1"));
        assertEquals("答题活动", title(quiz));
        assertEquals("http://school.example/api/exam/startExam?userId=1&paperId=p3&flag=1", loaded(quiz));
        // The nav back icon on a quiz submits, shows the done toast, finishes and posts event 4.
        click(quiz.findViewById(R.id.iv_nav_back));
        assertEquals("您已完成本次答题", lastToast());
        assertTrue(quiz.isFinishing());
        assertEquals(Arrays.asList(4), events.got);

        WhiteWebActivity daily = start(WhiteWebActivity.class, paper("answer", "p5").putExtra("url", "http://school.example/day"));
        // A url extra is loaded as given instead of the built exam URL.
        assertEquals("http://school.example/day", loaded(daily));
        ((WhiteWebActivity.JsBridge) bridge(daily)).goBack();
        idle();
        assertTrue(daily.isFinishing());
        assertEquals(Arrays.asList(4, 4), events.got);

        assertTrue(loaded(start(WhiteWebActivity.class, paper("lookError", "p3"))).endsWith("lookError?userId=1&paperId=p3"));

        // Submitting paper p9 fails on the server, so back shows a failure dialog instead of
        // finishing.
        WhiteWebActivity broken = start(WhiteWebActivity.class, paper("answer", "p9"));
        broken.onBackPressed();
        idle();
        View failed = dialog();
        assertNotNull(withText(failed, "提交失败!"));
        click(withText(failed, "重新提交"));
        assertFalse(broken.isFinishing());
        // Retrying keeps the page open and brings up a new dialog rather than the failed one.
        assertTrue(dialog() != failed);
        click(withText(dialog(), "返回"));
        assertTrue(broken.isFinishing());
        // Returning from the failed submit still finishes the page and posts event 4.
        assertEquals(Arrays.asList(4, 4, 4), events.got);
    }

    @Test
    public void aboutShowsTheVersionAndOpensDocumentsAndTheStore() {
        AboutActivity about = start(AboutActivity.class);
        assertEquals("关于我们", title(about));
        // The app name and version sit on two lines of one TextView.
        assertEquals("公卫在线\nV1.0.0", ((TextView) about.findViewById(R.id.tv_about_version)).getText().toString());
        String[][] documents = {
                {"功能介绍", "http://api-server.example/api/Subtool/index"},
                {"服务条款", "http://api-server.example/api/toolPage/appPrivacyClause"},
                {"隐私政策", "http://api-server.example/api/toolPage/appPrivacyAgreement"}};
        int[] links = {R.id.tv_about_summary, R.id.tv_login_service, R.id.tv_login_privacy};
        // Each link is paired by index with a title and URL and must open a noShare WebActivity
        // with exactly those extras.
        for (int i = 0; i < links.length; i++) {
            click(about.findViewById(links[i]));
            Intent page = started(about);
            assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
            assertEquals("noShare", page.getStringExtra("tag"));
            assertEquals(documents[i][0], page.getStringExtra("title"));
            assertEquals(documents[i][1], page.getStringExtra("url"));
        }

        click(about.findViewById(R.id.tv_about_review));
        // With nothing able to handle the market link, no activity starts and a toast is shown
        // instead.
        assertNull(started(about));
        assertEquals("您手机上未安装应用市场", lastToast());

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.obletia.healthonline"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.example.market";
        store.activityInfo.name = "com.example.market.Details";
        // Registering a handler for exactly this intent makes the package manager resolve it, so
        // the next tap starts a VIEW intent with the market URI.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(market, store);
        click(about.findViewById(R.id.tv_about_review));
        Intent opened = started(about);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(market.getData(), opened.getData());
    }
}
