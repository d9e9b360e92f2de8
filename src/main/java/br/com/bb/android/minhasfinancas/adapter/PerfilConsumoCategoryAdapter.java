/*
 * Lists the categories of one group. Each row shows a color legend, the category name, its
 * effective value, the number of entries and its percentage share. Rows are inflated with the
 * layout inflater of the activity taken from the fragment at construction. A row whose position
 * equals the index given to setSelectedIndex is highlighted; that method does not notify the
 * adapter, so callers must trigger a rebind after changing it. Tapping a row opens
 * PerfilConsumoCategoryDetalheFragment with the category code, the filter and the period bounds
 * given at construction.
 */
package br.com.bb.android.minhasfinancas.adapter;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.bb.android.minhasfinancas.PerfilConsumoCategoryDetalheFragment;
import br.com.bb.android.minhasfinancas.R;
import br.com.bb.android.minhasfinancas.bean.CategoryItem;
import br.com.bb.android.minhasfinancas.bean.FilterItem;
import br.com.bb.android.minhasfinancas.bean.PerfilConsumoCategoryItem;
import br.com.bb.android.minhasfinancas.utils.Utils;

import java.util.List;

/**
 * Responsável por exibir na tela de perfil de consumo a lista de categorias de um grupo
 */
public class PerfilConsumoCategoryAdapter extends RecyclerView.Adapter<PerfilConsumoCategoryAdapter.CategoryViewHolder> {
    private List<PerfilConsumoCategoryItem> categoriesItems;
    private FragmentActivity mActivity;
    /**
     * Null means that no row is highlighted.
     */
    private Integer selectedIndex;
    /**
     * Set on each tap to the code of the tapped category, then sent to the detail screen.
     */
    private int codigoCategoria;
    private int codigoGrupo;
    private FragmentManager mFragmentManager;
    /**
     * Period bounds in epoch milliseconds, forwarded unchanged to the detail screen.
     */
    private long mStart;
    private long mEnd;

    /**
     * Filter forwarded to every detail screen this adapter opens.
     */
    private final FilterItem mFilterItem;



    public PerfilConsumoCategoryAdapter(Fragment fragment, FragmentManager fm, List<PerfilConsumoCategoryItem> perfilConsumoCategoryItem, long start, long end, FilterItem filterItem) {
        mFilterItem = filterItem;
        // The activity is captured once, so the fragment must already be attached when the adapter
        // is built; getActivity returns null otherwise.
        mActivity = fragment.getActivity();
        categoriesItems = perfilConsumoCategoryItem;
        mFragmentManager = fm;
        mStart = start;
        mEnd = end;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mActivity.getLayoutInflater().inflate(R.layout.perfil_consumo_category_adapter, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, final int position) {
        PerfilConsumoCategoryItem categoryItem = categoriesItems.get(position);

        mActivity.getResources();

        holder.mLegend.setBackgroundColor(categoryItem.getLegendColor());
        // The alpha applies to the background drawable created by setBackgroundColor just above,
        // so these two calls must stay in this order.
        holder.mLegend.getBackground().setAlpha(categoryItem.getAlphaColor());

        holder.mTitle.setText(categoryItem.getCategoria().getNomeCategoriaTransacao());
        holder.mValue.setText(Utils.price(categoryItem.getEffectiveValue()));

        // The singular label is used only for exactly one entry; zero and more than one use the
        // plural.
        holder.mEntryItems.setText(String.valueOf(categoryItem.getEntries().size()) + (categoryItem.getEntries().size() == 1 ? " Lançamento" : " Lançamentos"));

        // Exactly 0 shows "0 %" and values above 0.1 show the number. Anything else, such as 0.05
        // or exactly 0.1, shows "< 0.1 %".
        holder.mPercent.setText(String.valueOf(categoryItem.getPercentage() == 0 ? "0 %" : categoryItem.getPercentage() > 0.1 ? categoryItem.getPercentage() + " %" : "< 0.1 %"));
        codigoGrupo = categoryItem.getCategoria().getCodigoGrupoCategoria();

        // Clears the highlight first, because a recycled view may still carry it from another
        // position.
        holder.mLayoutAdapter.setBackgroundColor(0);
        if (selectedIndex != null && position == selectedIndex) {
            holder.mLayoutAdapter.setBackgroundColor(mActivity.getResources().getColor(R.color.category_item_background));
        }
        holder.mLayoutAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Reads the item at the position captured when the row was bound.
                    PerfilConsumoCategoryItem categoryItem = categoriesItems.get(position);
                    codigoCategoria = categoryItem.getCategoria().getCodigoCategoriaTransacao();
                    PerfilConsumoCategoryDetalheFragment perfilConsumoCategoryDetalhefragment = new PerfilConsumoCategoryDetalheFragment();
                    Bundle b = new Bundle();
                    // The category code is stored under the simple name of CategoryItem, and the
                    // detail fragment must read it with that same key.
                    b.putInt(CategoryItem.class.getSimpleName(), codigoCategoria);
                    b.putSerializable("filter", mFilterItem);
                    b.putLong("startTime", mStart);
                    b.putLong("endTime", mEnd);
                    perfilConsumoCategoryDetalhefragment.setArguments(b);
                    Utils.goTo(mFragmentManager, perfilConsumoCategoryDetalhefragment);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                }


            }
        });
    }

    @Override
    public int getItemCount() {
        return categoriesItems.size();
    }

    /**
     * Does not refresh any rows; bound views change only on their next bind.
     */
    public void setSelectedIndex(Integer selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        final TextView mLegend;
        final TextView mTitle;
        final TextView mValue;
        final TextView mEntryItems;
        final TextView mPercent;
        final LinearLayout mLayoutAdapter;


        public CategoryViewHolder(View view) {
            super(view);
            this.mLegend = (TextView) view.findViewById(R.id.perfil_consumo_category_legend);
            this.mTitle = (TextView) view.findViewById(R.id.perfil_consumo_category_title);
            this.mValue = (TextView) view.findViewById(R.id.perfil_consumo_category_value);
            this.mEntryItems = (TextView) view.findViewById(R.id.perfil_consumo_category_entry_items);
            this.mPercent = (TextView) view.findViewById(R.id.perfil_consumo_category_percente);
            this.mLayoutAdapter = (LinearLayout) view.findViewById(R.id.perfil_consumo_category_layout_adapter);
        }
    }

}
