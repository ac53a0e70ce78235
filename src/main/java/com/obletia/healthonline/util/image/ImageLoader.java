package com.obletia.healthonline.util.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.obletia.healthonline.R;

import e.c.a.c;
import e.c.a.i_2;
import e.c.a.r.e_2;

/**
 * Loads every picture with the same cache setting a_4; the methods differ only in placeholders,
 * fade and transform calls.
 */
public class ImageLoader {

    public static void loadAvatar(Context context, Object result, ImageView imageView) {
        i_2<Drawable> request = c.t(context).h(result);
        // The user avatar placeholder is used both while loading and on error, so a missing or
        // null avatar still shows the default head.
        request.a(new e_2().d().j().l(R.mipmap.zw_wode_touxiang).a0(R.mipmap.zw_wode_touxiang).h(e.c.a.n.o.i_2.a_4));
        request.k(imageView);
    }

    public static void loadWithPlaceholder(Context context, Object url, int placeholder, ImageView imageView) {
        i_2<Drawable> request = c.t(context).h(url);
        request.a(new e_2().c().l(placeholder).a0(placeholder).j().h(e.c.a.n.o.i_2.a_4));
        // Cross-fade lasts 800 ms when the image replaces the placeholder.
        request.r(new e.c.a.n.q.e.c().f(800));
        request.k(imageView);
    }

    public static void loadDefault(Context context, Object url, ImageView imageView) {
        i_2<Drawable> request = c.t(context).h(url);
        request.a(new e_2().c().l(R.mipmap.zw_xt).a0(R.mipmap.zw_xt).j().h(e.c.a.n.o.i_2.a_4));
        request.r(new e.c.a.n.q.e.c().f(800));
        request.k(imageView);
    }

    /**
     * Unlike the other fading loaders, this one sets no error image and applies no c() transform.
     */
    public static void loadFadeIn(Context context, Object url, int placeholder, ImageView imageView) {
        i_2<Drawable> request = c.t(context).h(url);
        request.a(new e_2().l(placeholder).j().h(e.c.a.n.o.i_2.a_4));
        request.r(new e.c.a.n.q.e.c().f(800));
        request.k(imageView);
    }

}
