/*
 * Lists the stored profiles as tappable account rows for NFC use, plus a final row for another
 * account, inside the scroll view of the tabela_default layout. onCreate loads the profiles
 * through PerfilDAO. getTabela turns them into a Tabela of Sessao, Celula, Divisao and Texto
 * components, and BuilderTelaFactory renders that into the TableLayout made by buildTabelaPai.
 * Each row's action is chosen by how many NFC transactions TransacaoNfcDAO holds. The session flag
 * setExecutandoTelaLocal is set true on create, resume and back press, and false only in
 * onDestroy.
 */
package br.com.bb.android.activity;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.controller.BaseController;
import br.com.bb.android.customs.BBScrollView;
import br.com.bb.android.dao.PerfilDAO;
import br.com.bb.android.dao.TransacaoNfcDAO;
import br.com.bb.android.dto.Perfil;
import br.com.bb.android.dto.TransacaoNFC;
import br.com.bb.android.factory.BuilderTelaFactory;
import br.com.bb.android.utils.UtilMetricas;
import br.com.bb.android.utils.UtilString;
import br.com.bb.mov.componentes.Alinhamento;
import br.com.bb.mov.componentes.Celula;
import br.com.bb.mov.componentes.Divisao;
import br.com.bb.mov.componentes.Sessao;
import br.com.bb.mov.componentes.Tabela;
import br.com.bb.mov.componentes.TamanhosDeTexto;
import br.com.bb.mov.componentes.Tela;
import br.com.bb.mov.componentes.Texto;

import java.util.List;

public class TelaContasActivity extends BaseActivity {

    /**
     * Lets a caller supply the controller handed to BaseActivity.
     */
    public TelaContasActivity(BaseController controller) {
        super(controller);
    }

    /**
     * Used when the system creates the activity; BaseActivity then gets a null controller.
     */
    public TelaContasActivity() {
        super(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Marks the session as running a local screen before any layout work, so the flag is
        // already set while the table is built.
        Global.getSessao().setExecutandoTelaLocal(true);
        setContentView(R.layout.tabela_default);
        // Swaps in the simple title bar layout; tituloTela is looked up in it and filled only if
        // found.
        this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.barra_titulo_simples);
        TextView titulo = ((TextView) this.findViewById(R.id.tituloTela));
        if (titulo != null) {
            titulo.setText(this.getString(R.string.conta_corrente));
        }

        // Any failure while loading profiles or building the table is only logged, leaving the
        // scroll view without a table. This includes the NotFoundException getTabela throws when
        // no NFC transaction is stored.
        try {
            BBScrollView scroolTabela =
                    (BBScrollView) this.findViewById(R.id.scroolTabela);
            TableLayout tabelaCarregada = new TableLayout(this);
            if (scroolTabela != null) {
                PerfilDAO perfilDAO = PerfilDAO.getInstance();
                List<Perfil> listaPerfis = perfilDAO.carregaPerfis(this);

                // The builder gets the component tree and the parent table from buildTabelaPai,
                // and its result is cast to TableLayout before being added to the scroll view.
                tabelaCarregada =
                        (TableLayout) BuilderTelaFactory.getInstancia().obterTela(
                                getTabela(listaPerfis), false, this, buildTabelaPai(this));
                scroolTabela.addView(tabelaCarregada);
            }
        } catch (Exception e) {
            logger.erro(this.getString(R.string.erro), this.getString(R.string.erro_carregar_tela));
        }
    }

    /**
     * Sets the local-screen flag each time the activity returns to the foreground, not only on
     * creation.
     */
    protected void onResume() {
        Global.getSessao().setExecutandoTelaLocal(true);
        super.onResume();
    }

