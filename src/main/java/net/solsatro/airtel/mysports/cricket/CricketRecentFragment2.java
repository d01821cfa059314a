package net.solsatro.airtel.mysports.cricket;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.solsatro.airtel.mysports.R;

/**
 * Holder view. The first time it is built, a new CricketRecentFragment is created and handed to a
 * transaction aimed at cricket_recent_root_frame.
 */
public class CricketRecentFragment2 extends Fragment {

    private boolean childAdded;

    public CricketRecentFragment2() {
        // Required empty public constructor

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_root_cricket_recent, container, false);

        if (!childAdded && savedInstanceState == null) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();

            transaction.replace(R.id.cricket_recent_root_frame, new CricketRecentFragment());
            transaction.commit();
        }
        childAdded = true;

        return rootView;
    }

}
