/*
 * Shows images in a RecyclerView: each row inflates custom_image, and Glide loads the item's uri
 * into the row's ImageView, center-cropped. Tapping a row starts ImgViewerActivity with that row's
 * adapter position in the "pos" extra. The items list is kept by reference, not copied, so later
 * changes to it are seen here once the adapter is notified.
 */
package app.gallery;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.ralravio.deleted.data.videorecovery.ImgViewerActivity;
import com.ralravio.deleted.data.videorecovery.R;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

    public Context context;
    public ArrayList<MediaItem> items;

    public ImageAdapter(Context context, ArrayList<MediaItem> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The null parent means layout params on the row's root view are not resolved against the
        // RecyclerView, and attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.custom_image, null, false);
        return new ImageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        MediaItem item = items.get(position);

        // The image source is the item's uri, not its path, so items built with the two-argument
        // MediaItem constructor need uri set before binding.
        Glide.with(context).load(item.uri).centerCrop().into(holder.iv);
    }

    @Override
    public int getItemCount() {
        // Binding and clicks index this same list, so the count must match its current size.
        return items.size();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView iv;

        public ImageViewHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.img);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition() is read at click time, not captured at bind, so the index
                    // follows items moved after binding; the viewer receives only this index, not the item.
                    int pos = getAdapterPosition();
                    Intent intent = new Intent(context, ImgViewerActivity.class);
                    intent.putExtra("pos", pos);
                    context.startActivity(intent);
                }
            });
        }
    }
}
