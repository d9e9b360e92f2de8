/*
 * Binds a list of ChatMessage objects to RecyclerView rows: adapter position 0 is inflated as an
 * action row holding one button, and every other position as a message bubble. onBindViewHolder
 * picks a styling branch from the message's own position value (1 or 2) and from its
 * simultaneous-access, impersonal and employee-name values. Button clicks and confirmation choices
 * start a FetchMessagesTask whose ConversationCallback is tied to this adapter and to the
 * RecyclerView passed to setRecyclerView, so that setter must run before any click. The static
 * footerButton is shared by every instance and is replaced each time an action-row holder is
 * built.
 */
package app.chat2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.http2.ViewHelper;

import br.com.bb.android.api.components.BBCircleImageView;
import br.com.bb.android.api.utils.GraphicsUtil;
import br.com.bb.android.api.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageAdapter extends RecyclerView.Adapter<ChatMessageAdapter.MessageViewHolder> {

    /**
     * Owned list; setMessages copies into it, so later changes to the caller's list do not show
     * here.
     */
    private List<ChatMessage> messages = new ArrayList<>();

    private RecyclerView recyclerView;
    private Context context;

    /**
     * Most recently created holder, overwritten by every onCreateViewHolder call.
     */
    MessageViewHolder lastHolder;

    /**
     * False while the confirmation dialog is open; either dialog button sets it back to true.
     */
    public boolean canInteract = true;

    /**
     * Kept so that rebinding can check isShowing and avoid opening a second dialog over the first.
     */
    private AlertDialog confirmDialog;
    /**
     * Static, so it outlives any one adapter; it points at the action button of the latest
     * action-row holder.
     */
    public static View footerButton;

    public ChatMessageAdapter(Context context) {
        this.context = context;
    }

    /**
     * Sets the drawable, then tints it with the theme color using SRC_ATOP. The drawable keeps its
     * shape and opaque pixels are painted in the resolved color.
     */
    private void setBubbleBackground(final MessageViewHolder holder, final int drawableRes, final int colorStyleId) {
        LinearLayout root = holder.bubble;
        final int colorRes = resolveColor(context, colorStyleId);
        root.setBackgroundResource(drawableRes);
        Drawable background = root.getBackground();
        background.setColorFilter(colorRes, PorterDuff.Mode.SRC_ATOP);
    }

    private void setTextViewColor(TextView textView, int colorStyleId) {
        final int textColor = resolveColor(context, colorStyleId);
        textView.setTextColor(textColor);
    }

    // Resolves a theme attribute to its color value
    @ColorInt
    private int resolveColor(Context context, int colorStyleId) {

        // resolveRefs is true so that references are followed and data holds the final color; the
        // boolean result of resolveAttribute is not checked.
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(colorStyleId, typedValue, true);

        return typedValue.data;
    }

    /**
     * No change notification is sent here, so callers must notify the RecyclerView themselves
     * after replacing the list.
     */
    public void setMessages(List<ChatMessage> messages) {
        this.messages.clear();
        this.messages.addAll(messages);
    }

    public int getMessageCount() {
        return messages.size();
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Only adapter position 0 gets the action-row type 1. Example: three messages give types 1, 2,
     * 2, so the first list entry is bound into a holder that has only actionButton.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        } else {
            return 2;
        }
    }

    public ChatMessage getMessage(int position) {
        return messages.get(position);
    }

    /**
     * Both buttons send a device code as the third task argument, which FetchMessagesTask turns
     * into the mudarDispositivo parameter on the device-change endpoint. 601 also finishes the
     * host activity, so context must be an Activity; 602 leaves it open.
     */
    public void showConfirmDialog(final String mensagemTemAConfirmar) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        canInteract = false;

        dialogBuilder.setPositiveButton(StyleIds.positiveButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // A null message and true fetch-more flag would select the earlier-messages
                // endpoint, but the Integer device code overrides it inside the task.
                new FetchMessagesTask(context, new ConversationCallback(1, ChatMessageAdapter.this, null, ChatMessageAdapter.this.recyclerView, null, null))
                        .execute(null, true, 601);

                dialogInterface.dismiss();
                canInteract = true;
                ((Activity) context).finish();
            }
        });

        dialogBuilder.setNegativeButton(StyleIds.negativeButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                new FetchMessagesTask(context, new ConversationCallback(1, ChatMessageAdapter.this, null, ChatMessageAdapter.this.recyclerView, null, null))
                        .execute(null, true, 602);

                dialogInterface.dismiss();
                canInteract = true;
            }
        });

        dialogBuilder.setMessage(mensagemTemAConfirmar);
        confirmDialog = dialogBuilder.create();
        confirmDialog.show();
    }

    @Override
    public void onBindViewHolder(final MessageViewHolder holder, int position) {
        final ChatMessage message = getMessage(position);
        final boolean msgImpessoal = message.isImpersonal();
        // The simultaneous-access value decides between the "S" path (confirmation dialog) and the
        // "F" path; either one disables the action button.
        final boolean possuiAcessoSimultaneo = "S".equals(message.getSimultaneousAccess());
        final boolean possuiBloqueioFocus = "F".equals(message.getSimultaneousAccess());

        // Holders are recycled, and an earlier bind may have hidden the bubble in the
        // simultaneous-access branch, so visibility is reset before each bind.
        if (holder.separator != null) holder.separator.setVisibility(View.GONE);
        if (holder.bubble != null) holder.bubble.setVisibility(View.VISIBLE);

        // Position-1 message with neither flag: the button asks for earlier messages (null text,
        // fetch-more true), then dims to 0.4 and disables itself, allowing one request per bind.
        if (!possuiAcessoSimultaneo && !possuiBloqueioFocus && message.getPosition() == 1) {
            holder.actionButton.setAlpha(1f);
            holder.actionButton.setEnabled(true);

            ViewHelper.setOnClickListener(holder.actionButton, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new FetchMessagesTask(context, new ConversationCallback(1, ChatMessageAdapter.this, null, ChatMessageAdapter.this.recyclerView, null, null))
                            .execute(null, true, null);
                    holder.actionButton.setAlpha(0.4f);
                    holder.actionButton.setEnabled(false);
                }
            });
        } else if (message.getPosition() == 1 && holder.actionButton != null) {
            holder.actionButton.setAlpha(0.4f);
            holder.actionButton.setEnabled(false);
        } else if (message.getPosition() == 2) {
            // The cast requires the bubble's parent to be a LinearLayout; gravity changes take
            // effect only where setLayoutParams is called below.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.bubble.getLayoutParams();

            // Hidden by default on every bind and shown again only for employee messages whose
            // duplicate flag is "S".
            if (holder.actionLayout != null) holder.actionLayout.setVisibility(View.GONE);

            // The message is not drawn as a bubble; its text becomes the dialog body. The
            // isShowing check stops repeated binds of the same row from stacking dialogs.
            if (possuiAcessoSimultaneo) {
                // Shows a dialog for such a message unless one is already open.
                holder.bubble.setVisibility(View.GONE);
                holder.avatar.setVisibility(View.GONE);
                if (confirmDialog == null || !confirmDialog.isShowing()) {
                    showConfirmDialog(message.getText());
                }
            } else if (msgImpessoal) {
                // Impersonal message: a centered plain bubble with dark text and no avatar, name,
                // date or read icons.
                holder.bubble.setBackgroundResource(ResourceIdsDrawable.impersonalBubble);
                params.gravity = Gravity.CENTER;
                holder.avatar.setVisibility(View.GONE);
                holder.nameLabel.setVisibility(View.GONE);
                holder.initialsLabel.setVisibility(View.GONE);
                holder.textLabel.setTextColor(Color.parseColor("#1C1C1C"));
                holder.textLabel.setGravity(Gravity.CENTER_HORIZONTAL);

                holder.bubble.setLayoutParams(params);

                holder.textLabel.setText(message.getText());

                holder.dateLabel.setVisibility(View.GONE);
                holder.readIcon.setVisibility(View.GONE);
                holder.notReadIcon.setVisibility(View.GONE);
            } else if (message.hasEmployeeName()) {
                // Employee message: tinted bubble aligned to the start edge with avatar, name and
                // date; read icons are not used.
                setBubbleBackground(holder, ResourceIdsDrawable.employeeBubble, LoadingView.employeeBubbleColor);

                params.gravity = Gravity.START;
                holder.avatar.setVisibility(View.VISIBLE);

                // A stored Base64 manager image becomes the avatar. Otherwise the default avatar
                // is shown with the employee's initial, which is safe here because hasEmployeeName
                // already held.
                if (!StringUtil.isEmptyString(message.getManagerImage())) {
                    holder.avatar.setImageBitmap(GraphicsUtil.convertBase64ToBitmapOrGetAvatar(context, message.getManagerImage()));
                    holder.initialsLabel.setVisibility(View.GONE);
                } else {
                    holder.avatar.setImageDrawable(ContextCompat.getDrawable(context, ResourceIdsDrawable.defaultAvatar));
                    holder.initialsLabel.setVisibility(View.VISIBLE);
                    holder.initialsLabel.setText(message.getEmployeeInitial());
                }

                holder.nameLabel.setVisibility(View.VISIBLE);
                holder.nameLabel.setText(message.getEmployeeName());

                // The theme colors applied below with setTextViewColor replace these fixed colors
                // for name, text and date.
                holder.textLabel.setTextColor(Color.parseColor("#FFFAFA"));
                holder.textLabel.setGravity(Gravity.START);
                holder.textLabel.setText(message.getText());

                holder.dateLabel.setTextColor(Color.parseColor("#FFFAFA"));
                holder.dateLabel.setText(message.getFormattedDate());
                holder.dateLabel.setVisibility(View.VISIBLE);

                holder.readIcon.setVisibility(View.GONE);
                holder.notReadIcon.setVisibility(View.GONE);

                setTextViewColor(holder.nameLabel, LoadingView.employeeNameColor);
                setTextViewColor(holder.textLabel, LoadingView.employeeTextColor);
                setTextViewColor(holder.dateLabel, LoadingView.employeeDateColor);

                // botao de duplo sim
                if ("S".equals(message.getDuplicate())) {
                    holder.actionLayout.setVisibility(View.VISIBLE);
                    ViewHelper.setOnClickListener(holder.actionLayout, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((ChatActionListener) context).onActionRequested();
                        }
                    });
                }
            } else {
                // The user's own message: aligned to the end edge, with a gray date and read or
                // unread icons taken from the status.
                holder.bubble.setBackgroundResource(ResourceIdsDrawable.ownBubble);
                params.gravity = Gravity.END;

                holder.avatar.setVisibility(View.GONE);
                holder.nameLabel.setVisibility(View.GONE);
                holder.initialsLabel.setVisibility(View.GONE);
                holder.textLabel.setTextColor(Color.parseColor("#1C1C1C"));
                holder.textLabel.setGravity(Gravity.END);

                holder.dateLabel.setTextColor(Color.parseColor("#A9A9A9"));
                holder.dateLabel.setVisibility(View.VISIBLE);

                holder.bubble.setLayoutParams(params);
                holder.textLabel.setText(message.getText());
                holder.dateLabel.setText(message.getFormattedDate());

                setTextViewColor(holder.nameLabel, LoadingView.ownNameColor);
                setTextViewColor(holder.textLabel, LoadingView.ownTextColor);
                setTextViewColor(holder.dateLabel, LoadingView.ownDateColor);

                // Status must be non-null, since a switch on a null enum throws
                // NullPointerException.
                switch (message.getStatus()) {
                    case READ:
                        holder.readIcon.setVisibility(View.VISIBLE);
                        holder.notReadIcon.setVisibility(View.GONE);
                        break;
                    case NOT_READ:
                        holder.readIcon.setVisibility(View.GONE);
                        holder.notReadIcon.setVisibility(View.VISIBLE);
                        break;
                    case NONE:
                        holder.readIcon.setVisibility(View.GONE);
                        holder.notReadIcon.setVisibility(View.GONE);
                        break;
                }
            }
        }

        // Runs for every bound message with access "S"; nothing in this adapter makes the footer
        // button visible again.
        if (footerButton != null && possuiAcessoSimultaneo) {
            footerButton.setVisibility(View.GONE);
        }
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        switch (viewType) {
            case 1:
                // Inflated without attaching to the parent; RecyclerView adds the row itself.
                itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.actionItem, parent, false);
                lastHolder = new MessageViewHolder(itemView, 1);
                break;
            case 2:
                itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.messageItem, parent, false);
                lastHolder = new MessageViewHolder(itemView, 2);
                break;
            default:
                // getItemViewType only yields 1 or 2, so this branch is not reached through it.
                lastHolder = new MessageViewHolder(itemView, viewType);
                break;
        }

        return lastHolder;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }


    /**
     * Looks up only the views of its own type; the rest stay null, which the null checks in
     * onBindViewHolder depend on.
     */
    public static class MessageViewHolder extends RecyclerView.ViewHolder {

        BBCircleImageView avatar;
        TextView initialsLabel, nameLabel, textLabel, dateLabel;
        LinearLayout bubble, readIcon, notReadIcon, separator;
        Button actionButton;

        View actionLayout;

        public MessageViewHolder(View itemView, int viewType) {
            super(itemView);
            switch (viewType) {
                case 1:
                    actionButton = itemView.findViewById(ChatViewIds.actionButton);
                    // Each new action-row holder overwrites the static reference, so it always
                    // points at the latest button.
                    ChatMessageAdapter.footerButton = actionButton;
                    break;
                case 2:
                    bubble = itemView.findViewById(ChatViewIds.bubble);
                    initialsLabel = itemView.findViewById(ChatViewIds.initials);
                    avatar = itemView.findViewById(ChatViewIds.avatar);
                    nameLabel = itemView.findViewById(ChatViewIds.name);
                    textLabel = itemView.findViewById(ChatViewIds.text);
                    dateLabel = itemView.findViewById(ChatViewIds.date);
                    readIcon = itemView.findViewById(ChatViewIds.readIcon);
                    notReadIcon = itemView.findViewById(ChatViewIds.notReadIcon);
                    actionLayout = itemView.findViewById(ChatViewIds.actionLayout);
                    break;
            }
        }
    }
}
