/*
 * Gives the persistence layer access to the local table of entries by binding BaseDAO to the app's
 * database helper and publishing the table's column names. EntryColumns holds one string per
 * column as instance fields, so callers reach them through the shared COLUNAS instance, and
 * toStringArray hands all of them back as one array. The constructor builds the helper from the
 * given Context, and the getDBHelper override exposes it to the base class.
 */
package br.com.bb.android.minhasfinancas.persistencia.entry;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import br.com.bb.android.api.persistence.BaseDAO;
import br.com.bb.android.api.persistence.Columns;
import br.com.bb.android.minhasfinancas.persistencia.MinhasFinancasDBHelper;

/**
 * DAO responsável pela tabela de lançamento.
 * @category [service]
 *
 */

public class EntryDAO extends BaseDAO {

	/**
	 * Created once in the constructor and never reassigned, so every getDBHelper call returns this
	 * same instance.
	 */
	private MinhasFinancasDBHelper dbHelper;

	/**
	 * Definição dos nomes dos campos e seus respectivos aliases 
	 * (nomes fictícios que serão usados nas consultas).
	 *
	 */
	public static final class EntryColumns implements Columns {

		/**
		 * Each constant's value is the string used for that column; the fields are instance
		 * members, not static, so they are read through COLUNAS rather than through the class.
		 */
		public final String NUMERO_TRANSACAO_CONTA_GERENCIADOR = "numeroTransacaoContaGerenciador";
		public final String CODIGO_PRODUTO = "codigoProduto";
		public final String CODIGO_MODALIDADE_PRODUTO = "codigoModalidadeProduto";
		public final String TEXTO_MODALIDADE = "textoModalidade";
		public final String INDICADOR_TRANSACAO_MANUAL = "indicadorTransacaoManual";
		public final String CODIGO_GRUPO_CATEGORIA = "codigoGrupoCategoria";
		public final String CODIGO_CATEGORIA = "codigoCategoria";
		public final String VALOR_LANCAMENTO = "valorLancamento";
		public final String CODIGO_NATUREZA_CONTABIL_TRANSACAO = "codigoNaturezaContabilTransacao";
		public final String TEXTO_DESCRICAO_TRANSACAO = "textoDescricaoTransacao";
		public final String TEXTO_COMPLETO_TRANSACAO = "textoCompletoTransacao";
		public final String TEXTO_ORIGINAL_TRANSACAO = "textoOriginalTransacao";
		public final String INDICADOR_FUTURO = "indicadorFuturo";		
		public final String DATA_TRANSACAO = "dataTransacao";
		public final String HORARIO_TRANSACAO = "horarioTransacao";
		public final String NUMERO_DOCUMENTO = "numeroDocumento";
		public final String INDICADOR_EXIBICAO_TRANSACAO = "indicadorExibicaoTransacao";
		public final String INDICADOR_VISUALIZACAO_EVENTO = "indicadorVisualizacaoEvento";
		public final String INDICADOR_VISUALIZACAO_FLUXO_CAIXA = "indicadorVisualizacaoFluxoCaixa";
		public final String INDICADOR_VISUALIZACAO_CONSUMO = "indicadorVisualizacaoConsumo";
		public final String TEXTO_TAG = "textoTag";
		public final String NUMERO_TRANSACAO_CONTA_ORIGEM = "numeroTransacaoContaOrigem";
		public final String NUMERO_PLASTICO_PORTADOR = "numeroPlasticoPortador";
		public final String QUANTIDADE_PARCELA_COMPRA = "quantidadeParcelaCompra";
		public final String NUMERO_PARCELA = "numeroParcela";
		public final String DATA_CONTABIL_TRANSACAO = "dataContabilTransacao";
		public final String INDICADOR_TIPO_TRANSACAO = "indicadorTipoTransacao";
		public final String AGENCIA = "agencia";
		public final String CONTA = "conta";
		
		/**
		 * Builds a new array on each call listing all 29 constants in declaration order, so a
		 * caller that changes the result does not affect other callers.
		 */
		@Override
		public String[] toStringArray() {
						
			// Anyone reading columns by position depends on this order; a constant added above
			// must also be added here, or toStringArray will not return it.
			String[] colunas = {	NUMERO_TRANSACAO_CONTA_GERENCIADOR,
									CODIGO_PRODUTO,
									CODIGO_MODALIDADE_PRODUTO,
									TEXTO_MODALIDADE,
									INDICADOR_TRANSACAO_MANUAL,
									CODIGO_GRUPO_CATEGORIA,
									CODIGO_CATEGORIA,
									VALOR_LANCAMENTO,
									CODIGO_NATUREZA_CONTABIL_TRANSACAO,
									TEXTO_DESCRICAO_TRANSACAO,
									TEXTO_COMPLETO_TRANSACAO,
									TEXTO_ORIGINAL_TRANSACAO,
									INDICADOR_FUTURO,
									DATA_TRANSACAO,
									HORARIO_TRANSACAO,
									NUMERO_DOCUMENTO,
									INDICADOR_EXIBICAO_TRANSACAO,
									INDICADOR_VISUALIZACAO_EVENTO,
									INDICADOR_VISUALIZACAO_FLUXO_CAIXA,
									INDICADOR_VISUALIZACAO_CONSUMO,
									TEXTO_TAG,
									NUMERO_TRANSACAO_CONTA_ORIGEM,
									NUMERO_PLASTICO_PORTADOR,
									QUANTIDADE_PARCELA_COMPRA,
									NUMERO_PARCELA,
									DATA_CONTABIL_TRANSACAO,
									INDICADOR_TIPO_TRANSACAO,
									AGENCIA,
									CONTA
							};
			
			return colunas;
		}

	}

	/**
	 * Shared instance through which the non-static names are reached, e.g.
	 * EntryDAO.COLUNAS.VALOR_LANCAMENTO yields "valorLancamento".
	 */
	public static final EntryColumns COLUNAS = new EntryColumns();

	/**
	 * Each DAO makes its own MinhasFinancasDBHelper from the given Context; nothing else is set up
	 * here.
	 */
	public EntryDAO(Context context) {
		this.dbHelper = new MinhasFinancasDBHelper(context);
	}

	/**
	 * Hands the base class the helper built in the constructor, which is never null once
	 * construction finishes.
	 */
	@Override
	protected SQLiteOpenHelper getDBHelper() {
		return this.dbHelper;
	}

}
