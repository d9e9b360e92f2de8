/*
 * Shows the user's financial entries as a scrolling timeline, starting with the current date range
 * read from the local SQLite store and adding older ranges from EntryListService each time the
 * list is scrolled to its end. onCreateView must run first: it calls init, which loads the dates,
 * entries and tags and then builds the list in populaTela. The entryItems list is shared with
 * TimelineAdapter, and every later load appends to or refills that same list before notifying the
 * adapter. The search view in the options menu filters through the adapter, and the current query
 * is kept in mQueryGbl so it can be applied again to newly loaded pages.
 */
package br.com.bb.android.minhasfinancas;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentActivity;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.bb.android.api.BaseFragment;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.login.pilot.Pilot;
import br.com.bb.android.api.login.pilot.PilotModeEnum;
import br.com.bb.android.minhasfinancas.adapter.TimelineAdapter;
import br.com.bb.android.minhasfinancas.bean.EntryItem;
import br.com.bb.android.minhasfinancas.fragments.SelectCategoryFragment;
import br.com.bb.android.minhasfinancas.persistencia.entry.EntrySqlite;
import br.com.bb.android.minhasfinancas.service.EntryListService;
import br.com.bb.android.minhasfinancas.service.TaskCallback;
import br.com.bb.android.minhasfinancas.utils.Utils;
import br.com.bb.segmentation.ActionbarSegmentation;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Fragment that shows the timeline and also listens to its own search view for typed text,
 * submitted queries and closing.
 */
