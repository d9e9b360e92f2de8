/*
 * Wires an action-bar SearchView to the easy-find search service. The builder makes this handler
 * the view's close listener and keeps weak references to the activity, menu item and view.
 * executeEasyFindTask adds an EasyFindService fragment once. The service's callbacks then call
 * setEasyFindReady, which switches the view between a non-focusable loading state and a focused
 * state. In the focused state a suggestions adapter is fed the path map from the last post-execute
 * callback. Handlers must come from build, since setEasyFindReady reads the view reference that
 * only build sets.
 */
package br.com.bb.android.easyfind;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import br.com.bb.android.R;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.android.telas.BaseFragmentContainerActivity;
import br.com.bb.segmentation.client.EAccountSegment;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

public class SearchViewHandler implements SearchView.OnCloseListener, EasyFindService.EasyFindTaskCallbacks{

    /**
     * One builder instance is shared by every caller, so values set through the with methods carry
     * into later build calls until they are overwritten; set all three before each build.
     */
    public final static SearchViewHandlerBuilder BUILDER = new SearchViewHandlerBuilder();
    /**
     * Weak references keep the handler from holding the activity, menu item and view alive;
     * getActivity returns null once the activity has been collected.
     */
    private WeakReference<BaseFragmentContainerActivity> mActivityWeakReference;
    /**
     * Null until executeEasyFindTask runs; setEasyFindReady treats null as not ready and shows the
     * loading state.
     */
    private EasyFindService mEasyFindService;
    private WeakReference<MenuItem> mSearchItemWeakReference;
    private WeakReference<SearchView> mSearchViewWeakReference;
    /**
     * Path map from the last finished search task; it stays null until onEasyFindPostExecute and
     * is handed to each new suggestions adapter.
     */
    private LinkedHashMap<String,String> mPathMap;

    /**
     * Private so instances come only from the builder, which sets the references the other methods
     * dereference.
     */
    private SearchViewHandler() {
    }

    public static final class SearchViewHandlerBuilder {

        private MenuItem mMenuItemSearchView;
        private boolean mIconifiedByDefault;
        private WeakReference<BaseFragmentContainerActivity> mActivityWeakReference;

        public SearchViewHandlerBuilder withIconifiedByDefault(boolean iconifiedByDefault) {
            this.mIconifiedByDefault = iconifiedByDefault;
            return this;
        }
        public SearchViewHandlerBuilder withMenuItemSearchView(MenuItem menuItemSearchView) {
            this.mMenuItemSearchView = menuItemSearchView;
            return this;
        }

        public SearchViewHandlerBuilder withActivity(BaseFragmentContainerActivity activity) {
            this.mActivityWeakReference = new WeakReference<>(activity);
            return this;
        }

        /**
         * Builds a handler tied to the menu item's action view. If any step throws
         * NullPointerException, the error is logged and null is returned, so callers must check
         * the result. For example, a menu item with no action view makes the cast yield null, and
         * setIconifiedByDefault then throws.
         */
        public SearchViewHandler build(){
            SearchViewHandler searchViewHandler =null;
            try {
                searchViewHandler = new SearchViewHandler();

                searchViewHandler.setActivityWeakReference(mActivityWeakReference);
                searchViewHandler.setSearchItemWeakReference(new WeakReference<>(mMenuItemSearchView));

                SearchView searchView = (SearchView) MenuItemCompat.getActionView(mMenuItemSearchView);
                searchView.setIconifiedByDefault(mIconifiedByDefault);
                searchView.setOnCloseListener(searchViewHandler);

                searchViewHandler.setSearchView(searchView);
            } catch (NullPointerException e) {
                BBLog.e("SearchViewHandler", "Null pointer exception " + e);
                searchViewHandler = null;
            }

            return searchViewHandler;
        }
    }

    private void setActivityWeakReference(WeakReference<BaseFragmentContainerActivity> activityWeakReference) {
        mActivityWeakReference = activityWeakReference;
    }

    private void setSearchView(SearchView searchView) {
        this.mSearchViewWeakReference = new WeakReference<SearchView>(searchView);
    }

    private void setSearchItemWeakReference(WeakReference<MenuItem> searchItemWeakReference){
        mSearchItemWeakReference = searchItemWeakReference;
    }
    protected LayoutInflater getLayoutInflater() {
        return getActivity().getLayoutInflater();
    }
    protected View findViewById(int customerlayout){
        return getActivity().findViewById(customerlayout);
    }

