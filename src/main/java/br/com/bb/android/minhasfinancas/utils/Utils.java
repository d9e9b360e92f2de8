package br.com.bb.android.minhasfinancas.utils;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import br.com.bb.android.minhasfinancas.R;
import br.com.bb.android.minhasfinancas.bean.EntryItem;
import br.com.bb.android.minhasfinancas.bean.Group;
import br.com.bb.android.minhasfinancas.modelo.DataInicioFim;
import br.com.bb.segmentation.ActionbarSegmentation;
import br.com.bb.segmentation.client.EAccountSegment;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Utilitários do Minhas Finanças: período do usuário (a partir do dia de início do mês e da
 * data do sistema gravados), datas, valores, preferências de tela e navegação entre fragments.
 */
public final class Utils {

	private static final String DEFAULT_IN_HOME = "default_in_home";
	private static final String TUTORIAL_SHOWED = "tutorial_showed";
	private static final String SHOW_FAST_CATEGORY_ANIMATION = "show_fast_category_animation";

	/**
	 * Formato em que o serviço envia a data do sistema.
	 */
	private static final String PADRAO_DATA_SISTEMA = "dd.MM.yyyy";

	private Utils() {
	}

	// ---------------------------------------------------------------- período do usuário

	public static void setUserDefaultDay(Context context, int dia) {
		SharedPreferencesUtils.setDiaPadraoUsuario(context, dia);
	}

	public static void setSystemDate(Context context, String dataAtual) {
		SharedPreferencesUtils.setDataSistema(context, dataAtual);
	}

	/**
	 * O período corrente do usuário: do dia de início do mês até a véspera desse dia no mês
	 * seguinte, contendo a data do sistema (ou hoje, sem data do sistema gravada). Com dia 20 e
	 * data 05.03.2024 dá de 20/02/2024 a 19/03/2024; com dia 1 vai do primeiro ao último dia do
	 * mês.
	 *
	 * @return início (00:00) e fim (23:59:59.999), ou null quando nenhum dia foi gravado.
	 */
	public static Date[] getUserDate(Context context) {
		Integer dia = SharedPreferencesUtils.getDiaPadraoUsuario(context);
		if (dia == null) {
			return null;
		}

		Date dataSistema = stringToDate(SharedPreferencesUtils.getDataSistema(context), PADRAO_DATA_SISTEMA);
		Calendar hoje = Calendar.getInstance();
		if (dataSistema != null) {
			hoje.setTime(dataSistema);
		}

		Calendar inicio = inicioDoDia(hoje.getTime());
		if (dia <= 1) {
			inicio.set(Calendar.DAY_OF_MONTH, 1);
			return new Date[]{inicio.getTime(), getLastDayOfMonth(inicio.getTime())};
		}

		if (hoje.get(Calendar.DAY_OF_MONTH) < dia) {
			inicio.add(Calendar.MONTH, -1);
		}
		inicio.set(Calendar.DAY_OF_MONTH, Math.min(dia, inicio.getActualMaximum(Calendar.DAY_OF_MONTH)));

		Calendar fim = Calendar.getInstance();
		fim.setTime(inicio.getTime());
		fim.add(Calendar.MONTH, 1);
		fim.add(Calendar.DAY_OF_MONTH, -1);
		fimDoDia(fim);

		return new Date[]{inicio.getTime(), fim.getTime()};
	}

	/**
	 * O período de getUserDate como DataInicioFim; as datas ficam nulas quando não há período.
	 */
	public static DataInicioFim getPeriodoUsuario(Context context) {
		Date[] datas = getUserDate(context);
		if (datas == null) {
			return new DataInicioFim(null, null);
		}
		Calendar inicio = Calendar.getInstance();
		inicio.setTime(datas[0]);
		Calendar fim = Calendar.getInstance();
		fim.setTime(datas[1]);
		return new DataInicioFim(inicio, fim);
	}

	// ---------------------------------------------------------------- datas

