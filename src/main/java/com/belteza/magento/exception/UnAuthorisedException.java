/*
 * A checked exception that carries no message or cause.
 */
package com.belteza.magento.exception;

public class UnAuthorisedException extends Exception {

    public UnAuthorisedException() {

        super();
    }
}
