/*
 * Static helpers that gather application information. They build texts for the latest login and
 * latest error through DAOs and formatters, falling back to string resources when nothing is
 * stored. They list device accounts through AccountStoreHolder and turn its checked failure into
 * an unchecked one. Two helpers derive a client segment and a notification tag from the first
 * listed account. The rest map a segmented account to a profile type and build receipt directory
 * paths on external storage.
 */
package app.util;

import android.content.Context;
import android.os.Environment;

import br.com.bb.android.R;
import br.com.bb.android.api.latesterror.LatestError;
import br.com.bb.android.api.latesterror.persistence.LatestErrorDAO;
import br.com.bb.android.api.parser.layout.ProfileType;
import br.com.bb.android.api.serverlogger.ActiveInstance;
import br.com.bb.android.api.serverlogger.ServerLoggerDAO;
import br.com.bb.android.accountmanager.AccountStoreHolder;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.segmentation.client.SegmentedClientAccount;
import account.type.AccountType;
import br.com.bb.android.accountmanager.exception.CouldNotListAllException;
import br.com.bb.android.util.formatter.ActiveInstanceFormatter;
import br.com.bb.android.util.formatter.LatestErrorFormatter;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Classe responsável por fornecer informações referentes a operações gerais na aplicação
 */
public class AppInfoHelper {

    /**
     * Esse metodo gera uma string com a formatação dos dados da ultima instancia
     * @param context Activity's context
     * @param idAddress text passed on to the formatter
     * @return string with description for the latest active instance
     */
    public static String getLatestActiveInstanceText(Context context, String idAddress) {
        // A new DAO is created on each call; when it returns no instance, the localized "no latest
        // login" resource text is returned instead of formatted text.
        ServerLoggerDAO dao = new ServerLoggerDAO(context);
        ActiveInstance latest = dao.getLatestActiveInstance();
        if (latest == null) {
            return context.getText(R.string.app_no_latest_login).toString();
        } else {
            return new ActiveInstanceFormatter().getFormattedMessage(context, latest, idAddress);
        }
    }

    /**
     * builds a text with the description of the given error
     * @param context Activity's context
     * @param idAddress text passed on to the formatter
     * @return string with description for the latest error
     */
    public static String getLatestErrorText(final Context context, final String idAddress, LatestError latestError) {
        // The error is supplied by the caller, for example from getLatestError2; null yields the
        // localized "no latest error" resource text.
        if (latestError == null) {
            return context.getText(R.string.app_no_latest_error).toString();
        }

        return new LatestErrorFormatter().getFormattedMessage(context, idAddress, latestError);
    }

    /**
     * Lists the accounts registered in current device
     *
     * @param context Activity's context
     * @return List of accounts
     */
    public static List<ClientAccount> listAccounts(Context context) {
        try {
            //noinspection ConstantConditions
            if (false) {
                throw (CouldNotListAllException) null;
            }
            // CouldNotListAllException from the store is rethrown wrapped in a RuntimeException,
            // so callers do not have to declare it but can still fail at runtime.
            return AccountStoreHolder.get(context).listLogons();
        }catch(CouldNotListAllException e){
            throw new RuntimeException("Aconteceu uma exceção ao tentar listar as contas.", e);
        }
    }

    /**
     * Same logon listing and wrapping as listAccounts; getClientSegment2 and getNotificationTag
     * both go through this method.
     */
    public static List<ClientAccount> listAccountsBasic(Context context) {
        try {
            return AccountStoreHolder.get(context).listLogons();
        }catch(CouldNotListAllException e){
            throw new RuntimeException("Aconteceu uma exceção ao tentar listar as contas.", e);
        }
    }

    public static List<ClientAccount> listAllAccounts(Context context){
        try {
            //noinspection ConstantConditions
            if (false) {
                throw (CouldNotListAllException) null;
            }
            // Calls listAccounts() on the store instead of listLogons(), with the same exception
            // wrapping.
            return AccountStoreHolder.get(context).listAccounts();
        }catch(CouldNotListAllException e){
            throw new RuntimeException("Aconteceu uma exceção ao tentar listar as contas.", e);
        }
    }

    /**
     * Only the first listed account is consulted. An empty or null list, or a first account with
     * no segment, falls back to PESSOA_FISICA. A failure while listing propagates as
     * RuntimeException.
     */
    public static AccountType getClientSegment2(Context context) {
        List<ClientAccount> clientAccounts = AppInfoHelper.listAccountsBasic(context);
        AccountType segment = null;
        if(clientAccounts != null && !clientAccounts.isEmpty()) {
            segment = clientAccounts.get(0).getClientSegment();
        }
        if(segment == null) {
            segment = AccountType.PESSOA_FISICA;
        }
        return segment;
    }

    public static LatestError getLatestError2(final Context context){
        LatestErrorDAO latestErrorDAO = new LatestErrorDAO(context);
        return latestErrorDAO.getLatestError();
    }

    /**
     * The tag is the fixed prefix, then the first account's branch and account number joined with
     * no separator, then "__". For branch 1234 and account 5678 the result is
     * "$$.bb.ntf__12345678__". With no accounts, the tag is just the prefix.
     */
    public static String getNotificationTag(Context context){
        List<ClientAccount> contasCliente = AppInfoHelper.listAccountsBasic(context);
        String notificationTag = "$$.bb.ntf__";
        if(contasCliente != null && !contasCliente.isEmpty()){
            ClientAccount clientAccount = contasCliente.get(0);
            notificationTag += ( clientAccount.getClientBranch() + clientAccount.getAccountNumber() + "__");
        }
        return notificationTag;
    }

    /**
     * ESTILO maps to ESTILO and PRIVATE maps to PRIVATE; any other segment maps to DEFAULT. A null
     * segment throws NullPointerException at equals().
     */
    public static ProfileType profileTypeOf(SegmentedClientAccount clientAccount) {
        ProfileType result = ProfileType.DEFAULT;

        if (clientAccount.getEAccountSegment().equals(AccountType.ESTILO)) {
            result = ProfileType.ESTILO;
        } else if (clientAccount.getEAccountSegment().equals(AccountType.PRIVATE)) {
            result = ProfileType.PRIVATE;
        }
        return result;
    }

    /**
     * Only builds the File under the external storage root, named by a string resource; the
     * directory is not created here.
     */
    public static File getReceiptsDirectory(Context context){
        File directory = new File(Environment.getExternalStorageDirectory(), context.getResources().getString(R.string.app_receipts_directory_lowercase));
        return directory;
    }

    /**
     * Same as getReceiptsDirectory but with the temporary-receipt resource name; the IOException
     * in the signature is never thrown by this body, yet callers must still handle it.
     */
    public static File getTemporaryReceiptDirectory(Context context) throws IOException {
        File directory = new File(Environment.getExternalStorageDirectory(), context.getResources().getString(R.string.app_temporary_receipt_lowercase_directory));
        return directory;
    }
}
