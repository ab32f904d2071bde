/*
 * Builds Kotlin property delegates that keep a property's value in a KeyValueStore under the
 * property's own name. Each exposed value is a function object. Given a store supplier, and for
 * some variants a default and a change callback, it returns a PropertyDelegateProvider, which
 * Kotlin calls once per delegated property to create a ReadWriteProperty. That property object
 * holds only the supplier, default and callback. It invokes the supplier on every get and set, so
 * each access reaches whatever store the supplier returns at that moment rather than one captured
 * up front. Getters pass a typed default to the store's read method, and the callback variants
 * write first and then notify.
 */
package unnamed

import androidx.annotation.RestrictTo
import kotlin.properties.PropertyDelegateProvider
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

// Predefined delegate factory instances
@RestrictTo(RestrictTo.Scope.LIBRARY)
val booleanDelegate: (() -> KeyValueStore<String>) -> PropertyDelegateProvider<Any?, ReadWriteProperty<Any?, Boolean>> = BooleanDelegateProvider

/**
 * Lets the caller choose the Boolean default; booleanDelegate takes the same path with the default
 * fixed at false.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
val booleanDelegateFactory: (Boolean, () -> KeyValueStore<String>) -> PropertyDelegateProvider<Any?, ReadWriteProperty<Any?, Boolean>> = BooleanDelegateFactory

/**
 * Int delegate whose getter passes 0 as the default to readInt.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
val intDelegate: (() -> KeyValueStore<String>) -> PropertyDelegateProvider<Any?, ReadWriteProperty<Any?, Int>> = IntDelegateProvider

/**
 * Long delegate built inline by LongDelegateProvider with a fixed 0L default, not through the
 * shared create helpers.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
val longDelegate: (() -> KeyValueStore<String>) -> PropertyDelegateProvider<Any?, ReadWriteProperty<Any?, Long>> = LongDelegateProvider

/**
 * Arguments are the default, then the change callback, then the store supplier; the callback runs
 * on every assignment made through the delegate.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
val booleanCallbackFactory: (Boolean, (Boolean) -> Unit, () -> KeyValueStore<String>) -> PropertyDelegateProvider<Any?, ReadWriteProperty<Any?, Boolean>> = BooleanCallbackFactory

/**
 * String counterpart; the getter falls back to the supplied default when the store yields null.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
val stringCallbackFactory: (String, (String) -> Unit, () -> KeyValueStore<String>) -> PropertyDelegateProvider<Any?, ReadWriteProperty<Any?, String>> = StringCallbackFactory

/**
 * Non-null String delegate: a missing or null stored value reads as the empty string.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
val emptyStringDelegate: (() -> KeyValueStore<String>) -> PropertyDelegateProvider<Any?, ReadWriteProperty<Any?, String>> = EmptyStringDelegateProvider

/**
 * This value and the two below are private to this file, unlike the values above.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
private val intDelegateFactory: (Int, () -> KeyValueStore<String>) -> PropertyDelegateProvider<Any?, ReadWriteProperty<Any?, Int>> = IntDelegateFactory

@RestrictTo(RestrictTo.Scope.LIBRARY)
private val floatDelegate: (() -> KeyValueStore<String>) -> PropertyDelegateProvider<Any?, ReadWriteProperty<Any?, Float>> = FloatDelegateProvider

/**
 * The only nullable delegate here: reads may return null and null may be assigned.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
private val stringDelegate: (() -> KeyValueStore<String>) -> PropertyDelegateProvider<Any?, ReadWriteProperty<Any?, String?>> = StringDelegateProvider

/**
 * Shared by BooleanDelegateProvider and BooleanDelegateFactory, so both produce the same
 * BooleanProperty delegate apart from the default.
 */
private fun createBooleanDelegate(defaultValue: Boolean, cacheProvider: () -> KeyValueStore<String>): PropertyDelegateProvider<Any?, ReadWriteProperty<Any?, Boolean>> {
    // The lambda runs once per delegated property and creates a fresh delegate each time; thisRef
    // and property are forwarded but not stored.
    return PropertyDelegateProvider { thisRef, property -> createBooleanStorage(cacheProvider, defaultValue, thisRef, property) }
}

