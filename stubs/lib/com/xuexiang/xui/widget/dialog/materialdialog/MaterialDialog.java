// Stand-in for XUI's MaterialDialog (com.xuexiang:xui), built on android.app.AlertDialog: title, content,
// an optional input field, an optional custom layout, positive/negative buttons. Both buttons close it.
package com.xuexiang.xui.widget.dialog.materialdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class MaterialDialog extends AlertDialog {

    private final Builder mBuilder;
    private final LinearLayout mView;
    private EditText mInput;

    protected MaterialDialog(Builder builder) {
        super(builder.mContext);
        mBuilder = builder;
        Context context = builder.mContext;
        if (builder.mTitle != null) {
            setTitle(builder.mTitle);
        }
        if (builder.mContent != null) {
            setMessage(builder.mContent);
        }
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        mView = new LinearLayout(context);
        mView.setOrientation(LinearLayout.VERTICAL);
        mView.setPadding(padding, 0, padding, 0);
        if (builder.mInputCallback != null) {
            mInput = new EditText(context);
            mInput.setHint(builder.mInputHint);
            mInput.setText(builder.mInputPrefill);
            mInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    updatePositiveEnabled();
                }
            });
            mView.addView(mInput);
        }
        if (builder.mCustomViewRes != 0) {
            View custom = LayoutInflater.from(context).inflate(builder.mCustomViewRes, mView, false);
            if (builder.mWrapInScrollView) {
                ScrollView scrollView = new ScrollView(context);
                scrollView.addView(custom);
                mView.addView(scrollView);
            } else {
                mView.addView(custom);
            }
        }
        setView(mView);
        if (builder.mPositiveText != null) {
            setButton(BUTTON_POSITIVE, builder.mPositiveText, (dialog, which) -> {
                if (builder.mOnPositive != null) {
                    builder.mOnPositive.onClick(this, DialogAction.POSITIVE);
                }
                if (mInput != null) {
                    builder.mInputCallback.onInput(this, mInput.getText());
                }
            });
        }
        if (builder.mNegativeText != null) {
            setButton(BUTTON_NEGATIVE, builder.mNegativeText, (dialog, which) -> { });
        }
        setCancelable(builder.mCancelable);
    }

    @Override
    public void show() {
        super.show();
        updatePositiveEnabled();
    }

    /**
     * The root view, holding the input field and the custom view.
     */
    public View getView() {
        return mView;
    }

    /**
     * With an input that must not be empty, the positive button works only while there is text.
     */
    private void updatePositiveEnabled() {
        Button positive = getButton(BUTTON_POSITIVE);
        if (positive != null && mInput != null && !mBuilder.mAllowEmptyInput) {
            positive.setEnabled(!TextUtils.isEmpty(mInput.getText()));
        }
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public interface InputCallback {
        void onInput(MaterialDialog dialog, CharSequence input);
    }

    public static class Builder {

        private final Context mContext;
        private CharSequence mTitle;
        private CharSequence mContent;
        private CharSequence mPositiveText;
        private CharSequence mNegativeText;
        private SingleButtonCallback mOnPositive;
        private boolean mCancelable = true;
        private int mCustomViewRes;
        private boolean mWrapInScrollView;
        private CharSequence mInputHint;
        private CharSequence mInputPrefill;
        private boolean mAllowEmptyInput;
        private InputCallback mInputCallback;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder title(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder content(CharSequence content) {
            mContent = content;
            return this;
        }

        /**
         * Can be combined with content() or an input field here, whereas the library builder
         * throws IllegalStateException for either combination.
         */
        public Builder customView(int layoutRes, boolean wrapInScrollView) {
            mCustomViewRes = layoutRes;
            mWrapInScrollView = wrapInScrollView;
            return this;
        }

        public Builder input(CharSequence hint, CharSequence prefill, boolean allowEmptyInput, InputCallback callback) {
            mInputHint = hint;
            mInputPrefill = prefill;
            mAllowEmptyInput = allowEmptyInput;
            mInputCallback = callback;
            return this;
        }

        public Builder positiveText(CharSequence positiveText) {
            mPositiveText = positiveText;
            return this;
        }

        public Builder positiveText(int positiveRes) {
            // A resource id of 0 goes straight to getText here, which throws; the library builder
            // returns without setting a text for 0.
            return positiveText(mContext.getText(positiveRes));
        }

        public Builder negativeText(CharSequence negativeText) {
            mNegativeText = negativeText;
            return this;
        }

        public Builder negativeText(int negativeRes) {
            return negativeText(mContext.getText(negativeRes));
        }

        public Builder onPositive(SingleButtonCallback callback) {
            mOnPositive = callback;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public MaterialDialog show() {
            MaterialDialog dialog = new MaterialDialog(this);
            dialog.show();
            return dialog;
        }
    }
}
