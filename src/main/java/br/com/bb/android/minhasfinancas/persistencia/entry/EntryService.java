/*
 * Sends entry changes and queries to the server and, after certain updates, copies category
 * changes into the local SQLite store. Each operation builds a parameter map, wraps it in a
 * ServerRequest for one of four endpoints, runs it through a ServiceManager with a
 * GenericWrappedParser for the expected reply type, and reads getResult when it needs the reply.
 * Server errors arrive as ResponseWithErrorException and are rethrown as the matching
 * CouldNot...Exception, using the message when it is not blank and the JSON error body otherwise;
 * other exceptions are wrapped the same way. The only shared state is the Context, used for the
 * requests and for the EntrySqlite singleton.
 */
package br.com.bb.android.minhasfinancas.persistencia.entry;

import android.content.Context;

import br.com.bb.android.accountmanager.exception.CouldNotDeleteException;
import br.com.bb.android.accountmanager.exception.CouldNotFindException;
import br.com.bb.android.accountmanager.exception.CouldNotInsertException;
import br.com.bb.android.accountmanager.exception.CouldNotUpdateException;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.parser.GenericWrappedParser;
import br.com.bb.android.minhasfinancas.bean.EntryItem;
import br.com.bb.android.minhasfinancas.bean.EntryItemId;
import br.com.bb.android.minhasfinancas.bean.EntryList;
import br.com.bb.android.minhasfinancas.bean.EntryResultInsert;
import br.com.bb.android.minhasfinancas.persistencia.DataRepositoryI;
import br.com.bb.android.minhasfinancas.service.EntryDeleteService;
import br.com.bb.android.minhasfinancas.utils.Utils;
import br.com.bb.android.servicemanager.ServiceManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * service persiste e processa dados dos lançamentos no servidor
 * @category [service]
 *
 */
public class EntryService implements DataRepositoryI<EntryItem> {

	public static final String TAG = EntryDeleteService.class.getSimpleName();

	//Nomes de todos os parâmetros utilizados
	private static final String CATEGORIA = "categoria";
	/**
	 * Update requests send the category under this key, while insert sends it under CATEGORIA, so
	 * changing either one changes what that endpoint receives.
	 */
	private static final String CODIGO_CATEGORIA = "codigoCategoria";
	private static final String CODIGO_LANCAMENTO = "codigoLancamento";
	private static final String CODIGO_NATUREZA_CONTABIL = "natureza";
	private static final String DATA_FIM = "dtFim";
	private static final String DATA_INICIO = "dtInicio";
	private static final String DATA_TRANSACAO = "data";
	private static final String DESCRICAO = "descricao";
	private static final String DETALHE = "detalhe";
	private static final String HORA_TRANSACAO = "hora";
	private static final String INDICADOR_EXIBICAO = "indicadorExibicao";
	private static final String INDICADOR_REGRA = "indicadorRegra";
	private static final String ITERACAO = "iteracao";
	private static final String LISTA_TAG = "listaTag";
	private static final String NUMERO_DOCUMENTO = "numeroDocumento";
	private static final String VALOR = "valor";

	//Url de todos os serviços utilizados
	private static final String URL_INCLUIR = "/servico/ServicoLancamentos/incluirLancamentoManual";
	private static final String URL_EXCLUIR = "/servico/ServicoLancamentos/excluirLancamentoManual";
	private static final String URL_ALTERAR = "/servico/ServicoLancamentos/alterarLancamentoMF";
	private static final String URL_LISTAGEM = "/servico/ServicoLancamentos/listarLancamentosPeriodoMF";

	/**
	 * Held for the service's lifetime and passed to every ServerRequest, every ServiceManager and
	 * EntrySqlite.getInstance.
	 */
	private Context context;

	public EntryService(Context context) {
		super();
		this.context = context;
	}
    	
