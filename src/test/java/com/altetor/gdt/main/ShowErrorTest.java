/*
 * Checks the error toast: a connection error shows the app's connection text, and any other error
 * shows a general message that includes the exception's text.
 */
package com.altetor.gdt.main;

import static org.junit.Assert.assertEquals;

import com.altetor.gdt.a.ApiException;
import com.altetor.gdt.a.ErrorType;

import java.net.SocketTimeoutException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import uk.co.voucheroftheday.android.R;

@RunWith(RobolectricTestRunner.class)
public class ShowErrorTest {

    @Test
    public void connectionErrorsGetTheConnectionTextOthersTheGeneralOne() {
        GDTApp app = GDTApp.getInstance();

        GDTApp.showError(app, new ApiException(ErrorType.CONNECTION_EXCEPTION, new SocketTimeoutException("slow")), false);
        // A socket timeout wrapped as a connection error gets the fixed connection string, with no
        // exception detail.
        assertEquals(app.getString(R.string.error_connection), ShadowToast.getTextOfLatestToast());

        IllegalStateException other = new IllegalStateException("broken");
        GDTApp.showError(app, new ApiException(ErrorType.GENERAL_EXCEPTION, other), false);
        // A general error shows the wrapped exception's toString after the prefix "An error
        // occurred: ".
        assertEquals("An error occurred: " + other, ShadowToast.getTextOfLatestToast());
    }
}
