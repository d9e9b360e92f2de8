/*
 * Collects string and int constants shared across the app in one interface: key names for
 * parameters, preferences and URLs, date and input-mask patterns, HTTP header and charset names,
 * regular expressions, Lint and warning suppression ids, and package prefixes ending in a dot.
 * Every field is a compile-time constant, so the compiler copies its value into each class that
 * reads it, and a changed value only takes effect in classes recompiled afterwards. Several
 * entries share a value, such as LOJA and PARAMETRO_LOJA, so they are interchangeable wherever
 * only the string matters.
 */
package br.com.bb.android.utils;

/**
 * Fields of an interface are implicitly public, static and final, so the modifiers below change
 * nothing; a class that implements Constantes can use every name unqualified, while other code
 * writes Constantes.NAME.
 */
public interface Constantes {

	//Parâmetros de URL
	public static final String compartilhar = "compartilhar";
	public static final String BASE_64 = "base64";
	public static final String STATIC_ACCESS = "static-access";
	public static final String PARAMETROS_NFC = "pr";
	/**
	 * SimpleDateFormat pattern with zero-padded two-digit day and month and a four-digit year, so
	 * every formatted value is ten characters, the same length as MASCARA_DATA.
	 */
	public static final String FORMATO_DATA_PUSH = "dd/MM/yyyy";
	/**
	 * Year, month, day with zero padding, so formatted strings sort alphabetically in the same
	 * order as the dates they hold.
	 */
	public static final String FORMATO_DATA = "yyyy-MM-dd";
	/**
	 * Has no slashes or colons, so its output can sit in a file name; it is always fifteen
	 * characters (eight for the date, the underscore, six for the 24-hour time) and sorts
	 * chronologically as text.
	 */
	public static final String FORMATO_DATA_HORA = "yyyyMMdd_HHmmss";
	/**
	 * "HH" is the 24-hour field, so 14:05:09 formats as "14:05:09" and 02:05:09 as
	 * "02:05:09".
	 */
	public static final String FORMATO_DATA_SAQUE_MOVEL = "yyyy/MM/dd_HH:mm:ss";
	/**
	 * Month and year only; seven characters once formatted, matching the seven slots of
	 * MASCARA_DATA_MES_ANO.
	 */
	public static final String MES_ANO = "MM/yyyy";
	/**
	 * HTTP header names; HTTP treats header names case-insensitively, so a differently cased
	 * Set-Cookie from a server names the same header, though a plain String.equals against these
	 * values would miss it.
	 */
	public static final String COOKIE = "Cookie";
	public static final String SET_COOKIE = "Set-Cookie";
	public static final String USER_AGENT = "User-Agent";
	/**
	 * Token for the Accept-Encoding request header; a response whose Content-Encoding is gzip
	 * carries a compressed body that has to be unwrapped, for example with
	 * java.util.zip.GZIPInputStream, before it can be read as text.
	 */
	public static final String GZIP = "gzip";
	public static final String ACCEPT_ENCODING = "Accept-Encoding";
	public static final String CONTENT_ENCODING = "Content-Encoding";
	/**
	 * Charset names as accepted by Charset.forName and String.getBytes; an accented letter takes
	 * two bytes in UTF-8, while US-ASCII has no encoding for it and String.getBytes writes a
	 * replacement byte instead.
	 */
	public static final String ENCODE = "UTF-8";
	public static final String PREFERRED_ENCODING = "US-ASCII";
	public static final String GET = "get";
	public static final String SET = "set";
	public static final String LISTA_NFC = "lista_nfc";
	public static final String VERSAO_LISTA_NFC = "versaoLista";
	public static final String SPLASH = "SPLASH";
	public static final String SUPPRESS_LINT_DATE_FORMAT = "SimpleDateFormat";
	/**
	 * The four-letter word, not a null reference: String.valueOf on a null object and string
	 * concatenation with null both produce this text, so it can be compared against such results.
	 */
	public static final String NULL = "null";
	public static final String COMPROVANTE = "comprovante";
	