    public BaseFragmentContainerActivity getActivity(){
        return mActivityWeakReference.get();
    }

    /**
     * Returning false lets SearchView run its default close behaviour of clearing the query and
     * iconifying.
     */
    @Override
    public boolean onClose() {
        return false;
    }

    /**
     * Refreshes the view as the task starts; unless the service already reports done, this shows
     * the loading state.
     */
    @Override
    public void onEasyFindPreExecute() {
        setEasyFindReady();
    }

    @Override
    public void onEasyFindProgressUpdate(int percent) {
    }

    @Override
    public void onEasyFindCancelled() {
    }

    /**
     * Stores the map before refreshing so setEasyFindReady builds the adapter from the new result.
     */
    @Override
    public void onEasyFindPostExecute(LinkedHashMap<String,String> pathMap) {
        mPathMap = pathMap;
        setEasyFindReady();

    }


    /*
     * Once the service is ready and import the easy find data, the easy find ready should start
     * the searchView data.
     */
    public void setEasyFindReady(){

        // The view may already have been collected; in that case the whole call does nothing.
        SearchView searchView = mSearchViewWeakReference.get();

        if (searchView != null){

            // Ready only when the service fragment exists and reports done; otherwise the else
            // branch shows a loading hint and stops the view taking touch focus.
            if(mEasyFindService != null && mEasyFindService.isDone()){

                // A fresh adapter is built on every ready call, with this handler passed in
                // alongside the activity and path map.
                EasyFindCursorAdapter easyFindCursorAdapter = EasyFindCursorAdapter.BUILDER
                        .withContext(getActivity())
                        .withPathMap(mPathMap)
                        .withSearchViewHandler(this)
                        .build();

                searchView.setSuggestionsAdapter(easyFindCursorAdapter);
                easyFindCursorAdapter.notifyDataSetChanged();

                searchView.setQueryHint(getActivity().getResources()
                        .getText(R.string.app_easy_find_done));

                // make searchView focusable.
                searchView.setFocusableInTouchMode(true);

                searchView.requestFocus();

                // The no-suggestions flag keeps the keyboard from offering suggestions or
                // remembering typed words.
                searchView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);


                // Segmentation is applied in both states when the session is valid, using the
                // segment code of the logged account cast to SegmentedClientAccount.
                if(ApplicationSession.isValid()) {
                    new EasyFindSegmentationHandler(getActivity(), searchView).onSegmentationChanged(EAccountSegment.get(
                            ((SegmentedClientAccount)
                                    ApplicationSession.getInstance()
                                            .getLoggedClientAccount()).getClientSegment().getCode()));
                }

            } else {
                searchView.setQueryHint(getActivity().getResources()
                        .getText(R.string.app_loading_easy_find));
                // searchView should not be enable
                searchView.setFocusableInTouchMode(false);

                if(ApplicationSession.isValid()) {
                    new EasyFindSegmentationHandler(getActivity(), searchView).onSegmentationChanged(EAccountSegment.get(
                            ((SegmentedClientAccount)
                                    ApplicationSession.getInstance()
                                            .getLoggedClientAccount()).getClientSegment().getCode()));
                }
            }
            // A very large max width means the view's width is effectively not capped, in both
            // states.
            searchView.setMaxWidth(10000);
        }

    }

    public EasyFindListener getEasyFindListener(String path, Activity activity, ProgressDialog progressDialog){
        return new EasyFindListener(path,activity,progressDialog, this);
    }

    /**
     * Does nothing once the menu item has been collected.
     */
    public void collapseEasyFind(){
        if (mSearchItemWeakReference.get() != null) {
            mSearchItemWeakReference.get().collapseActionView();
        }
    }

    /**
     * Adds the service as a fragment under a fixed tag, only on the first call. The field is
     * assigned before commit. If commit throws IllegalStateException, as it does after the
     * activity has saved its state, the error is only logged, and later calls do not add the
     * fragment again.
     */
    public void executeEasyFindTask(){
        try {
            if (mEasyFindService == null) {
                mEasyFindService = new EasyFindService();
                getActivity().getSupportFragmentManager().beginTransaction().add(
                        mEasyFindService, "EASY_FIND_FRAGMENT_TASK").commit();
            }
        } catch (IllegalStateException e){
            // if this exception happens, it will not run the service
            BBLog.e(SearchViewHandler.class.getSimpleName(), "", e);
        }
    }

}