	/**
	 * Register new transaction in server, 
	 * @param entry item of service list
	 * @return result of insert
	 * @throws CouldNotInsertException 
	 */
	@Override
	public EntryItem insert(EntryItem entry) throws CouldNotInsertException {

		// Stays null when entry is null, so a null input returns null and no request is made.
		EntryItem retorno = null;

		if(entry != null){
			// A non-zero server transaction number means the entry already exists, so it is
			// rejected before any request is built and the caller is told to use update.
			if(entry.getNumeroTransacaoContaGerenciador() != 0){
				throw new CouldNotInsertException("Lançamento já inserido. Utilize a operação de atualização.", null);
			}

			// Created on each call; SimpleDateFormat is not thread-safe, so it should not become a
			// shared static field without synchronization.
			SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", new Locale("pt", "BR"));			
			String dataFormatada = sdf.format(entry.getDataTransacao());

			// Inserted entries always go out with the last second of the day; the entry's own time
			// is not used here.
			String horaFormatada = "23:59:59";

			try {

				Map<String, String> parameter = new HashMap<String, String>();
				parameter.put(CATEGORIA, String.valueOf(entry.getCodigoCategoria()));
				parameter.put(DESCRICAO, String.valueOf(entry.getTextoDescricaoTransacao()));
				parameter.put(LISTA_TAG, entry.getTextoTag());
				// %.2f follows the default locale, which writes a comma under pt-BR; replacing it
				// yields a dot, so 12.5 becomes "12,50" and then "12.50". %.2f adds no grouping
				// separator, so 1234.5 becomes "1234.50".
				parameter.put(VALOR, String.format("%.2f", entry.getValorLancamento()).replace(",", "."));
				parameter.put(CODIGO_NATUREZA_CONTABIL, String.valueOf(entry.getCodigoNaturezaContabilTransacao()));
				parameter.put(DETALHE, String.valueOf(entry.getTextoCompletoTransacao()));
				parameter.put(DATA_TRANSACAO, String.valueOf(dataFormatada));
				parameter.put(HORA_TRANSACAO, String.valueOf(horaFormatada));
				// New entries are always sent with iteracao and numeroDocumento fixed at 0.
				parameter.put(ITERACAO, "0");
				parameter.put(NUMERO_DOCUMENTO, "0");


				ServerRequest serverRequest = ServerRequest.createAServerRequest()
						.requestingOn(URL_INCLUIR)
						.addingAllParameters(parameter)
						.withinContext(this.context);

				ServiceManager<EntryResultInsert> smInstance = new ServiceManager<EntryResultInsert>(serverRequest,
						new GenericWrappedParser<EntryResultInsert>(EntryResultInsert.class), context, null);
				smInstance.execute();

				// The reply is parsed as EntryResultInsert, and the item it carries is what insert
				// returns.
				EntryResultInsert resposta = smInstance.getResult();

				retorno = resposta.getEntryItem();

			} catch (ResponseWithErrorException e) {
				// Uses the exception message, or the JSON error body when that message is null or
				// only whitespace.
				throw new CouldNotInsertException((e.getMessage()!= null && !"".equals(e.getMessage().trim())?e.getMessage(): e.getJsonResponseError()), e);
			} catch (Exception e) {
				// Only the insert path logs before wrapping; the original exception is kept as the
				// cause.
				BBLog.e(TAG, "Erro na inserção do lançamento.", e);
				throw new CouldNotInsertException(e.getMessage(), e);
			}
		}		
		return retorno;
	}

	/**
	 * delete entry on server
	 * @throws CouldNotDeleteException 
	 */
	@Override
	public EntryItem delete(EntryItem entryItem) throws CouldNotDeleteException {

		// A null item returns null with no request. Otherwise only the server transaction number
		// is sent, the reply is parsed but never read, and the same object passed in is returned.
		if(entryItem != null){
			try {

				Map<String, String> parameter = new HashMap<String, String>();
				parameter.put(CODIGO_LANCAMENTO, String.valueOf(entryItem.getNumeroTransacaoContaGerenciador()));

				ServerRequest serverRequest = ServerRequest.createAServerRequest()
						.requestingOn(URL_EXCLUIR)
						.addingAllParameters(parameter)
						.withinContext(this.context);

				ServiceManager<EntryItem> smInstance = new ServiceManager<EntryItem>(serverRequest,
						new GenericWrappedParser<EntryItem>(EntryItem.class), context, null);
				smInstance.execute();

			} catch (ResponseWithErrorException e) {
				throw new CouldNotDeleteException((e.getMessage()!= null && !"".equals(e.getMessage().trim())?e.getMessage(): e.getJsonResponseError()), e);
			} catch (Exception e) {
				throw new CouldNotDeleteException(e.getMessage(), e);
			}
		}		
		return entryItem;
	}

