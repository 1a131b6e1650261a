/*
 * Screen for changing the login password, checked against the account data held by ConfigAccount.
 * onCreate binds the three password fields and sets the same password filters on each. The update
 * button routes through onClick into update(), which validates the input step by step and stops at
 * the first failure with a message. Only when every check passes does it send the request. On
 * success it stores the new password in the shared UserInfo and closes the screen.
 */
package com.gensee.amc;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltarex.hep.R;
import com.gensee.app.MessageHandler;
import com.gensee.app.NavActivity;
import com.gensee.config.ConfigAccount;
import com.gensee.entity.UserInfo;
import com.gensee.service.HEPMSProxy;
import com.gensee.service.IHEPMSProxy;
import com.gensee.service.RespBase;
import com.gensee.service.req.ReqUpdatePwd;
import com.gensee.utils.HepStringUtil;

/**
 * 修改登录密码
 */
public class UpdatePwdActivity extends NavActivity {
    private EditText editOld;
    private EditText editNew;
    private EditText editConfirm;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_pwd_layout);
        editOld = (EditText) findViewById(R.id.editOldPwd);
        editNew = (EditText) findViewById(R.id.editNewpwd);
        editConfirm = (EditText) findViewById(R.id.editNewPwdagain);

        editOld.setHint(getString(R.string.pls_input) + getString(R.string.old_pwd));
        editNew.setHint(getString(R.string.pls_input) + getString(R.string.new_pwd));

        // The activity itself is the click listener; onClick sends other views to NavActivity's
        // handling.
        findViewById(R.id.btnUpdate).setOnClickListener(this);

        editOld.setFilters(HepStringUtil.getPwdFilters());
        editNew.setFilters(HepStringUtil.getPwdFilters());
        editConfirm.setFilters(HepStringUtil.getPwdFilters());
    }

    protected void onTitleInit(Button leftButton, ImageView backImage, TextView titleText, Button rightButton, ImageView leftImage, ImageView rightImage) {
        titleText.setText(R.string.update_pwd);
        backImage.setVisibility(View.VISIBLE);
    }

    public void onClick(View v) {
        if (v.getId() == R.id.btnUpdate) {
            update();
        } else {
            super.onClick(v);
        }
    }

    private void update() {
        final UserInfo info = ConfigAccount.getIns().getUserInfo();
        // Without a stored password or a non-zero user id the old password cannot be verified, so
        // no request is sent.
        if (info == null || HepStringUtil.isEmpty(info.getLoginPwd()) || info.getUserId() == 0) {
            MessageHandler.showMsg(this, getString(R.string.lost_data_unupdate));
            return;
        }
        String oldPwd = editOld.getText().toString();
        // Minimum length is 6; for example a 5-character entry shows the length message with 6
        // filled in.
        if (HepStringUtil.isEmpty(oldPwd) || oldPwd.length() < 6) {
            MessageHandler.showMsg(this, getString(R.string.input_len_err_pwd, 6));
            return;
        }

        // The old password is checked locally against the cached copy, before any network call.
        if (!oldPwd.equals(info.getLoginPwd())) {
            MessageHandler.showMsg(this, getString(R.string.err_pwd));
            return;
        }


        final String newPwd = editNew.getText().toString();
        if (HepStringUtil.isEmpty(newPwd) || newPwd.length() < 6) {
            MessageHandler.showMsg(this, getString(R.string.input_len_err_newpwd, 6));
            return;
        }

        // The confirm field is compared only against the new password, so a mismatch stops here
        // even if both are long enough.
        if (!newPwd.equals(editConfirm.getText().toString())) {
            MessageHandler.showMsg(this, getString(R.string.new_pwd_un_equal));
            return;
        }

        // Reusing the current password as the new one is refused with the update-failed message.
        if(oldPwd.equals(newPwd)){
            MessageHandler.showMsg(this,getString(R.string.err_update_fail));
            return;
        }

        ReqUpdatePwd req = new ReqUpdatePwd(info, newPwd);
        // The request carries both the new password (from the constructor) and the old one, so the
        // server receives both values.
        req.setOldLoginPwd(oldPwd);
        HEPMSProxy.updateLoginPwd(req, new IHEPMSProxy.OnResp() {
            @Override
            public void onResp(RespBase resp) {
                // handErrMessage returns true when the response is an error; it then handles that
                // case and this callback stops.
                if (MessageHandler.handErrMessage(UpdatePwdActivity.this, resp)) {
                    return;
                }

                // The cached UserInfo is updated so a later change on this screen compares against
                // the new password.
                info.setLoginPwd(newPwd);
                MessageHandler.showMsg(UpdatePwdActivity.this, getString(R.string.update_ok));
                finish();
            }
        });
    }
}
