/*
 * Stand-in for the analytics library's tracker class under its shrunk name (analytics is not
 * available here): a() readies it, b() gives the tracker, c(String) sends an event, which the
 * stand-in drops.
 */
package com.google.a.a.a;

public class p {

    private static final p tracker = new p();

    public static void a() {
    }

    public static p b() {
        return tracker;
    }

    public void c(String event) {
    }
}