	/** Tipos de Ação */
	public static final String ACAO_BOTAO_1 = "acaoBotao1";
	public static final String ACAO_BOTAO_2 = "acaoBotao2";
	public static final String ROTULO_BOTAO_1 = "rotuloBotao1";
	public static final String ROTULO_BOTAO_2 = "rotuloBotao2";
	public static final String ACAO_EXECUTADA = "acaoExecutada";
	public static final String INDICE_TELA = "indiceTela";
	public static final String RETORNA_PARA = "retornarPara";
	public static final String ANDROID = "Android";
	
	public static final String ACAO_DE_RETORNO = "acaoDeRetorno";
	public static final String ACAO_LOCAL = "acaoLocal";
	public static final String ACAO_TELA_LOGIN_NOTIFICACAO = "telaLoginPush";
	public static final String ACAO_LOGIN_NOTIFICACAO = "login";
	public static final String ACAO_ABRIR_TELA_TRANSACAO = "abrirTelaTransacoes";
	public static final String ENTRADA_TELA_LOCAL = "entradaTelaLocal";
	public static final String ACAO_SUCESSO = "acaoSucesso";
	public static final String ACAO_SUCESSO_ID = "acaoSucessoId";
	public static final String ACAO_RETORNO = "acaoRetorno";
	public static final String ACAO_RETORNO_ID = "acaoRetornoId";
	public static final String ESCONDER_BOTAO = "esconderBotao";
	public static final String ACAO_ATUAL = "acaoAtual";
	
	public static final String ACAO_PLUGIN_PDF = "acaoPluginPDF";
	public static final String URL_PDF = "urlPdf";
	public static final String URL_LOGIN_PDF = "urlLoginPDF";
	public static final String URL_PAGAMENTO_PDF = "urlPagamentoPDF";
	public static final String SERVICO_PDF = "servicoPDF";
	public static final String NOME_PARAMETRO_TRANSACAO = "idEvento";
	
	public static final String ID_REGISTRO = "idRegistroNotificacao";
	public static final String CODIGO_LIDO = "codigoLido";
	
	public static final String CODIGO_NOTIFICACAO = "codigoNotificacao";
	
	//Tipos de Arquivo
	public static final String EXTENSAO_PDF = "extensaoPDF";
	public static final String EXTENSAO_XML = "extensaoXML";
	public static final String EXTENSAO_PNG = "extensaoPNG";
	public static final String IS_MENU_CONTEINER = "heMenuDeConteiner";
	/**
	 * Consecutive ints from 0 to 3, usable as switch labels or array indexes; COMPARTILHAR is a
	 * different field from the lowercase String compartilhar at the top, since Java names are
	 * case-sensitive.
	 */
	public static final int ABRIR = 0;
	public static final int COMPARTILHAR = 1;
	public static final int SALVAR_DISCO = 2;
	public static final int IMPRIMIR = 3;
	public static final String DATA_ANEXO = "_data";
	public static final String INICIO_ANEXO = "inicioAnexo";
	public static final String INICIO_ARQUIVO = "inicioArquivo";
	public static final String CONTEINER_LOCAL = "conteinerLocal";
	public static final String CONTEINER_NULO = "Conteiner Nulo";
	public static final String TIPO_CODIGO_BARRAS = "codigodebarras";
	/**
	 * Upper-case, unlike ProtocoloEnum.abrirBBCode: Enum.valueOf is case-sensitive, so
	 * ProtocoloEnum.valueOf with this string throws IllegalArgumentException, while
	 * TIPO_CODIGO_BARRAS and TIPO_QRCODE spell ProtocoloEnum constants exactly.
	 */
	public static final String TIPO_BB_CODE = "ABRIRBBCODE";
	public static final String TIPO_BB_CODE_KEY = "BBCODEKEYREGISTER";
	public static final String TIPO_QRCODE = "qrcode";
	public static final String FILE_VERSAO = "versao_render.properties";
	/**
	 * Standard algorithm name accepted by java.security.MessageDigest.getInstance, which returns a
	 * 16-byte digest for this algorithm.
	 */
	public static final String MD5 = "MD5";
	public static final String APARELHO = "aparelho";
	public static final String SERIAL = "serial";
	
