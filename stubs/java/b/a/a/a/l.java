/*
 * Stand-in for the crash-reporting SDK's initialisation callback under its shrunk name (crash
 * reporting is not available here). Kits keep it; nothing calls it.
 */
package b.a.a.a;

public interface l {
}
