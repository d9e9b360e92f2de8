/*
 * Reads the entries of a date range from EntrySqlite once, in the constructor. It splits them into
 * credit and debit sides, each further split into actual and forecast entries, and sums the
 * amounts as BigDecimal. Each side's total adds actual and forecast, and the residual is the
 * credit total minus the debit total. Getters only expose this precomputed state, as doubles or as
 * the same list instances; nothing is recalculated after construction.
 */
package br.com.bb.android.minhasfinancas.bo;

import android.content.Context;

import br.com.bb.android.accountmanager.exception.CouldNotFindException;
import br.com.bb.android.minhasfinancas.bean.EntryItem;
import br.com.bb.android.minhasfinancas.persistencia.entry.EntrySqlite;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * <p>
 * Classe que realiza os calculos de Movimentação Financeira e popula as mesmas
 * </p>
 * <p>
 * Project: Minhas Finanças
 * </p>
 * 
 */
public class MovimentacaoFinanceiraBO implements Serializable {
	private static final long serialVersionUID = 667613217256008018L;
	public static final String TAG = MovimentacaoFinanceiraBO.class.getSimpleName();

	/**
	 * Sums are held as BigDecimal so repeated additions avoid binary floating-point drift; they
	 * start at zero, so a failed query still yields 0 from every getter.
	 */
	private BigDecimal valorEntrada = new BigDecimal("0");
	private BigDecimal valorEntradaPrevisao = new BigDecimal("0");
	private BigDecimal valorEntradaTotal = new BigDecimal("0");

	private BigDecimal valorSaida = new BigDecimal("0");
	private BigDecimal valorSaidaPrevisao = new BigDecimal("0");
	private BigDecimal valorSaidaTotal = new BigDecimal("0");

	private BigDecimal valorResidual = new BigDecimal("0");

	private List<EntryItem> listaLancamentosEntrada;
	private List<EntryItem> listaLancamentosEntradaPrevisao;
	private List<EntryItem> listaTodosLancamentosEntrada;
	
	private List<EntryItem> listaLancamentosSaida;
	private List<EntryItem> listaLancamentosSaidaPrevisao;
	private List<EntryItem> listaTodosLancamentosSaida;

	/**
	 * Leaves every list null and every amount zero; only the three-argument constructor fills
	 * state.
	 */
	public MovimentacaoFinanceiraBO() {
		// Empty constructor
	}

	public MovimentacaoFinanceiraBO(Context mContext, Date dataInicio, Date dataFim) {

		this.listaLancamentosEntrada = new ArrayList<EntryItem>();
		this.listaLancamentosEntradaPrevisao = new ArrayList<EntryItem>();
		this.listaTodosLancamentosEntrada = new ArrayList<EntryItem>();
		this.listaLancamentosSaida = new ArrayList<EntryItem>();
		this.listaLancamentosSaidaPrevisao = new ArrayList<EntryItem>();
		this.listaTodosLancamentosSaida = new ArrayList<EntryItem>();

		List<EntryItem> lancamentos = null;
		try {
			// If the lookup throws, lancamentos stays null, the loop and totals are skipped, and
			// the object reports zeros and empty lists.
			lancamentos = EntrySqlite.getInstance(mContext).listarMovimentacaoFinanceira(dataInicio, dataFim);
		} catch (CouldNotFindException e) {
			e.printStackTrace();
		}

		if (lancamentos != null) {
			for (EntryItem lancamento : lancamentos) {

				// Any nature code other than C, ignoring case, is counted as an outflow.
				if (lancamento.getCodigoNaturezaContabilTransacao().equalsIgnoreCase("C")) { // entrada
					this.listaTodosLancamentosEntrada.add(lancamento);
					// A future flag of S, ignoring case, marks a forecast entry.
					if (lancamento.getIndicadorFuturo().equalsIgnoreCase("S")) { // previsao
						// The display flag is compared case-sensitively; hidden entries still go
						// into the lists but add nothing to the sums.
						if("S".equals(lancamento.getIndicadorExibicaoTransacao())) {
							this.valorEntradaPrevisao = this.valorEntradaPrevisao.add(double2BigDecimal(lancamento.getValorLancamento()));
						}
						this.listaLancamentosEntradaPrevisao.add(lancamento);
					} else { // entrada efetiva
						if("S".equals(lancamento.getIndicadorExibicaoTransacao())) {
						this.valorEntrada = this.valorEntrada.add(double2BigDecimal(lancamento.getValorLancamento()));
						}
						this.listaLancamentosEntrada.add(lancamento);
					}
				} else { // saida
					this.listaTodosLancamentosSaida.add(lancamento);
					if (lancamento.getIndicadorFuturo().equalsIgnoreCase("S")) { // previsao
						if("S".equals(lancamento.getIndicadorExibicaoTransacao())) {
							this.valorSaidaPrevisao = this.valorSaidaPrevisao.add(double2BigDecimal(lancamento.getValorLancamento()));
						}
						this.listaLancamentosSaidaPrevisao.add(lancamento);
					} else { // saida efetiva
						if("S".equals(lancamento.getIndicadorExibicaoTransacao())) {
							this.valorSaida = this.valorSaida.add(double2BigDecimal(lancamento.getValorLancamento()));
						}
						this.listaLancamentosSaida.add(lancamento);
					}
				}

			}
			// Example: actual credits of 100.50 plus forecast credits of 20 give 120.50; actual
			// debits of 80 plus forecast debits of 10 give 90; the residual is 30.50.
			this.valorEntradaTotal = this.valorEntrada.add(this.valorEntradaPrevisao);
			this.valorSaidaTotal = this.valorSaida.add(this.valorSaidaPrevisao);
			this.valorResidual = this.valorEntradaTotal.subtract(valorSaidaTotal);

		} // if (lancamentos != null)
	}

