// Stand-in for the old ad SDK (not served here; no ad service is rebuilt): a request for an ad.
package com.google.ads;

public class AdRequest {
    public enum ErrorCode {
        NO_FILL
    }
}
