/*
 * Gson adapter that writes a ZonedDateTime as a string in a given pattern and reads it back with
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

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

import java.lang.reflect.Type;
import java.util.Locale;

public class ZonedDateTimeAdapter implements JsonSerializer<ZonedDateTime>, JsonDeserializer<ZonedDateTime> {

    private DateTimeFormatter formatter = DateTimeFormatter.ISO_INSTANT;

    public ZonedDateTimeAdapter(String format){
        // Locale.ENGLISH keeps text fields such as month names the same across device locales.
        formatter = DateTimeFormatter.ofPattern(format, Locale.ENGLISH);
    }

    @Override
    public ZonedDateTime deserialize(JsonElement jsonElement, Type type,JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        // ZonedDateTime::from needs a date, a time and a zone or offset in the parsed text;
        // without them it throws DateTimeParseException.
        return formatter.parse(jsonElement.getAsString(), ZonedDateTime::from);
    }

    @Override
    public JsonElement serialize(ZonedDateTime zonedDateTime, Type type, JsonSerializationContext jsonSerializationContext) {
        // Only fields named in the pattern are written, so a pattern without a zone field drops
        // the zone from the output.
        return new JsonPrimitive(formatter.format(zonedDateTime));
    }

}
