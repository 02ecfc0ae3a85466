/*
 * Shows a prompt that leads to UserUpdateDialog and that can be suppressed for the rest of the
 * current day. show() compares today's date string with the one saved in preferences. The dismiss
 * listener saves today's date when the box is checked and clears it otherwise, so every way of
 * closing updates the setting.
 */
package com.qh.qhgamesdk.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.qh.qhgamesdk.R;
import com.qh.qhgamesdk.utils.SpUtil;

import java.util.Calendar;

public class UserUpdateTipsDialog extends BaseDialog implements View.OnClickListener{

    Button submitButton;
    ImageView closeIcon;
    CheckBox noRemindCheck;
    Context context;

    public UserUpdateTipsDialog(Context context) {
        super(context, R.style.loginsdk_style_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginsdk_dialog_user_update_tips);
        setupWindow();
        closeIcon = findViewById(R.id.iv_close);
        submitButton = findViewById(R.id.btn_submit);
        noRemindCheck = findViewById(R.id.cb_show);

        closeIcon.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (noRemindCheck.isChecked()) {
                    SpUtil.saveTipsDate(context, todayDate());
                } else {
                    // Unchecking clears the saved date, so the next show() displays the tip again
                    // even on the same day.
                    SpUtil.saveTipsDate(context, "");
                }
            }
        });
    }

    @Override
    public void show() {
        if (todayDate().equals(SpUtil.getTipsDate(context))) { // 今天已勾选不再提示，不显示
            return;
        }
        super.show();
    }

    private String todayDate() {
        final Calendar c = Calendar.getInstance();
        // Calendar months start at 0 and no field is padded. That does not matter, because this
        // string is only ever compared with another one made by this same method.
        return c.get(Calendar.YEAR) + "-" + c.get(Calendar.MONTH) + "-" + c.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            // The update dialog is shown first, and dismissing this one then runs the listener
            // that records the checkbox state.
            new UserUpdateDialog(context).show();
            dismiss();

        } else if (v.getId() == R.id.iv_close) {
            dismiss();
        }
    }

}
