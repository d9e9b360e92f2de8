/*
 * Compares a list of versioned screens received for the session with those stored locally. It
 * records the outcome in two session maps: one of known screens and one of screens whose content
 * must be refreshed. verificaVersionamento works per profile through VersionamentoDAO, while
 * verificaVersionamentoSemPerfil uses VersionadorDAO and first removes stored screens absent from
 * the list. The remaining methods read and write the stored JSON of a screen by its action name.
 */
package br.com.bb.android.service;

import android.content.Context;

import br.com.bb.android.Global;
import br.com.bb.android.dao.VersionadorDAO;
import br.com.bb.android.dao.VersionamentoDAO;
import br.com.bb.android.dto.Perfil;
import br.com.bb.android.dto.Versionamento;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class Versionador {

	private Versionador() {
		
	}

	public static void verificaVersionamento(
			List<Versionamento> telasVersionamento, Context ctx) {
		Iterator<Versionamento> vr = telasVersionamento.iterator();
		Perfil perfil = Global.getSessao().getPerfil();
		while (vr.hasNext()) {
			boolean isAtualizar = false;
			Versionamento versionamento = vr.next();
			// An existing screen with an update is marked for refresh and left out of the known
			// map; a new screen is stored and, like an up-to-date one, recorded with the value 1.
			if (VersionamentoDAO.hasTela(versionamento, ctx, perfil)) {
				if (VersionamentoDAO.temAtualizacao(versionamento, ctx, perfil)) {
					marcaTelaParaAtualizar(versionamento);
					isAtualizar = true;
				}
			} else {
				VersionamentoDAO.addTela(versionamento, ctx, perfil);
			}
			if (!isAtualizar) {
				Global.getSessao().getMapaTelasVersionamento()
						.put(versionamento.getNomeTela(), String.valueOf(1));
			}
		}

	}

	public static void verificaVersionamentoSemPerfil(
			List<Versionamento> telasVersionamento, Context ctx) {
		// Runs first so that stale stored screens are removed before the list is checked.
		comparaAcoesTelasVersionadas(telasVersionamento, ctx);
		for (Versionamento vr : telasVersionamento) {
			if (VersionadorDAO.existeTela(vr, ctx)) {
				if (VersionadorDAO.existeTelaParaAtualizar(vr, ctx)) {
					marcaTelaParaAtualizar(vr);
				}
			} else {
				// A screen not stored yet is saved and also marked, so its content gets fetched;
				// every screen, new or not, is then recorded with its hash.
				VersionadorDAO.salvarTela(vr, ctx);
				marcaTelaParaAtualizar(vr);
			}
			Global.getSessao().getMapaTelasVersionamento()
					.put(vr.getNomeTela(), vr.getHashTela());
		}
	}

	private static void comparaAcoesTelasVersionadas(List<Versionamento> telasVersionamento, Context ctx) {

		List<Versionamento> lista = VersionadorDAO.consultaTelas(ctx);
		List <String> acoes = new ArrayList<String>();
		// Deletion only happens when more screens are stored than received; matching uses
		// contains, so it depends on Versionamento's equals.
		if (lista.size() > telasVersionamento.size()) {
			for (Versionamento versao : lista) {
				if (!telasVersionamento.contains(versao)) {
					acoes.add(versao.getNomeTela());
				}
			}
		}
		if (acoes != null && acoes.size() > 0) {
			for (String acao : acoes) {
				VersionadorDAO.deletaTelaVersionada(acao, ctx);
			}

		}
	}

	private static void marcaTelaParaAtualizar(Versionamento versionamento) {
		Global.getSessao().getMapaTelasVersionamentoParaAtualiza()
				.put(versionamento.getNomeTela(), versionamento.getHashTela());
	}

	public static boolean verificaAcaoVersionada(String acao, Perfil perfil,
			Context ctx) {

		boolean isAcaoVersionada = false;

		// An action counts as versioned only if the session map knows it and its screen is also
		// stored locally.
		if (Global.getSessao().getMapaTelasVersionamento().containsKey(acao)) {
			// Verifica se a tela versionada ja foi armazenada
			isAcaoVersionada = VersionadorDAO.possuiTela(acao, ctx);

		}
		return isAcaoVersionada;
	}

	public static String buscaJsonTelaVersionada(String acao, Perfil perfil,
			Context ctx) {
		return VersionadorDAO.carregaJsonPorAcao(acao, ctx);
	}

	public static boolean verificaAcaoVersionadaSemJson(String acao,
			Context ctx) {

		String json = VersionadorDAO.carregaJsonPorAcao(acao, ctx);

		// True whenever any JSON is stored for the action, whether or not the session map lists
		// it.
		return json != null;
	}

	public static void versionaTela(Versionamento versionamento,
			String json, Context ctx) {

		VersionadorDAO.atualizarTela(versionamento, json, ctx);
		
	}
}