	public static final String IDH = "idh";
	
	public static final String LOJA = "loja";
	public static final String HI = "hi";
	public static final String SE = "se";
	public static final String SENAO = "senao";
	public static final String AC = "ac";
	public static final String TP = "tp";
	public static final String RECONHECIMENTO_VOZ = "reconhecimentoVoz";
	public static final String SWYPE = "swype";

	public static final String DEFAULT = "default";
	public static final String ERRO = "Erro";
	/**
	 * Equals ERRO followed by the Impl suffix, the same suffix every ExecutorEnum and
	 * ExecutorProtocoloEnum constant ends with.
	 */
	public static final String ERRO_IMPL = "ErroImpl";
	public static final String FALHA_EVENTO = "Falha ao executar evento!";
	public static final String APP_IN_BETA = "aplicativoPiloto";

	/** Response Codes */

	/** Success codes */
	public static final int RESULT_OK = 200;

	/**
	 * Same values as the ConnectivityManager network-type constants of these names, held here as
	 * plain ints.
	 */
	public static final int TYPE_MOBILE_MMS = 2;
	public static final int TYPE_BLUETOOTH = 7;
	public static final int TYPE_DUMMY = 8;

	
	//LEITOR DE CÓDIGO DE BARRAS
	public static final String SCAN_MODE = "SCAN_MODE";
	/**
	 * Value for the ZXing scanner's SCAN_MODE extra that restricts a scan to QR codes; SCAN_RESULT
	 * further down is the extra that holds the decoded text.
	 */
	public static final String QRCODE_MODE = "QR_CODE_MODE";
	public static final String PARAMETRO_CODIGO_CAPTURADO = "codigoBarraCapturado";

	/** Parsers */
	public static final String CENTRALIZADOR_SERVIDOR_CLASS = "br.com.bb.mov.infra.CentralizadorServidor";
	/**
	 * Simple name of the class in CENTRALIZADOR_SERVIDOR_CLASS; the two strings are independent
	 * and unchecked by the compiler, so renaming that class means editing both.
	 */
	public static final String CENTRALIZADOR_SERVIDOR_TIPO = "CentralizadorServidor";
	public static final String PACOTE_ACAO_PARSER = "br.com.bb.android.service.acaoparse.";
	/**
	 * Package prefixes end in a dot so that appending a simple class name gives a fully qualified
	 * name: PACOTE_PROTOCOLO plus ProtocoloLocalImpl, a constant name in ExecutorProtocoloEnum,
	 * gives br.com.bb.android.service.protocolo.ProtocoloLocalImpl, the form Class.forName
	 * expects.
	 */
	public static final String PACOTE_PROTOCOLO = "br.com.bb.android.service.protocolo.";
	
	/**
	 * Eight # slots and two slashes, ten characters, the same layout FORMATO_DATA_PUSH produces,
	 * so a fully masked entry fits that pattern.
	 */
	public static final String MASCARA_DATA = "##/##/####";
	public static final String MASCARA_DATA_MES_ANO = "##/####";
	/**
	 * Both groups are greedy, so the split happens at the last plus sign: "a+b+c" gives group 1
	 * "a+b" and group 2 "c"; a string with no plus sign does not match.
	 */
	public static final String REGEX_MAIS = "(.*)\\+(.*)";
	/**
	 * Matches one non-digit at a time; replaceAll with an empty replacement turns "12.345-6" into
	 * "123456", and an input with no digits becomes empty.
	 */
	public static final String REGEX_REMOVE_CARACTERES_NAO_NUMERICOS = "[^\\d]";
	public static final String SENDER_ID = "pushSenderId";
	
