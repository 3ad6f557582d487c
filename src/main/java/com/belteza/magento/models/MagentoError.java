/*
 * Holds an error reply with a numeric code, a message, parameters and a list of nested errors of
 * the same type, so one reply can form a tree. Unlike the other models in this package, it is not
 * Parcelable.
 */
package com.belteza.magento.models;

import java.util.List;

public class MagentoError {
    private int code;
    private String message;
    private MagentoErrorParameters parameters;
    private List<MagentoError> errors;

    public MagentoError() {
    }

    public int getCode() {
        return code;
    }

    public List<MagentoError> getErrors() {
        return errors;
    }

    public String getMessage() {
        return message;
    }

    public MagentoErrorParameters getParameters() {
        return parameters;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setErrors(List<MagentoError> errors) {
        this.errors = errors;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setParameters(MagentoErrorParameters parameters) {
        this.parameters = parameters;
    }
}
