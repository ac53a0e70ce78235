/*
 * Binds PublicSchoolActivity's tab strip and view pager from the layout by id. It attaches no
 * listeners, so unbind only has the two fields to clear.
 */
package com.obletia.healthonline.ui.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.obletia.healthonline.R;

public class PublicSchoolActivity_ViewBinding implements Unbinder {
    private PublicSchoolActivity target;

    public PublicSchoolActivity_ViewBinding(PublicSchoolActivity target, View source) {
        this.target = target;

        // A view that is missing or of the wrong type fails here, with a message naming the field.
        target.tlSchool = Utils.findRequiredViewAsType(source, R.id.tl_school, "field 'tlSchool'", SlidingTabLayout.class);
        target.vpSchool = Utils.findRequiredViewAsType(source, R.id.vp_school, "field 'vpSchool'", ViewPager.class);
    }

    @Override
    public void unbind() {
        PublicSchoolActivity target = this.target;
        // A cleared target means unbind already ran, which is reported with an
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tlSchool = null;
        target.vpSchool = null;
    }
}
