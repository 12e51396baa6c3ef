/* Stand-in for androidx.viewbinding (the artifact is not served): the interface the app's
 * hand-written binding classes implement. */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
