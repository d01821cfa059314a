// Stand-in for the support library's Fragment (minified name android.support.v4.app.g): extends the served
// android.support.v4.app.Fragment; the lifecycle methods hand on to the minified overrides and back to the served ones.
package android.support.v4.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class g extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return d0(inflater, container, savedInstanceState);
    }

    /** onCreateView */
    public View d0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        W(context);
    }

    /** onAttach(Context) */
    public void W(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        T(savedInstanceState);
    }

    /** onActivityCreated */
    public void T(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        e0();
    }

    /** onDestroy */
    public void e0() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        h0();
    }

    /** onDetach */
    public void h0() {
        super.onDetach();
    }

    /** getActivity */
    public final FragmentActivity f() {
        return getActivity();
    }

    /** getContext */
    public Context m() {
        return getContext();
    }

    /** getFragmentManager */
    public final l r() {
        return new l(getFragmentManager());
    }

    /** startActivity(Intent) */
    public void k1(Intent intent) {
        startActivity(intent);
    }
}
