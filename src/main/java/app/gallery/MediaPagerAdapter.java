/*
 * Supplies ViewPager pages, one ImageView per item, which instantiateItem builds and adds to the
 * container and destroyItem removes when the pager drops that page. The returned ImageView is also
 * the page's key object.
 */
package app.gallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class MediaPagerAdapter extends PagerAdapter {

    public Context context;
    public ArrayList<MediaItem> items;

    public MediaPagerAdapter(Context context, ArrayList<MediaItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Each page is an ImageView showing the item's uri, loaded as ImageAdapter loads it.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        Glide.with(context).load(items.get(position).uri).centerCrop().into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the very view it added, e.g.
        // page 3's ImageView is its own key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