@SuppressLint("ResourceAsColor")
public class TimelineFragment extends BaseFragment implements SearchView.OnQueryTextListener,
        SearchView.OnCloseListener {

    protected static final String TAG = TimelineFragment.class.getSimpleName();
    private static final boolean DELETE_ALL_ENTRIES = true;
    private static final boolean OCULTAR_VISUALIZACAO_EVENTOS = true;
    /**
     * Start and end of the range loaded most recently; navRange moves both back each time an older
     * page is requested.
     */
    private Date dataInicio;
    private Date dataFim;
    /**
     * The user's configured range from Utils.getUserDate, with the start at index 0 and the end at
     * index 1.
     */
    private Date[] datasUsuario;
    /**
     * Two-element copy of the current range, handed to the adapter; navRange clears and refills it
     * rather than replacing it.
     */
    private List<Date> datasUsuarioList;

    private Context mContext;
    private TimelineAdapter timelineAdapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    private List<EntryItem> entryItems;
    private View mView;
    public static final String MYTAGS = "MyTags";
    private List<String> mytags;
    /**
     * True while a scroll-triggered load is in flight, so further scrolling does not start more
     * requests until the last response or error clears it.
     */
    private boolean hasLoading = false;
    private int asyncTaskRunning = 0;

    /**
     * Current search text, or null before any search; it is reapplied to the list each time a page
     * of older entries arrives.
     */
    private String mQueryGbl = null;

    private SearchView searchEntries;
    /**
     * Day of month of the user's range start; when it is 1, older ranges end on the last day of
     * their month.
     */
    private int diaPrimeiroUser;

    private TextView headerText;
    private View headerMonthWrapper;

    /**
     * These two flags alternate so the fade-in and fade-out of the month header each run once per
     * transition rather than on every scroll event.
     */
    private boolean exibiuAnimacaoStart = false;
    private boolean exibiuAnimacaoEnd = false;

    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisiblesItems;
    Menu optionsMenu;
    MenuInflater inflater;

    private FragmentActivity mActivity;

    @Override
    public View onCreateView(LayoutInflater inflater,	ViewGroup container, Bundle savedInstanceState) {
        this.mActivity = getActivity();

        if (this.mActivity.getTitle() != null && this.mActivity.getTitle().toString().contains("pesquisa")) {
            mQueryGbl = new String(this.mActivity.getTitle().toString().split("#")[0]);
        }
        this.mView = inflater.inflate(R.layout.timeline, container, false);
        this.mActivity.setTitle("Eventos");
        mContext = getActivity().getApplicationContext();
        recyclerView = (RecyclerView) this.mView.findViewById(R.id.entry_items);
        headerText = (TextView) this.mView.findViewById(R.id.headerSectionMonth);
        headerMonthWrapper = this.mView.findViewById(R.id.headerSectionMonthWrapper);
        // Clearing the dates makes init reload them from the user settings each time the view is
        // created.
        datasUsuario = null;
        dataInicio = null;
        dataFim = null;

        this.setHasOptionsMenu(true);
        init();
        // Logs the screen view to Answers only when the FABRIC pilot mode is on.
        lancaEventoFrabric();
        return this.mView;
    }

    private void lancaEventoFrabric(){
        if(Pilot.is(PilotModeEnum.FABRIC)){
            Answers.getInstance().logContentView(new ContentViewEvent()
                  .putContentName("GFP/Eventos")
                  .putContentId("TELA/GFP")
                  .putContentType("TELA"));
        }
    }

    /**
     * Fills the range from user settings, reads the entries for that range from SQLite, and then
     * builds the tag cache and the list UI, in that order.
     */
    private void init() {
        datasUsuarioList = new ArrayList<Date>();

        if (datasUsuario == null) {
            datasUsuario = Utils.getUserDate(mContext);
            datasUsuarioList.add(datasUsuario[0]);
            datasUsuarioList.add(datasUsuario[1]);
            dataInicio = datasUsuario[0];
            dataFim = datasUsuario[1];

            Calendar c = Calendar.getInstance();
            c.setTime(dataInicio);
            // Keeps the start's day of month so navRange can decide how to compute the end of
            // earlier ranges.
            diaPrimeiroUser = c.get(Calendar.DAY_OF_MONTH);
        }
        entryItems = EntrySqlite.getInstance(mContext).list(datasUsuario[0], datasUsuario[1], true);

        populaTags();
        populaTela();
    }

    /**
     * Flattens all stored tags into one comma-separated string in the MyTags preferences; each
     * stored value may hold several tags split by ";", so ["casa;lazer","mercado"] becomes
     * "casa,lazer,mercado,", with a trailing comma.
     */
    private void populaTags() {
        String flagTags = ";";
        mytags = EntrySqlite.getInstance(mContext).listAllTags();
        SharedPreferences sharedprf = getContext().getSharedPreferences(MYTAGS, Context.MODE_APPEND);
        SharedPreferences.Editor editor = sharedprf.edit();

        StringBuilder sb = new StringBuilder();
        String broke[];
        for(int i=0;i< mytags.toArray().length; i++ ){
            broke = mytags.toArray()[i].toString().split(flagTags);
            for(int j=0; j< broke.length; j++){
                sb.append(broke[j]).append(",");
            }
        }
        editor.putString(MYTAGS, sb.toString());
        editor.commit();
    }

    /**
     * Shows the loading container but hides its text, leaving only the progress view.
     */
    private void showLoading() {
        this.mView
                .findViewById(R.id.mf_container_loading_data)
                .setVisibility(View.VISIBLE);
        this.mView.findViewById(R.id.mf_loading_text).setVisibility(View.GONE);
    }

    private void hideLoading() {
        this.mView
                .findViewById(R.id.mf_container_loading_data)
                .setVisibility(View.GONE);
    }

    @SuppressLint("ResourceAsColor")
    private void populaTela() {
        EntryItem entryItem;

        // Index of the first entry not marked as future ("S"); only the first match is kept even
        // though the loop visits every item.
        int firstNonFuture = -1;
        for (int i = 0; i < entryItems.size(); i++) {
            EntryItem e = entryItems.get(i);
            if (firstNonFuture == -1 && !e.getIndicadorFuturo().equalsIgnoreCase("S")) {
                firstNonFuture = i;
            }
        }

        // An empty result still gets one default EntryItem, so the adapter has a row to show; this
        // runs after the future scan, so the scan never sees it.
        if (entryItems.isEmpty()) {
            entryItem = new EntryItem();
            entryItems.add(entryItem);
        }

        mLayoutManager = new LinearLayoutManager(this.mActivity.getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);

        // The adapter receives the same entryItems list, so appends made by navRange reach it
        // after notifyDataSetChanged.
        timelineAdapter = new TimelineAdapter(this, getFragmentManager(), entryItems, OCULTAR_VISUALIZACAO_EVENTOS, datasUsuarioList);
        timelineAdapter.setSearchList(entryItems);
        recyclerView.setAdapter(timelineAdapter);

        // Opens the list one row above the first current entry, so the last future entry stays in
        // view; with entries [future, future, past], firstNonFuture is 2 and position 1 is shown.
        recyclerView.scrollToPosition(firstNonFuture - 1);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // In search mode the adapter shows filtered rows, so neither the header logic nor
                // paging runs.
                if (timelineAdapter != null && !timelineAdapter.isSearchMode()) {
                    int posicaoPrimeiroItemVisivel = mLayoutManager.findFirstVisibleItemPosition();
                    if (entryItems.size() > 0) {
                        // The floating month header is shown only once the first visible row is
                        // not the list's first entry, compared by transaction number; at the top
                        // it is hidden.
                        if (entryItems.get(posicaoPrimeiroItemVisivel).getNumeroTransacaoContaGerenciador() != entryItems.get(0).getNumeroTransacaoContaGerenciador()) {
                            setHeaderText(entryItems.get(posicaoPrimeiroItemVisivel));
                            if (exibiuAnimacaoStart) {
                                headerMonthWrapper.setVisibility(View.VISIBLE);
                            }
                            else {
                                exibiuAnimacaoStart = true;
                                exibiuAnimacaoEnd = false;
                                Animation fadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
                                headerMonthWrapper.startAnimation(fadeInAnimation);
                                fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        // The view becomes VISIBLE only once the fade-in ends;
                                        // later scrolls set it directly because
                                        // exibiuAnimacaoStart is then true.
                                        headerMonthWrapper.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {
                                    }
                                });
                            }
                        }
                        else {
                            if (exibiuAnimacaoEnd) {
                                headerMonthWrapper.setVisibility(View.GONE);
                            } else {
                                exibiuAnimacaoEnd = true;
                                exibiuAnimacaoStart = false;
                                Animation fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
                                headerMonthWrapper.startAnimation(fadeOutAnimation);
                                fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        headerMonthWrapper.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {
                                    }
                                });

                            }
                        }
                    }

                    // Paging only happens on downward scrolls and when no load is already in
                    // flight.
                    if(dy > 0 && !hasLoading) //check for scroll down
                    {
                        visibleItemCount = mLayoutManager.getChildCount();
                        totalItemCount = mLayoutManager.getItemCount();
                        pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                        // True once the last item is on screen: with 20 items, the first visible
                        // at 14 and 6 children, 6 + 14 >= 20 starts loading the older range.
                        if ( (visibleItemCount + pastVisiblesItems) >= totalItemCount)
                        {
                            hasLoading = true;
                            showLoading();
                            navRange(-1);
                        }
                    }
                }
            }
        });

        if (entryItems.size() > 0) {
            setHeaderText(entryItems.get(0));
        }
    }

    /**
     * Formats the header as the entry's month name, and adds the year only when it differs from
     * the current year, for example "MMMM yyyy" for an entry from last year.
     */
    private void setHeaderText(EntryItem entryItem) {
        Date dataHoraLancamento = entryItem.getDataHoraLancamento();
        String monthaux;
        String anoLancamento = Utils.dateToString(dataHoraLancamento, "yyyy");

        if (!anoLancamento.equals(Utils.dateToString(new Date(), "yyyy"))) {
            monthaux = Utils.dateToString(dataHoraLancamento, "MMMM yyyy");
        }
        else {
            monthaux = Utils.dateToString(dataHoraLancamento, "MMMM");
        }

        headerText.setText(monthaux);
    }

    /**
     * Moves the range by nav (each call here passes -1) and requests that range from
     * EntryListService; the results are appended to the end of the list, which matches loading
     * older entries at the bottom.
     */
    private void navRange(int nav) {
        // Falls back to the user's range when the dates were never set, and computes the start day
        // used below.
        if (dataInicio == null) {
            dataInicio = datasUsuario[0];
            dataFim = datasUsuario[1];

            Calendar c = Calendar.getInstance();
            c.setTime(dataInicio);
            diaPrimeiroUser = c.get(Calendar.DAY_OF_MONTH);
        }
        dataInicio = Utils.getRangeDate(dataInicio, nav);
        // With ranges that start on day 1 the end is the new start's month end, which keeps month
        // lengths right; otherwise the old end is moved the same way as the start.
        dataFim = diaPrimeiroUser == 1 ? Utils.getLastDayOfMonth(dataInicio) : Utils.getRangeDate(dataFim, nav);

        datasUsuarioList.clear();
        datasUsuarioList.add(dataInicio);
        datasUsuarioList.add(dataFim);
        // Every request increments this counter. Each response is appended, and loading ends only
        // when the counter drops below 1.
        ++asyncTaskRunning;

        TaskCallback<List<EntryItem>> taskCallback = new TaskCallback<List<EntryItem>>() {
            @Override
            public void handleResponse(List<EntryItem> result) {
                --asyncTaskRunning;
                entryItems.addAll(result);
                // The search list is reset to the grown list, and the stored query is applied
                // again so new rows respect an active filter.
                timelineAdapter.setSearchList(entryItems);
                timelineAdapter.notifyDataSetChanged();
                timelineAdapter.filterData(mQueryGbl, headerText);
                if (asyncTaskRunning < 1) {
                    hideLoading();
                    hasLoading = false;
                }
            }

            @Override
            public void handleError(Exception ex) {
                // An error also counts as a finished request; the toast and the reset of
                // hasLoading happen only when no other request is still pending.
                --asyncTaskRunning;
                if (asyncTaskRunning < 1) {
                    hideLoading();
                    hasLoading = false;
                    Toast.makeText(mContext, "Não foi possível listar lançamentos. " + ex.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public Context getContext() {
                // The service receives the hosting activity as its context.
                return getActivity();
            }
        };

        new EntryListService(taskCallback, dataInicio, dataFim, false, true).execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode) {
            // Result of the entry screen: RESULT_OK with "ver_todas_categorias" opens category
            // selection, and any other OK result reloads the list.
            case 2211:
                if(android.app.Activity.RESULT_OK == resultCode) {
                    boolean showAllCategories = data.getBooleanExtra("ver_todas_categorias", false);
                    if(showAllCategories){
                        this.redirectToSelectEntryItem(data);
                    } else {
                        this.updateEntryItemOnList(data);
                    }
                }
                break;
        }
    }

    /**
     * Reloads from the current, possibly moved-back, start to the user's original end, so one
     * query covers every page loaded so far; the list is cleared and refilled in place so the
     * adapter keeps its reference.
     */
    private void updateEntryItemOnList(Intent data) {
        entryItems.clear();
        entryItems.addAll(EntrySqlite.getInstance(mContext).list(dataInicio, datasUsuario[1], true));
        timelineAdapter.notifyDataSetChanged();
    }

    private void redirectToSelectEntryItem(Intent data){
        // Position defaults to 0, and the size check skips positions beyond the list instead of
        // failing.
        int itemPosition = data.getIntExtra("item_position", 0);
        if(this.entryItems != null && this.entryItems.size() > itemPosition) {
            EntryItem entryItem = this.entryItems.get(itemPosition);
            SelectCategoryFragment selectCategoryFragment = new SelectCategoryFragment();
            Bundle args = new Bundle();
            // The selected entry is passed to SelectCategoryFragment serialized under
            // EntryItem.TAG.
            args.putSerializable(EntryItem.TAG, entryItem);
            try {
                Utils.goTo(this.getFragmentManager(), selectCategoryFragment, args);
            } catch (ClassNotFoundException cFex) {
                // Errors while opening the fragment are only logged, and the timeline stays on
                // screen.
                BBLog.e(TAG, cFex.getMessage(), cFex);
            } catch (IllegalAccessException iAX) {
                BBLog.e(TAG, iAX.getMessage(), iAX);
            } catch (java.lang.InstantiationException iEX) {
                BBLog.e(TAG, iEX.getMessage(), iEX);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        this.inflater = inflater;
        optionsMenu = menu;
        // The menu is cleared first because the close button calls this method again, and
        // reinflating without clearing would duplicate the items.
        menu.clear();
        inflater.inflate(R.menu.menu_adicionar, menu);
        inflater.inflate(R.menu.menu_pesquisar, menu);

        MenuItem menuItemSearch = menu.findItem(R.id.mf_search_entry);
        MenuItem menuItemAdd = menu.findItem(R.id.menu_adicionar_action);

        searchEntries = (SearchView) MenuItemCompat.getActionView(menuItemSearch);
        searchEntries.setOnQueryTextListener(this);
        searchEntries.setOnCloseListener(this);
        searchEntries.setIconifiedByDefault(false);

        // Tints the add and search icons and the search view with the action bar text color from
        // ActionbarSegmentation.
        paintMenuItem(menu, menuItemAdd, null);
        paintMenuItem(menu, menuItemSearch, null);
        paintMenuItem(menu, null, searchEntries);
        searchEntries.setBackgroundResource(R.drawable.search_view_round_corner);

        ImageView searchClose = (ImageView) searchEntries.findViewById(android.support.v7.appcompat.R.id.search_close_btn);
        Drawable closeDrawable = getResources().getDrawable(R.drawable.ic_cancel_gray);

        // Seta a cor do ícone de fechar da searchbar
        ActionbarSegmentation actionbarSegmentation = new ActionbarSegmentation();
        closeDrawable.setColorFilter(getResources().getColor(actionbarSegmentation.getActionBarTextColor()), PorterDuff.Mode.SRC_ATOP);
        searchClose.setImageDrawable(closeDrawable);
        searchClose.setPadding(0, 0, 0, 0);

        searchClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the filter and the stored query, then rebuilds the menu; with mQueryGbl
                // empty, the restore block at the end is skipped, so the new search view starts
                // empty.
                timelineAdapter.filterData("", headerText);
                mQueryGbl = "";
                clearSearchFocus();
                onCreateOptionsMenu(menu, inflater);
            }
        });

        // Restores a pending query (from the activity title or an earlier search); setQuery with
        // submit true goes through onQueryTextSubmit, which filters the list.
        if (mQueryGbl != null && !mQueryGbl.isEmpty()) {
            String msg = "" + mQueryGbl;
            searchEntries.setIconified(false);
            menuItemSearch.expandActionView();
            searchEntries.setQuery(msg, true);
        }
    }

    /**
     * Tints a menu item's icon when one is given, otherwise sets the given view's background to
     * the action bar text color; the menu argument is not read.
     */
    private void paintMenuItem(Menu menu, MenuItem menuItem, View view) {
        ActionbarSegmentation actionbarSegmentation = new ActionbarSegmentation();

        if (menuItem != null) {
            Drawable drawable = menuItem.getIcon();
            if (drawable != null) {
                // mutate gives this icon its own drawable state, so the color filter does not
                // spread to other users of the same drawable resource.
                drawable.mutate();
                drawable.setColorFilter(getResources().getColor(actionbarSegmentation.getActionBarTextColor()), PorterDuff.Mode.SRC_ATOP);
            }
        }
        else if (view != null) {
            view.setBackgroundColor(getResources().getColor(actionbarSegmentation.getActionBarTextColor()));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The add action opens LancamentoFragment for a new manual entry built by
        // Utils.getNovoLancamentoManual; every item still goes on to the superclass handler.
        if (item.getItemId() == R.id.menu_adicionar_action) {
            Bundle args = new Bundle();
            args.putSerializable(EntryItem.TAG,	Utils.getNovoLancamentoManual(mContext));
            try {
		LancamentoFragment lancamentoFragment = new LancamentoFragment();
		lancamentoFragment.setArguments(args);
	        Utils.goTo(getFragmentManager(), lancamentoFragment);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onClose() {
        timelineAdapter.filterData("", headerText);

        clearSearchFocus();
        return false;
    }

    private void clearSearchFocus() {
        if(searchEntries != null){
            searchEntries.clearFocus();
            // The scroll to the top is posted to run 50 ms later on this thread's looper instead
            // of at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.smoothScrollToPosition(0);
                }
            }, 50);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        mQueryGbl = query;

        timelineAdapter.filterData(query, headerText);

        clearSearchFocus();
        return false;
    }

    /**
     * Loads the previous range on request from outside the scroll listener; unlike the scroll
     * path, it does not set hasLoading.
     */
    public void carregarLancamentosAnteriores() {
        showLoading();
        navRange(-1);
        timelineAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onQueryTextChange(String query) {
        mQueryGbl = query;
        timelineAdapter.filterData(query, headerText);
        return false;
    }
}
