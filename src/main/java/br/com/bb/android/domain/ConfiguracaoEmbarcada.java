/*
 * Holds a configuration's name, a Calendar timestamp and the Android Context it was created with,
 * and renders the timestamp as a year-month-day string.
 */
package br.com.bb.android.domain;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ConfiguracaoEmbarcada {

    private String nome;
    private Calendar dataConfiguracao;
    private Context context;

    /**
     * Leaves nome and dataConfiguracao null, so the date is only filled in on the first call to
     * getDataConfiguracaoFormatada.
     */
    public ConfiguracaoEmbarcada(Context context){
        this.context = context;
    }

    public ConfiguracaoEmbarcada(String nome, Context context) {
        this.nome = nome;
        this.dataConfiguracao = Calendar.getInstance();
        this.context = context;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public Calendar getDataConfiguracao() {
        return dataConfiguracao;
    }

    public String getDataConfiguracaoFormatada(){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Stamps the current time on first use and stores it, so later calls format that same
        // instant rather than a fresh one.
        if(dataConfiguracao == null){
            dataConfiguracao = Calendar.getInstance();
        }
        return dateFormat.format(dataConfiguracao.getTime());
    }

    public void setDataConfiguracao(Calendar dataConfiguracao) {
        this.dataConfiguracao = dataConfiguracao;
    }

    public Context getContext() {
        return context;
    }
}