	/**
	 * update entry on server
	 * @param entryItem
	 * @throws CouldNotUpdateException 
	 */
	@Override
	public EntryItem update(EntryItem entryItem) throws CouldNotUpdateException {

		if(entryItem != null){

			SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", new Locale("pt", "BR"));
			String dataFormatada = sdf.format(entryItem.getDataTransacao());

			try {

				Map<String, String> parameter = new HashMap<String, String>();
				parameter.put(CODIGO_LANCAMENTO, String.valueOf(entryItem.getNumeroTransacaoContaGerenciador()));
				parameter.put(CODIGO_CATEGORIA, String.valueOf(entryItem.getCodigoCategoria()));
				parameter.put(DESCRICAO, String.valueOf(entryItem.getTextoDescricaoTransacao()));
				parameter.put(LISTA_TAG, entryItem.getTextoTag());	
				// Only entries flagged exactly "S" send value, nature, detail and date; any other
				// flag, lower-case "s" included, takes the branch that sends only the display and
				// rule indicators.
				if("S".equals(entryItem.getIndicadorTransacaoManual())){
					parameter.put(VALOR, String.format("%.2f", entryItem.getValorLancamento()).replace(",", "."));
					parameter.put(CODIGO_NATUREZA_CONTABIL, String.valueOf(entryItem.getCodigoNaturezaContabilTransacao()));
					parameter.put(DETALHE, String.valueOf(entryItem.getTextoCompletoTransacao()));
					parameter.put(DATA_TRANSACAO, String.valueOf(dataFormatada));
				}else{
					parameter.put(INDICADOR_EXIBICAO, String.valueOf(entryItem.getIndicadorExibicaoTransacao()));
					parameter.put(INDICADOR_REGRA, String.valueOf(entryItem.getIndicadorRegra()));			
				}

				ServerRequest serverRequest = ServerRequest.createAServerRequest()
						.requestingOn(URL_ALTERAR)
						.addingAllParameters(parameter)
						.withinContext(this.context);

				ServiceManager<EntryList> smInstance = new ServiceManager<EntryList>(serverRequest,
						new GenericWrappedParser<EntryList>(EntryList.class), context, null);
				smInstance.execute();

				/*
				 * se o lançamento não é manual, não é futuro e é de débito,
				 * atualizar no sql a categoria dos lançamentos similares retornados pelo servidor
				 */		 
				if(entryItem.getIndicadorTransacaoManual().equalsIgnoreCase("N")  //Manual N
						&& !entryItem.getIndicadorTipoTransacao().equalsIgnoreCase("F") //FUTURO F 
						&& entryItem.getCodigoNaturezaContabilTransacao().equalsIgnoreCase("D")) //DEBITO D		 
				{
					// The reply's first EntryItem lists similar entries, and
					// getQuantidadeRegistro() positions of listaLancamento are read; with
					// quantidadeRegistro 3, the first three ids are collected and recategorized
					// locally.
					EntryList resposta = smInstance.getResult();

					EntryItem elem = resposta.getEntryItens().get(0);

					List<Long> listaIds = new ArrayList<Long>();

					if(elem.getQuantidadeRegistro() > 0 && elem.getListaLancamento() != null ){
						for(int i = 0 ; i < elem.getQuantidadeRegistro(); i++) {
							EntryItemId entryItemId = elem.getListaLancamento().get(i);
							listaIds.add(entryItemId.getNumeroTransacaoCategoria());
						}

						// Runs only after execute returned without exception, so local copies
						// follow an update the server did not reject.
						updateSimilar(listaIds, entryItem);
					}
				}
			} catch (ResponseWithErrorException e) {
				// A failure inside updateSimilar never reaches here, because that method catches
				// its own exceptions.
				throw new CouldNotUpdateException((e.getMessage()!= null && !"".equals(e.getMessage().trim())?e.getMessage(): e.getJsonResponseError()), e);
			} catch (Exception e) {
				// Any other failure, including one while reading the reply, is wrapped with its
				// message.
				throw new CouldNotUpdateException(e.getMessage(), e);
			}
		}		
		return entryItem;
	}

