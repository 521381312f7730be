package tom.ero.pickle.com.lovebts.storyline;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import tom.ero.pickle.com.lovebts.ads.AdsUtil;
import tom.ero.pickle.com.lovebts.alarm.NewMessageReceiver;
import tom.ero.pickle.com.lovebts.billing.IabBroadcastListenerImpl;
import tom.ero.pickle.com.lovebts.chat.ChatActivity;
import tom.ero.pickle.com.lovebts.chat.ChatMessage;
import tom.ero.pickle.com.lovebts.constants.ExtrasConstants;
import tom.ero.pickle.com.lovebts.sharedpreferences.HistoryPreferences;
import tom.ero.pickle.com.lovebts.sharedpreferences.SettingPreferences;
import tom.ero.pickle.com.lovebts.storyline.enums.BtsName;
import tom.ero.pickle.com.lovebts.util.BTSFileReader;
import tom.ero.pickle.com.lovebts.util.BTSFileResponse;

/**
 * Represents the abstract member object which all BTS members extend.
 */
public abstract class Member implements Comparable<Member> {
	/** The members chat history. */
	protected List<ChatMessage> chatHistory = new ArrayList<ChatMessage>();

	/** The next message selections the user can make in dialog. */
	protected List<BTSFileResponse.MySelection> mySelections;

	/**
	 * Cached copy of the stored flag; hasNewMessage reloads it from preferences on every call.
	 */
	protected boolean hasNewMessage = false;

	/**
	 * Gets the name.
	 *
	 * @param context the context
	 * @return the name
	 */
	public String getName(Context context) {
		String name = SettingPreferences.loadBTSName(context, this);

		// A stored name must be non-empty, because getBeginningLetter reads its first character.
		return null != name ? name : "A";
	}

	/**
	 * Gets the beginning letter.
	 *
	 * @param context the context
	 * @return the beginning letter
	 */
	public char getBeginningLetter(Context context) {
		return Character.toUpperCase(getName(context).charAt(0));
	}

	/**
	 * Gets the unique member identifier.
	 *
	 * @return the member id
	 */
	public int getMemberId() {
		return getIdentity().getId();
	}

	/**
	 * Checks for new message.
	 *
	 * @param context the context
	 * @return true, if is new message
	 */
	public boolean hasNewMessage(Context context) {
		hasNewMessage = HistoryPreferences.loadHasNewMessage(context, this);

		long nextAlert = loadNextAlertTime(context);
		// an alert that is more than 7 seconds overdue counts as a new message
		boolean missedRecentNotification = nextAlert > 0 && nextAlert - System.currentTimeMillis() < ChatActivity.TIME_THRESHOLD;

		return hasNewMessage || missedRecentNotification;
	}

	/**
	 * Sets the new message.
	 *
	 * @param hasNewMessage the has new message
	 * @param context the context
	 */
	public void setHasNewMessage(boolean hasNewMessage, Context context) {
		this.hasNewMessage = hasNewMessage;
		HistoryPreferences.saveHasNewMessage(context, this, hasNewMessage);
	}

	/**
	 * @return the resource of the member
	 */
	public abstract int getImageResource();

	/**
	 * @return the identity of the member
	 */
	public abstract BtsName getIdentity();

	/**
	 * Sets the chat history.
	 *
	 * @param chatHistory the new chat history
	 */
	public void setChatHistory(List<ChatMessage> chatHistory) {
		this.chatHistory = chatHistory;
	}

	/**
	 * Gets the chat history.
	 *
	 * @return the chat history
	 */
	public List<ChatMessage> getChatHistory() {
		return chatHistory;
	}

	/**
	 * Gets the last chat history.
	 *
	 * @return the last chat history
	 */
	public ChatMessage getLastChatHistory() {
		// Returns null when the history is empty; compareTo relies on this.
		return chatHistory.isEmpty() ? null : chatHistory.get(chatHistory.size() - 1);
	}

	/**
	 * Adds the chat message.
	 *
	 * @param chatMessage the chat message
	 * @param context the context
	 */
	public void addChatMessage(ChatMessage chatMessage, Context context) {
		chatHistory.add(chatMessage);

		saveChatHistory(context);
	}

