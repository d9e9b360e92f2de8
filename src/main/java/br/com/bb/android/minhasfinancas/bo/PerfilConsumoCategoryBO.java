/*
 * Works out, for one category group and date range, how consumption entries split across the
 * group's categories, and builds the list of display items for them. Each constructor loads the
 * group's categories and the group record, fetches entries through buscarLancamentos, then calls
 * calcularTotaisPorGrupoDeCategoria. That method zeroes the per-category maps, sums visible
 * entries into them and into the running totals, and counts hidden entries. It then turns
 * categories with entries into PerfilConsumoCategoryItem objects and sorts them. All results live
 * in instance fields filled once during construction, and the getters only read them.
 */
package br.com.bb.android.minhasfinancas.bo;

import android.content.Context;
import android.graphics.Color;

import br.com.bb.android.accountmanager.exception.CouldNotFindException;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.minhasfinancas.bean.CategoryItem;
import br.com.bb.android.minhasfinancas.bean.EntryItem;
import br.com.bb.android.minhasfinancas.bean.FilterItem;
import br.com.bb.android.minhasfinancas.bean.Group;
import br.com.bb.android.minhasfinancas.bean.PerfilConsumoCategoryItem;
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
 * Lógica de negócios para calcular os somados por cada categoria
 */
public class PerfilConsumoCategoryBO {

    private static final String TAG = PerfilConsumoCategoryBO.class.getSimpleName();

    /**
     * The first item of the sorted list gets this alpha, and each later item is stepped down from
     * it, so the top category is drawn darkest.
     */
    private static final int MAX_ALPHA_LEVEL = 255; // cor da fonte mais escura
    /**
     * The total alpha range spread across the list: the step per item is this value divided by the
     * item count, in integer division.
     */
    private static final int MIN_ALPHA_LEVEL = 200;

    /**
     * Counts every entry returned by the query, hidden ones included; it is only ever incremented.
     */
    private int numberEntryItensGroup;
    private CategorySqlite categorySql;
    /**
     * Filled once by calcularTotaisPorGrupoDeCategoria; getCategoryList hands out this same list
     * object.
     */
    private List<PerfilConsumoCategoryItem> listCategoryItens = new ArrayList<>();
    private Context mContext;
    private List<CategoryItem> categorias;
    /**
     * Sum of entries whose display indicator is "S"; hidden entries never reach it.
     */
    private double valorTotalLancamentosConsumo;
    private double valorRealizadoLancamentosConsumo;
    /**
     * Sum of visible entries that are also flagged as future ("S"), so it is always part of
     * valorTotalLancamentosConsumo.
     */
    private double valorPrevisaoLancamentosConsumo;

    /**
     * The per-category maps are keyed by CategoryItem, so lookups rely on CategoryItem's equals
     * and hashCode matching the object each entry returns from getCategory.
     */
    private HashMap<CategoryItem, Double> valorTotalCategoryMap = new HashMap<>();
    private HashMap<CategoryItem, Double> valorPrevistoCategoryMap = new HashMap<>();
    private HashMap<CategoryItem, Integer> lancamentosOcultosCategoryMap = new HashMap<>();
    private HashMap<CategoryItem, Double> valorRealizadoCategoryMap = new HashMap<>();
    private HashMap<CategoryItem, List<EntryItem>> listaEntryItemMap = new HashMap<>();
    /**
     * Starts as an empty item; getPerfilConsumoCategoryItem overwrites it on a match and otherwise
     * returns whatever it last held.
     */
    private PerfilConsumoCategoryItem perfilConsumoCategoryItem = new PerfilConsumoCategoryItem();
    private int entriesGroupsHidden = 0;
    private Group group;
    private boolean mDisableEntriesHidden = false;

    /**
     * Like the five-argument constructor, this one loads categories, the group and entries,
     * and runs the totals that fill getCategoryList(). The disableEntriesHidden flag is
     * stored before the totals and is only read by calcularTotaisPorGrupoDeCategoria.
     */
    public PerfilConsumoCategoryBO(
            Context context,
            Date startDate,
            Date endDate,
            int code,
            FilterItem mFilterItem,
            boolean disableEntriesHidden) {
        mContext = context;
        categorias = CategorySqlite.getInstance(mContext).list(code);

        // The group must be loaded before the calculation, which parses its colour code for every
        // item.
        group = GroupSqlite.getInstance(mContext).getById(code);

        mDisableEntriesHidden = disableEntriesHidden;
        List<EntryItem> valores = buscarLancamentos(context, startDate, endDate, code, mFilterItem);
        calcularTotaisPorGrupoDeCategoria(valores, null);
    }

