/*
 * A confirmation dialog with OK and cancel text buttons, where the OK label can be swapped for a
 * spinning loading image. The constructor inflates the given layout in a themed, animated window.
 * It finds the two buttons and the loading view by id, sends clicks to optional listeners,
 * recolours the buttons on focus and clears loading when the dialog is dismissed. showLoading
 * saves and blanks the OK text, and hideLoading restores it. isLoading reads the loading view's
 * visibility, and that visibility is the only loading state the methods share.
 */
package com.fenrerex.passport.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrerex.tvhome.atv.R;

public class LoadingConfirmDialog extends Dialog {
    private TextView okButton;
    private TextView cancelButton;
    /**
     * OK label captured by showLoading; it stays null until the first showLoading, so an earlier
     * hideLoading leaves the OK text untouched.
     */
    private String savedOkText;
    /**
     * A null listener means a click on that button just dismisses the dialog.
     */
    private View.OnClickListener okClickListener;

    private View.OnClickListener cancelClickListener;

    private ImageView mLoadingView;

    public LoadingConfirmDialog(Context context, int resLayout) {
        super(context, R.style.PassportDialog);
        getWindow().setWindowAnimations(R.style.PassportDialogAnimation);
        setContentView(resLayout);

        okButton = findViewById(R.id.text_view_ok);
        cancelButton = findViewById(R.id.text_view_cancel);
        // The two buttons are dereferenced right below, so the layout must contain both; the
        // loading view may be absent, and every loading method checks it for null.
        mLoadingView = findViewById(R.id.loading_view);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A set listener replaces the default dismissal, so it must call dismiss itself if
                // the dialog should close.
                if (okClickListener != null) {
                    okClickListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelClickListener != null) {
                    cancelClickListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });

        // The focused button gets white text and the unfocused one the fixed #4a4a4a colour, so
        // focus is visible on the remote-driven screen.
        okButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    okButton.setTextColor(Color.WHITE);
                } else {
                    okButton.setTextColor(Color.parseColor("#4a4a4a"));
                }
            }
        });

        cancelButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    cancelButton.setTextColor(Color.WHITE);
                } else {
                    cancelButton.setTextColor(Color.parseColor("#4a4a4a"));
                }
            }
        });

        // Dismissal stops the spinner and puts the OK text back, so a dialog shown again does not
        // open in the loading state.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                hideLoading();
            }
        });
    }

    public void setCancelClickListener(View.OnClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
    }

    public void setOkClickListener(View.OnClickListener okClickListener) {
        this.okClickListener = okClickListener;
    }

    /**
     * Does nothing when the layout has no loading view, so the OK text is then kept, or when it
     * is already loading, so the saved OK text is not overwritten by the empty one.
     */
    public void showLoading() {
        ImageView loadingView = mLoadingView;
        if (loadingView == null || isLoading()) {
            return;
        }

        loadingView.setVisibility(View.VISIBLE);

        // The rotation resource runs on the loading view until hideLoading clears it.
        Animation rotate_anim = AnimationUtils.loadAnimation(this.getContext(), R.anim.anim_rotate_loading);
        loadingView.startAnimation(rotate_anim);
        // The OK text is hidden while loading and restored by hideLoading()
        savedOkText = okButton.getText().toString();
        okButton.setText("");
    }

    public void setTitle(String title) {
        if (title == null) {
            return;
        }

        // The title view is looked up on every call; a null title or a layout without dialog_title
        // leaves the dialog unchanged.
        TextView dialogTitle = findViewById(R.id.dialog_title);
        if (dialogTitle != null) {
            dialogTitle.setText(title);
        }
    }

    public boolean isLoading() {
        // Returns false when the layout has no loading view.
        return mLoadingView != null && mLoadingView.getVisibility() == View.VISIBLE;
    }

    public void hideLoading() {
        ImageView loadingView = mLoadingView;
        if (loadingView == null) {
            return;
        }
        // Can be called when not loading: it hides the view again and re-applies the last saved
        // text, which is never reset to null.
        loadingView.clearAnimation();
        loadingView.setVisibility(View.GONE);
        if (savedOkText != null) {
            okButton.setText(savedOkText);
        }
    }
}
