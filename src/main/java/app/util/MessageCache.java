/*
 * Keeps a per-account message-status cache in a private app file, stored as a serialized HashMap
 * from creation timestamp to status code. fetchMessages reads the cache, then downloads the
 * conversation on a background task. It adds statuses for timestamps not yet cached, saves the
 * result, and can then mark every entry read. The callback runs on the UI thread after the task
 * ends.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import br.com.bb.android.api.connector.ServerRequest;

import app.chat2.ChatMessage;
import app.chat2.Conversation;
import app.chat2.ConversationParser;
import app.chat2.MessageStatus;
import app.request.ServiceRequestExecutor;
import session2.ApplicationSession;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

public class MessageCache {

    /**
     * The file name is this prefix followed by the account, so each account has its own cache
     * file.
     */
    private static String FILE_PREFIX = "pjchat_";

    public static Map<String, String> readMessageCache(Context context, String account){
        FileInputStream fileInputStream = null;
        try {
            File myFile = new File(FILE_PREFIX + account);
            fileInputStream = context.openFileInput(FILE_PREFIX+account);
            ObjectInputStream ois = new ObjectInputStream(fileInputStream);
            // Any failure returns an empty map, so callers never receive null: a missing file, a
            // corrupt stream or a cast error.
            Object o = ois.readObject();

            return  (HashMap<String, String>) o;
        } catch (Exception e) {
            e.printStackTrace();

            return new HashMap<String, String>();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Every value becomes READ's code; an empty or unreadable cache saves back as an empty map.
     */
    public static void markAllRead(Context context, String account) {
        Map<String, String> cache = readMessageCache(context, account);
        for(String key : cache.keySet()){
            cache.put(key, MessageStatus.READ.getCode());
        }
        saveMessageCache(context, account, cache);
    }

    @SuppressLint("StaticFieldLeak")
    public static void fetchMessages(final Context context, final String account,final boolean markAllAsRead, final Runnable callback){

        // The cache is read on the calling thread before the task starts; the background code adds
        // to this same map.
        final Map<String, String> cache = readMessageCache(context, account);

        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>(){

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // Runs after doInBackground even when the request failed, because that method
                // catches every exception.
                if(callback != null){
                    callback.run();
                }
            }

            @Override
            protected Void doInBackground(Void... params) {

                ServerRequest request = ServerRequest.createAServerRequest()
                        .requestingOn("servico/MensagemInstantanea/lista")
                        .addingAllParameters(new HashMap<String, String>())
                        .withinContext(context);

                try {
                    // The request is bound to the session account's id, not to the account
                    // argument used for the file name.
                    ServiceRequestExecutor<Conversation> ex = new ServiceRequestExecutor<Conversation>(request, new ConversationParser(), context, ApplicationSession.getInstance().getAccount().getStringId());
                    ex.execute();
                    Conversation conversation = ex.getResult();

                    if(conversation.getMessages() != null){
                        for(ChatMessage m : conversation.getMessages()){
                            // Only new timestamps are added, so a status already cached (for
                            // example READ) is not overwritten by the server's status.
                            if(cache.get(m.getCreationTimestamp()) == null){
                                cache.put(m.getCreationTimestamp(), m.getStatus().getCode());
                            }
                        }
                    }

                    saveMessageCache(context, account, cache);

                    if(markAllAsRead){
                        // markAllRead re-reads the file just saved above, so the READ codes apply
                        // to the merged map.
                        markAllRead(context, account);
                    }

                    System.out.println(conversation);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }


        };

        task.execute();
    }

    /**
     * MODE_PRIVATE replaces the file's previous contents. Write failures are only printed, so the
     * caller is not told when saving failed.
     */
    public static void saveMessageCache(Context context, String account, Map<String, String> cache) {

        try {
            File myFile = new File(FILE_PREFIX+account);
            FileOutputStream fos = context.openFileOutput(FILE_PREFIX+account, Context.MODE_PRIVATE);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(cache);
            oos.close();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
