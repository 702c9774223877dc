/*
 * Fills MainActivity's view fields from a layout and empties them again. The one-argument
 * constructor searches the whole window's view tree. The two-argument one looks each id up in the
 * given source view. unbind nulls every field that was assigned, and it can succeed once only per
 * binding.
 */
package ru.valroto.android.ui.mainactivities;

import android.support.annotation.UiThread;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.valroto.android.R;

/**
 * Assigns the activity's view fields from the layout, and unbind clears them again.
 */
public final class MainActivity_ViewBinding implements Unbinder {

    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        // The decor view is the search root, so the activity's content view must be set before
        // this runs, or the lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // Each lookup fails, naming the quoted field, when source lacks the id; the AsType
        // variants also cast, so a view of another class fails too.
        target.contentLayout = Utils.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
        target.progressLayout = Utils.findRequiredView(source, R.id.progress_layout, "field 'progressLayout'");
        target.failureLayout = Utils.findRequiredView(source, R.id.failure_layout, "field 'failureLayout'");
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'viewPager'", ViewPager.class);
        target.drawer = Utils.findRequiredViewAsType(source, R.id.main_drawer_layout, "field 'drawer'", DrawerLayout.class);
        target.navigationView = Utils.findRequiredViewAsType(source, R.id.main_nav_view, "field 'navigationView'", NavigationView.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes a second unbind hit the check above instead of
        // silently nulling fields again.
        this.target = null;

        target.contentLayout = null;
        target.progressLayout = null;
        target.failureLayout = null;
        target.toolbar = null;
        target.tabLayout = null;
        target.viewPager = null;
        target.drawer = null;
        target.navigationView = null;
    }
}