    /**
     * This constructor also fills the list. It always runs with mDisableEntriesHidden
     * false, so a category is listed when it has any entry, hidden ones included.
     */
    public PerfilConsumoCategoryBO(
            Context context,
            Date startDate,
            Date endDate,
            Integer code,
            FilterItem mFilterItem) {
        mContext = context;
        categorias = CategorySqlite.getInstance(mContext).list(code);
        group = GroupSqlite.getInstance(mContext).getById(code);
        List<EntryItem> valores = buscarLancamentos(context, startDate, endDate, code, mFilterItem);
        calcularTotaisPorGrupoDeCategoria(valores, null);

    }

    /**
     * Inicializa todos os Maps de categoria
     */
    private void inicializarVariaveis() {
        valorTotalLancamentosConsumo = 0;
        // Every loaded category gets zero totals and its own empty entry list, so the later
        // per-category lookups find a key.
        for (int i = 0; i < categorias.size(); i++) {
            valorTotalCategoryMap.put(categorias.get(i), 0.0);
            valorPrevistoCategoryMap.put(categorias.get(i), 0.0);
            valorRealizadoCategoryMap.put(categorias.get(i), 0.0);
            lancamentosOcultosCategoryMap.put(categorias.get(i), 0);
            listaEntryItemMap.put(categorias.get(i), new ArrayList<EntryItem>());
        }
    }

    /**
     * @return listCategoryItens
     */
    public List<PerfilConsumoCategoryItem> getCategoryList() {
        return listCategoryItens;
    }

    /**
     * @return valorTotalLancamentosConsumo
     */
    public double getValorTotalLancamentosConsumo() {
        return valorTotalLancamentosConsumo;
    }

    /**
     * @return entriesGroupsHidden
     */
    public int getEntriesGroupsHidden() {
        return entriesGroupsHidden;
    }