	//TAGS HTML
	public static final String ABRE_TAG_BOLD = "<b>";
	public static final String FECHA_TAG_BOLD = "</b>";
	
	
	public static final String URL_PORTAL = "portal";
	public static final String URL_SEGMENTACAO = "urlSegmentacao";
	public static final String URL_LOGIN_PUSH = "urlLoginPush";
	public static final String URL_NFC = "urlNFC";
	public static final String URL_MARKET = "urlMarket";
	public static final String URL_GOOGLE_PLAY = "urlGooglePlay";
	public static final String URL_BOLETO = "boleto";
	public static final String URL_TELEFONES = "telefones";
	public static final String URL_QRCODE = "urlQrcode";
	
	
	public static final String URL_REDES = "redesAtendimento";
	public static final String URL_USUARIOS = "urlUsuarios";
	public static final String URL_ACESSE_SUA_CONTA = "acesseSuaConta";
	public static final String URL_VERSIONAMENTO = "urlVersionamento";
	public static final String URL_PLUGIN_LOJA = "urlPluginLoja";
	public static final String URL_OFERTA = "urlOferta";
	public static final String URL_SEGURO_AUTO = "seguroAuto";
	public static final String URL_MAIS_APlICACAO = "urlMaisAplicacao";
	public static final String URL_MENU_ICONICO = "urlMenuIconico";
	public static final String URL_BBCODE = "bbcode";
	public static final String URL_ACHE_FACIL = "urlAcheFacil";
	
	public static final String URL_LOGIN_NFC = "urlLoginNFC";
	public static final String URL_CENTRALIZADOR = "urlCentralizador";
	public static final String URL_LOGIN_NOTIFICACAO = "urlLoginNotificacao";
	public static final String URL_CENTRALIZADOR_BETA = "urlCentralizadorBeta";
	public static final String URL_DETALHE_NOTIFICACAO = "urlDetalhesNotificacao";
	public static final String URL_TELA_HOME = "urlTelaHome";
	public static final String URL_TELA_FAVORITOS = "urlTelaFavoritos";
	public static final String URL_TELA_CONFIGURACOES = "urlTelaConfig";
	public static final String URL_TELA_MENU = "urlTelaMenu";
	public static final String URL_TELA_WIDGETS = "urlTelaWidgets";
	public static final String URL_LOGIN = "urlTelaLogin";
	public static final String URL_LOGIN_GENERICO = "urlTelaLoginGenerico";
	
	public static final String URL_LOGIN_PJ = "urlTelaLoginPJ";
	public static final String URL_APLICATIVOS_DEFAULT = "urlAppsPadrao";
	public static final String PARAMETRO_SEGMENTO = "segmento";
	public static final String PARAMETRO_NOME_CLIENTE = "nomeCliente";
	public static final String PARAMETRO_TITULARIDADE = "titularidade";
	public static final String PARAMETRO_AGENCIA = "ag";
	public static final String PARAMETRO_CONTA = "cc";
	public static final String PARAMETRO_DEPENDENCIA_ORIGEM = "dependenciaOrigem";
	public static final String PARAMETRO_NUMERO_CONTRATO_ORIGEM = "numeroContratoOrigem";
	
	public static final String TELA_ERRO = "telaErro";
	public static final String TELA = "tela";
	public static final String HEADER_HTTP = "headerHTTP";
	
	public static final String URL_HOME_BROKER = "homeBroker";
	public static final String ID_HOME_BROKER = "idhomeBroker";
	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String VALUE = "value";
	public static final String UNCHECKED = "unchecked";
	public static final String STRING = "string";

