/*
 * Stand-in for the QQ sign-in SDK (which cannot be had): the screen on which the player allows or
 * cancels the sign-in that Tencent.login asked for. Allowing returns the user's openid (made from
 * the app id and the nickname given), a new access token and the profile.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

public class AuthActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(id("qq_auth_stand_in", "layout"));
        findViewById(id("qq_auth_allow", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nickname = ((EditText) findViewById(id("qq_auth_nickname", "id"))).getText().toString();
                String openId = md5(getIntent().getStringExtra("app_id") + ":" + nickname);
                Intent data = new Intent();
                data.putExtra("openid", openId);
                data.putExtra("access_token", UUID.randomUUID().toString().replace("-", ""));
                data.putExtra("expires_in", "7776000");
                data.putExtra("nickname", nickname);
                data.putExtra("figureurl_qq_1", "qq-avatar:" + openId + "/40");
                data.putExtra("figureurl_qq_2", "qq-avatar:" + openId + "/100");
                setResult(RESULT_OK, data);
                finish();
            }
        });
        findViewById(id("qq_auth_cancel", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    private int id(String name, String type) {
        return getResources().getIdentifier(name, type, getPackageName());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
