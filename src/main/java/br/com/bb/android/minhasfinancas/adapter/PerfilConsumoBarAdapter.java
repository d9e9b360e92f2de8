/*
 * Binds each consumption item of a group to a row with the group's icon and a vertical bar whose
 * height follows the item's effective plus provision values, measured against the first item in
 * the list. During binding, calcPercentageFirstBar writes the two percentages back into the item.
 * defineBars turns their sum into a pixel height, and animateBar then grows the bar from zero to
 * that height. Tapping a row opens PerfilConsumoCategoryFragment through Utils.goTo with the
 * group, the parent fragment's filter and the period bounds. The period dates can be replaced
 * through the setters and are read only when a row is tapped.
 */
package br.com.bb.android.minhasfinancas.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import br.com.bb.android.minhasfinancas.PerfilConsumoFragment;
import br.com.bb.android.minhasfinancas.R;
import br.com.bb.android.minhasfinancas.bean.PerfilConsumoItem;
import br.com.bb.android.minhasfinancas.fragments.PerfilConsumoCategoryFragment;
import br.com.bb.android.minhasfinancas.utils.AnimateHeight;
import br.com.bb.android.minhasfinancas.utils.Utils;

import br.com.bb.android.minhasfinancas.bean.Group;
import java.util.Date;
import java.util.List;

/**
 * Responsável por exibir na tela de perfil de consumo os gráficos de barra por grupo
 */
public class PerfilConsumoBarAdapter extends RecyclerView.Adapter<PerfilConsumoBarAdapter.ViewHolder> {
    /**
     * Height in dp of a bar at 100 percent, which is the height of the bar for the first list
     * item.
     */
    private static final int BAR_CATEGORY_CHART_HEIGHT = 150;
    /**
     * Items in display order. Every row's percentages are relative to the first item's total, so a
     * row whose total exceeds the first one gets a bar taller than BAR_CATEGORY_CHART_HEIGHT.
     */
    private final List<PerfilConsumoItem> mList;
    /**
     * Source of the filter passed to the category screen on each tap.
     */
    private final PerfilConsumoFragment mFragment;
    private FragmentManager mFragmentManager;
    private Date mStart;
    private Date mEnd;
    /**
     * May be null at construction; onCreateViewHolder fills it from the parent view, and
     * defineBars needs it for the display metrics.
     */
    private Context mContext;

    public PerfilConsumoBarAdapter(Context ctx, FragmentManager fm, List<PerfilConsumoItem> list, Date start, Date end, PerfilConsumoFragment fragment){
        this.mContext = ctx;
        this.mList = list;
        this.mFragment = fragment;
        this.mFragmentManager = fm;
        this.mStart = start;
        this.mEnd = end;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Fallback so that the inflater, and later the dp conversion in defineBars, have a context
        // when null was passed to the constructor.
        if (this.mContext == null) {
            this.mContext = parent.getContext();
        }
        return new ViewHolder(LayoutInflater.from(this.mContext).inflate(R.layout.perfil_consumo_bar_adapter, parent, false));
    }

    /**
     * Stores into c the share of its effective and provision values relative to the first item's
     * total. Example: a first item with 300 effective and 100 provision gives a total of 400, so
     * an item with 150 and 50 gets 37.5 and 12.5. A zero total makes both values NaN or Infinity,
     * because double division does not throw.
     */
    private void calcPercentageFirstBar(PerfilConsumoItem c){
        PerfilConsumoItem categoryItemMaior = this.mList.get(0);
        double total = categoryItemMaior.getEffectiveValue() + categoryItemMaior.getProvisionValue();
        double effectivePercentual = (c.getEffectiveValue() * 100)/total;
        double provisionPercentual = (c.getProvisionValue() * 100)/total;

        c.setPercentualPrevisao(provisionPercentual);
        c.setPercentualRealizado(effectivePercentual);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(final ViewHolder holder, int i) {
        final PerfilConsumoItem item = this.mList.get(i);

        // Must run before defineBars, which reads the percentages this call sets on the item.
        calcPercentageFirstBar(item);

        holder.mIconWhite.setImageResource(item.getGroup().getIcon());
        holder.mIconColor.setImageResource(item.getGroup().getIcon());
        // parseColor throws IllegalArgumentException if the group's color string is not a valid
        // color.
        holder.mIconColor.setColorFilter(Color.parseColor(item.getGroup().getCodigoCorGrupoCategoria()));

        // The main bar uses the group's solid color and the residual bar its alpha variant.
        holder.mBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(item.getGroup().getCodigoCorGrupoCategoria())));
        holder.mBarResidual.setBackgroundDrawable(new ColorDrawable(Color.parseColor(item.getGroup().getAlphaColor())));

