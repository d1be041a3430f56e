/*
 * Backs a grid where each cell shows a media file's thumbnail and a check mark for its selected
 * flag. getView picks the image or video cell layout from the static FinalResultActivity.mediaType
 * and loads the file path with Glide only if the file exists. Tapping a thumbnail flips that
 * item's flag and calls notifyDataSetChanged, which redraws every cell with its new check state.
 */
package app.gallery;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import com.ralravio.deleted.data.videorecovery.FinalResultActivity;
import com.ralravio.deleted.data.videorecovery.R;

import java.io.File;
import java.util.ArrayList;

public class MediaGridAdapter extends BaseAdapter {

    public Context context;
    public ArrayList<MediaItem> items;

    public MediaGridAdapter(Context context, ArrayList<MediaItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A mediaType of "images" or "Images" selects custom_image, and any other value, such as
        // "videos", selects custom_video. The passed-in view is replaced, so each call inflates a
        // fresh cell.
        view = LayoutInflater.from(context).inflate(FinalResultActivity.mediaType.equalsIgnoreCase("images") ? R.layout.custom_image : R.layout.custom_video, null, false);

        ImageView iv = view.findViewById(R.id.img);
        ImageView check_iv = view.findViewById(R.id.check);

        String path = items.get(position).path;
        // When the file is missing, no load is started and the ImageView stays as the layout
        // inflated it.
        if (new File(path).exists()) {
            // Build a drawable request for the file path and load it into the thumbnail
            RequestManager requestManager = Glide.with(context);
            RequestBuilder<Drawable> request = requestManager.as(Drawable.class);
            request = request.load(items.get(position).path);
            request.centerCrop().into(iv);
        }

        // GONE rather than INVISIBLE, so an unselected cell's check takes no layout space.
        check_iv.setVisibility(items.get(position).selected ? View.VISIBLE : View.GONE);

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the one this getView call received; after the redraw, each cell's
                // new listener holds its current position.
                items.get(position).selected = !items.get(position).selected;
                notifyDataSetChanged();
            }
        });
        return view;
    }
}
