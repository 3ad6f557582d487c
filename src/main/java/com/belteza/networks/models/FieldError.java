package com.belteza.networks.models;

/**
 * One error of a response; its fields are not read.
 */
public class FieldError {
}