        PerfilConsumoBarAdapter.this.defineBars(holder.mBar, holder.mBarResidual, item);

        // The listener is replaced on every bind, so a recycled view opens the group of the item
        // it currently shows.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    PerfilConsumoCategoryFragment perfilConsumoCategoryFragment = new PerfilConsumoCategoryFragment();
                    Bundle b = new Bundle();
                    // The key is the simple name of the group class ("Group"), so the receiving
                    // fragment must read the same key.
                    b.putSerializable(Group.class.getSimpleName(), item.getGroup());
                    b.putSerializable("filter", mFragment.getFilter());
                    // Dates are sent as epoch milliseconds and read at tap time, so values set
                    // through setmStart and setmEnd after binding still apply.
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

    /**
     * Animates the view's height from zero to the height already in its layout params over one
     * second, so callers must set the final height first.
     */
    private void animateBar(View vl){
        final RelativeLayout.LayoutParams lpl = (RelativeLayout.LayoutParams) vl.getLayoutParams();
        final AnimateHeight al = new AnimateHeight(vl);
        al.setDuration(1000);
        al.setParams(0, lpl.height);
        vl.startAnimation(al);
    }

    /**
     * Sizes the realized bar from the summed percentages and lays out the residual bar with zero
     * height, then animates both. Example: 37.5 + 12.5 = 50 percent of 150 gives 75 dp, which
     * applyDimension turns into 150 px on a density 2.0 screen; the cast to int drops any
     * fraction.
     */
    private void defineBars(final LinearLayout mBarR, final LinearLayout mBarP, PerfilConsumoItem _item) {
        double calcPercentageR = (BAR_CATEGORY_CHART_HEIGHT * (_item.getPercentualRealizado() + _item.getPercentualPrevisao())) / 100;
        double calcPercentageP = 0;

        double heightP = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) calcPercentageP, this.mContext.getResources().getDisplayMetrics());
        double heightR = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) calcPercentageR, this.mContext.getResources().getDisplayMetrics());

        // The bar's parent must be a RelativeLayout, or this cast throws ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBarR.getLayoutParams();
        params.height = (int) heightR;
        mBarR.setLayoutParams(params);

        // Called after setLayoutParams because animateBar reads the target height back from the
        // params.
        animateBar(mBarR);

        RelativeLayout.LayoutParams paramsP = (RelativeLayout.LayoutParams) mBarP.getLayoutParams();
        paramsP.height = (int) heightP;
        mBarP.setLayoutParams(paramsP);

        animateBar(mBarP);
    }

    @Override
    public int getItemCount() {
        return this.mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView mIconWhite;
        public final ImageView mIconColor;

        public final LinearLayout mBar;
        public final LinearLayout mBarResidual;

        public final RelativeLayout mSizeBar;


        public ViewHolder(View view) {
            super(view);
            this.mView = view;
            this.mIconColor = (ImageView) view.findViewById(R.id.icon_colored);
            this.mIconWhite = (ImageView) view.findViewById(R.id.icon_white);

            this.mBar = (LinearLayout) view.findViewById(R.id.bar);
            this.mBarResidual = (LinearLayout) view.findViewById(R.id.bar_residual);

            this.mSizeBar  = (RelativeLayout) view.findViewById(R.id.bar_size);
        }
    }

    /**
     * Affects only taps made after the call; bars already drawn are not recomputed.
     */
    public void setmStart(Date mStart) {
        this.mStart = mStart;
    }

    public void setmEnd(Date mEnd) {
        this.mEnd = mEnd;
    }
}
