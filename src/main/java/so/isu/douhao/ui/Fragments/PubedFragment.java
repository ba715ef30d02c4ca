/*
 * Shows a list of entries for the user id passed in the fragment's arguments. Entries load in one
 * page of 50, sorted by pub_time in descending order. onViewCreated binds the adapter and calls
 * loadContext, which restarts a loader. onLoadFinished copies the rows and their parallel other
 * list into the single InfoListBean the adapter was built on, then refreshes the list. A tap opens
 * InfoDetailActivity with the tapped row and its matching other entry. While the callback is
 * registered with NotificationCenter, from onResume to onDestroy, a non-empty unread change
 * triggers the same reload.
 */
package so.isu.douhao.ui.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import so.isu.douhao.bean.InfoListBean;
import so.isu.douhao.ui.activitys.InfoDetailActivity;
import so.isu.douhao.ui.adapter.PubListAdapter;
import so.isu.douhao.ui.loader.InfoListLoader;
import so.isu.douhao.util.GlobalContext;
import so.isu.douhao.util.NotificationCenter;
import so.isu.douhao.util.abstracts.AsyncTaskLoaderResult;

public class PubedFragment extends ListFragment {
    private static final int LOAD_PUBLIST = 0;
    private PubListAdapter mListAdaper;
    /**
     * Created once in onCreate and handed to the adapter, so loaded results are copied into this
     * object rather than replacing the reference; assigning a new bean here would leave the
     * adapter showing the old one.
     */
    private InfoListBean mListBean;
    private static final String USER_ID = "_USER_ID_";
    private String userINFO;

    /**
     * Stores the id under USER_ID, which onCreate reads back through getArguments, so creating the
     * fragment without this factory leaves no arguments to read.
     */
    public static PubedFragment newInstance(String userid) {
        PubedFragment fragment = new PubedFragment();
        Bundle b = new Bundle();
        b.putString(USER_ID, userid);
        fragment.setArguments(b);
        return fragment;
    }

    public PubedFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userINFO =getArguments().getString(USER_ID);
        mListBean = new InfoListBean();
        mListAdaper = new PubListAdapter(getActivity(), mListBean);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        Intent i = new Intent(getActivity(), InfoDetailActivity.class);
        i.putExtra("info_bean", mListBean.getItem(position));
        // The other list is read at the same position as the rows, so it must hold one entry per
        // row, and that entry must be Parcelable for the cast to succeed.
        i.putExtra("ifgood_bean", (Parcelable) mListBean.getOther().get(position));
        startActivity(i);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setListAdapter(mListAdaper);

        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i2, int i3) {
            }
        });
        loadContext();
    }

    /**
     * Always requests page 0 with 50 rows, so each call reloads the first page instead of
     * appending. rid comes from the current account and userId from the fragment arguments.
     */
    private void loadContext() {
        Bundle args = new Bundle();
        args.putString("rows", "50");
        args.putString("page", "0");
        args.putString("category", "");
        args.putString("areaColumn", "");
        args.putString("areaKey", "");
        args.putString("rid", GlobalContext.getInstance().getAccountBean().getId());

        args.putString("sort", "pub_time");
        args.putString("order", "desc");
        args.putString("userId",userINFO);

        // restartLoader discards any loader already running under this id and starts a new one
        // with these args, so repeated calls do not stack results.
        getLoaderManager().restartLoader(LOAD_PUBLIST, args, infoAsyncTaskLoaderCallback);
    }

    protected LoaderManager.LoaderCallbacks<AsyncTaskLoaderResult<InfoListBean>> infoAsyncTaskLoaderCallback = new LoaderManager.LoaderCallbacks<AsyncTaskLoaderResult<InfoListBean>>() {

        @Override
        public Loader<AsyncTaskLoaderResult<InfoListBean>> onCreateLoader(int id, Bundle args) {
            return new InfoListLoader(getActivity(), args.getString("rows"), args.getString("page"), args.getString("category"), args.getString("areaColumn")
                    , args.getString("areaKey"), args.getString("rid"), args.getString("sort"), args.getString("order"), args.getString("userId"));
        }

        @Override
        public void onLoadFinished(Loader<AsyncTaskLoaderResult<InfoListBean>> loader, AsyncTaskLoaderResult<InfoListBean> data) {
            switch (loader.getId()) {
                case LOAD_PUBLIST:
                    // A null, data-less or zero-size result leaves the current list untouched
                    // instead of clearing it.
                    if (data == null || data.data == null || data.data.getSize() == 0) {
                        break;
                    }
                    mListBean.setRows(data.data.getRows());
                    mListBean.setOther(data.data.getOther());
                    mListAdaper.notifyDataSetChanged();

                    break;
            }
            // Destroying the loader after every delivery, empty ones included, means the next
            // loadContext always builds a fresh InfoListLoader.
            getLoaderManager().destroyLoader(loader.getId());

        }

        @Override
        public void onLoaderReset(Loader<AsyncTaskLoaderResult<InfoListBean>> loader) {
        }
    };

    private NotificationCenter.Callback callback = new NotificationCenter.Callback() {
        public void unreadChanged(InfoListBean bean) {
            super.unreadChanged(bean);
            // Only a non-empty change reloads, and the reload replaces the list rather than
            // merging into it.
            if (bean.getSize() > 0)
                loadContext();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        NotificationCenter.getInstance().addCallback(callback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NotificationCenter.getInstance().removeCallback(callback);
    }

}
