package com.belteza.common.json;

import com.google.gson.JsonParseException;
import com.google.gson.j;
import com.google.gson.k;
import com.google.gson.l;
import com.google.gson.o;
import com.google.gson.p;
import com.google.gson.q;

import j$.time.LocalDate;
import j$.time.format.DateTimeFormatter;

import java.lang.reflect.Type;
import java.util.Locale;

public class LocalDateAdapter implements q<LocalDate>, k<LocalDate> {

    /**
     * The ISO_INSTANT default is always replaced by the constructor.
     */
    private DateTimeFormatter formatter = DateTimeFormatter.ISO_INSTANT;

    public LocalDateAdapter(String format){
        // Locale.ENGLISH keeps month and day names the same whatever the device locale.
        formatter = DateTimeFormatter.ofPattern(format, Locale.ENGLISH);
    }

    @Override
    public LocalDate a(l jsonElement, Type type,j jsonDeserializationContext) throws JsonParseException {
        // Text that does not match the pattern throws DateTimeParseException, not
        // JsonParseException.
        return formatter.parse(jsonElement.i(), LocalDate::from);
    }

    @Override
    public l b(LocalDate instant, Type type, p jsonSerializationContext) {
        return new o(formatter.format(instant));
    }

}
