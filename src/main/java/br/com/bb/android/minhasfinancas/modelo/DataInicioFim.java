/*
 * Holds a start and an end Calendar and, at construction, derives from each its day, 1-based
 * month, year, a yyyy-MM-dd string and the full month name. The Calendars are kept by reference,
 * and the derived values are computed only once, so later changes to the Calendars are not
 * reflected. A null date leaves its derived fields null, and toString prints every stored value.
 */
package br.com.bb.android.minhasfinancas.modelo;

import br.com.bb.android.minhasfinancas.utils.DateUtils;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Modelo com as datas de início e fim de um período.
 *
 */
public class DataInicioFim implements Serializable {

    /**
     * Year-month-day order, which is the form returned by the two public getters.
     */
    private static final String PADRAO_DATA_INVERTIDA = "yyyy-MM-dd";
    /**
     * Gives the full month name rather than a number.
     */
    private static final String PADRAO_MES_EXTENSO = "MMMM";

    private Calendar dataInicio;
    private Calendar dataFim;

    private String dataInicioInvertidaComTraco;
    private String dataFimInvertidaComTraco;

    private Integer diaInicio;
    private Integer mesInicio;
    private String mesInicioExtenso;
    private Integer anoInicio;

    private Integer diaFim;
    private Integer mesFim;
    private String mesFimExtenso;
    private Integer anoFim;

    /**
     * Construtor padrão.
     *
     * @param dataInicio data de início do período
     * @param dataFim data de fim do período
     */
    public DataInicioFim(Calendar dataInicio, Calendar dataFim) {
        this.dataInicio = dataInicio;
        this.dataFim = dataFim;

        // The only call to atualizarDatas, so all derived fields are fixed at this point.
        atualizarDatas();
    }

    /**
     * Método para atualizar as datas do calendario com os respectivos dias, mês e ano
     * Atualiza a data e em text para o formato extenso.
     */
    private void atualizarDatas() {
        // Each date is checked on its own, so one of them may be null while the other is still
        // derived.
        if (this.dataInicio != null) {
            this.diaInicio = dataInicio.get(Calendar.DAY_OF_MONTH);
            // Calendar.MONTH counts from 0, so +1 turns a MONTH of 0 into mesInicio 1 and a MONTH
            // of 11 into 12.
            this.mesInicio = dataInicio.get(Calendar.MONTH) + 1;
            this.anoInicio = dataInicio.get(Calendar.YEAR);

            this.dataInicioInvertidaComTraco = DateUtils.formatar(dataInicio.getTime(), PADRAO_DATA_INVERTIDA);
            this.mesInicioExtenso = DateUtils.formatar(dataInicio.getTime(), PADRAO_MES_EXTENSO);
        }

        if (this.dataFim != null) {
            this.diaFim = dataFim.get(Calendar.DAY_OF_MONTH);
            this.mesFim = dataFim.get(Calendar.MONTH) + 1;
            this.anoFim = dataFim.get(Calendar.YEAR);

            this.dataFimInvertidaComTraco = DateUtils.formatar(dataFim.getTime(), PADRAO_DATA_INVERTIDA);
            this.mesFimExtenso = DateUtils.formatar(dataFim.getTime(), PADRAO_MES_EXTENSO);
        }
    }

    public String getDataFimInvertidaComTraco() {
        return dataFimInvertidaComTraco;
    }

    public String getDataInicioInvertidaComTraco() {
        return dataInicioInvertidaComTraco;
    }

    @Override
    public String toString() {
        // The Calendars are printed with their own toString, followed by every derived field.
        return "DataInicioFim{" +
                "dataInicio=" + dataInicio +
                ", dataFim=" + dataFim +
                ", dataInicioInvertidaComTraco='" + dataInicioInvertidaComTraco + '\'' +
                ", dataFimInvertidaComTraco='" + dataFimInvertidaComTraco + '\'' +
                ", diaInicio=" + diaInicio +
                ", mesInicio=" + mesInicio +
                ", mesInicioExtenso='" + mesInicioExtenso + '\'' +
                ", anoInicio=" + anoInicio +
                ", diaFim=" + diaFim +
                ", mesFim=" + mesFim +
                ", mesFimExtenso='" + mesFimExtenso + '\'' +
                ", anoFim=" + anoFim +
                '}';
    }
}
