package net.solsatro.airtel.mysports.football;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.solsatro.airtel.mysports.R;

public class FootballLiveRootFragment
        extends Fragment {

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.root_live_fragment, viewGroup, false);
        // Each onCreateView call creates a new LiveScoreFragment for R.id.root_live_frame, so
        // rebuilding this view also rebuilds that fragment.
        FragmentTransaction root = this.getFragmentManager().beginTransaction();
        root.replace(R.id.root_live_frame, new LiveScoreFragment());
        root.commit();
        return view;
    }
}
