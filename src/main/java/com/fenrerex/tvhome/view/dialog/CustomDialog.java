/*
 * Dialog built from one inflated layout with a title, a subtitle, a content container and OK and
 * Cancel buttons, set up through chained setters that each return the dialog. The constructor
 * inflates the layout, caches the views and registers itself as focus listener on both buttons,
 * and the setters work on those cached views. Each button setter sets the button's text and click
 * listener and makes it VISIBLE. show calls onDialogShown after the base show, once per show.
 */
package com.fenrerex.tvhome.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fenrerex.tvhome.atv.R;
import com.fenrerex.tvhome.utils.AnimationUtils;

public class CustomDialog extends Dialog implements View.OnFocusChangeListener {

    private View contentView;
    private TextView titleView;
    private TextView subTitleView;
    private Button okButton;
    private Button cancelButton;
    protected Context context;
    private ViewGroup contentContainer;

    public CustomDialog(Context context) {
        this(context, R.style.CustomDialog);
    }

    /**
     * A null view is stored but leaves the container's current children in place. A non-null view
     * replaces all of them.
     */
    public CustomDialog setCustomView(View view) {
        this.contentView = view;
        if (null != view) {
            contentContainer.removeAllViews();
            contentContainer.addView(view);
        }
        return this;
    }

    public CustomDialog setOkButton(int text, View.OnClickListener click) {
        setOkButton(this.context.getString(text), click);
        return this;
    }

    // Hook run right after the dialog is shown.
    public void onDialogShown() {
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        // Only the two dialog buttons react here. Gaining focus grows a button to 102 percent, and
        // losing focus returns it to normal size.
        if (id == R.id.dialog_button_ok || id == R.id.dialog_button_cancel) {
            if (hasFocus) {
                AnimationUtils.scale(v, 1.0f, 1.02f);
            } else {
                AnimationUtils.scale(v, 1.02f, 1.0f);
            }
        }
    }

    /**
     * Both setTitle overloads update the window title through super and also the layout's own
     * title view.
     */
    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        setTitleText(titleId);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        setTitleText(title);
    }

    public CustomDialog setTitleText(int id) {
        setTitleText(this.context.getString(id));
        return this;
    }

    public CustomDialog setTitleText(CharSequence title) {
        titleView.setText(title);
        return this;
    }

    public CustomDialog setSubTitleText(String subTitle) {
        subTitleView.setText(subTitle);
        return this;
    }

    public CustomDialog setCancelButton(int title, View.OnClickListener click) {
        setCancelButton(this.context.getString(title), click);
        return this;
    }

    public CustomDialog setCancelButton(String title, View.OnClickListener click) {
        this.cancelButton.setText(title);
        this.cancelButton.setOnClickListener(click);
        this.cancelButton.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomDialog setOkButton(String title, View.OnClickListener click) {
        this.okButton.setText(title);
        this.okButton.setOnClickListener(click);
        this.okButton.setVisibility(View.VISIBLE);
        // Moves focus to OK each time this runs. Setting Cancel afterwards does not take focus
        // away, because its setter requests none.
        this.okButton.requestFocus();
        return this;
    }

    @Override
    public void show() {
        super.show();
        onDialogShown();
    }

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.custom_dialog, null);
        contentContainer = root.findViewById(R.id.dialog_content_container);
        root.findViewById(R.id.dialog_title_layout);
        root.findViewById(R.id.dialog_button_layout);
        titleView = root.findViewById(R.id.dialog_title);
        subTitleView = root.findViewById(R.id.dialog_sub_title);
        TextView messageView = root.findViewById(R.id.dialog_message);
        okButton = root.findViewById(R.id.dialog_button_ok);
        cancelButton = root.findViewById(R.id.dialog_button_cancel);

        okButton.setOnFocusChangeListener(this);
        cancelButton.setOnFocusChangeListener(this);
        // contentView is still null here, so this call stores null and leaves the container
        // unchanged.
        setCustomView(contentView);
        // The root is passed to setContentView last, after every view has been looked up and
        // wired.
        setContentView(root);
    }
}
