/*
 * A property delegate that keeps one value in the "local" shared preferences file. Reads look the
 * key up in the file's whole map and cast the value to T. Writes pick the put method by clazz.
 */
package com.norrerix.maintenance.utils

import android.content.Context
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property kept in preferences under key; clazz is the stored type: Boolean, Long, or else String.
 */
class DefaultLocalLoader<T>(
    private val key: String,
    private val default: T,
    private val clazz: Class<*>
) : ReadWriteProperty<Any, T> {

    /**
     * Looked up on every read and write, so ContextUtil.init must have run before the first
     * access.
     */
    private val preferences
        get() = ContextUtil.getContext().getSharedPreferences("local", Context.MODE_PRIVATE)

    /**
     * A missing key or a stored null yields default. The cast to T is unchecked, so a value of
     * another stored type is not caught here.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any, property: KProperty<*>): T = preferences.all[key] as T? ?: default

    override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        val editor = preferences.edit()
        when (clazz) {
            // clazz decides the put method. Any class other than these two is written as a String,
            // and a null value then stores null.
            Boolean::class.java -> editor.putBoolean(key, value as Boolean)
            Long::class.java -> editor.putLong(key, value as Long)
            else -> editor.putString(key, value as String?)
        }
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply()
    }
}
