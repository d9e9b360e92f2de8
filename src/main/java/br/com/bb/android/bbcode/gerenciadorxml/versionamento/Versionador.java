/*
 * Keeps the local BBCode tables in step with bundled files and server files. On first use,
 * persisteXmlsPadrao copies the embedded base, loads the bundled raw resources in a background
 * task, marks the preferences and then chains to versiona. versiona runs gerenciaVersionamento in
 * the background only when the device is connected. gerenciaVersionamento downloads a version
 * descriptor and re-fetches only the files whose codes changed. All steps share the single
 * instance's context, novaVersao and versaoAtual fields, so setContext must run before any method
 * that reads resources, downloads or writes through the DAO.
 */
package br.com.bb.android.bbcode.gerenciadorxml.versionamento;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;

import br.com.bb.android.api.asynctask.ParallelAsyncTask;
import br.com.bb.android.api.utils.ConnectivityUtil;
import br.com.bb.android.api.utils.SharedPreferenceUtils;
import br.com.bb.android.bbcode.R;
import br.com.bb.android.bbcode.dao.BBCodeDAO;
import br.com.bb.android.bbcode.gerenciadorxml.util.XMLConector;
import br.com.bb.android.bbcode.gerenciadorxml.xml.DadosTela;
import br.com.bb.android.bbcode.gerenciadorxml.xml.Mascara;
import br.com.bb.android.bbcode.gerenciadorxml.xml.TipoCampo;
import br.com.bb.android.bbcode.gerenciadorxml.xml.Versao;
import br.com.bb.android.bbcode.gerenciadorxml.xml.item.Transacao;
import br.com.bb.android.bbcode.gerenciadorxml.xmlparser.XMLParser;
import br.com.bb.android.bbcode.gerenciadorxml.xmlparser.XMLParserFactory;

import logging.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Scanner;

import org.xml.sax.SAXException;

import analytics2.EventLogger;

/**
 * Classe singleton para limpar a base da dados e recarregá-la com os dados presentes em arquivos xml
 *
 */
public class Versionador {

    /**
     * isNewVersionFields and isNewVersionTransactions return false whenever the new code equals
     * this value, whatever the stored code is.
     */
    private static final String NEW_FIELDS_CURRENT_VALUE = "4";
    private static final String TAG = "Versionador";
    /**
     * Created on the first getInstance call and reused afterwards, so every caller shares the
     * fields below.
     */
    private static Versionador instance;
    /**
     * Descriptor parsed from the server by gerenciaVersionamento; stays null when the download or
     * parse failed, which aborts that run.
     */
    private Versao novaVersao;
    /**
     * Version row read from the DAO before any table is touched; the version checks compare it
     * with novaVersao.
     */
    private Versao versaoAtual;
    /**
     * Set only through setContext. Resource, download and DAO calls that take no context argument
     * read it, so they throw NullPointerException if setContext was never called.
     */
    private Context context;

    private Versionador() {
    }

    /**
     * When this returns true, gerenciaVersionamento downloads all five files whatever their
     * version codes. After the first call it returns whatever is stored under the key.
     */
    private boolean forcaAtualizacaoBBCode() {
        final SharedPreferenceUtils<Boolean> sharedPreferenceUtils = new SharedPreferenceUtils<>(Boolean.class);
        Boolean force = sharedPreferenceUtils.getObjectFromSharedPreference(context, "forcaAtualizacaoBBCode1");
        if (force == null) {
            sharedPreferenceUtils.
                    saveOnSharedPreference(context,
                            "forcaAtualizacaoBBCode1", false);
            // A atualizacao sera forcada apenas uma vez, na primeira execucao
            return true;
        }
        return force;
    }

    @SuppressLint("DefaultLocale")
    private InputStream getArquivoPadrao(String nomeArquivo) {
        // The name is lower-cased to match Android raw resource names, so "tipoCampo" looks up
        // "tipocampo". An unknown name gives id 0, and openRawResource then throws
        // Resources.NotFoundException.
        int id = context.getResources().getIdentifier(nomeArquivo.toLowerCase(), "raw",
                context.getPackageName());
        return context.getResources().openRawResource(id);
    }

    public static Versionador getInstance() {
        if (instance == null) {
            instance = new Versionador();
        }
        return instance;
    }

    /**
     * metodo responsavel por inserir os novos campos e transactions a partir dos arquivos padrao
     */
    private void insertNewFiles() {
        // These bundled files are pipe-delimited lines, not XML, so they go through the line
        // parsers instead of an XMLParser.
        String conteudo = getConteudoDoXML(getArquivoPadrao("campos"));
        insertFieldsFileBB(conteudo);
        conteudo = getConteudoDoXML(getArquivoPadrao("transacoes"));
        insertTransactionsFileBB(conteudo);
    }

