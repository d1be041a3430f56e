package app.gallery;

import android.content.Context;

import java.util.ArrayList;

public class MediaPagerAdapter extends b.z.a.a_2 {

    public Context context;
    public ArrayList<MediaItem> items;

    public MediaPagerAdapter(Context context, ArrayList<MediaItem> items) {
        this.context = context;
        this.items = items;
    }



    /**
     * Page count equals the list size; an empty list gives no pages.
     */
    @Override
    public int a() {
        return items.size();
    }
}
