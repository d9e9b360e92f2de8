/*
 * Shows chat messages as bubbles in a RecyclerView and acts on taps. Binding reads each Message
 * and styles its row. Received messages sit at the start with author, logo and a per-type icon or
 * image, while sent messages sit at the end with a delivery-status icon. Row taps go from the
 * holder through the static instance to onMessageClick, which opens a player, a dialog, a browser
 * or an HTML view, or queues a file with DownloadManager. onBindViewHolder stores the message and
 * holder in fields that applyMessageIcon then reads, so within one bind they must run in that
 * order.
 */
package app.chat;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import br.com.bb.android.R;
import br.com.bb.android.api.webview.WebViewHtmlActivity;
import br.com.bb.android.atendimento.BBAtendimentoActivity;
import br.com.bb.android.atendimento.BBAtendimentoMultimedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.chat3.Message;
import app.chat3.MessageStatus;
import app.chat3.MessageType;
import app.http2.ViewHelper;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.MessageViewHolder> {

    /**
     * Holds the views of one bubble row, looked up once from the atendimento_bubbles layout so
     * that binding never repeats findViewById; the holder is also the row's click listener.
     */
    public static class MessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView logo;
        ImageView statusIcon;
        LinearLayout messageContainer;
        LinearLayout bubble;
        TextView author;
        TextView messageText;
        TextView timeText;
        TextView button1;
        TextView button2;
        ImageView mediaView;

        public MessageViewHolder(View itemView) {
            super(itemView);
            logo = (ImageView) itemView.findViewById(R.id.logo_atendimento);

            statusIcon = (ImageView) itemView.findViewById(R.id.message_status);
            messageContainer = (LinearLayout) itemView.findViewById(R.id.container_messagem_atendimento);
            bubble = (LinearLayout) itemView.findViewById(R.id.bubble_atendimento_container);
            author = (TextView) itemView.findViewById(R.id.atendimento_atendente);
            messageText = (TextView) itemView.findViewById(R.id.atendimento_mensagem);
            timeText = (TextView) itemView.findViewById(R.id.atendimento_mensagem_hora);
            mediaView = (ImageView) itemView.findViewById(R.id.atendimento_multimedia_content);
            button1 = (TextView) itemView.findViewById(R.id.atendimento_button1);
            button2 = (TextView) itemView.findViewById(R.id.atendimento_button2);
            ViewHelper.bindClickListener(itemView, this);
        }

        @Override
        public void onClick(View view) {
            // Clicks go through the static instance, which is the most recently constructed
            // ChatAdapter, with the position taken from getPosition when the click happens.
            ChatAdapter.instance.onMessageClick(view, getPosition());
        }
    }

    /**
     * Used for inflating, resources, starting activities and registering the receiver; the casts
     * in applyMessageIcon and OptionsDialog need it to be a BBAtendimentoActivity.
     */
    private Context context;
    /**
     * Every constructor call overwrites this, so it points at the newest adapter, and all view
     * holders route their clicks through it.
     */
    public static ChatAdapter instance;
    /**
     * Backs the list: the item count and every position index into it, and getMessage throws
     * IndexOutOfBoundsException for a position outside it.
     */
    private List<Message> messages = new ArrayList<>();
    /**
     * currentMessage is the message being bound, read by applyMessageIcon and by the image-loading
     * Runnable; clickedMessage is the one last tapped.
     */
    private Message currentMessage, clickedMessage;
    /**
     * currentHolder is the row being bound; lastHolder only records the holder created most
     * recently.
     */
    private MessageViewHolder currentHolder, lastHolder;
    private String mimeType;
    /**
     * Matches DownloadManager completion broadcasts; each receiver registered with it then filters
     * them by downloadId.
     */
    private IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
    /**
     * Id returned by the latest enqueue; it is 0 until a download has been queued.
     */
    private long downloadId;
    private DownloadManager downloadManager;

    public ChatAdapter(Context context) {
        this.context = context;
        instance = this;
    }

    /**
     * Registers a one-shot receiver for download completion. It ignores broadcasts for other ids
     * and unregisters itself on the first one carrying the id then held in downloadId, so every
     * started download adds one receiver.
     */
    private void registerDownloadReceiver(){
        BroadcastReceiver onDownloadCompleteReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // -1 is the fallback when the broadcast carries no id.
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

                if (downloadId == id) {
                    Toast.makeText(ChatAdapter.this.context , "Download Concluído", Toast.LENGTH_LONG).show();
                    // Unregistering inside onReceive stops later broadcasts from reaching this
                    // instance.
                    ChatAdapter.this.context.unregisterReceiver(this);
                }
            }
        };

        context.registerReceiver(onDownloadCompleteReceiver, intentFilter);
    }

    /**
     * Styles a received row by message type, using the currentHolder and currentMessage set by
     * onBindViewHolder. Bind has already set mediaView to GONE, so only the media types make it
     * visible. Switching on a null enum throws NullPointerException, so getType() must be non-null
     * here. Types without a case leave the row as bind left it.
     */
    private void applyMessageIcon(MessageType type)
    {
        switch(type)
        {
            case VIDEO:
                currentHolder.mediaView.setVisibility(View.VISIBLE);
                currentHolder.messageText.setTypeface(null, Typeface.NORMAL);
                currentHolder.mediaView.setImageDrawable((BitmapDrawable)context.getResources().getDrawable(R.drawable.icon_video));
                break;
            case AUDIO:
                currentHolder.mediaView.setVisibility(View.VISIBLE);
                currentHolder.messageText.setTypeface(null, Typeface.NORMAL);
                currentHolder.mediaView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_audio));
                break;

            case IMAGE:
                currentHolder.mediaView.setVisibility(View.VISIBLE);
                currentHolder.messageText.setTypeface(null, Typeface.NORMAL);
                currentHolder.messageText.setGravity(Gravity.CENTER);

                ((BBAtendimentoActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new ImageLoadTask(currentHolder.mediaView, context).execute(currentMessage.getAttachmentUrl());
                    }
                });
                break;
            case ALERT:
                ((LinearLayout.LayoutParams) currentHolder.messageContainer.getLayoutParams()).gravity = Gravity.CENTER;
                currentHolder.author.setVisibility(View.GONE);
                currentHolder.logo.setVisibility(View.GONE);
                currentHolder.messageText.setGravity(Gravity.CENTER);
                currentHolder.messageText.setTextColor(context.getResources().getColor(R.color.bb_material_gray_600));
                currentHolder.messageText.setTypeface(null, Typeface.ITALIC);
                currentHolder.bubble.setBackgroundResource(R.drawable.bubble_shape_layout_employee);
                break;
            // Both web types share the page icon; their taps are handled differently in
            // onMessageClick.
            case WEB:
            case WEBLINK:
                currentHolder.mediaView.setVisibility(View.VISIBLE);
                currentHolder.mediaView.setImageDrawable(context.getResources().getDrawable(R.drawable.web_page));
                break;
                // Download rows only get the icon; the transfer starts on tap.
                case DOWNLOAD:
                    currentHolder.mediaView.setVisibility(View.VISIBLE);
                    currentHolder.mediaView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_download));
                    break;

            // Plain messages reset the typeface because RecyclerView recycles holders, and a
            // holder last used for an alert row would still be italic.
            case CHAT_MESSAGE:
                currentHolder.messageText.setTypeface(null, Typeface.NORMAL);
                break;
        }
    }

    /**
     * Resolves drawables against the application context, so they are styled with the
     * application's theme rather than the activity's.
     */
    private Drawable loadDrawable(int id)
    {
        return context.getApplicationContext().getDrawable(id);
    }

    // Nome do arquivo (sem diretórios) a partir do último segmento da URL, já decodificado
    private static String fileNameFromUrlSegment(String segment)
    {
        // Decoding comes first so encoded separators count: "a%2Fb.pdf" decodes to "a/b.pdf" and
        // getName keeps "b.pdf", and "..%2F..%2Fx.txt" yields "x.txt".
        String name = new File(Uri.decode(segment)).getName();
        // Empty or dot-only names don't name a file, so null tells the caller to stop; "%2E%2E",
        // for example, decodes to "..".
        if (name.isEmpty() || name.equals(".") || name.equals("..")) return null;
        return name;
    }

    @Override
    public int getItemCount()
    {
        return messages.size();
    }

    public Message getMessage(int position) {
        return messages.get(position);
    }

    public int getMessageCount()
    {
        return messages.size();
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);

        // attachToRoot is false because RecyclerView adds the row to the parent itself; passing
        // the parent still lets the inflater build the layout's LayoutParams.
        View view = inflater.inflate(R.layout.atendimento_bubbles, parent, false);

        lastHolder = new MessageViewHolder(view);
        return lastHolder;
    }

    /**
     * Binds in three steps: hide the optional views, style by direction (received when
     * hasRecipient is true, otherwise sent), then set the texts both directions share. The message
     * and holder go into fields first because applyMessageIcon reads them instead of taking
     * arguments.
     */
    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {

        currentMessage = getMessage(position);
        currentHolder = holder;

        // Both LayoutParams objects are edited in place; the bubble's are set back at the end so
        // that its new gravity takes effect.
        LinearLayout.LayoutParams bubbleParams = (LinearLayout.LayoutParams) holder.bubble.getLayoutParams();
        LinearLayout.LayoutParams messageContainerParams = (LinearLayout.LayoutParams) currentHolder.messageContainer.getLayoutParams();

        // Holders are recycled, so a row may still show the logo, author, buttons or media of an
        // earlier message; everything optional goes to GONE and each branch shows only what it
        // needs.
        View[] viewArray = {  currentHolder.mediaView, currentHolder.logo, currentHolder.author, currentHolder.button1, currentHolder.button2 };

        for (View view: viewArray){
            view.setVisibility(View.GONE);
        }

        if (currentMessage.hasRecipient()){ // Mensagem recebida
            messageContainerParams.gravity = Gravity.START;
            bubbleParams.gravity = Gravity.START;

            currentHolder.author.setVisibility(View.VISIBLE);
            currentHolder.logo.setVisibility(View.VISIBLE);

            // The recipient value is what appears as the author name.
            currentHolder.author.setText(currentMessage.getRecipient());
            currentHolder.author.setTextColor(context.getResources().getColor(R.color.bb_material_blue_900));

            currentHolder.messageText.setGravity(Gravity.START);
            currentHolder.messageText.setTextColor(context.getResources().getColor(R.color.qr_code_black));
            currentHolder.bubble.setBackgroundResource(R.drawable.bubble_shape_layout_employee);
            // INVISIBLE rather than GONE still reserves the icon's space in the layout.
            currentHolder.statusIcon.setVisibility(View.INVISIBLE);

            // This is the only call to applyMessageIcon, so sent messages get no type icon or
            // image.
            applyMessageIcon(currentMessage.getType());
        } else {//Mensagem enviada
            MessageStatus status = currentMessage.getStatus();

            currentHolder.statusIcon.setVisibility(View.VISIBLE);

            //Ícones de status da mensagem.
            if(status == MessageStatus.SERVER_RECEIVED){
                currentHolder.statusIcon.setImageDrawable(loadDrawable(R.drawable.check));
            } else if(status == MessageStatus.RECEIVED){
                currentHolder.statusIcon.setImageDrawable(loadDrawable(R.drawable.check_all));
            } else if(status == MessageStatus.READ){
                currentHolder.statusIcon.setImageDrawable(loadDrawable(R.drawable.check_all_recv));
            } else {
                currentHolder.statusIcon.setImageDrawable(loadDrawable(R.drawable.clock));
            }

            messageContainerParams.gravity = Gravity.END;
            bubbleParams.gravity = Gravity.END;

            currentHolder.messageText.setTextColor(Color.parseColor("#FFFAFA"));
            currentHolder.messageText.setGravity(Gravity.END);
            currentHolder.bubble.setBackgroundResource(R.drawable.bubble_shape_layout_client);
        }

        // Setting the params again makes the bubble request a layout with its new gravity.
        currentHolder.bubble.setLayoutParams(bubbleParams);
        // In both directions getSubject fills the bubble text and getBody goes into timeText.
        currentHolder.messageText.setText(currentMessage.getSubject());
        currentHolder.timeText.setTextColor(context.getResources().getColor(R.color.bb_material_gray_600));
        currentHolder.timeText.setText(currentMessage.getBody());
        currentHolder.timeText.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Acts on a tapped row by message type. Messages with a null type are ignored, and types
     * without a case do nothing. The position indexes messages directly, so it must still be valid
     * when the click arrives.
     */
    public void onMessageClick(View view, int pos)
    {
        clickedMessage = messages.get(pos);

        if (clickedMessage.getType() == null) return;

        Intent intent;

        switch (clickedMessage.getType()) {
            case VIDEO:
            case AUDIO:
                // Video and audio open BBAtendimentoMultimedia with the whole message under the
                // chatMessage extra.
                intent = new Intent(this.context, BBAtendimentoMultimedia.class);
                intent.putExtra("chatMessage", clickedMessage);
                context.startActivity(intent);
                break;

            case IMAGE:
                try
                {
                    if (clickedMessage.getMetadata() != null && !clickedMessage.getMetadata().isEmpty())
                    {
                        new OptionsDialog(this.context, clickedMessage).show();
                    }
                    else if (clickedMessage.getThumbnailUrl() == null)
                    {
                        Intent openImageIntent = new Intent();
                        openImageIntent.setAction(android.content.Intent.ACTION_VIEW);
                        openImageIntent.setDataAndType(Uri.parse(clickedMessage.getAttachmentUrl()), "image/*");
                        context.startActivity(openImageIntent);
                    }
                    else if (clickedMessage.getThumbnailUrl() != null && Patterns.WEB_URL.matcher(clickedMessage.getThumbnailUrl()).matches())
                    {
                        Intent openUrlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickedMessage.getThumbnailUrl()));
                        context.startActivity(openUrlIntent);
                    }
                } catch (Exception e)
                {
                    Toast.makeText(this.context, "Sem conexao", Toast.LENGTH_LONG).show();
                }
                break;

            case WEB:
                intent = new Intent(this.context, WebViewHtmlActivity.class);
                intent.putExtra("htmlContent", clickedMessage.getCreatedAt());
                context.startActivity(intent);
                break;

            case WEBLINK:
                // WEBLINK opens getThumbnailUrl() with ACTION_VIEW, the same field that image taps
                // use for links.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickedMessage.getThumbnailUrl()));
                context.startActivity(intent);
                break;

                case DOWNLOAD:

                    Toast.makeText(this.context, "Download iniciado", Toast.LENGTH_LONG).show();
                    String url = clickedMessage.getThumbnailUrl();
                    String [] fileName = url.split("/");
                    String titleName = fileNameFromUrlSegment(fileName[fileName.length - 1]);
                    // Without a usable name no request is built or queued.
                    if (titleName == null) break;

                    String completePath = "data/data/Atendimento Online";
                    File file = new File(completePath);
                    file.mkdirs();
                    String fileAbsolutePath = file.getAbsolutePath();
                    downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                    // Mobile data and Wi-Fi are both allowed, roaming included, and the system
                    // notification stays visible during the download and after it completes.
                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                    request.setAllowedOverRoaming(true);
                    request.setTitle(titleName);
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    request.setDescription(clickedMessage.getSubject());
                    // Extensão após o último ponto do nome do arquivo (vazia se não houver)
                    int dotIndex = titleName.lastIndexOf('.');
                    String extension = dotIndex >= 0 ? titleName.substring(dotIndex + 1) : "";
                    // For "report.v2.pdf" the extension is "pdf"; for "README" it is "", the
                    // lookup returns null, and null is passed to setMimeType.
                    mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                    request.setMimeType(mimeType);
                    // Uri.encode escapes characters such as spaces, so "my file.pdf" becomes the
                    // subpath "my%20file.pdf".
                    request.setDestinationInExternalPublicDir(fileAbsolutePath, Uri.encode(titleName));

                    // The receiver is registered before enqueue. Its broadcasts arrive on the main
                    // thread, which is busy running this click, so onReceive cannot run before
                    // downloadId is assigned.
                    registerDownloadReceiver();
                    downloadId = downloadManager.enqueue(request);

                    break;
        }
        clickedMessage.getAttachment();

    }




}
