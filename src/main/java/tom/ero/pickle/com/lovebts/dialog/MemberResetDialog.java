/*
 * Asks whether to replay a member's conversation. On yes it stops the activity's callbacks, drops
 * temporary messages and clears the member's stored history. It then saves the member's starting
 * selections from the starting file, empties the adapter, re-initialises the chat controls and
 * shows the options again. A private static flag allows only one such dialog at a time, and the
 * constructor shows the dialog and clears the flag on dismiss.
 */
package tom.ero.pickle.com.lovebts.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;


import org.apache.commons.lang3.Validate;

import tom.ero.pickle.com.lovebts.R;
import tom.ero.pickle.com.lovebts.chat.ChatActivity;
import tom.ero.pickle.com.lovebts.chat.ChatAdapter;
import tom.ero.pickle.com.lovebts.listeners.PinkRoundButtonOnTouchListener;
import tom.ero.pickle.com.lovebts.sharedpreferences.HistoryPreferences;
import tom.ero.pickle.com.lovebts.storyline.Member;
import tom.ero.pickle.com.lovebts.util.BTSFileReader;
import tom.ero.pickle.com.lovebts.util.BTSStartingFile;
import tom.ero.pickle.com.lovebts.util.color.ColorCommonUtil;

public class MemberResetDialog extends Dialog {
	private final Member member;
	private final ChatAdapter chatAdapter;
	/**
	 * This flag is private to this class and separate from DialogueSelectionView's flag; it is
	 * true from construction until dismiss.
	 */
	private static boolean anAlertIsBeingShown = false;

	public MemberResetDialog(final ChatActivity context, final Member member, ChatAdapter chatAdapter) {
		super(context);
		// Both null checks run before the flag test, so null arguments throw even while another
		// reset dialog is open.
		this.member = Validate.notNull(member,
				"member cannot be null");
		this.chatAdapter = Validate.notNull(chatAdapter,
				"adapter cannot be null");
		// If one is already open, the constructor returns without content, without a dismiss
		// listener and without showing, which leaves an unshown dialog.
		if (anAlertIsBeingShown) {
			return;
		}
		init(context);
		anAlertIsBeingShown = true;
		
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				Log.d("DialogueSelectionView", "Dialog dismissed");
				anAlertIsBeingShown = false;
			}
		});
		// show() comes last, so the flag and the dismiss listener are in place before the dialog
		// appears.
		show();
	}
	
	private void init(final ChatActivity context) {
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setBackgroundColor(ColorCommonUtil.getHotPink());
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT));
		
		// Create textview for body
		TextView textView = new TextView(context);
		textView.setText(String.format("Do you want to replay %s's conversation?", member.getName(context)));
		textView.setPadding(64, 64, 64, 48);
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ) {
			textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
		}
		textView.setTextSize(26);
		textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
		textView.setTextColor(ColorCommonUtil.getDarkPink());
		linearLayout.addView(textView);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(16, 0, 16, 16);

		final MemberResetDialog thisDialog = this;

		// Create yes button
		Button yesButton = new Button(context);
		yesButton.setText(R.string.yes);
		yesButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// clear current messages
				context.removeCallbacks();
				context.nullOutTemporaryChatMessages();
				member.clearChatHistory(context);

				// fetch first set of responses
				BTSStartingFile startingFileObject = BTSFileReader.getInstance().readFromStartingFile(context);
				// The starting file maps member identity to starting selections; this member's
				// entry is saved as its next selections.
				HistoryPreferences.saveBTSMemberNextSelections(context, member.getIdentity(), startingFileObject.getStartingSelections().get(member.getIdentity()));

				// load in all new methods
				chatAdapter.clearChatHistory();
				context.initControls();
				thisDialog.dismiss();
				context.displayChatOptions(context);
			}
		});
		PinkRoundButtonOnTouchListener.registerWithListener(yesButton);
		linearLayout.addView(yesButton, layoutParams);
		
		// Create no button
		Button noButton = new Button(context);
		noButton.setText(R.string.no);
		noButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// No changes nothing; dismissing runs the listener that resets the flag.
				thisDialog.dismiss();
			}
		});
		PinkRoundButtonOnTouchListener.registerWithListener(noButton);
		linearLayout.addView(noButton, layoutParams);
		setContentView(linearLayout);
	}
}
