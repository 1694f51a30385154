/*
 * Stand-in for the crash-reporting SDK core under its shrunk name (crash reporting is not
 * available here). It sets each kit up and starts it on its own executor.
 */
package b.a.a.a;

import android.content.Context;

import b.a.a.a.a.b.y;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class f {

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static f a(Context context, q... kits) {
        f fabric = new f();
        y idManager = new y(context);
        for (q kit : kits) {
            kit.a(context, fabric, null, idManager);
            kit.C();
        }
        return fabric;
    }

    /** The executor that kits start on. */
    public ExecutorService f() {
        return executor;
    }
}
