// Stand-in for SlimAdapter 2.1.x (net.idik.lib.slimadapter), not served by any registry:
// only the members this app calls. Own code written from the app's calls.
package net.idik.lib.slimadapter;

import net.idik.lib.slimadapter.viewinjector.IViewInjector;

/** Binds one data item of type T to its row's views. */
public interface SlimInjector<T> {
    void onInject(T data, IViewInjector injector);
}