	/**
	 * Display labels with spaces and capitals, distinct from the URL_* keys for the same services
	 * above: URL_PORTAL is "portal" while PORTAL is "Portal BB".
	 */
	public static final String PORTAL = "Portal BB";
	public static final String BOLETO = "Segunda via de boleto";
	public static final String BBGOV = "BB Governo";
	public static final String BBEMPRESA = "BB Empresa";
	public static final String SEGURO_AUTO = "BB Seguro Auto";
	public static final String BBCODE = "BB Code";
	public static final String REDES = "Rede de atendimento";
	public static final String HOME_BROKER = "Home Broker";
	public static final String TELEFONES = "Telefones";
	public static final String ACESSE_SUA_CONTA = "Acesse sua conta";
	
	/** Tipo de Leitura */
	public static final String TIPO_LEITURA = "tipo";
	
	/** Icones na Tela Acao */
	public static final String URL_BB = "urlBB";
	public static final String URL_BBGOV = "bbGov";
	public static final String URL_BBEMPRESA = "bbEmpresa";
	
	public static final String JSESSIONIDATTR = "jsessionid";
	public static final String PUSH = "push";
	/** Conteiners */
	public static final String INSTALADOS = "instalados";
	/** Usuario conectado */
	public static final String USUARIOS = "usuarios";
	public static final String APELIDO = "apelido";
	
	/** Classes de Builder */
	public static final String PACOTE_BUILDER_TELA = "br.com.bb.android.customs.builder.tela.";
	/**
	 * Like the protocol prefixes, each builder package ends in a dot, and moving a builder class
	 * to another package leaves these strings naming the old one.
	 */
	public static final String PACOTE_BUILDER_LAYOUT = "br.com.bb.android.customs.builder.layout.";
	public static final String PACOTE_BUILDER_LISTENER = "br.com.bb.android.customs.builder.listener.";
	public static final String PACOTE_BUILDER_COMPONENT = "br.com.bb.android.customs.builder.component.";
	public static final String PACOTE_BUILDER_VIEW = "br.com.bb.android.customs.builder.view.";
	
	/** Constante da Activity de Inicio */
	public static final String ACTIVITY_INICIO = "ACTIVITY_INICIO";
	
	public static final String IS_PRIMEIRO = "isPrimeiro";
	public static final String FUNDO = "fundo";
	/** Informacoes basicas do celular */
	public static final String CAMINHO_CPU_INFO = "cpuInfo";
	/**
	 * Binary name of a nested class: the $ separates R from its nested id class, which is the form
	 * Class.forName takes, rather than the source form with a dot.
	 */
	public static final String CAMINHO_IDS_ANDROID = "com.android.internal.R$id";
	public static final String CAMINHO_ARQUIVO_CAT = "binCat";
	
	/**CPU Info*/
	public static final String DS = "ds";
	public static final String CLOCK = "clock";
	
	/** Tipo de Login */
	public static final String TIPO_LOGIN = "loginEntrada";
	public static final String AUTOMATICO = "automatico";
	public static final String MANUAL = "manual";
	public static final String ID_DISPOSITIVO = "idDispositivo";
	
	public static final String JSON_ERROR = "JSON_ERROR";
	
	/**
	 * Atributos das viewers
	 */
	public static final String PARAMETROS = "parametros";
	public static final String PARAMETROS_CAIXA_SELECAO = "parametrosCaixaSelecao";
	public static final String TEXT_VIEW = "textView";
	/**
	 * Matches one percent-escape such as "%2F" or "%2f"; "%2" followed by a non-hex character or
	 * by the end of the string does not match, so find() tells whether a string already holds
	 * URL-encoded bytes.
	 */
	public static final String REGEX_ENCODE = "%[a-fA-F0-9]{2}";
	public static final String NEW_API = "NewApi"; 
	
	/**
	 * Controle de servidor
	 */
	public static final String TIME_OUT = "TIMEOUT";
	
