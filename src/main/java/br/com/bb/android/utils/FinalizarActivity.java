package br.com.bb.android.utils;

import android.app.Activity;

import java.util.Iterator;
import java.util.List;

/**
 * Faz o encerramento das Activitys da lista informada
 *
 */
public class FinalizarActivity implements Runnable{
	
	private List<Activity> activitysAtuais;
	
	public FinalizarActivity(List<Activity>  activitysAtuais) {
		
		this.activitysAtuais= activitysAtuais;
	}
	/**
	 * Percorre as Activitys que estao sendo exibidas e as finaliza,
	 * mantendo a ultima quando a lista tem mais de uma
	 */
	@Override
	public void run() {
		// Removal goes through the iterator, so the list must support remove and must not change
		// elsewhere during the loop.
		Iterator<Activity> it= activitysAtuais.iterator(); 
		int cont=1;
		int size= activitysAtuais.size();
		while(it.hasNext()){
			Activity atual= it.next();
			atual.finish();
			it.remove();
			// cont starts at 1 and is incremented after each finish, so size-1 activities are
			// finished. With 3 activities, 2 finish and the last stays. With 1, the check never
			// matches and that one is finished. With 0, nothing runs.
			if(++cont==size)
				break;
		}
		
	}

}