    /**
     * Loads masks, field types, screen data (transactions, then each transaction's fields), the
     * line files and finally the version row, so the stored version matches the bundled content.
     * It clears no table first; persisteXmlsPadrao calls it right after copying the embedded base.
     * A SAXException stops the remaining steps, and the version row is then not written.
     */
    private void realizaParserXmlsPadrao(Context context) throws SAXException {
        InputStream arquivo = getArquivoPadrao("mascara");
        String conteudo = getConteudoDoXML(arquivo);
        XMLParser parser = XMLParserFactory.getInstance().getParser("mascara");
        android.util.Xml.parse(conteudo, parser);
        Mascara mascara = (Mascara) parser.getXMLObject();
        BBCodeDAO.insereListaMascaras(context, mascara.getMascaras());

        conteudo = getConteudoDoXML(getArquivoPadrao("tipoCampo"));
        parser = XMLParserFactory.getInstance().getParser("tipoCampo");
        android.util.Xml.parse(conteudo, parser);
        TipoCampo tipoCampo = (TipoCampo) parser.getXMLObject();
        BBCodeDAO.insereListaArquivoTipoCampo(this.context, tipoCampo.getCampos());

        conteudo = getConteudoDoXML(getArquivoPadrao("dadosTela"));
        parser = XMLParserFactory.getInstance().getParser("dadosTela");
        android.util.Xml.parse(conteudo, parser);
        DadosTela dadosTela = (DadosTela) parser.getXMLObject();
        BBCodeDAO.insereListaArquivoTransacao(context, dadosTela.getTransacoes());

        // Each transaction's fields are stored under that transaction's code, which links the two
        // tables.
        for (Transacao t : dadosTela.getTransacoes()) {
            BBCodeDAO.insereListaCampos(context, t.getCampos(), t.getCodigo());
        }

        insertNewFiles();

        conteudo = getConteudoDoXML(getArquivoPadrao("versao"));
        parser = XMLParserFactory.getInstance().getParser("versao");
        android.util.Xml.parse(conteudo, parser);
        Versao versao = (Versao) parser.getXMLObject();
        BBCodeDAO.insereArquivoVersao(context, versao.getItem());
    }

