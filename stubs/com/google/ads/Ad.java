// Stand-in for the old ad SDK (not served here; no ad service is rebuilt): something that shows ads.
package com.google.ads;

public interface Ad {
}
