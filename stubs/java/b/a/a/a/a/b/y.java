/*
 * Stand-in for the crash-reporting SDK's id manager under its shrunk name (crash reporting is
 * not available here). Kits keep it; the stand-in makes no ids.
 */
package b.a.a.a.a.b;

import android.content.Context;

public class y {

    public y(Context context) {
    }
}
