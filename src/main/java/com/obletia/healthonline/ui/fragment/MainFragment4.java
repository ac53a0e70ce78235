/*
 * Shows the user profile tab: the stored name and avatar, counts of collections and study plans, a
 * sign-in entry in the nav bar, and entries leading to other screens. initData reads the name and
 * avatar from SpUtils. initViews sets up the nav bar and registers with EventBus. Two subscribers
 * then update the counts and the sign-in label, or re-read the profile. onViewClicked sends every
 * bound click, by view id, to one activity.
 */
package com.obletia.healthonline.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.allen.library.SuperTextView;
import com.obletia.healthonline.R;
import com.obletia.healthonline.base.BaseFragment;
import com.obletia.healthonline.bean.PointEventBean;
import com.obletia.healthonline.util.IntentUtils;
import com.obletia.healthonline.util.SpUtils;
import com.obletia.healthonline.util.ResUtils;
import com.obletia.healthonline.util.image.ImageLoader;
import com.obletia.healthonline.ui.activity.AnswerActivity;
import com.obletia.healthonline.ui.activity.ExamActivity;
import com.obletia.healthonline.ui.activity.FeedbackActivity;
import com.obletia.healthonline.ui.activity.MyCollectionActivity;
import com.obletia.healthonline.ui.activity.MyInfoActivity;
import com.obletia.healthonline.ui.activity.MyScoreActivity;
import com.obletia.healthonline.ui.activity.MyStudyPlanActivity;
import com.obletia.healthonline.ui.activity.SettingActivity;
import com.obletia.healthonline.ui.activity.SignInActivity;

import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的界面
 */
public class MainFragment4 extends BaseFragment {


    @BindView(R.id.tv_nav_title)
    TextView tvNavTitle;
    @BindView(R.id.iv_nav_back)
    ImageView ivNavBack;
    @BindView(R.id.tv_nav_right)
    TextView tvNavRight;

    @BindView(R.id.iv_frag4_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_frag4_name)
    TextView tvName;
    @BindView(R.id.divider_top)
    View divider_top;
    @BindView(R.id.tv_frag4_score)
    SuperTextView tvScore;
    @BindView(R.id.tv_frag4_subscribe)
    SuperTextView tvSubscribe;
    @BindView(R.id.tv_frag4_collect)
    SuperTextView tvCollect;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main4;
    }

    @Override
    protected void initData() {
        // Reads the cached name and avatar URL. onRefresh calls this again, so it relies only on
        // SpUtils and the bound views.
        tvName.setText(SpUtils.getString(getActivity(), "user_name"));
        ImageLoader.loadAvatar(getActivity(),SpUtils.getString(getActivity(),"user_head"),ivAvatar);
    }

    @Override
    protected void initViews(View view) {
        // The title is blank; the right nav text acts as the sign-in action until a PointEventBean
        // changes its label.
        tvNavTitle.setText("");
        ivNavBack.setVisibility(View.GONE);
        tvNavRight.setText(ResUtils.getStringSafe(getActivity(), R.string.str_signIn));

        // Registration pairs with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view is destroyed, so no event, sticky or posted, reaches this
        // instance until initViews registers again.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Sticky, so the last PointEventBean posted before registration is delivered right after the
     * register in initViews. The counts fill in even when the data arrived first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onInitData(PointEventBean pointData) {
        Logger.d("onInitData");
        tvCollect.setLeftString(pointData.getCollectCount());
        tvSubscribe.setLeftString(pointData.getPlanCount());
        // TextUtils.equals treats null as unequal, so only the exact string 0 shows the signed
        // label. Every other value, null included, restores the sign-in text.
        if (TextUtils.equals("0", pointData.getIsSigned())) {
            tvNavRight.setText("已签到");
        } else {
            tvNavRight.setText(ResUtils.getStringSafe(getActivity(), R.string.str_signIn));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(Integer event) {
        // Only the value 5 re-reads the name and avatar. Other values, such as the 1 that the
        // study plan tab acts on, are ignored here.
        if (event == 5) initData();
    }

    @OnClick({R.id.ll_frag4_info, R.id.tv_nav_right, R.id.tv_frag4_subscribe, R.id.tv_frag4_collect, R.id.tv_frag4_exam,
            R.id.tv_frag4_answer, R.id.tv_frag4_score, R.id.tv_frag4_suggestion, R.id.tv_frag4_setting})
    public void onViewClicked(View view) {
        // Each of the nine bound ids has its own case opening one activity, so the default branch
        // is not reached for them.
        switch (view.getId()) {
            case R.id.ll_frag4_info://昵称、头像
                IntentUtils.startActivity(getActivity(), MyInfoActivity.class);
                break;
            case R.id.tv_nav_right://签到
                IntentUtils.startActivity(getActivity(), SignInActivity.class);
                break;
            case R.id.tv_frag4_subscribe://我的学习计划
                IntentUtils.startActivity(getActivity(), MyStudyPlanActivity.class);
                break;
            case R.id.tv_frag4_collect://我的收藏
                IntentUtils.startActivity(getActivity(), MyCollectionActivity.class);
                break;
            case R.id.tv_frag4_exam://我的考试
                IntentUtils.startActivity(getActivity(), ExamActivity.class);
                break;
            case R.id.tv_frag4_answer://我的问答
                IntentUtils.startActivity(getActivity(), AnswerActivity.class);
                break;
            case R.id.tv_frag4_score://我的学分
                IntentUtils.startActivity(getActivity(), MyScoreActivity.class);
                break;
            case R.id.tv_frag4_suggestion://意见反馈
                IntentUtils.startActivity(getActivity(), FeedbackActivity.class);
                break;
            case R.id.tv_frag4_setting://设置
                IntentUtils.startActivity(getActivity(), SettingActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * The root view is GONE while the fragment is not menu-visible; with no view yet, only the
     * superclass call runs.
     */
    @Override
    public void setMenuVisibility(boolean menuVisibility) {//对于将不可见的视图改变状态
        super.setMenuVisibility(menuVisibility);
        if (getView() != null) {
            getView().setVisibility(menuVisibility ? View.VISIBLE : View.GONE);
        }
    }
}
