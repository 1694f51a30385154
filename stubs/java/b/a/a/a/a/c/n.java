/*
 * Stand-in for the crash-reporting SDK's kit dependency annotation under its shrunk name (crash
 * reporting is not available here): the kit classes a kit depends on.
 */
package b.a.a.a.a.c;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface n {
    Class[] a();
}
