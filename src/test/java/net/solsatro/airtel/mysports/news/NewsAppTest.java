package net.solsatro.airtel.mysports.news;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import net.solsatro.airtel.mysports.AppTest;


import java.util.ArrayList;
import java.util.List;

/** News screens are entered after the splash screen has signed in and cached the ads; this does the same. */
public abstract class NewsAppTest extends AppTest {

    /** Headlines of the rows of a shown news list (news/NewsAdapter rows). */
    protected List<String> rows(String listId) {
        ListView list = (ListView) device.find(listId);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            out.add(String.valueOf(((TextView) row.findViewById(net.solsatro.airtel.mysports.R.id.textHeader)).getText()));
        }
        return out;
    }
}