/**
 * The key comes from the property passed to each later getValue or setValue, not from the one
 * given here.
 */
private fun createBooleanStorage(cacheProvider: () -> KeyValueStore<String>, defaultValue: Boolean, thisRef: Any?, property: KProperty<*>): ReadWriteProperty<Any?, Boolean> {
    return BooleanProperty(cacheProvider, defaultValue)
}

/**
 * Int counterpart of createBooleanDelegate, shared by IntDelegateProvider and IntDelegateFactory.
 */
private fun createIntDelegate(defaultValue: Int, cacheProvider: () -> KeyValueStore<String>): PropertyDelegateProvider<Any?, ReadWriteProperty<Any?, Int>> {
    return PropertyDelegateProvider { thisRef, property -> createIntStorage(cacheProvider, defaultValue, thisRef, property) }
}

private fun createIntStorage(cacheProvider: () -> KeyValueStore<String>, defaultValue: Int, thisRef: Any?, property: KProperty<*>): ReadWriteProperty<Any?, Int> {
    return IntProperty(cacheProvider, defaultValue)
}

/**
 * An object implementing a function type, so the exposed val can be called like a function.
 */
private object BooleanDelegateProvider : (() -> KeyValueStore<String>) -> PropertyDelegateProvider<Any?, ReadWriteProperty<Any?, Boolean>> {
    override fun invoke(cacheProvider: () -> KeyValueStore<String>): PropertyDelegateProvider<Any?, ReadWriteProperty<Any?, Boolean>> {
        // Fixed default of false; booleanDelegateFactory is the route to any other default.
        return createBooleanDelegate(false, cacheProvider)
    }
}

private object BooleanDelegateFactory : (Boolean, () -> KeyValueStore<String>) -> PropertyDelegateProvider<Any?, ReadWriteProperty<Any?, Boolean>> {
    override fun invoke(defaultValue: Boolean, cacheProvider: () -> KeyValueStore<String>): PropertyDelegateProvider<Any?, ReadWriteProperty<Any?, Boolean>> {
        return createBooleanDelegate(defaultValue, cacheProvider)
    }
}

private object IntDelegateProvider : (() -> KeyValueStore<String>) -> PropertyDelegateProvider<Any?, ReadWriteProperty<Any?, Int>> {
    override fun invoke(cacheProvider: () -> KeyValueStore<String>): PropertyDelegateProvider<Any?, ReadWriteProperty<Any?, Int>> {
        return createIntDelegate(0, cacheProvider)
    }
}

/**
 * Holds no cached value, so each access goes to the store returned by cacheProvider.
 */
private class BooleanProperty(private val cacheProvider: () -> KeyValueStore<String>, private val defaultValue: Boolean) : ReadWriteProperty<Any?, Boolean> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean {
        // The key is the Kotlin property name, so renaming the property changes the key; for
        // example, var darkMode built from booleanDelegate calls readBoolean("darkMode", false).
        return cacheProvider().readBoolean(property.name, defaultValue)
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
        cacheProvider().writeBoolean(property.name, value)
    }
}

private object LongDelegateProvider : (() -> KeyValueStore<String>) -> PropertyDelegateProvider<Any?, ReadWriteProperty<Any?, Long>> {
    override fun invoke(cacheProvider: () -> KeyValueStore<String>): PropertyDelegateProvider<Any?, ReadWriteProperty<Any?, Long>> {
        // Builds the delegate directly instead of through a create helper; the result follows the
        // same per-access pattern.
        return PropertyDelegateProvider { thisRef, property ->
            LongProperty(cacheProvider)
        }
    }

    private class LongProperty(private val cacheProvider: () -> KeyValueStore<String>) : ReadWriteProperty<Any?, Long> {
        override fun getValue(thisRef: Any?, property: KProperty<*>): Long {
            // 0L is the default handed to readLong for this delegate.
            return cacheProvider().readLong(property.name, 0L)
        }

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: Long) {
            cacheProvider().writeLong(property.name, value)
        }
    }
}

/**
 * Reachable only through the private intDelegateFactory value.
 */
