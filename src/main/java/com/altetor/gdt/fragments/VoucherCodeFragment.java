/*
 * Shows the code screen for the app model's current voucher. onCreateView takes the voucher from
 * GDTApp, and setupViews styles the text, hides the strap graphics for deal vouchers, fills the
 * code button and headers, and wires the code, mail and go-to-shop listeners. Those listeners call
 * back into the package-visible voucher, slideShown and codeButton fields and the openRedeemUrl
 * and copyCodeToClipboard helpers. Copying swaps the button label and starts a CodeRefreshTask on
 * a new thread.
 */
package com.altetor.gdt.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.altetor.a.Logger;
import com.altetor.gdt.a.VoucherApi;
import com.altetor.gdt.main.FontManager;
import com.altetor.gdt.main.GDTApp;
import com.altetor.gdt.model.Voucher;

import uk.co.voucheroftheday.android.R;

public class VoucherCodeFragment extends Fragment
{
    static String TAG = VoucherCodeFragment.class.getSimpleName();

    public static VoucherCodeFragment newInstance()
    {
        VoucherCodeFragment f = new VoucherCodeFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    /**
     * Shared with the listener classes; it is set in onCreateView from the app model, not from
     * fragment arguments.
     */
    Voucher voucher;
    /**
     * Set by CodeButtonClickListener before the first slide-down, so the slide happens once per
     * fragment instance.
     */
    boolean slideShown = false;
    /**
     * Assigned in setupViews; its label is later swapped by copyCodeToClipboard and restored by
     * CodeRefreshRunnable.
     */
    Button codeButton;

    @Override
    public View onCreateView(LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState)
    {
        Logger.logDebug(TAG, "onCreateView");

        final View mainView = inflater.inflate(R.layout.fragment_vouchercode_phone, null);
        // Must be assigned before setupViews, which reads voucher throughout.
        this.voucher = GDTApp.getInstance().getModel();
        setupViews(mainView);
        return mainView;
    }

    private void setupViews(View view)
    {
        FontManager.applyItalic(view, R.id.textViewCodeHeader1, R.id.textViewCodeHeader2, R.id.textViewCodeDescription, R.id.textViewButtonGoToShop, R.id.textViewButtonMail, R.id.buttonCode);
        FontManager.applyBoldItalic(view, R.id.textViewTabCode);

        // Special code for Schleifen/deal vouchers. There is no voucher code. Just a link.
        if (voucher.isDeal)
        {
            // INVISIBLE keeps the first header's space in the layout, while the three strap images
            // are GONE and give up theirs.
            view.findViewById(R.id.textViewCodeHeader1).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.imageViewLascheBack).setVisibility(View.GONE);
            view.findViewById(R.id.imageViewCodeAntippen).setVisibility(View.GONE);
            view.findViewById(R.id.imageViewLasche).setVisibility(View.GONE);
        }

        codeButton = ((Button) view.findViewById(R.id.buttonCode));
        codeButton.setText(voucher.code);
        codeButton.setOnClickListener(new CodeButtonClickListener(this));

        // Shrink the text size for long codes
        if (voucher.code != null && voucher.code.length() > 11)
        {
            // Uses integer division: a 12-character code gets 410/12 = 34dp and a 20-character
            // code 20dp, while codes of 11 or fewer characters keep the layout's size.
            codeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 410 / voucher.code.length());
        }

        final StringBuilder s = new StringBuilder();
        s.append(voucher.getTitle());
        s.append(":");
        ((TextView) view.findViewById(R.id.textViewCodeHeader2)).setText(s.toString());
        ((TextView) view.findViewById(R.id.textViewCodeDescription)).setText(voucher.codeDescription);

        ((ImageButton) view.findViewById(R.id.buttonMail)).setOnClickListener(new MailClickListener(this));
        ((ImageButton) view.findViewById(R.id.buttonGoToShop)).setOnClickListener(new GoToShopClickListener(this));
    }

    /**
     * Open redeem URL.
     */
    final void openRedeemUrl()
    {
        // Opens the redeem URL built from the voucher id, then posts a "click" stats event for the
        // same id.
        GDTApp.getInstance().openUrl(voucher.getRedeemUrl(GDTApp.getInstance().getApplicationContext()));
        new VoucherApi().postVoucherStats(voucher.voucherId, "click", null);

        // Track
        com.google.a.a.a.p.a();
        com.google.a.a.a.p.b().c("Webbrowser");
    }

    /*
     * Utility methods
     */

    /**
     * Copies the code to the clipboard.
     */
    @SuppressWarnings("deprecation")
    final void copyCodeToClipboard()
    {
        // Needs getActivity() to be non-null, so it only works while the fragment is attached.
        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(voucher.code);
        // The label shows code_button_text_copy_code until CodeRefreshRunnable, working from a
        // CodeRefreshTask, sets the model's code back.
        codeButton.setText(getString(R.string.code_button_text_copy_code));
        new Thread(new CodeRefreshTask(this)).start();
    }
}
