package net.melsafen.jhub.jstore.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives the SMS that the SMS Retriever started by InAppFacadeActivity caught, takes the first
 * run of 4 to 8 digits (Latin or Persian) from it and hands it to the purchase screen as the
 * "verifyCode" extra of InAppFacadeActivity.getVerifyCodeAction().
 */
public class SmsVerifyCodeReceiver extends BroadcastReceiver {
    private static final Pattern CODE = Pattern.compile("(?<![0-9۰-۹])[0-9۰-۹]{4,8}(?![0-9۰-۹])");

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction()) || extras == null)
            return;
        Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        String message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE);
        if (status == null || status.getStatusCode() != CommonStatusCodes.SUCCESS || message == null)
            return;
        Matcher matcher = CODE.matcher(message);
        if (!matcher.find())
            return;
        StringBuilder code = new StringBuilder();
        for (char c : matcher.group().toCharArray())
            code.append(c >= '۰' && c <= '۹' ? (char) ('0' + (c - '۰')) : c);
        Intent verify = new Intent(InAppFacadeActivity.getVerifyCodeAction());
        verify.setPackage(context.getPackageName());
        verify.putExtra("verifyCode", code.toString());
        context.sendBroadcast(verify);
    }
}
