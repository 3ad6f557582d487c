package com.belteza.networks.models;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * successful starts false, so a payload without that field reads as failure when built through the
 * no-arg constructor.
 */
public class Response {

    /*
     * Success or Failure
     */
    private boolean successful = false;

    /*
     * ResponseCode to indicate any results in the process
     */
    private int responseCode;

    /*
     * Response message from the called operation
     */
    private String message;

    /*
     * Errors occurred in the form of List
     */

    private List<FieldError> errors;


    /*
     * Response Result as JSON
     */
    private JsonObject result;

    public Response() {

    }

    /**
     * Stays null rather than empty when no errors were set.
     */
    public List<FieldError> getErrors() {
        return errors;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Defaults to 0 when never set.
     */
    public int getResponseCode() {
        return responseCode;
    }

    public JsonObject getResult() {
        return result;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public void setErrors(List<FieldError> errors) {
        this.errors = errors;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public void setResult(JsonObject result) {
        this.result = result;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }
}
