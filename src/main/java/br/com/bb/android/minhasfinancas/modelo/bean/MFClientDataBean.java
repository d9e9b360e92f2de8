package br.com.bb.android.minhasfinancas.modelo.bean;

/**
 * Dados do cliente do Minhas Finanças entregues ao JavaScript em JSON: data atual, início e fim
 * do período do usuário (yyyy-MM-dd) e timestamp de adesão.
 */
public class MFClientDataBean {

    private String currentDate;
    private String initialDate;
    private String endDate;
    private String adhesionTimestamp;

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public void setInitialDate(String initialDate) {
        this.initialDate = initialDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setAdhesionTimestamp(String adhesionTimestamp) {
        this.adhesionTimestamp = adhesionTimestamp;
    }
}
