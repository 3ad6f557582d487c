/*
 * Gson adapter that writes a LocalDate as a string in a given pattern and reads it back the same
 * way. AppUtils registers it with the shared date_time_pattern.
 */
package com.belteza.common.json;

import com.google.gson.JsonParseException;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import java.lang.reflect.Type;
import java.util.Locale;

public class LocalDateAdapter implements JsonSerializer<LocalDate>, JsonDeserializer<LocalDate> {

    private DateTimeFormatter formatter = DateTimeFormatter.ISO_INSTANT;

    public LocalDateAdapter(String format){
        // Uses Locale.ENGLISH so month and day names in the pattern are written and parsed the
        // same whatever the device locale is.
        formatter = DateTimeFormatter.ofPattern(format, Locale.ENGLISH);
    }

    @Override
    public LocalDate deserialize(JsonElement jsonElement, Type type,JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        // Parses with LocalDate::from as the query. Text that does not match the pattern, or a
        // pattern with no full date, makes the parse throw DateTimeParseException.
        return formatter.parse(jsonElement.getAsString(), LocalDate::from);
    }

    @Override
    public JsonElement serialize(LocalDate instant, Type type, JsonSerializationContext jsonSerializationContext) {
        // Formatting throws if the pattern asks for a field a LocalDate lacks, such as an hour.
        return new JsonPrimitive(formatter.format(instant));
    }

}
