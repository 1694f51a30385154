/*
 * Stand-in for the crash-reporting SDK's kit context under its shrunk name (crash reporting is
 * not available here): the app's context, named for the kit.
 */
package b.a.a.a;

import android.content.Context;
import android.content.ContextWrapper;

public class j extends ContextWrapper {

    public j(Context base, String kitName, String componentPath) {
        super(base);
    }
}
