/*
 * Asks the user the new-game question with Yes and No buttons stacked under it. Yes dismisses the
 * dialog and opens the store page for a fixed package id. It tries the market: scheme first and
 * falls back to the web store URL when no activity handles it. No only dismisses, and because
 * building the layout calls show(), constructing the dialog displays it.
 */
package tom.ero.pickle.com.lovebts.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import tom.ero.pickle.com.lovebts.R;
import tom.ero.pickle.com.lovebts.listeners.PinkRoundButtonOnTouchListener;
import tom.ero.pickle.com.lovebts.util.color.ColorCommonUtil;

public class NewGameDialog extends Dialog {

	public NewGameDialog(Activity context) {
		super(context);
		setContentView(getLinearLayout(context));
	}
	
	private LinearLayout getLinearLayout(final Activity context) {
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.addView(getTextView(context));
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(16, 16, 16, 16);
		Button btnYes = new Button(context);
		btnYes.setText(R.string.yes);
		PinkRoundButtonOnTouchListener.registerWithListener(btnYes);
		final NewGameDialog thisDialog = this;
		btnYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				thisDialog.dismiss();
				final String appPackageName = "com.example.android.newgame";
				try {
				   context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
				} catch (ActivityNotFoundException anfe) {
				   context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
				}
			}
		});
		ll.addView(btnYes, layoutParams);
		
		Button btnNo = new Button(context);
		btnNo.setText(R.string.no);
		btnNo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				thisDialog.dismiss();
			}
		});
		PinkRoundButtonOnTouchListener.registerWithListener(btnNo);
		ll.addView(btnNo, layoutParams);
		// show() runs before the constructor sets this layout as the content view.
		show();
		return ll;
	}
	
	private TextView getTextView(Activity context) {
		TextView textView = new TextView(context);
		textView.setText(R.string.new_game_question);
		textView.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
		textView.setTextColor(ColorCommonUtil.getDarkPink());
		textView.setTextSize(16);
		// The text is centred both horizontally and vertically inside its 32 px padding.
		textView.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL);
		textView.setPadding(32, 32, 32, 32);
		return textView;
	}
}
