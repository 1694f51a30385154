/*
 * Stand-in for the crash-reporting SDK's kit start-up task under its shrunk name (crash
 * reporting is not available here): runs the kit's set-up on the given executor.
 */
package b.a.a.a;

import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.Executor;

public class p {

    private final q kit;

    p(q kit) {
        this.kit = kit;
    }

    /** The tasks this one waits for; the stand-in's kits wait for none. */
    Collection c() {
        return Collections.emptyList();
    }

    void a(Executor executor, Void... params) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (kit.a_()) {
                    kit.a(kit.e());
                } else {
                    kit.b((Object) null);
                }
            }
        });
    }
}
