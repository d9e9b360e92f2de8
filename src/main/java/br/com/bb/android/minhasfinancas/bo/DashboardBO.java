/*
 * Builds, for one period, a financial movement summary and an unfiltered consumption profile, both
 * queried once in the constructor. It then hands out the movement object, the first profile group
 * and the latest non-future entries.
 */
package br.com.bb.android.minhasfinancas.bo;

import android.content.Context;

import br.com.bb.android.accountmanager.exception.CouldNotFindException;
import br.com.bb.android.minhasfinancas.bean.EntryItem;
import br.com.bb.android.minhasfinancas.bean.PerfilConsumoItem;
import br.com.bb.android.minhasfinancas.persistencia.entry.EntrySqlite;

import java.util.Date;
import java.util.List;

public class DashboardBO {
    private Context context;
    private MovimentacaoFinanceiraBO mMovimentacaoFinanceiraBO;
    private PerfilConsumoBO mPerfilConsumoBO;


    public DashboardBO(Context c, Date mes, Date ano){
       this.context = c;
       mMovimentacaoFinanceiraBO = new  MovimentacaoFinanceiraBO(c, mes, ano);
       mPerfilConsumoBO = new PerfilConsumoBO(c, mes, ano, null);
   }

    public MovimentacaoFinanceiraBO getmMovimentacaoFinanceiraBO(){
    	return mMovimentacaoFinanceiraBO;
    }
    
    public PerfilConsumoItem getmPerfilConsumoItem() {
		List<PerfilConsumoItem> groupsList = mPerfilConsumoBO.getGroupsList();
		PerfilConsumoItem p = null;
		
		try {
			// If the group list is empty, get throws; the exception is swallowed and null is
			// returned.
			p  =  groupsList.get(0);
		} catch (Exception e) {
		}
		
		return p;
	}
    
    public List<EntryItem> getLastEntryNonFuture(int quantidade) throws CouldNotFindException {
		// This query runs on every call, unlike the two summaries fixed at construction.
		return EntrySqlite.getInstance(context).getLastNonFuture(quantidade);
	}
}
