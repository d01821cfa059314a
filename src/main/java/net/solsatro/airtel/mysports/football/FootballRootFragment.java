package net.solsatro.airtel.mysports.football;

import android.os.Bundle;
import android.support.v4.app.g;
import android.support.v4.app.r;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.solsatro.airtel.mysports.R;

public class FootballRootFragment
        extends g {

    @Override
    public View d0(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.root_fragment, viewGroup, false);
        // Each d0 call creates a new FootballRecentFragment for R.id.root_frame, so rebuilding
        // this view also rebuilds that fragment.
        r root = this.r().a();
        root.j(R.id.root_frame, new FootballRecentFragment());
        root.e();
        return view;
    }
}
