/*
 * Asks the user for their name in a dialog that stacks a dark pink heading, a NameTextView with
 * the default theme and a Done button in a vertical column. The column sits inside a ScrollView,
 * so all three stay reachable when the dialog has little height. Pressing Done clears focus from
 * the name view and dismisses the dialog. Touching outside does not close it, and the constructor
 * only builds the content, so the caller must call show().
 */
package tom.ero.pickle.com.lovebts.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import tom.ero.pickle.com.lovebts.R;
import tom.ero.pickle.com.lovebts.listeners.PinkRoundButtonOnTouchListener;
import tom.ero.pickle.com.lovebts.settings.definitions.GameTheme;
import tom.ero.pickle.com.lovebts.settings.views.name.NameTextView;
import tom.ero.pickle.com.lovebts.util.color.ColorCommonUtil;
import tom.ero.pickle.com.lovebts.util.manipulation.IdUtil;

public class AskForNameDialog extends Dialog {
	
	public AskForNameDialog(final Context context) {
		super(context);
		init(context);
	}

	private void init(final Context context) {
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT));
		
		TextView textView = new TextView(context);
		textView.setText(R.string.what_is_your_name);
		textView.setPadding(64, 64, 64, 48);
		// setTextAlignment needs API 17 or later; below that, the heading keeps its default
		// alignment.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ) {
			textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
		}
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(24);
		textView.setBackgroundColor(ColorCommonUtil.getDarkPink());
		linearLayout.addView(textView);
		
		// Declared final so the Done listener can clear its focus.
		final NameTextView nameTextView = new NameTextView(context, GameTheme.DEFAULT_THEME);
		nameTextView.setPadding(60, 60, 60, 60);
		linearLayout.addView(nameTextView);
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(16, 16, 16, 16);
		
		Button btnDone = new Button(context);
		btnDone.setText(R.string.done);
		PinkRoundButtonOnTouchListener.registerWithListener(btnDone);
		final AskForNameDialog thisDialog = this;
		// Done is the only button in the dialog, and it dismisses after clearing focus from the
		// name view.
		btnDone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				nameTextView.clearFocus();
				thisDialog.dismiss();
			}
		});
		linearLayout.addView(btnDone, layoutParams);
		
		// The column is added with MATCH_PARENT so it fills the scroll view's width, and the
		// scroll view becomes the dialog's whole content.
		ScrollView scrollView = new ScrollView(context);
		scrollView.addView(linearLayout, 
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
						ViewGroup.LayoutParams.MATCH_PARENT));
		scrollView.setId(IdUtil.generateViewId());
		setContentView(scrollView);
		
		// don't let the user cancel on touch outside of the view
		setCanceledOnTouchOutside(false);
	}
}
