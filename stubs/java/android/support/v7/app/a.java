// Stand-in for appcompat's ActionBar (minified name android.support.v7.app.a): wraps the served
// android.support.v7.app.ActionBar.
package android.support.v7.app;

import android.view.View;

public class a {
    private final ActionBar actionBar;

    a(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /** setHomeButtonEnabled */
    public void A(boolean enabled) {
        actionBar.setHomeButtonEnabled(enabled);
    }

    /** show */
    public void D() {
        actionBar.show();
    }

    /** hide */
    public void l() {
        actionBar.hide();
    }

    /** setCustomView(View) */
    public void s(View view) {
        actionBar.setCustomView(view);
    }

    /** setDisplayHomeAsUpEnabled */
    public void u(boolean showHomeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    /** setDisplayOptions(int) */
    public void v(int options) {
        actionBar.setDisplayOptions(options);
    }

    /** setDisplayShowHomeEnabled */
    public void w(boolean showHome) {
        actionBar.setDisplayShowHomeEnabled(showHome);
    }

    /** setDisplayShowTitleEnabled */
    public void x(boolean showTitle) {
        actionBar.setDisplayShowTitleEnabled(showTitle);
    }
}
