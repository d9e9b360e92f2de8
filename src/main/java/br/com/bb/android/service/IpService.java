/*
 * Manages the address list kept by IpDAO. consultaIps seeds an empty list with a single URL, built
 * from the centralizer URL plus the "contextoPF" app parameter, and then reads it again. Insert,
 * delete and edit pass straight to the DAO.
 */
package br.com.bb.android.service;

import android.app.Activity;
import android.content.Context;

import br.com.bb.android.Global;
import br.com.bb.android.dao.IpDAO;

import java.util.ArrayList;
import java.util.List;

public class IpService {

	public List<String> consultaIps(Context ctx) {
		
		List<String> lista = IpDAO.consultaIps(ctx);
		
		// A null or empty list triggers one seeding pass. If the list is still empty afterwards,
		// that empty result is returned.
		if(lista == null || lista.size() == 0){
					
			cargaInicial(ctx);
			lista = IpDAO.consultaIps(ctx);		
		}	
		
		return lista;
	}
	
	private void cargaInicial(Context ctx){
		List<String> cargaInicial = new ArrayList<String>();
		String urlPFProd = Conector.getUrlCentralizador() + Global.getSessao().getParametrosApp().get("contextoPF");
		cargaInicial.add(urlPFProd);
		for(String ip : cargaInicial){
			insereIp(ip,ctx);
		}
	}
	
	public void insereIp(String ip, Context ctx){
		IpDAO.insereIp(ip,ctx);
	}
	
	public void deletaIp(String ipSelecionado, Context ctx){
		IpDAO.deletaIp(ipSelecionado,ctx);
	}
	
	public void editaIp(String ipAonde, String ipAtualizar, Activity ctx){
		IpDAO.editaIp(ipAonde,ipAtualizar,ctx);
	}
}
