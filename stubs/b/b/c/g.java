// Stand-in for appcompat's obfuscated AlertDialog and its builder, handing on to the real androidx AlertDialog.
package b.b.c;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class g extends AlertDialog {

    public g(Context context) {
        super(context);
    }

    /** The builder: its field {@code a} holds the dialog's parts, the custom view in {@code o}. */
    public static class a_2 {
        public final Params a;

        public a_2(Context context) {
            a = new Params(context);
        }

        /** Builds the dialog showing the custom view. */
        public g a() {
            g dialog = new g(a.context);
            dialog.setView(a.o);
            return dialog;
        }
    }

    public static class Params {
        public final Context context;
        public View o;

        Params(Context context) {
            this.context = context;
        }
    }
}
