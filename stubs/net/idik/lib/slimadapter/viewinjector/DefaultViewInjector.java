// Stand-in for SlimAdapter 2.1.x (net.idik.lib.slimadapter), not served by any registry:
// only the members this app calls. Own code written from the app's calls.
package net.idik.lib.slimadapter.viewinjector;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/** IViewInjector over one row view; looked-up views are cached by id. */
public class DefaultViewInjector implements IViewInjector {
    private final View row;
    private final SparseArray<View> views = new SparseArray<>();

    public DefaultViewInjector(View row) {
        this.row = row;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <V extends View> V findViewById(int id) {
        View v = views.get(id);
        if (v == null) {
            v = row.findViewById(id);
            views.put(id, v);
        }
        return (V) v;
    }

    @Override
    public IViewInjector text(int id, CharSequence text) {
        ((TextView) findViewById(id)).setText(text);
        return this;
    }

    @Override
    public IViewInjector clicked(int id, View.OnClickListener listener) {
        findViewById(id).setOnClickListener(listener);
        return this;
    }

    @Override
    public IViewInjector visible(int id) {
        findViewById(id).setVisibility(View.VISIBLE);
        return this;
    }

    @Override
    public IViewInjector gone(int id) {
        findViewById(id).setVisibility(View.GONE);
        return this;
    }
}
