package com.belteza.paymentgateways.request;

public enum PaymentGateway {
    CCAVENUE_NON_SEAMLESS
}
