/*
 * Holds one voucher parsed from a JSON object by fromJson, plus helpers that build display text
 * and the redeem URL. Identity is voucherId alone: equals and hashCode use only that field, so two
 * parses of the same id are equal in sets and maps. getTitle, and so toString, need the GDTApp
 * application context for string resources.
 */
package com.altetor.gdt.model;

import android.content.Context;

import com.altetor.gdt.main.GDTApp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.voucheroftheday.android.R;

public class Voucher
{
    /**
     * The only field read with getString, so it is the only required JSON key.
     */
    public String voucherId;
    public String shopName;
    public String shopId;
    public String value;
    public String valueCodeOverlay;

    public String dealHeader;
    public String dealSubheader;
    public String dealDescription;

    public boolean active = false;

    public Date dealDate;

    public String code;
    public String codeDescription;
    public boolean hasVoucherCodes = false;

    public String url;
    public String backgroundColor;
    public String textColor;

    public boolean isToday;
    public boolean isDeal; // special deals ohne voucher code ("Schleifen")

    /**
     * Created on the first fromJson call and reused by all later calls; the Z pattern letter
     * expects an RFC 822 zone such as +0100.
     */
    private static SimpleDateFormat dateFormat;
    public int index;

    public String tabletMainImage, tabletTeaserImage1, tabletTeaserImage2, tabletLogoImage;
    public String phoneMainImage, phoneTeaserImage1, phoneTeaserImage2, phoneLogoImage;
    public String phoneTeaserImage1Large, phoneTeaserImage2Large;

    /**
     * If "id" is missing, getString throws JSONException, which is caught here. Since id is read
     * first, the result is a Voucher with every field at its default, and the method never returns
     * null.
     */
    public static Voucher fromJson(JSONObject json)
    {
        final Voucher voucher = new Voucher();
        try
        {
            voucher.voucherId = json.getString("id");
            // optString without a default returns "" for a missing key, so these fields are never
            // null; only code, backgroundColor and textColor, read with a null default, stay null
            // when absent.
            voucher.shopName = json.optString("shopname");
            voucher.shopId = json.optString("sid");

            voucher.value = json.optString("value");

            voucher.dealHeader = json.optString("dealHeader");
            voucher.dealSubheader = json.optString("dealSubheader");
            voucher.valueCodeOverlay = json.optString("valueCodeOverlay");

            // An empty or malformed "dealDate" throws ParseException in the block below and falls
            // back to the current time.
            if (dateFormat == null) dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

            try
            {
                // A missing or unparseable "dealDate" falls back to the current time.
                voucher.dealDate = dateFormat.parse(json.optString("dealDate"));
            }
            catch (ParseException e)
            {
                e.printStackTrace();
                voucher.dealDate = new Date();
            }

            voucher.dealDescription = json.optString("dealDesc");

            // Left null when absent, so callers can test code != null, as VoucherCodeFragment does
            // before resizing the code text.
            voucher.code = json.optString("code", null);
            voucher.codeDescription = json.optString("codeDesc");
            // optBoolean returns false for a missing key or a value it cannot read as a boolean.
            voucher.active = json.optBoolean("active");
            voucher.hasVoucherCodes = json.optBoolean("hasVoucherCodes");
            voucher.url = json.optString("url");
            voucher.backgroundColor = json.optString("backgroundColor", null);
            voucher.textColor = json.optString("textColor", null);
            voucher.isToday = json.optBoolean("isToday");
            voucher.isDeal = json.optBoolean("isDeal", false);

            voucher.tabletMainImage = json.optString("tabletMainImage");
            voucher.tabletTeaserImage1 = json.optString("tabletTeaserImage1");
            voucher.tabletTeaserImage2 = json.optString("tabletTeaserImage2");
            voucher.tabletLogoImage = json.optString("tabletLogoImage");

            voucher.phoneMainImage = json.optString("phoneMainImage");
            voucher.phoneTeaserImage1 = json.optString("phoneTeaserImage1");
            voucher.phoneTeaserImage2 = json.optString("phoneTeaserImage2");
            voucher.phoneLogoImage = json.optString("phoneLogoImage");

            voucher.phoneTeaserImage1Large = json.optString("phoneTeaserImage1Large");
            voucher.phoneTeaserImage2Large = json.optString("phoneTeaserImage2Large");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return voucher;
    }

    /**
     * Formats x_at_x with dealHeader and shopName, or with value and shopName when dealHeader is
     * null or empty. Since fromJson stores "" for a missing header, the second branch covers that
     * case.
     */
    public String getTitle()
    {
        Context applicationContext = GDTApp.getInstance().getApplicationContext();

        if (this.dealHeader != null && this.dealHeader.length() > 0)
        {
            return applicationContext.getString(R.string.x_at_x, this.dealHeader, this.shopName);
        }
        else
        {
            return applicationContext.getString(R.string.x_at_x, this.value, this.shopName);
        }
    }

    /**
     * Makes the same choice as getTitle but returns the bare text without the shop name.
     */
    public String getHeader()
    {
        return this.dealHeader != null && this.dealHeader.length() > 0
                ? this.dealHeader
                : this.value;
    }

    /**
     * Appends voucherId and "/3" to the conf_redeem_url resource; with id "42" the result is that
     * resource's text followed by "42/3".
     */
    public String getRedeemUrl(Context context)
    {
        StringBuilder url = new StringBuilder(context.getString(R.string.conf_redeem_url));
        url.append(this.voucherId);
        url.append("/3");
        return url.toString();
    }

    @Override
    public String toString()
    {
        // Calls getTitle, so printing a voucher needs the GDTApp instance.
        return "Voucher: [" + voucherId + " " + dealDate + " active=" + active + " '" + getTitle() + "']";
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this) return true;
        if (!(other instanceof Voucher)) return false;

        Voucher voucher = (Voucher) other;
        // Compares voucherId only; vouchers with the same id are equal even if every other field
        // differs.
        return this.voucherId.equals(voucher.voucherId);
    }

    @Override
    public int hashCode()
    {
        // Uses the same single field as equals, so equal vouchers always have equal hash codes.
        return this.voucherId.hashCode();
    }

}