    /**
     * Each of the five sections runs when its check reports a changed code or the update is
     * forced. A section downloads its file and clears and reloads its table only when the download
     * has content. A SAXException from any parse propagates, which skips the later sections and
     * the version update. Tables already reloaded stay reloaded, so the next run compares against
     * the old version row again.
     */
    public void gerenciaVersionamento(Context context) throws SAXException {

        novaVersao = getVersaoXmlDoServidor();
        // Read before any table is cleared, so the checks compare against what is actually stored.
        this.versaoAtual = BBCodeDAO.getVersao(context);
        String conteudoArquivo;
        // AND-accumulates over every attempted download. Example: the mask download has content
        // but the field-type download is empty, so the value becomes false, the old version row
        // stays and the next run retries field types.
        boolean downloadsCompletos = true;

        if (novaVersao == null) {
            EventLogger.logCrashMessage("Problemas ao recuperar dados para o BBCode. Verificar a validade do certificado: https://www2.servidor.example");
            return;
        }

        // Called after the null check because the first call saves false; a failed descriptor
        // download therefore does not use up the one forced refresh.
        boolean forcaAtualizacaoBBCode = forcaAtualizacaoBBCode();

        if (isNovaVersaoMascara() || forcaAtualizacaoBBCode) {
            conteudoArquivo = getArquivoXMLDoServidor(novaVersao.getItem().getEnderMascara());
            downloadsCompletos &= !conteudoArquivo.isEmpty();
            if (!conteudoArquivo.isEmpty()) {
                XMLParser parser = XMLParserFactory.getInstance().getParser("mascara");
                android.util.Xml.parse(conteudoArquivo, parser);
                Mascara valoresParseados = (Mascara) parser.getXMLObject();
                // Cleared only after a successful parse, so a parse error leaves the old mask rows
                // in place.
                BBCodeDAO.limpaTabela(context, "mascara");
                BBCodeDAO.insereListaMascaras(context, valoresParseados.getMascaras());
            }
        }

        if (isNovaVersaoTipoCampo() || forcaAtualizacaoBBCode) {
            conteudoArquivo = getArquivoXMLDoServidor(novaVersao.getItem().getEnderTipoCampo());
            downloadsCompletos &= !conteudoArquivo.isEmpty();
            if (!conteudoArquivo.isEmpty()) {
                XMLParser parser = XMLParserFactory.getInstance().getParser("tipoCampo");
                android.util.Xml.parse(conteudoArquivo, parser);
                TipoCampo valoresParseados = (TipoCampo) parser.getXMLObject();
                BBCodeDAO.limpaTabela(context, "tipo_campo");
                BBCodeDAO.insereListaArquivoTipoCampo(context, valoresParseados.getCampos());
            }
        }

        if (isNovaVersaoDadosTela() || forcaAtualizacaoBBCode) {
            conteudoArquivo = getArquivoXMLDoServidor(novaVersao.getItem().getEnderDadosTelas());
            downloadsCompletos &= !conteudoArquivo.isEmpty();
            if (!conteudoArquivo.isEmpty()) {
                XMLParser parser = XMLParserFactory.getInstance().getParser("dadosTela");
                android.util.Xml.parse(conteudoArquivo, parser);
                DadosTela valoresParseados = (DadosTela) parser.getXMLObject();
                // Both tables are cleared because field rows are inserted per transaction code and
                // would otherwise outlive their transactions.
                BBCodeDAO.limpaTabela(context, "transacao");
                BBCodeDAO.limpaTabela(context, "campo");
                BBCodeDAO.insereListaArquivoTransacao(context, valoresParseados.getTransacoes());

                for (Transacao t : valoresParseados.getTransacoes()) {
                    BBCodeDAO.insereListaCampos(context, t.getCampos(), t.getCodigo());
                }
            }
        }

        // The table is cleared only when the download has content, so an empty download keeps
        // the current rows.
        if (isNewVersionTransactions() || forcaAtualizacaoBBCode) {
            conteudoArquivo = getArquivoXMLDoServidor(novaVersao.getItem().getEnderTransactions());
            downloadsCompletos &= !conteudoArquivo.isEmpty();
            if (!conteudoArquivo.isEmpty()) {
                BBCodeDAO.limpaTabela(context, "transacoes");
                insertTransactionsFileBB(conteudoArquivo);
            }
        }

        if (isNewVersionFields() || forcaAtualizacaoBBCode) {
            conteudoArquivo = getArquivoXMLDoServidor(novaVersao.getItem().getEnderCampos());
            // Same rule as transactions: an empty download keeps the current rows.
            downloadsCompletos &= !conteudoArquivo.isEmpty();
            if (!conteudoArquivo.isEmpty()) {
                BBCodeDAO.limpaTabela(context, "campos");
                insertFieldsFileBB(conteudoArquivo);
            }
        }

        // Sections that were not attempted do not affect downloadsCompletos. Only attempted
        // downloads that came back empty block the version update.
        if (isVersaoValida(novaVersao) && downloadsCompletos) {
            BBCodeDAO.limpaTabela(context, "versao");
            BBCodeDAO.insereArquivoVersao(context, novaVersao.getItem());
        }

    }

    /**
     * gerenciaVersionamento treats an empty returned string as a failed download.
     */
    public String getArquivoXMLDoServidor(String endereco) {
        return XMLConector.getInstance().download(endereco, this.context);
    }

    /**
     * Appends "\n" after every line, so non-empty content always ends with a newline and an empty
     * stream yields "". Example: "a\r\nb" becomes "a\nb\n".
     */
    public String getConteudoDoXML(InputStream arquivo) {
        Scanner in = new Scanner(arquivo);
        String fileContent = "";
        while (in.hasNextLine()) {
            String line = in.nextLine();
            fileContent += line + "\n";
        }
        return fileContent;
    }

    public File getDiretorioBBCode() {
        // getDir creates the private "bbcode" directory on first use.
        return context.getDir("bbcode", Context.MODE_PRIVATE);
    }

    /**
     * Any exception, whether from download, parse or cast, is logged and recorded and yields null,
     * which makes gerenciaVersionamento return early.
     */
    public Versao getVersaoXmlDoServidor() {
        Versao retorno = null;

        try {
            String conteudoArquivo = getArquivoXMLDoServidor("imagens/versao.xml");
            XMLParser parser = XMLParserFactory.getInstance().getParser("versao");
            android.util.Xml.parse(conteudoArquivo, parser);

            retorno = (Versao) parser.getXMLObject();
        } catch (Exception e) {
            Logger.errorWithThrowable(TAG, "versao.xml", e);
            EventLogger.recordCrash(e);
        }

        return retorno;
    }

