/*
 * Installs a given adapter on the activity's news RecyclerView when run; loadMoreNews posts it
 * with a 100 ms delay.
 */
package net.solsatro.airtel.mysports.bangla_news;

class AdapterSetter implements Runnable {
    final BanglaNewsActivity activity;
    final NewsAdapter adapter;

    AdapterSetter(BanglaNewsActivity activity, NewsAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        activity.newsRecyclerView.setAdapter(adapter);
    }
}