    /**
     * Define qual será a tabela de contas a apresentar.
     *
     * @param listaPerfis perfis cujas contas são listadas
     * @return Tela com a tabela de contas
     * @throws android.content.res.Resources.NotFoundException se não houver transação NFC guardada
     */
    private Tela getTabela(List<Perfil> listaPerfis) throws Resources.NotFoundException {
        Tabela tabela = new Tabela();
        tabela.setTitulo(this.getString(R.string.conta_corrente));
        // Adds one Sessao holding one Celula per profile, in list order; an empty list yields a
        // table holding only the another-account row.
        for (Perfil perfil : listaPerfis) {
            Sessao sessao = new Sessao();
            Celula celulaConta = new Celula();
            /*---- Label agência/conta [inicio] ----*/
            Divisao divisaoTituloLabel = new Divisao();
            Texto textoTituloLabel = new Texto();
            textoTituloLabel.setTexto(this.getString(R.string.label_agencia_conta));
            textoTituloLabel.setTamanhoDoTexto(TamanhosDeTexto.NORMAL);
            textoTituloLabel.setAlinhamentoDoTexto(Alinhamento.DIREITA);
            divisaoTituloLabel.add(textoTituloLabel);
            // The label, spacer and value divisions get the widths "0.3", "0.1" and "-1", passed
            // as strings to the screen builder.
            divisaoTituloLabel.setLargura("0.3");
            /*---- Label agência/conta [fim] ----*/

            /*---- Espaço para separação das labels [inicio] ----*/
            Divisao divisaoEspaco = new Divisao();
            Texto textoEspaco = new Texto();
            textoEspaco.setTamanhoDoTexto(TamanhosDeTexto.NORMAL);
            divisaoEspaco.add(textoEspaco);
            divisaoEspaco.setLargura("0.1");
            /*---- Espaço para separação das labels [fim] ----*/

            /*---- Valor da agência/conta [inicio] ----*/
            Divisao divisaoValorConta = new Divisao();
            Texto textoValorConta = new Texto();
            textoValorConta.setTamanhoDoTexto(TamanhosDeTexto.NORMAL);
            textoValorConta.setCorDoTexto(this.getResources()
                    .getString(R.color.cor_texto_contas));

            /*---- Aplicando as máscaras de ag/cc [inicio] ----*/
            String agencia = perfil.getAgencia();
            String conta = perfil.getConta();
            // The masks affect only the displayed text; the action strings below use the raw
            // values from the profile.
            agencia = UtilString.aplicarMascara(agencia,
                    this.getString(R.string.mascara_agencia));
            conta = UtilString.aplicarMascara(conta,
                    this.getString(R.string.mascara_conta));
            /*---- Aplicando as máscaras de ag/cc [fim] ----*/

            /*---- Texto de agência, conta e titularidade [inicio] ----*/
            textoValorConta.setTexto(
                    UtilString.inverte(agencia) + "\n" +
                            UtilString.inverte(conta) + "\n" +
                            perfil.getTitularidade() + this.getString(R.string.label_titularidade));

            /*---- Texto de agência, conta e titularidade [fim] ----*/
            divisaoValorConta.add(textoValorConta);
            divisaoValorConta.setLargura("-1");
            /*---- Valor da agência/conta [fim] ----*/

            //Pegando todas as transacoes com nfc guardadas no banco
            TransacaoNfcDAO transacaoNFCDAO = TransacaoNfcDAO.getInstance();
            // The stored NFC transactions are read again for every profile, and only their count
            // picks the row's action, so every row gets the same kind of action.
            List<TransacaoNFC> listaTransacao = transacaoNFCDAO.getListaTransacaoNFC(this);

            celulaConta.add(divisaoTituloLabel);
            celulaConta.add(divisaoEspaco);
            celulaConta.add(divisaoValorConta);
            // With no stored transaction, the exception aborts the whole table. With exactly one,
            // the row runs that transaction directly, passing its tipo, acao and versao as tp, ac
            // and vs. With two or more, the row opens the transaction list instead.
            if (listaTransacao.size() == 0) {
                throw new Resources.NotFoundException();
            } else if (listaTransacao.size() == 1) {
                TransacaoNFC transacao = listaTransacao.get(0);
                celulaConta.setAcao("nfc:executaTransacao?" + this.getString(R.string.parametro_agencia) + "=" +
                        perfil.getAgencia() + "&" + this.getString(R.string.parametro_conta) + "=" +
                        perfil.getConta() + "&" +
                        this.getString(R.string.titularidade).toLowerCase() + "=" +
                        perfil.getTitularidade() + "&" + "tp" + "=" + transacao.getTipo() + "&" +
                        "ac" + "=" + transacao.getAcao() + "&" +
                        "vs" + "=" + transacao.getVersao());
            } else {
                celulaConta.setAcao("nfc:abrirTelaTransacoes?" + this.getString(R.string.parametro_agencia) + "=" +
                        perfil.getAgencia() + "&" + this.getString(R.string.parametro_conta) + "=" +
                        perfil.getConta() + "&" +
                        this.getString(R.string.titularidade).toLowerCase() + "=" +
                        perfil.getTitularidade());
            }

            sessao.add(celulaConta);
            tabela.add(sessao);
        }

        // Always appended after all profile rows, with the fixed action nfc:outra.
        Sessao sessaoOutraConta = new Sessao();
        Celula celulaOutraConta = new Celula();
        Texto textoConta = new Texto();
        textoConta.setTamanhoDoTexto(TamanhosDeTexto.NORMAL);
        textoConta.setTexto(this.getString(R.string.outra_conta));
        celulaOutraConta.add(textoConta);
        celulaOutraConta.setAcao("nfc:outra");
        sessaoOutraConta.add(celulaOutraConta);
        tabela.add(sessaoOutraConta);

        return tabela;
    }

    /**
     * Builds the empty parent table that the builder fills. It matches its parent in both
     * directions, stretches column 0, shrinks all columns to fit the width, and pads each side by
     * 10 dp converted to pixels.
     */
    protected TableLayout buildTabelaPai(Context context) {
        TableLayout tabela = new TableLayout(context);
        tabela.setId(R.id.tabela_pai);
        tabela.setColumnStretchable(0, true);
        tabela.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
        int valorBorda =
                (int) UtilMetricas.convertDpToPixel(10, context);
        tabela.setPadding(valorBorda, valorBorda, valorBorda, valorBorda);
        tabela.setLayoutParams(layoutParams);
        tabela.setShrinkAllColumns(true);
        return tabela;
    }

    @Override
    protected void onDestroy() {
        // The only place the local-screen flag is cleared.
        Global.getSessao().setExecutandoTelaLocal(false);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // Sets the flag before BaseActivity handles the back press.
        Global.getSessao().setExecutandoTelaLocal(true);
        super.onBackPressed();
    }
}