	/** Cripto */
	public static final String CRIPTO_AES = "AES/ECB/PKCS5Padding";
	/**
	 * Alternation of ; ( ) { } escaped for regex use; "a(b);c".split with it gives "a", "b", "",
	 * "c". The empty string comes from two delimiters in a row, while String.split drops trailing
	 * empty strings.
	 */
	public static final String QUEBRA_STRING = ";|\\(|\\)|\\{|\\}";
	
	/**
	 * Groups 1 and 2 are the names either side of the colon and group 3 is the quoted value: for x
	 * : y = "abc" they are x, y and abc. The name classes allow zero characters, and group 3 is
	 * greedy, so it runs to the last quote on the line.
	 */
	public static final String REGEX_ATRIBUICAO = "([a-zA-Z0-9]*) *: *([a-zA-Z0-9]*) *= *[\"'](.*)[\"'] *";
	/**
	 * Groups 1 and 2 are names, 3 is the operator and 4 is the quoted value: a:b != "1" gives a,
	 * b, != and 1. For a:b <= "5" the alternative < is tried first and fails because = is not a
	 * quote, so backtracking then picks <=.
	 */
	public static final String REGEX_CONDICIONAL = "([a-zA-Z0-9]*) *: *([a-zA-Z0-9]*) *(==|!=|<|<=|>|>=) *[\"'](.*)[\"'] *";
	
	public static final String FLAG_DESEVOLVIMENTO = "desenvolvimento";
	/** Chaves dos dados na Preferenece */
	public static final String PREFERENCE_FILE_KEY = "br.com.bb.android.mov-android-app";
	public static final String CHAVE_PATH_DIRETORIO = "path";
	public static final String CHAVE_VERSAO = "versao";
	public static final String CHAVE_VERSION_CODE = "versionCode";
	public static final String MENSAGEM_ERRO = "mensagemDeErro";
	public static final String NOME_ARQUIVO_PDF = "nomeArquivoPdf";
	public static final String TIPO_ARQUIVO_IMAGEM = "tipoArquivoImagem";
	public static final String TIPO_ARQUIVO_PDF = "tipoArquivoPdf";
	
	/**
	 * Kept as a String so the leading zeros survive; parsed with Integer.parseInt it would become
	 * 1 and no longer match the text form.
	 */
	public static final String VALOR_TRANSACAO_PDF = "0001";
	public static final String NOME_PARAMETRO_CODIGO = "nomeParametroCodigo";
	
	//Activities
	public static final String CAMINHO_COMPROVANTE = "caminhoComprovante";
	public static final String TIPO_EMAIL_GOOGLE = "tipoEmailGoogle";
	public static final String ORIENTACAO = "orientacao";
	public static final String IMG_CONTEXTO = "contexto";
	public static final String IMG_CONTEXTO_HORIZONTAL = "contextoHorizontal";
	public static final String IMG_LOGO = "logo";
	public static final String IMG_LOGO_HORIZONTAL = "logo_horizontal";
	public static final String IMG_SAIR = "img_sair";
	public static final String OPCOES_DE_CONTEXTO = "opcoes_de_contexto";
	/**
	 * Ends in a colon, like ACAO_NFC and PROTOCOLO, so "push:" followed by more text passes
	 * startsWith(ACAO_NOTIFICACAO), while the bare key PUSH, "push", does not.
	 */
	public static final String ACAO_NOTIFICACAO = "push:";
	public static final String ANDROID_RESOURCE = "androidResource";
	public static final String APLICATIVOS_PADRAO = "aplicativosPadrao";
	/**** PREVIEW SAQUE MÓVEL ****/
	public static final String PREVIEW_SIZE_VALUES = "preview-size-values";
 	public static final String PREVIEW_SIZE_VALUE = "preview-size-value";
 	public static final String PREVIEW_FORMAT = "preview-format";
 	public static final String PREVIEW_VALUE = "yuv420p";
 	
