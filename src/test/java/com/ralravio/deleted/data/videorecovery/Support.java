package com.ralravio.deleted.data.videorecovery;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Helpers shared by the tests: permissions, files, and waiting for background work. */
final class Support {

    static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    }

    /** A file under external storage, its folders made. */
    static File file(String path) {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // Needed so callers can open a FileOutputStream on the file; the result is ignored, so an
        // existing folder is fine.
        file.getParentFile().mkdirs();
        return file;
    }

    /** A real PNG of one colour. */
    static File png(String path, int color) throws Exception {
        File file = file(path);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static File text(String path, String content) throws Exception {
        File file = file(path);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Encoded in the platform's default charset.
            out.write(content.getBytes());
        }
        return file;
    }

    /** The word over an image-only control: the TextView after it in its FrameLayout, leaving taps to it. */
    static String wordOver(View control) {
        FrameLayout frame = (FrameLayout) control.getParent();
        TextView word = (TextView) frame.getChildAt(frame.indexOfChild(control) + 1);
        // A clickable word would take the taps meant for the control.
        assertFalse(word.isClickable());
        return word.getText().toString();
    }

    /** Waits for the AsyncTasks started so far, then runs what they posted to the main thread. */
    static void finishTasks() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // The serial executor runs its jobs in order, so this count-down runs only after every
        // task queued before it with execute(). Tasks sent to another executor are not waited for.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(20, TimeUnit.SECONDS));
        // Runs what the tasks posted to the main thread, such as onPostExecute.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until the condition holds (Glide loads on its own threads). */
    static void idleUntil(BooleanSupplier condition) throws Exception {
        // At most 200 tries of 50 ms each, about 10 seconds, before the assert fails.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