    /**
     * Método cria o MAP com os novos campos e insere na base de dados.
     */
    public void insertFieldsFileBB(String conteudo) {
        // Each line is split on "|": the first piece is the key and the second the value, and any
        // further pieces are ignored. Example: "abc|Nome|x" maps abc to Nome, and "abc" alone maps
        // abc to "". A repeated key keeps the last line's value. split drops trailing empty
        // strings, so the final newline adds no entry. Empty content inserts nothing and skips the
        // DAO call.
        String[] vector;
        String[] vector2;
        HashMap<String, String> mapFields = new HashMap<String, String>();

        if (!conteudo.isEmpty()) {
            vector = conteudo.split("\\n");
            for (int i = 0; i < vector.length; i++) {
                vector2 = vector[i].split("\\|");
                if (vector2.length == 1) {
                    mapFields.put(vector2[0], "");
                } else {
                    mapFields.put(vector2[0], vector2[1]);
                }
            }

            BBCodeDAO.insertMapFields(context, mapFields);
        }
    }

    /**
     * Método cria o MAP com as novas transactions e insere na base de dados.
     */
    public void insertTransactionsFileBB(String conteudo) {
        // Same line format and rules as insertFieldsFileBB, but the map goes to the transactions
        // table.
        String[] vector;
        String[] vector2;
        HashMap<String, String> mapTransactions = new HashMap<String, String>();

        if (!conteudo.isEmpty()) {
            vector = conteudo.split("\\n");
            for (int i = 0; i < vector.length; i++) {
                vector2 = vector[i].split("\\|");
                if (vector2.length == 1) {
                    mapTransactions.put(vector2[0], "");
                } else {
                    mapTransactions.put(vector2[0], vector2[1]);
                }
            }
            BBCodeDAO.insertMapTransactions(context, mapTransactions);
        }
    }

