/*
 * Shows three tabs of public school content, one PublicSchoolFragment each, in a ViewPager linked
 * to a SlidingTabLayout. The school id and the title come from the starting intent. The id is
 * handed to every fragment, and also to the search screen, which the nav-bar search icon opens
 * together with the current tab's type.
 */
package com.obletia.healthonline.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.obletia.healthonline.R;
import com.obletia.healthonline.base.BaseActivity;
import com.obletia.healthonline.base.TabPagerAdapter;
import com.obletia.healthonline.util.IntentUtils;
import com.obletia.healthonline.util.ResUtils;
import com.obletia.healthonline.ui.fragment.PublicSchoolFragment;

import java.util.ArrayList;

public class PublicSchoolActivity extends BaseActivity {
    @BindView(R.id.tl_school)
    SlidingTabLayout tlSchool;
    @BindView(R.id.vp_school)
    ViewPager vpSchool;

    private ArrayList<Fragment> fragments = new ArrayList<>();
    private String[] titles = new String[]{"规范", "方案", "课件"};
    /**
     * A single bundle is reused for every search, and each call overwrites the same three keys.
     */
    private Bundle bundle = new Bundle();
    private String id = "";

    private void gotoSearch(int type) {
        bundle.putString("search", "search_school_second");
        // type is 1, 2 or 3, matching the fragment type of the tab that was showing.
        bundle.putInt("type", type);
        bundle.putString("id", id);
        IntentUtils.startActivity(activity, SearchActivity.class, bundle);
    }

    @Override
    public void initNavViews() {
        super.initNavViews();
        rightImageView.setImageResource(R.mipmap.xt_search_1);
        rightImageView.setVisibility(View.VISIBLE);
        for (int i = 0; i < titles.length; i++) {
            // Fragment types are 1-based: index 0 gets type 1, so titles and types line up as
            // 规范=1, 方案=2, 课件=3.
            fragments.add(PublicSchoolFragment.newInstance(id, i + 1));
        }
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        vpSchool.setAdapter(adapter);
        // A limit of 2 with three pages keeps all of them alive while any one is showing.
        vpSchool.setOffscreenPageLimit(2);
        tlSchool.setViewPager(vpSchool, titles, this, fragments);
        rightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (tlSchool.getCurrentTab()) {
                    case 0://规范
                        gotoSearch(1);
                        break;
                    case 1://方案
                        gotoSearch(2);
                        break;
                    case 2://课件
                        gotoSearch(3);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_school);
        try {
            // With no extras, getExtras() returns null and the call throws; the catch leaves id at
            // "" and uses the default title. Extras without "id" set id to null instead.
            id = getIntent().getExtras().getString("id");
            initNavTitle(getIntent().getExtras().getString("title"));
        } catch (Exception e) {
            e.printStackTrace();
            initNavTitle(ResUtils.getStringSafe(this, R.string.str_health_school));
        }
    }
}
