package br.com.bb.android.postlogin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.accountmanager.SqliteClientAccountRepository;
import br.com.bb.android.accountmanager.exception.CouldNotDeleteException;
import br.com.bb.android.accountmanager.exception.CouldNotInsertException;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.android.api.utils.BBUtils;
import br.com.bb.android.notifications.EnumNotificationType;
import br.com.bb.android.notifications.NotificationDisplayer;
import br.com.bb.android.notifications.persistence.NotificationDAO;
import br.com.bb.android.util.AppUtil;
import br.com.bb.android.util.Constants;
import br.com.bb.android.util.UserPreferences;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import java.util.List;

/**
 * Classe controladora dos comandos de pos login
 */
public class PostLoginController {
	
	/**
	 * É uma refencia de interação com os listeners, que chamam os métodos das instancias das classes que estão usando esta classe.
	 */
	private PostLoginListener mPostLoginListener;
	
	/**
	 * Escrito pela activity e lido em laço pela thread do tutorial; não é volatile, então a outra
	 * thread pode demorar a ver a mudança.
	 */
	private boolean mTutorialConfigurationsLoaded;
	
	private Intent mIntent;

	/**
	 * Construtor não parametrizado. Cria uma instancia sem PostLogin Listener.
	 */
	public PostLoginController() {
	}
	
	/**
	 * Sempre que utilizar esta construtor este deve utilizar a interface PostLoginListener, passado como parâmetro.
	 * @param postLoginListener classe que instancia esta controller e usa os métodos desta classe deve usar a interface PostLoginListener
	 */
	public PostLoginController(PostLoginListener postLoginListener) {
		mPostLoginListener = postLoginListener;
	}
	
	/**
	 * Executa os comandos necessários no pos login
	 * @param context context de activity que esta na tela neste momento
	 */
	public void executePostLoginCommands(Context context) {
		// Quando o próprio context implementa o listener, ele substitui o listener passado no
		// construtor.
		if(context instanceof PostLoginListener)
			this.mPostLoginListener = (PostLoginListener) context;
		readAllBBMessages(context);
		// O tutorial só segue direto se o alerta de conta transferida não foi mostrado; se foi, o
		// fluxo continua pela escolha do usuário.
		if(!showTransferedAccount()) { 
			onIgnoreTransferedAccount(context);
		}
	}

	/**
	 * Limpa as mensagens BB da central de mensagens quando a conta logada não tem mensagens BB habilitadas.
	 * @param context
	 */
	private void readAllBBMessages(Context context) {
		if(ApplicationSession.isValid()) {
			// O cast assume que a conta logada é SegmentedClientAccount; outro tipo gera
			// ClassCastException.
			if(!((SegmentedClientAccount) ApplicationSession.getInstance().getLoggedClientAccount()).isBBMessageEnable()) {
				
				SegmentedClientAccount segmentedClientAccount = (SegmentedClientAccount) ApplicationSession.getInstance().getLoggedClientAccount();
				NotificationDisplayer.getInstance().clearNotificationsByType(context, 
						new ClientAccount(segmentedClientAccount), 
						EnumNotificationType.BB_MENSAGEM);
				
				NotificationDAO notificationDAO = new NotificationDAO(context);
				// O titular é convertido em texto concatenando com string vazia.
				notificationDAO.deleteAllBBMenssages(segmentedClientAccount.getClientBranch(), segmentedClientAccount.getAccountNumber(), segmentedClientAccount.getHolder()+"");
			}
		}
	}

