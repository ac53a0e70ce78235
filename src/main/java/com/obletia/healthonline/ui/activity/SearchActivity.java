/*
 * Collects a search query and hands it to SearchResultActivity. onCreate reads the search kind and
 * any earlier keywords from the extras, plus type and id for the "search_school_second" kind, then
 * setupSearchView prefills the box and wires two listeners. Submitting packs the same extras with
 * the new query into a bundle, starts the result page and finishes this one. Back passes the
 * result page's class to IntentUtils.finishActivity and then finishes this page.
 */
package com.obletia.healthonline.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;

import com.obletia.healthonline.R;
import com.obletia.healthonline.base.BaseActivity;
import com.obletia.healthonline.util.IntentUtils;
import com.obletia.healthonline.view.SearchView;

import com.orhanobut.logger.Logger;

/**
 * 描述：搜索页面
 */
public class SearchActivity extends BaseActivity {

    @BindView(R.id.search_view)
    SearchView mSearchView;

    //搜索页面类型
    private String searchType = "search_school";
    //搜索关键字
    private String keywords = "";
    /**
     * Read from the extras only for "search_school_second"; for other kinds they keep 0 and "" but
     * are still forwarded on search.
     */
    private int type;
    private String id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        //设置公共toolbar样式【显示返回，风格】
        setToolbarStyle(true, false);

        Bundle bundle = getIntent().getExtras();
        searchType = bundle == null ? "" : bundle.getString("search");
        keywords = bundle == null ? "" : bundle.getString("keywords", "");
        if (TextUtils.equals(searchType, "search_school_second")) {
            type = bundle == null ? 1 : bundle.getInt("type", 1);
            id = bundle == null ? "" : bundle.getString("id", "");
        }

        setupSearchView();
    }

    /**
     * 描述：设置搜索框
     */
    private void setupSearchView() {
        // The box is prefilled only when keywords are non-empty, which happens when the result
        // page sends the user back here to edit the query.
        if (!TextUtils.isEmpty(keywords)) {
            mSearchView.setKeywords(keywords);
        }
        //返回监听
        mSearchView.setOnClickBack(new SearchView.OnBackClickListener() {
            @Override
            public void onBackClick() {
                IntentUtils.finishActivity(SearchResultActivity.class);
                finish();
            }
        });
        //搜索点击监听
        mSearchView.setOnClickSearch(new SearchView.OnSearchListener() {
            @Override
            public void onSearch(String q) {
                Logger.d("搜索页面关键字" + q);
                Bundle bundle = new Bundle();
                bundle.putString("search", searchType);
                bundle.putString("id", id);
                bundle.putInt("type", type);
                bundle.putString("keywords", q);
                // SearchResultActivity reads these same keys and reopens this page the same way
                // when its keyword label is tapped, so the two pages replace each other rather
                // than stacking.
                IntentUtils.startActivityAndFinish(activity, SearchResultActivity.class, bundle);
            }
        });
    }

}
