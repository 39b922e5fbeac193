/*
 * Checks the account header that a login presenter drives. The stub view's getters return widgets
 * from one inflated header layout, so text and images the presenter sets can be read back, while
 * refresh calls are only counted. The steps share one presenter and each relies on the state the
 * last one left: signed in, details updated, the same account repeated, then signed out.
 */
package com.fenrerex.passport.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrerex.passport.DrawableRes;
import com.fenrerex.passport.ui.view.ProgressView;
import com.fenrerex.tvhome.atv.R;
import com.xiaomi.accountsdk.account.data.XiaomiUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginPresenterTest {

    /**
     * Inflated with a real activity as context, so the ids below resolve to actual TextView and
     * ImageView widgets.
     */
    private final View header = LayoutInflater.from(Robolectric.setupActivity(Activity.class))
            .inflate(R.layout.passport_account_header, null);
    /**
     * Counts refresh() calls: one is expected after the first sign-in and none for a repeated
     * account.
     */
    private int refreshes;

    private final ProgressView view = new ProgressView() {
        @Override
        public TextView getHeaderView() {
            return header.findViewById(R.id.account_header);
        }

        @Override
        public ImageView getLogoView() {
            return header.findViewById(R.id.account_logo);
        }

        @Override
        public TextView getSubtitleView() {
            return header.findViewById(R.id.account_subtitle);
        }

        @Override
        public TextView getHintView() {
            return header.findViewById(R.id.account_hint);
        }

        @Override
        public ImageView getIconView() {
            return header.findViewById(R.id.account_icon);
        }

        @Override
        public void refresh() {
            refreshes++;
        }
    };

    @Test
    public void headerShowsTheSignedInUserThenTheSignedOutState() {
        LoginPresenter presenter = new LoginPresenter(view);
        // The subtitle is expected to be clickable straight after construction, before any account
        // is known.
        assertTrue(view.getSubtitleView().isClickable());

        presenter.onAccountChanged(new Account("12345", "com.xiaomi"));
        assertEquals("12345", view.getHeaderView().getText().toString());
        assertEquals("12345", view.getHintView().getText().toString());
        assertEquals("Sign out", view.getSubtitleView().getText().toString());
        assertEquals(DrawableRes.icon_user, shadowOf(view.getIconView().getDrawable()).getCreatedFromResId());
        assertEquals(1, refreshes);

        presenter.updateUserInfo(new XiaomiUserInfo("12345", "user12345", "Nick"));
        assertEquals("Nick", view.getHintView().getText().toString());
        // With no nickname, the hint is expected to fall back to the second value, the user name.
        presenter.updateUserInfo(new XiaomiUserInfo("12345", "user12345", null));
        assertEquals("user12345", view.getHintView().getText().toString());

        // the same account again changes nothing
        presenter.onAccountChanged(new Account("12345", "com.xiaomi"));
        assertEquals("user12345", view.getHintView().getText().toString());
        assertEquals(1, refreshes);

        // A bitmap is put on the logo first so that sign-out can be seen to clear it.
        view.getLogoView().setImageBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        presenter.onAccountChanged(null);
        assertEquals("Not signed in", view.getHeaderView().getText().toString());
        assertEquals("Sign in to your account", view.getHintView().getText().toString());
        assertEquals("Sign in", view.getSubtitleView().getText().toString());
        assertEquals(DrawableRes.icon_user, shadowOf(view.getIconView().getDrawable()).getCreatedFromResId());
        // Sign-out is expected to leave a BitmapDrawable in place whose bitmap is gone, rather
        // than removing the drawable.
        assertNull(((BitmapDrawable) view.getLogoView().getDrawable()).getBitmap());
    }
}
