/*
 * Attaches a given BlogCardAdapter to the activity's recyclerView when run, so a caller can post
 * that step to a thread or queue.
 */
package net.solsatro.airtel.mysports.blog;

class AdapterAttachRunnable implements Runnable {

  final BlogListActivity activity;
  final BlogCardAdapter adapter;

  AdapterAttachRunnable(BlogListActivity activity, BlogCardAdapter adapter) {
    this.activity = activity;
    this.adapter = adapter;
  }

  @Override
  public void run() {
    activity.recyclerView.setAdapter(adapter);
  }
}
