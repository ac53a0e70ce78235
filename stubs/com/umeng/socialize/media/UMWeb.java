// Stand-in for the Umeng share SDK (com.umeng.socialize, share 6.x/7.x), not served by any
// registry: only the members this app calls.
package com.umeng.socialize.media;

/** A web page to share: url, title, description and thumbnail. */
public class UMWeb {
    private final String url;
    private String title, description;
    private UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) { this.title = title; }

    public void setDescription(String description) { this.description = description; }

    public void setThumb(UMImage thumb) { this.thumb = thumb; }

    public String toUrl() { return url; }

    public String getTitle() { return title; }

    public String getDescription() { return description; }

    public UMImage getThumbImage() { return thumb; }
}
