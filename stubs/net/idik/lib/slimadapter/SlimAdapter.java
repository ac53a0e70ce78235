// Stand-in for SlimAdapter 2.1.x (net.idik.lib.slimadapter), not served by any registry:
// only the members this app calls. Own code written from the app's calls.
package net.idik.lib.slimadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import net.idik.lib.slimadapter.viewinjector.DefaultViewInjector;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adapter over the caller's own list (kept as the same instance, so the caller may change it and
 * call notify*). Each item is bound by the first registered injector whose type argument it is
 * an instance of; an injector without a readable type argument (e.g. a lambda) takes any item.
 */
public class SlimAdapter extends RecyclerView.Adapter<SlimAdapter.Holder> {
    private final List<Integer> layouts = new ArrayList<>();
    private final List<SlimInjector<Object>> injectors = new ArrayList<>();
    private final List<Class<?>> types = new ArrayList<>();
    private List<?> data = Collections.emptyList();

    public static SlimAdapter create() {
        return new SlimAdapter();
    }

    @SuppressWarnings("unchecked")
    public <T> SlimAdapter register(int layoutRes, SlimInjector<T> injector) {
        layouts.add(layoutRes);
        injectors.add((SlimInjector<Object>) injector);
        types.add(dataType(injector));
        return this;
    }

    /** Reads T from the injector class's SlimInjector<T> declaration. */
    private static Class<?> dataType(Object injector) {
        for (Type t : injector.getClass().getGenericInterfaces()) {
            if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == SlimInjector.class) {
                Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                if (arg instanceof ParameterizedType) arg = ((ParameterizedType) arg).getRawType();
                if (arg instanceof Class) return (Class<?>) arg;
            }
        }
        return Object.class;
    }

    public SlimAdapter attachTo(RecyclerView... recyclerViews) {
        for (RecyclerView rv : recyclerViews) rv.setAdapter(this);
        return this;
    }

    /** Uses this very list as the data and redraws. */
    public SlimAdapter updateData(List<?> data) {
        this.data = data == null ? Collections.emptyList() : data;
        notifyDataSetChanged();
        return this;
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        for (int i = 0; i < types.size(); i++) {
            if (types.get(i).isInstance(item)) return i;
        }
        throw new IllegalStateException("No injector registered for " + item);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(layouts.get(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        injectors.get(holder.getItemViewType()).onInject(getItem(position), holder.injector);
    }

    /** A row and its view injector. */
    public static class Holder extends RecyclerView.ViewHolder {
        final DefaultViewInjector injector;

        Holder(View row) {
            super(row);
            injector = new DefaultViewInjector(row);
        }
    }
}
