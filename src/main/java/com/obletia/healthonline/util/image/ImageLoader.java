/*
 * Gives screens one-call Glide loads into an ImageView, and any model Glide accepts may be passed
 * as url. Each method builds a request for the context, applies its options and starts the load
 * with into(). Three of them also set an 800 ms cross-fade.
 */
package com.obletia.healthonline.util.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.obletia.healthonline.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads every picture with the same cache setting DiskCacheStrategy.ALL; the methods differ only in placeholders,
 * fade and transform calls.
 */
public class ImageLoader {

    public static void loadAvatar(Context context, Object url, ImageView imageView) {
        RequestBuilder<Drawable> request = Glide.with(context).load(url);
        // circleCrop clips the avatar to a circle. One mipmap serves as both placeholder and error
        // image, so a failed load still shows the default avatar.
        request.apply(new RequestOptions().circleCrop().dontAnimate().error(R.mipmap.zw_wode_touxiang).placeholder(R.mipmap.zw_wode_touxiang).diskCacheStrategy(DiskCacheStrategy.ALL));
        request.into(imageView);
    }

    /**
     * The caller's resource id serves as both the placeholder and the error image.
     */
    public static void loadWithPlaceholder(Context context, Object url, int placeholder, ImageView imageView) {
        RequestBuilder<Drawable> request = Glide.with(context).load(url);
        request.apply(new RequestOptions().centerCrop().error(placeholder).placeholder(placeholder).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL));
        // crossFade(800) fades the loaded image in over 800 milliseconds.
        request.transition(new DrawableTransitionOptions().crossFade(800));
        request.into(imageView);
    }

    public static void loadDefault(Context context, Object url, ImageView imageView) {
        RequestBuilder<Drawable> request = Glide.with(context).load(url);
        // Works like loadWithPlaceholder, but with R.mipmap.zw_xt as the fixed placeholder and
        // error image.
        request.apply(new RequestOptions().centerCrop().error(R.mipmap.zw_xt).placeholder(R.mipmap.zw_xt).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL));
        request.transition(new DrawableTransitionOptions().crossFade(800));
        request.into(imageView);
    }

    /**
     * Unlike the other fading loaders, this one sets no placeholder and applies no centerCrop() transform.
     */
    public static void loadFadeIn(Context context, Object url, int placeholder, ImageView imageView) {
        RequestBuilder<Drawable> request = Glide.with(context).load(url);
        // The given resource appears only if loading fails; nothing is shown while loading.
        request.apply(new RequestOptions().error(placeholder).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL));
        request.transition(new DrawableTransitionOptions().crossFade(800));
        request.into(imageView);
    }

}
