/*
 * Shows the user's answer statistics and routes to four quiz entries. onCreate binds views,
 * registers with EventBus and calls loadStats. loadStats fetches the counts and the current daily
 * and contest paper ids from the API. Those ids stay empty until a response arrives, so taps on
 * the daily or challenge rows show a toast until then. An Integer event of 7 on the main thread
 * reloads the stats, and onDestroy unregisters from EventBus.
 */
package com.obletia.healthonline.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obletia.healthonline.MyApplication;
import com.obletia.healthonline.R;
import com.obletia.healthonline.base.BaseActivity;
import com.obletia.healthonline.bean.BaseBean;
import com.obletia.healthonline.bean.CommonBean;
import com.obletia.healthonline.http.HttpObserver;
import com.obletia.healthonline.http.RxSchedulers;
import com.obletia.healthonline.util.IntentUtils;
import com.obletia.healthonline.util.NetworkUtils;
import com.obletia.healthonline.util.ResUtils;
import com.obletia.healthonline.util.SpUtils;
import com.obletia.healthonline.util.ToastUtils;
import com.obletia.healthonline.util.image.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AnswerActivity extends BaseActivity {
    /**
     * Replaced with a new Bundle on every navigating click, so no keys carry over from an earlier
     * tap.
     */
    private Bundle params;

    @BindView(R.id.tv_answer_header_num)
    TextView tv_Num;

    @BindView(R.id.tv_answer_header_today)
    TextView tv_Today;

    @BindView(R.id.tv_answer_header_score)
    TextView tv_Score;

    @BindView(R.id.iv_answer_header)
    CircleImageView iv_Header;

    /**
     * Empty until loadStats succeeds. An empty or "0" id counts as no paper and blocks the
     * matching web page.
     */
    private String dayPaperId = "";
    private String challengePaperId = "";


    @Override
    public void initNavViews() {
        // The avatar url comes from the "user_head" preference. loadAvatar shows its default
        // picture while loading and on error.
        ImageLoader.loadAvatar(activity, SpUtils.getString(activity, "user_head"), iv_Header);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_answer_header);
        ButterKnife.bind(this);
        // This registration pairs with the unregister in onDestroy. EventBus accepts it because
        // onRefreshList carries @Subscribe.
        EventBus.getDefault().register(this);
        initNavTitle(ResUtils.getStringSafe(this, R.string.str_answer_activity));
        applyLightNavStyle();

        loadStats();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshList(Integer type) {
        Logger.d("刷新答题积分" + type);
        if (type == 7) {
            loadStats();
        }
    }

    @OnClick({R.id.rl_answer_day, R.id.rl_answer_week, R.id.rl_answer_special, R.id.rl_answer_challenge})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_answer_day:
                if (!TextUtils.isEmpty(dayPaperId) && !TextUtils.equals("0", dayPaperId)) {
                    params = new Bundle();
                    // %1$s takes the stored user id and %2$s the paper id, so user "42" and paper
                    // "15" give a query of userId=42&paperId=15.
                    params.putString("url", String.format("http://api-server.example/api/exam/dayAnswered?userId=%1$s&paperId=%2$s", SpUtils.getString(activity, "user_id"), dayPaperId));
                    params.putString("title", ResUtils.getStringSafe(activity, R.string.str_answer_day));
                    params.putString("tag", "answer");
                    params.putString("id", dayPaperId);
                    IntentUtils.startActivity(AnswerActivity.this, WhiteWebActivity.class, params);
                } else {
                    ToastUtils.showShortToast(activity, getString(R.string.str_no_this_paper));
                }
                break;
            // The week and special rows both open AnswerListActivity and differ only in the
            // "classify" value, "3" here and "2" below.
            case R.id.rl_answer_week:
                params = new Bundle();
                params.putString("classify", "3");
                IntentUtils.startActivity(AnswerActivity.this, AnswerListActivity.class, params);
                break;
            case R.id.rl_answer_special:
                params = new Bundle();
                params.putString("classify", "2");
                IntentUtils.startActivity(AnswerActivity.this, AnswerListActivity.class, params);
                break;
            case R.id.rl_answer_challenge:
                if (!TextUtils.isEmpty(challengePaperId) && !TextUtils.equals("0", challengePaperId)) {
                    params = new Bundle();
                    params.putString("url", String.format("http://api-server.example/api/exam/contestAnswered?userId=%1$s&paperId=%2$s", SpUtils.getString(activity, "user_id"), challengePaperId));
                    params.putString("title", ResUtils.getStringSafe(activity, R.string.str_answer_challenge));
                    params.putString("tag", "answer");
                    params.putString("id",challengePaperId);
                    IntentUtils.startActivity(AnswerActivity.this, WhiteWebActivity.class, params);
                } else {
                    ToastUtils.showShortToast(activity, getString(R.string.str_no_this_paper));
                }
                break;
        }
    }

    /**
     * 加载答题积分统计信息
     */
    public void loadStats() {
        // Without network the request is skipped and a toast is shown. The paper ids keep whatever
        // values they held before.
        if (NetworkUtils.isNetworkAvailable(this)) {
            MyApplication.getApiService().getAnswerInfo(SpUtils.getString(activity, "user_id"))
                    .compose(RxSchedulers.applySchedulers())
                    .as(getScopeProvider())
                    .subscribe(new HttpObserver<BaseBean<CommonBean>>() {
                        @Override
                        protected void onSuccess(Object result) {
                            CommonBean data = (CommonBean) result;
                            // The three counters are filled from answer count, max score and total
                            // points, in that order.
                            tv_Num.setText(data.getAnswerCount());
                            tv_Today.setText(data.getMaxScore());
                            tv_Score.setText(data.getTotalPoint());
                            // Storing the ids here is what later lets the daily and challenge rows
                            // open their pages.
                            dayPaperId = data.getDayAnswerId();
                            challengePaperId = data.getContestAnswerId();
                        }

                        @Override
                        protected void onFailure(String msg) {

                        }
                    });
        } else {
            ToastUtils.showShortResToast(this, R.string.str_no_network_hint);
        }
    }
}
