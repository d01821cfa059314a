package net.solsatro.airtel.mysports.cricket;

import android.os.Bundle;
import android.support.v4.app.g;
import android.support.v4.app.r;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.solsatro.airtel.mysports.R;

/**
 * Holder view. The first time it is built, a new CricketRecentFragment is created and handed to a
 * transaction aimed at cricket_recent_root_frame.
 */
public class CricketRecentFragment2 extends g {

    private boolean childAdded;

    public CricketRecentFragment2() {
        // Required empty public constructor

    }

    @Override
    public View d0(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_root_cricket_recent, container, false);

        if (!childAdded && savedInstanceState == null) {
            r transaction = r().a();

            transaction.j(R.id.cricket_recent_root_frame, new CricketRecentFragment());
            transaction.e();
        }
        childAdded = true;

        return rootView;
    }

}