    /**
     * Compares by category code rather than by object, and returns the first match; a null
     * argument or no match gives null.
     */
    public PerfilConsumoCategoryItem getCategory(CategoryItem categoryItem) {
        if (categoryItem != null) {
            for (PerfilConsumoCategoryItem item : getCategoryList()) {
                if (item.getCategoria().getCodigoCategoriaTransacao()
                        == categoryItem.getCodigoCategoriaTransacao()) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Método responsável por buscar lançamentos
     *
     * @param context
     * @param startDate
     * @param endDate
     * @param code
     * @param mFilterItem
     * @return lista de lançamentos, ou null caso a busca falhe
     */
    private List<EntryItem> buscarLancamentos(
            Context context,
            Date startDate,
            Date endDate,
            int code,
            FilterItem mFilterItem) {
        // Stays null when the query throws CouldNotFindException, and the calculation then leaves
        // every total at zero and the list empty.
        List<EntryItem> lancamentos = null;
        try {
            lancamentos =
                    EntrySqlite.getInstance(context)
                            .listarPerfilConsumo(startDate, endDate, code, mFilterItem);
        } catch (CouldNotFindException e) {
            BBLog.e(TAG, TAG + " erro ", e);
        }
        return lancamentos;
    }

    /**
     * Método responsável por realizar os somatórios por grupo de categoria,
     * separação de categorias visiveis / staus das classes de lançamentos
     * (realizado / previsão)
     *
     * @param lancamentos
     */
    private void calcularTotaisPorGrupoDeCategoria(List<EntryItem> lancamentos, Integer disableEntriesHidden) {
        // Cria os Maps de categoria
        inicializarVariaveis();
        if (lancamentos != null) {
            for (EntryItem valorLancamento : lancamentos) {
                CategoryItem categoriaLancamento = valorLancamento.getCategory(mContext);

                // Entries are added to their category's list whether visible or hidden; an entry
                // whose category is not among the loaded ones gets no list entry.
                List<EntryItem> listaEntryItem = listaEntryItemMap.get(categoriaLancamento);
                if (listaEntryItem != null) {
                    listaEntryItem.add(valorLancamento);
                }

                numberEntryItensGroup = numberEntryItensGroup + 1;
                // Only "S" entries count towards the money totals; any other value counts as
                // hidden and only bumps the hidden counters.
                if ("S".equals(valorLancamento.getIndicadorExibicaoTransacao())) {
                    valorTotalLancamentosConsumo += valorLancamento.getValorLancamento();
                    Double valorTotalTemp =
                            valorTotalCategoryMap.get(categoriaLancamento);
                    valorTotalTemp =
                            (valorTotalTemp == null ? 0 : valorTotalTemp) + valorLancamento.getValorLancamento();
                    valorTotalCategoryMap.put(categoriaLancamento, valorTotalTemp);

                    if (valorLancamento.getIndicadorFuturo().equalsIgnoreCase("S")) {

                        Double valorPrevistoTemp = valorPrevistoCategoryMap.get(categoriaLancamento);
                        valorPrevisaoLancamentosConsumo += valorLancamento.getValorLancamento();
                        valorPrevistoTemp = (valorPrevistoTemp == null ? 0 : valorPrevistoTemp) + valorLancamento.getValorLancamento();
                        valorPrevistoCategoryMap.put(categoriaLancamento, valorPrevistoTemp);
                    }
                } else {
                    // Hidden entries are tallied per category so the listing rule below can
                    // subtract them from the category's entry count.
                    int lancamentosTemp = lancamentosOcultosCategoryMap.get(categoriaLancamento);
                    lancamentosOcultosCategoryMap.put(categoriaLancamento, ++lancamentosTemp);
                    entriesGroupsHidden++;
                }
            }
            // Builds the items in the order of categorias; the sort below decides the final order.
            for (CategoryItem categoriaTemp : categorias) {
                Double valorTotalTemp =
                        valorTotalCategoryMap.get(categoriaTemp);
                Double valorPrevistoTemp = valorPrevistoCategoryMap.get(categoriaTemp);
                List<EntryItem> listEntry = listaEntryItemMap.get(categoriaTemp);
                double porcentagem = 0;
                double porcentagemComp = 0;
                Integer numberGroupsHidden = lancamentosOcultosCategoryMap.get(categoriaTemp);
                String formato = ".#";
                String formatoCompar = ".00";
                int groupColor;
                // Every item gets the same group colour, parsed from the group's colour code; the
                // per-item alpha set later is what tells them apart.
                int color = Color.parseColor(group.getCodigoCorGrupoCategoria());
                groupColor = color;
                // With a zero overall total both percentages stay 0, which avoids dividing by
                // zero. For example, a category total of 150 against 600 gives a ratio of 25,
                // which is then passed through Utils.truncateDouble with each of the two patterns.
                if (valorTotalLancamentosConsumo != 0) {
                    porcentagem =
                            Utils.truncateDouble(
                                    valorTotalTemp / valorTotalLancamentosConsumo * 100,
                                    formato);
                    porcentagemComp =
                            Utils.truncateDouble(
                                    valorTotalTemp / valorTotalLancamentosConsumo * 100,
                                    formatoCompar);
                }
                // With the flag on, a category is listed only if it has at least one visible
                // entry: 3 entries with 3 hidden gives 3 - 3 = 0, so it is skipped. With the flag
                // off, any entry at all is enough.
                if (mDisableEntriesHidden) {
                    if (listEntry != null
                            && listEntry.size() - numberGroupsHidden > 0) {

                        listCategoryItens.add(new PerfilConsumoCategoryItem(
                                categoriaTemp, valorTotalTemp, valorPrevistoTemp,
                                porcentagem, porcentagemComp,
                                listEntry, groupColor, numberGroupsHidden));

                    }
                } else {
                    if (listEntry != null
                            && listEntry.size() > 0) {

                        listCategoryItens.add(new PerfilConsumoCategoryItem(
                                categoriaTemp, valorTotalTemp, valorPrevistoTemp,
                                porcentagem, porcentagemComp,
                                listEntry, groupColor, numberGroupsHidden));

                    }
                }

            }

            // Sorts by the reverse of the Comparator that PerfilConsumoCategoryItem implements,
            // using a fresh instance as the comparator.
            Collections.sort(listCategoryItens,
                    Collections.reverseOrder(new PerfilConsumoCategoryItem()));

            if (!listCategoryItens.isEmpty()) {
                // For 4 items the step is 200 / 4 = 50, giving alphas 255, 205, 155 and 105. With
                // more than 200 items the step is 0, so all items get 255.
                int alphaCorLegenda = Math.round((MIN_ALPHA_LEVEL/listCategoryItens.size()));
                for (int i = 0; i < listCategoryItens.size(); i++) {
                    if (i > 0) {
                        listCategoryItens.get(i).setAlphaColor(MAX_ALPHA_LEVEL - (alphaCorLegenda * i));
                    } else {

                        listCategoryItens.get(i).setAlphaColor(MAX_ALPHA_LEVEL);
                    }
                }
            }

        }
    }

    public double getValorPrevisaoLancamentosConsumo() {
        return valorPrevisaoLancamentosConsumo;
    }

    /**
     * Scans the whole list, so the last item with a matching category code wins; the match is kept
     * in the field for later calls.
     */
    public PerfilConsumoCategoryItem getPerfilConsumoCategoryItem(int entryAdapterCode) {
        for (PerfilConsumoCategoryItem perfilConsumoCategoryItem : listCategoryItens){
            if(perfilConsumoCategoryItem.getCategoria().getCodigoCategoriaTransacao() == entryAdapterCode){
                this.perfilConsumoCategoryItem = perfilConsumoCategoryItem;
            }
        }
        return perfilConsumoCategoryItem;
    }

    /**
     * Includes hidden entries, unlike the money totals.
     */
    public int getNumberEntryItensGroup() {
        return numberEntryItensGroup;
    }
}