	// Getters entradas
	public double getValorEntrada() {
		// Converting back to double can lose precision for values with many digits.
		return this.valorEntrada.doubleValue();
	}

	public double getValorEntradaPrevisao() {
		return this.valorEntradaPrevisao.doubleValue();
	}

	public double getValorEntradaTotal() {
		return this.valorEntradaTotal.doubleValue();
	}

	// Getters saidas
	public double getValorSaida() {
		return this.valorSaida.doubleValue();
	}

	public double getValorSaidaPrevisao() {
		return this.valorSaidaPrevisao.doubleValue();
	}

	public double getValorSaidaTotal() {
		return this.valorSaidaTotal.doubleValue();
	}

	// Getter saldo: total de entradas menos total de saidas
	public double getValorResidual() {
		return this.valorResidual.doubleValue();
	}
	
	// Listas de lançamentos de entradas e saídas (efetivos e previsão)
	public List<EntryItem> getListaLancamentosEntrada() {
		// Returns the live list, so a caller's changes alter this object's state.
		return listaLancamentosEntrada;
	}

	public List<EntryItem> getListaLancamentosEntradaPrevisao() {
		return listaLancamentosEntradaPrevisao;
	}

	public List<EntryItem> getListaLancamentosSaida() {
		return listaLancamentosSaida;
	}

	public List<EntryItem> getListaLancamentosSaidaPrevisao() {
		return listaLancamentosSaidaPrevisao;
	}
	
	// Listas de todos os lançamentos de entradas e saidas (efetivos e previsao)
	public List<EntryItem> getTodosLancamentosEntrada() {
		return listaTodosLancamentosEntrada;
	}
	
	public List<EntryItem> getTodosLancamentosSaida() {
		return listaTodosLancamentosSaida;
	}

	public boolean noData() {
		if (listaLancamentosEntrada.isEmpty() && listaLancamentosEntradaPrevisao.isEmpty() 
				&& listaLancamentosSaida.isEmpty() && listaLancamentosSaidaPrevisao.isEmpty()) {
			return true;
		}
		return false;
	}

	@Override
	public String toString() {
		return "MovimentacaoFinanceiraBO [valorEntrada=" + valorEntrada
				+ ", valorEntradaPrevisao=" + valorEntradaPrevisao
				+ ", valorEntradaTotal=" + valorEntradaTotal + ", valorSaida="
				+ valorSaida + ", valorSaidaPrevisao=" + valorSaidaPrevisao
				+ ", valorSaidaTotal=" + valorSaidaTotal + ", valorResidual="
				+ valorResidual + ", listaLancamentosEntrada="
				+ listaLancamentosEntrada
				+ ", listaLancamentosEntradaPrevisao="
				+ listaLancamentosEntradaPrevisao
				+ ", listaLancamentosSaida=" + listaLancamentosSaida
				+ ", listaLancamentosSaidaPrevisao="
				+ listaLancamentosSaidaPrevisao + "]";
	}

	private BigDecimal double2BigDecimal(Double valor) {
		// Going through Double.toString uses the shortest decimal that maps to the double, so 0.1
		// becomes exactly 0.1 rather than the long expansion new BigDecimal(double) gives; a null
		// amount counts as zero.
		String texto = valor == null ? "0" : valor.toString();
		return new BigDecimal(texto);
	}

}
