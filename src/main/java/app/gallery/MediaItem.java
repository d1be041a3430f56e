/*
 * Holds one media entry; the two-argument constructor sets path and selected but leaves uri null.
 */
package app.gallery;

import android.net.Uri;

public class MediaItem {
    public String path;
    public boolean selected;
    public Uri uri;

    public MediaItem(String path, boolean selected){
        this.path = path;
        this.selected = selected;
    }

    public MediaItem() {

    }
}
