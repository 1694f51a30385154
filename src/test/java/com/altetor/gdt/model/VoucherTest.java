/*
 * Checks how a voucher is read from its JSON: which missing fields become empty strings and which
 * become null or false. It also checks that a missing date falls back to the current time, and how
 * the title and redeem URL are built.
 */
package com.altetor.gdt.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VoucherTest {

    @Test
    public void fromJsonDefaults() throws Exception {
        // Only id, date and active are given. Shop name and description default to empty strings,
        // code and background colour to null, and isDeal to false.
        Voucher full = Voucher.fromJson(new JSONObject("{\"id\":\"7\",\"dealDate\":\"2026-12-01T00:00:00.000+0000\",\"active\":true}"));
        assertEquals("", full.shopName);
        assertNull(full.code);
        assertNull(full.backgroundColor);
        assertEquals("", full.dealDescription);
        assertTrue(full.active);
        assertFalse(full.isDeal);

        // Without a date, the date falls back to now and the rest is still read.
        Voucher noDate = Voucher.fromJson(new JSONObject("{\"id\":\"8\",\"shopname\":\"S\",\"dealDesc\":\"d\",\"active\":true}"));
        // Allows a minute of slack between the parse and the check, so slow machines do not fail.
        assertTrue(Math.abs(noDate.dealDate.getTime() - System.currentTimeMillis()) < 60000);
        assertEquals("d", noDate.dealDescription);
        assertTrue(noDate.active);
    }

    @Test
    public void titleAndRedeemUrl() throws Exception {
        Voucher voucher = Voucher.fromJson(new JSONObject("{\"id\":\"42\",\"shopname\":\"Shop\",\"value\":\"£5\",\"dealDate\":\"2026-12-01T00:00:00.000+0000\"}"));
        // With no deal header, the title is built from the value and the shop. Once a header is
        // set, the header takes the value's place.
        assertEquals("£5 at Shop", voucher.getTitle());
        voucher.dealHeader = "Half price";
        assertEquals("Half price at Shop", voucher.getTitle());
        // The redeem URL is built from the voucher id, here 42, followed by /3.
        assertEquals("https://www.deals-one.example/redeem/42/3", voucher.getRedeemUrl(com.altetor.gdt.main.GDTApp.getInstance()));
    }
}
