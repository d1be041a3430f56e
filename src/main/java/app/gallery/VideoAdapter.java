/*
 * Shows video thumbnails in a RecyclerView: each row inflates custom_video, and Glide loads the
 * item's uri into its ImageView, center-cropped. Tapping a row converts that item's uri into a
 * file path and starts VidViewerActivity with it as the "videoUrl" extra. Positions and click
 * lookups both index the same items list.
 */
package app.gallery;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.ralravio.deleted.data.videorecovery.R;
import com.ralravio.deleted.data.videorecovery.VidViewerActivity;

import java.io.File;
import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    public Context context;
    public ArrayList<MediaItem> items;

    public VideoAdapter(Context context, ArrayList<MediaItem> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent and attachToRoot false, as in ImageAdapter, so RecyclerView
        // attaches the row.
        return new VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.custom_video, null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        MediaItem item = items.get(position);

        // Glide decodes a still frame from the video uri, so the row shows a picture rather than
        // playing.
        Glide.with(context).load(item.uri).centerCrop().into(holder.iv);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public ImageView iv;

        public VideoViewHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.img);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read when the row is tapped, so the index follows rows that moved after
                    // binding.
                    int pos = getAdapterPosition();
                    Uri uri = items.get(pos).uri;
                    Intent intent = new Intent(context, VidViewerActivity.class);
                    intent.putExtra("videoUrl", new File(uri.getPath()) + "");
                    context.startActivity(intent);
                }
            });
        }
    }
}
