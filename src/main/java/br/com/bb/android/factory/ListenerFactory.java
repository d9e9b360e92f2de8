package br.com.bb.android.factory;

import android.content.DialogInterface;
import android.view.View;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.customs.builder.BuilderListener;
import br.com.bb.android.utils.RenderImplEnum;
import br.com.bb.android.utils.UtilString;

import java.util.HashMap;
import java.util.Map;

/**
 * Executor do Listener para o componente DaView.
 */
public final class ListenerFactory extends BaseFactory {
	/**
	 * The empty key is the fallback returned by obterNomeImplementacao when no other key matches,
	 * so any unmatched or empty URL resolves to the navigation listener.
	 */
	private static final String DEFAULT = "";

	/**
	 * Caminho completo para localizar as implementacoes de Builder com
	 * specific.
	 */
	private static final String PACKAGE = "br.com.bb.android.customs.builder.listener.";

	/**
	 * Chaves para realizar a associacao entre os objetos Builder.
	 */
	private static final String TELA = "tela";
	private static final String APARELHO = "aparelho";

	/**
	 * Variavel do tipo {@link ListenerFactory}.
	 */
	private static ListenerFactory builderFactory;

	/**
	 * Declara o {@link Map} de mapBuilderImpl.
	 */
	private static final Map<String, String> mapBuilderImpl = new HashMap<String, String>();

	/**
	 * Declara o {@link Map} de listenerImpl.
	 */
	private static final Map<String, BuilderListener> mapListenerImpl = new HashMap<String, BuilderListener>();

	/**
	 * Variavel do tipo {@link Global}.
	 */
	private static Global global = Global.getSessao();

	// Chaves de login lidas dos parametros do aplicativo
	private static String LOGIN = global.getParametrosApp().get("urlTelaLogin");
	/**
	 * These values are read once, when the class is first loaded, so Global must already hold the
	 * app parameters; a null here makes the contains and startsWith calls below throw.
	 */
	private static String LOGIN_PUSH = global.getParametrosApp().get("urlLoginPush");
	private static String LOGIN_NFC = global.getParametrosApp().get("urlLoginNFC");
	private static String LOGIN_PDF = global.getParametrosApp().get("urlLoginPDF");
	private static String LOGIN_SAQUE_MOVEL = global.getParametrosApp().get("loginSaqueMovel");

	/**
	 * Retorna a instancia da classe.
	 * 
	 * @return uma instancia de builderFactory.
	 */
	public static ListenerFactory getInstancia() {
		// Lazy singleton without synchronization; it is intended to be called from a single
		// thread.
		if (builderFactory == null) {
			builderFactory = new ListenerFactory();
		}
		return builderFactory;
	}

	/**
	 * Construtor.
	 */
	private ListenerFactory() {
		populaMapa();
	}

	/**
	 * Popula os mapBuilders.
	 */
	private void populaMapa() {
		// Several keys map to the same class name, and since instances are cached by class name,
		// every login key shares one LogarListenerImpl object.
		mapBuilderImpl.put(TELA, PACKAGE + RenderImplEnum.NavegarListenerImpl.toString());
		mapBuilderImpl.put(DEFAULT, PACKAGE + RenderImplEnum.NavegarListenerImpl.toString());
		mapBuilderImpl.put(APARELHO, PACKAGE + RenderImplEnum.AparelhoExecutaListenerImpl.toString());
		// If two of the login parameters hold the same text, the later put silently replaces the
		// earlier entry.
		mapBuilderImpl.put(LOGIN, PACKAGE + RenderImplEnum.LogarListenerImpl.toString());
		mapBuilderImpl.put(LOGIN_PUSH, PACKAGE + RenderImplEnum.LogarListenerImpl.toString());
		mapBuilderImpl.put(LOGIN_NFC, PACKAGE + RenderImplEnum.LogarListenerImpl.toString());
		mapBuilderImpl.put(LOGIN_PDF, PACKAGE + RenderImplEnum.LogarListenerImpl.toString());
		mapBuilderImpl.put(LOGIN_SAQUE_MOVEL, PACKAGE + RenderImplEnum.LogarListenerImpl.toString());
		mapBuilderImpl.put("protocolo:", PACKAGE + RenderImplEnum.ProtocoloListenerImpl.toString());
	}


