/*
 * Collects a new account name and password, checks them with CheckUtil and posts them to
 * /api/user/anonymity_up. On success it saves the name as an account-password login and closes.
 * The eye checkbox switches the password between visible and masked, starting visible. The
 * agreement link opens the protocol page in the configured language.
 */
package com.qh.qhgamesdk.ui;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qh.qhgamesdk.R;
import com.qh.qhgamesdk.api.ApiCallback;
import com.qh.qhgamesdk.api.ApiClient;
import com.qh.qhgamesdk.api.RequestParams;
import com.qh.qhgamesdk.utils.CheckUtil;
import com.qh.qhgamesdk.utils.ConfigUtil;
import com.qh.qhgamesdk.utils.SpUtil;

import org.json.JSONObject;

public class UserUpdateDialog extends BaseDialog implements View.OnClickListener{

    EditText accountInput;
    EditText passwordInput;
    ImageView closeIcon;
    TextView agreementLink;
    Button submitButton;
    CheckBox passwordEyeBox;

    Context context;

    public UserUpdateDialog(Context context) {
        super(context, R.style.loginsdk_style_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginsdk_dialog_user_update);
        setupWindow();
        accountInput = findViewById(R.id.et_user_name);
        passwordInput = findViewById(R.id.et_user_password);
        closeIcon = findViewById(R.id.iv_close);
        agreementLink = findViewById(R.id.tv_agreement);
        submitButton = findViewById(R.id.btn_submit);

        // setFlags replaces every paint flag with the underline flag alone, which is why
        // antialiasing is switched back on right after.
        agreementLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        agreementLink.getPaint().setAntiAlias(true);
        agreementLink.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        passwordEyeBox = findViewById(R.id.cb_eye);
        passwordEyeBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }else{
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
        // Checking fires the listener registered just above, so the password starts visible.
        passwordEyeBox.setChecked(true);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_submit) {
            submitUpdate();

        } else if (i == R.id.iv_close) {
            dismiss();

        } else if (i == R.id.tv_agreement) {
            new WebDialog(context, "api/home/protocol?language=" + ConfigUtil.getLanguage()).show();
        }
    }

    private void submitUpdate() {
        final String user = accountInput.getText().toString().trim();
        final String password = passwordInput.getText().toString().trim();
        // Uses the same CheckUtil rules as registration, but shows fixed toast text instead of
        // string resources.
        if (!CheckUtil.isValidUserName(user)) {
            Toast.makeText(context, "用户名输入格式有误！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!CheckUtil.isValidPassword(password)) {
            Toast.makeText(context, "密码输入格式有误！", Toast.LENGTH_SHORT).show();
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("user", user);
        params.addBodyParameter("password", password);
        ApiClient.send("/api/user/anonymity_up", true, params, new ApiCallback(context, true) {
            @Override
            public void onSuccess(JSONObject result) {
                // Only the name and login type 0 are stored. The password is not saved, and no
                // login or host callback follows.
                SpUtil.saveUser(UserUpdateDialog.this.context, user, 0);
                UserUpdateDialog.this.dismiss();
            }
        });
    }

}
