/*
 * A Gson adapter for Long. It reads JSON null and blank strings as 0L and parses other strings
 * after trimming. Any number-format failure is reported as a JsonSyntaxException.
 */
package com.veltatix.xlib.utils.gson

import com.google.gson.JsonSyntaxException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Long 字段：json 中为 null 或 "" 时读作 0L
 */
class LongDefaultAdapter : TypeAdapter<Long>() {

    override fun write(out: JsonWriter, value: Long?) {
        if (value == null) {
            out.nullValue()
        } else {
            out.value(value)
        }
    }

    override fun read(reader: JsonReader): Long {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return 0L
        }
        if (reader.peek() == JsonToken.STRING) {
            val str = reader.nextString()
            if (str.trim().isEmpty()) return 0L
            try {
                // A string must hold a whole number in Long range, so "2.5" fails.
                return str.trim().toLong()
            } catch (e: NumberFormatException) {
                throw JsonSyntaxException(e)
            }
        }
        try {
            // nextLong accepts a number token only if it is exactly a Long, so 7.0 reads as 7 and
            // 7.5 fails.
            return reader.nextLong()
        } catch (e: NumberFormatException) {
            throw JsonSyntaxException(e)
        }
    }
}
