/*
 * A Gson adapter for Double. It reads JSON null and blank strings as 0.0 and parses other strings
 * after trimming. Any number-format failure is reported as a JsonSyntaxException.
 */
package com.veltatix.xlib.utils.gson

import com.google.gson.JsonSyntaxException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Double 字段：json 中为 null 或 "" 时读作 0.0
 */
class DoubleDefaultAdapter : TypeAdapter<Double>() {

    override fun write(out: JsonWriter, value: Double?) {
        if (value == null) {
            out.nullValue()
        } else {
            out.value(value)
        }
    }

    override fun read(reader: JsonReader): Double {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return 0.0
        }
        if (reader.peek() == JsonToken.STRING) {
            val str = reader.nextString()
            // Example: "  " gives 0.0, " 3.5 " gives 3.5, and "abc" fails.
            if (str.trim().isEmpty()) return 0.0
            try {
                return str.trim().toDouble()
            } catch (e: NumberFormatException) {
                throw JsonSyntaxException(e)
            }
        }
        // Tokens that are neither null nor string go to nextDouble; only its number-format failure
        // is rewrapped.
        try {
            return reader.nextDouble()
        } catch (e: NumberFormatException) {
            throw JsonSyntaxException(e)
        }
    }
}