	/**
	 * Metodo responsavel por obter um Listener para o Builder solicitado.
	 * 
	 * @param string - acao deve conter o valor do atributo URL da acao que se
	 *            quer realizar.
	 * @param BaseActivity - activity
	 * @return Listener.
	 */
	public View.OnClickListener obterListener(String string, BaseActivity activity) {
		BuilderListener builderListenerImpl = null;
		try {
			// The cache is keyed by the full class name, not by the URL, so each implementation is
			// instantiated at most once and then reused for every action.
			String nomeImpl = mapBuilderImpl.get(obterNomeImplementacao(string));
			if (mapListenerImpl.containsKey(nomeImpl)) {
				builderListenerImpl = mapListenerImpl.get(nomeImpl);
			} else {
				// Requires a public no-argument constructor in the named class, otherwise
				// InstantiationException or IllegalAccessException is logged.
				builderListenerImpl = (BuilderListener) Class.forName(nomeImpl).newInstance();
				mapListenerImpl.put(nomeImpl, builderListenerImpl);
			}
		} catch (IllegalAccessException ex) {
			getLogger().erro(global.getContextoAtual().getString(R.string.erro),
					global.getContextoAtual().getString(R.string.erro_acesso_classe), ex);
		} catch (InstantiationException ex) {
			getLogger().erro(global.getContextoAtual().getString(R.string.erro),
					global.getContextoAtual().getString(R.string.erro_instanciar_impl), ex);
		} catch (ClassNotFoundException ex) {
			getLogger().erro(global.getContextoAtual().getString(R.string.erro),
					global.getContextoAtual().getString(R.string.classe_nao_encontrada), ex);
		}
		// When reflection fails the error is only logged and the caller receives null, so callers
		// must handle a missing listener.
		return (builderListenerImpl != null) ? builderListenerImpl.obterListener(string, activity)
				: null;
	}

    /**
     * Same lookup and caching as obterListener, but asks the implementation for a dialog button
     * listener instead of a view listener.
     */
    public DialogInterface.OnClickListener obterListenerDialog(String string, BaseActivity activity) {
        BuilderListener builderListenerImpl = null;
        try {
            String nomeImpl = mapBuilderImpl.get(obterNomeImplementacao(string));
            if (mapListenerImpl.containsKey(nomeImpl)) {
                builderListenerImpl = mapListenerImpl.get(nomeImpl);
            } else {
                builderListenerImpl = (BuilderListener) Class.forName(nomeImpl).newInstance();
                mapListenerImpl.put(nomeImpl, builderListenerImpl);
            }
        } catch (IllegalAccessException ex) {
            getLogger().erro(global.getContextoAtual().getString(R.string.erro),
                    global.getContextoAtual().getString(R.string.erro_acesso_classe), ex);
        } catch (InstantiationException ex) {
            getLogger().erro(global.getContextoAtual().getString(R.string.erro),
                    global.getContextoAtual().getString(R.string.erro_instanciar_impl), ex);
        } catch (ClassNotFoundException ex) {
            getLogger().erro(global.getContextoAtual().getString(R.string.erro),
                    global.getContextoAtual().getString(R.string.classe_nao_encontrada), ex);
        }
        return (builderListenerImpl != null) ? builderListenerImpl.obterListenerDialog(string, activity)
                : null;
    }

    /**
	 * Metodo que retorna o nome da chave de mapBuilderImpl para o componente
	 * solicitado.
	 * 
	 * @param string
	 * @return retorna o nome para a implementacao a ser utilizada.
	 */
	private String obterNomeImplementacao(String string) {

		if (!UtilString.isNullOrEmpty(string)) {
			// Order matters: the exact match on the login screen is tested first, then contains
			// for push and mobile withdrawal, then prefixes; a URL matching several rules takes
			// the first one.
			if (LOGIN.equals(string)) {
				return LOGIN;
			} else if (string.contains(LOGIN_PUSH)) {
				return LOGIN_PUSH;
			} else if (string.contains(LOGIN_SAQUE_MOVEL)) {
				return LOGIN_SAQUE_MOVEL;
			} else if (string.startsWith(LOGIN_NFC)) {
				return LOGIN_NFC;
			} else if (string.startsWith(LOGIN_PDF)) {
				return LOGIN_PDF;
			} else if (string.startsWith(TELA)) {
				return TELA;
			} else if (string.startsWith(APARELHO)) {
				return APARELHO;
			} else if (string.equalsIgnoreCase("protocolo:")) {
				return "protocolo:";
			}
		}
		return DEFAULT;
	}
}