	/**
	 * Adds the chat messages.
	 *
	 * @param chatMessages the chat messages
	 * @param context the context
	 */
	public void addChatMessages(List<ChatMessage> chatMessages, Context context) {
		chatHistory.addAll(chatMessages);

		saveChatHistory(context);
	}

	/**
	 * Adds the next message in the background outside of the chat.
	 *
	 * @param file the btsFileResponse
	 * @param delay the delay
	 * @param context the context
	 */
	public void addChatMessageOutsideChatFromMember(String file, int delay, final Context context, Member currentMember) {
		// A null file means nothing follows: no message is added and no alarm is set.
		if(null == file) {
			return;
		}

		// The delay is in seconds. A delay of 0 delivers the messages immediately and marks a new
		// message.
		if (0 == delay) {
			addChatMessages(NewMessageReceiver.getChatMessages(file, this, context), context);
			setHasNewMessage(true, context);
		} else {
			alertUser(file, delay, context, currentMember);
		}
	}

	private void alertUser(String file, int delay, Context context, Member currentMember) {
		// With fast-forward bought, the delay drops to 1 second. For the member currently in chat,
		// only the time and file are stored and no alarm is scheduled.
		if (IabBroadcastListenerImpl.fast_forward_messages_purchased) {
			delay = 1;

			if(null != currentMember && currentMember.getIdentity().equals(getIdentity())) {
				Calendar cal = Calendar.getInstance();
				cal.add(Calendar.SECOND, 1);
				saveNextMessageAlertAndTime(context, cal.getTimeInMillis(), file);

				return;
			}
		}

		Calendar cal = Calendar.getInstance();

		cal.add(Calendar.SECOND, delay);

		saveNextMessageAlertAndTime(context, cal.getTimeInMillis(), file);

		Intent alarmIntent = new Intent(context, NewMessageReceiver.class);
		alarmIntent.putExtra(ExtrasConstants.IMAGE_RESOURCE_EXTRA, getImageResource());
		alarmIntent.putExtra(NewMessageReceiver.IDENTITY_EXTRA, getIdentity().toString());
		alarmIntent.putExtra(NewMessageReceiver.FILENAME_EXTRA, file);
		// The request code is the member id, so each member has at most one pending alarm.
		// FLAG_UPDATE_CURRENT replaces the extras, and setting the same PendingIntent replaces the
		// earlier alarm.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, getIdentity().getId(), alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if(null != alarmMgr) {
            alarmMgr.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
        }
	}

	/**
	 * Save the next message alert time and file into preferences.
	 *
	 * @param context the context
	 * @param timeInMillis the calendar time in milliseconds
	 * @param filename the filename
	 */
	public void saveNextMessageAlertAndTime(Context context, long timeInMillis, String filename) {
		HistoryPreferences.saveNextAlertTime(context, this, timeInMillis);
		HistoryPreferences.saveNextAlertFilename(context, this, filename);
	}

	/**
	 * Update next message time to now since now we are in chat.
	 *
	 * @param context the context
	 */
	public void updateNextMessageTimeToNow(Context context) {
		long currentAlertTime = loadNextAlertTime(context);
		// DEFAULT_TIME means nothing is scheduled, so there is nothing to move or cancel.
		if(HistoryPreferences.DEFAULT_TIME == currentAlertTime) {
			return;
		}

		Calendar cal = Calendar.getInstance();

		// to reduce timing issue we set it 8 seconds early
		cal.add(Calendar.SECOND, -8);
		HistoryPreferences.saveNextAlertTime(context, this, cal.getTimeInMillis());

		// Only the alarm is cancelled; the stored file name stays.
		cancelPendingIntent(context);
	}

	/**
	 * Load next alert time.
	 *
	 * @param context the context
	 * @return the long
	 */
	public long loadNextAlertTime(Context context) {
		return HistoryPreferences.loadNextAlertTime(context, this);
	}

	/**
	 * Update next message time to soon since now we left chat.
	 *
	 * @param context the context
	 */
	public void updateNextMessageTimeToSoon(Context context) {
		Calendar cal = Calendar.getInstance();

		// The alert time only ever moves earlier, to now minus 7 s. A stored -1 is never greater,
		// so it is left alone.
		cal.add(Calendar.MILLISECOND, -7000);

		long nextAlert = HistoryPreferences.loadNextAlertTime(context, this);

		if(nextAlert > cal.getTimeInMillis()) {
			HistoryPreferences.saveNextAlertTime(context, this, cal.getTimeInMillis());
		}
	}

	/**
	 * Clear chat history.
	 *
	 * @param context the context
	 */
	public void clearChatHistory(Context context) {
		chatHistory.clear();
		mySelections = null;
		saveChatHistory(context);
		saveMySelections(context);
	}

	/**
	 * Gets the next messages.
	 *
	 * @param file the stringified BTSFileResponse
	 * @param chatActivity the chat activity
	 * @param defaultOptions the default options
	 * @return the next messages
	 */
	public List<String> getNextMessages(String file, ChatActivity chatActivity, boolean defaultOptions) {
		// A null or empty file ends the dialog: selections are cleared and saved, the send button
		// is disabled, and an ad plays only when defaultOptions is set.
		if(null != file && !file.isEmpty()) {
            BTSFileResponse btsFileResponse = BTSFileReader.getInstance().readFromFile(file, chatActivity, getIdentity());

            mySelections = btsFileResponse.getMySelections();
            saveMySelections(chatActivity);

            return btsFileResponse.getBTSMessages();
        } else {
			// Clears the list in place, so a list returned earlier by getNextMessageOptions
			// becomes empty too.
			if(null != mySelections) {
				mySelections.clear();
			}
			saveMySelections(chatActivity);
			chatActivity.toggleSendBtn(ChatActivity.MSG_BUTTON_STATUS.DISABLED);

			if(defaultOptions) {
				AdsUtil.playAdIfLoaded(chatActivity);
			}

			return Collections.emptyList();
		}
	}

	/**
	 * Cancel all pending intents.
	 *
	 * @param context the context
	 */
	public void cancelAllPendingIntents(Context context) {
		cancelPendingIntent(context);

		// DEFAULT_TIME and a null file name mark that no alert is pending.
		saveNextMessageAlertAndTime(context, HistoryPreferences.DEFAULT_TIME, null);
	}

	private void cancelPendingIntent(Context context) {
		Intent alarmIntent = new Intent(context, NewMessageReceiver.class);
		// This must match the intent in alertUser (same receiver and request code) for cancel to
		// find it; extras are ignored when matching.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, getIdentity().getId(), alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (pendingIntent != null && alarmMgr != null) {
			alarmMgr.cancel(pendingIntent);
		}
	}

	/**
	 * Gets the next messages.
	 *
	 * @param file the stringified BTSFileResponse
	 * @param context the context
	 * @return the next messages
	 */
	public List<String> getNextMessages(String file, Context context) {
		if(null != file && !file.isEmpty()) {
            BTSFileResponse btsFileResponse = BTSFileReader.getInstance().readFromFile(file, context, getIdentity());

            mySelections = btsFileResponse.getMySelections();
            saveMySelections(context);

            return btsFileResponse.getBTSMessages();
        } else {
			if(null != mySelections) {
				mySelections.clear();
			}
			saveMySelections(context);

			return Collections.emptyList();
		}
	}

	private void saveMySelections(Context context) {
		HistoryPreferences.saveBTSMemberNextSelections(context, getIdentity(), mySelections);
	}

	public void saveChatHistory(Context context) {
		HistoryPreferences.saveBTSMemberChatHistory(context, getIdentity(), chatHistory);
	}

	/**
	 * Gets the next message options.
	 *
	 * @param context the context
	 * @return the next message options
	 */
	public List<BTSFileResponse.MySelection> getNextMessageOptions(Context context) {
		// Loaded from preferences on first use. A null stored value returns an empty list without
		// caching, so the next call tries the load again.
		if(null == mySelections) {
			mySelections = HistoryPreferences.loadBTSMemberNextSelections(context, this);

			if(null == mySelections) {
				return Collections.emptyList();
			}
		}

		return mySelections;
	}

	/**
	 * Orders members by their newest last message first; members with no messages sort after all
	 * the others.
	 */
	@Override
	public int compareTo(Member anotherBTSMember) {
		if(null == anotherBTSMember.getLastChatHistory() && null == getLastChatHistory()) {
			return 0;
		}

		if(null == anotherBTSMember.getLastChatHistory()) {
			return -1;
		}

		if(null == getLastChatHistory()) {
			return 1;
		}

		return anotherBTSMember.getLastChatHistory().getDate().compareTo(getLastChatHistory().getDate());
	}
}
