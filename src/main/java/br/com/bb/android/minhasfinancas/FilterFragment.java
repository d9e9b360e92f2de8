/*
 * Builds a filter screen where the user picks one look-back period, any number of account/modality
 * pairs and any number of tags, each shown as a tappable chip in its own FlexboxLayout, while
 * editing a FilterItem taken from the hosting activity's intent. Accounts and tags are read from
 * EntrySqlite, and the periods are a fixed list. Each chip stores its selected state in its view
 * tag, and every tap changes the FilterItem and then calls atualizaMenu, which counts the active
 * criteria into the "Remover" menu item. The filter button returns the FilterItem as the activity
 * result, while Remover resets it and rebuilds the chips. atualizaMenu uses the menu item created
 * in onCreateOptionsMenu, so that item must exist before any call to it.
 */
package br.com.bb.android.minhasfinancas;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.bb.android.api.BaseFragment;
import br.com.bb.android.minhasfinancas.bean.EntryItem;
import br.com.bb.android.minhasfinancas.bean.FilterItem;
import br.com.bb.android.minhasfinancas.bean.ProdutoModalidade;
import br.com.bb.android.minhasfinancas.persistencia.entry.EntrySqlite;

import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class FilterFragment extends BaseFragment {

    /**
     * Intent extra keys: FILTER carries the FilterItem both into this screen and back in the
     * result, and ENTRY_ITEMS carries a serialized list of EntryItem.
     */
    public static final String FILTER = "filter";
    public static final String ENTRY_ITEMS = "entry_items";

    public static final String FILTER_FRAGMENT_PATH = "br.com.bb.android.minhasfinancas.FilterFragment";
    public static final int REQUEST_FILTER = 4545;

    /**
     * Markers put on a chip with View.setTag to record that it is selected; the click handlers
     * compare a chip's tag against them, ignoring case, to decide whether a tap selects or
     * deselects.
     */
    private static final String PERIODO_SELECTED = "periodo_selected";
    private static final String CONTA_SELECTED = "conta_selected";
    private static final String TAG_SELECTED = "tag_selected";

    /**
     * Id given to the Remover menu item and matched in onOptionsItemSelected.
     */
    private static final int MENU_REMOVER = 123;

    private MenuItem mMenuItemRemover;
    private Context mContext;
    private View mRootView;
    private List<EntryItem> mEntryItems = new ArrayList<>();
    private FilterItem mFilterItem;
    /**
     * mPeriodos and mPeriodosTexto are parallel lists, so the same index gives a day offset and
     * its label.
     */
    private List<Integer> mPeriodos = new ArrayList<>();
    private List<String> mPeriodosTexto = new ArrayList<>();
    /**
     * mContas, mModalidades and mContasTexto are read at the same index by
     * renderContaOrigemLayout, and each chip's click handler captures that index to look up its
     * account and modality.
     */
    private List<Integer> mContas = new ArrayList<>();
    private List<Integer> mModalidades = new ArrayList<>();
    private List<String> mContasTexto = new ArrayList<>();
    /**
     * Being a HashSet, a tag found in several stored records shows only once, and the tag chips
     * come out in no fixed order.
     */
    private HashSet<String> mShowTags = new HashSet<>();

    public FilterFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The filter is chosen before init runs, because the render methods read mFilterItem to
        // mark chips that are already selected.
        mRootView = inflater.inflate(R.layout.filter_activity, container, false);
        mContext = getActivity();
        setHasOptionsMenu(true);
        getActivity().setTitle("Filtro");
        if (getActivity().getIntent().hasExtra(FILTER)) {
            mFilterItem = (FilterItem) getActivity().getIntent().getSerializableExtra(FILTER);
        } else {
            mFilterItem = new FilterItem();
        }
        init();
        return mRootView;
    }

    private void init() {
        // mEntryItems starts as an empty list and is replaced only when the extra is present; if
        // the extra holds null, account loading below is skipped.
        if (getActivity().getIntent().hasExtra(ENTRY_ITEMS)) {
            mEntryItems = (List<EntryItem>) getActivity().getIntent().getSerializableExtra(ENTRY_ITEMS);
        }

        if (mEntryItems != null) {
            // Although guarded by the entry list, the account chips are built from every account
            // stored in EntrySqlite, not from mEntryItems.
            configureContaOrigemTodosPeriodos();
        }
        // A stored record can hold several tags joined by ";", so each is split and empty pieces
        // are dropped; for example "casa;;lazer" adds "casa" and "lazer".
        List<String> listaTags = EntrySqlite.getInstance(mContext).listAllTags();
        for (String s : listaTags) {
            String[] registroTag = s.split(";");
            for (int i = 0; i < registroTag.length; i++) {
                if (!registroTag[i].isEmpty())
                    mShowTags.add(registroTag[i]);
            }
        }

        // The account and tag lists are filled above before the render calls here, which only draw
        // what those lists already hold.
        configurePeriodo();
        renderContaOrigemLayout();
        renderTagsLayout();
        confiureActionButtons();
    }

    private void renderContaOrigemLayout() {
        FlexboxLayout l = (FlexboxLayout) mRootView.findViewById(R.id.box_contas);
        // Existing chips are removed first so that re-running init from removeFilter redraws the
        // row instead of appending a second copy.
        l.removeAllViews();
        for (int i = 0; i < mContas.size(); i++) {
            TextView t = new TextView(mContext);
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                    FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(10, 10, 10, 10);
            t.setLayoutParams(params);
            int conta = mContas.get(i);
            int modalidade = mModalidades.get(i);
            // A chip shows as selected only when its account/modality pair itself was selected,
            // so a pair mixing the account of one selection with the modality of another does not
            // match.
            if (mFilterItem != null &&
                    mFilterItem.getCodigosContasOrigem() != null &&
                    !mFilterItem.getCodigosContasOrigem().isEmpty() &&
                    mFilterItem.getContasModalidades().contains(new ProdutoModalidade(conta, modalidade, null))) {
                t.setTag(CONTA_SELECTED);
                showTagSelected(t);
            } else
                showTagNonSelected(t);
            String texto = mContasTexto.get(i);
            t.setText(texto);
            t.setSingleLine(true);
            final int finalI = i;
            t.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView tv = (TextView) v;

                    // The chip's own view tag, not the FilterItem, decides whether this tap
                    // deselects or selects.
                    String hasSelected = (String) tv.getTag();

                    if (hasSelected != null && hasSelected.equalsIgnoreCase(CONTA_SELECTED)) {
                        tv.setTag(null);
                        // FilterItem keeps the account, the modality and the pair in separate
                        // collections, so deselecting has to remove from all three, just as
                        // selecting adds to all three.
                        FilterFragment.this.mFilterItem.delContaOrigem(mContas.get(finalI));
                        FilterFragment.this.mFilterItem.delModalidade(mModalidades.get(finalI));

                        FilterFragment.this.mFilterItem.delContaModalidade(mContas.get(finalI), mModalidades.get(finalI));
                        FilterFragment.this.showTagNonSelected(tv);
                    } else {
                        tv.setTag(CONTA_SELECTED);
                        FilterFragment.this.mFilterItem.addContaOrigem(mContas.get(finalI));
                        FilterFragment.this.mFilterItem.addModalidade(mModalidades.get(finalI));
                        FilterFragment.this.mFilterItem.addContaModalidadeOrigem(mContas.get(finalI), mModalidades.get(finalI));

                        FilterFragment.this.showTagSelected(tv);
                    }

                    // The Remover count is refreshed after every toggle so its label always
                    // matches the FilterItem.
                    atualizaMenu();
                }
            });
            l.addView(t);
        }
    }

    private void configurePeriodo() {
        // Offsets are negative day counts; zero in the FilterItem means no period is chosen.
        mPeriodos.clear();
        mPeriodos.add(-30);
        mPeriodosTexto.add("Últimos 30 dias");
        mPeriodos.add(-60);
        mPeriodosTexto.add("Últimos 2 meses");
        mPeriodos.add(-90);
        mPeriodosTexto.add("Últimos 3 meses");

        renderPeriodoLayout();
    }


    private void renderPeriodoLayout() {
        FlexboxLayout l = (FlexboxLayout) mRootView.findViewById(R.id.box_periodo);
        l.removeAllViews();
        for (int i = 0; i < mPeriodos.size(); i++) {
            TextView t = new TextView(mContext);
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                    FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(10, 10, 10, 10);
            t.setLayoutParams(params);
            String texto = mPeriodosTexto.get(i);
            long periodo = mPeriodos.get(i);
            // Zero never matches a chip, so with no period chosen every period chip renders
            // unselected.
            if (mFilterItem != null && mFilterItem.getDiasAnteriores() != 0 && mFilterItem.getDiasAnteriores() == periodo) {
                t.setTag(PERIODO_SELECTED);
                mFilterItem.setDiasAnteriores(mPeriodos.get(i));
                showTagSelected(t);
            } else {
                t.setTag(null);
                showTagNonSelected(t);
            }
            t.setText(texto);
            t.setSingleLine(true);
            final int finalI = i;
            t.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView tv = (TextView) v;

                    String hasSelected = (String) tv.getTag();
                    if (hasSelected != null && hasSelected.equalsIgnoreCase(PERIODO_SELECTED)) {
                        tv.setTag(null);
                        FilterFragment.this.mFilterItem.setDiasAnteriores(0);
                        showTagNonSelected(tv);
                    } else {
                        boolean updateLayout = false;
                        // Only one period may be active, so when another one was already chosen
                        // the whole row is redrawn; for example, with -30 active, tapping "Últimos
                        // 2 meses" sets -60, and the redraw highlights only the -60 chip.
                        if (mFilterItem.getDiasAnteriores() != 0) {
                            updateLayout = true;
                        }
                        tv.setTag(PERIODO_SELECTED);
                        FilterFragment.this.mFilterItem.setDiasAnteriores(mPeriodos.get(finalI));
                        showTagSelected(tv);
                        if (updateLayout) {
                            renderPeriodoLayout();
                        }
                    }
                    atualizaMenu();

                }
            });
            l.addView(t);
        }
    }

    private void configureContaOrigemTodosPeriodos() {
        List<ProdutoModalidade> listaProdutosModalidades = EntrySqlite.getInstance(getContext()).listAllAccounts();
        if (listaProdutosModalidades.size() > 0) {
            for (int i = 0; i < listaProdutosModalidades.size(); i++) {
                ProdutoModalidade item = listaProdutosModalidades.get(i);
                // A pair is added when that account/modality combination is new, so the lists can
                // hold the same account twice under different modalities; mContas, mModalidades and
                // mContasTexto stay index-aligned and must always grow together.
                if (!containsContaModalidade(item.getCodigoProduto(), item.getModalidadeProduto())) {
                    mContas.add(item.getCodigoProduto());
                    mModalidades.add(item.getModalidadeProduto());
                    // Account code 0 gets the fixed label "MANUAL" instead of the modality text.
                    if (item.getCodigoProduto() == 0)
                        mContasTexto.add("MANUAL");
                    else
                        mContasTexto.add(item.getTextoModalidade());
                }
            }
        }
    }

    /**
     * Linear scan that is true only when one index matches both the account and the modality, so
     * the same account under another modality counts as new.
     */
    private boolean containsContaModalidade(int conta, int modalidade) {
        for (int i = 0; i < mContas.size(); i++) {
            if (mContas.get(i) == conta && mModalidades.get(i) == modalidade) {
                return true;
            }
        }
        return false;
    }

    private void configureContaOrigem() {
        if (mEntryItems == null || mEntryItems.size() < 1)
            return;
        for (int i = 0; i < mEntryItems.size(); i++) {
            EntryItem item = mEntryItems.get(i);
            // Account and modality are checked separately here, not as a pair: with (1,10) and
            // (2,20) already listed, an entry (1,20) is not added, since 1 and 20 each appear
            // somewhere.
            if (!mContas.contains(item.getCodigoProduto()) || !mModalidades.contains(item.getCodigoModalidadeProduto())) {
                mContas.add(item.getCodigoProduto());
                mModalidades.add(item.getCodigoModalidadeProduto());
                if (item.getCodigoProduto() == 0)
                    mContasTexto.add("MANUAL");
                else
                    mContasTexto.add(item.getTextoModalidade());
            }
        }
    }

    private void renderTagsLayout() {
        FlexboxLayout l = (FlexboxLayout) mRootView.findViewById(R.id.box_tags);
        l.removeAllViews();
        for (final String tagItem : mShowTags) {
            // Each tag chip is a LinearLayout holding a "#" label followed by the tag text.
            final LinearLayout t = new LinearLayout(mContext);
            final TextView tv = new TextView(mContext);
            final TextView hash = new TextView(mContext);
            hash.setText("#");

            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                    FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(5, 5, 5, 5);
            t.setLayoutParams(params);

            if (mFilterItem != null && mFilterItem.getTagsSelecionadas().contains(tagItem)) {
                t.setTag(TAG_SELECTED);
                showTagSelected(t);
                // showTagSelected recolors text only when given a TextView, and this chip is a
                // LinearLayout, so both child labels are colored here and again in the click
                // handler.
                tv.setTextColor(Color.WHITE);
                hash.setTextColor(Color.WHITE);
            } else {
                t.setTag(null);
                showTagNonSelected(t);
                tv.setTextColor(Color.parseColor("#4a4a4a"));
                hash.setTextColor(Color.parseColor("#4a4a4a"));
            }
            tv.setText(tagItem);
            tv.setSingleLine(true);
            t.addView(hash);
            t.addView(tv);
            t.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String hasSelected = (String) v.getTag();

                    if (hasSelected != null && hasSelected.equalsIgnoreCase(TAG_SELECTED)) {
                        v.setTag(null);
                        // The tag text shown on the chip is the key used to add or remove the tag
                        // in the FilterItem.
                        FilterFragment.this.mFilterItem.delTag((String) tv.getText());
                        showTagNonSelected(v);
                        tv.setTextColor(Color.parseColor("#4a4a4a"));
                        hash.setTextColor(Color.parseColor("#4a4a4a"));
                    } else {
                        v.setTag(TAG_SELECTED);
                        FilterFragment.this.mFilterItem.addTag((String) tv.getText());
                        showTagSelected(v);
                        tv.setTextColor(Color.WHITE);
                        hash.setTextColor(Color.WHITE);
                    }
                    atualizaMenu();
                }
            });
            l.addView(t);
        }
    }

    private void atualizaMenu() {
        // The count adds one for a period, plus one per tag, plus one per account/modality pair;
        // for example, a period, two tags and one pair give "Remover (4)".
        int total = 0;
        if (mFilterItem.getDiasAnteriores() != 0) {
            total += 1;
        }
        if (mFilterItem.getTagsSelecionadas().size() > 0) {
            total += mFilterItem.getTagsSelecionadas().size();
        }
        if (mFilterItem.getContasModalidades().size() > 0) {
            total += mFilterItem.getContasModalidades().size();
        }
        // The total is stored in the FilterItem, so the filter handed back by the filter button
        // carries it.
        mFilterItem.setQuandtidadeItensFiltrados(total);
        if (total == 0) {
            mMenuItemRemover.setEnabled(false);
            mMenuItemRemover.setTitle("Remover");
        } else {
            mMenuItemRemover.setEnabled(true);
            mMenuItemRemover.setTitle("Remover (" + total + ")");
        }
    }

    private void showTagNonSelected(View t) {
        // setBackground exists only from API 16 (Jelly Bean), so older devices fall back to
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            t.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_tag));
        } else {
            t.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.shape_tag));
        }
        if (t instanceof TextView) {
            TextView tv = (TextView) t;
            tv.setTextColor(Color.parseColor("#4a4a4a"));
        }
    }

    /**
     * Counterpart of showTagNonSelected: inverse tag shape and white text for a selected chip.
     */
    private void showTagSelected(View t) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            t.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_tag_inverse));
        } else {
            t.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.shape_tag_inverse));
        }
        if (t instanceof TextView) {
            TextView tv = (TextView) t;
            tv.setTextColor(Color.WHITE);
        }
    }

    private void confiureActionButtons() {
        mRootView.findViewById(R.id.filtrar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edited FilterItem goes back under the FILTER key with RESULT_OK, and the
                // activity finishes so the caller gets the result.
                Intent intent = new Intent();
                intent.putExtra(FILTER, mFilterItem);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears every item already in the menu, so this screen shows only Remover.
        menu.clear();
        mMenuItemRemover = menu.add(Menu.NONE, MENU_REMOVER, 0, "Remover");
        mMenuItemRemover.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        // Runs after the item exists, because atualizaMenu enables it and sets its title.
        atualizaMenu();

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        switch (item.getItemId()) {
            case MENU_REMOVER:
                removeFilter();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    private void removeFilter() {
        // A fresh FilterItem followed by init redraws every chip as unselected, and atualizaMenu
        // then brings the count to zero and disables Remover.
        mFilterItem = new FilterItem();
        init();
        atualizaMenu();
    }
}
