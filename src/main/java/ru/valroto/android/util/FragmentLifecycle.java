package ru.valroto.android.util;

/**
 * Класс интерфейса, обеспечивающий реализацию обработчика событий для onResume и onPause фрагмента
 */
public interface FragmentLifecycle {

    public void onPauseFragment();

    public void onResumeFragment();

}
