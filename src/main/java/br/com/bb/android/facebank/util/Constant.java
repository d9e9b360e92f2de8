/*
 * Holds the shared string keys for this feature: bundle parameter names, tab names, relative
 * service and screen paths, and appointment keys.
 */
package br.com.bb.android.facebank.util;

public interface Constant {

    //---------Parameter's region-----------
    String PARAM_FRAGMENT_STATE = "fragmentState";
    String PARAM_PICTURE = "dadosImagem";
    String PARAM_NAME = "nomeTratamento";

    String PARAM_OPTION_MENU = "mOptionMenu";
    String PARAM_TAB_INDEX = "mTabIndex";

    String ACTION = "action";
    String TITLE = "title";

    //-----------Tabs' names----------------
    String TAB_MENU = "tabMenu";
    String TAB_RELATIONSHIP = "tabRelationship";
    String TAB_MESSAGE = "tabMessage";
    String TAB_COMPANY = "tabCompany";
    String TAB_TEL = "tabTel";

    //-----------Urls' region---------------
    String URL_MENU = "servico/ServicoMenuTransacional/menuTransacional";
    String URL_RELATIONSHIP = "servico/ServicoListaRelacionamentos/listaDeRelacionamentos";
    String URL_RELATIONSHIP_BEGIN = "tela/Relacionamento/fazerSolicitacaoDeRelacionamentoEntrada";
    String URL_MESSAGE = "servico/ServicoListaUltimasMensagens/listarUltimasMensagensDeUmRelacionamento";
    String URL_COMPANY = "servico/ServicoComprovantesEmpresas/comprovantesEmpresas";
    String URL_LANCAMENTOS_FUTUROS = "tela/ExtratoLancamentoFuturo/extratoLancamentoFuturo";
    String URL_ULTIMOS_LANCAMENTOS = "tela/UltimosLancamentos/entrada";
    String URL_PHONE = "servico/ServicoListaTelefones/telefonesAtendimento";
    String URL_MINHA_PAGINA = "tela/MinhaPagina/entrada";
    String URL_PICTURE = "servico/ServicoEditarPerfil/editarPerfil";

    String APPOINTMENT = "appointments";

    String BB_FACEBANK_APPOINTMENT = "BBFacebankAppointment";


}
