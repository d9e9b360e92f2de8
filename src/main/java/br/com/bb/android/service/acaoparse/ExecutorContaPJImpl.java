package br.com.bb.android.service.acaoparse;

import android.app.Activity;

import br.com.bb.android.AcaoParse;
import br.com.bb.android.Global;
import br.com.bb.android.dao.PerfilPJDAO;
import br.com.bb.android.dto.PerfilPJ;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.exception.ConectorException;
import br.com.bb.android.service.ExecutorAcao;
import br.com.bb.android.utils.ProtocoloEnum;

import java.util.List;

/**
 * Implementacao dos metodos de funcao do botao excluir conta na tela de listagem de contas.
 */
public class ExecutorContaPJImpl extends ExecutorBase implements ExecutorAcao {

	private static final String EXCLUIR_CONTA = ProtocoloEnum.usuariosExcluirPJ.toString();
	private static final String LISTAR_CONTA = ProtocoloEnum.usuariosListaPJ.toString();

	@Override
	public void processarAcao(AcaoParse acaoParse, Activity contextoAtual) throws BaseException {
		
		if (EXCLUIR_CONTA.equals(acaoParse.getAcao())) {
			
			excluirConta(acaoParse, contextoAtual);
			
		} else if(LISTAR_CONTA.equals(acaoParse.getAcao())) { 

			listarConta(acaoParse, contextoAtual);
		}
	}

	/**
	 * Metodo que lista as contas no objeto global
	 * 
	 * @param acaoParse
	 * @param contextoAtual
	 * @throws ConectorException
	 */
	private void listarConta(AcaoParse acaoParse, Activity contextoAtual) throws ConectorException {
		//Pega o array de contas
		List<PerfilPJ> arrayPerfis = PerfilPJDAO.getInstance().carregaPerfis(contextoAtual);
		String usuarios = "usuarios";
		String valor = "";
		//Pega a chave juridica, agencia, conta e titularidade da conta
		if(arrayPerfis.size() > 0) {
			String divisor = "|";
			for (PerfilPJ perfil : arrayPerfis) {
				valor += perfil.getChaveJ()+divisor;
				valor += perfil.getAgencia()+divisor;
				valor += perfil.getConta()+divisor;
				valor += perfil.getTitularidade()+divisor;
				valor += ";";
			}
		}
		//Seta o valor da conta no objeto global
		getGlobal().getParametrosDeSessao().put(usuarios, valor);
		//Executa a proxima acao 
		executar(acaoParse.obterParametro(ACAO), contextoAtual);
	}

	/**
	 * Metodo que exclui conta selecionada e dispara o evento listar contas.
	 * 
	 * @param acaoParse
	 * @param contextoAtual
	 * @throws BaseException 
	 */
	private void excluirConta(AcaoParse acaoParse, Activity contextoAtual) throws BaseException {
		
		/*
		 * Metodo que pega o contexto e apaga o registro da conta que foi selecionada no botao excluir conta. 
		 * Na lista de contas.
		 */
		
		//Pega a url da acao de excluir conta e faz remocao.
		PerfilPJDAO.getInstance().apagaPerfil(acaoParse, contextoAtual);

		//Realiza o parse da acao de retorno
		AcaoParse acaoParseRetorno = parseAcao(acaoParse.obterParametro(ACAO_RETORNO));
		//Executa a acao obtida
		executar(acaoParseRetorno.getAcao(), contextoAtual);
	}
}
