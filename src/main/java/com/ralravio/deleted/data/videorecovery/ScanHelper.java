package com.ralravio.deleted.data.videorecovery;

/**
 * Has no fields, so calls from either scan screen share no state here.
 */
public class ScanHelper {

    /**
     * Called by the scan screens on Back, before they cancel their walk.
     */
    public static void handleBackPress() {
    }
}
