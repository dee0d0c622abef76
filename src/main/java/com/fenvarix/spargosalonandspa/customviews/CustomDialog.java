/*
 * The whole view tree is built in the constructor, with the title, the input field and both
 * buttons hidden at first. Each builder method changes one view and returns this, so calls chain
 * before show(). The dialog cannot be cancelled, so one of its buttons is the only way to close
 * it.
 */
package com.fenvarix.spargosalonandspa.customviews;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * iOS style alert: optional title, message, optional input field and up to two buttons, set up
 * fluently: new CustomDialog(ctx).title(..).message(..).positiveButton(.., click).show();
 * A button click closes the dialog, then calls its listener.
 */
public class CustomDialog extends Dialog {

    /**
     * Gets the dialog itself, so the listener can still call getInputFieldText after the dialog
     * has closed.
     */
    public interface OnPositiveButtonClick {
        void positiveButtonClick(CustomDialog dialog);
    }

    /**
     * Gets the dialog itself, like the positive callback.
     */
    public interface OnNegativeButtonClick {
        void negativeButtonClick(CustomDialog dialog);
    }

    private TextView tvTitle, tvMessage, tvPositive, tvNegative;
    private EditText inputField;

    public CustomDialog(Context context) {
        super(context);
        // Must come before setContentView, because a window feature cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background means only the white root layout shows, without the
        // default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // Converts 16 dp to pixels for the padding; at density 2.0 this is 32 px on each side.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        tvTitle = new TextView(context);
        // Standard android ids let code find these views with findViewById.
        tvTitle.setId(android.R.id.title);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setTextSize(18);
        // Stays hidden until title() receives non-empty text.
        tvTitle.setVisibility(View.GONE);
        root.addView(tvTitle);

        tvMessage = new TextView(context);
        tvMessage.setId(android.R.id.message);
        tvMessage.setGravity(Gravity.CENTER);
        root.addView(tvMessage);

        inputField = new EditText(context);
        inputField.setId(android.R.id.edit);
        inputField.setVisibility(View.GONE);
        root.addView(inputField);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // The negative button is added first, so it sits on the left and the positive on the
        // right. Each stays hidden until its method is called.
        tvNegative = button(context, android.R.id.button2);
        tvPositive = button(context, android.R.id.button1);
        buttons.addView(tvNegative);
        buttons.addView(tvPositive);
        root.addView(buttons);

        setContentView(root);
        // The back key and touches outside the dialog do not close it.
        setCancelable(false);
    }

    private TextView button(Context context, int id) {
        TextView tv = new TextView(context);
        tv.setId(id);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#1375E2"));
        // The top padding of 24 is in raw pixels, not dp.
        tv.setPadding(0, 24, 0, 0);
        // Width 0 with weight 1 splits the row evenly between the visible buttons. A GONE button
        // takes no space, so a single button fills the row.
        tv.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        tv.setVisibility(View.GONE);
        return tv;
    }

    public CustomDialog title(String title) {
        tvTitle.setText(title);
        // A null or empty title hides the line, so title("") removes a title that was set earlier.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public CustomDialog message(String message) {
        tvMessage.setText(message);
        return this;
    }

    public CustomDialog input(String hint) {
        inputField.setHint(hint);
        // The field is shown only after this call, and nothing here hides it again.
        inputField.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * dismiss does not clear the field, so this still returns the typed text inside a button
     * callback.
     */
    public String getInputFieldText() {
        return inputField.getText().toString();
    }

    public CustomDialog positiveButton(String text, final OnPositiveButtonClick onPositiveButtonClick) {
        tvPositive.setText(text);
        // Calling again replaces both the text and the listener.
        tvPositive.setVisibility(View.VISIBLE);
        tvPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before the callback runs; a null listener makes this a plain close
                // button.
                dismiss();
                if (onPositiveButtonClick != null)
                    onPositiveButtonClick.positiveButtonClick(CustomDialog.this);
            }
        });
        return this;
    }

    public CustomDialog negativeButton(String text, final OnNegativeButtonClick onNegativeButtonClick) {
        tvNegative.setText(text);
        tvNegative.setVisibility(View.VISIBLE);
        tvNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes first here as well, so a null listener just closes the dialog.
                dismiss();
                if (onNegativeButtonClick != null)
                    onNegativeButtonClick.negativeButtonClick(CustomDialog.this);
            }
        });
        return this;
    }
}
