/*
 * Reads saved client logons from one JSON array, stored in the SQLite table catalystLocalStorage
 * under the key "@ClientList", and turns its entries into ClientAccount objects. getAllData runs
 * the query and parses the array. listAccounts, listUpdatedAccounts and listLogons walk each
 * client entry and its nested "accounts" array, copy parent fields such as the MCI down into each
 * account object, and pass it to the PF, PJ or NC builder. findLogon searches the listAccounts
 * result by account number, branch and holder. getInstance must run first so the shared instance
 * has a database to read.
 */
package br.com.bb.android.accountmanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.bb.android.api.utils.BBUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import account.type.AccountType;
import analytics2.EventLogger;
import br.com.bb.android.accountmanager.exception.CouldNotListAllException;
import logging.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountClientRepository implements AccountStore {

    /**
     * Key of a boolean that listLogons copies from each account element; buildClientAccount maps
     * it to "SIM" or "NAO" with setIdSalvo.
     */
    private static final String CLIENT_FLAG = "newId";
    /**
     * Value of the table's key column that getAllData selects; the whole client list is stored as
     * one JSON string in that row.
     */
    private static final String CLIENT_LIST_PREFIX = "@ClientList";
    private static final String CATALYST_LOCAL_STORAGE = "catalystLocalStorage";
    private static final String NAME_BRANCH_ACCOUNTPF = "branch";
    private static final String NAME_BRANCH_DIGIT_ACCOUNTPF = "branch_digit";
    private static final String NAME_NUMBER_ACCOUNTPF = "number";
    private static final String NAME_NUMBER_DIGIT_ACCOUNTPF = "number_digit";
    private static final String NAME_NUMBER_ACCOUNTNC = "accountNumber";
    private static final String NAME_MCI_ACCOUNTPF = "mci";
    private static final String NAME_MCI_ACCOUNTPJ = "mciPJ";
    private static final String NAME_NICKNAME_ACCOUNTPF = "nickname";
    private static final String NAME_ACCOUNT_SEGMENT = "segment";
    private static final String NAME_IMAGE = "image";
    private static final String NAME_ID_ACCOUNTPF = "idAccountPF";
    private static final String NAME_ID_ACCOUNTPJ = "idAccountPJ";
    private static final String NAME_ID_ACCOUNTNC = "idAccountNC";
    private static final String NAME_HOLDER_ACCOUNTPF = "holder";
    private static final String NAME_LASTACCESS_ACCOUNTPF = "lastaccess";
    private static final String NAME_ENTERPRISE_KEY = "enterpriseKey";
    private static final String NAME_ACCOUNTS_PF_FROM_PJ = "accounts";
    private static final String NAME_MUST_SHOW_MESSAGE_FLAG = "showMessageStatus";

    /**
     * Set only through getInstance; getAllData returns null while this is null or closed.
     */
    private SQLiteDatabase database;
    /**
     * One shared instance, created lazily by getInstance and reused by every later caller.
     */
    private static AccountClientRepository instance;
    private Context context;

    public AccountClientRepository() {
    }

    /**
     * Each call overwrites context and database on the shared instance, so every later read uses
     * the database passed by the most recent caller.
     */
    public static AccountStore getInstance(Context context, SQLiteDatabase database) {
        if (instance == null) {
            instance = new AccountClientRepository();
        }
        instance.context = context;
        instance.database = database;
        return instance;
    }

    @Override
    public int removeLogon(ClientAccount logon) {
        return 0;
    }

    @Override
    public int removeLogonById(String identifier) {
        return 0;
    }

    @Override
    public int updateImage(String id, String b64Image) {
        return 0;
    }

    @Override
    public int updateLogon(ClientAccount logon) {
        return 0;
    }

    @Override
    public String insertLogon(ClientAccount logon) {
        return null;
    }

    /**
     * Each element of a client's "accounts" array becomes at most one account, tested in order: PJ
     * if accountPJ has idAccountPJ, mciPJ and enterpriseKey; else PF if accountPF has branch; else
     * NC if accountNC has any key. Elements that match none are skipped.
     */
    @Override
    public List<ClientAccount> listAccounts() throws CouldNotListAllException {
        List<ClientAccount> accountList = new ArrayList<>();
        // Null when there is no open database, no row, an empty value or unparsable JSON; the
        // empty list is returned then.
        JSONArray allDatas = getAllData();

        if (allDatas == null) {
            return accountList;
        }

        for (int i = 0; i < allDatas.length(); i++) {
            // The try wraps one whole client entry, so a failure, such as a missing "accounts" or
            // "mci", drops that entry's remaining accounts while those already added stay and the
            // next entry is still read.
            try {
                JSONObject jObj = (JSONObject) allDatas.get(i);
                JSONArray accounts = jObj.getJSONArray("accounts");

                for (int j = 0; j < accounts.length(); j++) {
                    JSONObject elemAccount = (JSONObject) accounts.get(j);
                    JSONObject accountPf = null;
                    JSONObject accountPj = null;
                    JSONObject accountNc = null;

                    if (elemAccount.has("accountPF")) {
                        accountPf = elemAccount.getJSONObject("accountPF");
                    }

                    if (elemAccount.has("accountPJ")) {
                        accountPj = elemAccount.getJSONObject("accountPJ");
                    }

                    if (elemAccount.has("accountNC")) {
                        accountNc = elemAccount.getJSONObject("accountNC");
                    }

                    ClientAccount clientAccount;

                    // names() is non-null only when the object has at least one key.
                    if (accountPj != null && accountPj.names() != null && (accountPj.has("idAccountPJ")) &&
                            (accountPj.has("mciPJ")) && (accountPj.has("enterpriseKey"))) {
                        if (accountPj.has("accounts")) {
                            accountPj.put("accounts", accountPj.getJSONArray("accounts"));
                        }

                        // The MCI values come from the parent client entry and replace any inside
                        // accountPJ, so the builder reads the parent's values; a missing parent
                        // key throws and ends this entry.
                        accountPj.put("mci", jObj.getString("mci"));
                        accountPj.put("mciPJ", jObj.getString("mciPJ"));

                        clientAccount = buildClientAccountPJ(accountPj);
                        accountList.add(clientAccount);

                    } else if (accountPf != null && accountPf.has("branch")) {
                        // The PF builder needs mci, lastaccess and nickname in one object, so they
                        // are copied from the parent entry and the element; image is optional.
                        accountPf.put("mci", jObj.getString("mci"));
                        accountPf.put("lastaccess", elemAccount.getString("lastaccess"));

                        if (elemAccount.has("image")) {
                            accountPf.put("image", elemAccount.getString("image"));
                        }
                        accountPf.put("nickname", elemAccount.getString("nickname"));

                        clientAccount = buildClientAccount(accountPf);
                        accountList.add(clientAccount);

                    } else if (accountNc != null && accountNc.names() != null) {
                        accountNc.put("mci", jObj.getString("mci"));
                        clientAccount = buildClientAccountNC(accountNc);
                        accountList.add(clientAccount);
                    }
                }
            } catch (Exception e) {
                // Failures are logged and recorded, never rethrown, so callers get whatever
                // accounts were built before the failure.
                EventLogger.logCrashMessage("Quebra no método listAllLogonAccounts");
                EventLogger.recordCrash(e);
            }
        }

        return accountList;
    }

    /**
     * Silences the lint warning that getColumnIndex may return -1.
     */
    @SuppressLint("Range")
    private JSONArray getAllData() {
        JSONArray resultados = null;
        if (database != null && database.isOpen()) {
            Cursor cursor = null;
            try {
                StringBuilder sql = new StringBuilder();
                sql.append("SELECT * FROM ");
                sql.append(CATALYST_LOCAL_STORAGE);
                sql.append(" WHERE key = ? ;");
                // The key is bound as a parameter rather than concatenated into the SQL.
                cursor = database.rawQuery(
                                    sql.toString(),
                                    new String[]{CLIENT_LIST_PREFIX});
                // Only the first matching row is read; further rows with the same key are ignored.
                if (cursor.moveToFirst()) {
                    // A NULL value column yields a null string, and the isEmpty call then throws;
                    // the generic catch below records it and the result stays null.
                    String lista = cursor.getString(cursor.getColumnIndex("value"));
                    // An empty stored string also leaves the result null.
                    if (!lista.isEmpty()) {
                        resultados = new JSONArray(lista);
                    }
                }
            } catch (JSONException e) {
                EventLogger.logCrashMessage("Quebra no método getAllData (JSONArray)");
                EventLogger.recordCrash(e);
            } catch (Exception e) {
                EventLogger.logCrashMessage("Quebra no método getAllData");
                EventLogger.recordCrash(e);
            } finally {
                // Closes the cursor on every path, including after a parse failure.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return resultados;
    }

    // Returns the stored data with MCI digits, images and pilot lists masked.
    public JSONArray getAllDataMasked() {
        try {
            // If getAllData returns null, toString throws and the catch returns an empty array.
            // The first pattern keeps the key up to its colon and the first and last three digits:
            // "mci":123456789 becomes "mci":"123****789", and mciPJ is caught too since \D+ spans
            // "PJ". Values under six digits are left as they are. The image and pilot or pilotList
            // patterns only match when a comma follows the value, so a value last in its object is
            // kept.
            final String jsonFormattedString = getAllData().toString()
                    .replaceAll("(mci\\D+:)\\\"?(\\d{3})(\\d*)(\\d{3})\\\"?", "$1\"$2****$4\"")
                    .replaceAll("(image\":\".*?\"),", "image\": \"******\",")
                    .replaceAll("((pilot)|(pilotList))\":\\[.*?\\],", "$1\": \"******\",");
            // The masked text is parsed again; if it is no longer valid JSON the catch returns an
            // empty array.
            return new JSONArray(jsonFormattedString);
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    @Override
    public Integer countUpdatedAccounts() {
        return 0;
    }

    /**
     * Reads the PJ fields from the top level of each client entry rather than from accountPJ, and
     * builds only the accountPJ of the first element of that entry's "accounts".
     */
    @Override
    public List<ClientAccount> listUpdatedAccounts() {
        List<ClientAccount> accountList = new ArrayList<>();
        JSONArray allDatas = getAllData();

        if (allDatas == null) return accountList;

        for (int i = 0; i < allDatas.length(); i++) {
            try {
                JSONObject jObj = (JSONObject) allDatas.get(i);

                // A JSON null mciPJ reads back as the text "null", which this test excludes.
                if (jObj.has("mciPJ") && jObj.getString("mciPJ") != null && !jObj.getString("mciPJ").equals("null")
                        && jObj.has("idAccountPJ") && jObj.has("enterpriseKey")) {
                    JSONObject accountPj = jObj.getJSONArray("accounts")
                            .getJSONObject(0).getJSONObject("accountPJ");
                    // Parent MCI values replace those in accountPJ, as in listAccounts.
                    accountPj.put("mci", jObj.getString("mci"));
                    accountPj.put("mciPJ", jObj.getString("mciPJ"));
                    ClientAccount clientAccount = buildClientAccountPJ(accountPj);
                    accountList.add(clientAccount);
                }
            } catch (JSONException e) {
                EventLogger.logCrashMessage("Quebra no método listAllLogonAccountsPJ");
                EventLogger.recordCrash(e);
            }
        }
        return accountList;
    }

    /**
     * Builds PF accounts only, and unlike listAccounts also carries the newId flag through to the
     * builder.
     */
    @Override
    public List<ClientAccount> listLogons() {
        List<ClientAccount> accountList = new ArrayList<>();
        JSONArray allDatas = getAllData();

        if (allDatas == null) return accountList;

        for (int i = 0; i < allDatas.length(); i++) {
            try {
                JSONObject jObj = (JSONObject) allDatas.get(i);
                JSONArray accounts = jObj.getJSONArray("accounts");

                for (int j = 0; j < accounts.length(); j++) {
                    JSONObject elemAccount = (JSONObject) accounts.get(j);
                    // getJSONObject throws when an element has no accountPF, ending this client
                    // entry's loop; accounts already added stay.
                    JSONObject accountPf = elemAccount.getJSONObject("accountPF");

                    if (accountPf.has("branch")) {
                        accountPf.put("mci", jObj.getString("mci"));
                        accountPf.put("lastaccess", elemAccount.getString("lastaccess"));

                        if (elemAccount.has("image")) {
                            accountPf.put("image", elemAccount.getString("image"));
                        }
                        accountPf.put("nickname", elemAccount.getString("nickname"));

                        if (elemAccount.has("newId")) {
                            accountPf.put("newId", elemAccount.getBoolean("newId"));
                        }

                        ClientAccount clientAccount = buildClientAccount(accountPf);
                        accountList.add(clientAccount);
                    }
                }
            } catch (JSONException e) {
                EventLogger.logCrashMessage("Quebra no método listAllLogonAccountsPF");
                EventLogger.recordCrash(e);
            }
        }

        return accountList;
    }

    @Override
    public ClientAccount findLogon(ClientAccount logon) {
        try {
            List<ClientAccount> accountList = listAccounts();

            for (ClientAccount account : accountList) {
                if (account.getClientPJMCI() != null &&
                        account.getClientPJMCI().equals(logon.getClientPJMCI()) &&
                        account.getClientMCI().equals(logon.getClientMCI())) {

                    // A matching PJ account with no nested match falls through to the direct
                    // checks below.
                    for (int j = 0; j < account.getAccountsPFfromPJ().size(); j++) {
                        ClientAccount accPFpJ = account.getAccountsPFfromPJ().get(j);

                        try {
                            // Account number and branch are compared with BBUtils.equalsMod11; the
                            // holder is compared by int value.
                            if (accPFpJ.getAccountNumber() != null &&
                                    BBUtils.equalsMod11(accPFpJ.getAccountNumber(), logon.getAccountNumber()) &&
                                    BBUtils.equalsMod11(accPFpJ.getClientBranch(), logon.getClientBranch()) &&
                                    accPFpJ.getHolder().intValue() == logon.getHolder().intValue()) {
                                return accPFpJ;
                            }
                        } catch (NullPointerException e) {
                            Logger.error("ASAccountClientRepository.search", "null info on accounts");
                        }
                    }
                }
                // Unlike the nested check, the holders are compared with == on the objects
                // returned by getHolder.
                if (account.getAccountNumber() != null && account.getHolder() != null &&
                        BBUtils.equalsMod11(account.getAccountNumber(), logon.getAccountNumber()) &&
                        BBUtils.equalsMod11(account.getClientBranch(), logon.getClientBranch()) &&
                        account.getHolder() == logon.getHolder()) {
                    return account;
                }
                // A stored negative holder matches a logon whose holder is 1, provided the account
                // and branch match; an account with no holder is skipped.
                if (account.getAccountNumber() != null && account.getHolder() != null &&
                        account.getHolder().intValue() < 0 &&
                        BBUtils.equalsMod11(account.getAccountNumber(), logon.getAccountNumber()) &&
                        BBUtils.equalsMod11(account.getClientBranch(), logon.getClientBranch()) &&
                        logon.getHolder().intValue() == 1) {
                    return account;
                }
            }
        } catch (CouldNotListAllException e) {
            Logger.error("ASAccountClientRepository.search", "no account found" + e);
        }
        return null;
    }

    @Override
    public ClientAccount getLastLogged() {
        return null;
    }

    @Override
    public void reset() {
    }

    @Override
    public boolean isUpdated(ClientAccount logon) {
        return true;
    }

    @Override
    public int updateNewId(ClientAccount request) {
        return 0;
    }


    /**
     * Fields are set in order inside one try, so a JSONException returns the model with whatever
     * was set before it, still with the empty constructor's defaults for the rest.
     */
    private ClientAccount buildClientAccountPJ(JSONObject jsonObject) {
        ClientAccount accountModel = new ClientAccount();

        try {
            accountModel.setIdentifier(jsonObject.getString(NAME_ID_ACCOUNTPJ));
            accountModel.setjKey(jsonObject.getString(NAME_ENTERPRISE_KEY));
            accountModel.setClientMCI(jsonObject.getString(NAME_MCI_ACCOUNTPF));
            accountModel.setClientPJMCI(jsonObject.getString(NAME_MCI_ACCOUNTPJ));
            accountModel.setSystemCode(PersonType.PJ);

            // Nested PF accounts inherit the PJ type and both MCIs of their parent.
            if (jsonObject.has(NAME_ACCOUNTS_PF_FROM_PJ)) {
                JSONArray jsonArray = jsonObject.getJSONArray(NAME_ACCOUNTS_PF_FROM_PJ);
                List<ClientAccount> accountsPFfromPJ = new ArrayList<>();

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject elem = (JSONObject) jsonArray.get(i);

                    // Joins the branch and its check digit with a dash, turning an "x" digit into
                    // "0": branch 1234 with digit "X" gives "1234-0". getInt drops leading zeros,
                    // so a stored "0123" gives "123".
                    String clientBranch = String.valueOf(elem.getInt(NAME_BRANCH_ACCOUNTPF)) + "-"
                            + String.valueOf("x".equalsIgnoreCase(elem.getString(NAME_BRANCH_DIGIT_ACCOUNTPF)) ? "0" : elem.getString(NAME_BRANCH_DIGIT_ACCOUNTPF));
                    String accountNumber = String.valueOf(elem.getInt(NAME_NUMBER_ACCOUNTPF)) + "-"
                            + String.valueOf("x".equalsIgnoreCase(elem.getString(NAME_NUMBER_DIGIT_ACCOUNTPF)) ? "0" : elem.getString(NAME_NUMBER_DIGIT_ACCOUNTPF));
                    // The holder is passed through as its stored string.
                    ClientAccount pfAccount = new ClientAccount(clientBranch, accountNumber, elem.getString(NAME_HOLDER_ACCOUNTPF));
                    pfAccount.setClientMCI(jsonObject.getString(NAME_MCI_ACCOUNTPF));
                    pfAccount.setSystemCode(PersonType.PJ);
                    pfAccount.setClientPJMCI(jsonObject.getString(NAME_MCI_ACCOUNTPJ));
                    // The PF identifier is optional on nested accounts.
                    if (elem.has(NAME_ID_ACCOUNTPF)) {
                        pfAccount.setIdentifier(elem.getString(NAME_ID_ACCOUNTPF));
                    }

                    accountsPFfromPJ.add(pfAccount);
                }
                accountModel.setAccountsPFfromPJ(accountsPFfromPJ);
            }
        } catch (JSONException e) {
            EventLogger.logCrashMessage("Quebra no método buildClientAccountPJ");
            EventLogger.recordCrash(e);
        }
        return accountModel;
    }

    /**
     * Catches every exception, including date parse errors; fields set before the failure stay,
     * and the system code, set last, stays unset.
     */
    private ClientAccount buildClientAccount(JSONObject jsonObject) {
        ClientAccount accountModel = new ClientAccount();

        try {
            // Same "number-digit" format as the nested PJ accounts: number 56789 with digit "x"
            // gives "56789-0".
            String clientBranch = String.valueOf(jsonObject.getInt(NAME_BRANCH_ACCOUNTPF)) + "-"
                    + String.valueOf("x".equalsIgnoreCase(jsonObject.getString(NAME_BRANCH_DIGIT_ACCOUNTPF)) ? "0" : jsonObject.getString(NAME_BRANCH_DIGIT_ACCOUNTPF));
            String accountNumber = String.valueOf(jsonObject.getInt(NAME_NUMBER_ACCOUNTPF)) + "-"
                    + String.valueOf("x".equalsIgnoreCase(jsonObject.getString(NAME_NUMBER_DIGIT_ACCOUNTPF)) ? "0" : jsonObject.getString(NAME_NUMBER_DIGIT_ACCOUNTPF));

            accountModel.setIdentifier(jsonObject.getString(NAME_ID_ACCOUNTPF));
            accountModel.setAccountNumber(accountNumber);
            accountModel.setClientBranch(clientBranch);
            // Reading the MCI as a long drops leading zeros: "000123" is stored as "123".
            accountModel.setClientMCI(String.valueOf(jsonObject.getLong(NAME_MCI_ACCOUNTPF)));
            accountModel.setHolder(String.valueOf(jsonObject.getInt(NAME_HOLDER_ACCOUNTPF)));
            // isNull is true both for a missing key and for a JSON null, so either leaves the
            // image unset.
            if (!jsonObject.isNull(NAME_IMAGE)) {
                accountModel.setClientImage(jsonObject.getString(NAME_IMAGE));
            }
            accountModel.setClientName(jsonObject.getString(NAME_NICKNAME_ACCOUNTPF));
            // listLogons copies newId into the object; listAccounts does not, so there it is set
            // only if accountPF carries it itself.
            if (!jsonObject.isNull(CLIENT_FLAG)) {
                accountModel.setIdSalvo(jsonObject.getBoolean(CLIENT_FLAG) ? "SIM" : "NAO");
            }
            // segment and showMessageStatus are required; if either is missing the exception
            // leaves the last access time and the system code unset.
            accountModel.setClientSegment(AccountType.fromLabel(jsonObject.getString(NAME_ACCOUNT_SEGMENT)));
            accountModel.setmShowMessageStatus(jsonObject.getBoolean(NAME_MUST_SHOW_MESSAGE_FLAG));
            // A "T" between date and time is turned into a space to fit this pattern;
            // SimpleDateFormat reads the four-letter SSSS field as a count of milliseconds.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSS");
            String strDate = jsonObject.getString(NAME_LASTACCESS_ACCOUNTPF).replace("T", " ");
            accountModel.setLastAccess(format.parse(strDate));
            accountModel.setSystemCode(PersonType.PF);
        } catch (Exception e) {
            EventLogger.logCrashMessage("Quebra no método buildClientAccount");
            EventLogger.recordCrash(e);
        }
        return accountModel;
    }

    /**
     * Account number and branch are copied as stored, without the dash and check-digit formatting
     * of the PF builder; the MCI is still read as a long.
     */
    private ClientAccount buildClientAccountNC(JSONObject jsonObject) {
        ClientAccount accountModel = new ClientAccount();
        try {
            accountModel.setIdentifier(jsonObject.getString(NAME_ID_ACCOUNTNC));
            accountModel.setAccountNumber(jsonObject.getString(NAME_NUMBER_ACCOUNTNC));
            accountModel.setClientBranch(jsonObject.getString(NAME_BRANCH_ACCOUNTPF));
            accountModel.setClientMCI(String.valueOf(jsonObject.getLong(NAME_MCI_ACCOUNTPF)));
            accountModel.setClientName(jsonObject.getString(NAME_NICKNAME_ACCOUNTPF));
            accountModel.setmShowMessageStatus(jsonObject.getBoolean(NAME_MUST_SHOW_MESSAGE_FLAG));
            accountModel.setSystemCode(PersonType.NAO_CORRENTISTA);
            // Holder defaults to "1" when absent
            accountModel.setHolder(jsonObject.has(NAME_HOLDER_ACCOUNTPF) ? String.valueOf(jsonObject.getInt(NAME_HOLDER_ACCOUNTPF)) : "1");
        } catch (Exception e) {
            EventLogger.logCrashMessage("Quebra no método buildClientAccountNC");
            EventLogger.recordCrash(e);
        }
        return accountModel;
    }

}