	/**
	 * A data deslocada de meses (negativo volta), com o dia limitado ao último do mês.
	 */
	public static Date getRangeDate(Date data, int meses) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(data);
		calendar.add(Calendar.MONTH, meses);
		return calendar.getTime();
	}

	/**
	 * O primeiro dia do mês da data, às 00:00:00.000.
	 */
	public static Date getFirstDayOfMonth(Date data) {
		Calendar calendar = inicioDoDia(data);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		return calendar.getTime();
	}

	/**
	 * O último dia do mês da data, às 23:59:59.999.
	 */
	public static Date getLastDayOfMonth(Date data) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(data);
		calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		fimDoDia(calendar);
		return calendar.getTime();
	}

	public static Date longToDate(long tempo) {
		return new Date(tempo);
	}

	/**
	 * Formata a data no padrão dado, em português.
	 */
	public static String dateToString(Date data, String padrao) {
		return DateUtils.formatar(data, padrao);
	}

	/**
	 * Lê a data no padrão dado.
	 *
	 * @return a data, ou null para um texto nulo ou fora do padrão.
	 */
	public static Date stringToDate(String texto, String padrao) {
		if (texto == null) {
			return null;
		}
		try {
			SimpleDateFormat formato = new SimpleDateFormat(padrao, DateUtils.LOCALE_BR);
			formato.setLenient(false);
			return formato.parse(texto);
		} catch (ParseException e) {
			return null;
		}
	}

	private static Calendar inicioDoDia(Date data) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(data);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}

	private static void fimDoDia(Calendar calendar) {
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		calendar.set(Calendar.MILLISECOND, 999);
	}

	// ---------------------------------------------------------------- valores e textos

	/**
	 * O valor com separador de milhar e duas casas decimais, no formato brasileiro e sem
	 * símbolo de moeda: 1234.5 dá "1.234,50" e -3 dá "-3,00".
	 */
	public static String price(double valor) {
		DecimalFormat formato = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(DateUtils.LOCALE_BR));
		return formato.format(valor);
	}

	/**
	 * Trunca o valor nas casas do padrão (".#" uma casa, ".00" duas): 25.678 dá 25.6 e 25.67.
	 */
	public static double truncateDouble(double valor, String padrao) {
		DecimalFormat formato = new DecimalFormat(padrao, new DecimalFormatSymbols(Locale.US));
		formato.setRoundingMode(RoundingMode.DOWN);
		formato.setGroupingUsed(false);
		return Double.parseDouble(formato.format(valor));
	}

	/**
	 * O texto sem acentos nem cedilha ("Lançamento" dá "Lancamento").
	 */
	public static String normalizeString(String texto) {
		if (texto == null) {
			return null;
		}
		return Normalizer.normalize(texto, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
	}

	/**
	 * Se o texto contém a busca, sem diferença de maiúsculas e acentos.
	 */
	public static boolean containsIgnoreSpecialCharacters(String texto, String busca) {
		if (texto == null || busca == null) {
			return false;
		}
		return normalizeString(texto).toLowerCase(DateUtils.LOCALE_BR)
				.contains(normalizeString(busca).toLowerCase(DateUtils.LOCALE_BR));
	}

	// ---------------------------------------------------------------- regras de lançamento

	/**
	 * Lançamentos de fatura não podem ser recategorizados; os demais podem.
	 */
	public static boolean canRecategorize(int codigoGrupoCategoria) {
		return codigoGrupoCategoria != Group.FATURA;
	}

	/**
	 * A mensagem que explica por que o lançamento do grupo não pode ser recategorizado.
	 */
	public static int canRecategorizeMessage(int codigoGrupoCategoria) {
		return R.string.msg_recategorizar_fatura;
	}

	/**
	 * Um lançamento manual novo, ainda não enviado ao servidor (número de transação 0): débito,
	 * sem descrição, valor nem categoria, na data do sistema.
	 */
	public static EntryItem getNovoLancamentoManual(Context context) {
		Date dataSistema = stringToDate(SharedPreferencesUtils.getDataSistema(context), PADRAO_DATA_SISTEMA);

		EntryItem item = new EntryItem();
		item.setNumeroTransacaoContaGerenciador(0L);
		item.setIndicadorTransacaoManual(EntryItem.INDICADOR_TRUE);
		item.setCodigoNaturezaContabilTransacao(EntryItem.NATUREZA_DEBITO);
		item.setTextoDescricaoTransacao("");
		item.setTextoOriginalTransacao("");
		item.setTextoCompletoTransacao("");
		item.setValorLancamento(0d);
		item.setDataTransacao(dataSistema != null ? dataSistema : new Date());
		item.setIndicadorExibicaoTransacao(EntryItem.INDICADOR_TRUE);
		item.setIndicadorFuturo(EntryItem.INDICADOR_FALSE);
		return item;
	}

	// ---------------------------------------------------------------- preferências de tela

	/**
	 * Se o Minhas Finanças é a aba inicial; falso enquanto não definido.
	 */
	public static boolean getDefaultInHome(Context context) {
		return SharedPreferencesUtils.getPreferences(context).getBoolean(DEFAULT_IN_HOME, false);
	}

	public static void setDefaultInHome(Context context, boolean emHome) {
		SharedPreferencesUtils.getPreferences(context).edit().putBoolean(DEFAULT_IN_HOME, emHome).commit();
	}

	public static boolean isTutorialShowed(Context context) {
		return SharedPreferencesUtils.getPreferences(context).getBoolean(TUTORIAL_SHOWED, false);
	}

	public static void setTutorialShowed(Context context, boolean exibido) {
		SharedPreferencesUtils.getPreferences(context).edit().putBoolean(TUTORIAL_SHOWED, exibido).commit();
	}

	/**
	 * Se a animação de categorização rápida ainda deve ser exibida; verdadeiro até ser desligada.
	 */
	public static boolean isShowFastCategoryAnimation(Context context) {
		return SharedPreferencesUtils.getPreferences(context).getBoolean(SHOW_FAST_CATEGORY_ANIMATION, true);
	}

	public static void setShowFastCategoryAnimation(Context context, boolean exibir) {
		SharedPreferencesUtils.getPreferences(context).edit().putBoolean(SHOW_FAST_CATEGORY_ANIMATION, exibir).commit();
	}

	// ---------------------------------------------------------------- telas

	public static int convertDipToPx(Context context, float dip) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
				context.getResources().getDisplayMetrics()));
	}

	/**
	 * A cor de fundo da caixa de segmento do cliente: a mesma da action bar do segmento.
	 */
	public static int getSegmentedBox(Context context, EAccountSegment segmento) {
		return context.getResources().getColor(new ActionbarSegmentation(segmento).getActionBarColor());
	}

	/**
	 * Todas as views descendentes, em profundidade.
	 */
	public static ArrayList<View> getAllChildren(View view) {
		ArrayList<View> filhos = new ArrayList<View>();
		if (view instanceof ViewGroup) {
			ViewGroup grupo = (ViewGroup) view;
			for (int i = 0; i < grupo.getChildCount(); i++) {
				View filho = grupo.getChildAt(i);
				filhos.add(filho);
				filhos.addAll(getAllChildren(filho));
			}
		}
		return filhos;
	}

	public static void goTo(FragmentManager fragmentManager, Fragment fragment)
			throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		goTo(fragmentManager, fragment, fragment.getArguments());
	}

	/**
	 * Abre uma nova instância da classe do fragment, com os argumentos dados, no lugar do fragment
	 * visível (no mesmo container), guardando a troca na pilha de volta.
	 */
	public static void goTo(FragmentManager fragmentManager, Fragment fragment, Bundle argumentos)
			throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		Fragment destino = (Fragment) Class.forName(fragment.getClass().getName()).newInstance();
		destino.setArguments(argumentos);

		fragmentManager.beginTransaction()
				.replace(getContainerAtual(fragmentManager), destino, destino.getClass().getName())
				.addToBackStack(destino.getClass().getName())
				.commit();
	}

	/**
	 * O container do último fragment visível que está num container, ou o conteúdo da activity.
	 */
	private static int getContainerAtual(FragmentManager fragmentManager) {
		List<Fragment> fragments = fragmentManager.getFragments();
		for (int i = fragments.size() - 1; i >= 0; i--) {
			Fragment atual = fragments.get(i);
			if (atual != null && atual.isVisible() && atual.getId() != 0) {
				return atual.getId();
			}
		}
		return android.R.id.content;
	}
}