    /**
     * Verificar versão dos campos.
     */
    public boolean isNewVersionFields() {
        // The "0" defaults are overwritten before use. Returns true only when both versions are
        // valid, the new code differs from the constant, the stored code is not "0", and the codes
        // differ ignoring case or the stored one is null. Examples: stored "2" and new "3" gives
        // true; stored "2" and new "4" gives false; stored "0" and new "3" gives false.
        String codCamposAtual = "0";
        String codCamposNovo = "0";
        if (isVersaoValida(versaoAtual) && isVersaoValida(novaVersao)) {
            codCamposAtual = versaoAtual.getItem().getCodCampos();
            codCamposNovo = novaVersao.getItem().getCodCampos();
            if (!NEW_FIELDS_CURRENT_VALUE.equals(codCamposNovo) && !"0".equals(codCamposAtual)) {
                if (codCamposAtual == null && codCamposNovo != null) {
                    return true;
                } else if (codCamposAtual != null && codCamposNovo != null && !codCamposAtual.equalsIgnoreCase(codCamposNovo)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Verificar versão das transactions.
     */
    public boolean isNewVersionTransactions() {
        // Applies the same rules as isNewVersionFields to the transaction codes, including the
        // exclusion of the constant.
        String codTransactionsAtual = "0";
        String codTransactionsNovo = "0";
        if (isVersaoValida(versaoAtual) && isVersaoValida(novaVersao)) {
            codTransactionsAtual = versaoAtual.getItem().getCodTransactions();
            codTransactionsNovo = novaVersao.getItem().getCodTransactions();
            if (!NEW_FIELDS_CURRENT_VALUE.equals(codTransactionsNovo) && !"0".equals(codTransactionsAtual)) {
                if (codTransactionsAtual == null && codTransactionsNovo != null) {
                    return true;
                } else if (codTransactionsAtual != null && codTransactionsNovo != null && !codTransactionsAtual.equalsIgnoreCase(codTransactionsNovo)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Unlike the other checks, only novaVersao must be valid. A missing stored row or code counts
     * as "0", so with no stored version a new code "5" gives true, while a new code "0" gives
     * false.
     */
    public boolean isNovaVersaoDadosTela() {
        String codVersaoAtual = "0";
        String codVersaoNovo;
        if (isVersaoValida(novaVersao)) {
            if (versaoAtual != null && versaoAtual.getItem() != null && versaoAtual.getItem().getCodDadosTelas() != null) {
                codVersaoAtual = versaoAtual.getItem().getCodDadosTelas();
            }
            codVersaoNovo = novaVersao.getItem().getCodDadosTelas();
            if (codVersaoAtual != null && codVersaoNovo != null && !codVersaoAtual.equalsIgnoreCase(codVersaoNovo)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Needs both versions valid and both codes non-null, so with no stored version it returns
     * false and only the forced flag triggers the mask download.
     */
    public boolean isNovaVersaoMascara() {
        String codVersaoAtual;
        String codVersaoNovo;
        if (isVersaoValida(versaoAtual) && isVersaoValida(novaVersao)) {
            codVersaoAtual = versaoAtual.getItem().getCodMascara();
            codVersaoNovo = novaVersao.getItem().getCodMascara();
            if (codVersaoAtual != null && codVersaoNovo != null && !codVersaoAtual.equalsIgnoreCase(codVersaoNovo)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same rules as isNovaVersaoMascara, applied to the field-type codes.
     */
    public boolean isNovaVersaoTipoCampo() {
        String codVersaoAtual;
        String codVersaoNovo;
        if (isVersaoValida(versaoAtual) && isVersaoValida(novaVersao)) {
            codVersaoAtual = versaoAtual.getItem().getCodTipoCampo();
            codVersaoNovo = novaVersao.getItem().getCodTipoCampo();
            if (codVersaoAtual != null && codVersaoNovo != null && !codVersaoAtual.equalsIgnoreCase(codVersaoNovo)) {
                return true;
            }
        }
        return false;
    }

    public boolean isVersaoValida(Versao versao) {
        return versao != null && versao.getItem() != null;
    }

    /**
     * Returns null when the file is absent from the bbcode directory, otherwise its content read
     * through getConteudoDoXML.
     */
    public String obtemArquivoXml(String nomeArquivo) {
        String fileContent = null;
        File arquivo = new File(getDiretorioBBCode(), nomeArquivo);
        try {
            if (arquivo.exists()) {
                fileContent = getConteudoDoXML(new FileInputStream(arquivo));
            }
        } catch (FileNotFoundException e) {
            Logger.errorWithThrowable(TAG, "Arquivo nao encontrado" + nomeArquivo, e);
        }
        return fileContent;
    }

    /**
     * Shows a non-cancelable dialog, then in the background copies the embedded base, loads the
     * bundled files, writes primeiroUso "false" and databaseUpdated "true" as strings, and chains
     * to versiona. The context must be an Activity, or the cast throws ClassCastException. The
     * preferences are written even after a logged SAXException.
     */
    public void persisteXmlsPadrao(Context context) {
        setContext(context);
        final ProgressDialog pd = new ProgressDialog(context);

        new ParallelAsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                try {
                    pd.setTitle(context.getString(R.string.bbcode_aguarde));
                    pd.setMessage(context.getString(R.string.bbcode_processando));
                    pd.setCancelable(false);
                    pd.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected Void doInBackground(final Void... params) {
                // The copy runs before parsing so the inserts below land in the embedded base.
                BBCodeDAO.copiaBaseEmbarcada(Versionador.this.context);
                try {
                    realizaParserXmlsPadrao(context);
                } catch (SAXException e) {
                    Logger.errorWithThrowable(Versionador.class.getSimpleName(), "", e);
                }

                pd.dismiss();

                SharedPreferences.Editor e;
                e = ((Activity) context).getPreferences(0).edit();
                e.putString("primeiroUso", String.valueOf(false));
                e.putString("databaseUpdated", String.valueOf(true));
                // commit writes synchronously, which runs on the background thread here.
                e.commit();

                // versiona sets the context again and starts a second background task only when
                // the device is connected.
                Versionador.getInstance().versiona(context);
                return null;
            }

        }.execute(null, null);

    }

    /**
     * Seta context
     *
     * @param context Contexto da aplicação.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Cria as tabelas de campos e transacoes e insere os novos arquivos.
     */
    public void updateDatebase(Activity activity) {

        setContext(activity);

        BBCodeDAO.createTableField(activity);
        BBCodeDAO.createTableTransaction(activity);

        insertNewFiles();

        SharedPreferences.Editor e;
        e = activity.getPreferences(0).edit();
        e.putString("databaseUpdated", String.valueOf(true));
        e.commit();
    }

    /**
     * Without connectivity nothing is scheduled and the stored data stays as it is. A SAXException
     * inside the task is logged, not rethrown.
     */
    public void versiona(Context context) {
        setContext(context);

        if (ConnectivityUtil.isConnected(context)) {
            new ParallelAsyncTask<Void, Void, Void>() {
                @Override
                protected void onPreExecute() {

                }

                @Override
                protected Void doInBackground(final Void... params) {
                    try {
                        gerenciaVersionamento(Versionador.this.context);
                    } catch (SAXException e) {
                        Logger.errorWithThrowable(TAG, "Erro ao carregar o XML de Configurações", e);
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {

                }

            }.execute(null, null);
        }
    }

}
