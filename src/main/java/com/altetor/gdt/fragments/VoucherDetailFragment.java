/*
 * Shows one voucher's detail page. onCreateView looks the voucher up by the "id" argument through
 * MainActivity.findVoucherById, builds the image options, inflates the layout and calls
 * setupViews. setupViews fills the badge header, subheader and description with length-based font
 * sizes and wires the teaser buttons. It keeps the social buttons only for active vouchers and
 * starts four image-loader requests whose listeners each receive this fragment. shareVoucher and
 * shareVoucherByMail are package-visible helpers for sharing through a chooser or by email.
 */
package com.altetor.gdt.fragments;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.altetor.a.Logger;
import com.altetor.a.ViewUtils;
import com.altetor.gdt.activity.MainActivity;
import com.altetor.gdt.main.FontManager;
import com.altetor.gdt.main.GDTApp;
import com.altetor.gdt.model.Voucher;

import uk.co.voucheroftheday.android.R;

@SuppressLint("DefaultLocale")
public class VoucherDetailFragment extends Fragment
{
    private static final String TAG = VoucherDetailFragment.class.getSimpleName();

    static int fragmentCount = 0;

    /**
     * Looked up in setupViews before any image load is started.
     */
    ProgressBar spinnerMain, spinnerTeaser1, spinnerTeaser2;

    // UIL
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Built anew in each onCreateView and shared by all four image requests of that view.
     */
    protected DisplayImageOptions imageOptions;

    /**
     * Found by id in onCreateView; setupViews needs it to be non-null.
     */
    Voucher voucher;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The fragment must be created with an arguments Bundle holding "id", and the host
        // activity must be a MainActivity for the cast below.
        final Bundle args = getArguments();
        String voucherId = args.getString("id");
        this.voucher = ((MainActivity) getActivity()).findVoucherById(voucherId);
        // Logs index -1 when no voucher was found for the id.
        if (Logger.isLoggingEnabled()) Logger.logDebug(TAG, "onCreateView: " + (this.voucher == null ? -1 : this.voucher.index) + " " + voucher);

        // Caches in memory and on disk; RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888,
        // halving bitmap memory; EXACTLY scales each image to its target view; each image fades in
        // over 300 ms.
        this.imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        // Inflated against the container with attachToRoot false, so the container's layout params
        // apply and the fragment manager adds the view itself.
        final View view = inflater.inflate(R.layout.fragment_voucher_phone, container, false);
        setupViews(view);

