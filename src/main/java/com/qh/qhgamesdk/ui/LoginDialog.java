/*
 * Shows the account login dialog and turns each sign-in route into a server login that ends in the
 * host callback's onLogin. Typed credentials go straight to loginWithAccount. Google and Facebook
 * first get an id and token from the provider and hand them to loginWithThirdParty, which asks the
 * server for an account name and password and then calls loginWithAccount with them. Provider
 * results return through the activity into sendActivityResult of the listener registered in
 * initListeners, and both provider paths cast the context to Activity. The anonymous button
 * registers a random account and only fills the inputs, so the user still has to press login.
 */
package com.qh.qhgamesdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.qh.qhgamesdk.Listener.QHGameCallback;
import com.qh.qhgamesdk.Listener.QHGameListener;
import com.qh.qhgamesdk.QHManager;
import com.qh.qhgamesdk.R;
import com.qh.qhgamesdk.api.AccountApi;
import com.qh.qhgamesdk.api.ApiCallback;
import com.qh.qhgamesdk.utils.ConfigUtil;
import com.qh.qhgamesdk.utils.RandomUtil;
import com.qh.qhgamesdk.utils.SpUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginDialog extends BaseDialog implements View.OnClickListener {

    private EditText accountInput;
    private EditText passwordInput;
    private ImageView passwordToggle;
    /**
     * Holds the state the eye toggle last set. It starts false, so the first tap masks the
     * password and shows the password_state_false image.
     */
    private boolean passwordHidden = false;

    /**
     * Created only when a Facebook login starts and null before that, so sendActivityResult
     * forwards non-Google results only after a Facebook attempt.
     */
    private CallbackManager callbackManager;
    private ArrayList<String> permissions = new ArrayList<String>();

    /**
     * Used for toasts, resources, preferences and starting sign-in activities; the Google and
     * Facebook paths cast it to Activity.
     */
    private Context context;

    public LoginDialog(Context context) {
        super(context, R.style.loginsdk_style_dialog);
        // Because the dialog is not cancelable, Back and outside taps do not close it. It closes
        // only through dismiss, after a successful account login or when switching to
        // registration.
        setCancelable(false);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginsdk_dialog_login);

        // initViews binds the input fields that the show listener in initListeners reads, so this
        // order must stay.
        initViews();
        initListeners();
    }

    private void initViews() {
        setupWindow();

        accountInput = findViewById(R.id.et_user_name);
        passwordInput = findViewById(R.id.et_user_password);
        passwordToggle = findViewById(R.id.iv_password_state);
        passwordToggle.setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.btn_anonymity_login).setOnClickListener(this);
        findViewById(R.id.tv_go_register).setOnClickListener(this);
        findViewById(R.id.tv_find_password).setOnClickListener(this);
        // A provider button hidden by config gets no click listener, so its start method can only
        // be reached while the button is shown.
        if (ConfigUtil.isGoogleLoginHidden()) {
            findViewById(R.id.btn_google_login).setVisibility(View.GONE);
        } else {
            // google登录
            findViewById(R.id.btn_google_login).setOnClickListener(this);
        }

        if (ConfigUtil.isFacebookLoginHidden()) {
            findViewById(R.id.btn_fb_login).setVisibility(View.GONE);
        } else {
            // facebook登录
            findViewById(R.id.btn_fb_login).setOnClickListener(this);
        }
    }

    private void initListeners() {
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Prefills only when the last saved login type is 0, which is what submitLogin(0)
                // stores for the account-password button. The cursor is then moved to the end of
                // the account text.
                if (SpUtil.getLoginType(context) == 0) {
                    accountInput.setText(SpUtil.getUserName(context));
                    passwordInput.setText(SpUtil.getPassword(context));
                }
                accountInput.setSelection(accountInput.getText().toString().length());
            }
        });

        // Registers the listener that must receive the host activity's result for Google and
        // Facebook sign-in to finish.
        QHGameCallback.setQhGameListener(new QHGameListener() {
            @Override
            public void onDestroy() {
            }

            @Override
            public void sendActivityResult(int requestCode, int resultCode, Intent data) {
                // Results that carry no intent are ignored, so neither provider is told about
                // them.
                if (null != data){
                    Log.e("Login",requestCode+"");

                    // 8888 is the request code startGoogleLogin passes to startActivityForResult.
                    // Any other code goes to the Facebook callback manager, but only if one has
                    // been created.
                    if (requestCode == 8888) {
                        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                        handleGoogleResult(task);
                    }else if (callbackManager != null) {
                        callbackManager.onActivityResult(requestCode, resultCode, data);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_login) {
            // Type 0 marks an account-password login; submitLogin stores it so the show listener
            // can refill the fields next time.
            submitLogin(0);

        } else if (i == R.id.btn_anonymity_login) {
            anonymousLogin();

        } else if (i == R.id.tv_go_register) {
            // The register dialog is opened first and this one then closes.
            QHManager.showRegisterUI(context);
            dismiss();

        } else if (i == R.id.tv_find_password) {
            // Opens password recovery in a WebDialog on top of this dialog, which stays open.
            new WebDialog(context, "api/home/forgot-password").show();

        } else if (i == R.id.btn_fb_login) {
            startFacebookLogin();

        } else if (i == R.id.btn_google_login) {
            startGoogleLogin();

        } else if (i == R.id.iv_password_state) {
            // Unmasked uses plain TYPE_CLASS_TEXT, while masked adds TYPE_TEXT_VARIATION_PASSWORD.
            // The drawable and the flag change together so the icon always matches the state.
            if (passwordHidden) {
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);
                passwordToggle.setBackground(context.getResources().getDrawable(R.drawable.password_state_true));
                passwordHidden = false;
            } else {
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passwordToggle.setBackground(context.getResources().getDrawable(R.drawable.password_state_false));
                passwordHidden = true;
            }
        }
    }

    private void startGoogleLogin() {
        // Without a web client id no ID token can be requested, so the method stops with a toast
        // before building any options.
        if (TextUtils.isEmpty(ConfigUtil.getGoogleWebClientId())){
            ToastUtil.show(context, "请检查googleWebClientId参数是否正确");
            return;
        }

        // requestIdToken makes getIdToken return the token that handleGoogleResult later sends to
        // the server as the access token.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail().requestId().requestIdToken(ConfigUtil.getGoogleWebClientId()).requestProfile()
                .build();
        GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(context, gso);
        // The result comes back with request code 8888, and sendActivityResult routes it to
        // handleGoogleResult.
        Intent signInIntent = googleSignInClient.getSignInIntent();
        ((Activity)context).startActivityForResult(signInIntent, 8888);
    }

    private void startFacebookLogin() {
        // A fresh manager is made for each attempt. The field lets sendActivityResult feed later
        // activity results into it.
        callbackManager = CallbackManager.Factory.create();

        FacebookCallback<LoginResult> callback = new FacebookCallback<LoginResult>() {// 回调
            @Override
            public void onSuccess(LoginResult loginResult) { // 授权成功
                handleLoginResult(loginResult);
            }

            @Override
            public void onCancel() { // 授权取消
                Log.w("Login_fb", "Cancel");
            }

            @Override
            public void onError(FacebookException exception) { // 授权失败
                Log.e("Login_fb", "Error" + exception);
            }

            public void handleLoginResult(final LoginResult loginResult) {
                // Asks the Graph API for the signed-in user's own profile. Only its name is read;
                // the id and token come from the access token.
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                // A null profile ends the flow with no server request and no
                                // onLogin callback.
                                if (null != object) {
                                    try {
                                        final String openId = loginResult.getAccessToken().getUserId();
                                        final String accessToken = loginResult.getAccessToken().getToken();
                                        // getString throws JSONException when name is absent. The
                                        // catch only prints it, so no login request is made and
                                        // the host is not told.
                                        final String nickName = object.getString("name");

                                        // 第三方登录，获取用户登录信息，请求后台接口自动登录
                                        loginWithThirdParty(openId, accessToken, nickName, "fb");

                                        if (ConfigUtil.isDebug()) {
                                            Log.i("DialogLogin", "fb获取信息：openId：" + openId
                                                    + "   nickName：" + nickName);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                request.executeAsync();
            }
        };

        List<String> permission = Arrays.asList("public_profile", "email");
        LoginManager.getInstance().logInWithReadPermissions((Activity) context, permission);
        // Registering after the launch still works, because the result only arrives later, when
        // sendActivityResult passes it to the same callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager, callback);
    }

    private void handleGoogleResult(final Task<GoogleSignInAccount> completedTask) {
        try {
            // A failed task goes to the else toast. Any exception thrown while reading the
            // account, including an ApiException from getResult, ends in the catch toast that
            // points at the client id.
            if (completedTask.isSuccessful()) {
                GoogleSignInAccount account = completedTask.getResult(ApiException.class);
                final String openId = account.getId();
                final String accessToken =  account.getIdToken();
                final String nickName = account.getDisplayName();

                // 第三方登录，获取用户登录信息，请求后台接口自动登录
                loginWithThirdParty(openId, accessToken, nickName, "gg");

                if (ConfigUtil.isDebug()) {
                    Log.i("DialogLogin", "gg获取信息：openId:" + openId +
                            "  nickName:" + nickName);
                }

            } else {
                Log.e("DialogLogin", "谷歌登录失败, 请检查配置的json文件");
                ToastUtil.show(context, "谷歌登录失败, 请检查配置的json文件");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DialogLogin", "谷歌登录失败， 请检查传入的GoogleWebClientId是否有效，当前传入GoogleWebClientId为：" + ConfigUtil.getGoogleWebClientId());
            ToastUtil.show(context, "谷歌登录失败， 请检查传入的GoogleWebClientId是否有效");
        }
    }

    // 账号密码登录 即普通登录
    private void submitLogin(final int type) {
        // Both fields are trimmed, so input made only of spaces counts as empty and shows the
        // matching prompt.
        String user = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(user)) {
            ToastUtil.show(context, context.getResources().getString(R.string.login_account));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show(context, context.getResources().getString(R.string.login_password));
            return;
        }
        // The name, login type and password are stored before the request, so they stay saved even
        // if the server rejects them.
        SpUtil.saveUser(context, user, type);
        SpUtil.savePassword(context, password);
        loginWithAccount(user, password);
    }

    // 使用账号密码请求登录
    private void loginWithAccount(final String name, final String pwd) {
        AccountApi.login(name, pwd, new ApiCallback(context, true) {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    // A missing data object throws and ends in the failure toast with no host
                    // callback. A data object without access_token is not saved, but it is still
                    // reported as onLogin(0).
                    JSONObject jsonObject = result.getJSONObject("data");
                    if (jsonObject.has("access_token")) {
                        SpUtil.saveToken(LoginDialog.this.context, jsonObject);
                    }
                    // 返回回调信息
                    QHManager.getCallBackListener().onLogin(0, jsonObject.toString());

                    // The dialog closes only after the host has been told about the success.
                    LoginDialog.this.dismiss();

                } catch (Exception e) {
                    ToastUtil.show(LoginDialog.this.context, LoginDialog.this.context.getResources().getString(R.string.login_failed) + e.toString());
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

    // 第三方登录 请求后台接口将第三方参数传入判断是否登录
    private void loginWithThirdParty(final String openId, final String accessToken, final String nickName, final String authtype){
        // authtype is "fb" or "gg" from the two callers. The server's user and password are then
        // logged in just like typed ones, except nothing is written to preferences on this path.
        AccountApi.checkAuth2User(openId, accessToken, nickName, authtype, new ApiCallback(context, true) {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    // A missing data, user or password field throws, and the host gets onLogin(1)
                    // with the exception text.
                    JSONObject info = result.getJSONObject("data");
                    final String user = info.getString("user");
                    final String password = info.getString("password");
                    loginWithAccount(user, password);

                    if (ConfigUtil.isDebug()) {
                        Log.i("DialogLogin", "SDKInfo：" + user);
                    }

                } catch (Exception e) {
                    // 登录失败，返回回调信息
                    QHManager.getCallBackListener().onLogin(1, e.toString());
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

    // 匿名注册，成功后把生成的账号密码填入输入框
    private void anonymousLogin() {
        // The values are made locally before the request and appear in the inputs only if
        // registration succeeds. Nothing is saved or logged in until the user submits them.
        final String user = RandomUtil.randomUserName(8);
        final String password = RandomUtil.randomPassword(6);
        AccountApi.register(user, password, new ApiCallback(context, true) {
            @Override
            public void onSuccess(JSONObject result) {
                // On success only the fields are filled. Failure handling is left to the base
                // callback.
                accountInput.setText(user);
                passwordInput.setText(password);
            }
        });
    }

}