	/**
	 * atualiza todos os itens iguais.
	 * @param listaIds
	 * @param target
	 */
	public void updateSimilar(List<Long> listaIds, EntryItem target){

		// Each id is handled on its own: a failed lookup or update is printed and the loop moves
		// on to the next id. Some ids may therefore be updated while others are not, and nothing
		// is reported to the caller.
		for(int i = 0; i < listaIds.size(); i++ ){
			EntryItem elem;
			try 
			{
				// getById takes a string key, so the id is converted; a null result means there is
				// no local copy, and that id is skipped.
				elem = EntrySqlite.getInstance(context).getById(String.valueOf(listaIds.get(i)) );

				if(elem != null)
				{
					// Only the category group and category are copied from target; every other
					// field of the local record stays as stored.
					elem.setCodigoGrupoCategoria(target.getCodigoGrupoCategoria());
					elem.setCodigoCategoria(target.getCodigoCategoria());
					
					EntrySqlite.getInstance(context).update(elem);
				}

			} catch (CouldNotUpdateException e) {				
				e.printStackTrace();
			} catch (CouldNotFindException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Atualiza o lançamento no servidor.
	 * @param entryItem Lançamento a ser atualizado.
	 * @throws CouldNotUpdateException Se a atualização falhar.
	 */
	public void updateEntryItemFromSystemNoPrevious(EntryItem entryItem) throws CouldNotUpdateException {

		// Works like the non-manual branch of update, except that indicadorRegra is always "N" and
		// no similar entries are synced locally. The reply is parsed but not read, and a null item
		// sends nothing.
		if(entryItem != null){
			
			SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", new Locale("pt", "BR"));

			try {
				
				Map<String, String> parameter = new HashMap<String, String>();
				parameter.put(CODIGO_LANCAMENTO, String.valueOf(entryItem.getNumeroTransacaoContaGerenciador()));
				parameter.put(CODIGO_CATEGORIA, String.valueOf(entryItem.getCodigoCategoria()));
				parameter.put(DESCRICAO, String.valueOf(entryItem.getTextoDescricaoTransacao()));
				parameter.put(LISTA_TAG, entryItem.getTextoTag());
				parameter.put(INDICADOR_EXIBICAO, String.valueOf(entryItem.getIndicadorExibicaoTransacao()));	
				parameter.put(INDICADOR_REGRA, "N");

				ServerRequest serverRequest = ServerRequest.createAServerRequest()
						.requestingOn(URL_ALTERAR)
						.addingAllParameters(parameter)
						.withinContext(this.context);

				ServiceManager<EntryList> smInstance = new ServiceManager<EntryList>(serverRequest,	
						new GenericWrappedParser<EntryList>(EntryList.class), context, null);
				
				smInstance.execute();

			} catch (ResponseWithErrorException e) {
				throw new CouldNotUpdateException((e.getMessage()!= null && !"".equals(e.getMessage().trim())?e.getMessage(): e.getJsonResponseError()), e);
			} catch (Exception e) {
				throw new CouldNotUpdateException(e.getMessage(), e);
			}
		}		
	}

	@Override
	public List<EntryItem> list() {

		return null;
	}

	@Override
	public EntryItem getById(String id) throws CouldNotFindException {

		return null;
	}

	@Override
	public void insert(List<EntryItem> list) throws CouldNotInsertException {
	}

	/**
	 * Método que lista os lançamentos.
	 * @param dataInicio
	 * @param dataFim
	 * @return lista de lançamentos.
	 * @throws CouldNotFindException
	 */
	public List<EntryItem> list(Date dataInicio, Date dataFim) throws CouldNotFindException {

		// Both bounds are sent as dd.MM.yyyy text produced by Utils.dateToString.
		try {
			Map<String, String> parameter = new HashMap<String, String>();
			parameter.put(DATA_INICIO, Utils.dateToString(dataInicio, "dd.MM.yyyy"));
			parameter.put(DATA_FIM, Utils.dateToString(dataFim, "dd.MM.yyyy"));

			ServerRequest serverRequest = ServerRequest.createAServerRequest()
					.requestingOn(URL_LISTAGEM)
					.addingAllParameters(parameter)
					.withinContext(this.context);

			ServiceManager<EntryList> smInstance = new ServiceManager<EntryList>(serverRequest,
					new GenericWrappedParser<EntryList>(EntryList.class), this.context, null);
			smInstance.execute();

			EntryList resposta = smInstance.getResult();			
			// A reply can parse without error yet still carry an error message, and that case
			// becomes CouldNotFindException. Because it is thrown inside the try, the generic
			// catch below wraps it again, so the caller gets a CouldNotFindException with the same
			// message whose cause is this one.
			if(resposta.getMessageError() != null){
				throw new CouldNotFindException(resposta.getMessageError(), null);
			}

			// The list is returned straight from the reply, with no filtering.
			return resposta.getEntryItens();

		} catch (ResponseWithErrorException e) {
			throw new CouldNotFindException((e.getMessage()!= null && !"".equals(e.getMessage().trim())?e.getMessage(): e.getJsonResponseError()), e);
		} catch (Exception e) {
			throw new CouldNotFindException(e.getMessage(), e);
		}
	}
}
