// Stand-in for the Umeng share SDK (com.umeng.socialize, share 6.x/7.x), not served by any
// registry: only the members this app calls.
package com.umeng.socialize.bean;

import com.umeng.socialize.shareboard.SnsPlatform;

/** Share targets, with the label shown on the share board. */
public enum SHARE_MEDIA {
    WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈"), QQ("QQ"), SINA("新浪微博");

    private final String label;

    SHARE_MEDIA(String label) {
        this.label = label;
    }

    public SnsPlatform toSnsPlatform() {
        return new SnsPlatform(label, this);
    }
}
