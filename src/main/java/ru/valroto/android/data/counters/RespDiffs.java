/*
 * Declares no fields, so Gson reading JSON into it keeps no values.
 */
package ru.valroto.android.data.counters;

public class RespDiffs {
}
