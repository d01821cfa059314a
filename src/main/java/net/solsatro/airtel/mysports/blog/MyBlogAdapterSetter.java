/*
 * A Runnable that sets the given BlogListAdapter on the given MyBlogFragment's recyclerView when
 * it runs, so the swap can be posted.
 */
package net.solsatro.airtel.mysports.blog;

class MyBlogAdapterSetter implements Runnable {
    final MyBlogFragment fragment;
    final BlogListAdapter adapter;

    MyBlogAdapterSetter(MyBlogFragment fragment, BlogListAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        fragment.recyclerView.setAdapter(adapter);
    }
}
