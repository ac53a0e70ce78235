/*
 * Puts each subclass layout under a shared toolbar. setContentView inflates activity_base, adds
 * the subclass layout into base_content, finds the toolbar views and then binds ButterKnife.
 * Subclasses call initNavTitle or initNavTitleAndRight after setContentView; these set the title
 * and then run initNavViews and initData in that order. The other methods change the toolbar's
 * title, visibility and colours.
 */
package com.obletia.healthonline.base;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obletia.healthonline.R;

import net.idik.lib.slimadapter.SlimAdapter;

/**
 * 带公共标题栏的页面基类
 */
public class BaseActivity extends PrimaryBaseActivity {

    /**
     * Lets lambdas and inner classes in subclasses use the activity as a Context without a
     * qualified this.
     */
    protected Activity activity = this;
    protected View toolbar;
    protected ImageView backImageView;
    protected TextView titleTextView;
    protected TextView rightTextView;
    protected ImageView rightImageView;
    protected ImageView collectImageView;
    /**
     * 页面列表的适配器
     */
    protected SlimAdapter adapter;
    /**
     * 列表页码
     */
    protected int pageIndex;

    /**
     * 页面布局放在公共标题栏之下
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.activity_base);
        getLayoutInflater().inflate(layoutResID, (ViewGroup) findViewById(R.id.base_content));
        toolbar = findViewById(R.id.toolbar);
        backImageView = findViewById(R.id.iv_nav_back);
        titleTextView = findViewById(R.id.tv_nav_title);
        rightTextView = findViewById(R.id.tv_nav_right);
        rightImageView = findViewById(R.id.iv_nav_right);
        collectImageView = findViewById(R.id.nav_collect);
        // Subclasses that need different back behaviour must set their own listener after
        // setContentView.
        backImageView.setOnClickListener(v -> finish());
        // Binding comes last so that @BindView fields resolve against the toolbar and the subclass
        // layout together.
        ButterKnife.bind(this);
    }

    /**
     * Call only after setContentView: titleTextView is assigned there, and the hooks can then use
     * bound views.
     */
    public void initNavTitle(String title) {
        setTitleText(title);
        initNavViews();
        initData();
    }

    public void initNavTitleAndRight(String title, String right) {
        // Set before initNavTitle so the hooks already see the right text shown.
        rightTextView.setText(right);
        rightTextView.setVisibility(View.VISIBLE);
        initNavTitle(title);
    }

    public void initNavViews() {
    }

    protected void initData() {
    }

    public void setTitleText(String title) {
        titleTextView.setText(title);
    }

    public void setToolbarVisible(boolean visible) {
        toolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * @param showBack 是否显示返回
     * @param visible 是否显示公共标题栏（搜索页面有自己的搜索栏）
     */
    public void setToolbarStyle(boolean showBack, boolean visible) {
        backImageView.setVisibility(showBack ? View.VISIBLE : View.GONE);
        setToolbarVisible(visible);
    }

    /**
     * 白底黑字的标题栏
     */
    public void applyLightNavStyle() {
        toolbar.setBackgroundColor(Color.WHITE);
        titleTextView.setTextColor(Color.BLACK);
    }
}