        return view;
    }

    private void setupViews(View view)
    {

        FontManager.applyItalic(view, R.id.textViewBadge, R.id.textViewDescription);
        FontManager.applyLightItalic(view, R.id.textViewBadgeSubheader);

        // Badge: header
        TextView textViewBadge = ((TextView) view.findViewById(R.id.textViewBadge));
        // Uppercased with the default locale, which is why DefaultLocale is suppressed; dealHeader
        // comes from optString, so it is "" rather than null when missing. The size table checks
        // the longest case first: over 25 characters 18dp, 21 to 25 24dp, 18 to 20 26dp, 16 to 17
        // 28dp, 13 to 15 35dp, 9 to 12 42dp, and 8 or fewer keep the layout size; a 19-character
        // header gets 26dp.
        textViewBadge.setText(voucher.dealHeader.toUpperCase()); // only uppercase
        // Dynamic font size adaption for really long deal titles
        if (textViewBadge.getText().length() > 25)
        {
            textViewBadge.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        }
        else if (textViewBadge.getText().length() > 20)
        {
            textViewBadge.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        }
        else if (textViewBadge.getText().length() > 17)
        {
            textViewBadge.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
        }
        else if (textViewBadge.getText().length() >= 16)
        {
            textViewBadge.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
        }
        else if (textViewBadge.getText().length() >= 13)
        {
            textViewBadge.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 35);
        }
        else if (textViewBadge.getText().length() > 8)
        {
            textViewBadge.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 42);
        }

        // Badge: Subheader
        TextView textViewBadgeSubheader = ((TextView) view.findViewById(R.id.textViewBadgeSubheader));
        // Subheader sizes: 42 or more characters 13dp, 38 to 41 15dp, 35 to 37 16dp, and 34 or
        // fewer keep the layout size.
        textViewBadgeSubheader.setText(voucher.dealSubheader);
        // Dynamic font size adaption for really long subheaders
        if (textViewBadgeSubheader.getText().length() > 41)
        {
            textViewBadgeSubheader.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        }
        else if (textViewBadgeSubheader.getText().length() > 40)
        {
            textViewBadgeSubheader.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        }
        else if (textViewBadgeSubheader.getText().length() > 37)
        {
            textViewBadgeSubheader.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        }
        else if (textViewBadgeSubheader.getText().length() > 34)
        {
            textViewBadgeSubheader.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        }

        // Hide an empty subheader and move the badge text down
        if (voucher.dealSubheader == null || voucher.dealSubheader.length() == 0)
        {
            // Because fromJson stores "" for a missing subheader, the empty check is what hides
            // it. The badge's top margin is then raised by 10dp in pixels by editing its existing
            // LayoutParams in place.
            textViewBadgeSubheader.setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams) textViewBadge.getLayoutParams()).topMargin += ViewUtils.dpToPx(getActivity(), 10);

        }

        TextView description = (TextView) view.findViewById(R.id.textViewDescription);

        if (voucher.textColor != null)
        {
            // textColor is null when absent, so the layout colour stays; Color.parseColor accepts
            // forms such as "#RRGGBB" and throws IllegalArgumentException for strings it cannot
            // parse.
            description.setTextColor(Color.parseColor(voucher.textColor));
        }
        description.setText(voucher.dealDescription);

        spinnerMain = (ProgressBar) view.findViewById(R.id.progressSpinnerMain);
        spinnerTeaser1 = (ProgressBar) view.findViewById(R.id.spinnerTeaser1);
        spinnerTeaser2 = (ProgressBar) view.findViewById(R.id.spinnerTeaser2);

        // setupBadge changes the badge only for inactive vouchers, swapping in the black-and-white
        // drawable.
        setupBadge(view);

        ImageView mainImage = (ImageView) view.findViewById(R.id.imageViewMain);
        ImageView logoImage = (ImageView) view.findViewById(R.id.imageViewLogo);


        // Teaser 1 Image/button
        ImageButton imageViewTeaser1 = (ImageButton) view.findViewById(R.id.buttonTeaser1);
        ViewUtils.setTouchFeedback(imageViewTeaser1, Color.WHITE);
        imageViewTeaser1.setOnClickListener(new TeaserImage1ClickListener(this));

        // Teaser 2 Image/button
        ImageButton imageButtonTeaser2 = (ImageButton) view.findViewById(R.id.buttonTeaser2);
        ViewUtils.setTouchFeedback(imageButtonTeaser2, Color.WHITE);
        imageButtonTeaser2.setOnClickListener(new TeaserImageClickListener(this));

        // Show sharing buttons if voucher is active
        if (voucher.active)
        {
            // Share button (primary)
            ImageButton buttonSocialShare = (ImageButton) view.findViewById(R.id.buttonSocialShare); // our share button
            ViewUtils.setTouchFeedback(buttonSocialShare, Color.WHITE);
            buttonSocialShare.setOnClickListener(new PrimaryClickListener(this));

            // Mail button
            ImageButton buttonSocialMail = (ImageButton) view.findViewById(R.id.buttonSocialMail);
            ViewUtils.setTouchFeedback(buttonSocialMail, Color.WHITE);
            buttonSocialMail.setOnClickListener(new SecondaryClickListener(this));
        }
        else
        {
            // Remove module (layout) of social buttons if voucher is inactive
            LinearLayout sidebar = (LinearLayout) view.findViewById(R.id.layoutSocialButtons).getParent();
            // The social button layout is removed from its parent, which must be a LinearLayout
            // for the cast, so the sidebar reflows without it.
            sidebar.removeView(view.findViewById(R.id.layoutSocialButtons));
        }

        // Each displayImage call loads asynchronously with the same options; the listeners get
        // this fragment so they can update it when their image arrives.
        imageLoader.displayImage(voucher.phoneMainImage, mainImage, imageOptions, new PrimaryImageLoadListener(this));
        imageLoader.displayImage(voucher.phoneLogoImage, logoImage, imageOptions, new EmptyImageLoadListener(this));
        imageLoader.displayImage(voucher.phoneTeaserImage1, imageViewTeaser1, imageOptions, new SecondaryImageLoadListener(this));
        imageLoader.displayImage(voucher.phoneTeaserImage2, imageButtonTeaser2, imageOptions, new TertiaryImageLoadListener(this));
    } // end of setupViews

    private void setupBadge(View view)
    {
        ImageView badgeImage = (ImageView) view.findViewById(R.id.imageViewBadgeLarge);

        // Inactive voucher: black & white badge
        if (!voucher.active)
        {
            badgeImage.setImageResource(R.drawable.schleifegross_bw);
        }
    } // end of setupBadge

    /*
     * Sharing voucher with other supported sharing apps.
     */
    final void shareVoucher()
    {
        // sharing_text is filled with getHeader(), which is dealHeader or, if that is empty,
        // value, followed by the shop name.
        String text = getString(R.string.sharing_text, this.voucher.getHeader(), this.voucher.shopName);
        GDTApp.getInstance().shareText(getActivity(), text, getString(R.string.share_voucher_with));
    } // end of shareVoucher

    /*
     * Mailing voucher info.
     */
    final void shareVoucherByMail()
    {
        // Subject and body are both formatted with the same getTitle() text.
        GDTApp.getInstance().sendEmail(getActivity(), getString(R.string.sharing_email_subject, voucher.getTitle()),
                getString(R.string.sharing_email_body, voucher.getTitle()), false, getString(R.string.share_voucher_via_mail));
    } // end of shareVoucherByMail

    @Override
    public void onDestroyView()
    {
        // super runs first; the log only records which voucher's view was torn down.
        super.onDestroyView();
        Logger.logDebug(TAG, "onDestroyView: " + this.voucher);
    }

} // end of fragment class