 	/**
 	 * NFC further down is the same word without the colon; startsWith(NFC) also accepts "nfcX",
 	 * while ACAO_NFC requires the separator.
 	 */
 	public static final String ACAO_NFC = "nfc:";
 	public static final String ACAO_TRANSACAO_NFC = "executaTransacao";
 	public static final String TITULO_JSON_NFC = "br.msg.nfc";
 	public static final String LOGIN_SAQUE_MOVEL = "loginSaqueMovel";
	public static final String URL_LOGOFF = "urlLogoff";
	
	public static final String SAIR = "sair";
	public static final String ID_BBGOV = "idbbGov";
	
	//java script print
	/**---- INTERFACE JAVA SCRIPT ----*/
	public static final String JS_INTERFACE = "AndroidPrintDialog";
	public static final String PRINT_URL = "printURL";
	
	public static final String ACAO_OUTRA_CONTA_NFC = "outra";
	
	//***************** INTENT ZXING *********//

	public static final String ZXING_SCAN_REQUEST = "zxingScanRequest";
	public static final String ZXING_INTENT = "zxingIntent";
	public static final String ZXING_URL = "zxingURL";
	public static final String INTENT_ACHE_FACIL_DEFAULT = "intentDefault";
	//***********************BB CHECK BOX*****//
	public static final String BB_CHECK_BOX = "BBCheckBox ";
	public static final String CHECK_BOX = "checkBox";
	public static final String FOTO_FRAME = "foto_frame";
	public static final String RESOLUCAO = "resolucao";
	public static final String QUALIDADE = "qualidade";
	public static final String FOTO = "foto";
	
    /**
     * With four icons per row, ten icons fill two full rows and leave two in a third, which is (10
     * + 4 - 1) / 4 = 3 rows in integer arithmetic.
     */
    public static final int ICONES_POR_LINHA =4;
	/**
	 * Widths are stored as Strings and need Float.parseFloat before use; a malformed value throws
	 * NumberFormatException only at that point, not at compile time.
	 */
	public static final String LARGURA_DIVISAO_ESPACO = "0.1";
	public static final String LARGURA_DIVISAO_ESPACO_IMAGEM = "0.05";
	public static final String LARGURA_TEXTO_IMAGEM_TRANSACAO = "0.75";
	public static final String LARGURA_DIVISAO_TITULO_LABEL = "0.3";
	/**
	 * Parses to -1, which equals ViewGroup.LayoutParams.MATCH_PARENT; LARGURA_DEFAULT holds the
	 * same string.
	 */
	public static final String LARGURA_DIVISAO_VALOR_CONTA = "-1";
	public static final String LARGURA_DEFAULT = "-1";
	/** Constante da imagem a ser Alterada */
	public static final String IMAGEM_SELECIONADA = "pathImageSelect";
	
	public static final String NUMERO = "numero";
	public static final String CLOCK_INFO = "clockInfo";
	
	//***********************CAMERA*****//
	public static final String FEATURE_CAMERA_FRONT = "android.hardware.camera.front";
	public static final String CAMERA_FRONTAL = "cameraFrontal";
	public static final String CARGA_IMAGEM = "cargaImagem";
	public static final String CAMERA = "camera";
	
	//ACAO GALERIA
	public static final String BUFFER_ARQUIVO = "bufferArquivo";

	
	/** CÂMERA FOCUS */
	public static final String MAX_ZOOM =  "max-zoom";
	public static final String MOT_ZOOM_STEP =  "mot-zoom-step";
	public static final String ZOOM =  "zoom";
	public static final String ZOOM_SUPPORTED =  "zoom-supported";
	public static final String PICTURE_ZOOM_MAX = "taking-picture-zoom-max";
	public static final String MOT_ZOOM_VALUES =  "mot-zoom-values";
	public static final String TAKING_PICTURE_ZOOM =  "taking-picture-zoom";
	
	//BBCode
	public static final String CHAVE_ACAO = "chaveAcao";
	
