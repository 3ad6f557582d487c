package com.belteza.paymentgateways.request;

import android.app.Activity;

public class PaymentRequest {
    public static PaymentRequest with(Activity activity) {
        return new PaymentRequest();
    }

    public PaymentRequest setRequestCode(int requestCode) {
        return this;
    }

    public PaymentRequest setGateway(PaymentGateway gateway) {
        return this;
    }

    public PaymentRequest addParam(String key, String value) {
        return this;
    }

    public void launch() {
    }
}
