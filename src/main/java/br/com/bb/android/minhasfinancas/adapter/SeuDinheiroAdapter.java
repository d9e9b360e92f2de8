/*
 * Adapter that binds a list of SeuDinheiroItem rows to an Android list view, showing each item's
 * legend color, account-type name and formatted balance. The row at selectedIndex is drawn bold,
 * and selectedIndex is set from outside and read on each getView. Certain product/code pairs show
 * a document icon; clicking it resolves a screen path through the protocol layer and hands the
 * loaded Screen to the activity starter callback. Items whose visualization indicator matches
 * INDICADOR_INDISPONIBILIDADE are repainted in FUNDO_CINZA with a placeholder balance.
 */
package br.com.bb.android.minhasfinancas.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.GenericFragmentActivityStarterInterface;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.api.protocol.ProtocolHandler;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.android.api.session.SessionAccounts;
import br.com.bb.android.minhasfinancas.R;
import br.com.bb.android.minhasfinancas.bean.SeuDinheiroItem;
import br.com.bb.android.minhasfinancas.utils.Utils;

import java.util.HashMap;
import java.util.List;

/**
 * Adapter do seu dinheiro
 */
public class SeuDinheiroAdapter extends BaseAdapter {
	
	/**
	 * getCount and getItem read this list directly, so list positions are adapter positions.
	 */
	private final List<SeuDinheiroItem> items;
	/**
	 * Used both to resolve protocol handlers and as the activity passed to the starter callback.
	 */
	private final BaseActivity activity;
	private Context mContext;
    private static final int FUNDO_CINZA = Color.parseColor("#C0C0C0");
    /**
     * Compared case-insensitively with each item's visualization indicator, so "i" matches as
     * well.
     */
    public static final String INDICADOR_INDISPONIBILIDADE = "I";

    /**
     * Starts at 0, so the first row is bold until setSelectedIndex is called.
     */
    private int selectedIndex = 0;
    /**
     * May be null; a click then still loads the screen but starts nothing.
     */
    private GenericFragmentActivityStarterInterface mGenericFragmentActivityStarterInterface;
	
	public SeuDinheiroAdapter(Context context, List<SeuDinheiroItem> items, FragmentActivity activity, GenericFragmentActivityStarterInterface callback) {
		super();
		this.mContext = context;
		this.items = items;
		// The cast requires the given FragmentActivity to be a BaseActivity, otherwise the
		// constructor throws ClassCastException.
		this.activity = (BaseActivity) activity;
        this.mGenericFragmentActivityStarterInterface = callback;
	}

    @SuppressLint("InflateParams")
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {		
	    
		final ViewHolder holder;		
		
    	// A row is inflated only when no recycled view is offered; its holder is kept as the view
    	// tag so later calls skip the lookups.
    	if(convertView == null) {    		
    	    LayoutInflater inflater = LayoutInflater.from(mContext);
    	    convertView = inflater.inflate(R.layout.seu_dinheiro_adapter, parent, false);
    	    holder = new ViewHolder(convertView);
    	    convertView.setTag(holder);
    	}
    	else {
    		holder = (ViewHolder) convertView.getTag();
    	}
		
    	SeuDinheiroItem item = (SeuDinheiroItem) getItem(position);
    	
		if(item != null) {    	    
			holder.mLegenda.setBackgroundColor(item.getCorLegenda());			
			holder.mTitulo.setText(item.getNomeTipoConta());			
			holder.mValor.setText(Utils.price(item.getSaldo().doubleValue()));
			// Restores the layout's original colors captured in the holder, because a recycled row
			// may still carry FUNDO_CINZA from an unavailable item.
			holder.mTitulo.setTextColor(holder.mCorTitulo);
			holder.mValor.setTextColor(holder.mCorValor);
		}

        // Reset on every bind because a recycled row may have had its icon hidden by the final
        // else branch.
        holder.mIconDocument.setVisibility(View.VISIBLE);
        holder.mTitulo.setTypeface(null, position == getSelectedIndex() ? Typeface.BOLD : Typeface.NORMAL);

        // Each product/code pair selects a screen path; for example product 354 with code 19 opens
        // the LCA screen and with code 15 the LCI screen. Any other pair hides the icon, and
        // INVISIBLE keeps its layout space.
        if (item.getCodigoProduto() == 3 && item.getCodigo() == 0) {
            renderScreen(holder.mIconDocument, "tela/ExtratoDePoupanca/entrada");
        } else if (item.getCodigoProduto() == 352 && item.getCodigo() == 0) {
            renderScreen(holder.mIconDocument, "tela/ExtratoFundosInvestimento/entrada");
        } else if (item.getCodigoProduto() == 354 && item.getCodigo() == 19) {
            renderScreen(holder.mIconDocument, "tela/ExtratoLCA/entrada");
        } else if (item.getCodigoProduto() == 354 && item.getCodigo() == 15) {
            renderScreen(holder.mIconDocument, "tela/ExtratoLCI/entrada");
        } else if (item.getCodigoProduto() == 1 && item.getCodigo() == 999) {
            renderScreen(holder.mIconDocument, "tela/ExtratoCDB/entrada");
        } else if (item.getCodigoProduto() == 999 && item.getCodigo() == 999) {
            renderScreen(holder.mIconDocument, "tela/PrevidenciaExtrato/telaListaPlanos");
        } else {
            holder.mIconDocument.setVisibility(View.INVISIBLE);
        }

        // Runs after the normal binding so it overrides the colors, the legend and the balance
        // text already set.
        if (INDICADOR_INDISPONIBILIDADE.equalsIgnoreCase(item.getIndicadorVisualizacao())) {
            holder.mTitulo.setTextColor(FUNDO_CINZA);
            holder.mValor.setTextColor(FUNDO_CINZA);
            holder.mLegenda.setBackgroundColor(FUNDO_CINZA);
            holder.mValor.setText("Saldo Indisp.");
        }

	    return convertView;
	}