	//TIPO ACAO TIRAR FOTO
	public static final String MODO_CAPTURA = "modo_captura";
	public static final String SCAN_RESULT = "SCAN_RESULT";
	/***********************PDF PATH******/
	public static final String DIRETORIO_PDF = "nomeDiretorioPdf";
	
	
	public static final String URL_SDCARD = "urlSDCard";
	
	//PORTRAIT MODE
	public static final int ORIENTATION_PORTRAIT_NORMAL = 1;
	/**
	 * Numbered out of source order, with portrait as 1 and 2 and landscape as 3 and 4, so code
	 * comparing against these must use the names rather than assume the declared sequence.
	 */
	public static final int ORIENTATION_LANDSCAPE_NORMAL=3;
	public static final int ORIENTATION_PORTRAIT_INVERTED = 2;
	public static final int ORIENTATION_LANDSCAPE_INVERTED = 4;
	
	public static final String AG_DESTINO = "dependenciaDestino";
	public static final String CC_DESTINO = "numeroContratoDestino";
	
	public static final String TT_DESTINO = "titularidadeDestino";
	public static final String PARAM_TITULARIDADE = "tt";
	
	public static final String VS = "vs";
	public static final String UI = "ui";
	
	/**
	 * CALLBACK MENU CONTAINER
	 */
	public static final String SELECIONAR_PERFIL  = "selecionarPerfil";
	public static final String ACOES_TELA = "acoesTela";
	public static final String PROTOCOLO_APARELHO = "protocoloAparelho";

	/**
	 * MASCARA WEBVIEW
	 */
	public static final String CONTEXTO_PF = "contextoPF";
	public static final String CONTEXTO_PJ = "contextoPJ";
	
	/**
	 * MENU COMPROVANTE
	 */
	public static final String PARAMETRO_CHAVE_J = "chaveJ";
	/**
	 * Same value as LOJA, so the two keys address the same entry in any map or query string.
	 */
	public static final String PARAMETRO_LOJA = "loja";
	
	public static final String EXECUTAR_COMANDO_VOZ = "executarComandoVoz";
	
	/***** ATIVIDADES ******/
	public static final String ACTION_PDF = "actionPDF";
	public static final String CLOSE_POST_MESSAGE_NAME = "cp-dialog-on-close";
	public static final String EXECUTAR = "executar";
	
	/**
	 * Colon-terminated prefix; the PROTOCOLO_* names that follow carry no colon and are plain key
	 * words.
	 */
	public static final String PROTOCOLO = "protocolo:";
	public static final String URL = "url";
	public static final String PROTOCOLO_OUTRA_CONTA = "outraConta";
	public static final String PROTOCOLO_INSTALADOS = "protocoloInstalados";
	public static final String PROTOCOLO_LOCAL = "protocoloLocal";
	public static final String PROTOCOLO_PERFIL = "protocoloPerfil";

	public static final String UTIL_COMPONENTE = "UTIL_COMPONENTE";
	public static final String PROTOCOLO_TELEFONE = "protocoloTel";
	
	
	public static final String ROOT = "root";
	/**
	 * Matches the ProtocoloEnum constant nfc exactly, so ProtocoloEnum.valueOf(NFC) succeeds.
	 */
	public static final String NFC = "nfc";
	public static final String TITLE = "title";
	public static final String TITLE_CONTAINER = "title_container";
	
	public static final String CPU = "cpu";
	public static final String RAM = "ram";
	public static final String ROM = "rom";
	
	
	public static final String TELEFONE_SUPORTE_NOVO = "telefoneSuporteNovo";
	
	
	public static final String EXIBIR = "exibir";
	
	
	public static final String SDEXTERNO = "espacoSDExterno";
	public static final String SDINTERNO = "espacoSDInterno";
	
	public static final String URL_SERVIDOR_ATUAL = "urlServidorAtual";
}
