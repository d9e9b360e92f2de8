/*
 * Lists the profiles that have pending notifications inside the scroll view of the tabela_default
 * layout. Each row shows agency, account, holder type and a red notification count. onCreate reads
 * the profiles from getGlobal().getPerfilNotificacao(), getTabela turns them into Sessao, Celula,
 * Divisao and Texto components, and BuilderTelaFactory renders them into the TableLayout from
 * buildTabelaPai. When the collection is empty, getTabela builds a single error row and also
 * rewrites the title view held in the titulo field. The session flag setExecutandoTelaLocal is set
 * true on create, resume and back press, and false in onDestroy.
 */
package br.com.bb.android.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.customs.BBScrollView;
import br.com.bb.android.dto.Perfil;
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

import java.util.Collection;

public class TelaContasNotificacaoActivity extends BaseActivity {

    /**
     * Kept as a field because getTabela rewrites it in the empty case, after onCreate has set it.
     */
    private TextView titulo;

    /**
     * BaseActivity gets a null controller.
     */
    public TelaContasNotificacaoActivity() {
        super(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Global.getSessao().setExecutandoTelaLocal(true);
        setContentView(R.layout.tabela_default);
        // Lets the device sensor decide this screen's orientation.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        // Must be assigned before getTabela runs, since the empty case writes to it.
        titulo = ((TextView) this.findViewById(R.id.tituloTela));
        if (titulo != null) {
            titulo.setText(this.getString(R.string.label_notificacoes));
        }
        // Failures while building or rendering the table are only logged, leaving the scroll view
        // without a table.
        try {
            BBScrollView scroolTabela =
                    (BBScrollView) this.findViewById(R.id.scroolTabela);
            TableLayout tabelaCarregada = new TableLayout(this);
            if (scroolTabela != null) {
                // The builder gets the component tree and the parent table from buildTabelaPai,
                // and its result is cast to TableLayout before being added to the scroll view.
                tabelaCarregada =
                        (TableLayout) BuilderTelaFactory.getInstancia().obterTela(
                                getTabela(getGlobal().getPerfilNotificacao()), false, this, buildTabelaPai(this));
                scroolTabela.addView(tabelaCarregada);
            }
        } catch (Exception e) {
            logger.erro(this.getString(R.string.erro),
                    this.getString(R.string.erro_carregar_tela));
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
     * @param listaPerfis perfis com notificações
     * @return Tela com a tabela de contas ou com a mensagem de erro
     */
    private Tela getTabela(Collection<Perfil> listaPerfis) {
        // An empty collection takes the else branch, so the user sees a message instead of a table
        // with no rows.
        Tabela tabela = new Tabela();
        // if de verificação da lista para nao exibir erro na tela.
        if (!listaPerfis.isEmpty()) {
            tabela.setTitulo(this.getString(R.string.conta_corrente));

            // criação do componente texto com a descrição da tela
            Sessao sessaoInstrucao = new Sessao();
            // The first section holds an instruction text, and only this cell is flagged with
            // setEsconderFundo(true).
            Celula celulaInstrucao = new Celula();
            Texto textoInstrucao = new Texto();
            textoInstrucao
                    .setTexto(this.getString(R.string.titulo_tela_contas_notificacao));
            textoInstrucao.setTamanhoDoTexto(TamanhosDeTexto.NORMAL);
            celulaInstrucao.add(textoInstrucao);
            celulaInstrucao.setEsconderFundo(true);
            sessaoInstrucao.add(celulaInstrucao);
            tabela.add(sessaoInstrucao);

            // Adds one Sessao per profile, in the collection's iteration order, after the
            // instruction section.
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
                // The label, spacer and value divisions get the widths "0.3", "0.1" and "-1",
                // passed as strings to the screen builder.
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
                // The masks affect only the displayed text; the action string below uses the raw
                // values from the profile.
                agencia = UtilString.aplicarMascara(agencia,
                        this.getString(R.string.mascara_agencia));
                conta = UtilString.aplicarMascara(conta,
                        this.getString(R.string.mascara_conta));
                /*---- Aplicando as máscaras de ag/cc [fim] ----*/

                textoValorConta.setTexto(
                        UtilString.inverte(agencia) + "\n" +
                                UtilString.inverte(conta) + "\n" +
                                perfil.getTitularidade() + this.getString(R.string.label_titularidade));

                divisaoValorConta.add(textoValorConta);
                divisaoValorConta.setLargura("-1");
                /*---- Valor da agência/conta [fim] ----*/


                /*---- Total de notificações [inicio] ----*/
                Divisao divisaoTotalNotificacao = new Divisao();
                // A fourth division holds the count in small, centered, red text.
                divisaoTotalNotificacao.setLargura("-1");

                Texto labelTotalNotificacao = new Texto();
                labelTotalNotificacao.setTamanhoDoTexto(TamanhosDeTexto.PEQUENO);
                labelTotalNotificacao.setAlinhamentoDoTexto(Alinhamento.CENTRO);

                // Only a count of exactly 1 uses the singular label. For example, 1 gives "1" plus
                // label_notificacao, while 0 or 3 give "0" or "3" plus label_notificacoes.
                if (perfil.getTotalNotificacao() == 1) {
                    labelTotalNotificacao.setTexto(perfil.getTotalNotificacao() + " " + this.getString(R.string.label_notificacao));
                } else {
                    labelTotalNotificacao.setTexto(perfil.getTotalNotificacao() + " " + this.getString(R.string.label_notificacoes));
                }

                labelTotalNotificacao.setCorDoTexto(this.getResources().getString(R.color.vermelho));
                divisaoTotalNotificacao.add(labelTotalNotificacao);
                /*---- Total de notificações [fim] ----*/

                celulaConta.add(divisaoTituloLabel);
                celulaConta.add(divisaoEspaco);
                celulaConta.add(divisaoValorConta);
                celulaConta.add(divisaoTotalNotificacao);

                // Tapping a row goes to push:telaLoginPush with the raw agency, account and holder
                // type. The holder-type key is the titularidade string lowercased. For agency
                // 1234, account 56789 and holder type 1, the query holds 1234, 56789 and 1 under
                // those three keys.
                celulaConta.setAcao("push:telaLoginPush?" + this.getString(R.string.parametro_agencia)
                        + "=" +
                        perfil.getAgencia() + "&" + this.getString(R.string.parametro_conta) + "=" +
                        perfil.getConta() + "&" + this.getString(R.string.titularidade).toLowerCase()
                        + "=" +
                        perfil.getTitularidade());

                sessao.add(celulaConta);
                tabela.add(sessao);
            }

            return tabela;
        } else {
            // Both the table title and the activity's title view switch to error texts. The only
            // row shows erro_sem_notificacao and has no action.
            tabela.setTitulo(this.getString(R.string.erro));
            titulo.setText(this.getString(R.string.atencao));

            Sessao sessaoErro = new Sessao();
            Celula celulaErro = new Celula();
            Texto textoErro = new Texto();
            textoErro.setTamanhoDoTexto(TamanhosDeTexto.NORMAL);
            textoErro.setTexto(this.getString(R.string.erro_sem_notificacao));
            celulaErro.add(textoErro);
            sessaoErro.add(celulaErro);
            tabela.add(sessaoErro);

            return tabela;
        }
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
