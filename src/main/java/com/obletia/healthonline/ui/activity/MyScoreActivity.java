/*
 * Shows the user's point total, today's points and a list of point-earning tasks. onResume calls
 * loadScore, which fetches data for the stored user_id. On success it writes the totals to the
 * text views and refills scoreItems in place before notifying the adapter built in initNavViews.
 * Each task row sets its progress bar and button from its PointsBean, and the button opens a
 * screen chosen by the task type; some types first post an Integer on the default EventBus and
 * return to the main screen. The exchange row opens ShopActivity.
 */
package com.obletia.healthonline.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.allen.library.SuperTextView;
import com.allen.library.shape.ShapeButton;
import com.obletia.healthonline.MyApplication;
import com.obletia.healthonline.R;
import com.obletia.healthonline.base.BaseActivity;
import com.obletia.healthonline.bean.BaseBean;
import com.obletia.healthonline.bean.MyScoreBean;
import com.obletia.healthonline.http.HttpObserver;
import com.obletia.healthonline.http.RxSchedulers;
import com.obletia.healthonline.util.IntentUtils;
import com.obletia.healthonline.util.NetworkUtils;
import com.obletia.healthonline.util.NumberUtils;
import com.obletia.healthonline.util.SpUtils;
import com.obletia.healthonline.util.ToastUtils;

import net.idik.lib.slimadapter.SlimAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的积分
 */
