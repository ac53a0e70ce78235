// Stand-in for SlimAdapter 2.1.x (net.idik.lib.slimadapter), not served by any registry:
// only the members this app calls. Own code written from the app's calls.
package net.idik.lib.slimadapter.viewinjector;

import android.view.View;

/** Fluent access to the views of one row. */
public interface IViewInjector {
    <V extends View> V findViewById(int id);

    /** Sets the text of the TextView with this id. */
    IViewInjector text(int id, CharSequence text);

    IViewInjector clicked(int id, View.OnClickListener listener);

    IViewInjector visible(int id);

    IViewInjector gone(int id);
}
