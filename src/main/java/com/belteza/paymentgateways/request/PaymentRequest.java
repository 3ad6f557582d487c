package com.belteza.paymentgateways.request;

import android.app.Activity;
import android.content.Intent;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Hands a payment to the gateway's page. The page answers the activity's onActivityResult under
 * the request code, with "transactionStatus" and "html" extras.
 */
public class PaymentRequest {

    private final Activity activity;
    private final Map<String, String> params = new LinkedHashMap<>();
    private int requestCode;
    private PaymentGateway gateway;

    private PaymentRequest(Activity activity) {
        this.activity = activity;
    }

    public static PaymentRequest with(Activity activity) {
        return new PaymentRequest(activity);
    }

    public PaymentRequest setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PaymentRequest setGateway(PaymentGateway gateway) {
        this.gateway = gateway;
        return this;
    }

    public PaymentRequest addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    /** Each parameter travels as a string extra of the same name. */
    public void launch() {
        Intent intent = new Intent(gateway.action).setPackage(activity.getPackageName());
        for (Map.Entry<String, String> param : params.entrySet()) {
            intent.putExtra(param.getKey(), param.getValue());
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
