/*
 * Container fragment that inflates a layout holding root_cricket_live_frame and, every time its
 * view is built, puts a fresh CricketLiveFragment into that frame.
 */
package net.solsatro.airtel.mysports.cricket;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.solsatro.airtel.mysports.R;

public class CricketLiveFragment2 extends Fragment {

    public CricketLiveFragment2() {
        // Required empty public constructor

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.root_cricket_live_fragment, container, false);

        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        // The transaction comes from getFragmentManager(), the manager this fragment is attached
        // to, not its child manager, and the commit runs asynchronously after the view is
        // returned.
        transaction.replace(R.id.root_cricket_live_frame, new CricketLiveFragment());
        transaction.commit();

        return rootView;
    }


}