public class MyScoreActivity extends BaseActivity {

    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_score_today)
    TextView tvScoreToday;
    @BindView(R.id.rv_score)
    RecyclerView rvScore;
    @BindView(R.id.stv_score_exchange)
    SuperTextView stv_exchange;
    private ArrayList<MyScoreBean.PointsBean> scoreItems = new ArrayList<>();

    @Override
    public void initNavViews() {
        rvScore.setLayoutManager(new LinearLayoutManager(this));
        rvScore.setHasFixedSize(true);
        rvScore.setNestedScrollingEnabled(false);
        // The field adapter is the one loadScore later notifies; scoreItems is
        // the backing list, so it must be mutated in place rather than replaced.
        adapter = SlimAdapter.create()
            .register(R.layout.item_score, new net.idik.lib.slimadapter.SlimInjector<MyScoreBean.PointsBean>() {
                @Override
                public void onInject(MyScoreBean.PointsBean item, final net.idik.lib.slimadapter.viewinjector.IViewInjector holder) {
                    // The caption after the earned points depends on type: type 1 shows the
                    // consecutive sign-in count, type 9 a weekly cap and any other type a daily
                    // cap; type 9 with limit 50 gives 每周上限50分.
                    String limitStr = "";
                    if (item.getType() == 1) {
                        limitStr = "已连续签到" + item.getSignCount() + "次";
                    } else if (item.getType() == 9) {
                        limitStr = "每周上限" + item.getLimitPoint() + "分";
                    } else {
                        limitStr = "每日上限" + item.getLimitPoint() + "分";
                    }
                    holder.text(R.id.tv_item_score_title, item.getName());
                    holder.text(R.id.tv_item_score_rule, item.getAccount());
                    holder.text(R.id.tv_item_score_today,
                        "已获得" + item.getPoint() + "积分" + "/" + limitStr);
                    holder.clicked(R.id.btn_item_score, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Types 3 to 6 each post a distinct Integer, 9 to 12, on the default
                            // EventBus before returning to the main screen. Types 8 to 11 all open
                            // AnswerActivity, and a type not listed here makes the button do
                            // nothing.
                            switch (item.getType()) {
                                case 1:
                                    IntentUtils.startActivity(activity, SignInActivity.class);
                                    break;
                                case 2:
                                    IntentUtils.startActivity(activity, LoginActivity.class);
                                    break;
                                case 3:
                                    EventBus.getDefault().post(9);
                                    IntentUtils.backToMain(MyScoreActivity.this);
                                    break;
                                case 4:
                                    EventBus.getDefault().post(10);
                                    IntentUtils.backToMain(MyScoreActivity.this);
                                    break;
                                case 5:
                                    EventBus.getDefault().post(11);
                                    IntentUtils.backToMain(MyScoreActivity.this);
                                    break;
                                case 6:
                                    EventBus.getDefault().post(12);
                                    IntentUtils.backToMain(MyScoreActivity.this);
                                    break;
                                case 7:
                                    IntentUtils.startActivity(activity, FeedbackActivity.class);
                                    break;
                                case 8:
                                case 9:
                                case 10:
                                case 11:
                                    IntentUtils.startActivity(activity, AnswerActivity.class);
                                    break;
                            }
                        }
                    });
                    Button btn = (ShapeButton) holder.findViewById(R.id.btn_item_score);
                    ProgressBar proBar = holder.findViewById(R.id.pb_item_score);
                    // A finished task shows a full bar and a grey, disabled button; otherwise the
                    // button stays enabled and the bar shows earned points against the limit.
                    if (item.isDone()) {
                        proBar.setProgress(100);
                        btn.setText("已完成");
                        btn.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.gray_dark));
                        btn.setEnabled(false);
                    } else {
                        int percentage = 0;
                        // Type 1 always shows an empty bar until done, and a limit of 0 or less
                        // gives a ratio of 0 instead of dividing by zero.
                        if (item.getType() != 1) {
                            // 转成double再相除，避免整数除法截断
                            double point = item.getPoint();
                            double limit = item.getLimitPoint();
                            double ratio = limit > 0 ? point / limit : 0;
                            ratio = NumberUtils.roundTwoDecimals(ratio);
                            // For 3 of 10 points the ratio is 0.3, about 30 after scaling; when
                            // earned points exceed the limit, say 15 of 10, the result passes 100
                            // and is clamped below.
                            double result = ratio * 100.0;

                            // Rounding half up to scale 0 leaves a string with no decimal point,
                            // which is what lets Integer.parseInt accept it.
                            BigDecimal bd = new BigDecimal(result);
                            bd = bd.setScale(0, BigDecimal.ROUND_HALF_UP);
                            String finalResult = bd.toString();
                            int integerResult = Integer.parseInt(finalResult);
                            if (integerResult <= 100) {
                                percentage = integerResult;
                            } else {
                                percentage = 100;
                            }
                        }
                        proBar.setProgress(percentage);
                        btn.setText("去完成");
                        btn.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.main_color));
                        btn.setEnabled(true);
                    }
                }
            })
            .attachTo(rvScore)
            .updateData(scoreItems);

        stv_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.startActivity(activity, ShopActivity.class);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_score);
        initNavTitle("积分");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume refreshes the totals after the user comes back from a task
        // screen or the shop.
        loadScore();
    }

    /**
     * 加载积分及任务列表
     */
    public void loadScore() {
        // Without a connection no request is sent and the values already shown stay; only a toast
        // appears.
        if (NetworkUtils.isNetworkAvailable(this)) {
            MyApplication.getApiService()
                .getMyScore(SpUtils.getString(activity, "user_id"))
                .compose(RxSchedulers.applySchedulers())
                .as(getScopeProvider())
                .subscribe(new HttpObserver<BaseBean<MyScoreBean>>() {
                    @Override
                    protected void onSuccess(Object o) {
                        MyScoreBean respBean = (MyScoreBean) o;
                        // Totals are replaced and the task list is rebuilt from the response
                        // alone, so tasks missing from a new response disappear from the screen.
                        tvScore.setText(respBean.getTotalPoint());
                        tvScoreToday.setText(respBean.getTodayPoint() + "积分");
                        scoreItems.clear();
                        scoreItems.addAll(respBean.getTaskList());
                        adapter.notifyDataSetChanged();
                    }

                    // This screen adds no handling on failure; the current totals and list remain
                    // as they were.
                    @Override
                    protected void onFailure(String msg) {
                    }
                });
        } else {
            //无网络情况
            ToastUtils.showShortResToast(this, R.string.str_no_network_hint);
        }
    }
}