    /**
     * Nothing is loaded when the row is drawn; the session and the handler are resolved only when
     * the icon is clicked.
     */
    private void renderScreen(View view, final String pathScreen) {

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SessionAccounts session = ApplicationSession.getInstance().getLoggedClientAccount();
                    // The handler for pathScreen is looked up per click and run with an empty
                    // parameter map and the logged-in session; the loaded Screen arrives in
                    // actionDone.
                    ProtocolAccessor<Screen, FragmentActivity> accessor = new ProtocolAccessor<Screen, FragmentActivity>(pathScreen, activity);
                    ProtocolHandler<Screen, FragmentActivity> result = accessor.getProtocolHandler();
                    result.handle(activity, new ActionCallback<Screen, FragmentActivity>() {
                        @Override
                        public void updateContextActivity(FragmentActivity activity) {
                        }
                        @Override
                        public void actionDone(AsyncResult<Screen> screenAsyncResult) {
                            Screen s = screenAsyncResult.getResult();
                            // The Screen and a showActionButton flag of true are passed under
                            // these keys to the activity named by the class-name string.
                            Bundle b = new Bundle();
                            b.putSerializable("screen", s);
                            b.putBoolean("showActionButton", true);
                            if (mGenericFragmentActivityStarterInterface != null) {
                                mGenericFragmentActivityStarterInterface.startActivityForResult(activity, "br.com.bb.android.telas.TransactionalActivity", b);
                            }
                        }
                    }, pathScreen, new HashMap<String, String>(), session);
                } catch (ProtocolExecutorConfigException e) {
                    // A protocol configuration error is only printed, so the click then has no
                    // visible effect.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
	public int getCount() {
	    return items.size();
	}

	@Override
	public Object getItem(int position) {
	    return items.get(position);
	}

    @Override
	public long getItemId(int position) {
		// Ids are plain positions, so they change whenever the list order changes.
		return position;
	}

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row.
     */
    class ViewHolder {
		View mView;
		TextView mLegenda;
		TextView mTitulo;
		TextView mValor;

        ImageView mIconDocument;

        ColorStateList mCorTitulo;
        ColorStateList mCorValor;

		ViewHolder(View view) {		    
			mView = view.findViewById(R.id.mf_seu_dinheiro_adapter_view);
			mLegenda = (TextView) view.findViewById(R.id.mf_seu_dinheiro_legenda);
		    mTitulo  = (TextView) view.findViewById(R.id.mf_seu_dinheiro_titulo);
		    mValor   = (TextView) view.findViewById(R.id.mf_seu_dinheiro_valor);
		    mIconDocument = (ImageView) view.findViewById(R.id.mf_seu_dinheiro_icone);
		    mCorTitulo = mTitulo.getTextColors();
		    mCorValor = mValor.getTextColors();

		}		
	}
}
