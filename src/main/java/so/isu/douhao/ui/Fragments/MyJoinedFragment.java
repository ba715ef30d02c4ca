/*
 * Lists the activities the current user has joined. onCreate makes an empty JoinedListBean and an
 * adapter bound to it. onViewCreated attaches the adapter and restarts loader LOAD_JOINEDLIST with
 * the account id. When JoinedListLoader delivers a non-empty result, its rows go into the same
 * bean and the adapter is notified. The loader is then destroyed, so the next view creation loads
 * again.
 */
package so.isu.douhao.ui.Fragments;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import so.isu.douhao.bean.JoinedListBean;
import so.isu.douhao.ui.adapter.JoinedListAdapter;
import so.isu.douhao.ui.loader.JoinedListLoader;
import so.isu.douhao.util.GlobalContext;
import so.isu.douhao.util.abstracts.AsyncTaskLoaderResult;

public class MyJoinedFragment extends ListFragment {

    /**
     * Loader id used both to start the load and to match its result in onLoadFinished.
     */
    public static final int LOAD_JOINEDLIST = 0;

    private JoinedListAdapter mListAdaper;
    /**
     * The same instance the adapter reads from; its rows are replaced in place, so notifying the
     * adapter is enough to show new data.
     */
    private JoinedListBean mListBean;

    public MyJoinedFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment MyJoinedFragment.
     */
    public static MyJoinedFragment newInstance() {
        MyJoinedFragment fragment = new MyJoinedFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Done in onCreate, so bean and adapter live as long as the fragment instance while views
        // may be recreated.
        mListBean = new JoinedListBean();
        mListAdaper = new JoinedListAdapter(getActivity(), mListBean);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        setListAdapter(mListAdaper);
        loadContext();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

    }

    /**
     * restartLoader drops any loader with this id, so every call queries again with the current
     * account id.
     */
    private void loadContext() {
        Bundle args = new Bundle();
        // The key "userId" must match the one onCreateLoader reads from args.
        args.putString("userId", GlobalContext.getInstance().getAccountBean().getId());
        getLoaderManager().restartLoader(LOAD_JOINEDLIST, args, infoAsyncTaskLoaderCallback);
    }

    protected LoaderManager.LoaderCallbacks<AsyncTaskLoaderResult<JoinedListBean>> infoAsyncTaskLoaderCallback =
            new LoaderManager.LoaderCallbacks<AsyncTaskLoaderResult<JoinedListBean>>() {
                @Override
                public Loader<AsyncTaskLoaderResult<JoinedListBean>> onCreateLoader(int id, Bundle args) {

                    // args is the bundle built in loadContext and carries the user id.
                    return new JoinedListLoader(getActivity(), args.getString("userId"));
                }

                @Override
                public void onLoadFinished(Loader<AsyncTaskLoaderResult<JoinedListBean>> loader, AsyncTaskLoaderResult<JoinedListBean> result) {
                    switch (loader.getId()) {
                        case LOAD_JOINEDLIST:
                            // A null result, null data or zero size leaves the previously shown
                            // rows untouched, so a failed or empty load does not clear the list.
                            if (result != null && result.data != null && result.data.getSize() != 0) {
                                mListBean.setRows(result.data.getRows());
                                mListAdaper.notifyDataSetChanged();
                            }
                            break;
                    }
                    // Destroyed after each delivery so the loader does not linger; the next
                    // loadContext creates a fresh one.
                    getLoaderManager().destroyLoader(loader.getId());
                }

                // Nothing needs releasing here because the delivered rows were already handed to
                // mListBean.
                @Override
                public void onLoaderReset(Loader<AsyncTaskLoaderResult<JoinedListBean>> loader) {
                }
            };

}
