/*
 * Runs SearchResultActivity with the search extra preset to search_exam.
 */
package com.obletia.healthonline.ui.activity;

import android.os.Bundle;

/**
 * 我的考试：用户的考试试卷，即关键字为空的试卷搜索结果（同样的分页、试卷行与考试结束后的刷新）；
 * 顶部搜索栏打开试卷搜索
 */
public class ExamActivity extends SearchResultActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the extra is already in the intent when the parent's setup
        // runs.
        getIntent().putExtra("search", "search_exam");
        super.onCreate(savedInstanceState);
    }
}
