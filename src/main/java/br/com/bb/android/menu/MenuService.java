package br.com.bb.android.menu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.connector.exception.CouldNotCreateHttpConnectionToServerException;
import br.com.bb.android.api.connector.exception.CouldNotDecompressResponseException;
import br.com.bb.android.api.connector.exception.MessageErrorException;
import br.com.bb.android.api.connector.exception.NetworkOutOfRangeException;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.error.ErrorLogController;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.menutransacional.R;
import br.com.bb.android.parser.menu.MenuCommomRootBean;
import br.com.bb.android.servicemanager.ServiceManager;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.util.HashMap;
import java.util.Map;

/**
 * Classe responsavel por carregar o menu transacional.
 */
public class MenuService {


	/**
	 * Tag que identifica a classe MenuService
	 */
	public final static String TAG = MenuService.class.getSimpleName();


	/**
	 * debugMode indica se a classe deve rodar imprimindo códigos de debug no Console 
	 */
	public static boolean DEBUG_MODE = false;
	
	/**
	 * Menu completo em cache.
	 */
	public static MenuCommomRootBean sCommonVersionedMenu = null;
	/**
	 * Menu de favoritas em cache.
	 */
	public static MenuCommomRootBean sFavoritesVersionedMenu = null;
	/**
	 * Menu de sugestões em cache.
	 */
	public static MenuCommomRootBean sSugestionVersionedMenu = null;

	private String mUrlDownload = "";
	private Context mContext = null;

	/**
	 * Método construtor.
	 * 
	 * @param urlDownloadMenu url para download do menu
	 * @param context contexto da aplicação
	 */
	public MenuService(String urlDownloadMenu, Context context) {
		this.mUrlDownload = urlDownloadMenu;
		this.mContext = context;
	}

	/**
	 * Faz a chamada para obter o menu transacional que é um objeto 
	 * do tipo MenuCommomRootBean. Ele abstrai os tipos de mnu (menu comum, favortios e sugestões) 
	 * por meio do padrão abstract factory. Para consumidores, esses menus são do mesmo tipo normalizado.
	 *
	 * @param callbackMenu Guarda o objeto que será retornado
	 * @param parameter   the parameters
	 */
	public void transactionalMenu(final OnFinishLoadMenuService callbackMenu , final Map<String, String> parameter      
			) {

		Runnable runnableLoadMenu = new Runnable() {

			@Override
			public void run() {

				MenuCommomRootBean listItemsMenu = null;
				Exception error = null;

				try {
					listItemsMenu = requestMenu( parameter );

					if (listItemsMenu != null ){
						listItemsMenu.setUrlDownload(mUrlDownload);
					}

				} catch (CouldNotCreateHttpConnectionToServerException e) {
					ErrorLogController.saveError(mContext,mContext.getString(R.string.menut_component_name),mContext.getString(R.string.api_conection_problem));
					BBLog.e(MenuService.class.getSimpleName(), "", e);
					error = e;
				} catch (NetworkOutOfRangeException e) {
					ErrorLogController.saveError(mContext,mContext.getString(R.string.menut_component_name), mContext.getString(R.string.api_conection_problem));
					BBLog.e(MenuService.class.getSimpleName(), "", e);
					error = e;
				}catch (ResponseWithErrorException e) {
					BBLog.e(MenuService.class.getSimpleName(), "", e);
					error = e;
				}  catch (Exception e) {
					BBLog.e(MenuService.class.getSimpleName(), "", e);
					error = e;

				}

				if (callbackMenu != null) {
					// The worker thread gets its own Looper so the callback can create handlers or
					// toasts off the main thread. A quit is queued after the callback so loop handles
					// the messages already posted and then returns, letting the thread end.
					Looper.prepare();
					callbackMenu.onFinishLoadMenuService(listItemsMenu,error);
					final Looper looper = Looper.myLooper();
					new Handler().post(new Runnable() {
						@Override
						public void run() {
							looper.quit();
						}
					});
					Looper.loop();
					// Reached only after loop returns, that is, after the Looper has already been
					// quit.
					Looper.myLooper().quit();
				}
			}
		};

		try {
			Thread thread = new Thread(runnableLoadMenu);
			thread.start();
		} catch (IllegalThreadStateException e) {
			BBLog.e(MenuService.class.getSimpleName(), "", e);
			if (callbackMenu != null) {
				callbackMenu.onFinishLoadMenuService(null,e);
			}
		}
	}

