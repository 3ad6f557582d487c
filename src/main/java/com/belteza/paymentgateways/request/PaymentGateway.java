package com.belteza.paymentgateways.request;

public enum PaymentGateway {
    CCAVENUE_NON_SEAMLESS("com.belteza.paymentgateways.CCAVENUE_NON_SEAMLESS");

    /** The intent action the gateway's payment page answers. */
    final String action;

    PaymentGateway(String action) {
        this.action = action;
    }
}
