/*
 * Binds each consumption item of a group to a text row. The row shows the group icon tinted with
 * the group color, the item's percentage, name, total value with a negative-sign label, and its
 * entry count. Tapping a row opens PerfilConsumoCategoryFragment through Utils.goTo, building the
 * same arguments as PerfilConsumoBarAdapter: the group, the parent fragment's filter and the
 * period bounds. The period dates can be replaced through the setters and are read only at tap
 * time.
 */
package br.com.bb.android.minhasfinancas.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.bb.android.minhasfinancas.PerfilConsumoFragment;
import br.com.bb.android.minhasfinancas.R;
import br.com.bb.android.minhasfinancas.bean.PerfilConsumoItem;
import br.com.bb.android.minhasfinancas.fragments.PerfilConsumoCategoryFragment;
import br.com.bb.android.minhasfinancas.utils.Utils;

import br.com.bb.android.minhasfinancas.bean.Group;
import java.util.Date;
import java.util.List;

/**
 * Responsável por exibir na tela de perfil de consumo a lista por grupo
 */
public class PerfilConsumoListAdapter extends RecyclerView.Adapter<PerfilConsumoListAdapter.ViewHolder> {

    private final List<PerfilConsumoItem> mList;
    private final PerfilConsumoFragment mFragment;
    private FragmentManager mFragmentManager;
    private Date mStart;
    private Date mEnd;
    /**
     * May be null at construction; onCreateViewHolder fills it from the parent view, and
     * onBindViewHolder uses it to look up the sign string.
     */
    private Context mContext;


    public PerfilConsumoListAdapter(Context ctx, FragmentManager fm, List<PerfilConsumoItem> list, Date start, Date end, PerfilConsumoFragment fragmet){
        this.mContext = ctx;
        this.mList = list;
        this.mFragment = fragmet;
        this.mFragmentManager = fm;
        this.mStart = start;
        this.mEnd = end;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Fallback so that the inflater and the string lookup during binding have a context when
        // null was passed to the constructor.
        if (this.mContext == null) {
            this.mContext = parent.getContext();
        }
        return new ViewHolder(LayoutInflater.from(this.mContext).inflate(R.layout.perfil_consumo_list_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int i) {
        final PerfilConsumoItem item = this.mList.get(i);

        holder.mIcon.setImageResource(item.getGroup().getIcon());
        // parseColor throws IllegalArgumentException if the group color string is not a valid
        // color.
        holder.mIcon.setColorFilter(Color.parseColor(item.getGroup().getCodigoCorGrupoCategoria()));

        // Any value above zero is shown as it is. Zero or a negative value shows "< 0.1", so a
        // group with no share reads the same as a tiny one.
        if (item.getPercentage() > 0)
            holder.mValuePercentage.setText(String.valueOf(item.getPercentage()));
        else
            holder.mValuePercentage.setText(String.valueOf("< 0.1"));

        holder.mCategoryTitle.setText(item.getGroup().getNomeGrupoCategoriaTransacao());
        holder.mValuePrice.setText(Utils.price(item.getTotalValue()));
        // Every row gets the same negative-sign label from resources.
        holder.mValueState.setText(this.mContext.getResources().getString(R.string.mf_negative_signal));
        // Only exactly one entry takes the singular label; zero uses the plural.
        holder.mTotalTransaction.setText(String.valueOf(item.getEntries().size()) + (item.getEntries().size() == 1 ? " lançamento" : " lançamentos"));

        // The listener is replaced on every bind, so a recycled row opens the group it currently
        // shows.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    PerfilConsumoCategoryFragment perfilConsumoCategoryFragment = new PerfilConsumoCategoryFragment();
                    Bundle b = new Bundle();
                    // The key is the simple name of the group class, the same key
                    // PerfilConsumoBarAdapter uses, so both adapters open
                    // PerfilConsumoCategoryFragment with matching arguments.
                    b.putSerializable(Group.class.getSimpleName(), item.getGroup());

                    b.putSerializable("filter", mFragment.getFilter());
                    // Sent as epoch milliseconds; the dates are read at tap time, so later setter
                    // calls still apply.
                    b.putLong("startTime", mStart.getTime());
                    b.putLong("endTime", mEnd.getTime());

                    perfilConsumoCategoryFragment.setArguments(b);
                    Utils.goTo(mFragmentManager, perfilConsumoCategoryFragment);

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
        return this.mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mTitle;
        public final TextView mValuePercentage;
        public final TextView mValuePrice;
        public final TextView mValueState;
        public final ImageView mIcon;
        public final TextView mCategoryTitle;
        public final TextView mTotalTransaction;

        public ViewHolder(View view) {
            super(view);
            this.mView = view;
            this.mTitle = (TextView) view.findViewById(R.id.title);
            this.mValuePercentage = (TextView) view.findViewById(R.id.value_percentage);
            this.mValuePrice = (TextView) view.findViewById(R.id.value_price);
            this.mValueState = (TextView) view.findViewById(R.id.value_price_state);
            this.mCategoryTitle = (TextView) view.findViewById(R.id.category_title);
            this.mIcon = (ImageView) view.findViewById(R.id.icon);
            this.mTotalTransaction = (TextView) view.findViewById(R.id.total_transaction);
        }
    }

    /**
     * Affects only taps made after the call.
     */
    public void setmStart(Date mStart) {
        this.mStart = mStart;
    }

    public void setmEnd(Date mEnd) {
        this.mEnd = mEnd;
    }
}
