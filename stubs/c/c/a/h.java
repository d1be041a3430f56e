// Stand-in for Glide's obfuscated RequestManager, handing on to the real one.
package c.c.a;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class h {
    public final Glide d;
    public final Context e_2;
    public final RequestManager manager;

    public h(Context context) {
        this.d = Glide.get(context);
        this.e_2 = context;
        this.manager = Glide.with(context);
    }

    /** A drawable request for that uri. */
    public g<Drawable> j(Uri uri) {
        g<Drawable> request = new g<>(d, this, Drawable.class, e_2);
        request.H = uri;
        request.K = true;
        return request;
    }
}
