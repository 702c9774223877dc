/*
 * Recolours a TextInputLayout's floating hint and the underline of its EditText. The hint colours
 * are written into private fields of the layout by reflection, and then the label is redrawn. The
 * underline is tinted at once if the field has focus, and after that on every focus change through
 * a listener.
 */
package ru.valroto.android.util;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class TextInputLayoutFieldChanger {
    public static void changeTilHintColors(final TextInputLayout til, final EditText innerET, final int defaultColor, final int focusedColor){
        try {
            // getDeclaredField looks only at the exact runtime class, so a subclass of
            // TextInputLayout or a layout without these fields throws here; the catch below prints
            // the error and the underline tinting still runs.
            Field fFocusedTextColor = til.getClass().getDeclaredField("mFocusedTextColor");
            fFocusedTextColor.setAccessible(true);
            // A state list with one empty state set matches every view state, so the hint shows
            // the single given colour in every state.
            int[][] focusedStates = new int[][] {new int[0]};
            int[] focusedColors = new int[]{focusedColor};
            ColorStateList focusedColorList = new ColorStateList(focusedStates, focusedColors);
            fFocusedTextColor.set(til, focusedColorList);

            Field fDefaultTextColor = til.getClass().getDeclaredField("mDefaultTextColor");
            fDefaultTextColor.setAccessible(true);
            int[][] defaultStates = new int[][] {new int[0]};
            int[] defaultColors = new int[]{defaultColor};
            ColorStateList defaultColorList = new ColorStateList(defaultStates, defaultColors);
            fDefaultTextColor.set(til, defaultColorList);

            // The private updateLabelState is invoked so the layout redraws its label with the
            // colours just set.
            Method method = til.getClass().getDeclaredMethod("updateLabelState", new Class[] { boolean.class });
            method.setAccessible(true);
            method.invoke(til, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
        if(innerET.hasFocus()){
            Drawable wrappedDrawable = DrawableCompat.wrap(innerET.getBackground());
            DrawableCompat.setTint(wrappedDrawable, focusedColor);
            innerET.setBackgroundDrawable(wrappedDrawable);
        }
        // This replaces any focus listener already set on the EditText, since a view holds only
        // one.
        innerET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    Drawable wrappedDrawable = DrawableCompat.wrap(innerET.getBackground());
                    DrawableCompat.setTint(wrappedDrawable, focusedColor);
                    innerET.setBackgroundDrawable(wrappedDrawable);
                }else{
                    Drawable wrappedDrawable = DrawableCompat.wrap(innerET.getBackground());
                    DrawableCompat.setTint(wrappedDrawable, defaultColor);
                    innerET.setBackgroundDrawable(wrappedDrawable);
                }
            }
        });
    }
}
