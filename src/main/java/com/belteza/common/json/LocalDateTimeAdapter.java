package com.belteza.common.json;

import com.google.gson.JsonParseException;
import com.google.gson.j;
import com.google.gson.k;
import com.google.gson.l;
import com.google.gson.o;
import com.google.gson.p;
import com.google.gson.q;

import j$.time.LocalDateTime;
import j$.time.format.DateTimeFormatter;

import java.lang.reflect.Type;
import java.util.Locale;

public class LocalDateTimeAdapter implements q<LocalDateTime>, k<LocalDateTime> {

    private DateTimeFormatter formatter = DateTimeFormatter.ISO_INSTANT;

    public LocalDateTimeAdapter(String format){
        // Locale.ENGLISH keeps month and day names the same whatever the device locale.
        formatter = DateTimeFormatter.ofPattern(format, Locale.ENGLISH);
    }

    @Override
    public LocalDateTime a(l jsonElement, Type type,j jsonDeserializationContext) throws JsonParseException {
        // The pattern must carry both date and time fields, or LocalDateTime::from fails during
        // parsing.
        return formatter.parse(jsonElement.i(),LocalDateTime::from);
    }

    @Override
    public l b(LocalDateTime localDateTime, Type type, p jsonSerializationContext) {
        // Formatting fails if the pattern asks for a field LocalDateTime lacks, such as a zone or
        // offset.
        return new o(formatter.format(localDateTime));
    }

}
