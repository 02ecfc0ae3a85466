/*
 * Shows the registration form, checks the input, registers the account and then logs straight in
 * through the OAuth token endpoint. The host callback gets onRegister and then onLogin. The name
 * used for login and saved to preferences is the one the server returns in data.user, while the
 * password is the one that was typed. A link switches to the login dialog, and the agreement opens
 * in a WebDialog in the configured language.
 */
package com.qh.qhgamesdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.qh.qhgamesdk.QHManager;
import com.qh.qhgamesdk.R;
import com.qh.qhgamesdk.api.AccountApi;
import com.qh.qhgamesdk.api.ApiCallback;
import com.qh.qhgamesdk.api.ApiClient;
import com.qh.qhgamesdk.api.RequestParams;
import com.qh.qhgamesdk.utils.AdEventTracker;
import com.qh.qhgamesdk.utils.CheckUtil;
import com.qh.qhgamesdk.utils.ConfigUtil;
import com.qh.qhgamesdk.utils.SpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterDialog extends BaseDialog implements View.OnClickListener{

    EditText accountInput;
    EditText passwordInput;
    Button submitButton;
    TextView loginLink;
    TextView agreementLink;
    CheckBox passwordEyeBox;

    Context context;

    public RegisterDialog(Context context) {
        super(context, R.style.loginsdk_style_dialog);
        // Unlike the login dialog, this one keeps the default cancelable setting, so Back can
        // close it.
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginsdk_dialog_register);

        setupWindow();
        accountInput = findViewById(R.id.et_user_name);
        passwordInput = findViewById(R.id.et_user_password);
        submitButton = findViewById(R.id.btn_submit);
        loginLink = findViewById(R.id.tv_go_login);
        agreementLink = findViewById(R.id.tv_agreement);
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
        // Checking the box fires the listener set just above, so the password starts visible. The
        // listener must be set first for this to take effect.
        passwordEyeBox.setChecked(true);

        submitButton.setOnClickListener(this);
        loginLink.setOnClickListener(this);
        agreementLink.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_submit) {
            submitRegister();

        } else if (i == R.id.tv_go_login) {
            // Opens the login dialog before closing this one.
            QHManager.showLoginUI(context);
            dismiss();

        } else if (i == R.id.tv_agreement) {
            new WebDialog(context, "api/home/protocol?language=" + ConfigUtil.getLanguage()).show();
        }
    }

    private void submitRegister() {
        final String user = accountInput.getText().toString().trim();
        final String password = passwordInput.getText().toString().trim();
        // The name and password rules live in CheckUtil. A field that fails stops with its toast,
        // and nothing is sent.
        if (!CheckUtil.isValidUserName(user)) {
            ToastUtil.show(context, context.getResources().getString(R.string.register_account_failed));
            return;
        }
        if (!CheckUtil.isValidPassword(password)) {
            ToastUtil.show(context, context.getResources().getString(R.string.register_password_failed));
            return;
        }

        AccountApi.register(user, password, new ApiCallback(context, true) {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    // 保存最近一次普通登录的用户信息
                    final String loginName = result.getJSONObject("data").getString("user");
                    // Type 0 is the account-password type, so the login dialog will prefill this
                    // name. Only the name and type are saved here.
                    SpUtil.saveUser(RegisterDialog.this.context, loginName, 0);
                    // 返回注册成功的回调信息
                    AdEventTracker.trackRegister(RegisterDialog.this.context, "general");
                    QHManager.getCallBackListener().onRegister(0, result.toString());
                    autoLogin(loginName, password);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even when data.user is missing. In that case there is no onRegister and no
                // auto login, and the JSONException is only printed.
                RegisterDialog.this.dismiss();
            }
        });
    }

    private void autoLogin(String loginName, String password) {
        // Repeats the save done in submitRegister, so this method also works when called on its
        // own.
        SpUtil.saveUser(context, loginName, 0);
        // Builds a password-grant form with the configured client id and secret and scope "*",
        // then posts it to the token endpoint.
        RequestParams params = new RequestParams();
        params.addBodyParameter("username", loginName);
        params.addBodyParameter("password", password);
        params.addBodyParameter("grant_type", "password");
        params.addBodyParameter("client_id", ConfigUtil.getClientId());
        params.addBodyParameter("client_secret", ConfigUtil.getClientSecret());
        params.addBodyParameter("scope", "*");
        ApiClient.send("api/oauth/token", false, params, new ApiCallback(context, true) {
            @Override
            public void onSuccess(JSONObject result) {
                // jsonObject starts as the whole result, so if data is missing the failure
                // callback still has the raw response to send.
                JSONObject jsonObject = result;
                try {
                    jsonObject = result.getJSONObject("data");
                    if (jsonObject.has("access_token")) {
                        SpUtil.saveToken(RegisterDialog.this.context, jsonObject);
                    }
                    // 返回回调信息
                    QHManager.getCallBackListener().onLogin(0, jsonObject.toString());

                    RegisterDialog.this.dismiss();

                } catch (Exception e) {
                    ToastUtil.show(RegisterDialog.this.context, RegisterDialog.this.context.getResources().getString(R.string.login_failed));
                    // 登录失败，返回回调信息
                    QHManager.getCallBackListener().onLogin(1, jsonObject.toString());
                    e.printStackTrace();
                }
            }
            @Override
            public void onResult(JSONObject result) {
                super.onResult(result);
                // 登录失败，返回回调信息
                QHManager.getCallBackListener().onLogin(1, result.toString());
            }
        });
    }

}
