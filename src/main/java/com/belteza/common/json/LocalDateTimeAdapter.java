/*
 * Gson adapter that writes a LocalDateTime as a string in a given pattern and reads it back with
 * the same pattern. AppUtils registers it with the shared date_time_pattern.
 */
package com.belteza.common.json;

import com.google.gson.JsonParseException;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import java.lang.reflect.Type;
import java.util.Locale;

public class LocalDateTimeAdapter implements JsonSerializer<LocalDateTime>, JsonDeserializer<LocalDateTime> {

    private DateTimeFormatter formatter = DateTimeFormatter.ISO_INSTANT;

    public LocalDateTimeAdapter(String format){
        // Locale.ENGLISH keeps text fields such as month names the same across device locales.
        formatter = DateTimeFormatter.ofPattern(format, Locale.ENGLISH);
    }

    @Override
    public LocalDateTime deserialize(JsonElement jsonElement, Type type,JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        // LocalDateTime::from needs both a date and a time in the parsed text; when either is
        // missing, or the text does not match, a DateTimeParseException is thrown.
        return formatter.parse(jsonElement.getAsString(),LocalDateTime::from);
    }

    @Override
    public JsonElement serialize(LocalDateTime localDateTime, Type type, JsonSerializationContext jsonSerializationContext) {
        // Throws if the pattern asks for a zone or offset field, which a LocalDateTime does not
        // have.
        return new JsonPrimitive(formatter.format(localDateTime));
    }

}