private object IntDelegateFactory : (Int, () -> KeyValueStore<String>) -> PropertyDelegateProvider<Any?, ReadWriteProperty<Any?, Int>> {
    override fun invoke(defaultValue: Int, cacheProvider: () -> KeyValueStore<String>): PropertyDelegateProvider<Any?, ReadWriteProperty<Any?, Int>> {
        return createIntDelegate(defaultValue, cacheProvider)
    }
}

/**
 * Example: a property count created by intDelegateFactory(5, supplier) calls readInt("count", 5)
 * on every read.
 */
private class IntProperty(private val cacheProvider: () -> KeyValueStore<String>, private val defaultValue: Int) : ReadWriteProperty<Any?, Int> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Int {
        return cacheProvider().readInt(property.name, defaultValue)
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) {
        cacheProvider().writeInt(property.name, value)
    }
}

private object EmptyStringDelegateProvider : (() -> KeyValueStore<String>) -> PropertyDelegateProvider<Any?, ReadWriteProperty<Any?, String>> {
    override fun invoke(cacheProvider: () -> KeyValueStore<String>): PropertyDelegateProvider<Any?, ReadWriteProperty<Any?, String>> {
        return PropertyDelegateProvider { thisRef, property ->
            EmptyStringProperty(cacheProvider)
        }
    }

    /**
     * Nested and private, so it can be created only through EmptyStringDelegateProvider.
     */
    private class EmptyStringProperty(private val cacheProvider: () -> KeyValueStore<String>) : ReadWriteProperty<Any?, String> {
        override fun getValue(thisRef: Any?, property: KProperty<*>): String {
            // The elvis covers a null result from readString even though "" is passed as the
            // default, so getValue always returns a non-null String.
            return cacheProvider().readString(property.name, "") ?: ""
        }

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: String) {
            cacheProvider().writeString(property.name, value)
        }
    }
}

/**
 * Backs stringCallbackFactory; the two private helpers only split construction into the provider
 * step and the per-property step.
 */
private object StringCallbackFactory : (String, (String) -> Unit, () -> KeyValueStore<String>) -> PropertyDelegateProvider<Any?, ReadWriteProperty<Any?, String>> {
    override fun invoke(
        defaultValue: String,
        onValueChanged: (String) -> Unit,
        cacheProvider: () -> KeyValueStore<String>
    ): PropertyDelegateProvider<Any?, ReadWriteProperty<Any?, String>> {
        return createStringCallbackDelegate(defaultValue, onValueChanged, cacheProvider)
    }

    private fun createStringCallbackDelegate(
        defaultValue: String,
        onValueChanged: (String) -> Unit,
        cacheProvider: () -> KeyValueStore<String>
    ): PropertyDelegateProvider<Any?, ReadWriteProperty<Any?, String>> {
        // Each delegated property gets its own StringCallbackProperty, sharing the same callback
        // and supplier.
        return PropertyDelegateProvider { thisRef, property ->
            createStringCallbackProperty(defaultValue, onValueChanged, cacheProvider, thisRef, property)
        }
    }

    private fun createStringCallbackProperty(
        defaultValue: String,
        onValueChanged: (String) -> Unit,
        cacheProvider: () -> KeyValueStore<String>,
        thisRef: Any?,
        property: KProperty<*>
    ): ReadWriteProperty<Any?, String> {
        return StringCallbackProperty(defaultValue, onValueChanged, cacheProvider)
    }
}

/**
 * Backs booleanCallbackFactory, with the same two-step construction as StringCallbackFactory.
 */
private object BooleanCallbackFactory : (Boolean, (Boolean) -> Unit, () -> KeyValueStore<String>) -> PropertyDelegateProvider<Any?, ReadWriteProperty<Any?, Boolean>> {
    override fun invoke(
        defaultValue: Boolean,
        onValueChanged: (Boolean) -> Unit,
        cacheProvider: () -> KeyValueStore<String>
    ): PropertyDelegateProvider<Any?, ReadWriteProperty<Any?, Boolean>> {
        return createBooleanCallbackDelegate(defaultValue, onValueChanged, cacheProvider)
    }

