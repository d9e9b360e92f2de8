/*
 * Persists the service's rule lists, configuration, event list, location cache and error cache as
 * files. Each file's name is mapped through cryptoHelper, and FileStore does the I/O. Writes
 * always go through saveFile, which stores the bytes exactly as given. Reads of rule lists and
 * configuration pass through readBytes, which runs the decryptor over them; the event list,
 * location cache, error cache and readKey return the stored bytes directly. The error cache is
 * also encrypted with midCrypt under a key built from keyMaterial, and its read-update-save steps
 * lock on context.
 */
package br.com.calretec.storage;

import android.content.Context;

import br.com.calretec.crypto.ByteTransform;
import br.com.calretec.errors.ErrorConfig;
import br.com.calretec.rules.RuleBundle;
import br.com.calretec.rules.RuleResponse;
import br.com.calretec.heartbeat.crypto.MidCrypt;
import br.com.calretec.identificator.Identificator;
import br.com.calretec.report2.ErrorReport;
import br.com.calretec.scanner.RuleParser;
import br.com.calretec.scanner.ScanRule;
import br.com.calretec.util.IdentifierLookup;
import br.com.calretec.util.JsonUtils;
import br.com.calretec.util.SessionCryptFacade;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeartbeatStore implements ConfigProvider {
    private final Context context;
    /**
     * Maps every logical name to its stored file name; saveFile, readFile, hasKey and removeKey
     * all use it, so they agree on which file a name refers to.
     */
    private SessionCryptFacade cryptoHelper;
    private IdentifierLookup settings;
    private MidCrypt midCrypt;
    private Identificator keyMaterial;
    private FileStore fileStore;
    /**
     * Only readBytes applies this, so bytes saved for keys read that way must already be in the
     * form process expects.
     */
    private ByteTransform decryptor;

    /**
     * Copies each element with getString; a JSONException from any element ends the parse and
     * reaches the caller of parseDomainList.
     */
    private List<String> jsonToList(JSONArray array) throws JSONException {
        List<String> values = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            values.add(array.getString(i));
        }
        return values;
    }

    /**
     * Lê lista de domínios armazenada.
     */
    @Override
    public List<TagGroup> getDomainList() throws IOException, JSONException {
        // Unlike the rule-list getters, a missing file or bad JSON here is thrown to the caller
        // instead of becoming an empty list.
        byte[] data = readBytes("ofd_hb_domain_list");
        return parseDomainList(new String(data));
    }

    /**
     * Adiciona evento à lista.
     */
    @Override
    public void addEvent(String value) {
        // Appends by reading the whole list, adding one entry and rewriting it. If the stored list
        // cannot be read, getEventList returns empty, so the file is rewritten holding just this
        // event.
        List<String> events = this.getEventList();
        events.add(value);
        saveEventList(events);
    }

    /**
     * Lê blacklist de URL's.
     */
    @Override
    public RuleResponse getBlacklistUrl() {
        RuleResponse ruleResponse;
        try {
            // A missing or unreadable file, or a JsonSyntaxException from parsing, yields an empty
            // rule response instead of an error.
            byte[] bytes = readBytes("ofd_asms_blacklist_url");
            String content = new String(bytes);
            ruleResponse = JsonUtils.fromJson2(content, RuleResponse.class);
        } catch (IOException | JsonSyntaxException ex) {
            // Cria lista de regras vazia
            ruleResponse = new RuleResponse(new ArrayList<>());
        }
        return ruleResponse;
    }

    /**
     * Lê lista de eventos armazenada.
     */
    @Override
    public List<String> getEventList() {
        try {
            // Read with readFile and not readBytes, to match saveEventList, which stores the raw
            // bytes of consecutive writeUTF records.
            byte[] bytes = readFile("ofd_hb_event_list");
            List<String> events = new ArrayList<>();
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            DataInputStream dais = new DataInputStream(bais);
            // Each readUTF consumes a two-byte length and then that many bytes of modified UTF-8.
            // A truncated record throws, and the catch then returns an empty list, dropping every
            // event.
            while (dais.available() > 0) {
                events.add(dais.readUTF());
            }
            return events;
        } catch (Exception ex) {
            return new ArrayList<>();
        }
    }

    /**
     * Lê blacklist do remetente
     */
    @Override
    public RuleBundle getBlacklistSender() {
        try {
            byte[] bytes = readBytes("ofd_asms_blacklist_sender");
            String content = new String(bytes);
            return JsonUtils.fromJson2(content, RuleBundle.class);
        } catch (IOException | JsonSyntaxException ex) {
            return new RuleBundle(new ArrayList<>());
        }
    }

    /**
     * Salva arquivo com whitelist do remetente.
     */
    @Override
    public void saveWhitelistSender(byte[] bytes) {
        saveFile("ofd_asms_whitelist_sender", bytes);
    }

    /**
     * Lê resumo dos filtros aplicados.
     */
    @Override
    public List<Map<String, String>> getFilterSummary() throws IOException, JSONException {
        // Throws if the configuration is missing or cannot be parsed.
        ServiceConfig configuration = getConfiguration();
        HeartbeatConfig reviewConfig = configuration.getHeartbeatConfig();

        // Gera resumo apenas se acionado via configuração
        if (reviewConfig.isMse()) {
            List<String> failedList = reviewConfig.getFailedList();
            List<String> passedList = reviewConfig.getPassedList();
            // The lists come from the fl and pl arrays of the stored heartbeat config and are
            // empty when those keys were absent.
            return fileStore.collectFiles(failedList, passedList);
        }
        // Returns null, not an empty list, when mse is off, so callers must check for null.
        return null;
    }

    /**
     * Lê lista DLR.
     */
    @Override
    public List<ScanRule> getDlrList() {
        try {
            // Only IOException is caught, so any unchecked exception thrown while parsing the
            // rules reaches the caller.
            byte[] data = readBytes("ofd_dlr2_list");
            String contents = new String(data);
            RuleParser parser = new RuleParser();
            return parser.parseRules(contents);
        } catch (IOException ex) {
        }
        return new ArrayList<>();
    }

    /**
     * Retorna cache com dados de erros.
     */
    @Override
    public List<ExceptionCounter> getErrorCache() {
        try {
            // Returns early, without taking the lock, when no file exists under either the mapped
            // name or the plain name.
            if (!hasKey("ofd_err_cache"))
                return new ArrayList<>();
            synchronized (context) {
                byte[] transfer = readFile("ofd_err_cache");
                // The cache is consumed on read: its file is removed before decoding. Any caller
                // that wants to keep the entries must save them back, as recordError and
                // mergeErrorCache do.
                removeKey("ofd_err_cache");
                // The key is the identifier's prefix followed by the identifier; saveErrorCache
                // builds the same string, so the two must change together.
                String key = keyMaterial.getPrefix() + keyMaterial.getIdentifier();
                byte[] decrypted = midCrypt.unwrapBytes(transfer, key);
                String data = new String(decrypted);
                ExceptionCounter[] errors = new Gson().fromJson(data, ExceptionCounter[].class);
                // Copied into a new ArrayList because Arrays.asList returns a fixed-size list, and
                // callers add to the result.
                return new ArrayList<>(Arrays.asList(errors));
            }
        } catch (Exception ex) {
        }
        return new ArrayList<>();
    }

    /**
     * Serializes the list with Gson and encrypts it with encryptString; getErrorCache reverses
     * this with unwrapBytes. Write errors are only printed by saveFile.
     */
    private void saveErrorCache(List<ExceptionCounter> cache) {
        String json = new Gson().toJson(cache);
        String key = keyMaterial.getPrefix() + keyMaterial.getIdentifier();
        byte[] package_ = midCrypt.encryptString(json, key);
        saveFile("ofd_err_cache", package_);
    }

    /**
     * Parser da lista de domínios lida do JSON.
     */
    private List<TagGroup> parseDomainList(String json) throws JSONException {
        List<TagGroup> groups = new ArrayList<>();
        JSONObject root = new JSONObject(json);
        JSONArray domains = root.getJSONArray("domainList");
        for (int i = 0; i < domains.length(); i++) {
            JSONObject item = domains.getJSONObject(i);
            // Only the first name from names() is used as the title, so each item is expected to
            // hold one key. For example, {"domainList":[{"news":["a.com","b.com"]}]} gives one
            // TagGroup titled news with tags a.com and b.com.
            String key = item.names().getString(0);
            JSONArray rules = item.getJSONArray(key);
            // Associa título e lista de instâncias
            TagGroup reference = new TagGroup();
            reference.setTitle(key);
            reference.setTags(jsonToList(rules));
            groups.add(reference);
        }
        return groups;
    }

    /**
     * Grava dados da exceção em cache local.
     */
    @Override
    public void recordError(ErrorReport report) {
        try {
            // Reading the cache removes its file, so every path below writes it back, including
            // the path taken when the limit is reached.
            List<ExceptionCounter> errors = getErrorCache();
            getConfiguration();
            // A missing or unparsable configuration throws here; the catch swallows it, and the
            // report is not recorded.
            ServiceConfig config = getConfiguration();
            ErrorConfig policy = config.getRecordConfig();
            int maxEntries = policy.getLimit();
            // At the limit the report is dropped and the entries are saved unchanged. For example,
            // with a limit of 3 and three cached entries, a new report is lost even if it matches
            // one of them.
            if (errors.size() >= maxEntries) {
                saveErrorCache(errors);
                return;
            }
            synchronized (context) {
                ExceptionCounter target = new ExceptionCounter(report);
                // indexOf relies on ExceptionCounter.equals. On a match that entry's counter goes
                // up by one, and the new object is discarded; otherwise the new object is
                // appended.
                int index = errors.indexOf(target);
                if (index > -1) {
                    ExceptionCounter exc = errors.get(index);
                    int v = exc.getCounter();
                    exc.setCounter(++v);
                } else errors.add(target);
                saveErrorCache(errors);
            }
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    @Override
    public void saveBytes(String name, byte[] bytes) {
        saveFile(name, bytes);
    }

    @Override
    public void removeKey(String name) {
        // Deletes only the file under the mapped name; a file still kept under its plain name
        // stays in place.
        String normalizedName = cryptoHelper.encryptWithSession(name.getBytes());
        fileStore.deleteFile(normalizedName);
    }

    /**
     * Salva arquivo BGP.
     */
    @Override
    public void saveBgpList(byte[] bytes) {
        saveFile("ofd_bgp_list", bytes);
    }

    /**
     * Salva lista de domínios.
     */
    @Override
    public void saveDomainList(byte[] bytes) {
        saveFile("ofd_hb_domain_list", bytes);
    }

    /**
     * Retorna true se a lista de eventos existir.
     */
    @Override
    public boolean hasEventList() {
        return hasKey("ofd_hb_event_list");
    }

    /**
     * Salva confiração do serviço.
     */
    @Override
    public void saveConfiguration(byte[] bytes) {
        saveFile("ofd_hb_configuration", bytes);
    }

    /**
     * Salva lista DLR.
     */
    @Override
    public void saveDlrList(byte[] bytes) {
        saveFile("ofd_dlr2_list", bytes);
    }

    private byte[] readBytes(String name) throws IOException {
        byte[] contents = readFile(name);
        // Reads the stored bytes and passes them through the decryptor before any text parsing.
        return decryptor.process(contents);
    }

    @Override
    public void clearKey(String name) {
        removeKey(name);
    }

    @Override
    public void mergeErrorCache(List<ExceptionCounter> neoCache) {
        try {
            // Reading the current cache removes its file; the merged list is then always saved,
            // unless an exception occurs, which is swallowed.
            List<ExceptionCounter> currentCache = getErrorCache();

            synchronized (context) {
                // The merged list starts with neoCache's own objects, so matched entries in the
                // caller's list have their counters changed in place. For example, incoming A(2)
                // and stored A(3), B(1) give A(5), B(1).
                List<ExceptionCounter> mergedCache = new ArrayList<>(neoCache);

                for (ExceptionCounter itemA : currentCache) {
                    int index = mergedCache.indexOf(itemA);
                    if (index > -1) {
                        // Soma contador ao registro existente
                        int v = itemA.getCounter();
                        ExceptionCounter itemB = mergedCache.get(index);
                        int v2 = itemB.getCounter();
                        itemB.setCounter(v + v2);
                    } else {
                        // Registro não existe ainda
                        mergedCache.add(itemA);
                    }
                }
                // Faz persist
                saveErrorCache(mergedCache);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Salva blacklist do remetente.
     */
    @Override
    public void saveBlacklistSender(byte[] bytes) {
        saveFile("ofd_asms_blacklist_sender", bytes);
    }

    /**
     * Salva cache de localização.
     */
    @Override
    public void saveLocationCache(byte[] bytes) {
        saveFile("ofd_location_cache", bytes);
    }

    @Override
    public boolean hasKey(String name) {
        String normalizedName = cryptoHelper.encryptWithSession(name.getBytes());
        // True if a file exists under either the mapped name or the plain name, because readFile
        // still accepts a plain-named file and moves it.
        return fileStore.fileExists(normalizedName) || fileStore.fileExists(name);
    }

    /**
     * Faz leitura de binário qualquer, salvo em arquivo.
     */
    @Override
    public byte[] readKey(String name) throws IOException {
        // Returns the stored bytes without running the decryptor, unlike readBytes.
        return readFile(name);
    }

    /**
     * Salva whitelist do body.
     */
    @Override
    public void saveBodyWhitelist(byte[] bytes) {
        saveFile("ofd_asms_body_whitelist", bytes);
    }

    /**
     * Salva arquivo de qualquer contexto.
     */
    @Override
    public void saveFile(String name, byte[] bytes) {
        try {
            // Only the name is transformed; the bytes are written as given. An IOException is
            // printed, not rethrown, so callers cannot tell that a write failed.
            String normalizedName = cryptoHelper.encryptWithSession(name.getBytes());
            fileStore.writeFile(normalizedName, bytes);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Salva blacklist de URL.
     */
    @Override
    public void saveBlacklistUrl(byte[] bytes) {
        saveFile("ofd_asms_blacklist_url", bytes);
    }

    /**
     * Verifica se a confiração existe.
     */
    @Override
    public boolean hasConfiguration() {
        return hasKey("ofd_hb_configuration");
    }

    /**
     * Persiste lista de eventos.
     */
    @Override
    public void saveEventList(List<String> events) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            for (String e : events) {
                // Each entry is written as a two-byte length followed by modified UTF-8. A string
                // whose encoded form exceeds 65535 bytes throws UTFDataFormatException, an
                // IOException, and then nothing is saved.
                dos.writeUTF(e);
            }
            byte[] package_ = baos.toByteArray();
            this.saveFile("ofd_hb_event_list", package_);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Faz leitura de binário qualquer por chave.
     */
    @Override
    public byte[] readFile(String name) throws IOException {
        String[] files = context.fileList();
        if (Arrays.asList(files).contains(name)) {
            /*
            * Adequação para leitura de arquivos que ficaram no armazenamento interno
            * com o nome original
            * */
            byte[] content = fileStore.readFile(name);
            // The content is saved under the mapped name before the plain file is deleted, so
            // later reads take the mapped path below.
            saveFile(name, content);
            context.deleteFile(name);
            return content;
        }

        String normalizedName = cryptoHelper.encryptWithSession(name.getBytes());
        return fileStore.readFile(normalizedName);
    }

    /**
     * Salva arquivo NFL.
     */
    @Override
    public void saveNflList(byte[] bytes) {
        saveFile("ofd_nfl_list", bytes);
    }

    /**
     * Verifica se existe lista DLR.
     */
    @Override
    public boolean hasDlrList() {
        return hasKey("ofd_dlr2_list");
    }

    public HeartbeatStore(Context context, ByteTransform decryptor, SessionCryptFacade cryptoHelper, IdentifierLookup settings, MidCrypt midCrypt, Identificator keyMaterial, FileStore fileStore) {
        // Collaborators are kept as given; HeartbeatStoreFactory.create supplies the default set.
        this.context = context;
        this.decryptor = decryptor;
        this.cryptoHelper = cryptoHelper;
        this.settings = settings;
        this.midCrypt = midCrypt;
        this.keyMaterial = keyMaterial;
        this.fileStore = fileStore;
    }

    /**
     * Verifica se lista BGP existe.
     */
    @Override
    public boolean hasBgpList() {
        return this.hasKey("ofd_bgp_list");
    }

    /**
     * Lê lista BGP como String.
     */
    @Override
    public String getBgpList() {
        try {
            // A missing or unreadable file gives an empty string, not null.
            return new String(readBytes("ofd_bgp_list"));
        } catch (IOException ex) {
            return new String();
        }
    }

    /**
     * Lê whitelist do remetente
     */
    @Override
    public RuleBundle getWhitelistSender() {
        try {
            byte[] bytes = readBytes("ofd_asms_whitelist_sender");
            String content = new String(bytes);
            return JsonUtils.fromJson2(content, RuleBundle.class);
        } catch (IOException | JsonSyntaxException ex) {
            // Cria lista de regras vazia
            return new RuleBundle(new ArrayList<>());
        }
    }

    /**
     * Lê arquivo de lista NFL.
     */
    @Override
    public List<NflEntry> getNflList() {
        try {
            byte[] data = readBytes("ofd_nfl_list");
            // With a null context the parser receives an empty package name.
            String packageName = this.context != null ? this.context.getPackageName() : "";
            NflParser parser = new NflParser(packageName);
            return parser.parse(new String(data));
        } catch (IOException | JSONException ex) {
        }
        return new ArrayList<>();
    }

    /**
     * Limpa confiração do serviço.
     */
    @Override
    public void clearConfiguration() {
        removeKey("ofd_hb_configuration");
    }

    @Override
    public ServiceConfig getConfiguration() throws IOException, JSONException {
        byte[] contents = readBytes("ofd_hb_configuration");
        // ServiceConfig parses the decoded text using settings. Failures are thrown, and both
        // getFilterSummary and recordError depend on this call succeeding.
        return new ServiceConfig(settings).parse(new String(contents));
    }

    @Override
    public byte[] getLocationCache() {
        try {
            // Returned as stored; null signals a read failure, so callers must check for it.
            return readFile("ofd_location_cache");
        } catch (IOException | JsonSyntaxException ex) {
            return null;
        }
    }

    /**
     * Lê whitelist do body.
     */
    @Override
    public RuleResponse getBodyWhitelist() {
        try {
            // Like the other rule getters, a read or parse failure gives an empty rule response.
            byte[] bytes = readBytes("ofd_asms_body_whitelist");
            String content = new String(bytes);
            return JsonUtils.fromJson2(content, RuleResponse.class);
        } catch (IOException | JsonSyntaxException ex) {
            // Cria lista de regras vazia
            return new RuleResponse(new ArrayList<>());
        }
    }

    /**
     * Verifica se existe lista de domínios.
     */
    @Override
    public boolean hasDomainList() {
        return hasKey("ofd_hb_domain_list");
    }
}
