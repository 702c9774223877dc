package ru.valroto.android.util;

/**
 * Held by LoginApiInterface beside its Retrofit instance; nothing is called on it.
 */
public class OkHttpHelper {
}
