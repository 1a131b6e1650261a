/*
 * Recovers a password in two steps on one screen. In step one the user enters a login email and a
 * cellphone number; once both pass the checks, the activity requests an SMS code and remembers the
 * two values. After the server confirms, the same three fields are relabelled for the code, a new
 * password and its repeat, and a second request sets the password and closes the screen. Step,
 * account and phone survive recreation, and both back actions return from step two to step one.
 */
package com.gensee.amc;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltarex.hep.R;
import com.gensee.app.MessageHandler;
import com.gensee.app.NavActivity;
import com.gensee.service.HEPMSProxy;
import com.gensee.service.IHEPMSProxy;
import com.gensee.service.RespBase;
import com.gensee.service.req.ReqSMSCode;
import com.gensee.service.req.ReqSMSUpdatePwd;
import com.gensee.utils.HepStringUtil;

public class BackPwdActivity extends NavActivity {
    private static final int SMCODE_VIEW = 1;
    private static final int REPWD_VIEW = 2;

    private int step;
    private TextView editFirst;
    private TextView editSecond;
    private TextView editThird;
    private TextView txtTip;
    
    /**
     * The login email and cellphone accepted in step one; account is sent again with the step-two
     * request, and both values refill the fields when going back.
     */
    private String account;
    private String phone;
    
