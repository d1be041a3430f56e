// Stand-in for the ads SDK's start status (not rebuilt): carries nothing.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
