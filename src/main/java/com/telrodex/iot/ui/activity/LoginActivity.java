/*
 * Reads the account and password, posts them as JSON to the login URL, and on a reply whose
 * resultCode is "200" copies userId, userName and phone from resultData into the shared Data
 * instance. It then opens MainActivity and closes itself. Any other reply, or a network error,
 * shows a toast and leaves the screen open.
 */
package com.telrodex.iot.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.telrodex.iot.MainActivity;
import com.telrodex.iot.R;
import com.telrodex.iot.base.BaseActivity;
import com.telrodex.iot.global.Constants;
import com.telrodex.iot.model.Data;
import com.telrodex.iot.utils.XToastUtils;

/**
 * Signs in at Constants.Url.USER_LOGIN, keeps the user in model.Data and opens MainActivity.
 */
public class LoginActivity extends BaseActivity {

    EditText etAccount;
    EditText etPassword;

    @Override
    public int initLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        etAccount = findViewById(R.id.et_account);
        etPassword = findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(v -> login());
    }

    private void login() {
        String account = etAccount.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        // Both fields are trimmed first, so input of only spaces counts as empty and no request is
        // sent.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            XToastUtils.toast("请输入账号和密码");
            return;
        }
        JSONObject body = new JSONObject();
        body.put("account", account);
        body.put("password", password);
        // upJson sends the body as a JSON text request body, for example
        // {"account":"a","password":"p"}.
        OkGo.<String>post(Constants.Url.USER_LOGIN).upJson(body.toJSONString()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // An empty reply body gives a null result, which the next check treats as a failed
                // login.
                JSONObject result = response.body().isEmpty() ? null : JSONObject.parseObject(response.body());
                // fastjson's getString turns a number into text, so a reply with resultCode 200 or
                // "200" both pass.
                if (result == null || !"200".equals(result.getString("resultCode"))) {
                    // When resultMsg is absent the toast receives null.
                    XToastUtils.toast(result == null ? "登录失败" : result.getString("resultMsg"));
                    return;
                }
                JSONObject user = result.getJSONObject("resultData");
                // Each init() call returns the same instance, so all three setters write to one
                // object.
                Data.init().setUserId(user.getString("userId"));
                Data.init().setUserName(user.getString("userName"));
                Data.init().setPhone(user.getString("phone"));
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                // finish removes the login screen, so Back from MainActivity does not return to
                // it.
                finish();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                XToastUtils.toast("登录失败");
            }
        });
    }
}
