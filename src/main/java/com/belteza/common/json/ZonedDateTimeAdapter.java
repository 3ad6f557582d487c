package com.belteza.common.json;

import com.google.gson.JsonParseException;
import com.google.gson.j;
import com.google.gson.k;
import com.google.gson.l;
import com.google.gson.o;
import com.google.gson.p;
import com.google.gson.q;

import j$.time.ZonedDateTime;
import j$.time.format.DateTimeFormatter;

import java.lang.reflect.Type;
import java.util.Locale;

public class ZonedDateTimeAdapter implements q<ZonedDateTime>, k<ZonedDateTime> {

    private DateTimeFormatter formatter = DateTimeFormatter.ISO_INSTANT;

    public ZonedDateTimeAdapter(String format){
        // Locale.ENGLISH keeps month and day names the same whatever the device locale.
        formatter = DateTimeFormatter.ofPattern(format, Locale.ENGLISH);
    }

    @Override
    public ZonedDateTime a(l jsonElement, Type type,j jsonDeserializationContext) throws JsonParseException {
        // The pattern must include a zone or offset field for ZonedDateTime::from to succeed.
        return formatter.parse(jsonElement.i(), ZonedDateTime::from);
    }

    @Override
    public l b(ZonedDateTime zonedDateTime, Type type, p jsonSerializationContext) {
        // The output carries only the fields the pattern names, so any dropped zone is lost on a
        // round trip.
        return new o(formatter.format(zonedDateTime));
    }

}
