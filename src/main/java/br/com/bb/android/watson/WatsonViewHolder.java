/*
 * Caches the child views of one RecyclerView row in the chat list, so binding code does not repeat
 * view lookups. The constructor looks up every known id in the inflated row at once, whatever the
 * row type. A field therefore holds null when the row's layout has no view with that id, and
 * binding code must only touch the fields that belong to the row it is filling. The viewType
 * argument is not read here.
 */
package br.com.bb.android.watson;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.bb.android.R;
import br.com.bb.android.api.components.BBFloatingActionButton;

public class WatsonViewHolder extends RecyclerView.ViewHolder {

		// Chat Bubble
	LinearLayout bubbleContainer;
	TextView chatMessageText;

		// Redirect
	TextView redirectTimer;
	View redirectContainer;
	ProgressBar redirectProgressBar;

		// Transaction
	ImageView icon;
	ImageView arrowIcon;

		// Waiting item
	View waiting;
	ProgressBar progressBar;
	Button buttonLoadOldMessages;

		// Feedback buttons
	BBFloatingActionButton feedbackPositive;
	BBFloatingActionButton feedbackNegative;

	public WatsonViewHolder(View itemView, int viewType) {
		super(itemView);
			// Chat Bubble
		bubbleContainer = (LinearLayout) itemView.findViewById(R.id.bubble_message_container);
		chatMessageText = (TextView) itemView.findViewById(R.id.chat_message_text);
			// Redirect
		redirectTimer = (TextView) itemView.findViewById(R.id.timer);
		redirectContainer = itemView.findViewById(R.id.redirect_container);
		redirectProgressBar = (ProgressBar) itemView.findViewById(R.id.redirect_progress_bar);
			// Transaction Message Layout
		icon = (ImageView) itemView.findViewById(R.id.transaction_icon);
		arrowIcon = (ImageView) itemView.findViewById(R.id.link_arrow);
			// Waiting item
		waiting = itemView.findViewById(R.id.waiting);
		progressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);
			//Feedback buttons
		feedbackPositive = (BBFloatingActionButton) itemView.findViewById(R.id.watson_positive_feedback);
		feedbackNegative = (BBFloatingActionButton) itemView.findViewById(R.id.watson_negative_feedback);

	}

}
