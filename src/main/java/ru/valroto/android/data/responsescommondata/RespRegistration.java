/*
 * Collects general error messages and renders them as text, one newline-terminated line per
 * message.
 */
package ru.valroto.android.data.responsescommondata;

import java.util.ArrayList;
import java.util.List;

public class RespRegistration {
    private List<String> nonFieldErrors = new ArrayList<String>();

    public RespRegistration() {

    }

    /**
     * Stores the given list itself, not a copy. The argument must not be null, because toString
     * calls size on it.
     */
    public RespRegistration(List<String> non_field_errors) {

        this.nonFieldErrors = non_field_errors;
    }

    @Override
    public String toString() {
        // Example: messages a and b give a, newline, b, newline. No messages give an empty result.
        String information = "";
        if (this.nonFieldErrors.size() != 0) {
            for (int i = 0; i < this.nonFieldErrors.size(); i++) {
                information += this.nonFieldErrors.get(i) + "\n";
            }
        }
        return information;
    }

}
