/*
 * Models one financial entry that Jackson maps to and from JSON through the annotated fields, plus
 * @JsonIgnore helper fields that only callers set. Dates arrive as Date objects or as text, and
 * the text setters choose a parser by looking for a dot; getDataHoraLancamento later merges that
 * date with the separate HH:mm:ss text. Tags live in listaTag and are turned to and from one
 * ';'-joined text capped at TEXTO_TAG_MAX_LENGTH, and addTag measures that cap through getTextoTag
 * before adding. Category and group objects are fetched on demand from the local SQLite stores by
 * their codes.
 */
package br.com.bb.android.minhasfinancas.bean;

import android.content.Context;

import br.com.bb.android.accountmanager.exception.CouldNotFindException;
import br.com.bb.android.minhasfinancas.persistencia.category.CategorySqlite;
import br.com.bb.android.minhasfinancas.persistencia.group.GroupSqlite;
import br.com.bb.android.minhasfinancas.utils.Utils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class EntryItem implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public static final String NATUREZA_CREDITO = "C";
	public static final String NATUREZA_DEBITO = "D";
	/**
	 * Single-letter indicator values; indicadorRegra starts as INDICADOR_FALSE, so it reads N
	 * rather than null until set.
	 */
	public static final String INDICADOR_FALSE = "N";
	public static final String INDICADOR_TRUE = "S";
	/**
	 * FUTURO and INDICADOR_TRUE hold the same text S, so a comparison against either constant
	 * matches the same values.
	 */
	public static final String FUTURO = "S";
	/**
	 * The same separator joins listaTag in getTextoTag and splits it in setTextoTag; addTag
	 * deletes it from incoming tags so no stored tag can contain it.
	 */
	public static final String SEPARADOR_TAG = ";";
	/**
	 * TAG_MAX_LENGTH is read only by isEspacoNovaTag as the room kept free for one more tag, while
	 * TEXTO_TAG_MAX_LENGTH caps the whole joined tag text.
	 */
	public static final int TAG_MAX_LENGTH = 20;
	public static final int TEXTO_TAG_MAX_LENGTH = 200;

	public static final String TAG = EntryItem.class.getSimpleName();

	/**
	 * Static parsers shared by every instance: the two date formats serve the String date setters,
	 * and DATE_FORMAT_HORA reads horarioTransacao in getDataHoraLancamento.
	 */
	public static final SimpleDateFormat DATE_FORMAT_COM_PONTO = new SimpleDateFormat("dd.MM.yyyy");
	public static final SimpleDateFormat DATE_FORMAT_COM_TRACO_INVERTIDO = new SimpleDateFormat("yyyy-MM-dd");
	public static final SimpleDateFormat DATE_FORMAT_HORA = new SimpleDateFormat("HH:mm:ss");
	
	@JsonProperty("codigoProduto")
	private int codigoProduto;
	@JsonProperty("codigoModalidadeProduto")
	private int codigoModalidadeProduto;
	@JsonProperty("numeroTransacaoContaGerenciador")
	private long numeroTransacaoContaGerenciador;
	@JsonProperty("textoModalidade")
	private String textoModalidade;
	@JsonProperty("quantidadeParcelaCompra")
	private int quantidadeParcelaCompra;
	@JsonProperty("numeroParcela")
	private int numeroParcela;
	@JsonProperty("numeroDocumento")
	private long numeroDocumento;
	@JsonProperty("indicadorTransacaoManual")
	private String indicadorTransacaoManual;
	@JsonProperty("indicadorTipoTransacao")
	private String indicadorTipoTransacao;
	@JsonProperty("codigoNaturezaContabilTransacao")
	private String codigoNaturezaContabilTransacao;
	@JsonProperty("textoOriginalTransacao")
	private String textoOriginalTransacao;
	@JsonProperty("textoDescricaoTransacao")
	private String textoDescricaoTransacao;
	@JsonProperty("textoCompletoTransacao")
	private String textoCompletoTransacao;
	/**
	 * The JSON key dataEventoTransacao is bound to this field, so a key named dataTransacao would
	 * not fill it.
	 */
	@JsonProperty("dataEventoTransacao")
	private Date dataTransacao;
	@JsonProperty("horarioEventoTransacao")
	private String horarioTransacao;
	@JsonProperty("textoTag")
	private List<String> listaTag;
	@JsonProperty("indicadorExibicaoTransacao")
	private String indicadorExibicaoTransacao;
	@JsonProperty("indicadorVisualizacaoEvento")
	private String indicadorVisualizacaoEvento;
	@JsonProperty("indicadorVisualizacaoFluxoCaixa")
	private String indicadorVisualizacaoFluxoCaixa;
	@JsonProperty("indicadorVisualizacaoConsumo")
	private String indicadorVisualizacaoConsumo;
	@JsonProperty("numeroTransacaoContaOrigem")
	private int numeroTransacaoContaOrigem;
	@JsonProperty("numeroPlasticoPortador")
	private long numeroPlasticoPortador;

	@JsonProperty("dataContabilTransacao")
	private Date dataContabilTransacao;
	@JsonProperty("indicadorFuturo")
	private String indicadorFuturo;
	@JsonProperty("codigoCategoria")
	private int codigoCategoria;
	/**
	 * Boxed, so unlike the int and long fields it stays null when the key is absent or never set.
	 */
	@JsonProperty("valorLancamento")
	private Double valorLancamento;
	@JsonProperty("codigoGrupoCategoria")
	private int codigoGrupoCategoria;
	@JsonProperty("quantidadeRegistro")
	private int quantidadeRegistro;

	/**
	 * Holds EntryItemId records, each carrying one numeroTransacaoCategoria value.
	 */
	@JsonProperty("listaLancamento")
	private List<EntryItemId> listaLancamento;

	// Auxiliares
	@JsonIgnore
	private String indicadorRegra = INDICADOR_FALSE; // Não sera enviado
	@JsonIgnore
	private String diaMesExtenso; // Não sera enviado
	@JsonIgnore
	private String nomeCategoria; // Não sera enviado
	@JsonIgnore
	private String nomeGrupo; // Não sera enviado
	
	/**
	 * These preformatted texts are stored exactly as callers pass them; nothing in this class
	 * derives them from dataTransacao or valorLancamento.
	 */
	@JsonIgnore
	private String dataTransacaoComBarra; // Não será enviado
	@JsonIgnore
	private String dataTransacaoComTraco; // Não será enviado
	@JsonIgnore
	private String valorLancamentoFormatado; // Não será enviado

	// Acesso
	public long getNumeroTransacaoContaGerenciador() {
		return numeroTransacaoContaGerenciador;
	}

	public void setNumeroTransacaoContaGerenciador(
			long numeroTransacaoContaGerenciador) {
		this.numeroTransacaoContaGerenciador = numeroTransacaoContaGerenciador;
	}

	public int getCodigoProduto() {
		return codigoProduto;
	}

	public void setCodigoProduto(int codigoProduto) {
		this.codigoProduto = codigoProduto;
	}

	public int getCodigoModalidadeProduto() {
		return codigoModalidadeProduto;
	}

	public void setCodigoModalidadeProduto(int codigoModalidadeProduto) {
		this.codigoModalidadeProduto = codigoModalidadeProduto;
	}

	public String getTextoModalidade() {
		return textoModalidade;
	}

	public void setTextoModalidade(String textoModalidade) {
		this.textoModalidade = textoModalidade;
	}

	public String getIndicadorTransacaoManual() {
		return indicadorTransacaoManual;
	}

	public void setIndicadorTransacaoManual(String indicadorTransacaoManual) {
		this.indicadorTransacaoManual = indicadorTransacaoManual;
	}

	public String getCodigoNaturezaContabilTransacao() {
		return codigoNaturezaContabilTransacao;
	}

	public void setCodigoNaturezaContabilTransacao(
			String codigoNaturezaContabilTransacao) {
		this.codigoNaturezaContabilTransacao = codigoNaturezaContabilTransacao;
	}

	public String getTextoDescricaoTransacao() {
		return textoDescricaoTransacao;
	}

	public void setTextoDescricaoTransacao(String textoDescricaoTransacao) {
		this.textoDescricaoTransacao = textoDescricaoTransacao;
	}

	public Date getDataTransacao() {
		return dataTransacao;
	}

	/**
	 * Stores the Date as given; the String overload below parses text instead.
	 */
	public void setDataTransacao(Date dataLancamento) {
		this.dataTransacao = dataLancamento;
	}

	/**
	 * Picks the parser by whether the text contains a dot: text shaped dd.MM.yyyy goes to
	 * DATE_FORMAT_COM_PONTO, anything else is read as yyyy-MM-dd. A parse failure, or a null
	 * argument, lands in the empty catch, so dataTransacao keeps its previous value and the caller
	 * gets no signal.
	 */
	public void setDataTransacao(String dataLancamentoString) {
		try {
			if(dataLancamentoString.indexOf(".")!=-1){
				// Data com ponto
				this.dataTransacao = DATE_FORMAT_COM_PONTO.parse(dataLancamentoString);				
			} else {
				// Data com traço
				this.dataTransacao = DATE_FORMAT_COM_TRACO_INVERTIDO.parse(dataLancamentoString);				
			}
		} catch (Exception e) {
		}
	}

	public String getHorarioTransacao() {
		return horarioTransacao;
	}

	public void setHorarioTransacao(String horarioTransacao) {
		this.horarioTransacao = horarioTransacao;
	}

	public String getIndicadorExibicaoTransacao() {
		return indicadorExibicaoTransacao;
	}

	public void setIndicadorExibicaoTransacao(String indicadorExibicaoTransacao) {
		this.indicadorExibicaoTransacao = indicadorExibicaoTransacao;
	}

	public String getIndicadorVisualizacaoEvento() {
		return indicadorVisualizacaoEvento;
	}

	public void setIndicadorVisualizacaoEvento(
			String indicadorVisualizacaoEvento) {
		this.indicadorVisualizacaoEvento = indicadorVisualizacaoEvento;
	}

	public String getIndicadorVisualizacaoFluxoCaixa() {
		return indicadorVisualizacaoFluxoCaixa;
	}

	public void setIndicadorVisualizacaoFluxoCaixa(
			String indicadorVisualizacaoFluxoCaixa) {
		this.indicadorVisualizacaoFluxoCaixa = indicadorVisualizacaoFluxoCaixa;
	}

	public String getIndicadorVisualizacaoConsumo() {
		return indicadorVisualizacaoConsumo;
	}

	public void setIndicadorVisualizacaoConsumo(
			String indicadorVisualizacaoConsumo) {
		this.indicadorVisualizacaoConsumo = indicadorVisualizacaoConsumo;
	}

	/**
	 * Returns the field itself, so changes made through this list show up in getTextoTag and in
	 * the add and remove methods.
	 */
	@JsonIgnore
	public List<String> getListaTag() {
		return listaTag;
	}

	public int getNumeroTransacaoContaOrigem() {
		return numeroTransacaoContaOrigem;
	}

	public void setNumeroTransacaoContaOrigem(int numeroTransacaoContaOrigem) {
		this.numeroTransacaoContaOrigem = numeroTransacaoContaOrigem;
	}

	public long getNumeroPlasticoPortador() {
		return numeroPlasticoPortador;
	}

	public void setNumeroPlasticoPortador(long numeroPlasticoPortador) {
		this.numeroPlasticoPortador = numeroPlasticoPortador;
	}

	public int getQuantidadeParcelaCompra() {
		return quantidadeParcelaCompra;
	}

	public void setQuantidadeParcelaCompra(int quantidadeParcelaCompra) {
		this.quantidadeParcelaCompra = quantidadeParcelaCompra;
	}

	public int getNumeroParcela() {
		return numeroParcela;
	}

	public void setNumeroParcela(int numeroParcela) {
		this.numeroParcela = numeroParcela;
	}

	public String getTextoCompletoTransacao() {
		return textoCompletoTransacao;
	}

	public void setTextoCompletoTransacao(String textoCompletoTransacao) {
		this.textoCompletoTransacao = textoCompletoTransacao;
	}

	public String getTextoOriginalTransacao() {
		return textoOriginalTransacao;
	}

	public void setTextoOriginalTransacao(String textoOriginalTransacao) {
		this.textoOriginalTransacao = textoOriginalTransacao;
	}

	public String getIndicadorFuturo() {
		return indicadorFuturo;
	}

	public void setIndicadorFuturo(String indicadorFuturo) {
		this.indicadorFuturo = indicadorFuturo;
	}

	public int getCodigoCategoria() {
		return codigoCategoria;
	}

	public void setCodigoCategoria(int codigoCategoria) {
		this.codigoCategoria = codigoCategoria;
	}

	public Double getValorLancamento() {
		return valorLancamento;
	}

	public void setValorLancamento(Double valorLancamento) {
		this.valorLancamento = valorLancamento;
	}

	public int getCodigoGrupoCategoria() {
		return codigoGrupoCategoria;
	}

	public void setCodigoGrupoCategoria(int codigoGrupoCategoria) {
		this.codigoGrupoCategoria = codigoGrupoCategoria;
	}

	public long getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(long numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	public String getIndicadorTipoTransacao() {
		return indicadorTipoTransacao;
	}

	public void setIndicadorTipoTransacao(String indicadorTipoTransacao) {
		this.indicadorTipoTransacao = indicadorTipoTransacao;
	}

	public int getQuantidadeRegistro() {
		return quantidadeRegistro;
	}

	public void setQuantidadeRegistro(int quantidadeRegistro) {
		this.quantidadeRegistro = quantidadeRegistro;
	}

	public List<EntryItemId> getListaLancamento() {
		return listaLancamento;
	}

	public void setListaLancamento(List<EntryItemId> listaLancamento) {
		this.listaLancamento = listaLancamento;
	}

	/**
	 * Reads INDICADOR_FALSE until a caller sets another value, because the field is initialized to
	 * it.
	 */
	public String getIndicadorRegra() {
		return indicadorRegra;
	}

	public void setIndicadorRegra(String indicadorRegra) {
		this.indicadorRegra = indicadorRegra;
	}

	public String getDiaMesExtenso() {
		return diaMesExtenso;
	}

	public void setDiaMesExtenso(String diaMesExtenso) {
		this.diaMesExtenso = diaMesExtenso;
	}

	public String getNomeCategoria() {
		return nomeCategoria;
	}

	public void setNomeCategoria(String nomeCategoria) {
		this.nomeCategoria = nomeCategoria;
	}

	public String getNomeGrupo() {
		return nomeGrupo;
	}

	public void setNomeGrupo(String nomeGrupo) {
		this.nomeGrupo = nomeGrupo;
	}

	public Date getDataContabilTransacao() {
		return dataContabilTransacao;
	}

	/**
	 * Same dot-based parser choice and silent failure as setDataTransacao(String), applied to
	 * dataContabilTransacao instead.
	 */
	public void setDataContabilTransacao(String dataLancamentoString) {
		try {
			if(dataLancamentoString.indexOf(".")!=-1){
				// Data com ponto
				this.dataContabilTransacao = DATE_FORMAT_COM_PONTO.parse(dataLancamentoString);				
			} else {
				// Data com traço
				this.dataContabilTransacao = DATE_FORMAT_COM_TRACO_INVERTIDO.parse(dataLancamentoString);				
			}
		} catch (Exception e) {
		}
	}

	public void setDataContabilTransacao(Date dataContabilTransacao) {
		this.dataContabilTransacao = dataContabilTransacao;
	}
	
	public String getDataTransacaoComBarra() {
		return dataTransacaoComBarra;
	}

	public void setDataTransacaoComBarra(String dataTransacaoComBarra) {
		this.dataTransacaoComBarra = dataTransacaoComBarra;
	}

	public String getDataTransacaoComTraco() {
		return dataTransacaoComTraco;
	}
	
	public void setDataTransacaoComTraco(String dataTransacaoComTraco) {
		this.dataTransacaoComTraco = dataTransacaoComTraco;
	}

	public String getValorLancamentoFormatado() {
		return valorLancamentoFormatado;
	}

	public void setValorLancamentoFormatado(String valorLancamentoFormatado) {
		this.valorLancamentoFormatado = valorLancamentoFormatado;
	}

	/**
	 * Combines the calendar day of dataTransacao with the hour, minute and second of
	 * horarioTransacao, using the default time zone. Returns null unless both the date and the
	 * time text are set.
	 */
	public Date getDataHoraLancamento() {

		if (this.dataTransacao != null && this.horarioTransacao != null) {

			Calendar calendarAux;

			Calendar calendar = GregorianCalendar.getInstance();
			try {

				// Parsing the time text alone gives a Date on a fixed default day; only its
				// time-of-day fields are read back below.
				Date dateOnlyHour = DATE_FORMAT_HORA.parse(this.horarioTransacao);
				calendarAux = GregorianCalendar.getInstance();
				calendarAux.setTime(dateOnlyHour);

				int hour = calendarAux.get(Calendar.HOUR_OF_DAY);
				int minute = calendarAux.get(Calendar.MINUTE);
				int seconds = calendarAux.get(Calendar.SECOND);

				// setTime has to run before the three set calls, or copying the date would
				// overwrite the time fields just chosen.
				calendar.setTime(this.dataTransacao);
				calendar.set(Calendar.HOUR_OF_DAY, hour);
				calendar.set(Calendar.MINUTE, minute);
				calendar.set(Calendar.SECOND, seconds);

			} catch (Exception e) {
			}

			return calendar.getTime();
		}

		return null;
	}

	/**
	 * Builds ';'-prefixed text: starts with ';', appends each tag followed by ';', then drops the
	 * final ';'. For [a, b] this gives ;a;b, while an empty or null list gives empty text. The
	 * result is then cut to the first TEXTO_TAG_MAX_LENGTH characters, which can split the last
	 * tag.
	 */
	public String getTextoTag() {

		String tags = "";
		if (listaTag != null) {
			tags = SEPARADOR_TAG;
			for (String tag : listaTag) {
				tags += tag + SEPARADOR_TAG;
			}
			// Remove o ultimo caracter caso este seja ';'.
			if (tags.endsWith(SEPARADOR_TAG)) {
				tags = tags.substring(0, tags.length() - 1);
			}
			// Limita ao tamanho máximo de 200 caracteres (campo do banco).
			if (tags.length() > TEXTO_TAG_MAX_LENGTH) {
				tags = tags.substring(0, TEXTO_TAG_MAX_LENGTH);
			}
		}

		return tags;
	}

	/**
	 * Strips at most one leading and one trailing ';' and splits the rest into a new listaTag. For
	 * ;;a the first strip leaves ;a, split yields an empty entry followed by a, and the empty
	 * entry is dropped, leaving [a]. Empty text leaves the current listaTag untouched rather than
	 * clearing it.
	 */
	public void setTextoTag(String textoTag) {

		if (textoTag.length() > 0 && textoTag.charAt(0) == ';') {
			textoTag = textoTag.substring(1, textoTag.length());
		}

		if (textoTag.length() > 0
				&& textoTag.charAt(textoTag.length() - 1) == ';') {
			textoTag = textoTag.substring(0, textoTag.length() - 1);
		}

		if (textoTag != null && !textoTag.equals("")) {
			listaTag = new ArrayList<String>(Arrays.asList(textoTag
					.split(SEPARADOR_TAG)));
			// split keeps a leading empty string when the text still starts with ';', so that
			// entry is removed here; trailing empty strings are already discarded by split itself.
			if ("".equals(listaTag.get(0))){
				listaTag.remove(0);
			}
			if (listaTag.size() > 0){
				if ("".equals(listaTag.get(listaTag.size() - 1))){
					listaTag.remove(listaTag.size() - 1);
				}				
			}
		}
	}

	/**
	 * Valida se a tag pode ser adicionada e a adiciona.
	 * 
	 * @param tag
	 *            - a tag a ser adicionada.
	 * @return - <code>true</code> se a tag foi adicionada.
	 */
	public boolean addTag(String tag) {

		// Trims the tag and deletes every ';' so it cannot break the joined text built by
		// getTextoTag.
		if (tag != null) {
			tag = tag.trim();
			tag = tag.replaceAll(";", "");
			if (listaTag == null)
				listaTag = new ArrayList<String>();

			// Adds the tag only if it is non-empty, not already present, and the joined text would
			// stay within TEXTO_TAG_MAX_LENGTH, counting the current text, the tag and one
			// separator. With a 190-character text, a 9-character tag fits (190 + 9 + 1 = 200) but
			// a 10-character one does not (201).
			if (!"".equals(tag) && !listaTag.contains(tag) && (getTextoTag().length() + tag.length() + SEPARADOR_TAG.length()) <= TEXTO_TAG_MAX_LENGTH) {
				listaTag.add(tag);
				return true;
			}
		}
		return false;
	}

	/**
	 * True while the joined tag text is at most 180 characters, so a tag of TAG_MAX_LENGTH (20)
	 * still fits under the 200 cap.
	 */
	public boolean isEspacoNovaTag() {
		return (getTextoTag().length() + TAG_MAX_LENGTH) <= TEXTO_TAG_MAX_LENGTH;
	}

	/**
	 * Remove a tag da lista, se ela existir.
	 * 
	 * @param tag
	 *            - a tag a ser removida.
	 * @return - <code>true</code> se a tag foi removida.
	 */
	public boolean removeTag(String tag) {

		if (tag != null) {
			// indexOf compares with equals, so the tag must match a stored one exactly, as it was
			// kept after the trimming in addTag.
			int indiceTag = listaTag.indexOf(tag);

			if (indiceTag != -1) {
				listaTag.remove(indiceTag);
				return true;
			}
		}
		return false;
	}

	public Group getGroup(Context context) {

		// Looks up the group by codigoGrupoCategoria through the shared GroupSqlite instance
		// obtained from the context.
		return GroupSqlite.getInstance(context).getById(codigoGrupoCategoria);

	}

	public CategoryItem getCategory(Context context) {

		// When the lookup throws CouldNotFindException, the trace is printed and a fresh
		// CategoryItem is returned instead of the exception reaching the caller.
		try {
			return CategorySqlite.getInstance(context).getById(codigoCategoria);
		} catch (CouldNotFindException e) {
			e.printStackTrace();
		}
		return new CategoryItem();


	}

	public String getFormattedDate() {
		SimpleDateFormat dataLocal = new SimpleDateFormat("dd-MM-yyyy", new Locale("pt", "BR"));

		String formatedDate = dataLocal.format(this.getDataTransacao());

		SimpleDateFormat dateFormatTime = new SimpleDateFormat("dd/MM/yyyy", new Locale("pt", "BR"));

		formatedDate += dateFormatTime.format(this.getDataTransacao());

		return formatedDate;
	}

	/**
	 * Formats valorLancamento with two decimals and no grouping, then deletes every '.' and ',' so
	 * only the digits of the amount in hundredths remain. For 1234.5, the format gives 1234.50 (or
	 * 1234,50 by locale), which becomes 123450 before Utils.normalizeString is applied.
	 */
	public String getFormattedCurrency() {
		DecimalFormat formatter = new DecimalFormat("#.00");

		return Utils.normalizeString(formatter.format(this.getValorLancamento()).replace(".", "").replace(",", ""));
	}

	/**
	 * Concatenates fields with no separators, so null fields appear as the text null, and listaTag
	 * is printed in its list form only when present.
	 */
	@Override
	public String toString() {
		return valorLancamento + textoDescricaoTransacao +
				diaMesExtenso + nomeCategoria + nomeGrupo + textoModalidade + textoCompletoTransacao + numeroDocumento +
				(listaTag == null ? "" : listaTag) +
				numeroPlasticoPortador + numeroParcela + dataTransacaoComBarra + dataTransacaoComTraco
				+ valorLancamentoFormatado;
	}
}