	/**
	 * Request menu.
	 *
	 * @param parameter the parameters
	 * @return the menu commom root bean
	 * @throws NetworkOutOfRangeException the network out of range exception
	 * @throws CouldNotCreateHttpConnectionToServerException the could not create http connection to server exception
	 * @throws ResponseWithErrorException the response with error exception
	 * @throws CouldNotDecompressResponseException the could not decompress response exception
	 * @throws JsonParseException the json parse exception
	 * @throws JsonMappingException the json mapping exception
	 * @throws MessageErrorException the message error exception
	 */
	private MenuCommomRootBean requestMenu(Map<String, String> parameter  ) throws NetworkOutOfRangeException, CouldNotCreateHttpConnectionToServerException, ResponseWithErrorException, CouldNotDecompressResponseException, JsonParseException, JsonMappingException, MessageErrorException {

		MenuCommomRootBean root = null;
		// The cache is used only once both the full and the favorites menus are loaded, or when no
		// URL is set. A suggestion URL uses the cache only once the suggestion menu is cached too.
		if ((sCommonVersionedMenu != null && sFavoritesVersionedMenu != null && (sSugestionVersionedMenu != null || "servico/ServicoMenuPersonalizado/menuPersonalizado".equals(mUrlDownload) || "servico/ServicoMenuTransacoesFavoritas/menuTransacoesFavoritas".equals(mUrlDownload)) ) || (StringUtil.isEmptyString(mUrlDownload))){

			// The URL decides which static cache slot is read. Any URL other than these two is
			// treated as the suggestion menu.
			if ( mUrlDownload.equals( "servico/ServicoMenuPersonalizado/menuPersonalizado" ) ){
				root = sCommonVersionedMenu;
			}
			else
				if ( mUrlDownload.equals( "servico/ServicoMenuTransacoesFavoritas/menuTransacoesFavoritas" ) ){
					root = sFavoritesVersionedMenu;
				}
				else {
					root = sSugestionVersionedMenu;
				}

		}
		else {
			// A null parameter map is replaced with an empty one so addingAllParameters always
			// gets a map.
			if (parameter == null)
				parameter = new HashMap<String, String>();

			ServerRequest serverRequest = ServerRequest.createAServerRequest().requestingOn(mUrlDownload).addingAllParameters(parameter).withinContext(mContext);
			String clientID = null;
			// With no valid session the request goes out with a null client id.
			if(ApplicationSession.isValid() )
				clientID = ApplicationSession.getInstance().getLoggedClientAccount().getStringId();

			ServiceManager<MenuCommomRootBean> smInstance = new ServiceManager<MenuCommomRootBean>(serverRequest, new MenuTransacionalParser(), mContext, clientID);

			smInstance.execute();
			if ( mUrlDownload.equals( "servico/ServicoMenuPersonalizado/menuPersonalizado" ) ){
				// The result overwrites the shared static cache for every MenuService instance,
				// even when it is null.
				sCommonVersionedMenu = smInstance.getResult();
				root = sCommonVersionedMenu;
			}
			else
				if ( mUrlDownload.equals( "servico/ServicoMenuTransacoesFavoritas/menuTransacoesFavoritas" ) ){
					sFavoritesVersionedMenu = smInstance.getResult();
					root = sFavoritesVersionedMenu;
				}
				else{
					sSugestionVersionedMenu = smInstance.getResult();
					root = sSugestionVersionedMenu;
				}

		}
		return root;
	}
}