    private static final String STEP = "step";
    private static final String ACCOUNT = "accout";
    private static final String PHONE = "phone";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.back_pwd_layout);
        editFirst = (EditText) findViewById(R.id.edit1);
        editSecond = (EditText) findViewById(R.id.edit2);
        editThird = (EditText) findViewById(R.id.edit3);
        txtTip = (TextView) findViewById(R.id.txtTip);
        
        // A restored instance resumes at its saved step with the remembered account and phone, so
        // a rotation during step two still keeps the account for the reset request.
        if(savedInstanceState == null){
            //第一次创建
            step = SMCODE_VIEW;
        } else {
            step =savedInstanceState.getInt(STEP);
            account = savedInstanceState.getString(ACCOUNT);
            phone = savedInstanceState.getString(PHONE);
        }
        
        // Labels and filters for the current step are applied first, then reset refills step one's
        // fields from any remembered account and phone.
        updateEdits();
        reset();
        findViewById(R.id.btnSend).setOnClickListener(this);
    }

    private void reset(){
        if(step == SMCODE_VIEW){
            if(!HepStringUtil.isEmpty(account)){
                editFirst.setText(account);
            }
            if(!HepStringUtil.isEmpty(phone)){
                editThird.setText(phone);
            }
        }
    }

    @Override
    protected void onTitleInit(Button btnLeft, ImageView imgLeft,
            TextView tvTitle, Button btnRight, ImageView imgRight,
            ImageView imgMore) {
        imgLeft.setVisibility(View.VISIBLE);
        imgLeft.setImageResource(R.drawable.selector_img_back);
        tvTitle.setText(R.string.back_pwd);
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STEP, step);
        outState.putString(ACCOUNT, account);
        outState.putString(PHONE, phone);
    }

    /**
     * Step one asks for email and cellphone, hides the nickname field and uses phone input for the
     * third field; step two shows all three fields and switches the third field to hidden password
     * input.
     */
    private void updateEdits(){
        if(SMCODE_VIEW == step){
            editFirst.setHint(R.string.input_register_email);
            editSecond.setHint(getString(R.string.pls_input)+getString(R.string.nickname));
            editThird.setHint(getString(R.string.pls_input)+getString(R.string.cellphone));
            editThird.setInputType(InputType.TYPE_CLASS_PHONE);
            txtTip.setText(R.string.back_pwd_tip_email);
            ((Button) findViewById(R.id.btnSend)).setText(R.string.send);
            
            editFirst.setFilters(HepStringUtil.getLoginNameFilters());
            editSecond.setFilters(HepStringUtil.getNickNameFilters());
            editSecond.setVisibility(View.GONE);
            editThird.setFilters(HepStringUtil.getCellPhoneFilters());
            
        } else if(REPWD_VIEW == step){
            ((Button) findViewById(R.id.btnSend)).setText(R.string.reset);
            editFirst.setHint(R.string.input_sm_code);
            editSecond.setHint(getString(R.string.pls_input)+getString(R.string.new_pwd));
            editThird.setHint(R.string.input_new_pwd_again);
            editThird.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            txtTip.setText(R.string.back_pwd_tip_sm_code);
            
            // An empty filter array drops the login-name filter set in step one, so the typed SMS
            // code is not limited by it.
            editFirst.setFilters(new InputFilter[0]);
            editSecond.setFilters(HepStringUtil.getPwdFilters());
            editThird.setFilters(HepStringUtil.getPwdFilters());
            editSecond.setVisibility(View.VISIBLE);
        }
        
    }

    private void cleanEdits() {
        editFirst.setText("");
        editSecond.setText("");
        editThird.setText("");
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btnSend){
            String first = editFirst.getText().toString();
            String second = editSecond.getText().toString();
            String third = editThird.getText().toString();
            // Step two checks, in order, for a non-empty code, a new password of at least six
            // characters, and an identical repeat; for example 12345 is rejected with the length
            // message. The first failing check shows its message and stops.
            if(REPWD_VIEW == step){//重置密码
                
                if(HepStringUtil.isEmpty(first)){
                    MessageHandler.showMsg(BackPwdActivity.this, editFirst.getHint().toString());
                    return;
                }
                
                if(null == second || second.length() < 6){
                    MessageHandler.showMsg(BackPwdActivity.this, getString(R.string.input_len_err_pwd, 6));
                    return;
                }
                
                if(!second.equals(third)){
                    MessageHandler.showMsg(BackPwdActivity.this, getString(R.string.is_pwd_equal));
                    return;
                }
                
                if(HepStringUtil.isEmpty(third)){
                    MessageHandler.showMsg(BackPwdActivity.this, editThird.getHint().toString());
                    return;
                }
                
                // The reset request pairs the account saved in step one with the typed code and
                // new password.
                doSetPwd(new ReqSMSUpdatePwd(account, first,
                        second));
                
            }else{//发送验证码
                if(null == first || first.length()< 5){
                    MessageHandler.showMsg(BackPwdActivity.this, getString(R.string.input_len_err_loginname, 5));
                    return;
                }
                
                if(!HepStringUtil.isValidEmail(first)){
                    MessageHandler.showMsg(BackPwdActivity.this, getString(R.string.input_email_please));
                    return;
                }
                
                if(!HepStringUtil.isValidCellphone(third)){
                    MessageHandler.showMsg(BackPwdActivity.this, getString(R.string.input_err_cellphone));
                    return;
                }
                
                account = first;
                phone = third;
                doGetSMCode(new ReqSMSCode(first, third, second));
            }
            
        }
    }

    /**
     * Shows a progress dialog and sends the code request; when handErrMessage reports an error the
     * callback ends and the screen stays in step one.
     */
    private void doGetSMCode(ReqSMSCode req) {
        showProgressDialog(R.string.wait_latter);
        HEPMSProxy.smsSendCode(req, new IHEPMSProxy.OnResp() {
            @Override
            public void onResp(RespBase resp) {
                dismissProgressDialog();
                if (MessageHandler.handErrMessage(BackPwdActivity.this, resp)) {
                    return;
                }
                MessageHandler.showMsg(BackPwdActivity.this,getString(R.string.sm_code_send_already));
                // The step change and field updates are posted with runOnUiThread, so the views
                // are touched on the main thread whichever thread delivers the response.
                runOnUiThread(new Runnable() {
                    
                    @Override
                    public void run() {
                        step = REPWD_VIEW;
                        updateEdits();
                        cleanEdits();
                    }
                });
            }
        });
    }
    
    /**
     * Sends the reset request; on success it shows a confirmation and closes the activity, and on
     * an error it stays in step two with the fields kept.
     */
    private void doSetPwd(ReqSMSUpdatePwd req){
        showProgressDialog(R.string.wait_latter);
        HEPMSProxy.smsUpdatePwd(req, new IHEPMSProxy.OnResp() {
            
            @Override
            public void onResp(RespBase resp) {
                dismissProgressDialog();
                if (MessageHandler.handErrMessage(BackPwdActivity.this, resp)) {
                    return;
                }
                MessageHandler.showMsg(BackPwdActivity.this,getString(R.string.update_ok));
                BackPwdActivity.this.finish();
            }
        });
    }
    
    /**
     * Returns to step one's labels and filters, then refills the email and phone fields from the
     * values remembered when the code was requested.
     */
    private void backToFirstStep(){
        step = SMCODE_VIEW;
        updateEdits();
        // Clears step two's code and passwords, so the hidden nickname field sends nothing.
        cleanEdits();
        reset();
    }
    
    /**
     * In step two, back goes to step one; only in step one does it leave through the default back
     * handling.
     */
    private void back(){
        if(step == REPWD_VIEW){
            backToFirstStep();
        }else{
            super.onBackPressed();
        }
    }
    
    @Override
    protected void onLeftClicked(View v) {
        back();
    }
    
    @Override
    public void onBackPressed() {
        back();
    }
    
}
