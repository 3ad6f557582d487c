// Stand-in for the AndroidX view binding runtime: the interface every generated binding implements.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {

    /** The outermost view of the bound layout. */
    View getRoot();
}
