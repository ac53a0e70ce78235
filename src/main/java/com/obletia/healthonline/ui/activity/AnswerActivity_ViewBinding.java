/*
 * Connects AnswerActivity to its inflated layout. The constructor assigns the three statistic
 * TextViews and the avatar image to the activity's fields. It gives four rows debouncing listeners
 * that call onViewClicked, so a quick double tap reaches it once. Each row is kept in a field so
 * unbind() can remove its listener. unbind() can succeed only once.
 */
package com.obletia.healthonline.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obletia.healthonline.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AnswerActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from the constructor until unbind(); null means the bindings are already cleared.
     */
    private AnswerActivity target;

    private View viewDay;
    private View viewWeek;
    private View viewSpecial;
    private View viewChallenge;

    public AnswerActivity_ViewBinding(final AnswerActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view is not of the given class. The
        // quoted name appears in that error message.
        target.tv_Num = Utils.findRequiredViewAsType(source, R.id.tv_answer_header_num, "field 'tv_Num'", TextView.class);
        target.tv_Today = Utils.findRequiredViewAsType(source, R.id.tv_answer_header_today, "field 'tv_Today'", TextView.class);
        target.tv_Score = Utils.findRequiredViewAsType(source, R.id.tv_answer_header_score, "field 'tv_Score'", TextView.class);
        target.iv_Header = Utils.findRequiredViewAsType(source, R.id.iv_answer_header, "field 'iv_Header'", CircleImageView.class);
        // These four rows have no field in the activity. The local view variable is reused, and
        // each row is saved in its own field for unbind().
        view = Utils.findRequiredView(source, R.id.rl_answer_day, "method 'onViewClicked'");
        viewDay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_answer_week, "method 'onViewClicked'");
        viewWeek = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_answer_special, "method 'onViewClicked'");
        viewSpecial = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_answer_challenge, "method 'onViewClicked'");
        viewChallenge = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        AnswerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is cleared first, so a second unbind() fails at the check above rather than
        // calling methods on fields already set to null.
        this.target = null;

        // Setting the activity's fields to null removes its references to the layout's views.
        target.tv_Num = null;
        target.tv_Today = null;
        target.tv_Score = null;
        target.iv_Header = null;

        // Clearing each listener releases the anonymous class holding target, so a view that
        // outlives the activity no longer keeps it reachable.
        viewDay.setOnClickListener(null);
        viewDay = null;
        viewWeek.setOnClickListener(null);
        viewWeek = null;
        viewSpecial.setOnClickListener(null);
        viewSpecial = null;
        viewChallenge.setOnClickListener(null);
        viewChallenge = null;
    }
}
