/*
 * A Gson factory that keeps String values in deserialized beans from ending up null. Plain String
 * lookups get StringNullAdapter, which reads JSON null as empty text. Plain bean classes get a
 * wrapper around the adapter Gson would otherwise use. After that adapter builds the object, the
 * wrapper sets every String field that is still null to "". Writing goes through unchanged.
 */
package com.veltatix.xlib.utils.gson

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * String 字段：json 中为 null 时读作 ""；不在 json 中的 String 字段，其对象读完后也为 ""。
 */
class DefaultNullStringAdapterFactory : TypeAdapterFactory {

    override fun <T : Any?> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        val rawType = type.rawType
        @Suppress("UNCHECKED_CAST")
        if (rawType == String::class.java) {
            return StringNullAdapter() as TypeAdapter<T>
        }
        // 只处理普通的bean：跳过基本类型、集合、数组、jdk与android自身的类
        if (rawType.isPrimitive || rawType.isArray || rawType.isInterface || rawType.isEnum
            || Collection::class.java.isAssignableFrom(rawType) || Map::class.java.isAssignableFrom(rawType)
            || rawType.name.startsWith("java.") || rawType.name.startsWith("javax.")
            || rawType.name.startsWith("kotlin.") || rawType.name.startsWith("android.")
            || rawType.name.startsWith("com.google.gson.")
        ) {
            // Returning null lets Gson try its next factory for these types.
            return null
        }
        // getDelegateAdapter skips this factory, so the wrapper gets the adapter Gson would pick
        // without it and does not call itself again.
        val delegate = gson.getDelegateAdapter(this, type)
        val stringFields = allFields(rawType).filter { it.type == String::class.java }
        // A bean with no String fields keeps Gson's own adapter and needs no extra reflection
        // pass.
        if (stringFields.isEmpty()) return null
        return object : TypeAdapter<T>() {
            override fun write(out: JsonWriter, value: T) {
                delegate.write(out, value)
            }

            override fun read(reader: JsonReader): T {
                val value = delegate.read(reader)
                // A JSON null for the whole object comes back as null and is returned without the
                // field pass.
                if (value != null) {
                    for (field in stringFields) {
                        try {
                            // Only fields that are still null are replaced, so values read from
                            // JSON or set by a constructor stay; a failure on one field is printed
                            // and the rest are still handled.
                            if (field.get(value) == null) field.set(value, "")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                return value
            }
        }
    }

    /**
     * Walks the class and each superclass up to Object and keeps instance fields that are not
     * transient, made accessible for the read pass.
     */
    private fun allFields(clazz: Class<*>): List<java.lang.reflect.Field> {
        val fields = ArrayList<java.lang.reflect.Field>()
        var c: Class<*>? = clazz
        while (c != null && c != Any::class.java) {
            for (field in c.declaredFields) {
                val modifiers = field.modifiers
                if (java.lang.reflect.Modifier.isStatic(modifiers) || java.lang.reflect.Modifier.isTransient(modifiers)) continue
                try {
                    field.isAccessible = true
                    fields.add(field)
                } catch (e: Exception) {
                    // 无法访问的字段保持gson的默认处理
                }
            }
            c = c.superclass
        }
        return fields
    }

    private class StringNullAdapter : TypeAdapter<String>() {
        override fun write(out: JsonWriter, value: String?) {
            if (value == null) {
                out.nullValue()
            } else {
                out.value(value)
            }
        }

        override fun read(reader: JsonReader): String {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                return ""
            }
            // 数字、布尔值也按字符串读出
            return if (reader.peek() == JsonToken.BOOLEAN) reader.nextBoolean().toString() else reader.nextString()
        }
    }
}