    private fun createBooleanCallbackDelegate(
        defaultValue: Boolean,
        onValueChanged: (Boolean) -> Unit,
        cacheProvider: () -> KeyValueStore<String>
    ): PropertyDelegateProvider<Any?, ReadWriteProperty<Any?, Boolean>> {
        return PropertyDelegateProvider { thisRef, property ->
            createBooleanCallbackProperty(defaultValue, onValueChanged, cacheProvider, thisRef, property)
        }
    }

    private fun createBooleanCallbackProperty(
        defaultValue: Boolean,
        onValueChanged: (Boolean) -> Unit,
        cacheProvider: () -> KeyValueStore<String>,
        thisRef: Any?,
        property: KProperty<*>
    ): ReadWriteProperty<Any?, Boolean> {
        return BooleanCallbackProperty(defaultValue, onValueChanged, cacheProvider)
    }
}

/**
 * Reachable only through the private floatDelegate value; the default is 0f.
 */
private object FloatDelegateProvider : (() -> KeyValueStore<String>) -> PropertyDelegateProvider<Any?, ReadWriteProperty<Any?, Float>> {
    override fun invoke(cacheProvider: () -> KeyValueStore<String>): PropertyDelegateProvider<Any?, ReadWriteProperty<Any?, Float>> {
        return PropertyDelegateProvider { thisRef, property ->
            FloatProperty(cacheProvider)
        }
    }

    private class FloatProperty(private val cacheProvider: () -> KeyValueStore<String>) : ReadWriteProperty<Any?, Float> {
        override fun getValue(thisRef: Any?, property: KProperty<*>): Float {
            return cacheProvider().readFloat(property.name, 0f)
        }

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: Float) {
            cacheProvider().writeFloat(property.name, value)
        }
    }
}

private object StringDelegateProvider : (() -> KeyValueStore<String>) -> PropertyDelegateProvider<Any?, ReadWriteProperty<Any?, String?>> {
    override fun invoke(cacheProvider: () -> KeyValueStore<String>): PropertyDelegateProvider<Any?, ReadWriteProperty<Any?, String?>> {
        return PropertyDelegateProvider { thisRef, property ->
            StringProperty(cacheProvider)
        }
    }

    private class StringProperty(private val cacheProvider: () -> KeyValueStore<String>) : ReadWriteProperty<Any?, String?> {
        override fun getValue(thisRef: Any?, property: KProperty<*>): String? {
            // Uses the one-argument readString, so no default is supplied and whatever the store
            // returns, null included, reaches the caller.
            return cacheProvider().readString(property.name)
        }

        /**
         * A null assignment is passed unchanged to writeString.
         */
        override fun setValue(thisRef: Any?, property: KProperty<*>, value: String?) {
            cacheProvider().writeString(property.name, value)
        }
    }
}

/**
 * Writes, then hands the new value to the change callback.
 */
private class BooleanCallbackProperty(
    private val defaultValue: Boolean,
    private val onValueChanged: (Boolean) -> Unit,
    private val cacheProvider: () -> KeyValueStore<String>
) : ReadWriteProperty<Any?, Boolean> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean {
        // Same read as BooleanProperty; only setValue differs.
        return cacheProvider().readBoolean(property.name, defaultValue)
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
        // The write comes before notification, so if writeBoolean throws, onValueChanged is not
        // called.
        cacheProvider().writeBoolean(property.name, value)
        // Fires on every assignment, even one equal to the stored value, and never for writes made
        // to the store by other code.
        onValueChanged(value)
    }
}

/**
 * String version of BooleanCallbackProperty.
 */
private class StringCallbackProperty(
    private val defaultValue: String,
    private val onValueChanged: (String) -> Unit,
    private val cacheProvider: () -> KeyValueStore<String>
) : ReadWriteProperty<Any?, String> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): String {
        // Falls back to defaultValue twice: as the read default and again if readString returns
        // null.
        return cacheProvider().readString(property.name, defaultValue) ?: defaultValue
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: String) {
        cacheProvider().writeString(property.name, value)
        // Same order as the Boolean version: store first, then the callback with the value as
        // assigned.
        onValueChanged(value)
    }
}
