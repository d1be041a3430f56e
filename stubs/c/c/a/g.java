// Stand-in for Glide's obfuscated RequestBuilder, handing on to the real one.
package c.c.a;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class g<T> {
    /** The model to load, and whether it was set. */
    public Object H;
    public boolean K;
    public RequestBuilder<T> builder;

    public g(Glide glide, h manager, Class<T> type, Context context) {
        this.builder = manager.manager.as(type);
    }

    /** Applies centre-crop. */
    public g<T> b() {
        builder = builder.centerCrop();
        return this;
    }

    /** Loads the model into the view. */
    public void u(ImageView view) {
        builder.load(H).into(view);
    }
}
