package br.com.bb.android.minhasfinancas.bo;

import android.content.Context;

import br.com.bb.android.accountmanager.exception.CouldNotFindException;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.minhasfinancas.bean.EntryItem;
import br.com.bb.android.minhasfinancas.bean.FilterItem;
import br.com.bb.android.minhasfinancas.bean.Group;
import br.com.bb.android.minhasfinancas.bean.PerfilConsumoItem;
import br.com.bb.android.minhasfinancas.persistencia.category.CategorySqlite;
import br.com.bb.android.minhasfinancas.persistencia.entry.EntrySqlite;
import br.com.bb.android.minhasfinancas.persistencia.group.GroupSqlite;
import br.com.bb.android.minhasfinancas.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * <p>
 * Classe de domínio quer realiza os totais dos valores lançados por grupo, bem
 * como a ordenação por ordem decrescente baseado nos valores
 * </p>
 * <p>
 * Project: MinhasFinancas
 * </p>
 * 
 */
public class PerfilConsumoBO {

	private static final String TAG = PerfilConsumoBO.class.getSimpleName();

	// Itens agrupados e ordenados
	private List<PerfilConsumoItem> listGroupItens;

	// Entries
	private List<EntryItem> mLancamentos;
	private double valorTotalLancamentosConsumo;

	// Variaveis Locais
	private Context mContext;
	/**
	 * Keyed by Group, so lookups depend on Group equality and hashing; entries whose group is not
	 * among mGrupos find no key.
	 */
	private HashMap<Group, Double> valorTotalGroupMap;
	private HashMap<Group, Double> valorTotalGroupPrevistoMap;
	private HashMap<Group, Integer> lancamentosOcultosMap;
	private HashMap<Group, List<EntryItem>> listaEntryItemMap;
	private int entriesGroupsHidden = 0;
	List<Group> mGrupos;

	CategorySqlite mCategorySql;

	public PerfilConsumoBO(Context context, Date dataInicio, Date dataFim, FilterItem fi) {
		
		/** Inicialização de diversas variáveis */
		this.mLancamentos = new ArrayList<EntryItem>();
		this.listGroupItens = new ArrayList<PerfilConsumoItem>();
		this.valorTotalGroupMap = new HashMap<Group, Double>();
		this.valorTotalGroupPrevistoMap = new HashMap<Group, Double>();
		this.listaEntryItemMap = new HashMap<Group, List<EntryItem>>();
		this.lancamentosOcultosMap = new HashMap<Group, Integer>();
		
		mContext = context;
		mCategorySql = CategorySqlite.getInstance(context);
		mGrupos = GroupSqlite.getInstance(mContext).list();
		
		/** Busca a lista de lançamentos através da classe de Domínio SQLITE */
		this.mLancamentos = buscarLancamentos(context, dataInicio, dataFim, fi);

		/** Aloca as entries nas listas e faz os somatórios particionados */
		calcularTotaisPorGrupoDeCategoria(mLancamentos);
	}

	/**
	 * Every known group starts at zero with an empty list, so the later unboxing of its totals
	 * cannot meet null.
	 */
	private void inicializarVariaveis() {
		this.valorTotalLancamentosConsumo = 0.0;
		for (int i = 0; i < mGrupos.size(); i++) {
			valorTotalGroupMap.put(mGrupos.get(i), 0.0);
			valorTotalGroupPrevistoMap.put(mGrupos.get(i), 0.0);
			lancamentosOcultosMap.put(mGrupos.get(i), 0);
			listaEntryItemMap.put(mGrupos.get(i), new ArrayList<EntryItem>());
		}
	}

	public List<EntryItem> getLancamentos() {
		return mLancamentos;
	}

	public List<PerfilConsumoItem> getGroupsList() {
		return listGroupItens;
	}

	public double getValorTotalLancamentosConsumo() {
		return this.valorTotalLancamentosConsumo;
	}

	public int getEntriesGroupsHidden() {
		return entriesGroupsHidden;
	}

	public PerfilConsumoItem getGroup(Group group) {

		if (group != null) {
			for (PerfilConsumoItem item : getGroupsList()) {
				if (item.getGroup().getCodigoGrupoCategoriaTransacao() == group.getCodigoGrupoCategoriaTransacao()) {
					return item;
				}
			}
		}

		return new PerfilConsumoItem(GroupSqlite.GRUPO_INEXISTENTE, 0d, 0d, 0d, 0, new ArrayList<EntryItem>());

	}

