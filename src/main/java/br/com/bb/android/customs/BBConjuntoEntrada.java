/*
 * Keeps input views in insertion order, so a form can move from one field to the next and tell
 * when it has reached the last one.
 */
package br.com.bb.android.customs;

import android.view.View;

import java.util.LinkedList;

public class BBConjuntoEntrada {

	private LinkedList<View> conjunto = new LinkedList<View>();
	
	public void addComponente(View view)
	{
		conjunto.add(view);
	}
	
	public View obterProximo(View view)
	{
		View toReturn = null;
		
		// A view not in the set, or the last view, yields null. With duplicates, the first
		// occurrence decides.
		if(conjunto.contains(view))
		{
			int index = conjunto.indexOf(view);
			if(index + 1 < conjunto.size())
				toReturn = conjunto.get(index + 1);
		}
		
		return toReturn;
	}
	
	public boolean isUltimo(View atual)
	{
		// On an empty set, getLast throws NoSuchElementException.
		View ultimo = conjunto.getLast();
		
		return ultimo != null ? ultimo.equals(atual) : false; 
	}
	
}
