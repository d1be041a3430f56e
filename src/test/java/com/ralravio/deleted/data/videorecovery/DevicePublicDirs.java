package com.ralravio.deleted.data.videorecovery;

import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * Makes the host resolve public folders as a device does, under external storage, where the
 * MediaStore writes too. Robolectric's own resolves a name with a leading slash, as the app's are,
 * to the machine's root.
 */
@Implements(Environment.class)
public class DevicePublicDirs extends ShadowEnvironment {

    /**
     * File(parent, child) joins even a child with a leading slash under the parent. So
     * "/Pictures/Image Recovery" lands under external storage, not at the root.
     */
    @Implementation
    protected static File getExternalStoragePublicDirectory(String type) {
        return new File(Environment.getExternalStorageDirectory(), type);
    }
}
