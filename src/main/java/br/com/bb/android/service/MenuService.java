/*
 * Turns menu action URLs into actions and builds the icon menu from stored JSON. The URL helpers
 * cut values out of a string made of an install segment and an installed segment joined by '&',
 * and save the install action to MenuIconicoDAO. getMenus reads the current profile's stored menu,
 * parses it into a Conteiner and copies each icon into a menu DTO.
 */
package br.com.bb.android.service;

import android.content.Context;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.contrato.Menu;
import br.com.bb.android.dao.MenuIconicoDAO;
import br.com.bb.android.dao.MenuTelasDAO;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.json.AtributoJSON;
import br.com.bb.android.utils.Logger;
import br.com.bb.android.utils.ProtocoloEnum;
import br.com.bb.mov.componentes.Conteiner;
import br.com.bb.mov.componentes.Icone;
import br.com.bb.mov.componentes.MenuIconico;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

public class MenuService {

	private MenuIconicoDAO menuIconicoDAO;

	public MenuService() {
		super();
		this.menuIconicoDAO = MenuIconicoDAO.getInstance();
	}

	/**
	 * Returns a new instance on every call.
	 */
	public static MenuService getInstance(){
		return new MenuService();
	}

	public String redirectUrl(String url){
		// Returns the text after the first occurrence of the acao attribute name followed by '='.
		// The url must contain that marker.
		String retorno = url.substring(url.indexOf(AtributoJSON.acao.toString()+"="));
		return retorno.substring(retorno.indexOf('=') + 1);
	}

	public String saveAndRedirectUrl(String url, Context mContext){
		String retornar = extrairAcaoRetornar(url);

		// For a url shaped P?acao=A&Q?acao=B, where P is conteinerInstalar and Q is
		// conteinerInstalados, A is saved and B is returned. The install segment must come before
		// the first '&'.
		String acaoSalvar = url.substring(url.indexOf(ProtocoloEnum.conteinerInstalar.toString()+"?"),url.indexOf('&'));
		acaoSalvar = acaoSalvar.substring(acaoSalvar.indexOf(AtributoJSON.acao.toString()+"="));
		acaoSalvar = acaoSalvar.substring(acaoSalvar.indexOf('=') + 1);

		menuIconicoDAO.salvarAplicativo(acaoSalvar, mContext);

		return retornar;
	}

	private String extrairAcaoRetornar(String url){
		// Takes the piece between the first and second '&'. The returned value runs from after
		// acao= to the end of that piece.
		String retorno = url.split("&")[1];
		retorno = retorno.substring(retorno.indexOf(ProtocoloEnum.conteinerInstalados.toString() + "?"));
		retorno = retorno.substring(retorno.indexOf(AtributoJSON.acao.toString() + "="));
		return retorno.substring(retorno.indexOf('=') + 1);
	}

	public List<Menu> getMenus(Context mContext) throws BaseException{
		List<Menu> menus = new ArrayList<Menu>();
		try {
			menus.addAll(montaMenuIconico(Parse.parseData(MenuTelasDAO.getMenuIconico(mContext, Global.getSessao().getPerfil()))));
		} catch (JSONException e) {
			Logger.getInstancia().erro(mContext.getString(R.string.erro), mContext.getString(R.string.erro_renderizacao_menu_iconico), e);
		} catch (BaseException e) {
			throw new BaseException(mContext.getString(R.string.erro), mContext.getString(R.string.erro_renderizacao_menu_iconico));
		}
		return menus;
	}

	private  List<Menu> montaMenuIconico(Conteiner parseData) {
		List<Menu> lista = new ArrayList<Menu>();
		// Uses only the first screen of the container, which must be a MenuIconico.
		MenuIconico tela = (MenuIconico)parseData.getTelas().iterator().next();
		Iterator<Icone> itIcones = tela.getIcones().iterator();
		while (itIcones.hasNext()) {
			Icone theIcon = itIcones.next();
			br.com.bb.android.dto.MenuIconico icon = new br.com.bb.android.dto.MenuIconico();
			icon.setTexto(theIcon.getTexto());
			icon.setAcao(theIcon.getAcao());
			icon.setIcon(theIcon.getUrlDaImagem());
			lista.add(icon);
		}
		return lista;
	}


}