	/**
	 * Aguarda o carregamento das configurações do tutorial e o exibe no primeiro acesso.
	 * @param context Context de activity que esta na tela neste momento
	 */
	private void showTutorial(Context context) {
		// Espera ativa a cada 500 ms, fora da thread de UI, até a activity chamar
		// setTutorialConfigurationsLoaded(true, ...); se isso nunca ocorrer, a thread não termina.
		while(!mTutorialConfigurationsLoaded) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {}
		}
		// A sessão pode ter expirado durante a espera, por isso é conferida de novo.
		if(ApplicationSession.isValid() && context != null) {
			if(UserPreferences.getInstance().checkFirstAccess(context)) {
				// Chamado a partir da thread de fundo; o listener precisa levar a ação para a
				// thread de UI, se for preciso.
				mPostLoginListener.showBBTutorial(mIntent);
			} else {
				onFinishTutorial(context);
			}
		}
	}
	
	/**
	 * Informa se as configurações do tutorial já foram carregadas e guarda o Intent usado para exibi-lo.
	 * @param tutorialConfigurationsLoaded passado pela activity indicando se as configurações do tutorial foram carregadas
	 * @param intent Intent passado pela activity que vai ser usada para permitir a animação do tutorial
	 */
	public void setTutorialConfigurationsLoaded(boolean tutorialConfigurationsLoaded, Intent intent) {
		mTutorialConfigurationsLoaded = tutorialConfigurationsLoaded;
		mIntent = intent;
	}

	/**
	 * Método que verifica se um cliente convertido (que foi migrado de TB para BB) esta logado e, nesse caso, mostra o alerta de conta transferida.
	 * @return true caso o cliente tb convertido esteja logado
	 */
	private boolean showTransferedAccount() {
		// Sem listener não há quem mostre o alerta, e o método devolve false como se a conta não
		// fosse transferida.
		if(mPostLoginListener != null && isAccountTransfered()) {
			mPostLoginListener.showTransferedAccountAlert(((ClientAccount) ApplicationSession.getInstance().getLoggedClientAccount()).getTransferedClientBranch(),
					((ClientAccount) ApplicationSession.getInstance().getLoggedClientAccount()).getTransferedAccountNumber());
			return true;
		}
		return false;
	}

	/**
	 * Método verificador se o cliente TB convertido esta logado 
	 * @return true caso o cliente TB convertido esteja logado
	 */
	public boolean isAccountTransfered() {
		// Exige sessão válida e conta do tipo ClientAccount antes do cast, então devolve false em
		// vez de falhar.
		return ApplicationSession.isValid() && ApplicationSession.getInstance().getLoggedClientAccount() instanceof ClientAccount 
				&& ((ClientAccount) ApplicationSession.getInstance().getLoggedClientAccount()).isTransferedAccount();
	}
	
	/**
	 * Método usado para criar um thread para fazer a chamada ao método showTutorial 
	 * @param context context da activity que esta usando este controller
	 */
	private void createThreadToShowTutorial(final Context context) {
		Thread threadTutorial = new Thread(new Runnable() {
			
			@Override
			public void run() {
				// O listener é lido quando a thread roda; se onChangeToTransferedAccount já o
				// anulou, o tutorial não é exibido.
				if (mPostLoginListener != null)
					showTutorial(context);
			}
		});
		threadTutorial.start();
	}

	/**
	 * Muda os dados salvos do cliente TB para a conta BB transferida.
	 * @param context context da acitivity que esta usando este controller
	 */
	public void onChangeToTransferedAccount(Context context) {
		List<ClientAccount> clientAccountList = AppUtil.getClientAccountList(context);
		ClientAccount accountToBeModified = (ClientAccount) ApplicationSession.getInstance().getLoggedClientAccount();
		for(ClientAccount clientAccount : clientAccountList) {
			// Agência e conta são comparadas com equalsMod11, para que variações de formato do
			// mesmo número ainda casem.
			boolean equalsBranch =  BBUtils.equalsMod11(accountToBeModified.getClientBranch(), clientAccount.getClientBranch());
			boolean equalsAccount = BBUtils.equalsMod11(accountToBeModified.getAccountNumber(), clientAccount.getAccountNumber());
			if(equalsBranch && equalsAccount) {
				try {
					// Remove toda conta salva que corresponde à conta logada; falha ao apagar é
					// ignorada e o laço segue.
					SqliteClientAccountRepository.getSharedInstance(context).delete(clientAccount);
				} catch (CouldNotDeleteException e) {
				}
			}
		}
		// A nova conta usa a agência e a conta de destino da transferência, com titular 1, e herda
		// imagem, nome e segmento.
		ClientAccount clientAccount = new ClientAccount(accountToBeModified.getTransferedClientBranch(),
				accountToBeModified.getTransferedAccountNumber(), 1);
		clientAccount.setClientImage(accountToBeModified.getClientImage());
		clientAccount.setClientName(accountToBeModified.getClientName());
		clientAccount.setClientSegment(accountToBeModified.getClientSegment());
		try {
			// Falha ao inserir é ignorada: nesse caso a conta antiga já pode ter sido apagada sem
			// substituta.
			SqliteClientAccountRepository.getSharedInstance(context).insert(clientAccount);
		} catch (CouldNotInsertException e) {
		}
		// Anular listener, intent e flag encerra o fluxo de pós login deste controller; uma thread
		// de tutorial em espera continuará bloqueada até a flag voltar a true.
		mPostLoginListener = null;

		this.mIntent = null;
		this.mTutorialConfigurationsLoaded = false;
	}
	
	/**
	 * Segue o fluxo quando o usuário não quer mudar a conta de TB para BB 
	 * @param context context da acitivity que esta usando este controller
	 */
	public void onIgnoreTransferedAccount(Context context) {
		createThreadToShowTutorial(context);
	}
	
	/**
	 * Segue o fluxo após o tutorial: mostra a janela de boas vindas, se configurada, ou solicita a autorização de notificação 
	 * @param context context da acitivity que esta usando este controller
	 */
	public void onFinishTutorial(Context context) {
		if (context != null && ApplicationSession.isValid()) {
			String branch = ApplicationSession.getInstance().getLoggedClientAccount().getClientBranch();
			String account = ApplicationSession.getInstance().getLoggedClientAccount().getAccountNumber();

			// O arquivo de preferências é separado por agência e conta, então o aviso de boas
			// vindas é controlado por conta.
			SharedPreferences preferences = context.getSharedPreferences(Constants.SHOW_WELCOME_DIALOG + branch + account, Context.MODE_PRIVATE);

			// O valor padrão false significa que, sem gravação prévia, o diálogo não aparece.
			if (preferences.getBoolean("showWelcome", false)) {
				new ShowWelcomeDialogProcedure(context, mPostLoginListener, this).execute();
				// Desligado logo após disparar a tarefa, então o diálogo aparece só uma vez por
				// conta, mesmo se a chamada ao servidor falhar.
				preferences.edit().putBoolean("showWelcome", false).apply();
			} else {
				// Sem diálogo, o pedido de notificação vem já; com diálogo,
				// ShowWelcomeDialogProcedure o faz depois de exibi-lo.
				sendNotificationAuthorizationRequest();
			}
		}
	}

	/**
	 * Método que executa o PostLoginListener que faz a sincronização do app como push.
	 */
	public void sendNotificationAuthorizationRequest() {
		// Contas transferidas não registram push.
		if (mPostLoginListener != null && !isAccountTransfered()) {
			mPostLoginListener.registerAndSyncronizePush();
		}
	}
}
