/* Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry serves here:
 * the error passed to a load callback. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    /** Code used by this stand-in: the request succeeded but there is no ad to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