	/**
	 * Busca a lista de lançamentos realizando a invocação da classe de Domínio
	 * 
	 * @param context
	 * @param dataInicio
	 * @param dataFim
	 * @param fi
	 * @return Lista de lançamentos dados receveidos da classe de Domínio
	 */
	private List<EntryItem> buscarLancamentos(Context context, Date dataInicio, Date dataFim, FilterItem fi) {

		List<EntryItem> mLancamentos = null;

		try {
			mLancamentos = EntrySqlite.getInstance(context).listarPerfilConsumo(dataInicio, dataFim, null, fi);
		} catch (CouldNotFindException e) {
			BBLog.e(TAG, TAG + " erro " , e );
		}

		return mLancamentos;

	}

	/**
	 * Método que realiza o calculo dos totais por grupo de categoria de acordo
	 * com os lançamentos realizados
	 * 
	 * @param listEntry
	 *            Lançamentos realizados
	 */
	private void calcularTotaisPorGrupoDeCategoria(List<EntryItem> listEntry) {

		inicializarVariaveis();

		if (listEntry != null) {

			for (EntryItem entryItem : listEntry) {

				// Obtem o grupo da transação
				Group groupCateg = entryItem.getGroup(mContext);
				// Recupera a lista de EntryItem correspondente a esse grupo
				List<EntryItem> listaEntryItem = listaEntryItemMap.get(groupCateg);
				// Entries whose group is not preloaded are left out of every group list, though
				// they still count toward the overall total.
				if (listaEntryItem != null) {
					listaEntryItem.add(entryItem);
				}

				// Apenas itens que podem ser mostrados
				if ("S".equals(entryItem.getIndicadorExibicaoTransacao())) {
					// Incrementa valor Total dos Lancamentos
					valorTotalLancamentosConsumo = valorTotalLancamentosConsumo + entryItem.getValorLancamento();

					// Forecast and effective sums are kept apart; the null guard covers groups
					// absent from the preloaded maps.
					if (entryItem.getIndicadorFuturo().equalsIgnoreCase("S")) { // previsao
						Double totalPrevisto = valorTotalGroupPrevistoMap.get(groupCateg);
						if (totalPrevisto == null) {
							totalPrevisto = 0.0d;
						}
						totalPrevisto += entryItem.getValorLancamento();
						valorTotalGroupPrevistoMap.put(groupCateg, totalPrevisto);
					} else {
						Double totalEfetivo = valorTotalGroupMap.get(groupCateg);
						if (totalEfetivo == null) {
							totalEfetivo = 0.0d;
						}
						totalEfetivo += entryItem.getValorLancamento();
						valorTotalGroupMap.put(groupCateg, totalEfetivo);
					}
				} else { // Incrementa o numero de lançametos ocultos
					// Unboxing here throws if the entry's group was not preloaded, unlike the
					// guarded sums above.
					int ocultos = lancamentosOcultosMap.get(groupCateg);
					lancamentosOcultosMap.put(groupCateg, ++ocultos);
					++entriesGroupsHidden;
				}
			}

			// Only preloaded groups with at least one entry, hidden or shown, become items; their
			// percentage is truncated to one decimal of the overall shown total.
			for (Group grupo : mGrupos) {

				Double totalPrevisto = valorTotalGroupPrevistoMap.get(grupo);
				Double totalEfetivo = valorTotalGroupMap.get(grupo);
				Integer lancamentosOcultos = lancamentosOcultosMap.get(grupo);
				List<EntryItem> entries = listaEntryItemMap.get(grupo);

				double percentual = 0;
				String formato = ".#";
				// With no shown value the percentage stays 0, which avoids dividing by zero.
				if (valorTotalLancamentosConsumo != 0d) {
					percentual = Utils.truncateDouble(((totalPrevisto + totalEfetivo) / valorTotalLancamentosConsumo * 100d), formato);
				}

				if (entries != null && entries.size() > 0) {
					listGroupItens.add(new PerfilConsumoItem(grupo, totalPrevisto, totalEfetivo, percentual, lancamentosOcultos, entries));
				}
			}

			// Ordena a lista de grupos em ordem inversa ao comparador de PerfilConsumoItem
			Collections.sort(listGroupItens, Collections.reverseOrder(new PerfilConsumoItem()));

		}

	}

}
