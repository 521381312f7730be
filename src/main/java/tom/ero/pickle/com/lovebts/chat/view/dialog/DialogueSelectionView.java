/*
 * Builds a dialog that lists the member's next message options as buttons, one per option, each
 * labelled with the option's first message. Picking a button dismisses the dialog, sends that
 * option's messages as the user's, adds the member's chat message and hands the member's reply to
 * the activity. A public static flag is set while the dialog exists and cleared by both the
 * dismiss and cancel listeners, so other code can check it.
 */
package tom.ero.pickle.com.lovebts.chat.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import tom.ero.pickle.com.lovebts.R;
import tom.ero.pickle.com.lovebts.chat.ChatActivity;
import tom.ero.pickle.com.lovebts.listeners.PinkRoundButtonOnTouchListener;
import tom.ero.pickle.com.lovebts.storyline.Member;
import tom.ero.pickle.com.lovebts.storyline.MembersUtil;
import tom.ero.pickle.com.lovebts.util.BTSFileResponse;
import tom.ero.pickle.com.lovebts.util.color.ColorCommonUtil;

/**
 * Overrideable dialog that allows the user to select the next message. The default
 * is to present a vertical linear layout wherein the user's next choices are displayed
 * and the dialog is dismissed upon selection of a message
 */
public class DialogueSelectionView extends Dialog {

	private final Member member;
	/**
	 * Gives the anonymous click listeners a way to dismiss this dialog; it is assigned before the
	 * content view is built.
	 */
	private final DialogueSelectionView self;
	/**
	 * Shared by every instance: set to true during construction and back to false on dismiss or
	 * cancel.
	 */
	public static boolean anAlertIsBeingShown = false;

	public DialogueSelectionView(final ChatActivity context, Member member) {
		super(context);
		this.member = member;
		this.setTitle("Select Message");
		this.self = this;
		// getLinearLayout calls super.show() before it returns, so constructing the dialog also
		// displays it and callers need not call show().
		setContentView(getLinearLayout(context));
		anAlertIsBeingShown = true;

		this.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				Log.d("DialogueSelectionView", "Dialog dismissed");
				anAlertIsBeingShown = false;
			}
		});

		// Cancel, for example from the back key, also clears the flag, so the flag is reset
		// however the dialog closes.
		setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				Log.d("DialogueSelectionView", "Dialog dismissed");
				anAlertIsBeingShown = false;
			}
		});
	}
	
	private LinearLayout getLinearLayout(final ChatActivity context) {
		LinearLayout ll = new LinearLayout(context);
		ll.setBackgroundColor(ColorCommonUtil.getHotPink());
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.addView(getTextView(context));
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(16, 16, 16, 16);
		
		// Each selection needs at least one message, because get(0) is read without a check.
		for (final BTSFileResponse.MySelection ms : member.getNextMessageOptions(context)) {
			Button btn = new Button(context);
			// Labels longer than 100 characters are cut: a 130-character first message becomes its
			// first 100 characters plus "...", 103 in all.
			if (ms.messages.get(0).length() > 100) {
				btn.setText(ms.messages.get(0).substring(0, 100) + "...");
			} else {
				btn.setText(ms.messages.get(0));
			}
			
			btn.setAllCaps(false);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The order runs as follows: dismiss, which clears the flag; submit all of the
					// option's messages as the user's; cancel the member's pending intents; add
					// the member's chat message from the option's overrides; then pass the
					// member's next messages, read from the option's next file, to the activity.
					self.dismiss();
					context.submitMessagesFromUser(ms.messages);
					member.cancelAllPendingIntents(context);
					MembersUtil.addChatMessageForMember(ms.overrideMemberDialogs, context, member);
					context.memberAnswerMessage(member.getNextMessages(ms.nextFilename, context, true));
				}
			});
			PinkRoundButtonOnTouchListener.registerWithListener(btn);
			ll.addView(btn, layoutParams);
		}
		// The dialog is shown here, before this layout is returned and set as its content.
		super.show();
		return ll;
	}
	
	private TextView getTextView(ChatActivity context) {
		TextView textView = new TextView(context);
		textView.setText(R.string.select_message);
		
		Display display = context.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		// Screens narrower than 800 px get 32/24 padding, and wider ones get 80/64/80/48.
		if (width < 800) {
			textView.setPadding(32, 24, 32, 24);
		} else {
			textView.setPadding(80, 64, 80, 48);
		}

		// setTextAlignment exists only from API 17, so older devices keep the default alignment.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ) {
			textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
		}
		
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(15);
		textView.setBackgroundColor(Color.argb(255, 30, 30, 30));
		return textView;
	}
}
