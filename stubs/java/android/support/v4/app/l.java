// Stand-in for the support library's FragmentManager (minified name android.support.v4.app.l): wraps the served
// android.support.v4.app.FragmentManager.
package android.support.v4.app;

public class l {
    final FragmentManager manager;

    public l(FragmentManager manager) {
        this.manager = manager;
    }

    /** beginTransaction */
    public r a() {
        return new r(manager.beginTransaction());
    }
}
